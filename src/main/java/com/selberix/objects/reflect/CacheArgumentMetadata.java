package com.selberix.objects.reflect;

/**
 * This interface provides access to metadata specific to CacheMethod arguments.
 */

@Deprecated
public interface CacheArgumentMetadata extends CacheArgumentInfo, ElementInfoHelperMethods {
	/**
	 * Returns the reference ordinal of this argument.
	 * 
	 * @return reference ordinal of this argument
	 */

	public int getRefOrdinal();
}
