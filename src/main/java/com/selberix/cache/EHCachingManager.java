/*
 * Keeps a two-way map between in-memory objects and their Oids in two Ehcache caches: a forward
 * cache keyed by pojo with the Oid as value, and a "reverse-" cache keyed by Oid with the pojo as
 * value. Callers write only the forward cache. A listener on the forward cache copies each put
 * into the reverse cache, removes reverse entries on removal, eviction and clear, and reports
 * evictions to a registered CachingManager.EvictionListener. While setInTransaction(true) is in
 * effect, a small DefaultCachingManager is checked first on lookups and mirrors registers, purges
 * and clears. Caches are named per process, can be shared or made unique, and take their settings
 * from /META-INF/ehcache.xml when that resource exists.
 */
package com.selberix.cache;

import com.selberix.objects.CacheException;
import com.selberix.objects.Oid;
import com.selberix.objects.SystemError;
import com.privitec.runtime.ObjectFactory;

import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.Status;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;
import net.sf.ehcache.event.CacheEventListener;

public class EHCachingManager implements CachingManager {
    public static final String POJO_PROXY_CACHE = "PojoCache";
    public static final String CONFIG = "/META-INF/ehcache.xml";

    /**
     * Reverse cache, keyed by Oid with the pojo as value; in this class it is filled only by
     * EvictionListener's put callback.
     */
    private Ehcache mProxyToPojo;
    /**
     * Forward cache, keyed by pojo with its Oid as value; register, purge and clear write to this
     * cache.
     */
    private Ehcache mPojoToProxy;

    private boolean mAssertionsEnabled = false;
    private CachingManager.EvictionListener mEvictionListener;
    private DefaultCachingManager mTransactionCache = null; // In transaction cache is used to maintain objects that existed
                                                            // when transaction started If they  change, or deleted we get it from here

    private boolean mIsInTrnsaction;

    /**
     * With shared true, an existing live cache for the same process name is reused along with its
     * reverse cache, and no second listener is registered; with shared false, a new cache is
     * created under the first free suffixed name.
     */
    public EHCachingManager(String processName, boolean shared) {
        CacheManager manager = CacheManager.getInstance();
        String cacheName = POJO_PROXY_CACHE + ":" + processName;

        boolean reuse = false;
        boolean removeReverseCache = false;

        if (manager.cacheExists(cacheName)) { // potential issue in case multithreaded
            if (shared) {
                // reuse
                reuse = true;
            } else {
                // Example: if "PojoCache:p" exists, "PojoCache:p[1]", "PojoCache:p[2]" and so on
                // are tried until one is not registered with the manager.
                int i = 1;
                do {
                    String unique = cacheName + "[" + String.valueOf(i++) + "]";
                    if (!manager.cacheExists(unique)) {
                        cacheName = unique;
                        break;
                    }
                } while (true);
            }
        }

        CacheConfiguration config;
        // The configuration is looked up as a classpath resource; without it, addCache(String)
        // below creates the cache with the manager's default settings.
        URL url = getClass().getResource(CONFIG);
        if (url != null) {
            CacheConfiguration masterConfig = null;
            Configuration cfg = ConfigurationFactory.parseConfiguration(url);
            Map<String,CacheConfiguration> configs = cfg.getCacheConfigurations();
            if (configs != null) {
                masterConfig = configs.get(POJO_PROXY_CACHE);
            }
            // Falls back to the file's default cache configuration when it declares no cache named
            // PojoCache.
            if (masterConfig == null) {
                masterConfig = cfg.getDefaultCacheConfiguration();
            }
            // Cloned so that setting the per-process name below leaves the parsed template
            // unchanged.
            config = masterConfig.clone();
            if (reuse) {
                mPojoToProxy = manager.getCache(cacheName);
                // A reused cache that is no longer alive is replaced by a fresh one, and its
                // reverse cache is marked for removal so that both are rebuilt together.
                if (mPojoToProxy.getStatus() != Status.STATUS_ALIVE) { // was shutdown
                    reuse = false;
                    removeReverseCache = true;
                    manager.removeCache(cacheName);
                } else {
                    // Taking the live cache's configuration keeps the derived reverse name
                    // matching the cache actually in use.
                    config = mPojoToProxy.getCacheConfiguration();
                }
            }

            if (!reuse) {
                config.setName(cacheName);
                mPojoToProxy = new Cache(config);
                manager.addCache(mPojoToProxy);
            }
        } else {
            if (!reuse) {
                manager.addCache(cacheName);
            }
            mPojoToProxy = manager.getCache(cacheName);
            config = mPojoToProxy.getCacheConfiguration();
        }

        // The reverse cache copies the forward settings but is eternal, so its entries do not
        // expire on their own and leave only through the listener's remove, evict and removeAll
        // callbacks.
        CacheConfiguration reverseConfig = config.clone();
        reverseConfig.setEternal(true);
        // Example: forward cache "PojoCache:p[1]" gives reverse cache "reverse-PojoCache:p[1]".
        cacheName = "reverse-" + config.getName();
        reverseConfig.setName(cacheName);

        // Reuse takes the existing reverse cache as it is; the listener registered by whoever
        // created the pair keeps it in step.
        if (reuse) {
            mProxyToPojo = manager.getCache(cacheName);
        } else {
            if (removeReverseCache) {
                manager.removeCache(cacheName);
            }
            mProxyToPojo = new Cache(reverseConfig);
            manager.addCache(mProxyToPojo);
            // Registered only after both caches exist, because every put into the forward cache
            // immediately writes the reverse cache.
            mPojoToProxy.getCacheEventNotificationService().registerListener(new EvictionListener());
        }
    }

