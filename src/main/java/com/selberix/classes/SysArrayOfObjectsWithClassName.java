/*
 * Creates or wraps a server %Library.ArrayOfObjectsWithClassName and reuses every array method of
 * SysArrayOfObjects. Only the class name used for new objects and returned by getCacheClassName
 * differs.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

/**
 * Binds to %Library.ArrayOfObjectsWithClassName, an array of objects stored with their class
 * names.
 */
@Deprecated
public class SysArrayOfObjectsWithClassName extends SysArrayOfObjects {

	private static String CACHE_CLASS_NAME = "%Library.ArrayOfObjectsWithClassName";

	public SysArrayOfObjectsWithClassName(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * db must be a SysDatabase, or the cast fails.
	 */
	public SysArrayOfObjectsWithClassName(Database db) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}
}
