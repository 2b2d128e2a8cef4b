/*
 * Holds runtime configuration on top of Settings: fetch and access policies, client cache type,
 * batch size, concurrency, class loader, locking mode, a stream flag, a default interceptor pair
 * and a set of adaptors. Most setters call setCalled first. It marks the settings as loaded
 * through setLoaded(true) before any validation, so a rejected value still leaves that flag set.
 * The cache type, fetch policy and access policy setters validate through inherited check methods
 * and return the previous value. The adaptor and interceptor methods leave the loaded flag
 * untouched.
 */
package com.privitec.runtime;

import com.privitec.Adaptor;
import com.privitec.Settings;
import com.privitec.annotations.CustomMethodInterceptor;
import com.privitec.annotations.LazyLoadingInterceptor;

import java.util.HashSet;
import java.util.Set;

public class ApplicationSettings extends Settings
{

    /**
     * Packs two 4-bit sub-policies, bits 0-3 and bits 4-7, which setFetchPolicy updates
     * independently.
     */
    private int mFetchPolicy;

    /**
     * The constructor does not set this field, so it starts at Java's default of 0.
     */
    private int mAccessPolicy;
    private int mClientCacheType;

    private int mMaxBatchSize;
    private int mConcurrency;

    private ClassLoader mClassLoader;


    private boolean mDefaultLockingMode;


    private Class<? extends CustomMethodInterceptor> mDefaultInterceptor;
    private Class<? extends LazyLoadingInterceptor> mDefaultProxyInterface;


    /**
     * Created lazily by setAdaptor, so it is null until the first adaptor is added, and the remove
     * methods treat null as empty. Because it is a HashSet, adding the same adaptor twice keeps
     * one entry.
     */
    protected Set mAdaptors;

    private boolean mOptimizeForNullStreams;

    /**
     * Initialization
     */
    public ApplicationSettings()
    {

        mFetchPolicy = 0;
        mClientCacheType = 0;

        mClassLoader = null;

        // Both fields start at -100, and their setters store any int without checking it.
        mMaxBatchSize = -100;
        mConcurrency = -100;

        mDefaultLockingMode = true;

        mOptimizeForNullStreams = true;

    }

    public ClassLoader getClassLoader()
    {
        return mClassLoader;
    }

    public void setClassLoader(ClassLoader classLoader)
    {
        mClassLoader = classLoader;
    }

    /**
     * gets type of application cache
     */
    public int getClientCacheType()
    {
        return mClientCacheType;
    }

    /**
     * sets the type of client cache
     *
     * @param type client cache type one of CACHE_TYPE_*
     * @return old policy
     * @throws IllegalArgumentException invalid cache type
     */
    public int setClientCacheType(int type)
    {
        setCalled();
        checkClientCacheType(type);
        int oldlientCacheType = mClientCacheType;
        mClientCacheType = type;
        return oldlientCacheType;

    }

    /**
     * Gets the value of fetch policy
     */
    public int getFetchPolicy()
    {
        return mFetchPolicy;
    }

    /**
     * Sets the value of fetch policy
     *
     * @param fetchPolicy new fetch policy
     * @return old policy
     */
    public int setFetchPolicy(int fetchPolicy)
    {
        setCalled();

        checkFetchPolicy(fetchPolicy);

        int old = mFetchPolicy;

        // Each nibble is replaced only when the argument's matching nibble is nonzero, so one
        // sub-policy can change without touching the other, and an argument of 0 changes nothing.
        // Example: current 0x21, argument 0x03: the low nibble gives (0x21 & 0xfff0) | 0x03 =
        // 0x23, the argument's high nibble is zero so 0x20 stays, and 0x21 is returned. Either
        // mask clears any bits above 0xffff.
        if ((fetchPolicy & 0x0f) != 0)
        {
            mFetchPolicy = (mFetchPolicy & 0xfff0) | (fetchPolicy & 0x0f);
        }
        if ((fetchPolicy & 0xf0) != 0)
        {
            mFetchPolicy = (mFetchPolicy & 0xff0f) | (fetchPolicy & 0xf0);
        }

        return old;
    }

    public int getAccessMethod()
    {
        return mAccessPolicy;
    }

    public int setAccessMethod(int accessPolicy)
    {
        setCalled();
        checkAccessPolicy(accessPolicy);
        int old = mAccessPolicy;
        mAccessPolicy = accessPolicy;
        return old;
    }


    public void setAdaptor(Adaptor adaptor)
    {
        if (mAdaptors == null)
        {
            mAdaptors = new HashSet();
        }
        mAdaptors.add(adaptor);
    }

    public boolean removeAdaptor(Adaptor adaptor)
    {
        if (mAdaptors == null)
        {
            return false;
        }

        return mAdaptors.remove(adaptor);
    }

    public void removeAllAdaptors()
    {
        if (mAdaptors == null)
        {
            return;
        }

        mAdaptors.clear();
    }

    public int getMaxBatchSize()
    {
        return mMaxBatchSize;
    }

    public void setMaxBatchSize(int maxBatchSize)
    {
        setCalled();
        mMaxBatchSize = maxBatchSize;
    }

    public int getConcurrency()
    {
        return mConcurrency;
    }

    public void setConcurrency(int concurrency)
    {
        setCalled();
        mConcurrency = concurrency;
    }

    public boolean getDefaultLockMode()
    {
        return mDefaultLockingMode;
    }

    public void setOptimizeForLiteralStreams(boolean yesno)
    {
        setCalled();
        mOptimizeForNullStreams = yesno;
    }

    /**
     * Stores the interface and implementor as a pair. The protected getters below return the same
     * two fields as the public ones.
     */
    public void setDefaultCustomIntercept(Class<? extends LazyLoadingInterceptor> iface, Class<? extends CustomMethodInterceptor> impl)
    {
        mDefaultInterceptor = impl;
        mDefaultProxyInterface = iface;
    }

    public Class<? extends LazyLoadingInterceptor> getDefaultCustomInterceptInterface()
    {
        return mDefaultProxyInterface;
    }

    public Class<? extends CustomMethodInterceptor> getDefaultCustomInterceptImplementor()
    {
        return mDefaultInterceptor;
    }

    protected Class<? extends LazyLoadingInterceptor> getDefaultProxyInterface()
    {
        return mDefaultProxyInterface;
    }

    protected Class<? extends CustomMethodInterceptor> getDefaultInterceptor()
    {
        return mDefaultInterceptor;
    }


    public boolean isOptimizeForLiteralStreams()
    {
        return mOptimizeForNullStreams;
    }

    public void setDefaultLockMode(boolean defaultLockingMode)
    {
        setCalled();
        mDefaultLockingMode = defaultLockingMode;
    }


    private void setCalled()
    {
        setLoaded(true);
    }


}
