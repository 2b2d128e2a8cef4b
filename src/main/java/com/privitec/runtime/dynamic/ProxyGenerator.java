/*
 * Builds CGLIB subclasses of persistent classes, caches them, and returns instances wired to
 * Proxy. Enhanced classes and their custom interceptors are held in a ProxyMap: StaticProxyMap
 * shares maps across all generators, keyed by the class's ClassLoader, while DynamicProxyMap keeps
 * maps per generator instance. A system property read at class initialization picks which one.
 * getDynamicProxy finds or creates the enhanced class under a lock on the class map, taking the
 * extra interface and interceptor from a @Proxy annotation on the class or a superclass, else from
 * the defaults of setDefaultCustomIntercept. It then hands off to Proxy.createDynamicProxy.
 */
package com.privitec.runtime.dynamic;

import com.selberix.classes.CacheRootObject;
import com.selberix.objects.CacheException;
import com.privitec.ObjectManagerFactory;
import com.privitec.annotations.CustomMethodInterceptor;
import com.privitec.annotations.LazyLoadingInterceptor;

import java.io.ObjectStreamException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;

public class ProxyGenerator {

    private abstract static class ProxyMap {
        public abstract Map<Class, Class> getClassMap(Class parent);

        public abstract Map<Class, CustomMethodInterceptor> getInterceptMap(Class parent);
    }

    private static class StaticProxyMap extends ProxyMap {
        public Map<Class, Class> getClassMap(Class parent) {
            // Locking the outer map makes concurrent first calls for the same loader create and
            // share a single inner map.
            synchronized (static_maps) {
                ClassLoader loader = parent.getClassLoader();
                Map<Class, Class> enhancedClasses = static_maps.get(loader);
                if (enhancedClasses == null) {
                    enhancedClasses = new HashMap<Class, Class>();
                    static_maps.put(loader, enhancedClasses);
                }
                return enhancedClasses;
            }
        }

        public Map<Class, CustomMethodInterceptor> getInterceptMap(Class parent) {
            synchronized (static_imap) {
                ClassLoader loader = parent.getClassLoader();
                Map<Class, CustomMethodInterceptor> enhancedClasses = static_imap.get(loader);
                if (enhancedClasses == null) {
                    enhancedClasses = new HashMap<Class, CustomMethodInterceptor>();
                    static_imap.put(loader, enhancedClasses);
                }
                return enhancedClasses;
            }
        }

        private static final Map<ClassLoader, Map<Class, Class>> static_maps = new HashMap<ClassLoader, Map<Class, Class>>();
        private static final Map<ClassLoader, Map<Class, CustomMethodInterceptor>> static_imap = new HashMap<ClassLoader, Map<Class, CustomMethodInterceptor>>();
    }

    private static class DynamicProxyMap extends ProxyMap {

        /**
         * Per-instance maps; the parent argument is ignored, so classes from every loader share
         * them.
         */
        private Map<Class, Class> mEnhancedClasses = new HashMap<Class, Class>();
        private Map<Class, CustomMethodInterceptor> mUserInterceptors = new HashMap<Class, CustomMethodInterceptor>();


        public Map<Class, Class> getClassMap(Class parent) {
            return mEnhancedClasses;
        }

        public Map<Class, CustomMethodInterceptor> getInterceptMap(Class parent) {
            return mUserInterceptors;
        }
    }

    private ProxyMap mProxyMap;

    /**
     * Read only in the constructor, so changing it affects generators created afterwards, not
     * existing ones.
     */
    public static boolean USE_STATIC_PROXY_CACHE = true;

    static {
        // Example: -Dcom.privitec.cglib_enhancer_cache=dynamic sets the flag to false; any value
        // other than static or dynamic throws during class initialization, so the class cannot be
        // used.
        final String key = "com.privitec.cglib_enhancer_cache";
        String p = System.getProperty(key);
        if (p != null) {
            if ("static".equalsIgnoreCase(p)) {
                USE_STATIC_PROXY_CACHE = true;
            } else if ("dynamic".equalsIgnoreCase(p)) {
                USE_STATIC_PROXY_CACHE = false;
            } else {
                throw new IllegalArgumentException("Invalid value for property "
                        + key + ": "
                        + p + "." +
                        " Supported values are \"static\" and \"dynamic\""
                );
            }
        }
    }

    public ProxyGenerator() {
        if (USE_STATIC_PROXY_CACHE) {
            mProxyMap = new StaticProxyMap();
        } else {
            mProxyMap = new DynamicProxyMap();
        }
    }

