package com.selberix.objects.reflect;

/**
 * This interface provides access to metadata common to CacheMethod arguments and CacheQuery
 * parameters.
 * 
 * @see CacheArgument
 * @see CacheArgumentMetadata
 */

@Deprecated
public interface CacheArgumentInfo extends CacheElementInfo {
}
