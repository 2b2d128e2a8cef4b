package com.selberix.objects;

import com.selberix.classes.CacheRootObject;

import java.util.Iterator;

/**
 * Iterates over opened objects and returns each one detached as a plain Java object; values
 * that are not objects are returned as they are.
 */
@Deprecated
public class POJOIterator implements Iterator {

    private Iterator mSource;
    private boolean mAllowProxy;

    /**
     * @param allowProxy whether detaching may leave lazy proxies for referenced objects
     */
    public POJOIterator(Iterator source, boolean allowProxy) {
        mSource = source;
        mAllowProxy = allowProxy;
    }

    public boolean hasNext() {
        return mSource.hasNext();
    }

    /**
     * @throws CacheCollectionException if detaching fails
     */
    public Object next() {
        Object o = mSource.next();
        if (!(o instanceof CacheRootObject))
            return o;
        try {
            return ((CacheRootObject) o).detach(mAllowProxy);
        } catch (Exception x) {
            throw new CacheCollectionException(x instanceof CacheException ? (CacheException) x : new CacheException(x));
        }
    }

    public void remove() {
        mSource.remove();
    }
}
