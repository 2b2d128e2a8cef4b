package com.selberix.cache.quick;

import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheServerException;

public class QuickBulkInsertWorkerTPW extends QuickBulkInsertWorker
{    
    private DBAdapter mDBAdapter;
    private int mNoLock;

    private Thread workThread;
    private CacheServerException mException;

    public QuickBulkInsertWorkerTPW(DBAdapter DBAdapter, int noLock)
    {
        mDBAdapter = DBAdapter;
        mNoLock = noLock;
    }

	public void doIt(String schema, String table, Object wire)
		throws CacheServerException
    {
        mDBAdapter.bulkCreateNoIds(schema,table,4,wire,mNoLock);
    }

    /**
     * Runs one insert per new thread. Joining the previous thread first means jobs never overlap
     * and always finish in submission order.
     */
    public void doConcurrently(String schema, String table, Object wire)
        throws CacheServerException, InterruptedException
    {
        // Need to wait for any existing job(s) to finish.
        if (workThread != null)
            workThread.join();
        if (mException != null)
        {
            CacheServerException e = mException;
            mException = null;
            throw e;
        }
        Worker w = new Worker(schema,table,wire);
        workThread = new Thread(w,"Bulk Insert Worker");
        workThread.start();
    }

    /**
     * Reports and clears any failure not yet reported. It does not wait for a running job, which
     * may need the database lock the caller holds; the next doConcurrently reports its failure.
     */
    public void checkForException()
        throws Exception
    {
        if (mException != null)
        {
            CacheServerException e = mException;
            mException = null;
            throw e;
        }
    }

    private class Worker implements Runnable
    {
        private String schema,table;
        private Object wire;

        private Worker(String schema, String table, Object wire)
        {
            this.schema = schema;
            this.table = table;
            // Make a detached copy of the SysList so that the worker does not
            // depend on the caller's connection.
            this.wire = SysListProxy.createSysList(
                SysListProxy.getBinaryData(wire),true,
                SysListProxy.getConnectionInfo(wire));
            // Runs in the caller after the join; any error from the previous job has already
            // been reported by then.
            mException = null;
        }

        public void run()
        {
			try {
                doIt(schema,table,wire);
            }
			catch (CacheServerException e) { mException = e; }
        }
    }
}
