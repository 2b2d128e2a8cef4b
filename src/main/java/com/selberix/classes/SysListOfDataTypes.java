/*
 * Creates or wraps a server %Library.ListOfDataTypes. Every list method comes from
 * SysAbstractList, and this class adds only the creating constructor and the class name.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

/**
 * Binds to %Library.ListOfDataTypes; the list methods come from SysAbstractList.
 */
@Deprecated
public class SysListOfDataTypes extends SysAbstractList {

	private static String CACHE_CLASS_NAME = "%Library.ListOfDataTypes";

	public SysListOfDataTypes(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * db must be a SysDatabase, or the cast fails.
	 */
	public SysListOfDataTypes(Database db) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}
}
