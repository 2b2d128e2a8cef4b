package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheException;

/**
 * Proxy for the server class %Library.GlobalBinaryStream.
 */
public class GlobalBinaryStream extends BinaryStream {

	public GlobalBinaryStream(CacheObject ref) throws CacheException {
		super(ref);
	}
}
