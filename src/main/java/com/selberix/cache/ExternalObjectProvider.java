package com.selberix.cache;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Helper class to manage the set of external object providers
 */

public class ExternalObjectProvider extends LockAware {
    /**
     * Null until the first registration. As a HashSet it holds each provider only once.
     */
    private Set mExternalObjectProviders = null;

    /**
     * Register external object provider
     * @param provider
     */
    public void registerObjectProvider(ObjectProvider provider) {
       if (mExternalObjectProviders == null) {
            mExternalObjectProviders = new HashSet();
        }
        mExternalObjectProviders.add(provider);
    }

    /**
     * Unregister previously registered object provider
     * @param provider
     */
    public void unRegisterObjectProvider(ObjectProvider provider) {
        if (mExternalObjectProviders == null) {
            return;
        }
        mExternalObjectProviders.remove(provider);
    }


    public boolean hasObjectMapper() {
        // Callers should check this before getExternalObject, which needs the set to exist.
        return (mExternalObjectProviders != null && !mExternalObjectProviders.isEmpty());
    }

    /*
        * get the first object returned by a registered provider for the handle
        */
    public Object getExternalObject(Object handle) {
        // HashSet order is unspecified, so "first" does not mean the first one registered.
        Iterator it = mExternalObjectProviders.iterator();
     while (it.hasNext()) {
            ObjectProvider p = (ObjectProvider) it.next();
            Object ret = p.getObject(handle);
            if (ret != null) {
                return ret;
            }
        }
        return null; // no provider returned an object
    }

}