    // Keeps the reverse (oid to pojo) cache in sync with the pojo to oid cache
    // and forwards evictions to the registered eviction listener
    private class EvictionListener extends BackingListener {
        protected Ehcache getReverseCache() {
            return mProxyToPojo;
        }

        /**
         * Rejects events from any cache other than this instance's forward cache.
         */
        protected void checkCache(Ehcache cache) {
            if (cache != mPojoToProxy) {
                throw new IllegalStateException();
            }
        }

        /**
         * Forwards the element's value, the Oid, to the outside listener if one is set; evictions
         * that happen before registration are not reported.
         */
        protected void elementEvicted(Element element) {
            if (mEvictionListener != null) {
                mEvictionListener.elementEvicted(element.getObjectValue());
            }
        }

    }

    public void enableAsertions(boolean yesno) {
        mAssertionsEnabled = yesno;
    }

    /*
* get type identifying cache implementation
* @return type of the EHCache based implementation
      */
     public int getCacheType() {
         return 48;
     }

    /*
     * check if specified oid exist in cache
     */
     public boolean contains(Oid oid) {
         // Inside a transaction, a hit in the transaction cache answers first; otherwise the
         // reverse cache decides.
         if (mIsInTrnsaction) {
             boolean contains = mTransactionCache.contains(oid);
             if (contains) {
                 return true;
             }
         }
         // getQuiet does not update the element's access statistics, so a presence check does not
         // count as a use.
         Element el = mProxyToPojo.getQuiet(oid);
         return (el != null);
     }

    /*
     * check if specified pojo exist in cache
     */
     public boolean containsPojo(Object pojo) {
         if (mIsInTrnsaction) {
             boolean contains = mTransactionCache.containsPojo(pojo);
             if (contains) {
                 return true;
             }
         }
         Element el = mPojoToProxy.getQuiet(pojo);
         return (el != null);
     }

    /*
     * Find POJO in memory
     * @param oid
     * @return POJO or null object is not found in memory
     */
    public Object findPOJO(Oid oid, boolean allowDynamicProxy) {

        // The transaction cache receives the same allowDynamicProxy flag, and its non-null result
        // is returned without the proxy check below.
        if (mIsInTrnsaction) {
            Object pojo = mTransactionCache.findPOJO(oid, allowDynamicProxy);
            if (pojo != null) {
                return pojo;
            }
        }
        Object pojo = getPojo(oid);
        if (allowDynamicProxy) {
            return pojo;
        }
        // With allowDynamicProxy false, an ObjectFactory proxy found in the cache is reported as
        // absent (null).
        if (pojo == null || ObjectFactory.isProxy(pojo))
            pojo = null;
        return pojo;
    }

