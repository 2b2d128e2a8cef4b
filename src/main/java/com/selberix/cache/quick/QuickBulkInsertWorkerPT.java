/*
 * Bulk-inserts rows into one table through the adapter's bulkCreateNoIds call, which the base
 * class runs directly or on its background worker.
 */
package com.selberix.cache.quick;

import com.selberix.objects.CacheServerException;

public class QuickBulkInsertWorkerPT extends QuickBulkOpWorkerPT
{    
    public QuickBulkInsertWorkerPT(LightDatabase db,int noLock)
    {
        super(db,noLock);
    }

    protected void doItNoLock(String schema, String table, Object wire)
        throws CacheServerException
    {
        mDBAdapter.bulkCreateNoIds(schema,table,4,wire,mNoLock);
    }
}
