/*
 * Implements the object manager over a database handle, opening records as server objects or
 * detached POJOs and saving POJOs back through either a per-object attach path or batched bulk
 * feeds. Single saves, inserts and updates try a quick pojo-backed save on light connections, and
 * otherwise fall back to an implicit transaction that resolves the object graph or attaches and
 * saves the object. Collections go through saveCollectionNoLock, which sorts objects into create,
 * update and save-by-key batches per class and hands them to flushCollection. Optional refresh
 * passes then copy ids, versions or full state back into the POJOs. Transaction state is shared by
 * all paths, and a transaction counter lets public methods tell whether a nested call has already
 * committed.
 */
package com.privitec.runtime;

import com.selberix.cache.CacheObject;
import com.selberix.cache.LazyList;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.cache.quick.LightDatabase;
import com.selberix.cache.quick.QuickBulkInsertWorker;
import com.selberix.cache.quick.QuickDatabase;
import com.selberix.cache.quick.QuickPersistentObject;
import com.selberix.cache.quick.TableBasedClass;
import com.selberix.cache.quick.ThirdPartyDatabase;
import com.selberix.classes.CacheRootObject;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.Persistent;
import com.selberix.classes.XSQL.DSI.JPAQuery;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Logger;
import com.selberix.objects.ObjectServerInfo;
import com.selberix.objects.POJOIterator;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.privitec.Adaptor;
import com.privitec.ApplicationContext;
import com.privitec.MapFactory;
import com.privitec.ObjectManager;
import com.privitec.ObjectManagerFactory;
import com.privitec.Settings;
import com.privitec.Utilities;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

/**
 * This class represents the implementation of the
 * ObjectManager interface.  The primary purpose
 * of implementations of the ObjectManager interface is to allow JalapenoObjects
 * to query the database and access persistent states. 
 */
public class CacheObjectManager extends ProxyManager implements ObjectManager
{
	
	/**
	 * Save flag bits are tested with the helpers below; resolveObjectGraph combines them, for
	 * example 0x100 | 1 = 0x101 asks for a limited refresh of required properties only.
	 */
	private final static int SAVE_FLAG_LIMITED_REFRESH = 0x100;
	private final static int SAVE_FLAG_NO_REFRESH = 0x200;
	private final static int SAVE_FLAG_1_REFRESH = 0x400;
	private final static int SAVE_FLAG_SAVE_REQ_PROPS_ONLY = 1;
	
	/**
	 * Not read anywhere in this class.
	 */
	private final static boolean NO_USE_SPK_FEED = false;

	
	/**
	 * Passed to every detach, POJOIterator, copyTo and refreshAll call, so it decides whether
	 * detached results may hold proxies.
	 */
	private boolean mAllowProxy = true;
	private Settings mSettings;
	/**
	 * True while the manager owns a transaction it started itself, or one that the server
	 * restarted after an optimized commit; isInTransaction reports false in that state.
	 */
	private boolean mInImplicitTransaction = false;
	private CachePOJOUtilities mUtilities;
	/**
	 * Set by determineTransactionOptimization; when true on a light connection, commit restarts
	 * the transaction instead of ending it.
	 */
	private boolean mOptimizeTransactions = true;
	/**
	 * Passed to transactionLevel, and in startTransaction it triggers a dummy stored-procedure
	 * call on light connections without an open full database.
	 */
	private boolean mQueryServerTMode = false;
	/**
	 * Both sys lists are reused across bulk feeds: mWire carries the row count followed by the
	 * stuffed rows, and mTmpSysList collects the rows of one batch.
	 */
	private Object mWire;
	private Object mTmpSysList;
	/**
	 * Set only through closeConnectionOnClose, and closed by close() after the database handle.
	 */
	private Connection mConnectionToClose;
	private DataSource mDataSource;
	private MapFactory mMapFactory;
	/**
	 * Values above 1 make the bulk feeds call doConcurrently instead of doIt; it can be overridden
	 * by a system property.
	 */
	private int mConcurrency = 2;
	/**
	 * A negative value means unset; refetchAfterSave treats both -1 and 16 as refetch-after-save,
	 * and resolveObjectGraph sets it to 16 temporarily.
	 */
	private int mSavePolicy = -1;

	private PopulateUtils mPopulateUtils;
	
	/**
	 * Incremented by every commit and rollback; public save, insert, update and delete record it
	 * first, and commit only if it is unchanged and no nested call has already finished the
	 * implicit transaction.
	 */
	private long mTransactionCount = 0;
	
/**
 * Constructor for the ObjectManager.  Opens a light connection for Cache URLs,
 * otherwise a connection to a third-party database via JDBC. 
 * 
 * @param       url URL used to connect to the database
 * @param       username of the user for the database via this Manager
 * @param       password for the user
 * @exception CacheException if a database error occurs       
 */
public CacheObjectManager(String url, String username, String password, Settings settings) throws CacheException
{
	// URLs with this prefix go straight to a light database; any other URL opens a plain JDBC
	// connection that is wrapped and closed together with this manager.
	if(url.startsWith("jdbc:Cache://")){
		mDB = CacheDatabase.getLightDatabase(url, username, password);
	}
	else{
		try{
			java.sql.Connection c = DriverManager.getConnection(url,username,password);
			mDB = CacheDatabase.getLightDatabase(c);
			closeConnectionOnClose(c);
		}
		catch (SQLException e) {
			// The SQLException is wrapped so callers only deal with CacheException, and the URL is
			// put in the message.
			throw new CacheException(e, "Error initializing connection to Third-Party database: "+url);
		}
	}
	// setUp needs mDB assigned, because it may load settings from the database.
	setUp(settings);
}


/**
 * Constructor for the ObjectManager.  This constructor opens the database
 * at the server URL in the given mode. 
 * 
 * @param       url URL used to connect to the database
 * @param       username of the user for the database via this Manager
 * @param       password for the user
 * @param       mode: "full" or "light" or null
 * @exception CacheException if a database error occurs       
 */
public CacheObjectManager(String url, String username, String password, String mode) throws CacheException
{
	// Mode matching ignores case, null means light, and any other text fails before a database is
	// opened.
	if("full".equalsIgnoreCase(mode))
		mDB = CacheDatabase.getDatabase(url, username, password);
	else if(mode == null || "light".equalsIgnoreCase(mode))
		mDB = CacheDatabase.getLightDatabase(url, username, password);
	else
		throw new IllegalArgumentException("Unknown connection mode: "+mode);
	// With null settings, setUp builds InstanceSettings from the full database's configuration.
	setUp(null);

}

/**
 * Constructor for the ObjectManager.  This constructor opens the database
 * using passed in connection. It is assumed that connection was opened using JDBC 
 * 
 * @param       connection connection
 * @exception CacheException if a database error occurs       
 */
public CacheObjectManager(Connection connection, Settings settings) throws CacheException
{
	// Delegates in light mode and leaves the caller's connection open when this manager closes.
	this(connection, null, false, settings);

}

/**
 * Constructor for the ObjectManager.  This constructor opens the database
 * using passed in connection in the given mode. 
 * It is assumed that connection was opened using JDBC 
 * 
 * @param       connection connection
 * @param       mode
 * @param       closeConnectionOnClose
 * @exception CacheException if a database error occurs       
 */
public CacheObjectManager(Connection connection, String mode, boolean closeConnectionOnClose, Settings settings) throws CacheException
{
	if("full".equalsIgnoreCase(mode))
		mDB = CacheDatabase.getDatabase(connection);
	else if(mode == null || "light".equalsIgnoreCase(mode))
		mDB = CacheDatabase.getLightDatabase(connection);
	else
		throw new IllegalArgumentException("Unknown connection mode: "+mode);
	
	// Registering the connection ties its lifetime to close(); otherwise the caller still owns it.
	if(closeConnectionOnClose)
		closeConnectionOnClose(connection);
	setUp(settings);
}
	


/**
 * Wraps an already opened database and loads instance settings from its configuration.
 */
public CacheObjectManager(Database db)
{
	mDB = db;
	setUp(null);
}

/**
 * Each helper masks a single flag bit; for example flags 0x101 make limitedRefresh and
 * saveReqPropsOnly true and noRefresh false.
 */
private static boolean limitedRefresh(int flags){
	return (flags & SAVE_FLAG_LIMITED_REFRESH) == SAVE_FLAG_LIMITED_REFRESH;
}

private static boolean oneLevelRefresh(int flags){
	return (flags & SAVE_FLAG_1_REFRESH) == SAVE_FLAG_1_REFRESH;
}

private static boolean noRefresh(int flags){
	return (flags & SAVE_FLAG_NO_REFRESH) == SAVE_FLAG_NO_REFRESH;
}

private static boolean saveReqPropsOnly(int flags){
	return (flags & SAVE_FLAG_SAVE_REQ_PROPS_ONLY) == SAVE_FLAG_SAVE_REQ_PROPS_ONLY;
}

	/**
	 * Returns information about the connected server.
	 */
	public ObjectServerInfo getServerInfo()
	{
		if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");			
		return mDB.getServerInfo();
	}

public void setProfileOn(int i) throws CacheException{
	mDB.setProfileOn(i);
}

public void setProfileOff(int i) throws CacheException{
	mDB.setProfileOff(i);
}

public void resetProfile(int i) throws CacheException{
	mDB.resetProfile(i);
}

public int getNumberOfServerCalls(int profile) throws CacheException{
	return mDB.getNumberOfServerCalls(profile);
}

public Map getSentMeesages(int profile) {
	return mDB.getSentMessages(profile);
}

public long getServerTime(int profile) throws CacheException{
	return mDB.getServerTime(profile);
}

