package com.selberix.cache.quick;

import com.selberix.objects.CacheServerException;

/**
 * Sends batches of rows to one table. A batch is a list that starts with the number of rows,
 * followed by the values of each row.
 */
public abstract class QuickBulkInsertWorker {

	/**
	 * Sends the batch and returns when it is done.
	 */
	public abstract void doIt(String schema, String table, Object wire) throws CacheServerException;

	/**
	 * Sends the batch from another thread, after the batch sent before it; the caller may reuse
	 * the list at once.
	 */
	public abstract void doConcurrently(String schema, String table, Object wire) throws Exception;

	/**
	 * Throws the failure of a batch sent with doConcurrently, if there was one.
	 */
	public abstract void checkForException() throws Exception;
}
