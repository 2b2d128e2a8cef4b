package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;

/**
 * Proxy for the server class %Library.SerialStream, the common base of character and binary
 * streams. Reading and writing are in the subclasses, which differ in the data type.
 */
public class SerialStream extends RegisteredObject {

	public SerialStream(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * Goes back to the start of the stream. Nothing is read back.
	 */
	public void _rewind() throws CacheException {
		mInternal.runInstanceMethod("Rewind", new Dataholder[0], 3);
	}

	public Integer _sizeGet() throws CacheException {
		Dataholder res = mInternal.runInstanceMethod("SizeGet", new Dataholder[0], 0);
		return res.getInteger();
	}
}
