package com.privitec.runtime;

import com.selberix.cache.DatabaseWithReferenceMap;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Logger;
import com.selberix.objects.reflect.CacheClass;
import com.privitec.ExtentManager;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * Operates with detached proxy objects: finds proxies (by pojo or proxy),
 * attaches pojos and performs POJO-induced operations
 * 
 */

public class ProxyManager {

    /** Enables assertions in the detached objects manager. */
    static boolean ENABLE_CACHE_ASSERTIONS = false;

    protected Database mDB;

	// Extent manager, created lazily.
	private CachePOJOExtentManager mExtentManager = null;   

	/**
	 * For a given object finds the corresponding Persistent.
	 * A Persistent passed in is returned as is.
	 * @param pojo
	 * @param inMemory If true the proxy is searched or created. 
	 * If false - only the one existing in memory is searched. 
	 * For create and populate use false !
	 * @return Persistent proxy of the given object
	 * @throws Exception
	 */
	protected Persistent findProxy(Object pojo,boolean inMemory) throws Exception {
		// A Persistent is already its own proxy, so no manager lookup is done.
		if (pojo instanceof Persistent) {
			return (Persistent)pojo;
		}
		return manager().findProxy(pojo,inMemory);
	}

	/**
	 * Attaches every object in the current cache.
	 * @throws Exception
	 */
	public Collection attachAll() throws Exception {
		return attachAll(manager().currentCache());
	}

	/**
	 * @param cache The set of cache entries to include
	 * @throws Exception
	 */
	protected Collection attachAll(Collection cache) throws Exception {
		// Shared with the copier, so every pojo reached while copying an earlier object's graph is
		// skipped by the check below rather than attached twice.
		Map traversedObjects = new HashMap();
		Object lock = manager();
    // Important that both managers are locked in the same order.
    ObjectCopierFromPojo copier = new ObjectCopierFromPojo(manager(),getClassLoader(),traversedObjects,true);
		// Do the copying
		for (Iterator it = cache.iterator(); it.hasNext();) {
			Object pojo = it.next();
			if (traversedObjects.containsKey(pojo)) {
				continue;
			}
    	// Locks are taken per object, not for the whole loop, and always manager first, then
    	// database, as attachInternal does; taking them in another order risks deadlock.
    	synchronized (lock) {
    		synchronized (mDB) {
    			attachInternalNoSync(pojo,copier);
    		}
    	}
		}
		// Holds everything the copier reached, not only the top-level cache entries.
		return traversedObjects.values();
	}

	/**
	 * Reloads the proxies of the cached objects and copies their data back to the pojos.
	 * Objects failing with error 5809 are removed from the cache.
	 * @param allowProxy If true the dynamic proxies are not substituted by real pojoes.
	 * @throws Exception
	 */
	protected void refreshAll(boolean allowProxy) throws Exception {
		Collection cache = manager().currentCache();
		Map traversedObjects = new HashMap();
		for (Iterator it = cache.iterator(); it.hasNext();) {
			Object pojo = it.next();
			if (traversedObjects.containsKey(pojo)) {
				continue;
			}
			try {
	         	// Passing true lets the manager create the proxy as well as find an existing one;
	         	// null means none could be had, and the entry is left as is.
	         	Persistent p = findProxy(pojo,true);
	         	if (p == null) {
	         		continue;
	         	}
				p._reload();
				p.copyTo(pojo,traversedObjects,allowProxy);
			} catch (CacheException e) {
				// The object is gone from the database and is purged from the cache; any other
				// Cache error aborts the refresh.
				if (e.getCode() == 5809) {
					purgeFromMemory(pojo);
				} else {
					throw e;
				}
			}
		}
	}