    /**
     * Runs at the end of every constructor: unloaded shared settings are loaded from the database
     * first, then system properties are read, then the instance settings are built.
     */
    private final void setUp(Settings settings){
	
	if(settings != null && !settings.isLoaded()) {
		settings.loadFromConfig((SysDatabase)mDB);
            // The object factory is configured again after settings load, since its configuration
            // depends on them.
            manager().getObjectFactory().configure();
        }
	
	determineTransactionOptimization();
	determineConcurrency();
	
	if(settings == null) {
		mSettings = new InstanceSettings(this);
		// Without caller settings the configuration comes from the full database; getFDBNoEx
		// yields null when that database cannot be obtained.
		mSettings.loadFromConfig(getFDBNoEx());
            manager().getObjectFactory().configure();
            // Returns early, so in this case the default lock mode is not copied onto mDB.
            return;
        }
	
	// Only caller-supplied settings set the database's default lock mode.
	mDB.setDefaultLockMode(settings.getDefaultLockMode());
	mSettings = new InstanceSettings(this,settings);
}

/**
 * Reads the concurrency level from the system properties, if set.
 */
private void determineConcurrency()
{
    String prop = "com.privitec.om.concurrency";
    String policy = System.getProperty(prop);
    if(policy == null) return;
    
    // Integer.parseInt throws NumberFormatException for non-numeric values, so a bad property
    // makes construction fail.
    mConcurrency = Integer.parseInt(policy);
}

/**
 * Reads the transaction optimization policy from the system properties, if set.
 */
private void determineTransactionOptimization()
{
    String prop = "com.privitec.transaction.optimization";
    String policy = System.getProperty(prop);
    if(policy == null) return;
    
    // ENABLE and DISABLE turn commit optimization on or off without querying the server; ASSERT
    // disables optimization and makes transaction checks query the server. Any other value throws.
    if("ENABLE".equalsIgnoreCase(policy)){
        mQueryServerTMode = false;
        mOptimizeTransactions = true;
    }
    else if("DISABLE".equalsIgnoreCase(policy)){
        mQueryServerTMode = false;
        mOptimizeTransactions = false;
    }
    else if("ASSERT".equalsIgnoreCase(policy)){
        mQueryServerTMode = true;
        mOptimizeTransactions = false;
    }
    else throw new IllegalArgumentException("Invalid value for System Property "+prop+": "+policy);
}

/**
 * Describes both flags as text; the defaults give "OPTIMIZE | DO NOT QUERY SERVER" and ASSERT
 * gives "DISABLE OPTIMIZATION | QUERY SERVER".
 */
public String getTransactionOptimization(){
    String ret;
    if(mOptimizeTransactions) ret = "OPTIMIZE";
    else ret = "DISABLE OPTIMIZATION";
    
    if(mQueryServerTMode) ret += " | QUERY SERVER";
    else ret += " | DO NOT QUERY SERVER";
    
    return ret;
}

/**
 * Returns true if this ObjectManager layer implementation can access this database 
 *  
 * @param connection
 * @return boolean 
 */
	public static boolean accepts(Connection connection)
	{
	 // The connection is accepted when JDBCAdapter can unwrap a Cache connection from it; a
	 // CacheServerException during unwrapping counts as not accepted.
	 try{
		Connection cacheConnection = JDBCAdapter.getCacheConnection (connection);
		return cacheConnection != null;
	 } 
	 catch ( CacheServerException x ) {
	 }
		return false;
	}


    /**
	 * Declares start of a transaction.
	 * 
     * @exception CacheException if a database error occurs
     */
    public synchronized void startTransaction() throws CacheException
	{
    	// An explicit start always clears the implicit state, so a transaction left open by an
    	// optimized commit becomes the caller's transaction.
    	mInImplicitTransaction = false;
    	if(isDbInTransaction()){
    		// On a light connection an already running transaction, such as one restarted by
    		// commit, is adopted without error.
    		if(mDB.isLightConnection())
    			return;
    		throw new CacheException("Already in transaction.");
    	}
    	
    	mDB.transactionStart();
    	manager().setInTransaction(true);
    	
    	// Light connections also start a transaction on the full database when one is open;
    	// otherwise, in query-server mode, a dummy stored procedure is run.
    	if(mDB.isLightConnection()) {
            Database fdb = getFDBNoEx();
            if(fdb != null && fdb.isOpen()) fdb.transactionStart();
            else if(mQueryServerTMode) ((LightDatabase)mDB).runDummySP();
        }
	}

    
    /**
     * Commits the current transaction, flushing in-memory changes first.
	 * 
     * @exception Exception
     */
    public synchronized void commit() throws Exception
	{
    	commit(true);
	}

    
    /**
     * With flush true, dirty cached objects are saved before the commit and refreshed or purged
     * after it; the counter increment lets callers see that this commit happened.
     */
    public synchronized void commit(boolean flush) throws Exception
    {
        mTransactionCount++;
        boolean flushed = false;
        if(isDbInTransaction()){
            // Implicit transactions are never flushed here, because their saves already went to
            // the database.
            if((!mInImplicitTransaction) && flush){
                flushWithoutRefresh();
                flushed = true;
            }
            // On light connections with optimization, the server commits and opens a new
            // transaction at once, and the manager marks it implicit so later saves reuse it.
            if(mDB.isLightConnection() && mOptimizeTransactions) {
                ((LightDatabase)mDB).transactionCommitAndRestart();
                mInImplicitTransaction = true;
            }
            else{
                mInImplicitTransaction = false;
                mDB.transactionCommit();
            }
            // The refresh runs after the commit so that reloaded state reflects what was
            // committed, and the finally block clears the manager's transaction flag even if the
            // refresh fails.
            try{
                if(flushed)
                    refreshAfterFlush();
            }
            finally{
                manager().setInTransaction(false);
            }
            return;
        }

        // Committing without a database transaction clears the implicit flag and then throws.
        mInImplicitTransaction = false;
        throw new CacheException("Not in transaction.");
    }


    /**
	 * Aborts a transaction by reverting all changes made since the start of the transaction.
     * Refreshes loaded objects from the database.
     * 
     * @exception Exception
     */
    public synchronized void rollback() throws Exception
    {
        // After the database rollback, refreshAll reloads cached objects so in-memory state
        // matches the database again.
        mTransactionCount++;
        mInImplicitTransaction = false;
        if(isDbInTransaction()){
            mDB.transactionRollback();
            try{
                refreshAll(mAllowProxy);
            }
            finally{
                manager().setInTransaction(false);
            }
            return;
        }
        throw new CacheException("Not in transaction.");
    }


    /**
    * Checks status of transaction.
     * 
    * @return boolean
     *
     */
    public boolean isInTransaction() throws CacheException
	{
		// An implicit transaction is hidden from callers, so they see false even while the
		// database level is above zero.
		if(mInImplicitTransaction)
			return false;
        return isDbInTransaction();	
	}
    
    /**
     * The level comes from the server only in query-server mode; any level above zero counts as a
     * transaction.
     */
    private boolean isDbInTransaction() throws CacheException{
        return mDB.transactionLevel(mQueryServerTMode) > 0;
    }


    /**
     * Starts a transaction only when none is active and marks it implicit; if an implicit one is
     * already open, only the manager's in-transaction flag is raised again.
     */
    protected void startImplicitTransaction() throws CacheException
    {
    	if(!mInImplicitTransaction){
    		if(!isDbInTransaction()){
    			startTransaction();
    			mInImplicitTransaction = true;
    		}
    	}
    	else
       		manager().setInTransaction(true);
    }
    
    protected boolean isInImplicitTransaction(){
    	return mInImplicitTransaction;
    }


	public void setAdaptor(Adaptor adaptor){
		manager().getObjectFactory().setAdaptor(adaptor);
	}

    public boolean removeAdaptor(Adaptor adaptor){
        return manager().getObjectFactory().removeAdaptor(adaptor);
    }
    
