/*
 * Creates POJO instances for the cache runtime, choosing between plain instantiation and a lazily
 * loading dynamic proxy according to a fetch policy read from system properties, and caches one
 * field-access helper per cache class name. newPOJO consults the policy and, in the lazy case, a
 * proxy generator built on first use after a CGLIB presence check. getHelper prefers generated
 * helpers unless adaptors are registered or generation has already failed, falling back to
 * reflection helpers. Registering the first adaptor rewrites the helper cache so the remaining
 * reflection helpers share the adaptor set. The static proxy queries give neutral answers until
 * the dynamic proxy factory flag is set.
 */
package com.privitec.runtime;

import com.selberix.cache.LazyList;
import com.selberix.classes.CacheRootObject;
import com.selberix.classes.SerialObject;
import com.selberix.codegenerator.helpers.PojoHelperGen;
import com.selberix.objects.CacheException;
import com.selberix.objects.Logger;
import com.selberix.objects.reflect.CacheClass;
import com.privitec.Adaptor;
import com.privitec.ApplicationContext;
import com.privitec.ObjectManagerFactory;
import com.privitec.annotations.CustomMethodInterceptor;
import com.privitec.annotations.LazyLoadingInterceptor;
import com.privitec.runtime.dynamic.Proxy;
import com.privitec.runtime.dynamic.ProxyGenerator;
import com.privitec.runtime.dynamic.Shadow;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

/**
 * Class is responsible for POJOs instantiation.
 */
public class ObjectFactory {
    // -1 = unset, 1 = enforced eager, 2 = default (lazy)
    private int mPolicy = -1;
    /**
     * Created on the first call to proxyGenerator rather than in the constructor, so the CGLIB
     * check only runs when a lazy proxy is actually requested.
     */
    private ProxyGenerator mProxyGenerator;
    /**
     * Passed to every dynamic proxy and read by injectDatasource; null until
     * setObjectManagerFactory is called.
     */
    private ObjectManagerFactory mObjectManagerFactory = null;
    /**
     * While false, isProxy, isUnswizzledShadow and unswizzle treat every object as a plain
     * instance and isLoaded reports true.
     */
    public static boolean dynamicProxyFactoryInitialized = false;
    /**
     * Cleared for the whole factory by getHelper when the helper generator's library fails to
     * load, so later lookups go straight to reflection helpers.
     */
    public boolean mGenerateHelpers = true;
    /**
     * When true, a failure to load the helper generator makes getHelper rethrow instead of falling
     * back; only the GENERATE access method sets it.
     */
    public boolean mRequireASM = false;
    /**
     * Keyed by cache class name and created lazily in getHelper, so it holds at most one helper
     * per name.
     */
    private Map mHelperMap = null;
    /**
     * Null until the first setAdaptor; this same set instance is handed to reflection helpers, so
     * later additions and removals are visible to them.
     */
    private Set mAdaptors;
    /**
     * Read only when a helper is created, so changing it leaves already cached helpers as they
     * are.
     */
    private boolean mOptimizeNullStreams = true;
    /**
     * Both interceptor classes are copied into the proxy generator only when it is first built;
     * setting them afterwards does not reach an existing generator.
     */
    private Class<? extends LazyLoadingInterceptor> mDefaultProxyInterface;
    private Class<? extends CustomMethodInterceptor> mDefaultInterceptor;

    /**
     * The given policy survives unless the fetch policy property is EAGER or LAZY; with the
     * property absent or DEFAULT, a negative value becomes 2 (lazy). Example: new ObjectFactory(1)
     * with the property set to LAZY ends with policy 2.
     */
    public ObjectFactory(int policy) {
        mProxyGenerator = null;
        mPolicy = policy;
        determineDefaultPolicy();
    }

    /**
     * Re-reads the system properties; the current policy is the fallback when the fetch property
     * is absent or DEFAULT, just as in the constructor.
     */
    protected void configure() {
        determineDefaultPolicy();
    }