	protected Persistent attachInternal(Object pojo,boolean deep,boolean createNew) throws Exception {
		return attachInternal(pojo,deep,null,createNew,false);
	}
	/**
	 * Copies all the data marked for saving from given POJO to a associated proxy, creating a proxy if none exists
	 * and createNew is set.
	 * @param pojo
	 * @param deep <code>true</code> if attach by composition recursive, <code>false</code> - if not.
	 * @param traversedObjects - collects the objects traversed during attach, may be null
	 * @param copyRequiredFieldsOnly only fields with required=true will be copied
	 * @return corresponding proxy
	 */
	protected Persistent attachInternal(Object pojo, boolean deep, Map traversedObjects, boolean createNew, boolean copyRequiredFieldsOnly) throws Exception {
		Object lock = manager();
    	// Sync on both the manager and the DB
    	synchronized (lock) {
    		synchronized (mDB) {
    			return attachInternalNoSync(pojo,deep,traversedObjects,createNew,copyRequiredFieldsOnly);
    		}
    	}
	}
	/**
	 * Attach mode is switched on for the recursive copy and always switched off in the finally
	 * block, even when the copy throws.
	 */
	private Persistent attachInternalNoSync(Object pojo,boolean deep,Map traversedObjects, boolean createNew, boolean copyRequiredFieldsOnly) throws Exception {
		//this is recursive operation, so we should be in attach mode
		if (mDB instanceof DatabaseWithReferenceMap) {
			((DatabaseWithReferenceMap)mDB).setInAttachMode(true);
		}
		try {
			// Only a proxy already in memory is looked up here; without createNew a pojo that has
			// none yields null.
			Persistent p = findProxy(pojo,false);
			if (p == null) {
				if (! createNew) {
					return null;
				}
				CacheClass cacheClass = findImplementation(pojo.getClass());  
				p = (Persistent)cacheClass.newInstance((String)null);
			}
			// An unswizzled shadow gets its proxy returned with no data copied.
			if (ObjectFactory.isUnswizzledShadow(pojo)) {
				return p;   
			}
        
			try {
				Map to = p.attach(pojo, deep, copyRequiredFieldsOnly);
				if (traversedObjects != null) {
					// The caller's map is filled only after the copy succeeds.
					traversedObjects.putAll(to);
				}
	        	return p;
			} catch (CacheException e) {
				// Just rethrow, so we do not obfuscate the message
				throw e;
			} catch (Exception e) {
				// Wrap any other (non-cache) exception
				if (Logger.debugOn()) {
					e.printStackTrace(Logger.out);	
				}
				// Non-Cache exceptions are wrapped so the message names the pojo class and proxy
				// id; CacheException is rethrown above unchanged.
				throw new CacheException(e,"Failed to copy from instance of " + pojo.getClass().getName() + " with id " + p.getId());
			}
		} finally {
			if (mDB instanceof DatabaseWithReferenceMap) {
				((DatabaseWithReferenceMap)mDB).setInAttachMode(false);
			}
		}
		
	}
  
	/**
	 * Unlike the other variant, this one always creates a missing proxy.
	 */
	private Persistent attachInternalNoSync(Object pojo,ObjectCopierFromPojo copier) throws Exception {
		//this is recursive operation, so we should be in attach mode
		if (mDB instanceof DatabaseWithReferenceMap) {
			((DatabaseWithReferenceMap)mDB).setInAttachMode(true);
		}
		try {
			Persistent p = findProxy(pojo,false);
			if (p == null) {
				CacheClass cacheClass = findImplementation(pojo.getClass());  
				p = (Persistent)cacheClass.newInstance((String)null);
			}
			if (ObjectFactory.isUnswizzledShadow(pojo)) {
				return p;   
			}
        
			try {
				p.attach(pojo, copier);
	        	return p;
			} catch (CacheException e) {
				// Just rethrow, so we do not obfuscate the message
				throw e;
			} catch (Exception e) {
				// Wrap any other (non-cache) exception
				if (Logger.debugOn()) {
					e.printStackTrace(Logger.out);	
				}
				throw new CacheException(e,"Failed to copy from instance of " + pojo.getClass().getName() + " with id " + p.getId());
			}
		} finally {
			if (mDB instanceof DatabaseWithReferenceMap) {
				((DatabaseWithReferenceMap)mDB).setInAttachMode(false);
			}
		}
		
	}