    public void removeAllAdaptors(){
        manager().getObjectFactory().removeAllAdaptors();
    }
	
/**
 * A non-light or closed handle reports 0, which the batching loops treat as no batch limit.
 */
public int getMaxBatchSize(){
	if(mDB != null && mDB.isLightConnection())
		return ((LightDatabase)mDB).getMaxBatchSize();
	return 0;
}

public int getConcurrency(){
	return mConcurrency;
}

public void setConcurrency(int concurrency) {
    mConcurrency = concurrency;
}

/**
 * Ignored unless the connection is light, because only LightDatabase keeps a batch size.
 */
public void setMaxBatchSize(int maxBatchSize){
	if(mDB != null && mDB.isLightConnection())
		((LightDatabase)mDB).setMaxBatchSize(maxBatchSize);
}


/**
 * Opens object using the specified ID.  Returned object contains persistent
 * state identified by the ID. Method <c>setFetchPolicy</c> allows to set a preload fetch plan.
 * <p>
 * <strong>IMPORTANT!</strong>
 * Detaches object using current <c>allowProxy</c> flag.
 * 
 * @param clazz    the class of the object to be opened.
 * @param id Id of the object to be opened
 * @return the object
 * @throws Exception
 */
public <T> T openById(Class<T> clazz, Object id) throws Exception
{
	// Each open method fails once close() has set mDB to null.
	if(mDB == null)
		throw new IllegalStateException("Object Manager is Closed.");			
    
    // Lets the detached-objects manager check its memory before more objects are loaded.
    checkMemory();
    
	CacheClass cls = findImplementation(clazz);
	Id realId = PojoOperations.toId(id);
	
	DetachedObjectsManager manager = manager();
	CacheRootObject impl;
	// Opening and detaching both lock the manager, because they read and change its object
	// mappings.
	synchronized(manager){
	    impl = (CacheRootObject) cls.openObject(realId);
	}
	
	// When the caller asks for an ObjectHandle type or an interface, the server object is returned
	// without detaching.
	if(ObjectHandle.class.isAssignableFrom(clazz) || clazz.isInterface()){
		return (T)impl;
	}	

	Object o;
	synchronized(manager){
	    o = impl.detach(mAllowProxy);
	}
	return (T)o;
}

/**
 * Opens object using a primary/candidate key. Returned object contains the persistent
 * state identified by the key/ID. Method <c>setFetchPolicy</c> allows to set a preload fetch plan.
 * <p>
 * <strong>IMPORTANT!</strong>
 * Detaches object using current <c>allowProxy</c> flag.
 * 
 * @param clazz    the class of the object to be opened.
 * @param primaryKey Primary key/ID of the object to be opened
 * @return the object
 * @throws Exception
 */
public <T> T openByPrimaryKey(Class<T> clazz, Object primaryKey) throws Exception
{
	if(mDB == null)
		throw new IllegalStateException("Object Manager is Closed.");

	checkMemory();
	
	CacheClass cls = findImplementation(clazz);
	
	CandidateKey key;
	// A CandidateKey is used as is; an array fills the best candidate key position by position
	// with each element's toString(), so {"ACME", 42} sets parts "ACME" and "42"; any other value
	// is parsed from its string form.
	if(primaryKey instanceof CandidateKey){
		key = (CandidateKey)primaryKey;		
	}
	else if(primaryKey.getClass().isArray()){
		key = cls.createBestCandidateKey();
		int len = Array.getLength(primaryKey);
		for(int i = 0; i < len; i++){
			key.set(i, Array.get(primaryKey, i).toString());
		}
	}
	else 
		key = parseKeyString(cls, primaryKey.toString());
	
	DetachedObjectsManager manager = manager();
	CacheRootObject impl;
	synchronized(manager){
	    impl = (CacheRootObject) cls.openByKey(key);
	}
	// In debug mode a key rebuilt from the opened object must equal the requested key, otherwise a
	// SystemError is thrown.
	if(Logger.debugOn()) {
		CandidateKey key2 = new CandidateKey(key.getMetadata());
		key2.setFromObject(impl);
		if(!key.equals(key2)) {
			throw new SystemError("Open by Primary Key returned wrong object: " + key + ": " + key2);
		}
	}
	if(ObjectHandle.class.isAssignableFrom(clazz) || clazz.isInterface()) 
		return (T)impl;
	
	Object o;
	synchronized(manager){
		o = impl.detach(mAllowProxy);
	}
	return (T)o;
}

/**
 * Opens an iterator over Java Objects (POJOs) that fulfill sqlQuery.
 * Query may contain parameter markers. Values of the parameters are defined by 
 * parameters in order of definition.
 * 
 * <p>
 * <strong>IMPORTANT!</strong>
 * 
 * Iterated objects are detached using current <c>allowProxy</c> flag.
 * 
 * Method <c>setFetchPolicy</c> allows setting a preload fetch plan.
 * 
 * @param clazz    the class of the object to be opened.
 * @param sqlQuery a query
 * @param args parameter values
 * @return Iterator
 * @throws Exception
 */
public <T> Iterator<T> openByQuery(Class<T> clazz, String sqlQuery, Object[] args) throws Exception
{
	if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");			
    
    checkMemory();
    
	CacheClass cls = findImplementation(clazz);

	DetachedObjectsManager manager = manager();
	Iterator it;
	synchronized(manager){
	    it = mDB.openByQuery(cls.getName(), sqlQuery, args);
	}
	
	// Native query results are returned directly for handles and interfaces; otherwise
	// POJOIterator detaches each row with mAllowProxy.
	if(ObjectHandle.class.isAssignableFrom(clazz) || clazz.isInterface())
		return it;

	return (Iterator<T>)new POJOIterator(it, mAllowProxy);
}


    /**
     * The returned Iterable always hands out the same iterator, so its results can be traversed
     * only once.
     */
    public <T> Iterable<T> getByQuery(Class<T> clazz,
			String sqlCondition, Object... args)
        throws Exception
    {
        final Iterator<T> iterator = openByQuery(clazz, sqlCondition, args);
        return new Iterable<T>(){

			@Override
			public Iterator<T> iterator() {
				return iterator;
			}};
    }	

/**
 * Opens an iterator over projections for complex (multiple projections) queries.
 * 
 * Query may contain parameter markers. Values of the parameters are defined by 
 * parameters in order of definition.
 * 
 * @param sqlQuery a query
 * @param args parameter values
 * @return Iterator
 * @throws Exception
 */
public Iterator openByQuery(String sqlQuery, Object[] args) throws Exception
{
	if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");			
    
    checkMemory();
    
	Iterator it = mDB.openByQuery(sqlQuery, args);
	return new POJOIterator(it, mAllowProxy);
}

/**
 * With returnNativeProjections true, rows come back without being wrapped in POJOIterator.
 */
public Iterator openByQuery(String sqlQuery, Object[] args, boolean returnNativeProjections) throws Exception
{
	if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");			
    
    checkMemory();
    
	Iterator it = mDB.openByQuery(sqlQuery, args);
	
	if(returnNativeProjections)
		return it;
	
	return new POJOIterator(it, mAllowProxy);
}
/**
 * Instruct OM to close passed in JDBC connection upon it's own close.
 *  
 * @param connection
 */
protected void closeConnectionOnClose(Connection connection){
	mConnectionToClose = connection;
}
	
    /**
     * Closes all open database connections at this ObjectManager and, if requested,
     * the passed in JDBC connection.
     * 
     * @exception Exception
     */
    public void close() throws Exception
	{
    	// A second close throws IllegalStateException, because mDB is null after the first one.
    	if(mDB == null)
    		throw new IllegalStateException("Object Manager is already closed.");

    	DetachedObjectsManager manager = manager();
    	synchronized(manager){
			Database fdb = getFDBNoEx();
    		// The full database is closed separately only when it is a different object from mDB,
    		// so a shared handle is not closed twice.
    		if(fdb != null && fdb != mDB){
    	    	if(fdb.isOpen()) fdb.close();
    			fdb = null;
    		}
			// Open objects are closed before the database itself; the JDBC connection is closed
			// last because the database was built on it.
			mDB.closeAllObjects();
    		mDB.close();
    		mDB = null;

    		if(mConnectionToClose != null)
				mConnectionToClose.close();
    	}
	}

	
	public boolean isOpen() throws Exception
	{
        if(mDB == null)
            return false;
        
     	return mDB.isOpen();
	}

	public Utilities utilities()
	{
		// Created on first use and reused after that.
		if(mUtilities == null){
			mUtilities = new CachePOJOUtilities(this);
		}
		return mUtilities;
	}

    /**
     * Deletes object matching 'id' from the database. 
     *  
     * @param clazz class of the POJO
	 * @param id primary key/id
     * @throws Exception 
     */
	public void removeFromDatabase(Class clazz, Serializable id) throws Exception{

		if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");			
	    
		// Records the counter and implicit state before deleting, so commit(false) runs only if
		// the delete did not already commit or roll back.
		long tCount = mTransactionCount;
		boolean commitRequired = implicitCommitMightBeRequired();
    	CacheClass cls = findImplementation(clazz);
		Id realId = PojoOperations.toId(id);
    	
    	cls.deleteObject(realId);
		if(mInImplicitTransaction && mTransactionCount == tCount && commitRequired)
			commit(false);
	}

	/**
	 * Delegates to the inherited removal and then ends an implicit transaction in the same way as
	 * the Serializable overload.
	 */
	public void removeFromDatabase(Class clazz, Object id) throws Exception {
		long tCount = mTransactionCount;
		boolean commitRequired = implicitCommitMightBeRequired();
		super.removeFromDatabase(clazz, id);
		if(mInImplicitTransaction && mTransactionCount == tCount && commitRequired)
			commit(false);
	}
    
	public Object getPrimaryKey(Object obj) throws Exception {
    	
    	if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");			

    	// A Persistent gives its own key; a handle that is not Persistent has no key; otherwise
    	// the key comes from a known proxy and then from the manager's POJO lookup.
    	if(obj instanceof Persistent){
    		Persistent p = (Persistent) obj;
    		return p.getBestCandidateKey();
    	}

    	if(obj instanceof ObjectHandle)
    		return null;
		
    	Persistent p = findProxy(obj, true);
    	if(p != null)
    		return p.getBestCandidateKey();

    	return manager().findPojoPrimaryKey(obj, null);
	}


    /**
     * Saves object to the DB, inserting or updating it as needed.
     *
     * @param obj the object to save, must be non-null
     * @param deep whether dependent objects are saved too
     * @throws Exception 
     */
	public Serializable save(Object obj, boolean deep) throws Exception {
		// Flags 0 and a null refresh map give the default refresh behaviour. When the private save
		// commits its own implicit transaction, the counter changes and the commit below is
		// skipped.
		checkMemory();
		long tCount = mTransactionCount;
		boolean commitRequired = implicitCommitMightBeRequired();
		Serializable id = save(obj, deep, 0, null);
		if(mInImplicitTransaction && mTransactionCount == tCount && commitRequired)
			commit(false);
		return id;
	}
	
	/**
	 * Checks for null before calling checkMemory on the manager.
	 */
	private void checkMemory(){
	    DetachedObjectsManager manager = manager();
	    if(manager != null) 
	    	manager().checkMemory();
	}
	
	/**
	 * Returns exactly mInImplicitTransaction at call time, which callers compare with the state
	 * after the operation.
	 */
	private boolean implicitCommitMightBeRequired(){
		if(mInImplicitTransaction)
			return true;
		return false;
	}
 
