/*
 * Keeps a two-way, in-memory mapping between object ids and plain Java objects, so callers can
 * look up either side and drop both entries together. Both maps are created on the first register
 * call, with weak or strong references chosen by the cache type; until then every query answers
 * empty, null or false. register and purge keep the two maps mirrored. While a transaction is on,
 * each registered object is also recorded in a transaction set, which purge, clear and the end of
 * the transaction empty.
 */
package com.selberix.cache;

import com.selberix.objects.CacheException;
import com.selberix.objects.Oid;
import com.selberix.objects.SystemError;
import com.privitec.runtime.ObjectFactory;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DefaultCachingManager implements CachingManager  {

    /**
     * When true, register throws instead of overwriting an id or object that is already mapped to
     * a different partner.
     */
    private boolean mAssertionsEnabled = false;
    /**
     * Only 16 and 32 are acted on; initMaps turns any other value into 32 on the first register,
     * and from then on setInTransaction ignores its calls.
     */
    private int mCacheType;
    private boolean mProfile;
    private Set mTransactionSet;
    private boolean mIsInTrnsaction;

    /**
     * Keyed by Oid with the cached object as value, the mirror of mPojoToProxy.
     */
    private Map<Object, Object> mProxyToPojo;
    private Map<Object, Oid> mPojoToProxy;
    private EvictionListener mEvictionListener;
    private boolean mWeakValuesMap=false;


    public DefaultCachingManager(int cacheType, boolean profile ){
        mCacheType = cacheType;
        mProfile = profile;
        mIsInTrnsaction = false;
    }

    public void enableAsertions(boolean yesno) {
        mAssertionsEnabled = yesno;
    }

    public int getCacheType() {
        return mCacheType;
    }

    public synchronized boolean contains(Oid oid) {
        if ( mProxyToPojo == null) {
            return false;
        }

        return mProxyToPojo.containsKey(oid);
    }

    /**
     * With allowDynamicProxy false, a cached entry that ObjectFactory reports as a proxy is hidden
     * and null is returned, so the caller only gets a real object.
     */
    public synchronized Object findPOJO(Oid oid , boolean allowDynamicProxy)  {
        if ( mProxyToPojo == null ) {
            return null;
        }

        Object pojo = mProxyToPojo.get(oid);

        if ( allowDynamicProxy) {
            return pojo;
        }

        if ( pojo == null )  {
            return null;
        }

        if ( ObjectFactory.isProxy(pojo)) {
            return null ;
        } else {
            return pojo;
        }
    }

    /**
     * Returns a copy of the cached objects, so callers can iterate it while the cache changes; the
     * shared empty-set constant is immutable.
     */
    public synchronized Collection currentCache() {

        if ( mPojoToProxy == null ) {
            return Collections.EMPTY_SET;
        }

        return new HashSet(mPojoToProxy.keySet());
    }

    public synchronized Oid findOidInMemory(Object pojo) {
        if ( mPojoToProxy == null) {
            return null;
        }

        Oid oid = (Oid) mPojoToProxy.get(pojo);

        return oid;
    }

    public synchronized boolean containsPojo(Object pojo) {
         if ( mPojoToProxy == null) {
            return false;
        }
        return mPojoToProxy.containsKey(pojo);
    }

    public synchronized void register(Oid oid, Object pojo) throws CacheException {

        // Maps are created before the id check, so even a call with an undefined id leaves the
        // cache initialized.
        if ( mProxyToPojo == null) {
            initMaps() ;
        }

        // An absent or undefined id is ignored without error, leaving the object uncached.
        if ( oid == null || oid.undefined()){ 
            return;
        }

        // Re-registering the same pair passes; only a different partner on either side throws.
        if ( mAssertionsEnabled ) {
            Object mappedOid = mPojoToProxy.get(pojo);
            if ( mappedOid != null && !mappedOid.equals(oid)) {
                throw new IllegalArgumentException("Remapping!");
            }
            Object mappedPojo = mProxyToPojo.get(oid);
            if ( mappedPojo != null && !mappedPojo.equals(pojo)) {
                throw new IllegalArgumentException("Remapping!");
            }
        }

        if ( mIsInTrnsaction ) {
            mTransactionSet.add(pojo);
        }
        
        // Both directions are written together, because purge(Object) expects each pair to point
        // back at the other.
        mPojoToProxy.put(pojo, oid);
        mProxyToPojo.put(oid, pojo);
    }

    public synchronized Object purge(Object pojo) throws SystemError {

        // The transaction entry is dropped even when the maps were never created.
        if ( mIsInTrnsaction ) {
             mTransactionSet.remove(pojo);
        }

        if ( mPojoToProxy == null) {
            return null;
        }

        // The Oid-keyed entry must point back at the same object; if object A maps to id 7 but id
        // 7 maps to B, SystemError is thrown and nothing is removed.
        Object oid = mPojoToProxy.get(pojo);
        if ( oid != null) {
            Object mappedPojo = mProxyToPojo.get(oid);
            if ( !pojo.equals(mappedPojo)) {
                throw new SystemError("Inconsistency in Maps");
            }
            purge(pojo, (Oid)oid);
        }

            // Returns the removed id, or null when the object was not cached.
            return oid;

    }

    /**
     * Removes both entries by the given id without checking that they belong together.
     */
    public synchronized void purge(Object pojo, Oid oid) {
        
        if ( mIsInTrnsaction ) {
             mTransactionSet.remove(pojo);
        }

        if ( mPojoToProxy != null) {
            mPojoToProxy.remove(pojo);
        }

        if ( mProxyToPojo != null) {
            mProxyToPojo.remove(oid);
        }
    }

    /**
     * Type 2 counts the Oid-keyed map; type 1 and any other value count the object-keyed map.
     */
    public long getMemoryCacheSize(int type) {
        int size1 = (mPojoToProxy == null ? 0 : mPojoToProxy.size());
        int size2 = (mProxyToPojo == null ? 0 : mProxyToPojo.size());
        switch(type) {
            case 1 :  return size1;
            case 2 :  return size2;
            default:return size1;
        }
    }

    public synchronized void clear() {

        if ( mProxyToPojo != null) {
            mProxyToPojo.clear();
        }

        if ( mPojoToProxy != null) {
            mPojoToProxy.clear();
        }

        if ( mIsInTrnsaction ) {
            mTransactionSet.clear();
        }
    }

     /**
      * The maps themselves are kept, but with weak caching a TERMINATE key is posted to the
      * weak-values map. Transaction tracking is switched off and its set dropped, so a later
      * setInTransaction(true) creates a fresh one.
      */
     public synchronized void close() {
         if (mWeakValuesMap){
             mProxyToPojo.put(WeakValuesHashMap.TERMINATE,null);
         }
        if (mIsInTrnsaction) {
            mTransactionSet.clear();
        }
        mTransactionSet = null;
        mIsInTrnsaction = false;
    }

    public synchronized void setInTransaction(boolean yes) {

        // transactions are not tracked for the strong cache type
        if (mCacheType == 32) {
           return;
        }

        // Turning transactions off empties the set but keeps it for reuse.
        mIsInTrnsaction = yes;
        if (yes) {
            if (mTransactionSet == null){
                mTransactionSet = new HashSet();
            }
        } else {
            if ( mTransactionSet != null) {
                mTransactionSet.clear() ;
            }
        }
    }

    public void registerEvictionListener(EvictionListener listener) {
        mEvictionListener = listener;
    }

    /**
     * Sends the stream to the weak-values map under its REPORT key; does nothing with strong maps
     * or before the first register.
     */
    protected void reportWeakStatistics(PrintStream out) {
        if (mWeakValuesMap){
           mProxyToPojo.put(WeakValuesHashMap.REPORT,out);
        }
    }

    protected boolean isProfileOn() {
        return mProfile;
    }


    /**
     * Runs from the first register only. The eviction listener handed to the weak-values map is
     * the one held at this moment, so registerEvictionListener must be called before that first
     * register to reach it.
     */
    private void initMaps(){

        // 16 selects weak maps, 32 strong maps; any other type falls back to strong
        boolean weakValuesMap = false;
        if ( mCacheType == 16) {
            weakValuesMap = true;

        } else if ( mCacheType == 32){
            weakValuesMap = false;

        } else {
            weakValuesMap = false;
            mCacheType = 32;
        }

        if (weakValuesMap) {
            // WeakHashMap holds its keys weakly, so an entry disappears once its object is no
            // longer reachable elsewhere.
            mPojoToProxy = new WeakHashMap();
            mProxyToPojo = WeakValuesHashMap.create(isProfileOn(),mEvictionListener);
            mWeakValuesMap = true;
        } else {
            mPojoToProxy = new HashMap();
            mProxyToPojo = new HashMap();
        }
    }


}
