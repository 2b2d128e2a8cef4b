/*
 * Runs bulk table operations either directly or on one long-lived background thread, with
 * subclasses supplying the server call in doItNoLock. Both doIt and the worker hold mSocketLock
 * around that call, so calls from the caller and from the worker do not overlap. doConcurrently
 * starts the worker on first use, waits for any running job, rethrows its failure, then hands over
 * the next job. The worker and its callers hand off one job at a time through the isBusy flag,
 * guarded by the worker's lock.
 */
package com.selberix.cache.quick;

import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheServerException;

public abstract class QuickBulkOpWorkerPT extends QuickBulkInsertWorker
{    
    protected QuickDBAdapter mDBAdapter;
    protected int mNoLock;
    protected String mDBProcess;

    /**
     * Created lazily by doConcurrently and reused for every later job; it stays null if only doIt
     * is used, and checkForException then returns at once.
     */
    private Worker mWorker;

	// Serializes server calls between the caller and the worker thread
    protected final Object mSocketLock = new Object();

    public QuickBulkOpWorkerPT(LightDatabase db, int noLock)
    {
        mNoLock = noLock;
        mDBAdapter = (QuickDBAdapter) db.myAdapter();
        mDBProcess = db.getServerInfo().processNumberString;
    }

	public synchronized void doIt(String schema, String table, Object wire)
		throws CacheServerException
    {
        synchronized (mSocketLock) {
            doItNoLock(schema,table,wire);
        }
    }

    protected abstract void doItNoLock(String schema, String table, Object wire)
        throws CacheServerException;

    public synchronized void doConcurrently(String schema,String table,Object wire)
        throws Exception
    {
        if (mWorker == null) {
            mWorker = new Worker();
            mWorker.start();
        }
        // Blocks until the previous job finishes, so its failure is thrown here before the new job
        // is submitted.
        Exception x = mWorker.getException();
        if (x != null)
            throw x;
        mWorker.submit(schema, table, wire);
    }

    public void checkForException()
        throws Exception
    {
        if (mWorker == null)
            return;
        Exception x = mWorker.getException();
        if (x != null) throw x;
    }

    private class Worker extends Thread
    {
        private String schema,table;
        private Object wire;

        private Exception mException;

        private final Object lock = new Object();
        private boolean isBusy;

        private Worker()
        {
            super("Bulk Insert Worker - "+mDBProcess);
            // A daemon thread, so an idle worker waiting for jobs does not keep the JVM alive.
            setDaemon(true);
            isBusy = false;
        }

        public void submit(String schema, String table, Object wire)
            throws InterruptedException
        {
            synchronized (lock) {
                // Waits for the prior job to finish; process clears isBusy and run then calls
                // notifyAll.
                while (isBusy) {
                    lock.wait();
                }
                setData(schema,table,wire);
                isBusy = true;
                lock.notify();
            }
        }

        public void setData(String schema, String table, Object wire)
        {
            this.schema = schema;
            this.table = table;
            // Make a detached copy of the SysList so that the worker does not
            // depend on the caller's connection.
            this.wire = SysListProxy.createSysList(
                SysListProxy.getBinaryData(wire),true,
                SysListProxy.getConnectionInfo(wire));
            // The previous failure was already read by getException in doConcurrently before this
            // job was submitted.
            mException = null;
        }

        public Exception getException()
        {
            synchronized (lock) {
                while (isBusy) {
                    // If the wait is interrupted, the InterruptedException itself is returned as
                    // the failure.
                    try { lock.wait(); }
                    catch (InterruptedException x) { return x; }
                }
            }
            return mException;
        }

        public void run()
        {
            while (true) {
                synchronized (lock) {
                    while (!isBusy) {
                        try { lock.wait(); }
                        catch (InterruptedException x) {
                            mException = x;
                            return;
                        }
                    }
                    // The job runs while lock is held, so submit and getException stay blocked
                    // until it completes.
                    process();
                    lock.notifyAll();
                }
            }
        }

        private void process()
        {
            // isBusy is cleared in finally, so a failing call still releases the waiters in submit
            // and getException.
            try {
                synchronized (mSocketLock) {
                    doItNoLock(schema,table,wire);
                }
            }
			catch (CacheServerException e) { mException = e; }
			catch (RuntimeException e) { mException = e; }
			finally { isBusy = false; }
        }
    }
}