	/**
	 * Synchronized on this manager. Persistent objects save themselves, arrays are saved as lists,
	 * and classes with no mapping are saved as collections if they are collections or iterators.
	 */
	private synchronized Serializable save(Object obj, boolean deep, int flags, Map toRefresh) throws Exception {
		if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");			
    	
		DetachedObjectsManager manager = manager();
		if(obj instanceof Persistent) {
			Persistent p = (Persistent) obj;
			p.save();
			return p.getId();
		}

		// Unwraps an ObjectBackedMap so the wrapped object, not the map, is saved.
		obj = getDBObject(obj);
		CacheClass cacheClass = null;
		Class javaClass = obj.getClass();
		boolean collection = false;
		if(javaClass.isArray()){
			obj = Arrays.asList((Object[])obj);
			javaClass = List.class;
			collection = true;
		}
		else {
			try{
				cacheClass = findImplementation(javaClass);
			}
			catch (ClassNotFoundException e){
				// An unmapped class that is neither a Collection nor an Iterator rethrows the
				// ClassNotFoundException.
				if(Collection.class.isAssignableFrom(javaClass) ||
					Iterator.class.isAssignableFrom(javaClass))					
					collection = true;
				else throw e;
			} 
		}
		
		if(collection){
			// Collections return null because no single id applies.
			saveOrResolveCollection(obj, deep, false, false, 0, null);
			return null;
		}

		JalapenoHelperInterface h = manager().getObjectFactory().getHelper(cacheClass, getClassLoader());
        
        if(mDB.isLightConnection()) {
    		// An unswizzled shadow is not written; when the class keeps an id field, the stored id
    		// is returned.
    		if(ObjectFactory.isUnswizzledShadow(obj)){
                if(h.hasIdPlaceholder())
                	return h.getPojoId(obj);	            			
    		}
    		else if(h.eligibleForQuickSave(obj, this, deep, saveReqPropsOnly(flags))){
    			// The quick save locks the manager and the database, reuses the server cache's
    			// open proxy for the id if there is one, and points it at this POJO before saving.
    			synchronized(manager){
                    synchronized(mDB){
                        CacheObject proxy = null;
                        Serializable id;
                        if(h.hasIdPlaceholder())
                        	id = h.getPojoId(obj);
                        else id = getId(obj);
                        if(id != null){
                            proxy = ((LightDatabase)mDB).getProxyFromCache(cacheClass, id.toString());
                            if(proxy != null && !proxy.isClosed()){
                                proxy.setPojo(obj);
                            }
                        }        		
          		    	return doQuickSave(obj, cacheClass, proxy, flags);
                    }
    			}
    		}
        }

       	// The slow paths run in an implicit transaction unless one is already open; a transaction
       	// started here is committed on success or rolled back on failure.
       	startImplicitTransaction();
		try{
			Serializable newId;
			if(ObjectFactory.isUnswizzledShadow(obj)){
				Persistent p = attachInternal(obj, deep, null, true, saveReqPropsOnly(flags));
	        	newId = p.getId();
	        }
			else if(deep && flags == 0 && mDB.isLightConnection()){
				synchronized(mDB){
		        	newId = resolveObjectGraph(obj);										
				}
			}
			else
				newId = doClassicSave(obj, deep, flags, toRefresh);
			if(mInImplicitTransaction)
				commit();
			return newId;
		}
		catch(Exception x){
			// A failed rollback prints the original exception and throws the rollback exception;
			// otherwise the original exception is rethrown.
			if(mInImplicitTransaction){
				try{
				    synchronized(manager){
				        rollback();
				    }
				}
				catch(Exception e){
					System.err.println("Transaction rollback failed.");
					System.err.println("Rollback cause:");
					x.printStackTrace(System.err);
					throw e;
				}
			}
			throw x;
		}

	}

/**
 * Attaches the POJO, saves the Persistent, then either defers the refresh into toRefresh, writes
 * back only id and version, copies fresh state into the POJO, or purges the pair from the manager.
 */
private Serializable doClassicSave(Object obj, boolean deep, int flags, Map toRefresh) throws Exception
{
    DetachedObjectsManager manager = manager();
    Persistent p = attachInternal(obj, deep, null, true, saveReqPropsOnly(flags));
	Serializable newId = p.getId();
    
    synchronized(manager){
	   p.save(deep);
	}
	newId = p.getId();
	
	// With no-refresh, the POJO-to-Persistent pair is stored so the caller can refresh many
	// objects in one pass later.
	if(noRefresh(flags)){
		if(toRefresh != null)
			toRefresh.put(obj, p);
	}
	else if(limitedRefresh(flags)){
		doLimitedRefresh(p, obj);
	}
	else if(refetchAfterSave()){
		// Proxies are not copied into; a proxy that is not an unswizzled shadow is unswizzled so
		// it reloads on next access.
		if(ObjectFactory.isProxy(obj)){
			if(!ObjectFactory.isUnswizzledShadow(obj)){
				ObjectFactory.unswizzle(obj);
			}
		}
		else p.copyTo(obj, newMap(), allowProxy());
	}
	else 
		manager().purge(obj, p);
	return newId;
}


/**
 * Saves under the database lock and then lets the light database check its bulk inserter.
 */
private void saveCollection(Object x, boolean deep, boolean createAll, boolean updateAll, int flags, Map toRefresh) throws Exception
{
    synchronized(mDB){
	    saveCollectionNoLock(x, deep, createAll, updateAll, flags, toRefresh, null);
	    if(mDB.isLightConnection())
	    	((LightDatabase)mDB).checkBulkInserter();
    }
}

/**
 * Deep collection saves go through the dependency resolver so referenced objects are saved in
 * order; other collections are batched directly.
 */
private void saveOrResolveCollection(Object x, boolean deep, boolean createAll, boolean updateAll, int flags, Map toRefresh) throws Exception
{
    synchronized(mDB){
    	if(deep && x instanceof Collection){
    		resolveObjectGraph( (Collection) x, createAll);
    	}
		else{
		    saveCollectionNoLock(x, deep, createAll, updateAll, flags, toRefresh, null);
		}
	    if(mDB.isLightConnection())
	    	((LightDatabase)mDB).checkBulkInserter();
    }
}


/**
 * Batches a collection or iterator on a light connection. Objects are grouped per class into
 * creates, updates and key-based saves, each flushed when the class changes, when the batch limit
 * is reached, and at the end. Children and deep objects are saved one at a time. Proxies locked
 * here are unlocked only when this call created lockedObjects.
 */
private void saveCollectionNoLock(Object x, boolean deep, boolean createAll, boolean updateAll, int flags, Map refreshMap, Set lockedObjects) throws Exception
{
    int nAlternations = 0;
    boolean unlock = true;
    
    if(lockedObjects == null)
        lockedObjects = new HashSet();
    else unlock = false; 
    
    // A collection sizes the batch lists from its length; a plain iterator uses 200 as the
    // starting capacity.
    int size = 200;
    int maxBatchSize = getMaxBatchSize();
    if(x instanceof Collection){
		Collection c = (Collection) x;
		size = c.size();
		x = c.iterator(); 
    }
    Iterator it = (Iterator) x;
    // Non-light connections have no bulk path, so each element is inserted, updated or saved on
    // its own.
    if(!mDB.isLightConnection()){
    	while(it.hasNext()){
    		if(createAll)
    			insert(it.next(), deep);
    		else if(updateAll)
    			update(it.next(), deep);
    		else save(it.next(), deep);
    	}
    	return;
    }

	CacheClass currentClass = null;
	JalapenoHelperInterface h = null;
	Collection toCreate = null;
	Collection toUpdate = null;
	Map toSave = null;
	// Insert-only runs need no update list and update-only runs need no create list.
	if(!updateAll)
		toCreate = new ArrayList(size);
	if(!createAll)
		toUpdate = new ArrayList(size);
	    	
	// A refresh map is kept only when objects will be refreshed later; otherwise it is set to
	// null, even if the caller passed one.
	if(limitedRefresh(flags) || refetchAfterSave()){	    	
		if(refreshMap == null)
	    	refreshMap = new HashMap(size);
	}
	else
		refreshMap = null;
	
	int bs = 1;
    
	while(it.hasNext()) {
		Object obj = it.next();
    	        	    	        	    
		obj = getDBObject(obj);
	    // Shadows are skipped unless everything is being created, since they hold no loaded state
	    // to write.
	    if(!createAll && ObjectFactory.isUnswizzledShadow(obj))
	    	continue;
	    
	    bs++;
	    CacheClass cacheClass = findImplementation(obj.getClass());
	    if(currentClass == null){
	    	currentClass = cacheClass;
	        h = manager().getObjectFactory().getHelper(cacheClass, getClassLoader());
	    }
		else if(!currentClass.equals(cacheClass)){
        	nAlternations++;
			flushCollection(currentClass.getName(), toCreate, toUpdate, toSave, saveReqPropsOnly(flags));
			currentClass = cacheClass;
	        h = manager().getObjectFactory().getHelper(cacheClass, getClassLoader());
		}
		else if(maxBatchSize > 0 && bs >= maxBatchSize){
			flushCollection(currentClass.getName(), toCreate, toUpdate, toSave, saveReqPropsOnly(flags));
			bs = 0;
		}
		
		boolean create = createAll;
		Serializable id = null;
		CandidateKey key = null;
		// Decides between create and update: an id field that is null means create; otherwise, for
		// keyed classes, the id comes from memory, or from a server lookup by candidate key. When
		// neither yields an id, the object goes to key-based save or attach.
		if(!create){	
			if(h.hasIdPlaceholder()){
				id = h.getPojoId(obj);
				if(id == null)
					create = true;
			}
			else if(cacheClass.getBestCandidateKey() != null){
        		id = manager().findIdInMemory(obj);
				if(id == null){
					key = (CandidateKey) h.getPrimaryKey(obj);
					if(key == null)
						key = (CandidateKey) getPrimaryKey(obj);
	        		id = (Serializable)((LightDatabase)mDB).existsByKey(null, key, false);
				}
			}
		}

	    boolean isChild = cacheClass.isChild();
	    boolean requiredPropsOnly = saveReqPropsOnly(flags);
	    // Child classes never use the quick path, and each helper decides whether a POJO
	    // qualifies.
	    if(!isChild && h.eligibleForQuickSave(obj, this, deep, requiredPropsOnly)){
	    	CacheObject proxy = null;
	    	if(create){
	    		if(toCreate == null)
	    			toCreate = new ArrayList(size);
	            // When a refresh or required-properties save follows, a pojo-backed proxy is
	            // queued so it can be mapped back to the POJO; otherwise the raw POJO is queued
	            // for the simple insert feed.
	            if(refetchAfterSave() || requiredPropsOnly){
	            	proxy = QuickPersistentObject.createPojoBackedObject((TableBasedClass)cacheClass, obj, null);
		    		toCreate.add(proxy);
		            if(refreshMap != null)
		            	refreshMap.put(obj, proxy);
	            }
	            else toCreate.add(obj);
	    		continue;
	    	}
			if(id != null){
	            proxy = ((LightDatabase)mDB).getProxyFromCache(cacheClass, id.toString());
	    	    if(proxy != null){
				    // Locks the cached proxy and checks again that it is still open;
				    // lockedObjects.add makes sure each proxy's count is raised only once.
				    synchronized(proxy){
				        if(proxy != null && !proxy.isClosed()){
				            proxy.setPojo(obj);
					        if(lockedObjects.add(proxy))
					            proxy.increaseCount();
					    }
				        else proxy = null;
				    }
    	    	}
				// When no usable cached proxy exists, a new pojo-backed proxy is built for the
				// update.
				if(proxy == null)
					proxy = QuickPersistentObject.createPojoBackedObject((TableBasedClass)cacheClass, obj);
	            toUpdate.add(proxy);
	            if(refreshMap != null)
	            	refreshMap.put(obj, proxy);
	    		continue;				
			}
			
			// Saving by key needs a QuickDatabase and a real primary key that is not the id key;
			// the batch map is keyed by CandidateKey so the server can insert or update each row.
			if(supportsPKSave()){
				if(classHasPK(cacheClass)){
					if(toSave == null)
						toSave = new HashMap();
					if(key == null)
						throw new SystemError("Key can not be null");
	            	if(refetchAfterSave() || requiredPropsOnly){
	            		proxy = QuickPersistentObject.createPojoBackedObject((TableBasedClass)cacheClass, obj);
	            		toSave.put(key, proxy);
	            		if(refreshMap != null)
	            			refreshMap.put(obj, proxy);
	            	}
	            	else toSave.put(key, obj);
					continue;
				}
	    	}
	    }
 
	    // Children are saved one by one; unless a limited refresh or required-only save applies,
	    // their refresh is deferred into refreshMap and the new id is written into the POJO.
	    if(isChild){
		    if(limitedRefresh(flags) || requiredPropsOnly){
		    	save(obj, deep, flags, null);
		    }
		    else{
			    id = save(obj, deep, SAVE_FLAG_NO_REFRESH, refreshMap);
                h.setPojoId(obj, id);
		    }
		    continue;
	    }
	    
		// Deep objects are saved separately with the save policy forced to 16, so they are
		// refetched after saving; the previous policy is restored even if the save fails.
		if(deep){
			int savePolicy = mSavePolicy;
			mSavePolicy = 16;
			try{
		    	if(createAll)
					insert(obj, deep);
				else if(updateAll)
					update(obj, deep);
				else save(obj, deep);
			}
			finally{
				mSavePolicy = savePolicy;
			}
			continue;
		}
	    
	    // Remaining objects are attached as Persistent and queued as creates when they have no id,
	    // otherwise as updates.
	    Persistent p = attachInternal(obj, deep, null, !updateAll, saveReqPropsOnly(flags));
	    if(p.getId() == null){
	    	if(toCreate == null)
	    		toCreate = new ArrayList(size);
	    	toCreate.add(p);
	    }
	    else{
	    	if(toUpdate == null)
	    		toUpdate = new ArrayList(size);
	    	toUpdate.add(p);
	    }
		if(refreshMap != null)
	    	refreshMap.put(obj, p);
 	}
	// The final flush runs only if something is still pending.
	if(!(toCreate == null || toCreate.isEmpty()) ||
			!( toUpdate == null || toUpdate.isEmpty()) ||
			!( toSave == null || toSave.isEmpty())){
		flushCollection(currentClass.getName(), toCreate, toUpdate, toSave, saveReqPropsOnly(flags));		
	}
	    // Refresh runs after every batch is flushed, so ids assigned by the server are visible.
	    if(!noRefresh(flags))
    	    refreshSavedCollection(refreshMap, flags);
		if(unlock)
	        unlockObjects(lockedObjects);
		if(Logger.debugOn())
			Logger.out.println("ObjectManager.saveCollection() alternated class: " + nAlternations + " times");
}

/**
 * Lowers the count of each proxy raised in saveCollectionNoLock; every element must be a
 * CacheObject.
 */
private static void unlockObjects(Collection lockedObjects) throws CacheException
{
    Iterator it = lockedObjects.iterator();
    while(it.hasNext()){
        CacheObject cobj = (CacheObject)it.next();
        cobj.decreaseCount();
    }
}

/**
 * True only for a best candidate key that exists, is not the id key and is a primary key.
 */
private static boolean classHasPK(CacheClass cacheClass) throws CacheException
{
	CandidateKeyInfo key = cacheClass.getBestCandidateKey();
	if(key == null) 
		return false;
	if(key.isIdKey()) 
		return false;
	if(!key.isPrimaryKey()) 
		return false;
	return true;
}


/**
 * Sends updates first, then creates, then key-based saves, and clears all three containers so the
 * caller can keep filling them for the next batch.
 */
private void flushCollection(String cName, Collection toCreate, Collection toUpdate, Map toSave, boolean requiredPropsOnly) throws Exception
{
	if(!(toUpdate == null || toUpdate.isEmpty()))
		((LightDatabase)mDB).saveObjects(cName, (Collection)toUpdate, true);
	if(!(toCreate == null || toCreate.isEmpty())){
        // Pojo-backed proxies are created through createObjects; raw POJOs go through the simple
        // insert feed, and key-based saves are split the same way.
        if(refetchAfterSave() || requiredPropsOnly)
        	((LightDatabase)mDB).createObjects(cName, (Collection)toCreate, requiredPropsOnly);
        else{
        	CacheClass cls = mDB.getCacheClass(cName);
        	insertSimpleFeed(cls, toCreate.iterator());
        }
	}
	if(!(toSave == null || toSave.isEmpty())) {    
        if(refetchAfterSave() || requiredPropsOnly)
        	((QuickDatabase)mDB).saveObjectsByPK(cName, toSave, requiredPropsOnly);
        else {
        	CacheClass cls = mDB.getCacheClass(cName);
        	saveSimpleFeedByPK(cls, toSave.entrySet().iterator());
        }
	}
	if(toCreate != null)
		toCreate.clear();
	if(toUpdate != null)
		toUpdate.clear();
	if(toSave != null)
		toSave.clear();
	return;
}

/**
 * Works in two passes over POJO-to-proxy entries. The first drops POJOs that are proxies, writes
 * back id and version for a limited refresh, and otherwise swaps each value for a registered
 * Persistent Java instance. The second copies state into each POJO. The map is always left empty.
 */
private void refreshSavedCollection(Map toRefresh, int flags) throws Exception
{
	if(toRefresh == null)
		return;
	
	ObjectCopierToPojo copier = createCopier();
	// The copier's preload depth is -1, or -2 when the one-level flag is set.
	int preloadDepth = -1;

	if(oneLevelRefresh(flags))
		preloadDepth = -2;
	
	Iterator entryIt = toRefresh.entrySet().iterator();
	while(entryIt.hasNext()){
		Map.Entry e = (Map.Entry)entryIt.next();
		Object obj = e.getKey();
		if(ObjectFactory.isProxy(obj)){
			entryIt.remove();
			continue;
		}
		Object proxy = e.getValue();
		if(limitedRefresh(flags)){
			doLimitedRefresh(proxy, obj);											
			continue;
		}    	
	    if(proxy instanceof CacheObject){
	    	synchronized(mDB){
		        CacheObject cobj = (CacheObject)proxy;
		        // When the server cache already holds an object for this reference, it replaces
		        // the batch proxy before the Java instance is created.
		        Object x = ((LightDatabase)mDB).isInCache(cobj.getZRef());
	            if(x != null && x instanceof CacheObject){
	            	cobj = (CacheObject)x;
	            }
		    	proxy = cobj.newJavaInstance(true);
		    }
	    }
	    manager().register((Persistent)proxy, obj);
		e.setValue(proxy);
	}
	
	// A limited refresh ends here, since only ids and versions were needed.
	if(limitedRefresh(flags)){
		toRefresh.clear();
		return;
	}
	
	Iterator copyIt = toRefresh.entrySet().iterator();
	while(copyIt.hasNext()){
		Map.Entry e = (Map.Entry)copyIt.next();
		Object obj = e.getKey();
		CacheRootObject proxy = (CacheRootObject)e.getValue();
		copier.copyTo(proxy, obj, preloadDepth);
		// The copier is reset after each root so that objects visited for one POJO are not reused
		// for the next.
		copier.reset();
	}
	toRefresh.clear();
}

/**
 * Registers the proxy with the POJO, writes the id into the POJO as a string, and copies the
 * version property when the class declares one; other fields stay untouched.
 */
private void doLimitedRefresh(Object proxy, Object pojo) throws Exception {
	CacheObject cobj;
	if(proxy instanceof CacheObject){
	    cobj = (CacheObject)proxy;
	}
	else{
		cobj = ((CacheRootObject)proxy).getProxy();
	}
	
	manager().register(cobj, pojo);
	JalapenoHelperInterface h = getHelper(pojo);
	Serializable id = cobj.getId();
	// A null id is written as null; any other id is converted with toString().
	if(id != null) id = id.toString();
	h.setPojoId(pojo, id);
	String vn = cobj.getCacheClass().getVersionPropertyName();
	if(vn != null){
		CacheField vf = cobj.getCacheClass().getField(vn);
		Object v = vf.get(cobj);
		h.setVersionProperty(pojo, v); 
	}
}

private ObjectCopierToPojo createCopier(){
	ClassLoader loader = ((SysDatabase)mDB).getClassLoader();
	return new ObjectCopierToPojo(manager(), allowProxy(), loader, newMap()); 
}


/**
 * Public entry point that maps a Java class to its cache class before streaming.
 */
public void insertSimpleFeed(Class javaClass, Iterator feed) throws Exception{
	CacheClass cls = findImplementation(javaClass);
	insertSimpleFeed(cls, feed);
}

private void insertSimpleFeed(CacheClass cls, Iterator feed) throws Exception{
    // The wire list is created once and then cleared for reuse before each feed; both feeds share
    // it.
    if(mWire == null)
    	mWire = SysListProxy.createSysList();
    else
		SysListProxy.clearList(mWire);

	synchronized(mWire){
	    insertSimpleFeedNoLock(cls, feed);
	}
}


private void saveSimpleFeedByPK(CacheClass cls, Iterator feed) throws Exception{
    if(mWire == null)
    	mWire = SysListProxy.createSysList();
    else
		SysListProxy.clearList(mWire);

	synchronized(mWire){
	    saveByPKSimpleFeedNoLock(cls, feed);
	}
}

/**
 * Stuffs each object into the temporary list and sends a batch when maxBatchSize objects have been
 * collected or the feed ends. For example, with a limit of 3, seven objects go out as batches of
 * 3, 3 and 1, and with limit 0 all go out in one batch.
 */
private void insertSimpleFeedNoLock(CacheClass cls, Iterator feed) throws Exception{

	String schema = cls.getSchemaName();
	String table = cls.getSQLTableName();
	JalapenoHelperInterface h = getHelper(cls);
	if(mTmpSysList == null)
		mTmpSysList = SysListProxy.createSysList();
	else
		SysListProxy.clearList(mTmpSysList);
	
	int maxBatchSize = getMaxBatchSize();
	int count = 0;

	QuickBulkInsertWorker w = ((LightDatabase)mDB).getBulkInserter();

	while(feed.hasNext()){
        Object obj = feed.next();
        h.stuff(mTmpSysList, obj, this);
        count++;
  		if(maxBatchSize > 0){
  			if(count < maxBatchSize){
  				if(feed.hasNext()){
  					continue;
  				}
  			}
  		}
  		else if(feed.hasNext()){
  			continue;
  		}

        // Each message is the object count followed by the rows; both lists are cleared after
        // sending, ready for the next batch.
        SysListProxy.setInteger(mWire, count);
        SysListProxy.concatenate(mWire, mTmpSysList);
        if(mConcurrency > 1)
        	w.doConcurrently(schema, table, mWire);
        else
        	w.doIt(schema, table, mWire);
        count = 0;
        SysListProxy.clearList(mWire);
        SysListProxy.clearList(mTmpSysList);
    }
}

/**
 * Like the insert feed, but each row starts with the candidate key taken from the map entry,
 * followed by the stuffed object, so the worker can match rows by primary key.
 */
private void saveByPKSimpleFeedNoLock(CacheClass cls, Iterator feed) throws Exception{

	String schema = cls.getSchemaName();
	String table = cls.getSQLTableName();
	JalapenoHelperInterface h = getHelper(cls);
	if(mTmpSysList == null)
		mTmpSysList = SysListProxy.createSysList();
	else
		SysListProxy.clearList(mTmpSysList);
	
	int maxBatchSize = getMaxBatchSize();
	int count = 0;

	QuickBulkInsertWorker w = ((LightDatabase)mDB).getBulkSaverByPK();

	while(feed.hasNext()){
		Map.Entry e = (Map.Entry)feed.next();
        Object obj = e.getValue();
		CandidateKey key = (CandidateKey)e.getKey();
		Object pkeyList = key.toSysList();
		SysListProxy.setSysList(mTmpSysList,pkeyList);
	
        h.stuff(mTmpSysList, obj, this);
        count++;
  		if(maxBatchSize > 0){
  			if(count < maxBatchSize){
  				if(feed.hasNext()){
  					continue;
  				}
  			}
  		}
  		else if(feed.hasNext()){
  			continue;
  		}

        SysListProxy.setInteger(mWire, count);
        SysListProxy.concatenate(mWire, mTmpSysList);
        if(mConcurrency > 1)
        	w.doConcurrently(schema, table, mWire);
        else
        	w.doIt(schema, table, mWire);
        count = 0;
        SysListProxy.clearList(mWire);
        SysListProxy.clearList(mTmpSysList);
    }
}