	/**
	 * Given a POJO class, get the corresponding Cache class. Shadow classes are
	 * followed back to the original POJO class first.
	 * @see com.selberix.objects.reflect.CacheClass
	 */
	public com.selberix.objects.reflect.CacheClass findImplementation(
	Class aClass) throws ClassNotFoundException, CacheException {
		// Follow back to the real POJO class
		Class pojoClass = ObjectFactory.getOriginalClass(aClass);
		return manager().findImplementation(pojoClass);
	}
   
	/**
	 * Given a POJO class, get the Cache class name. Shadow classes are
	 * followed back to the original POJO class first.
	 */
	protected String findImplementationName(
	Class aClass) throws ClassNotFoundException, CacheException, SQLException {
		// Follow back to the real POJO class
		Class pojoClass = ObjectFactory.getOriginalClass(aClass);
		return findImplementationName(pojoClass.getName());
	}
	/**
	 * Method findImplementationName
	 * turn a POJO class into Cache class name
	 */
	protected String findImplementationName(
	String javaClassName) throws ClassNotFoundException, CacheException, SQLException {
		return manager().findCacheClassNameForPOJO(javaClassName);
	}
	
	/**
	 * Parse key string "ClassName:KeyName{...[value]...}". Strings without ':', '{' or '}'
	 * are used as the value of the best candidate key.
	 */
	protected static CandidateKey parseKeyString(CacheClass cls,String value) throws CacheException {
    // "Person:PK{[42]}" for class Person gives key PK with value "42". A string lacking any of
    // ':', '{' or '}' is used whole as the value of the best candidate key.
    int semicolon = value.indexOf(':');
    if (semicolon < 0) {
        return createCandidateKey(cls,value);
    }
    int curly1 = value.indexOf('{');
    if (curly1 < 0) {
        return createCandidateKey(cls,value);
    }
    int curly2 = value.indexOf('}');
    if (curly2 < 0) {
        return createCandidateKey(cls,value);
    }
    String clsName = value.substring(0,semicolon).trim();
    // The name before ':' must equal the class name exactly after trimming, or a CacheException is
    // thrown.
    if (!cls.getName().equals(clsName)) {
        throw new CacheException("Given key value is for class " + clsName + ". Must be for class " + cls.getName());
    }
    String keyName = value.substring(semicolon+1,curly1).trim();
	// The first '[' and first ']' in the whole string are used, so a value cannot itself contain
	// ']'.
	int sqbr1 = value.indexOf('[');
	int sqbr2 = value.indexOf(']');
	if  (sqbr1 < 0 || sqbr2 < 0) {
		throw new CacheException("Key string: " + value + " contains no value");
	}
	//strip the brackets, let the key parse itself.
	value = value.substring(sqbr1 + 1, sqbr2);
	CandidateKey key = cls.createKey(keyName,value);
	return key;
	}
	
	/**
	 * Creates the best candidate key of the class set to the given value.
	 * @param cls
	 * @param value
	 * @return
	 * @throws CacheException
	 */
	protected static CandidateKey createCandidateKey(CacheClass cls,String value) throws CacheException {
		CandidateKey pk = cls.createBestCandidateKey();
		pk.set(value);
		return pk;
	}

	/**
	 * return the object which keeps track of detached objects and their associations
	 * with proxies
	 * @return
	 */
	protected DetachedObjectsManager manager() {
		// The manager is fetched on every call and the assertion flag is applied again each time,
		// so a change to ENABLE_CACHE_ASSERTIONS holds from the next call on.
		DetachedObjectsManager m = ((SysDatabase)mDB).getDetachedObjectsManager();
		m.enableAsertions(ENABLE_CACHE_ASSERTIONS);
		return m;
	}
    
