package com.selberix.classes;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;

/**
 * Buffer of an array of data types; values are handed out as strings. mValueType is kept here so
 * that every wrapper sharing the buffer converts the values the same way.
 */
class StringArrayBuffer extends ArrayBuffer {

	String mValueType;

	StringArrayBuffer(SysAbstractArray array) throws CacheException {
		super(array);
	}

	protected Object getArrayBuffer(String key, int direction) throws CacheException {
		return mArray.getDatabase().getArrayBuffer(mArray.getOref(), key, mBufferSize, direction);
	}

	protected Object getFromDataholder(Dataholder val) throws CacheException {
		return val.getString();
	}
}