    /**
	 * Inserts object into database.
     * 
     * @param obj object
	 * @param deep whether should traverse object graph and insert all dependencies.
     * @throws Exception 
     */
	public Serializable insert(Object obj, boolean deep) throws Exception {
		// Same commit check as save: commit(false) runs only if the implicit transaction is still
		// open and no nested commit or rollback happened.
		checkMemory();
		long tCount = mTransactionCount;
		boolean commitRequired = implicitCommitMightBeRequired();

		Serializable id = insertInternal(obj, deep);
		if(mInImplicitTransaction && mTransactionCount == tCount && commitRequired)
			commit(false);
		
		return id;
	}
	
	private Serializable insertInternal(Object obj, boolean deep) throws Exception {
		
		// An object that is already Persistent exists in the database, so inserting it is
		// rejected.
		if(obj instanceof Persistent)
			throw new IllegalArgumentException("Object "+obj+" already exists in the database.");
		
		CacheClass cacheClass = null;
		obj = getDBObject(obj);
		Class javaClass = obj.getClass();
		boolean collection = false;
		if(javaClass.isArray()){
			obj = Arrays.asList((Object[])obj);
			javaClass = List.class;
			collection = true;
		}
		else {
			try{
				cacheClass = findImplementation(javaClass);
			}
			catch (ClassNotFoundException e){
				if(Collection.class.isAssignableFrom(javaClass) || Iterator.class.isAssignableFrom(javaClass))					
					collection = true;
				else throw e;
			} 
		}
		
		if(collection){
			// Collections are inserted with createAll true, so every element is created even if it
			// has an id.
			saveOrResolveCollection(obj, deep, true, false, 0, null);
			return null;
		}

		if(mDB.isLightConnection()) {
			JalapenoHelperInterface h = manager().getObjectFactory().getHelper(cacheClass, getClassLoader());
			if(h.eligibleForQuickSave(obj, this, deep, false)){
				// The old id is saved and the POJO's id cleared so the quick save inserts a new
				// row; if the helper cannot clear it, a proxy with a null cached id is used
				// instead. On failure the old id is put back.
				Serializable id = h.getPojoId(obj);
				boolean idSet = h.setPojoId(obj, null);
				QuickPersistentObject proxy = null;
				if(!idSet){
					proxy = QuickPersistentObject.createPojoBackedObject((TableBasedClass)cacheClass, obj);
					proxy.setCachedIdToNull();
				}

				try{
					return doQuickSave(obj, cacheClass, proxy, 0);
				}
				catch(Exception e){
					h.setPojoId(obj, id);
					throw e;
		        }
			}
        }

       	// The slow insert always resolves the object graph inside an implicit transaction.
       	startImplicitTransaction();
		try{
			Serializable newId;
			synchronized(mDB){
				newId = resolveObjectGraph(obj);										
			}
			if(mInImplicitTransaction)
				commit();
			return newId;
		}
		catch(Exception x){
			if(mInImplicitTransaction){
				try{
				    rollback();
				}
				catch(Exception e){
					System.err.println("Transaction rollback failed.");
					System.err.println("Rollback cause:");
					x.printStackTrace(System.err);
					throw e;
				}
			}
			throw x;
		}
	}


/**
 * Wraps one object in a list, resolves its graph, and returns the id it holds afterwards.
 */
private synchronized Serializable resolveObjectGraph(Object obj) throws Exception
{
	ArrayList list = new ArrayList(1);
	list.add(obj);
	resolveObjectGraph(list, false);
	return getId(obj);
}

/**
 * Saves objects in the dependency order computed by the resolver, up to maxOrder, with refresh
 * deferred. When some objects depend on each other through required fields, their required
 * properties are saved first with a limited refresh, then the unresolved set is resolved again and
 * saved in full. Any required level left after that is an error.
 */
private synchronized void resolveObjectGraph(Collection list, boolean insert) throws Exception
{
	DependencyResolver resolver = new DependencyResolver(this);		
	resolver.resolve(list);
	int maxReqOrder = resolver.getMaxReqOrder();
	int maxOrder = resolver.getMaxOrder();
	Map toRefresh = new HashMap();		
	Set lockedObjects = new HashSet();
	int initialSavePolicy = mSavePolicy;
	try{
	// Levels 0 to maxOrder-1 run with save policy 16 so that referenced objects are refetched;
	// level maxOrder gets that policy only when required levels follow.
	if(maxOrder > 0){
		int savePolicy = mSavePolicy;
		mSavePolicy = 16;
		for(int i = 0; i < maxOrder; i++){
			Collection c = resolver.getOrderedObjects(i);
			saveCollectionNoLock(c, false, insert, false, SAVE_FLAG_NO_REFRESH, toRefresh, lockedObjects);
		}
		mSavePolicy = savePolicy;
	}
	if(maxOrder >= 0){
		int savePolicy = mSavePolicy;
		if(maxReqOrder >= 0)
			mSavePolicy = 16;
		Collection c = resolver.getOrderedObjects(maxOrder);
		saveCollectionNoLock(c, false, insert, false, SAVE_FLAG_NO_REFRESH, toRefresh, lockedObjects);
		if(maxReqOrder >= 0)
			mSavePolicy = savePolicy;
	}
    DetachedObjectsManager m = manager();
    // Marks the resolved objects dirty in the manager before the required-property pass.
    resolver.markAsDirty(m);
	if(maxReqOrder >= 0){
		Set unresolved = resolver.getUnresolvedObjects();
		for(int i = 0; i <= maxReqOrder; i++){
			Collection c = resolver.getOrderedObjectsRequired(i);
			// Passes null as refresh map, so the limited refresh runs at once, giving referring
			// objects ids to point at.
			saveCollectionNoLock( c, false, false, false, 
					SAVE_FLAG_LIMITED_REFRESH | SAVE_FLAG_SAVE_REQ_PROPS_ONLY, null, lockedObjects);				
		}
		resolver = new DependencyResolver(this);
		resolver.resolve(unresolved);
		maxReqOrder = resolver.getMaxReqOrder();
		if(maxReqOrder >= 0)
			throw new SystemError("Resolving Dependencies Failed");
		maxOrder = resolver.getMaxOrder();
		for(int i = 0; i <= maxOrder; i++){
			Collection c = resolver.getOrderedObjects(i);
			saveCollectionNoLock( c, false, false, false, SAVE_FLAG_NO_REFRESH, toRefresh, lockedObjects);
		}
		
		// Unresolved objects were only partly saved before, so they are marked dirty after their
		// full save.
		Iterator it = unresolved.iterator(); 
		while(it.hasNext()){
		    m.setDirty(it.next());
		}
        resolver.markAsDirty(m);
	}

	// Deferred refreshes run once at the end with the one-level flag, covering every level saved
	// above.
	if(refetchAfterSave()){
		refreshSavedCollection(toRefresh, SAVE_FLAG_1_REFRESH);
	}
	}
	finally{
		// Always restores the caller's save policy and releases every proxy locked during the
		// graph save.
		mSavePolicy = initialSavePolicy;
		unlockObjects(lockedObjects);
	}
}


/**
 * Builds a pojo-backed proxy if none was given and saves it under the manager lock, skipping deep
 * traversal. It then does a limited refresh, or a full copy-back through a new Java instance,
 * unless refresh is off or not wanted. The proxy's id is returned.
 */
private Serializable doQuickSave(Object obj, CacheClass cacheClass, CacheObject proxy, int flags) throws Exception
{
	if(proxy == null){
		proxy = QuickPersistentObject.createPojoBackedObject((TableBasedClass)cacheClass, obj);
	}
    DetachedObjectsManager manager = manager();
    synchronized(manager){
        ((QuickPersistentObject)proxy).save(false, saveReqPropsOnly(flags));
    }
	
	if(limitedRefresh(flags)){
		doLimitedRefresh(proxy, obj);
	}
	else if(!noRefresh(flags) && refetchAfterSave()){
	    synchronized(mDB){
            // The server cache's object for this reference is preferred, so the copy-back reads
            // its state.
            Object x = ((LightDatabase)mDB).isInCache(proxy.getZRef());
            if(x != null && x instanceof CacheObject){
            	proxy = (CacheObject)x;
            }
    		Persistent p = (Persistent)proxy.newJavaInstance(true);
    		p.copyTo(obj, newMap(), allowProxy());
    		manager().register(p, obj);				
	    }
	}
	return proxy.getId();
}


