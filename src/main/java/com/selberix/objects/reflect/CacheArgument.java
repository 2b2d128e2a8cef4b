package com.selberix.objects.reflect;

/**
 * Allows you to access description of a single argument from within a CacheMethod.
 * Returned by method getArgumentTypes() of a CacheMethod.
 */

@Deprecated
public interface CacheArgument extends CacheArgumentMetadata {
}
