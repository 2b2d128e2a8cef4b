/*
 * Lists the server calls that JBindDatabase and ReadOnlyDatabase make through their shared
 * adapter. JBindDatabase wraps each byte[] reply as a list, reads the return list first, then
 * errors, messages and the values the server pushes into the cache. The caller builds each prefix
 * with JBindDatabase.prefix just before the call, and that clears the pending releases and
 * property sets. A prefix that is built but never sent loses them.
 */
package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.ObjectServerInfo;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Map;

/**
 * The server calls of the object binding. Each call that returns bytes sends one message and
 * returns the reply's list bytes unread; a byte[] parameter named prefix is the list of pending
 * releases and property sets that goes in front of the request.
 */
interface DBAdapter {

	/**
	 * AdapterDatabase.connection casts this to CacheConnection, so an implementation has to return
	 * one.
	 */
	public Connection getConnection();

	/**
	 * Fills the ObjectServerInfo that getServerInfo, getConnectionString and getProcessNumber read
	 * later.
	 */
	public void setupServerInfo(ObjectServerInfo info) throws CacheException;

	public int getReflectionVersion() throws CacheServerException;

	/**
	 * closeAdapter passes the database's owner flag, so the connection is closed only by a
	 * database that opened it.
	 */
	public void close(boolean closeConnection) throws CacheServerException;

	// concurrency used for a negative one
	public int getDefaultConcurrency();
	/**
	 * openByKey uses this default when given a negative concurrency; setDefaultLockMode stores 1
	 * for locking and 0 for none.
	 */
	public void setDefaultConcurrency(int defaultConcurrency);

	// JDBC access
	public CallableStatement prepareCall(String command) throws CacheServerException;
	public Statement createStatement() throws CacheException;
	public PreparedStatement prepareStatement(String statement) throws CacheServerException;
	public ResultSet getCacheResultSet(String oref) throws CacheServerException;

	// session
	public byte[] initDb(boolean bUseCache, int intCacheType) throws CacheException;
	/**
	 * close sends the last prefix here and reads the reply only for closing errors.
	 */
	public byte[] destroyDb(boolean bUseCache, int intCacheType, byte[] prefix) throws CacheServerException;
	/**
	 * control is 1 start, 2 commit, 3 rollback or 4 query; the first item of the reply is the new
	 * level.
	 */
	public byte[] transactionControl(byte[] prefix, int control) throws CacheException;

	// objects and methods
	public byte[] runMethod(int oref, String className, String methodName, int[] refs,
							Dataholder[] args, boolean bIsFunc, byte[] prefix, boolean retObj) throws CacheException;
	/**
	 * The single-argument overloads pass -1 for concurrency and timeout.
	 */
	public byte[] openObj(byte[] oid, int concurrency, int timeout, byte[] prefix) throws CacheException;
	public byte[] openIdObj(String className, String id, int concurrency, int timeout, byte[] prefix)
		throws CacheException;
	/**
	 * Takes no prefix; the first item of its reply is a status that parseStatus checks.
	 */
	public byte[] deleteObj(byte[] oid, int concurrency) throws CacheException;
	/**
	 * isObj is true when propType is 1; the value is the first item of the reply, and object
	 * values come as oref@Class.
	 */
	public byte[] getProperty(byte[] prefix, int oref, String propName, boolean isObj) throws CacheException;
	public byte[] setProperty(byte[] prefix, int oref, String propName, boolean isObj, Dataholder val)
		throws CacheException;
	public byte[] bulkLoad(byte[] prefix, String cls, String query, Object[] args) throws CacheException;
	/**
	 * processObjectBuffer calls this for each oref of an object buffer before it reads the rest of
	 * that reply.
	 */
	public void increaseServerReferenceCount(int ref) throws CacheException;
	/**
	 * The reply is a count n, then a string value and an integer modifier for each node.
	 */
	public byte[] getZobjVal(int oref) throws CacheException, SQLException;

	// collections
	public byte[] getListElements(int oref, int firstIdx, int count) throws CacheException;
	public byte[] getArrayElements(int oref, String firstKey, int count, int direction) throws CacheException;
	/**
	 * These two take a prefix and are wrapped unread, so processObjectBuffer can read what follows
	 * the return list.
	 */
	public byte[] getObjectListElements(byte[] prefix, int oref, int firstIdx, int count) throws CacheException;
	public byte[] getObjectArrayElements(byte[] prefix, int oref, String firstKey, int count, int direction)
		throws CacheException;
	public void putListElements(int oref, Collection l) throws CacheException;
	public void putArrElements(int oref, Map m) throws CacheException;
	/**
	 * The list already holds the prefix, the collection's oref, the element count and the
	 * elements, laid down by elementsList.
	 */
	public byte[] putObjListElements(Object list) throws CacheException;
	public byte[] putObjArrElements(Object list) throws CacheException;

	// read-only objects
	public byte[] runMethodRO(String className, String methodName, int[] refs, Dataholder[] args, boolean retObj)
		throws CacheException;
	public byte[] loadReadOnly(String cls, String id) throws CacheException;
	public byte[] loadReadOnly(String cls, byte[] oid) throws CacheException;
	public byte[] bulkLoadRO(String cls, String query, Object[] args) throws CacheException;

	// profiling
	public int getNumberServerCalls(int profile);
	public long getServerTime(int profile);
	public void setProfileOn(int profile);
	public void setProfileOff(int profile);
	public void resetProfile(int profile);
}