    /**
     * Plain instantiation wins whenever any of the four checks below applies, whatever the policy;
     * only otherwise does the policy decide. Example: a non-final class, allowProxy true, a root
     * object that is not a SerialObject and no eager requirement gives a dynamic proxy under
     * policy 2 but a plain instance under policy 1. cacheClass must not be null.
     */
    public Object newPOJO(Class pojoClass, CacheClass cacheClass, CacheRootObject staticProxyObject,
                          boolean allowProxy) throws IllegalAccessException, InstantiationException, CacheException {
        boolean noProxy = false;
        if (!allowProxy) noProxy = true;
        if (staticProxyObject instanceof SerialObject) noProxy = true;
        if (cacheClass.eagerFetchRequiredForPOJO()) noProxy = true;
        // final classes can not be subclassed by a proxy
        if (Modifier.isFinal(pojoClass.getModifiers())) noProxy = true;

        // Needs an accessible no-argument constructor; its failures propagate as
        // IllegalAccessException or InstantiationException.
        if (noProxy) return pojoClass.newInstance();

        switch (mPolicy) {
            case 1: // enforced eager
                return pojoClass.newInstance();
            case 2: // default (lazy)
                // The first lazy request throws IllegalStateException if CGLIB is missing from the
                // classpath.
                return proxyGenerator().getDynamicProxy(pojoClass, staticProxyObject, mObjectManagerFactory);
        }
        // Reached for any policy other than 1 or 2, for example a value passed to setPolicy.
        throw new IllegalStateException("Policy is undefined.");
    }

    /**
     * @return true if null stream optimization is turned on
     */
    public boolean isOptimizeNullStreams() {
        return mOptimizeNullStreams;
    }

    /**
     * Turns null stream optimization on or off for helpers created afterwards.
     */
    public void setOptimizeNullStreams(boolean optimizeNullStreams) {
        this.mOptimizeNullStreams = optimizeNullStreams;
    }

    /**
     * Add adaptor to be used by reflection helpers for POJO object access. Once adaptors are present,
     * cached non-reflection helpers are dropped and reflection helpers are used instead.
     */
    public void setAdaptor(Adaptor adaptor) {
        // Only the first adaptor triggers the helper cache rewrite; later calls simply add to the
        // existing set.
        if (mAdaptors == null) {
            mAdaptors = new HashSet();
            if (mHelperMap != null) {
                for (Iterator it = mHelperMap.values().iterator(); it.hasNext(); ) {
                    Object h = it.next();
                    // Reflection helpers stay cached and are pointed at the new set; every other
                    // helper is dropped, so the next getHelper for that class builds a reflection
                    // helper, since generated helpers are made only while no adaptors exist.
                    if (h instanceof JalapenoReflectionHelper) {
                        JalapenoReflectionHelper rh = (JalapenoReflectionHelper) h;
                        rh.setAdaptors(mAdaptors);
                    } else {
                        // remove all other helpers
                        it.remove();
                    }
                }
            }
        }
        mAdaptors.add(adaptor);
    }

    public boolean removeAdaptor(Adaptor adaptor) {
        // Before any adaptor has been added there is nothing to remove, so the answer is false.
        if (mAdaptors == null) return false;
        return this.mAdaptors.remove(adaptor);
    }

    /**
     * Clears the set but keeps the instance, so an emptied set lets getHelper generate helpers
     * again for classes not yet cached, while cached reflection helpers remain.
     */
    public void removeAllAdaptors() {
        if (mAdaptors == null) return;
        this.mAdaptors.clear();
    }

    /**
     * Synchronized so concurrent lookups for one class create and cache a single helper. A cached
     * helper is returned as it is even if adaptors or settings changed since it was made;
     * otherwise a generated helper is tried first, and a reflection helper is built when
     * generation is off, adaptors exist, or generation failed.
     */
    public synchronized JalapenoHelperInterface getHelper(CacheClass cacheClass, ClassLoader loader) throws Exception {
        if (mHelperMap == null) mHelperMap = new HashMap();
        JalapenoHelperInterface h = (JalapenoHelperInterface) mHelperMap.get(cacheClass.getName());
        if (h != null) return h;

        if (mGenerateHelpers && (mAdaptors == null || mAdaptors.isEmpty())) {
            try {
                // ClassNotFoundException and NoClassDefFoundError are handled identically, since
                // both mean the helper generator's library could not be loaded.
                h = PojoHelperGen.getHelper(cacheClass, loader, this.mOptimizeNullStreams);
            } catch (ClassNotFoundException x) {
                printASMinitializationErrorMessage(x);
                if (mRequireASM) {
                    // With the GENERATE access method the error escapes before anything is cached,
                    // so the next call tries generation again.
                    throw x;
                } else {
                    System.err.println("Error initializing ASM library - Reflection will be used: " + x.getMessage());
                    if (Logger.debugOn()) {
                        Logger.out.println("Error initializing ASM library");
                        x.printStackTrace(Logger.out);
                    }
                    // Turning generation off here means the failure is reported once; subsequent
                    // classes skip the attempt.
                    mGenerateHelpers = false;
                }
            } catch (NoClassDefFoundError x) {
                printASMinitializationErrorMessage(x);
                if (mRequireASM) {
                    throw x;
                } else {
                    System.err.println("Error initializing ASM library - Reflection will be used: " + x.getMessage());
                    if (Logger.debugOn()) {
                        Logger.out.println("Error initializing ASM library");
                        x.printStackTrace(Logger.out);
                    }
                    mGenerateHelpers = false;
                }
            }
        }
        // h is still null here when generation was skipped or failed.
        if (h == null) {
            h = new JalapenoReflectionHelper(cacheClass, loader, mAdaptors, mOptimizeNullStreams);
        }
        mHelperMap.put(cacheClass.getName(), h);
        return h;
    }

