package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheOutputStream;
import com.selberix.objects.IntegerHolder;

/**
 * Proxy for the server class %Library.BinaryStream.
 */
public class BinaryStream extends SerialStream {

	public BinaryStream(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * Reads up to len.value bytes. len is passed by reference: res[0] is the data read and res[1]
	 * the number of bytes read, which is written back into len.
	 */
	public byte[] _read(IntegerHolder len) throws CacheException {
		Dataholder[] args = { new Dataholder(len.value) };
		int[] refs = { 1 };
		Dataholder[] res = mInternal.runInstanceMethod("Read", refs, args, 0);
		len.set(res[1].getInteger());
		return res[0].getBinary();
	}

	/**
	 * Appends data. Nothing is read back.
	 */
	public void _write(byte[] data) throws CacheException {
		Dataholder[] args = { new Dataholder(data) };
		mInternal.runInstanceMethod("Write", args, 3);
	}

	/**
	 * An output stream that appends to this stream.
	 */
	public CacheOutputStream getOutputStream() throws CacheException {
		return mInternal.getDatabase().getOutputStream(mInternal);
	}
}