    /**
	 * Updates object.
     * 
     * @param obj object
	 * @param deep whether should traverse object graph and update all dependencies.
     * @throws Exception 
     */
	public void update(Object obj, boolean deep) throws Exception {
		checkMemory();
		long tCount = mTransactionCount;
		boolean commitRequired = implicitCommitMightBeRequired();

		// Commits afterwards under the same counter check as save and insert.
		updateInternal(obj, deep);
		if(mInImplicitTransaction && mTransactionCount == tCount && commitRequired)
			commit(false);
	}

	private void updateInternal(Object obj, boolean deep) throws Exception {
		// Persistent objects save themselves and need no transaction handling here.
		if(obj instanceof Persistent) {
			Persistent p = (Persistent) obj;
			p.save();
			return;
		}

		obj = getDBObject(obj);
		CacheClass cacheClass = null;
		Class javaClass = obj.getClass();
		boolean collection = false;
		if(javaClass.isArray()){
			obj = Arrays.asList((Object[])obj);
			javaClass = List.class;
			collection = true;
		}
		else {
			try{
				cacheClass = findImplementation(javaClass);
			}
			catch (ClassNotFoundException e){
				if(Collection.class.isAssignableFrom(javaClass) || Iterator.class.isAssignableFrom(javaClass))					
					collection = true;
				else throw e;
			} 
		}
		
		if(collection){
			saveOrResolveCollection(obj, deep, false, true, 0, null);
			return;
		}

		if(mDB.isLightConnection()) {
			JalapenoHelperInterface h = manager().getObjectFactory().getHelper(cacheClass, getClassLoader());
			Serializable id = h.getPojoId(obj);
			// The quick update path needs an id already on the POJO; without one the object falls
			// through to the transactional path.
			if(id != null && h.eligibleForQuickSave(obj, this, deep, false)){
			    synchronized(mDB){
		            CacheObject proxy = null;
		            proxy = ((LightDatabase)mDB).getProxyFromCache(cacheClass, id.toString());
		            if(proxy != null && !proxy.isClosed()){
		                proxy.setPojo(obj);
		            }   	
		    		doQuickSave(obj, cacheClass, proxy, 0);
	            }
	    		return;
			}
        }

       	startImplicitTransaction();
		try{
			// Deep updates of objects that already have an id resolve their graph on light
			// connections; otherwise the object is attached without creating, and a missing
			// database record is an error.
			if(deep && mDB.isLightConnection() && getId(obj) != null){
				synchronized(mDB){
					resolveObjectGraph(obj);				
				}
			}
			else {
				Persistent p = attachInternal(obj, deep, false);
				if(p == null)
					throw new IllegalArgumentException("Object "+obj+" is not found in the database.");
				
				// Shadows are not saved; other objects are saved and then refreshed from the
				// database or purged from the manager, depending on the save policy.
				if(!ObjectFactory.isUnswizzledShadow(obj)){
					p.save(deep);
					if(refetchAfterSave()){
						if(!ObjectFactory.isProxy(obj))	
							p.copyTo(obj, newMap(), allowProxy());
					}
					else 
						manager().purge(obj, p);
				}
			}
			if(mInImplicitTransaction)
				commit();
		}
		catch(Exception x){
			if(mInImplicitTransaction){
				try{
				    synchronized(mDB){
						rollback();
				    }
				}
				catch(Exception e){
					System.err.println("Transaction rollback failed.");
					System.err.println("Rollback cause:");
					x.printStackTrace(System.err);
					throw e;
				}
			}
			throw x;
		}
	}

