/*
 * Chooses by method name which proxy calls go to custom code. setInterceptedInterface records the
 * names, isIntercepted checks them, and subclasses implement intercept.
 */
package com.privitec.annotations;

import com.selberix.classes.CacheRootObject;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.TreeSet;

import net.sf.cglib.proxy.MethodProxy;

@Deprecated
public abstract class CustomMethodInterceptor {
    
    private Set<String> methodsToIntercept;

    public void setInterceptedInterface(Class<? extends LazyLoadingInterceptor> iface){
        methodsToIntercept = new TreeSet<String>();
        // Only methods declared directly on the interface count, not inherited ones.
        Method[] methods = iface.getDeclaredMethods();
        for (Method m : methods) {
            methodsToIntercept.add(m.getName());
        }
    }
    
    public boolean isIntercepted(Method method){
        // Matches by name only, so every overload matches. setInterceptedInterface must run first,
        // because the set starts null.
        return methodsToIntercept.contains(method.getName());
    }
    
    public abstract Object intercept(Object proxy, 
            Method method, 
            Object[] args, 
            MethodProxy mp, 
            CacheRootObject lightProxy,
            boolean[] notIntercepted) throws Exception; 

}
