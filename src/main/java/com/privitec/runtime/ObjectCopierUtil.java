/*
 * Holds the state shared by the copiers: the detached-objects manager, a class loader that
 * defaults to the thread context loader when none is given, and the caller's traversed-objects map
 * from Cache objects to POJOs, which reset clears. Its helpers resolve Cache classes and per-class
 * helpers through the manager's object factory.
 */
package com.privitec.runtime;

import com.selberix.classes.CacheRootObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Logger;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

import java.util.Iterator;
import java.util.Map;

/**
 * Shared helpers for copying between Cache Objects and POJOs.
 */
public class ObjectCopierUtil {

    protected DetachedObjectsManager mManager;
    protected ClassLoader mLoader;
    /**
     * The constructor keeps the map reference it is given, so copiers built with the same map
     * share one traversal state.
     */
    protected Map mTraversedObjects;

    public ObjectCopierUtil(DetachedObjectsManager manager, ClassLoader loader, Map traversedObjects) {
        mLoader = loader;
        if (mLoader == null) {
            mLoader = Thread.currentThread().getContextClassLoader();
        }
        this.mManager = manager;
        this.mTraversedObjects = traversedObjects;
    }

    public void reset() {
        mTraversedObjects.clear();
    }

    public Iterator getTraversedEntries() {
        return mTraversedObjects.entrySet().iterator();
    }

    /**
     * Maps the POJO's runtime class to its Cache class through the manager. A
     * ClassNotFoundException is printed when debug logging is on and rethrown as a CacheException.
     */
    protected CacheClass cacheClassFor(Object pojo) throws CacheException {
        try {
            return mManager.findImplementation(pojo.getClass());
        } catch (ClassNotFoundException e) {
            if (Logger.debugOn()) {
                e.printStackTrace(Logger.out);
            }
            throw new CacheException(e, "Can not find Cache class corresponding to Java class " + pojo.getClass().getName());
        }
    }

    protected static boolean isFieldTransient(CacheField field, boolean allowCalculated) {
        // Calculated fields count as transient only when allowCalculated is false, and transient
        // collection fields are still copied. The POJO copier passes true, so calculated fields
        // are copied.
        return ((!allowCalculated && field.isCalculated()) || (field.isTransient() && !field.isCollection()));
    }

    protected static CacheClass getCacheClass(CacheRootObject obj) throws CacheException {
        return obj.getProxy().getCacheClass();
    }

    /**
     * The helper is looked up by the object's Cache class with mLoader.
     */
    protected JalapenoHelperInterface getHelper(CacheRootObject obj) throws Exception {
        return factory().getHelper(getCacheClass(obj), mLoader);
    }

    protected ObjectFactory factory() {
        return mManager.getObjectFactory();
    }
}