    /**
     * The library guidance is printed only when the error message contains the ASM package path;
     * any other failure prints just the first line.
     */
    private static void printASMinitializationErrorMessage(Throwable x) {
        System.err.println("Error initializing ASM library");
        String em = x.getMessage();
        if (em == null || em.indexOf("org/objectweb/asm") < 0) return;
        System.err.println("ASM Library is required to generate helper accessors for POJO classes.");
        System.err.println("Either set ACCESS_METHOD to REFLECTION or add ObjectWeb ASM 3.1 library to your classpath");
        System.err.println("Go to http://download.forge.objectweb.org/asm/asm-3.1.jar to download it");
        System.err.println("See http://asm.ow2.org/ for more information.");
    }

    private static void printCGLIBinitializationErrorMessage(Throwable x) {
        System.err.println("Error initializing CGLIB library");
        System.err.println("CGLIB Library is required for Lazy Fetching.");
        System.err.println("Either set ACCESS_POLICY to EAGER or add CGLIB library to your classpath");
        System.err.println("CGLIB can be found <CacheInstallDir>/dev/java/lib/cglib/");
        System.err.println("Or on the Web at: http://sourceforge.net/projects/cglib/files/");
    }

    /**
     * Create a list of the given type, or a default list if that type can not be instantiated.
     */
    public List newList(Class listType, boolean allowLazy) throws IllegalAccessException {
        // Interfaces and abstract types cannot be instantiated, so they get the default list at
        // once; a concrete type without a usable no-argument constructor falls back the same way
        // through InstantiationException. Example: List.class with allowLazy true yields a
        // LazyList.
        if (listType.isInterface() || Modifier.isAbstract(listType.getModifiers())) {
            return createDefaultListType(allowLazy);
        }
        try {
            return (List) listType.newInstance();
        } catch (InstantiationException x) {
            return createDefaultListType(allowLazy);
        }
    }

    /**
     * A LazyList only when lazy loading is allowed, otherwise an ArrayList.
     */
    private static List createDefaultListType(boolean allowLazy) {
        if (allowLazy) {
            return new LazyList();
        }
        return new ArrayList();
    }

    /**
     * There is no interface check: for Map itself, newInstance throws InstantiationException and a
     * HashMap is returned, while IllegalAccessException still propagates.
     */
    public Map newMap(Class mapType) throws IllegalAccessException {
        try {
            return (Map) mapType.newInstance();
        } catch (InstantiationException e) {
            // fall to default
        }
        return new HashMap();
    }

    /**
     * Before the flag is set nothing counts as a proxy, and Proxy is not consulted.
     */
    public static boolean isProxy(Object obj) {
        if (!dynamicProxyFactoryInitialized) return false;
        return Proxy.isProxy(obj);
    }

    /**
     * Once the flag is set, obj is cast to Shadow without a proxy check, so callers pass only
     * proxies.
     */
    public static boolean isLoaded(Object obj) {
        if (!dynamicProxyFactoryInitialized) return true;
        return ((Shadow) obj).isLoaded();
    }

    /**
     * Determine if this object is unloaded (unswizzled) proxy. This functions can be used to determine whether to set
     * dirty flag in method interceptor
     * @param obj instance to be checked
     * @return true if obj is proxy and not swizzled
     */
    public static boolean isUnswizzledShadow(Object obj) {
        // Null, a non-proxy or an unset flag all give false; only a proxy whose shadow reports not
        // loaded gives true.
        if (!dynamicProxyFactoryInitialized) return false;
        if (obj == null) return false;
        if (Proxy.isProxy(obj)) {
            return !((Shadow) obj).isLoaded();
        }
        return false;
    }

    public void setDefaultCustomIntercept(Class<? extends LazyLoadingInterceptor> iface, Class<? extends CustomMethodInterceptor> impl) {
        this.mDefaultInterceptor = impl;
        this.mDefaultProxyInterface = iface;
    }

