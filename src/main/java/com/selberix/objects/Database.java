package com.selberix.objects;

import com.selberix.cache.Dataholder;
import com.selberix.objects.reflect.CacheClass;

import java.io.PrintStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A connection to a database as the object binding, the generated proxies and the POJO layer
 * see it: class methods, status checks, queries, transactions, JDBC statements and profiling.
 */
@Deprecated
public interface Database {

	/**
	 * Checks a status returned by a server method.
	 * @return the status code, 1 for OK
	 * @throws CacheException (a CacheServerException) if the status is an error
	 */
	public int parseStatus(Dataholder status) throws CacheException;

	public int parseStatus(StatusCode status) throws CacheException;

	public Dataholder runClassMethod(String className, String methodName, Dataholder[] args, int returnType)
		throws CacheException;

	/**
	 * Runs a class method with arguments passed by reference; the result holds the return value
	 * first, then the new values of the by-reference arguments.
	 */
	public Dataholder[] runClassMethod(String className, String methodName, int[] refs,
									   Dataholder[] args, int returnType) throws CacheException;

	public CacheClass getCacheClass(String className) throws CacheException;

	public int getCacheType() throws CacheException;

	//Queries and bulk operations
	public Iterator openByQuery(String query, Object[] args) throws CacheException;
	public Iterator openByQuery(String className, String condition, Object[] args) throws CacheException;
	public Iterator openByQuery(String className, String condition) throws CacheException;
	public void createObjects(String className, Collection objects) throws CacheException;
	public void saveObjects(String className, Collection objects) throws CacheException;

	//JDBC access
	public Statement createStatement() throws CacheException;
	public PreparedStatement prepareStatement(String sql) throws CacheException;
	public CallableStatement prepareCall(String sql) throws CacheException;

	//Transactions and life cycle
	public void transactionStart() throws CacheException;
	public void transactionCommit() throws CacheException;
	public void transactionRollback() throws CacheException;
	public int transactionLevel(boolean queryServer) throws CacheException;
	public boolean isOpen() throws CacheException;
	public void close() throws CacheException;
	public void closeAllObjects() throws CacheException;

	/**
	 * Releases the object a caching manager purged, given by the value the purge returned.
	 */
	public void releaseObject(Object oidOrKey) throws CacheException;

	public boolean isLightConnection();

	//Information and settings
	public ObjectServerInfo getServerInfo();
	public String getConnectionString() throws CacheException;
	public int getNumberOfOpenObjects();
	public int getNumberOfServerCalls(int profile) throws CacheException;
	public Map getSentMessages(int profile);
	public long getServerTime(int profile) throws CacheException;
	public void setProfileOn(int profile) throws CacheException;
	public void setProfileOff(int profile) throws CacheException;
	public void resetProfile(int profile) throws CacheException;
	public boolean getDefaultLockMode();
	public void setDefaultLockMode(boolean lock);
	public void setClassLoader(ClassLoader loader);
	public void setConsoleOutput(PrintStream out) throws CacheException;
	public DatabaseUtilities utilities() throws CacheException;
}
