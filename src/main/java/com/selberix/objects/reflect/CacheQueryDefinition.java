package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;
import com.selberix.objects.CacheQuery;

/**
 * This interface is an element of CacheClassInfo describing a Cach&eacute; query
 * and allowing it to be prepared.
 */

@Deprecated
public interface CacheQueryDefinition extends CacheQueryMetadata {
	/**
	 * Returns a prepared instance of a CacheQuery for this query.
	 * 
	 * @return The CacheQuery which was prepared.
	 */
	public CacheQuery prepareQuery() throws CacheException;
}
