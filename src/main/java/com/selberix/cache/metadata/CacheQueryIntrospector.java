/*
 * Query metadata for an introspected class: the database comes from that class, and no query is
 * ever prepared.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.SysDatabase;
import com.selberix.classes.Compiler.LG.MetaQueryDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheQuery;
import com.selberix.objects.reflect.CacheClass;

/**
 * Query metadata of an introspected class; it does not prepare queries.
 */
public class CacheQueryIntrospector extends CacheQueryMetadataImpl
{
    public CacheQueryIntrospector(CacheClass introspector, MetaQueryDef clientQueryDef) throws CacheException
    {
        super(introspector, clientQueryDef);
    }


    /**
     * Always returns null, because this subclass only describes queries.
     */
    public CacheQuery prepareQuery() throws CacheException
    {
        return null;
    }

    /**
     * Uses the database of the class the query belongs to.
     */
    protected SysDatabase getDatabase()
    {
        return mClass.getDatabase();
    }

}
