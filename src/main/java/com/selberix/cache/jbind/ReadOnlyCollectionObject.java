/*
 * Wraps a ready-made Java collection as a read-only cache object with no database or reader, so
 * newJavaInstance returns that same collection whatever the dynamic flag.
 */
package com.selberix.cache.jbind;

import com.selberix.objects.CacheException;

public class ReadOnlyCollectionObject extends ReadOnlyCacheObject {

    private Object mCollection;

    public ReadOnlyCollectionObject(Object collection, String typeName, int oref) throws CacheException {
		super(null, typeName, oref, null);
        mCollection = collection;
    }

    /**
     * Create collection instance
     */
    public Object newJavaInstance(boolean dynamic) throws CacheException {
        return mCollection;
    }

}