    /**
     * Returns the mapped pojos; in a transaction, the forward keys are added to the transaction
     * cache's collection, or copied into a new HashSet when that collection is empty.
     */
    public Collection currentCache() {
        if (mIsInTrnsaction) {
            Collection cache = mTransactionCache.currentCache();
            if (cache.isEmpty()) {
                return new HashSet(mPojoToProxy.getKeys());
            }
            cache.addAll(mPojoToProxy.getKeys());
            return cache;
        }
        return new HashSet(mPojoToProxy.getKeys());
    }


    /*
     * find oid
     * @param pojo
     * @return oid or null
     */
    public Oid findOidInMemory(Object pojo) {
        if (mIsInTrnsaction) {
            Oid oid = mTransactionCache.findOidInMemory(pojo);
            if (oid != null) {
               return oid;
            }
        }
        return getOid(pojo);
    }

    /**
     * The transaction cache receives every registration, even one with an undefined Oid; the
     * forward cache gets only pojos with a defined Oid.
     */
    public void register(Oid oid, Object pojo) throws CacheException {
        if (mIsInTrnsaction) {
            mTransactionCache.register(oid, pojo);
        }
        if (oid == null || oid.undefined()) {
            return ;
        }

        // Example: with assertions on, registering pojo P under Oid 2 throws
        // IllegalArgumentException if P is already mapped to Oid 1, or if Oid 2 already maps to a
        // different pojo.
        if (mAssertionsEnabled) {
            // currently,  assumption is that upper layer guarantees atomicity
            Oid oid2 = getOid(pojo);
            if (oid2 != null  && !oid2.equals(oid)) {
                throw new IllegalArgumentException("Remapping!");
            }
            Object pojo2 = getPojo(oid);
            if (pojo2 != null && !pojo2.equals(pojo)) {
                throw new IllegalArgumentException("Remapping!");
            }
        }

        // Only the forward entry is put; the listener's put callback creates the matching
        // Oid-to-pojo entry.
        Element element = new Element(pojo, oid);
        mPojoToProxy.put(element);
    }

    /**
     * This must be called when transaction starts/ends
     */
    public synchronized void setInTransaction(boolean yes) {
        // The transaction cache is created on the first transaction and kept; ending a transaction
        // clears it but keeps the instance for the next one.
        mIsInTrnsaction = yes;
        if (yes) {
            if (mTransactionCache == null) {
                // small fixed size map for the objects of the current transaction
                mTransactionCache = new DefaultCachingManager(32, false);
            }
        } else if (mTransactionCache != null) { // was in transaction
            mTransactionCache.clear();
        }
    }

    /*
    * remove object from cache
    */
    public void purge(Object pojo, Oid oid) {
        if (mIsInTrnsaction) {
            mTransactionCache.purge(pojo, oid);
        }

        mPojoToProxy.remove(pojo);
        // the reverse (oid) entry is maintained by the listener of mPojoToProxy
    }

    /**
     *
     * @param pojo
     * @return removed oid
     * @throws SystemError
     */
    public Object purge(Object pojo) throws SystemError {
        // Returns the removed Oid, or null when the pojo is not mapped and nothing is removed.
        Oid oid = getOid(pojo);
        if (oid != null) {
            Object pojo2 = getPojo(oid);
            // Both caches must agree before anything is removed; if the reverse entry for the Oid
            // names another pojo or is missing, SystemError is thrown.
            if (!pojo.equals(pojo2)) {
                throw new SystemError("Inconsistency in Maps");
            }
            purge(pojo, oid);
        }
        return oid;
    }

    /**
     * Mode 2 reports the reverse cache's memory store size; mode 1 and any other mode report the
     * forward cache's. In a transaction, the transaction cache's size for the same mode is added.
     */
    public long getMemoryCacheSize(int mode) {
        long s = 0;
        long size1 = (mPojoToProxy == null)? 0 : mPojoToProxy.getMemoryStoreSize();
        long size2 = (mProxyToPojo == null)? 0 : mProxyToPojo.getMemoryStoreSize();

        if (mIsInTrnsaction) {
            s = mTransactionCache.getMemoryCacheSize(mode);
        }

        switch (mode) {
            case 1: return size1 + s;
            case 2: return size2 + s;
            default: return size1 + s;
        }
    }