   	/**
	 * Adds Java Object to the Cache. Object is not detached. 
     * 
     * @throws CacheException 
     */
	public void attach(Object pojo) throws Exception {
		if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");
       	checkMemory();
		attach(pojo, true);
	}

	/**
	 * Adds Java Object to the Cache. Object is not detached.
	 *
	 * @param pojo   object to adopt
	 * @return id associated with the object, or null if not yet saved.
	 * @throws Exception
	 */
	public Serializable attach(Object pojo, boolean deep) throws Exception{

		if (mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");

		// Attaching creates the persistent counterpart if needed; the id is null for objects not
		// yet saved.
		Persistent p = attachInternal(pojo, deep, true);
		return p.getId();
	}


    /**
     * Reloads object data from DB.
     *  
     * @param pojo the object to reload. The object retains its identity.
     * @throws Exception 
     */
	public void refresh(Object pojo) throws Exception {
		refresh(pojo, false);
	}

	public void refresh(Object pojo, boolean deep) throws Exception
	{
		if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");
		
		Map traversedObjects = null;
		Persistent p;
		// A deep refresh attaches the whole graph and reloads every Persistent it reached; a
		// shallow one reloads only the proxy already mapped to the POJO. Either way the root POJO
		// is then overwritten in place.
		if(deep) {
			traversedObjects = new HashMap();
			p = attachInternal(pojo, true, traversedObjects, true, false);
		}
		else {
			p = findProxy(pojo, false);
		}

		if(deep){
			Iterator it = traversedObjects.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry e = (Map.Entry)it.next();
				if(e.getValue() instanceof Persistent){
					Persistent p1 = (Persistent) e.getValue();
					p1._reload();
				}		
			}
		}
		else {
			p._reload();
		}
		p.copyTo(pojo, newMap(), mAllowProxy);
	}


	public MapFactory getMapFactory() 
	{
		// Created on first use and cached.
		if(mMapFactory == null)
			mMapFactory = new CacheMapFactory(this);
		return mMapFactory;
	}


	/**
     * Reconstructs graph by proxies under pojo.
     *  
     * @param pojo the object at the root of the graph to swizzle.
     * @throws Exception 
     */
	public void swizzle(Object pojo) throws Exception
	{
		if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");
 		
 		// For a plain POJO, every LazyList collection field is fully fetched; a proxy is attached
 		// and swizzled one level.
 		if(!ObjectFactory.isProxy(pojo)){
 			swizzleLists(pojo);
			return;
		}

		Persistent p = attachInternal(pojo, false, true);
 		p.swizzleOneLevel(pojo);
 	}
 	
  /**
   * Attaches the object graph and returns a detached copy of the object. 
   * 
   * @param pojo object to detach. Must be non-null
   * @return a non-proxy non-persistent POJO clone of the passed in object, populated from the db
   * @throws Exception 
   */
	public Object detach(Object pojo) throws Exception
	{
		if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");

		// Attaches the graph deep and then detaches with false, so the returned copy holds no
		// proxies.
		Persistent p = attachInternal(pojo, true, true);
		return p.detach(false);
	}

	  /**
	   * Saves all loaded objects to the database, then refreshes or purges them.
	   * Commits when running in an implicit transaction.
	   * 
	   * @throws Exception 
	   */
		public synchronized void flush() throws Exception
		{
			// Saves every cached object inside an implicit transaction if none is open, refreshes
			// or purges them, and commits only a transaction it owns; on failure such a
			// transaction is rolled back.
			startImplicitTransaction();
			try{
				flushWithoutRefresh();
				refreshAfterFlush();
				if(mInImplicitTransaction)
					commit();
			}
			catch(Exception e){
				if(mInImplicitTransaction)
					rollback();
				throw e;
			}
		}

	/**
	 * Loaded objects are reloaded when the save policy refetches, otherwise everything is purged
	 * from memory.
	 */
	private synchronized void refreshAfterFlush() throws Exception{
		if(refetchAfterSave())
			refreshAll(mAllowProxy);
		else purgeEverything();
	}
	