    public Class<? extends LazyLoadingInterceptor> getDefaultCustomInterceptInterface() {
        return mDefaultProxyInterface;
    }

    public Class<? extends CustomMethodInterceptor> getDefaultCustomInterceptImplementor() {
        return mDefaultInterceptor;
    }

    public static void unswizzle(Object obj) {
        // Does nothing for null, for non-proxies or before the flag is set.
        if (!dynamicProxyFactoryInitialized) return;
        if (obj == null) return;
        if (Proxy.isProxy(obj)) {
            ((Shadow) obj).unswizzle();
        }
    }

    /**
     * Proxies subclass the POJO class, which is why final classes get none, so a proxy's
     * superclass is the caller's class. obj must not be null.
     */
    public static Class getOriginalClass(Object obj) {
        if (ObjectFactory.isProxy(obj)) {
            return obj.getClass().getSuperclass();
        } else {
            return obj.getClass();
        }
    }

    /**
     * Unlike the object overload, this ignores the factory flag and tests for the Shadow interface
     * directly.
     */
    public static Class getOriginalClass(Class aClass) {
        if (Shadow.class.isAssignableFrom(aClass))
            return aClass.getSuperclass();
        else
            return aClass;
    }

    /**
     * Only an ApplicationContext supplies a data source; with no factory, or any other kind, the
     * list is left untouched.
     */
    public void injectDatasource(LazyList l) {
        if (mObjectManagerFactory == null) return;
        if (!(mObjectManagerFactory instanceof ApplicationContext)) return;
        DataSource ds = ((ApplicationContext) mObjectManagerFactory).getDataSource();
        l.injectInitializerData(ds);
    }

    protected int getPolicy() {
        return mPolicy;
    }

    /**
     * method set behavior and returns previous setting
     *
     * @return old behavior
     */
    protected int setPolicy(int policy) {
        int old = mPolicy;
        mPolicy = policy;
        return old;
    }

    /**
     * Values are matched ignoring case, and any unrecognised value throws
     * IllegalArgumentException, which also escapes the constructor.
     */
    private final void determineDefaultPolicy() {
        String policy = System.getProperty("com.privitec.fetch_policy");
        if ("EAGER".equalsIgnoreCase(policy)) {
            mPolicy = 1;
        } else if ("LAZY".equalsIgnoreCase(policy)) {
            mPolicy = 2;
        } else if ("DEFAULT".equalsIgnoreCase(policy) || policy == null) {
            if (mPolicy < 0)
                mPolicy = 2;
        } else {
            throw new IllegalArgumentException("Illegal fetch policy: " + policy);
        }
        // An absent access method keeps the current helper flags; GENERATE forces generated
        // helpers and fails on a missing library, REFLECTION disables generation, and FLEXIBLE
        // generates but falls back to reflection.
        policy = System.getProperty("com.privitec.access_method");
        if (policy != null) {
            if ("GENERATE".equalsIgnoreCase(policy)) {
                mGenerateHelpers = true;
                mRequireASM = true;
            } else if ("REFLECTION".equalsIgnoreCase(policy)) {
                mGenerateHelpers = false;
                mRequireASM = false;
            } else if ("FLEXIBLE".equalsIgnoreCase(policy)) {
                mGenerateHelpers = true;
                mRequireASM = false;
            } else {
                throw new IllegalArgumentException("Illegal access policy: " + policy);
            }
        }
    }

    private ProxyGenerator proxyGenerator() {
        if (mProxyGenerator == null) {
            try {
                // Loads the CGLIB enhancer class only to confirm the library is present before
                // ProxyGenerator is built; on failure no generator is stored, so each later lazy
                // request repeats the check.
                Class.forName("net.sf.cglib.proxy.Enhancer");
            } catch (ClassNotFoundException e) {
                printCGLIBinitializationErrorMessage(e);
                throw new IllegalStateException("Error initializing CGLIB (required for Lazy fetching): " + e.getMessage());
            }
            mProxyGenerator = new ProxyGenerator();
            // The interceptor settings current at this moment are fixed into the generator, which
            // is reused for every later proxy.
            mProxyGenerator.setDefaultCustomIntercept(this.mDefaultProxyInterface, this.mDefaultInterceptor);
        }
        return mProxyGenerator;
    }

    public ObjectManagerFactory getObjectManagerFactory() {
        return mObjectManagerFactory;
    }

    public void setObjectManagerFactory(ObjectManagerFactory objectManagerFactory) {
        mObjectManagerFactory = objectManagerFactory;
    }
}
