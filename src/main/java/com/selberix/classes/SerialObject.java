package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.Oid;

/**
 * Proxy for the server class %Library.SerialObject, base of the proxies of embedded objects.
 */
public class SerialObject extends RegisteredObject {

	private static String CACHE_CLASS_NAME = "%Library.SerialObject";

	public SerialObject(CacheObject ref) throws CacheException {
		super(ref);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public Oid getOid() throws CacheException {
		return mInternal.getOid();
	}

	/**
	 * Returns the serial state of this object: in buf when it fits, else in a new array; len[0]
	 * receives its length.
	 */
	public byte[] serialize(byte[] buf, int[] len) throws CacheException {
		byte[] data = SysListProxy.getBinaryData(mInternal.getSerialState(null));
		len[0] = (data == null) ? 0 : data.length;
		if (buf == null || buf.length < len[0])
			buf = new byte[len[0]];
		if (len[0] > 0)
			System.arraycopy(data, 0, buf, 0, len[0]);
		return buf;
	}
}