	public synchronized void flushWithoutRefresh() throws Exception{
		if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");

		DetachedObjectsManager manager = manager();
		Collection cache =  manager.currentCache();
		if(cache == null || cache.isEmpty())
			return;

		// The no-refresh flag with a null map means the saved objects are not refreshed here;
		// callers refresh afterwards.
		saveCollection(cache, false, false, false, SAVE_FLAG_NO_REFRESH, null);		
	}


	
    /**
     * Removes specified object from the database and purges it from memory.
     * Object ID/key *MUST* be ASSIGNED.
     *  
     * @param pojo the object to delete. Must be non-null.
     * @throws Exception 
     */
    public void removeFromDatabase(Object pojo) throws Exception {
		if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");

    	// The POJO must already map to a database id; the row is deleted by class and id, then the
    	// POJO is purged from memory.
    	Serializable id = getId(pojo);    	
    	if(id == null)
    		throw new IllegalArgumentException("Object: "+ pojo + " is not mapped to the database");

    	removeFromDatabase(pojo.getClass(), id);

    	purgeFromMemory(pojo);
    }

	
	public void removeFromDatabaseByPrimaryKey(Class clazz, Object primaryKey) throws Exception{

		if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");			
	    
		// Uses the same counter check as the other deletes, so the delete is committed once when
		// it runs in an implicit transaction.
		long tCount = mTransactionCount;
		boolean commitRequired = implicitCommitMightBeRequired();
    	CacheClass cls = findImplementation(clazz);
    	
    	CandidateKey key;
    	if(primaryKey instanceof CandidateKey){
    		key = (CandidateKey)primaryKey;		
    	}
    	else {
    		// Any value other than a CandidateKey is parsed from its toString() form.
    		key = parseKeyString(cls, primaryKey.toString());
    	}
    	
    	cls.deleteObjectByKey(key);
		if(mInImplicitTransaction && mTransactionCount == tCount && commitRequired)
			commit(false);
	}
	
	/**
	 * Opens by cache class name and id without detaching and without the closed-manager check.
	 */
	public CacheRootObject open(String cacheClassName, Id id) throws CacheException{
		CacheClass cls = mDB.getCacheClass(cacheClassName);
		return (CacheRootObject)cls.openObject(id);
	}

	public PopulateUtils populateUtils() throws Exception
	{
		if(mDB == null)
			throw new IllegalStateException("Object Manager is Closed.");

		// Built on first use from the full database and reused after that.
		if(mPopulateUtils == null)
			mPopulateUtils = new PopulateUtils(getFullDatabase());

		return mPopulateUtils;
	}

	
	public Settings settings(){
		return mSettings;
	}
	
	protected boolean allowProxy(){
		return mAllowProxy;
	}
	
	protected boolean amIUseLightConnection(){
		return mDB.isLightConnection();
	}
	
  /**
   * Sets ObjectClassLoader for next invocations.
   */
	protected void setClassLoader(ClassLoader classLoader) {
		// The full database gets the loader too when it is a separate object.
		mDB.setClassLoader(classLoader);
        Database fdb = getFDBNoEx();
        if(fdb != null && fdb != mDB){
        	fdb.setClassLoader(classLoader);
        }
	}

	/**
	 * Returns the full database, or null when it cannot be obtained; the exception is printed only
	 * in debug mode.
	 */
	private SysDatabase getFDBNoEx(){

        try{
            return (SysDatabase)getFullDatabase();
        }
        catch (Exception e) {
        	if(Logger.debugOn())
        		e.printStackTrace(Logger.out);
        }
        return null;
	}
	
	protected int getClientCacheType(){
		return manager().getCacheType();
	}
	    
	/**
	 * ObjectBackedMap wrappers are replaced by the object they wrap; anything else is returned
	 * unchanged.
	 */
	protected static Object getDBObject(Object obj){
    	if(obj instanceof ObjectBackedMap)
    		return ((ObjectBackedMap)obj).getObject();
		return obj;
	}
	
	protected int setClientCacheType(int clientCacheType){
		// Returns the previous cache type so callers can restore it.
		int old = manager().getCacheType();
		manager().setCacheType(clientCacheType);
		return old;
	}
    
    protected int getFetchPolicy() {
    	// Combines the manager's fetch policy with the save policy, treating an unset save policy
    	// as 0; for example fetch 2 with save 16 gives 18.
    	int savePolicy = mSavePolicy >= 0 ? mSavePolicy : 0;
    	return manager().getFetchPolicy() | savePolicy;
    }

    public JalapenoHelperInterface getHelper(Object o) throws Exception
    {
    	if(o == null)
    		return null;
    	// Lookup is by the runtime class, so a subclass gets its own helper.
    	CacheClass cc = findImplementation(o.getClass());
    	return getHelper(cc);
    }
    
    public final JalapenoHelperInterface getHelper(CacheClass cc)
        throws Exception
    {
        return manager().getObjectFactory().getHelper(cc, getClassLoader());
    }
    
    /**
     * Finds the class on the other side of a relationship, from the child Java class or, when that
     * class is not mapped, from the field's element type name, and returns its inverse field.
     */
    protected CacheField getInverseField(CacheField f, Class childClass) throws CacheException{
    	CacheClass invClass = null;
    	try{
    		invClass = findImplementation(childClass);
    	}
    	catch(ClassNotFoundException e){
    		invClass = mDB.getCacheClass(f.getElementTypeName());
    	}
    	String invName = f.getInverseFieldName();
        return invClass.getField(invName);
    }
    
    /**
     * Returns the combined previous value. Bits 0-3 set the manager's fetch policy and bits 4-7
     * the save policy, and zero bits leave a setting unchanged: 0x12 sets fetch 2 and save 16,
     * 0x20 changes only the save policy.
     */
    protected synchronized int setFetchPolicy(int fetchPolicy) {
    	int old = getFetchPolicy();
    	// low bits select the fetch policy, the next four bits the save policy
    	if((fetchPolicy & 0xf) != 0)
    		manager().setFetchPolicy(fetchPolicy & 0xf);
    	if((fetchPolicy & 0xf0) != 0)
    		mSavePolicy = fetchPolicy & 0xf0;
    	return old;
    }
    
    protected synchronized int getAccessMethod()
    {
        final DetachedObjectsManager manager = manager();
        final ObjectFactory of = manager.getObjectFactory();
        // Maps the factory flags to a code: 1024 when helpers are not generated, 256 when they are
        // and mRequireASM is set, 512 otherwise.
        if(!of.mGenerateHelpers)
            return 1024;
        if(of.mRequireASM)
            return 256;
        return 512;
    }
    
    protected synchronized int setAccessMethod(int policy)
    {
        final int old = getAccessMethod();

        final DetachedObjectsManager manager = manager();
        final ObjectFactory of = manager.getObjectFactory();
        
        // Values other than 256, 512 and 1024 leave the factory unchanged but still return the
        // previous code.
        switch(policy){
        case 256:
            of.mGenerateHelpers = true;
            of.mRequireASM = true;
            break;
        case 512:
            of.mGenerateHelpers = true;
            of.mRequireASM = false;
            break;
        case 1024:
            of.mGenerateHelpers = false;
            of.mRequireASM = false;
            break;
        default: break;
        }
        
        return old;
    }
        
    
    public void setObjectManagerFactory(ObjectManagerFactory factory) 
	{
    	manager().setObjectManagerFactory(factory);
    	// The factory must also be an ApplicationContext, otherwise the cast throws
    	// ClassCastException.
    	mDataSource = ((ApplicationContext)factory).getDataSource();
	}

    /**
     * Proxy-to-POJO map used when ENABLE_CACHE_ASSERTIONS is set; it rejects a value mapped twice,
     * a key already mapped to another POJO in the manager, and a POJO already mapped to another
     * proxy.
     */
    private class IsoMorphicMap extends HashMap
    {
        @Override
        public Object put(Object key, Object value)
        {
            // values().contains scans every entry, so each put costs time linear in the map's
            // size.
            if(this.values().contains(value))
                throw new IllegalArgumentException("Object "+value+" is already mapped.");
            try{
                Object pojo = manager().findPOJO((CacheRootObject)key, true);
                if(pojo != null && !pojo.equals(value))
                    throw new IllegalArgumentException("Object "+key+" is already mapped in engine.");
                Object pers = manager().findProxy(value, true);
                if(pers != null && !pers.equals(key))
                        throw new IllegalArgumentException("Object "+value+" is already mapped in engine.");
            }
            catch (Exception e) {
                // Checked exceptions from the manager lookups are wrapped in
                // IllegalStateException, while runtime exceptions pass through unchanged.
                if(e instanceof RuntimeException)
                    throw (RuntimeException)e;
                throw new IllegalStateException("Failed to locally map Proxy to Pojo: " + e);
            }
            Object old = super.put(key, value);
            
            if(old != null)
                 throw new IllegalArgumentException("Object "+key+" is already mapped.");
            return old;
        }
    }
    
    private Map newMap(){
    	if(ENABLE_CACHE_ASSERTIONS)
    		return new IsoMorphicMap();
    	
    	return new HashMap();
    	
    }
    
    // a save policy of 16 or an unset policy means objects are refetched after save
    private boolean refetchAfterSave(){
    	// True for policy 16 or any negative policy, including the initial -1.
    	return mSavePolicy == 16 || mSavePolicy < 0;
    }

    private void swizzleLists(Object pojo) throws Exception{
        // Forces every collection field that holds a LazyList to load all its elements; other
        // field values are not touched.
        CacheClass cls = findImplementation(pojo.getClass());
        CacheField[] fields = cls.getFields();
        JalapenoHelperInterface h = manager().getObjectFactory().getHelper(cls, getClassLoader());
        for(int i = 0; i < fields.length; i++){
        	CacheField fld = fields[i];
        	if(fld.isCollection()){
        		Object value = h.get(pojo, fld.getII());
        		if(value instanceof LazyList)
        			((LazyList)value).fetchAll();
        	}
        }
    }

    public String getJPAQueryTable() throws CacheException
    {
        return JPAQuery.TABLE_NAME((SysDatabase)mDB);
    }
    
/**
 * Key-based batch saving is used only when the database is a QuickDatabase.
 */
private boolean supportsPKSave(){
	return mDB instanceof QuickDatabase;
}


public boolean isNativeConnection(){
	// Any database other than ThirdPartyDatabase counts as native.
	return !(mDB instanceof ThirdPartyDatabase);
}

public String getBaseTable(String tableName) throws CacheException{
	// Native connections return null; on a third-party database the view name is resolved to its
	// base table, and an SQLException becomes a CacheException.
	if(isNativeConnection())
		return null;
	try {
		return ((ThirdPartyDatabase)mDB).getBaseTable(tableName);
	} catch (SQLException e) {
		throw new CacheException(e, "Can not detrmine table name for view: "+tableName);
	}
}
}
