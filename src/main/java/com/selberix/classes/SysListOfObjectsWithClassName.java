/*
 * Creates or wraps a server %Library.ListOfObjectsWithClassName. It inherits the ElementType
 * accessors and id-based calls of SysListOfObjects unchanged, differing only in the class name
 * used to create new objects.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

/**
 * Binds to %Library.ListOfObjectsWithClassName, a list of objects stored with their class names.
 */
@Deprecated
public class SysListOfObjectsWithClassName extends SysListOfObjects {

	private static String CACHE_CLASS_NAME = "%Library.ListOfObjectsWithClassName";

	public SysListOfObjectsWithClassName(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * db must be a SysDatabase, or the cast fails.
	 */
	public SysListOfObjectsWithClassName(Database db) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}
}
