package com.privitec.annotations;

/**
 * Serves as a mark for lazy loading methods in proxified objects 
 */
@Deprecated
public interface LazyLoadingInterceptor {

}
