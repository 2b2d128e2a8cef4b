/*
 * Proxy variant that, when the database connection or the object is closed, reopens the object by
 * class name and Id through the factory it was created with. It then swaps in the reopened static
 * proxy and loads from it.
 */
package com.privitec.runtime.dynamic;

import com.selberix.classes.CacheRootObject;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.privitec.ObjectManagerFactory;
import com.privitec.runtime.CacheObjectManager;

public class ReconnectableProxy extends Proxy {

    private ObjectManagerFactory mFactory;
    private String mClassName;
    private Id mId;

    protected ReconnectableProxy(CacheRootObject staticProxy, ObjectManagerFactory factory) throws CacheException {
        super(staticProxy);
        this.mFactory = factory;
        mClassName = staticProxy.getProxy().getCacheClass().getName();
        mId = ((Persistent) staticProxy).getId();
    }

    @Override
    protected boolean handleDatabaseClosed(Object o) throws Exception {
        // Already loaded, so the call can proceed without a connection.
        if (isLoaded()) {
            return true;
        }
        if (!mFactory.isOpen()) {
            return false;
        }
        // A short-lived manager is opened only for this load and closed in finally; the static
        // proxy is replaced before load so that load reads from the reopened object.
        CacheObjectManager om = (CacheObjectManager) mFactory.createObjectManager();
        try {
            CacheRootObject newStaticProxy = om.open(mClassName, mId);
            replaceStaticProxy(newStaticProxy);
            load(o);
        } finally {
            om.close();
        }
        return true;
    }

}
