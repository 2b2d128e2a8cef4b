/*
 * Query metadata whose prepareQuery builds a new CacheQuery on each call, against the database of
 * the owning class held in the inherited mClass.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.SysDatabase;
import com.selberix.classes.Compiler.LG.MetaQueryDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheQuery;
import com.selberix.objects.reflect.CacheClass;

public class JDBCCacheQuery extends CacheQueryMetadataImpl {



	public JDBCCacheQuery(CacheClass cClass, MetaQueryDef clientQueryDef) throws CacheException {
	
		super(cClass, clientQueryDef);
	}
	
	public CacheQuery prepareQuery() throws CacheException 
    {
        return new CacheQuery(getDatabase(), this );
    }

	protected SysDatabase getDatabase() {
		return mClass.getDatabase();
	}


	
}
