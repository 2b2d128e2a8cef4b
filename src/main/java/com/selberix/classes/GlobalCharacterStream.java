package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheReader;

/**
 * Proxy for the server class %Library.GlobalCharacterStream.
 */
public class GlobalCharacterStream extends CharacterStream {

	public GlobalCharacterStream(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * A reader over this stream.
	 */
	public CacheReader getReader() throws CacheException {
		return mInternal.getDatabase().getReader(mInternal);
	}
}
