/*
 * Manages the client-side object cache for one database connection: it creates a caching manager
 * on first need, forwards lookups, registrations and purges to it, and releases database objects
 * when cached objects are purged or evicted. init builds the manager on the first register or
 * setInTransaction call, as an EHCachingManager for types 48 and 64 or a DefaultCachingManager
 * otherwise, and registers this class as its eviction listener. Evicted keys are collected and
 * released in one batch when an EvictionTimeout marker arrives. Separately, Java class names are
 * resolved to Cache class names with a prepared dictionary query and each answer is remembered,
 * while checkMemory pauses callers as the database releases open objects.
 */
package com.selberix.cache;

import com.selberix.cache.quick.LightDatabase;
import com.selberix.classes.CacheRootObject;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Logger;
import com.selberix.objects.ObjectServerInfo;
import com.selberix.objects.Oid;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;
import com.privitec.runtime.ObjectFactory;

import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetachedCacheManager implements CachingManager.EvictionListener {

    protected final Database mDB;
    private CachingManager mCachingManager;
    private PreparedStatement mFindCacheClassNameStatement;
    private Map<String,String> mJavaCacheClassMap;
    /**
     * Ids whose clean state was saved; isCleanState consumes each entry.
     */
    private Set<Oid> mCleanObjects;
    /**
     * Stays 0 until setCacheType or until init reads the system property; a value of 0 or less
     * means no type was chosen yet.
     */
    private int mCacheType;
    private boolean mAssertionsEnabled=false;
    /**
     * Keys the caching manager reported as evicted, waiting for the next EvictionTimeout marker to
     * be released.
     */
    private List mEvictedObjects;




    public DetachedCacheManager(Database db) {
        mDB = db;
        mCacheType = 0;
        mCleanObjects = new HashSet();
    }

    /**
     * Once the manager exists its type is fixed; setting the same type again does nothing, while
     * any other value throws.
     */
    public void setCacheType(int cacheType){
        if (mCachingManager != null){
           if (mCachingManager.getCacheType() == cacheType)  {
               return;
           }
           throw new IllegalStateException("Can not change Client Cache Type. Caches are already initialized.");
        }
        mCacheType = cacheType;
    }

    /**
     * Stored here as well, so a manager created later by init receives the same setting.
     */
    public void enableAsertions(boolean yesno) {
         if ( mCachingManager != null) {
              mCachingManager.enableAsertions(yesno);
         }
         mAssertionsEnabled = yesno;
    }

    /**
     * After init this reports the manager's type, which DefaultCachingManager may have changed to
     * 32 for an unrecognized type.
     */
    public int getCacheType() {
        if  (mCachingManager != null) {
            return mCachingManager.getCacheType();
        }
        return mCacheType;
    }


    public CacheClass findCacheClassForPOJO(String javaName) throws CacheException, SQLException, ClassNotFoundException {
        String cacheClassName;
        try {
            cacheClassName = findCacheClassNameForPOJO(javaName);
        } catch (SQLException e){
            // Error code 99 is rethrown with a message naming the SELECT grant needed, keeping the
            // original SQL state and code; every other SQLException passes through unchanged.
            if ( e.getErrorCode() == 99) {
                throw new SQLException("Can not determine Cache class that corresponds to "+
                    "Java class " +javaName + ". "+
                    "Insufficient privillege to query Class Dictionary. " +
                    "Please grant SELECT on %Dictionary.ClassDefinition", e.getSQLState(), e.getErrorCode());

            }
            throw e;
        }
        if (cacheClassName != null) {
          return (CacheClass) mDB.getCacheClass(cacheClassName);
        }
        throw new ClassNotFoundException("No Cache class found that corresponds to Java class " + javaName);
    }

    /**
     * Find fully qualified CACHE class name that correspond to specified JAVA class.
     *
     * @param javaName
     */
    public synchronized String findCacheClassNameForPOJO(String javaName) throws CacheException, SQLException, ClassNotFoundException {
        String cacheClassName;
        // The statement is prepared on first use, and again after clear has closed it.
        if (mFindCacheClassNameStatement == null){
             initFind();
        }

        // Names found earlier are answered from the map without running the query.
        cacheClassName = getCacheClassNameFromMap(javaName);
        if (cacheClassName != null) {
           return cacheClassName;
        }

        // The query takes the Java name in both of its parameters.
        mFindCacheClassNameStatement.setString(1, javaName);
        mFindCacheClassNameStatement.setString(2, javaName);



        ResultSet rs = mFindCacheClassNameStatement.executeQuery();
        try {
           // Exactly one row is accepted: no rows throws ClassNotFoundException, more than one
           // throws IllegalStateException listing every match, and in both cases nothing is
           // remembered.
           if (rs.next()){
               cacheClassName = rs.getString(1);
               if (rs.next()){
                    reportMultiProjectionError(rs, cacheClassName, javaName);
               }
            } else {
               throw new ClassNotFoundException("No Cache class found that corresponds to Java class " + javaName);
            }
        } finally{
            // The result set is closed even when a lookup error is thrown.
            rs.close();
        }

        putCacheClassNameIntoMap(javaName, cacheClassName);

        return cacheClassName;
    }

    /**
     * Called with the cursor already on the second row, so the do-while reads that row before
     * advancing; rows A, B and C produce the list "A, B, C".
     */
    private static void reportMultiProjectionError(ResultSet rs, String cacheClassName, String javaName) throws SQLException {
        do{
            cacheClassName += ", " + rs.getString(1) ;
        } while(rs.next());
        throw new IllegalStateException("More than one Cache Class correponds to " +
                                       "Java Class "+ javaName + ". Those classes are: " +  cacheClassName);
    }

    protected String getCacheClassNameFromMap(String javaName) {

        if (mJavaCacheClassMap == null) {
            mJavaCacheClassMap = new HashMap();
        }

        String cacheClassName = (String) mJavaCacheClassMap.get(javaName);
        return cacheClassName;
    }

    /**
     * Assumes the map exists, which getCacheClassNameFromMap and initFind ensure before any put.
     */
    protected void putCacheClassNameIntoMap(String javaName, String cacheName){
        mJavaCacheClassMap.put(javaName,cacheName);
    }

    private void initFind() throws CacheException  {

        // The database must be a SysDatabase to supply the dictionary query.
        String cacheClassForJavaClassQuery = ((SysDatabase)mDB).getCacheClassForJavaClassSQL() ;
        mFindCacheClassNameStatement = mDB.prepareStatement(cacheClassForJavaClassQuery);

        if (mJavaCacheClassMap == null) {
            mJavaCacheClassMap = new HashMap();
        }

    }

    public synchronized void removeClass(String javaName) {
        if (mJavaCacheClassMap != null) {
            mJavaCacheClassMap.remove(javaName);
        }
    }

    /**
     * Clears cached objects and remembered class names and closes the query statement. A close
     * failure is only printed in debug mode, and the field is nulled anyway so the next lookup
     * prepares a new statement.
     */
    public synchronized void clear() {
        
        if ( mCachingManager != null){
            mCachingManager.clear();
         }

         if (mJavaCacheClassMap != null){
            mJavaCacheClassMap.clear() ;
         }

         try {
            if ( mFindCacheClassNameStatement != null) {
               mFindCacheClassNameStatement.close();
            }

        }catch (SQLException e){
            if (Logger.debugOn()){
               e.printStackTrace(Logger.out);
            }
        }

        mFindCacheClassNameStatement = null;
    }

    /**
     * Dropping the manager means the next register or setInTransaction runs init again and builds
     * a new one.
     */
    public void close() {
        if ( mCachingManager == null) {
            return;
        }
        mCachingManager.close();
        mCachingManager = null;
    }

    /**
     * A proxy is unswizzled first; the database copy is then marked read-dirty only if the object
     * has an id in memory.
     */
    public void setDirty(Object pojo) throws CacheException {
        if (ObjectFactory.isProxy(pojo)) {
            ObjectFactory.unswizzle(pojo);
        }

        if (mCachingManager == null) {
            return;
        }

        Oid oid = mCachingManager.findOidInMemory(pojo);
        if ( oid == null) {
            return;
        }

        ((SysDatabase)mDB).setCacheObjectReadDirty(oid);
    }


    /**
     * Return number of objects in client memory cache for the given mode;
     * mode 3 returns the number of objects open in the database.
     */
    public long getMemoryCacheSize(int type) {
        if (type == 3) {
            return  mDB.getNumberOfOpenObjects();
        }

        // Before init there is no memory cache, so the count is 0.
        if (mCachingManager == null) {
            return 0L;
        }

        return mCachingManager.getMemoryCacheSize(type);
    }

    /**
     * Only ids currently held by the caching manager are recorded.
     */
    public void saveCleanState(Oid oid) {
        if (mCachingManager == null) {
            return ;
        }
        if( mCachingManager.contains(oid)) {
          mCleanObjects.add(oid);
        }
    }

    /**
     * Reading the flag removes it, so a second call for the same id returns false until
     * saveCleanState runs again.
     */
    public boolean isCleanState(Oid oid)  {
        boolean cleanState = mCleanObjects.remove(oid);
        return cleanState;
    }

     /**
      * Pauses the caller so the database can release open objects when free heap is low; it
      * returns at once for strong caching, for fewer than 100 open objects, or with more than 80%
      * of the heap free.
      */
     public void checkMemory(){
        
        if ( getCacheType() == 32){
            return;
        }

        int dbCacheSize = mDB.getNumberOfOpenObjects();
        if ( dbCacheSize < 100){
            return;
        }

        double r = getMemRatio() ;
        // Heap size in KB per open object; a 64 MB heap with 8192 open objects gives 8.
        long memPerObject = Runtime.getRuntime().totalMemory() / 1024 / dbCacheSize;

        if ( r > 0.8) {
            return;
        }

        long maxTimeout = 32;
        long timeout;
        // A free ratio above 0.3 starts with 2 ms sleeps, a lower ratio with 4 ms.
        if ( r > 0.3) {
            timeout = 2;
        } else {
            timeout = 4;
        }

        // Finalization runs below 20% free heap and 10 KB per object, and a full collection runs
        // as well below 15% and 6 KB.
        if ( r < 0.2 && memPerObject < 10 ) {
            System.runFinalization();
            if ( r < 0.15 && memPerObject < 6 ){
                System.gc();
            }
        }

        // wait for the database to release objects, backing off while releases continue
        int n = (int) ((1.0 - r) * timeout * 20);
        // The iteration count uses the starting sleep: with r = 0.25 the sleep is 4 ms and n =
        // 0.75 * 4 * 20 = 60.
        for ( int i = 0 ; i < n ; i++ ){
            try{
                Thread.sleep(timeout);
            }catch(InterruptedException e){
                // An interrupt ends the wait at once.
                return ;
            }

            int newCacheSize = mDB.getNumberOfOpenObjects();
            int delta = dbCacheSize-newCacheSize ;
            // Stops once a sleep freed nothing or the database has no open objects left.
            if ( delta < 1 || newCacheSize == 0 ){
                break;
            }
            
            // Sleeps double from their start value up to 32 ms; once at 32, a drop of fewer than 5
            // objects ends the wait.
            if ( timeout < maxTimeout) {
               timeout *= 2;
            } else {
               if ( delta < 5 ) {
                   return;
               }
            }

            dbCacheSize = newCacheSize ;
        }
    }

    private static final boolean TRACE_GC = false;

    /**
     * Fraction of the current heap that is free, between 0 and 1.
     */
    private static double getMemRatio(){
        double freemem = Runtime.getRuntime().freeMemory();
        double allmem = Runtime.getRuntime().totalMemory();
        double r = freemem/allmem;
         return r;
    }

   /**
    * A type of 0 or less is read from com.privitec.cache_type. An absent or DEFAULT value keeps
    * it, and DefaultCachingManager then turns it into 32. An unknown name throws
    * IllegalArgumentException.
    */
   private void init() {
       if (mCacheType <= 0) {
           String cacheTypeProp = System.getProperty("com.privitec.cache_type") ;
           if ( cacheTypeProp != null && !"DEFAULT".equalsIgnoreCase(cacheTypeProp)){
               if ( "STRONG".equalsIgnoreCase(cacheTypeProp)){
                   mCacheType = 32 ;
               } else if ( "WEAK".equalsIgnoreCase(cacheTypeProp)) {
                   mCacheType = 16;
               } else if ( "EHCACHE".equalsIgnoreCase(cacheTypeProp)) {
                   mCacheType = 48 ;
               } else if ( "EH".equalsIgnoreCase(cacheTypeProp)) {
                   mCacheType = 48 ;
               } else if ( "EHCACHE_SHARED".equalsIgnoreCase(cacheTypeProp)) {
                   mCacheType = 64 ;
               } else if ( "EH1".equalsIgnoreCase(cacheTypeProp)) {
                   mCacheType = 64 ;
               } else {
                  throw new IllegalArgumentException("Illegal cache type: " + cacheTypeProp);
               }
            }
        
        }

        // The server connection and process number name the EH cache. Type 48 builds it with false
        // as the second argument and 64 with true, while every other type gets a
        // DefaultCachingManager.
        ObjectServerInfo serverInfo = mDB.getServerInfo();
        String cacheName =  (serverInfo.connectionInfo + ":" +  serverInfo.processNumberString);
         if ( mCacheType == 48) {
           mCachingManager = new EHCachingManager(cacheName, false);
        } else if ( mCacheType == 64) {
           mCachingManager = new EHCachingManager(cacheName, true);
        } else {
            // isProfileOn returns true in this class, so profiling is requested unless a subclass
            // overrides it.
            mCachingManager = new DefaultCachingManager(mCacheType, isProfileOn());
        }
        mCachingManager.enableAsertions(mAssertionsEnabled);
        // A DefaultCachingManager creates its maps on its first register, which comes after this
        // call, so its weak-values map receives this listener.
        mCachingManager.registerEvictionListener(this);
   }

    public boolean contains(Oid oid) {
        if (mCachingManager == null) {
            return false;
        }
        return mCachingManager.contains(oid);
    }

    public Object findPOJO(CacheRootObject proxy, boolean allowDynamicProxy) throws CacheException{
      
        if (mCachingManager == null) {
            return null;
        }

        // Only Persistent proxies carry an id to look up; anything else yields null.
        if (! (proxy instanceof Persistent )) {
            return null;
        }

        Persistent p = (Persistent) proxy;
        Oid oid = p.getOid();

       return mCachingManager.findPOJO(oid, allowDynamicProxy);

    }

     public synchronized Object findPOJO(Oid oid , boolean allowDynamicProxy){
          if (mCachingManager == null) {
            return null;
        }

       return mCachingManager.findPOJO(oid, allowDynamicProxy);

    }

    public Collection currentCache() {
        if ( mCachingManager == null) {
            return Collections.EMPTY_SET;
        }
        return mCachingManager.currentCache();
    }

    public synchronized Oid findOidInMemory(Object pojo) throws CacheException{
        if ( mCachingManager == null) {
           return null;
        }

        return mCachingManager.findOidInMemory(pojo);

     }

    public Id findIdInMemory(Object pojo) throws CacheException {
        if ( mCachingManager == null) {
           return null;
        }
        Oid oid = mCachingManager.findOidInMemory(pojo);
        if (oid == null) {
           return null;
        }
        return oid.getId();

    }

    /**
     * Creates the manager on first use. Without assertions, an object already cached is only
     * marked read-dirty; with assertions it is registered again so the manager's remapping check
     * runs.
     */
    public synchronized  void register(Persistent p, Object pojo )throws CacheException{
        if ( mCachingManager == null) {
           init();
        }
        if (! mAssertionsEnabled) {
          if( mCachingManager.containsPojo(pojo)) {
              p.getProxy().setStateReadDirty();
              return;
           }
        }
         Oid oid = p.getOid();
         // An object without an id is saved first, falling back to its required fields if the full
         // save fails, and the id is then read again. If it is still undefined, the manager
         // ignores it, but the proxy is still marked read-dirty.
         if (oid == null || oid.undefined()) {
             try {
                p.save();
             } catch(CacheException e) {
                // fall back to saving only the required fields
                p.getProxy().saveRequiredFields();
             }
            oid = p.getOid();
         }
        mCachingManager.register(oid, pojo);
        p.getProxy().setStateReadDirty();
    }

    /**
     * Unlike the Persistent overload, an undefined id is not saved: the call returns without
     * caching or marking anything.
     */
    public synchronized  void register(CacheObject cp,  Object pojo )throws CacheException{
        if ( mCachingManager == null) {
           init();
        }
        if (!mAssertionsEnabled) {
            if (mCachingManager.containsPojo(pojo)) {
                cp.setStateReadDirty();
                return;
            }
        }
        Oid oid = cp.getOid();
        if (oid == null || oid.undefined()){
            return;
        }
        mCachingManager.register(oid, pojo);
        cp.setStateReadDirty();
    }

    public synchronized Object purge(Object pojo) throws SystemError {

        // An iterator whose statement LightDatabase closes is finished and null is returned;
        // otherwise it is purged like any other object.
        if ( pojo instanceof Iterator) {
            try{
               if (LightDatabase.closeStatement((Iterator)pojo)){
                  return null;
               }

           }catch(SQLException e){
                if (Logger.debugOn()){
                   e.printStackTrace();
                }
                throw new SystemError(e, "Error closing Iterator");
           }
        }

        if ( mCachingManager == null) {
           return null;
        }

        // The database object is released only after both maps have dropped it, and the object is
        // then unswizzled; a failure becomes a SystemError.
        Object oid = mCachingManager.purge(pojo);
        if (oid != null) {
            try {
                mDB.releaseObject(oid);
                ObjectFactory.unswizzle(pojo);
            } catch (CacheException e){
                throw new SystemError(e, "Failed to close object");
            }
        }

        return oid;

    }

    /**
     * Also creates the manager, so transaction tracking can start before any register.
     */
    public synchronized void setInTransaction(boolean yesno) {
        if ( mCachingManager == null) {
             init();
        }
         mCachingManager.setInTransaction(yesno);

    }

    /**
     *  @see CachingManager.EvictionListener
     *
     * @param key
     */
    public void elementEvicted(Object key){
          // Every call takes the shared EVICTION_TIMEOUT monitor, so within this method collecting
          // keys and releasing them never overlap.
          if (mDB == null ) {
              return;
          }
          synchronized(CachingManager.EVICTION_TIMEOUT){
              // An EvictionTimeout marker releases every collected key while holding the database
              // lock. A failed release is printed in debug mode and skipped, and the list is
              // emptied afterward even if an error escapes.
              if (key instanceof CachingManager.EvictionTimeout) {
                   if (mEvictedObjects == null || mEvictedObjects.isEmpty() == true ){
                       return;
                   }
                   try{
                       synchronized(mDB){
                           for ( Object k : mEvictedObjects){
                               try{
                                   mDB.releaseObject(k) ;
                               }catch(CacheException e){
                                   if (Logger.debugOn()){
                                       e.printFullTrace(Logger.out);
                                   }
                               }
                           }
                       }
                   } finally{
                       mEvictedObjects.clear();
                   }

              } else{
                  // Any other key is held until the next marker.
                  if ( mEvictedObjects == null) {
                      mEvictedObjects = new ArrayList() ;
                  }
                  mEvictedObjects.add(key) ;
              }
          }
    }

    /**
     * Drops both map entries by the given id without the consistency check of purge(Object), then
     * releases the Persistent.
     */
    public synchronized void purge(Object pojo, Persistent p)  throws CacheException {

          if (mCachingManager == null){
            return ;
         }

         Oid oid = p.getOid();
         mCachingManager.purge(pojo,oid);
         p.release();
    }

    /**
     * Reopens the database object for a cached object's id, holding the database lock during the
     * open.
     */
    public synchronized Persistent findProxyInMemory(Object pojo) throws CacheException {

         if (mCachingManager == null){
            return null;
         }

         Oid oid = mCachingManager.findOidInMemory(pojo);
         if (oid == null) {
            return null;
         }

         synchronized(mDB) {
            return (Persistent)Persistent._open(mDB, oid, true);
         }
    }

    /**
     * Only a DefaultCachingManager can report, and it does so only with weak maps.
     */
    protected void reportWeakStatistics(PrintStream out) {
         if ( mCachingManager != null) {
           if ( mCachingManager instanceof DefaultCachingManager ){
               ((DefaultCachingManager)mCachingManager).reportWeakStatistics(out);
           }
         }
    }

    protected boolean isProfileOn() {
        return true;
    }

}
