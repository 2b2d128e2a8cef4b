/*
 * Bulk-saves rows matched by primary key through the adapter's bulkSaveByPKNoId call, which the
 * base class runs directly or on its background worker.
 */
package com.selberix.cache.quick;

import com.selberix.objects.CacheServerException;

public class QuickBulkSaveWorkerPT extends QuickBulkOpWorkerPT
{    
    public QuickBulkSaveWorkerPT(LightDatabase db,int noLock)
    {
        super(db,noLock);
    }

    protected void doItNoLock(String schema, String table, Object wire)
        throws CacheServerException
    {
        mDBAdapter.bulkSaveByPKNoId(schema,table,wire,mNoLock);
    }
}
