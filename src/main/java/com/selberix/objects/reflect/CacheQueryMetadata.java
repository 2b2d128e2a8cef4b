package com.selberix.objects.reflect;

/**
 * This interface provides access to metadata specific to CacheQueryDefinitions.
 * @see CacheQueryDefinition
 */
@Deprecated
public interface CacheQueryMetadata extends CacheQueryInfo {
}
