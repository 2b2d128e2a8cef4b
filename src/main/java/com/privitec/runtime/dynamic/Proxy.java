/*
 * Lazily fills a persistent object's fields behind a CGLIB subclass instance. createDynamicProxy
 * builds a Proxy, or a ReconnectableProxy when an open factory is given, then instantiates the
 * enhanced class and installs an Interceptor as its callback. Every call on the instance goes
 * through Interceptor.intercept. It first answers zero-argument control methods by name; once
 * loaded it passes calls straight through; otherwise it lets the custom interceptor answer, checks
 * database and attachment state, and loads through the static proxy before invoking the superclass
 * method. mLoaded and mLoadingThread are the shared state that keeps the loading thread from
 * re-entering load.
 */
package com.privitec.runtime.dynamic;

import com.selberix.classes.CacheRootObject;
import com.selberix.objects.CacheException;
import com.privitec.ObjectManagerFactory;
import com.privitec.annotations.CustomMethodInterceptor;
import com.privitec.annotations.LazyLoadingInterceptor;
import com.privitec.runtime.ObjectFactory;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.Factory;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

public class Proxy {

    /**
     * Source of the object's data; subclasses swap it through replaceStaticProxy when
     * reconnecting, so later loads read from the new one.
     */
    private CacheRootObject mStaticProxy;
    private CustomMethodInterceptor mInterceptor;
    /**
     * Volatile because isLoaded reads these fields without the lock that load holds while writing
     * them.
     */
    private volatile boolean mLoaded;
    private volatile Thread mLoadingThread;

    // marks the dynamic proxy factory as initialized once this class is loaded
    static {
        ObjectFactory.dynamicProxyFactoryInitialized = true;
    }

    protected Proxy(CacheRootObject staticProxy) {
        this.mStaticProxy = staticProxy;
        mLoaded = false;
    }

    public static Object createDynamicProxy(
        CacheRootObject sp,
        Class targetClass,
        ObjectManagerFactory objectManagerFactory,
        CustomMethodInterceptor interceptor
    ) throws IllegalAccessException, InstantiationException, CacheException {
        Proxy p;
        if (objectManagerFactory != null && objectManagerFactory.isOpen()) {
            p = new ReconnectableProxy(sp, objectManagerFactory);
        } else {
            p = new Proxy(sp);
        }
        p.mInterceptor = interceptor;
        Object ret = targetClass.newInstance();
        Factory f = (Factory) ret;
        // Index 0 is the only callback slot, since ProxyGenerator declares a single
        // MethodInterceptor callback type for every enhanced class.
        f.setCallback(0, p.getInterceptor());
        return ret;
    }

    /**
     * Both are required: a class that only implements Shadow, or any other CGLIB Factory, is not
     * treated as a proxy.
     */
    public static boolean isProxy(Object obj) {
        return obj instanceof Factory &&
                obj instanceof Shadow;
    }

    private MethodInterceptor getInterceptor() {
        return new Interceptor();
    }

    private class Interceptor implements MethodInterceptor {

        public Object intercept(Object o, Method method, Object[] objects, MethodProxy methodProxy) throws Throwable {
            // Control methods are matched by name only when they take no arguments, so an overload
            // such as swizzle(x) takes the normal path below.
            if (objects.length == 0) {
                String name = method.getName();
                if ("isLoaded".equals(name)) {
                    return new Boolean(isLoaded());
                } else if ("writeReplace".equals(name)) {
                    return realObject();
                } else if ("swizzle".equals(name)) {
                    swizzle(o);
                    return null;
                } else if ("unswizzle".equals(name)) {
                    // Clearing the flag and marking the static proxy read-dirty makes the next
                    // intercepted call run load again.
                    mLoaded = false;
                    mStaticProxy.getProxy().setStateReadDirty();
                    return null;
                } else if ("shadowObject_fetchData".equals(name)) {
                    if (!mLoaded) {
                        load(o);
                    }
                    return null;
                }
            }

            // True either after a successful load or while the current thread is inside load, so
            // swizzleDefault's own calls on the object reach the superclass.
            if (isLoaded()) {
                return methodProxy.invokeSuper(o, objects);
            }

            // always honor custom interceptor,
            // even if database is closed
            if (o instanceof LazyLoadingInterceptor && mInterceptor != null && mInterceptor.isIntercepted(method)) {
                // Single-element array used as an out parameter: the custom interceptor sets
                // ret[0] to true when it has answered the call, otherwise val is ignored and the
                // call falls through.
                boolean[] ret = new boolean[1];
                Object val = mInterceptor.intercept(
                        o, method, objects, methodProxy, mStaticProxy, ret
                );
                if (ret[0]) {
                    return val;
                }
            }


            // hashCode, finalize, toString and equals never trigger a load or the closed-database
            // checks.
            if (alwaysDispatchToSuper(method, objects.length)) {
                return methodProxy.invokeSuper(o, objects);
            }

            // connection to the database is closed: give subclasses
            // a chance to recover before failing
            if (!mStaticProxy.getDatabase().isOpen()) {
                // Subclass hook; the default returns false, so the base class always throws here.
                if (!handleDatabaseClosed(o)) {
                    throw new IllegalStateException("Can not fetch data on shadow object when connection to database is closed.");
                }
            }


            // check that the object is still attached to the database
            if (mStaticProxy.isClosed()) {
                if (!handleDatabaseClosed(o)) {
                    throw new IllegalStateException("Object is detached from the database. Can not fetch data on it.");
                }
            }

            if (!mLoaded) {
                load(o);
            }

            return methodProxy.invokeSuper(o, objects);
        }
    }

    /**
     * Return true if the call may proceed (data loaded or reconnected), false to make intercept
     * throw IllegalStateException.
     */
    protected boolean handleDatabaseClosed(Object o) throws Exception {
        return false;
    }

    protected void replaceStaticProxy(CacheRootObject proxy) {
        this.mStaticProxy = proxy;
    }

    protected synchronized void load(Object o) throws Exception {
        // Another thread may have completed the load while this one waited for the lock.
        if (isLoaded()) {
            return;
        }
        // The loading thread is recorded first so that calls swizzleDefault makes on the proxy go
        // straight to the superclass instead of re-entering load. The flag is set only on success,
        // so the next call retries after a failure.
        mLoadingThread = Thread.currentThread();
        try {
            mStaticProxy.swizzleDefault(o);
            mLoaded = true;
        } finally {
            mLoadingThread = null;
        }
    }

    private Object realObject() throws Exception {
        return mStaticProxy.detach(false);
    }

    private void swizzle(Object pojo) throws Exception {
       mStaticProxy.swizzleOneLevel(pojo);
    }

    /**
     * Example: while thread A runs load, A sees true and thread B sees false until mLoaded is set.
     */
    protected boolean isLoaded() {
        return mLoaded || mLoadingThread == Thread.currentThread();
    }

    /**
     * Matches on name and argument count only, not on parameter types, so equals(Object) and any
     * other one-argument method named equals are both dispatched.
     */
    private static boolean alwaysDispatchToSuper(Method m, int len) {
        if (len == 0) {
            String methodName = m.getName();
            if ("hashCode".equals(methodName)) {
                return true;
            } else if ("finalize".equals(methodName)) {
                return true;
            } else if ("toString".equals(methodName)) {
                return true;
            }
        } else if (len == 1) {
            String methodName = m.getName();
            if ("equals".equals(methodName)) {
                return true;
            }
        }
        return false;
    }

}
