/*
 * Pairs a LazyLoadingInterceptor subtype with a CustomMethodInterceptor subclass on a type, as
 * Settings.setDefaultCustomIntercept does; neither element has a default.
 */
package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Proxy {

    Class<? extends LazyLoadingInterceptor> implement ();
    Class<? extends CustomMethodInterceptor> dispatchTo ();
}