	/**
	 * This function exists simply to allow access to findCacheClassForPOJO
	 */
	protected CacheClass findCacheClassForPOJO(String javaName) throws Exception {
		return manager().findCacheClassForPOJO(javaName);
	}
    
	/**
	 * Returns the candidate key for the given primary key value.
	 * @param primaryKey - The value of primary key. 
	 * @return CandidateKey object.
	 */
	protected static CandidateKey findPrimaryKey(Object primaryKey,CacheClass cacheClass) throws CacheException {
		if (primaryKey instanceof CandidateKey) {
			return (CandidateKey)primaryKey;
		}
		// Elements are joined with commas, so {1, "a"} becomes "1,a". An empty array throws
		// ArrayIndexOutOfBoundsException, and a null key throws NullPointerException.
		if (primaryKey.getClass().isArray()) {
			//HACK: converting array of keys into a comma delimited String
			int len = Array.getLength(primaryKey);
			String pkey = Array.get(primaryKey,0).toString();
			for (int i = 1; i < len; i++) {
				pkey += "," + Array.get(primaryKey,i).toString();
			}
			// A joined string without ':' becomes the value of the best candidate key.
			return parseKeyString(cacheClass,pkey);
		}
		return parseKeyString(cacheClass,primaryKey.toString());
	}

	/**
	 * Returns the full database behind this manager.
	 *
	 * @throws Exception
	 */
	public Database getFullDatabase() throws Exception {
		return ((SysDatabase)mDB).getFullDatabase();
	}

	/**
	 * Get a Cache SQL statement from the database.
	 */

	public Statement createStatement() throws CacheException {
		return mDB.createStatement();
	}
	
	/**
	 * Delete the class definition for the designated POJO class,
	 * so that it can be regenerated from a new version of that pojo class.
	 */
	protected void deleteClassDefinition(String javaName) throws Exception {
		// Get rid of it immediately, so that the manager is ready to work again.
		manager().removeClass(javaName);
		getFullDatabase().utilities().deleteClassDefintion(javaName);
	}

	/**
	 * Get the extent manager through which explicit extent queries can be run against Cache classes.
	 */
	public ExtentManager extentManager() {
		if (mExtentManager == null) {
			mExtentManager = new CachePOJOExtentManager(this);
		}
		return mExtentManager;
	}
    
	/**
	 * Dispose of a POJO holder. Use with care.
	 */
	public void purgeEverything() throws Exception {
		// A null database marks a closed manager.
		if (mDB == null) {
			throw new IllegalStateException("Object/Entity Manager is Closed.");
		}
		manager().clear();
		mDB.closeAllObjects();
	}
    
	/**
	 * Given POJO, return the corresponding object id, which can be used to refind 
	 * and/or delete from Cache any corresponding persisted object instance.
	 * Returns null for a null object.
	 * @see com.selberix.objects.Id
	 */
	public Serializable getId(Object obj) throws Exception {
		if (obj == null){
			return null;
		}
		return manager().getId(obj);
	}

	/**
	 * Removes the given POJO instance from the detached objects manager, so that it is
	 * no longer tracked.
	 */
	public void purgeFromMemory(Object pojo) throws Exception {
		manager().purge(pojo);
	}   
	
	public void removeFromDatabase(Class clazz, Object id) throws Exception {
		if(mDB == null) {
			throw new IllegalStateException("Object Manager is Closed.");
		}
		if(id == null) {
			throw new NullPointerException("Object to delete can not be null");
		}
		// The class is resolved first, so an unknown class fails before the id is examined.
		CacheClass cls = findImplementation(clazz);
		Id realId;
		// An instance of the class is treated as a pojo and its tracked id is used; anything else
		// is converted by PojoOperations.toId.
		if(clazz.isAssignableFrom(id.getClass())) {
			realId = (Id)getId(id);
		} else {
			realId = PojoOperations.toId(id);
		}
		cls.deleteObject(realId);
	}
	
	protected ClassLoader getClassLoader() {
		return ((SysDatabase)mDB).getClassLoader();
	}

}
