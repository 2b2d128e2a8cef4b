package com.selberix.classes;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;

/**
 * Buffer of a list of data types. mElementType is kept here so that every wrapper sharing the
 * buffer converts the elements the same way.
 */
class StringListBuffer extends ListBuffer {

	String mElementType;

	StringListBuffer(SysAbstractList list) throws CacheException {
		super(list);
	}

	protected Object getListBuffer(int idx, int count) throws CacheException {
		return mList.getDatabase().getListBuffer(mList.getOref(), idx, count);
	}

	/**
	 * Returns the raw Dataholder, read from the server when the buffer does not hold the element.
	 */
	public Object _getAt(Integer key) throws CacheException {
		Dataholder dh = getAt(key);
		if (dh == null) {
			Dataholder[] args = { new Dataholder(key) };
			dh = mList.runInstanceMethod("GetAt", args, 0);
		}
		return dh;
	}
}
