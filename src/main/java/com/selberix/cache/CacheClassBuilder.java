package com.selberix.cache;

/**
 * Adds nothing to com.selberix.objects.CacheClassBuilder and is deprecated in favour of that
 * class.
 */
@Deprecated
public abstract class CacheClassBuilder extends com.selberix.objects.CacheClassBuilder {

}
