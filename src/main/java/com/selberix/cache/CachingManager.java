package com.selberix.cache;

import com.selberix.objects.CacheException;
import com.selberix.objects.Oid;
import com.selberix.objects.SystemError;

import java.util.Collection;
import java.util.EventListener;

/**
 * Maps oids to pojos in both directions; see findPOJO and findOidInMemory for the two lookups.
 */
public interface CachingManager {

	/**
	 * The marker has its own class, so no cached pojo can be equal to it or an instance of it;
	 * test for it with == or instanceof.
	 */
	class EvictionTimeout {}
	/**
	 * Marker object indicating an eviction timeout
	 */
	public static final Object EVICTION_TIMEOUT = new EvictionTimeout();
	
	/**
	 * Turn assertions of the implementation on or off
	 * @param enable true to enable, false to disable
	 */
	public void enableAsertions(boolean enable);

	public int getCacheType();
	
	/**
	 * contains looks up by oid, while containsPojo looks up by the cached value itself.
	 */
	public boolean contains(Oid oid);
	
	public boolean containsPojo(Object pojo);
	
	/**
	 * Find cached pojo for the given <code>oid</code>
	 * 
	 * @param oid oid for which to find a cached pojo
	 * @param anyValue whether to return anything if the cache entry is empty, or only the valid values
	 * @return the cached pojo for the given oid, <br />
	 * if oid doesn't exist, null
	 */
	public Object findPOJO(Oid oid, boolean anyValue);
	/**
	 * gets the values currently in the cache
	 */
	public Collection currentCache();
	
	/**
	 * Find oid for the given <code>pojo</code> that is stored in the underlying cache at the moment.
	 * 
	 * @param pojo entry for which to find the oid
	 * @return oid for the given pojo, <br/> null if pojo is not found, or it is found in the cache as an empty value 
	 */
	public Oid findOidInMemory(Object pojo);
	
	public void register(Oid oid, Object pojo) throws CacheException;
		
	/**
	 * Remove entry from both keys and values maps.
	 * The method checks if passed entry is the same as the value stored in the underlying cache (by <code>oid</code>)
	 * and removes it only in this case.
	 * 
	 * @param pojo value to look up in the values map
	 * @param oid key to look up in the keys map
	 */
	public void purge(Object pojo, Oid oid);

	/**
	 * Remove entry from the oids and pojos maps
	 * @param pojo value to look up in the keys values map
	 * @return resulting Oid; may be: 
	 * 	      <br />null if Oid was not set for the pojo, 
	 * 		  <br />Oid.UNDEFINED if Oid was set to undefined state, 
	 * 		  <br /><<oid value>> if Oid was set to something
	 * @throws SystemError 
	 */
	public Object purge(Object pojo) throws SystemError;

	public long getMemoryCacheSize(int newObjectsCount);
	
	/**
	 * close this instance of the caching manager
	 */
	public void close();

	/**
	 * clear the cache
	 */
	public void clear();


	/**
	 * Callback for elements removed by eviction; the element is passed untyped as Object.
	 */
	interface EvictionListener extends EventListener {
		public void elementEvicted(java.lang.Object element);
	};
	
	public void registerEvictionListener(EvictionListener l);

	/**
	 * Tell the caching manager whether a transaction is in progress
	 * @param inTransaction
	 */
	public void setInTransaction(boolean inTransaction);

}
