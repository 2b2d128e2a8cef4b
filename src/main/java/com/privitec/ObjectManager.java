/*
 * Declares one persistence context: transactions, loading objects by id, primary key or named
 * query, and inserting, updating and saving with an optional recursive flag. It also covers moving
 * objects between memory and the database, removal, closing, and access to its extent manager,
 * utilities, settings and map factory. Constants give fetch policies, client cache modes and field
 * access methods as int codes.
 */
package com.privitec;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Object Managers are instances of persistent contexts. Every object
 * manager has {@link ExtentManager} associated with it. Extent manager is used
 * for operations such as purging all object instances from database.
 * <p>
 * Object manager must be closed before it could be released.
 */

@Deprecated 
public interface ObjectManager {
	
	public final static int FETCH_POLICY_EAGER = 1;
	public final static int FETCH_POLICY_LAZY = 2;
	
	/**
	 * These bits do not overlap the policy codes 1 and 2, so OR-ing gives distinct values, e.g.
	 * FETCH_POLICY_LAZY | FETCH_POLICY_DISCARD_AFTER_SAVE is 0x22.
	 */
	public static final int FETCH_POLICY_REFETCH_AFTER_SAVE = 0x10;
	public static final int FETCH_POLICY_DISCARD_AFTER_SAVE = 0x20;
	
	

	
	/**
	 * Cache modes are steps of 0x10 rather than separate bits (0x30 equals 0x10 | 0x20), and WEAK
	 * and STRONG have the same values as the two after-save fetch flags.
	 */
	public final static int CLIENT_CACHE_WEAK = 0x10;
	public final static int CLIENT_CACHE_STRONG = 0x20;
	public final static int CLIENT_CACHE_EHCACHE = 0x30;
	public final static int CLIENT_CACHE_EHCACHE_SHARED = 0x40;
	
	/**
	 * Access methods use the separate bits 0x100, 0x200 and 0x400, above every fetch and cache
	 * value.
	 */
	public final static int ACCESS_METHOD_GENERATE_HELPERS = 0x100;// always helper methods
	public final static int ACCESS_METHOD_FLEXIBLE = 0x200;//helpers or reflection, when we have no helper
	public final static int ACCESS_METHOD_USE_REFLECTION = 0x400; //always reflection	
	

	public abstract void startTransaction() throws Exception;

	public abstract void commit() throws Exception;
	public abstract void commit(boolean recursive) throws Exception;

	public abstract void rollback() throws Exception;

	public abstract boolean isInTransaction() throws Exception;

	public abstract <T> T openById(Class<T> clazz, Object id)
			throws Exception;
	
	public abstract <T> T openByPrimaryKey(Class<T> clazz, Object primaryKey)
			throws Exception;


	/**
	 * Returns an Iterator and takes an array of parameters, whereas getByQuery returns an Iterable
	 * and takes them as varargs.
	 */
	public abstract <T> Iterator<T> openByQuery(Class<T> clazz, String queryName,
			Object[] params) throws Exception;

	public abstract <T> Iterable<T> getByQuery(Class<T> clazz, String queryName,
			Object... params) throws Exception;

	public abstract Iterator openByQuery(String argument, Object[] params)
			throws Exception;

	public abstract Serializable getId(java.lang.Object object) throws Exception;
	/*
	 * get primary key object for the object if any.
	 */
	public abstract Object getPrimaryKey(java.lang.Object object)
			throws Exception;

	public abstract Serializable insert(java.lang.Object argument,
			boolean recursive) throws Exception;

	public abstract void update(java.lang.Object object, boolean recursive)
			throws Exception;

	public abstract Serializable save(java.lang.Object object, boolean recursive)
			throws Exception;

	public abstract void purgeFromMemory(java.lang.Object object)
			throws Exception;
	

	public abstract void attach(java.lang.Object object) throws Exception;
	
	public abstract void refresh(java.lang.Object object) throws Exception;
	public abstract void refresh(java.lang.Object object, boolean discardData) throws Exception;
	
	public abstract void swizzle(java.lang.Object object) throws Exception ;
	
	public abstract Object detach(java.lang.Object object) throws Exception;

	public abstract void flush() throws Exception;

	public abstract void removeFromDatabase(java.lang.Object object)
			throws Exception;

	public abstract void removeFromDatabase(Class clazz,
			Object id) throws Exception;

	public abstract void removeFromDatabaseByPrimaryKey(
			Class clazz, Object id) throws Exception;

	public abstract void close() throws Exception;

	public abstract boolean isOpen() throws Exception;

	public abstract ExtentManager extentManager();

	public abstract Utilities utilities();
	
	public abstract void purgeEverything() throws Exception;
	
	public abstract Settings settings ();
	
	public abstract MapFactory getMapFactory();

}
