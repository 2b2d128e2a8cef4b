package com.selberix.cache.metadata;

/**
 * Marks the controller that maps server classes to their Java classes.
 */
public interface CacheJavaClassMapping {
}
