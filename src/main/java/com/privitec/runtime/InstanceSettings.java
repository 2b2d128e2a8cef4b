/*
 * Exposes the standard Settings API for one object-manager instance, but stores nothing itself:
 * every getter and setter forwards to the CacheObjectManager passed in, to its mDB, or to the
 * object factory reached through manager(). The fetch-policy, cache-type and access-method setters
 * pass the value through the matching check method first and return the manager's result. The
 * two-argument constructor copies an application-wide Settings into the manager. That object must
 * really be an ApplicationSettings, because the adaptor set and the intercept classes are read
 * through casts.
 */
package com.privitec.runtime;

import com.privitec.Adaptor;
import com.privitec.Settings;
import com.privitec.annotations.CustomMethodInterceptor;
import com.privitec.annotations.LazyLoadingInterceptor;

import java.util.Iterator;
import java.util.Set;

public class InstanceSettings extends Settings {
    /**
     * All state lives behind this reference, so every method needs a non-null manager; the
     * instance is only a view onto it.
     */
    private CacheObjectManager mObjectManager = null;

    public InstanceSettings(CacheObjectManager objectManager) {
        mObjectManager = objectManager;
    }

    public InstanceSettings(CacheObjectManager objectManager, Settings applSettings) {
        mObjectManager = objectManager;

        // The class loader is copied only when the application sets one, so a null leaves the
        // manager's current loader in place.
        if (applSettings.getClassLoader() != null) {
            setClassLoader(applSettings.getClassLoader());
        }

        // Fetch policy, client cache type and access method are copied only when positive; zero or
        // a negative value keeps whatever the manager already holds.
        int fp = applSettings.getFetchPolicy();
        if (fp > 0) setFetchPolicy(fp);

        int cp = applSettings.getClientCacheType();
        if (cp > 0) setClientCacheType(cp);

        int ap = applSettings.getAccessMethod();
        if (ap > 0) setAccessMethod(ap);

        // Reads the field directly through a cast, so any Settings that is not an
        // ApplicationSettings fails here with ClassCastException; a null set copies no adaptors.
        Set adaptors = ((ApplicationSettings) applSettings).mAdaptors;
        if (adaptors != null) {
            Iterator iter = adaptors.iterator();
            while (iter.hasNext())
                setAdaptor((Adaptor) iter.next());
        }

        int mb = applSettings.getMaxBatchSize();
        // Unlike the other numbers, the batch size is copied for any value above -100, so 0 or -1
        // is forwarded and only -100 or lower is skipped.
        if (mb > -100) {
            setMaxBatchSize(mb);
        }

        int conc = applSettings.getConcurrency();
        if (conc > 0) {
            setConcurrency(conc);
        }

        // Copied unconditionally, so the application's value always replaces the factory's current
        // flag.
        setOptimizeForLiteralStreams(applSettings.isOptimizeForLiteralStreams());

        /* custom intercept setup */
        setDefaultCustomIntercept(((ApplicationSettings) applSettings).getDefaultProxyInterface(),
                ((ApplicationSettings) applSettings).getDefaultInterceptor());
    }

    public ClassLoader getClassLoader() {
        return mObjectManager.getClassLoader();
    }

    public void setClassLoader(ClassLoader loader) {
        mObjectManager.setClassLoader(loader);
    }

    public int getClientCacheType() {
        return mObjectManager.getClientCacheType();
    }

    /**
     * Validates before forwarding, so a rejected value never reaches the manager.
     */
    public int setClientCacheType(int clientCacheType) {
        checkClientCacheType(clientCacheType);
        return mObjectManager.setClientCacheType(clientCacheType);
    }

    public int getFetchPolicy() {
        return mObjectManager.getFetchPolicy();
    }

    public int setFetchPolicy(int fetchPolicy) {
        checkFetchPolicy(fetchPolicy);
        return mObjectManager.setFetchPolicy(fetchPolicy);
    }

    public int getAccessMethod() {
        return mObjectManager.getAccessMethod();
    }

    public int setAccessMethod(int accessMethod) {
        checkAccessPolicy(accessMethod);
        return mObjectManager.setAccessMethod(accessMethod);
    }

    public void setAdaptor(Adaptor adaptor) {
        mObjectManager.setAdaptor(adaptor);
    }

    public boolean removeAdaptor(Adaptor adaptor) {
        return mObjectManager.removeAdaptor(adaptor);
    }

    public void removeAllAdaptors() {
        mObjectManager.removeAllAdaptors();
    }

    public int getMaxBatchSize() {
        return mObjectManager.getMaxBatchSize();
    }

    public void setMaxBatchSize(int maxBatchSize) {
        mObjectManager.setMaxBatchSize(maxBatchSize);
    }

    public int getConcurrency() {
        return mObjectManager.getConcurrency();
    }

    public void setConcurrency(int cc) {
        mObjectManager.setConcurrency(cc);
    }

    /**
     * Lock mode is kept on the manager's mDB field rather than on the manager, so it is shared
     * with whatever else uses that same object.
     */
    public void setDefaultLockMode(boolean defaultLockMode) {
        mObjectManager.mDB.setDefaultLockMode(defaultLockMode);
    }

    public boolean getDefaultLockMode() {
        return mObjectManager.mDB.getDefaultLockMode();
    }

    public boolean isOptimizeForLiteralStreams() {
        return mObjectManager.manager().getObjectFactory().isOptimizeNullStreams();
    }

    /**
     * The literal-stream flag is stored in the object factory under its null-stream name, and the
     * getter above reads the same property.
     */
    public void setOptimizeForLiteralStreams(boolean yesno) {
        mObjectManager.manager().getObjectFactory().setOptimizeNullStreams(yesno);
    }

    public void setDefaultCustomIntercept(Class<? extends LazyLoadingInterceptor> defaultProxyInterface, Class<? extends CustomMethodInterceptor> defaultInterceptor) {
        mObjectManager.manager().getObjectFactory().setDefaultCustomIntercept(defaultProxyInterface, defaultInterceptor);
    }

    public Class<? extends LazyLoadingInterceptor> getDefaultCustomInterceptInterface() {
        return mObjectManager.manager().getObjectFactory().getDefaultCustomInterceptInterface();
    }

    public Class<? extends CustomMethodInterceptor> getDefaultCustomInterceptImplementor() {
        return mObjectManager.manager().getObjectFactory().getDefaultCustomInterceptImplementor();
    }
}