    public Object getDynamicProxy(Class pojoClass,
                                  CacheRootObject staticProxy,
                                  ObjectManagerFactory objectManagerFactory) throws IllegalAccessException,
                                                                             InstantiationException,
                                                                             CacheException {

        // already enhanced classes
        Map<Class, Class> enhancedClasses = mProxyMap.getClassMap(pojoClass);

        // map of user interceptors
        Map<Class, CustomMethodInterceptor> interceptors = mProxyMap.getInterceptMap(pojoClass);

        Class enhancedClass;
        CustomMethodInterceptor userInterceptor;
        // Lookup and creation happen under one lock, so each pojoClass is enhanced at most once
        // per map; the interceptor map is also read and written only under this lock.
        synchronized (enhancedClasses) {
        enhancedClass = enhancedClasses.get(pojoClass);
        if (enhancedClass == null) {
            Enhancer enhancer = new Enhancer();
            // CGLIB's own class cache is turned off; reuse comes solely from the ProxyMap.
            enhancer.setUseCache(false);
            // Methods the superclass constructor calls are not routed to the interceptor, which is
            // installed only after construction anyway.
            enhancer.setInterceptDuringConstruction(false);
            enhancer.setCallbackType(MethodInterceptor.class);
            enhancer.setSuperclass(pojoClass);

            // check @Proxy annotation
            Class[] interfaces;
            // The annotation may sit on a superclass; the nearest one in the chain wins.
            com.privitec.annotations.Proxy proxyAnnotation = getAnnotation(pojoClass,
                    com.privitec.annotations.Proxy.class);
            if (proxyAnnotation != null) {
                Class iface = proxyAnnotation.implement();
                interfaces = new Class[] {
                    WriteReplaceInterface.class,
                    Shadow.class,
                    iface
                };
                // instantiate custom interceptor
                Class<? extends CustomMethodInterceptor> interceptorClass = proxyAnnotation.dispatchTo();
                // The interceptor class needs a no-argument constructor; one instance is created
                // per enhanced class and shared by all its proxies.
                CustomMethodInterceptor interceptor = interceptorClass.newInstance();
                interceptor.setInterceptedInterface(iface);
                interceptors.put(pojoClass, interceptor);
            } else if (mDefaultInterceptor != null && mDefaultProxyInterface != null) {
                interfaces = new Class[] {
                    WriteReplaceInterface.class,
                    Shadow.class,
                    mDefaultProxyInterface
                };
                CustomMethodInterceptor interceptor = mDefaultInterceptor.newInstance();
                interceptor.setInterceptedInterface(mDefaultProxyInterface);
                interceptors.put(pojoClass, interceptor);
            } else {
                // No interceptor is stored, so userInterceptor is null and Proxy skips the
                // custom-interceptor step.
                interfaces = new Class[] {
                    WriteReplaceInterface.class,
                    Shadow.class
                };
            }
            enhancer.setInterfaces(interfaces);
            enhancedClass = enhancer.createClass();
            enhancedClasses.put(pojoClass, enhancedClass);
        }
        // Read outside the creation branch so that cached classes still get the interceptor stored
        // when they were enhanced.
        userInterceptor = interceptors.get(pojoClass);
        }

        // create proxy instance of the enhanced class
        return Proxy.createDynamicProxy(staticProxy, enhancedClass, objectManagerFactory, userInterceptor);
    }

    private Class<? extends LazyLoadingInterceptor> mDefaultProxyInterface;
    private Class<? extends CustomMethodInterceptor> mDefaultInterceptor;

    public void setDefaultCustomIntercept(
        Class<? extends LazyLoadingInterceptor> iface,
        Class<? extends CustomMethodInterceptor> impl) {
        mDefaultInterceptor = impl;
        mDefaultProxyInterface = iface;
    }

    /**
     * Walks the superclass chain and returns the first match, or null if no class has it;
     * interfaces are not searched.
     */
    private static <A extends Annotation> A getAnnotation(Class aClass, Class<A> annotation) {
        A a = null;
        while (aClass != null) {
            a = (A) aClass.getAnnotation(annotation);
            if (a != null) {
                break;
            }
            aClass = aClass.getSuperclass();
        }
        return a;
    }

    /**
     * Gives the enhanced class the serialization writeReplace hook, which Proxy answers with the
     * detached real object, so a serialized proxy is written as that object.
     */
    public interface WriteReplaceInterface {

        public Object writeReplace() throws ObjectStreamException;
    }
}