    public void clear() {
        if (mIsInTrnsaction) {
            mTransactionCache.clear();
        }
        // removeAll triggers notifyRemoveAll on the listener, which empties the reverse cache as
        // well.
        mPojoToProxy.removeAll();
    }

    /**
     * Ends any transaction, drops the transaction cache and disposes both Ehcache caches.
     */
    public void close() {
        mIsInTrnsaction = false;

        if (mTransactionCache != null) {
            mTransactionCache.close();
        }
        mTransactionCache = null;
        mProxyToPojo.dispose();
        mPojoToProxy.dispose();
    }

    private static abstract class BackingListener implements CacheEventListener {
        /**
         * Removing a forward entry removes the reverse entry keyed by its value, the Oid.
         */
        public void notifyElementRemoved(Ehcache cache, Element element) {
            checkCache(cache);

            Ehcache reverseCache = getReverseCache();
            Object reverseKey = element.getObjectValue();
            reverseCache.remove(reverseKey);
        }

        /**
         * Each put into the forward cache writes the swapped entry (Oid to pojo) into the reverse
         * cache through remove(element).
         */
        public void notifyElementPut(Ehcache cache, Element element) throws net.sf.ehcache.CacheException {
            checkCache(cache);
            // put the reverse entry
            remove(element);
        }

        /**
         * Updates and expiries only check which cache sent the event.
         */
        public void notifyElementUpdated(Ehcache cache, Element element) throws net.sf.ehcache.CacheException {
            checkCache(cache);
        }

        public void notifyElementExpired(Ehcache cache, Element element) {
            checkCache(cache);
        }

        /**
         * Called immediately after an element is evicted from the cache. Evicted elements are elements which have not been
         * requested in a long time (so-called least-frequently-used ones) or elements placed into bounded caches filled up to
         * their limit.
         */
        public void notifyElementEvicted(Ehcache cache, Element element) {
            checkCache(cache);
            getReverseCache().remove(element.getObjectValue());
            // The outside listener receives the Oid, which is the value of the evicted element.
            elementEvicted(element);
        }

        /**
         * Clearing the forward cache clears the whole reverse cache.
         */
        public void notifyRemoveAll(Ehcache cache) {
            checkCache(cache);
            Ehcache reverse = getReverseCache();
            reverse.removeAll();
        }

        public void dispose() {
        }

        /**
         * Listener instances cannot be cloned.
         */
        public Object clone() throws CloneNotSupportedException {
            throw new CloneNotSupportedException();
        }

        private void remove(Element element) {
            Ehcache reverseCache = getReverseCache();
            Element reverseElement = getReverseElement( element);
            reverseCache.put(reverseElement);
        }

        protected abstract Ehcache getReverseCache();

        protected abstract void checkCache(Ehcache cache);

        protected abstract void elementEvicted(Element element);

        /**
         * Example: forward element (pojo P, Oid 7) becomes reverse element (Oid 7, pojo P).
         */
        protected Element getReverseElement( Element element) {
            Element reverse = new Element( element.getObjectValue(), element.getObjectKey());
            return reverse;
        }
    }

    /**
     * Uses get rather than getQuiet, so this lookup counts as an access of the reverse entry.
     */
    private Object getPojo(Oid oid)  {
        Element el = mProxyToPojo.get(oid);
        if (el == null) {
            return null;
        }
        return el.getObjectValue();
    }

    /**
     * The cast holds because register is this class's only writer of the forward cache and always
     * stores an Oid value.
     */
    private Oid getOid(Object pojo) {
        Element el = mPojoToProxy.get(pojo);
        if (el == null) {
            return null;
        }
        return (Oid)el.getObjectValue();
    }

    /**
     * Holds a single listener: a later call replaces the previous one, and null stops eviction
     * reports.
     */
    public void registerEvictionListener(CachingManager.EvictionListener listener) {
        mEvictionListener = listener;
    }

}
