package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheException;

/**
 * Proxy for the server class %Library.ResultSet; the methods are those of SysResultSet.
 */
public class ResultSet extends SysResultSet {

	public ResultSet(CacheObject ref) throws CacheException {
		super(ref);
	}
}
