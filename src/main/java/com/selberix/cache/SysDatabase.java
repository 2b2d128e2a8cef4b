/*
 * Declares what cache objects need from their database: creating, opening, deserializing and
 * deleting objects, buffering lists and arrays by server reference, tracking server-sensitive
 * objects and counts, resolving class metadata, handing out streams, and running class methods
 * with Dataholder arguments. It extends both Database and CacheConnectionListener, so an
 * implementation must meet those contracts too.
 */
package com.selberix.cache;

import com.selberix.cache.jbind.ReadOnlyDatabase;
import com.selberix.jdbc.CacheConnectionListener;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheInputStream;
import com.selberix.objects.CacheOutputStream;
import com.selberix.objects.CacheReader;
import com.selberix.objects.CacheServerSensitive;
import com.selberix.objects.CacheWriter;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;
import com.privitec.runtime.DetachedObjectsManager;

import java.sql.ResultSet;

public interface SysDatabase extends Database, CacheConnectionListener {
    
  /**
   * Creation entry points; the two-argument newCacheObject overload also takes an initial value
   * string, and the deserializeObject overloads take either raw bytes or an arbitrary Object as
   * the serialized form.
   */
  public CacheObject newCacheObject(String cacheClassName) throws CacheException;
  public CacheObject newClientObject(String className) throws CacheException;
  public CacheObject newCacheObject(String className, String initialValue) throws CacheException;
  public CacheObject deserializeObject(String className, byte[] serializer) throws CacheException;
  public CacheObject deserializeObject(String className, Object tmp) throws CacheException;
  
  /**
   * Opening by serialized bytes comes in three overloads, each adding one more int: concurrency,
   * then dataIndex.
   */
  public CacheObject openCacheObject(String className, byte[] serializer) throws CacheException;
  public CacheObject openCacheObject(String className, byte[] serializer, int concurrency) throws CacheException;
  public CacheObject openCacheObject(String className, byte[] serializer, int concurrency, int dataIndex) throws CacheException;
  
  /**
   * Same overload ladder as above, but the object is located by a String id instead of serialized
   * bytes.
   */
  public CacheObject openCacheObject(String className, String id) throws CacheException;
  public CacheObject openCacheObject(String className, String id, int concurrency) throws CacheException;
  public CacheObject openCacheObject(String className, String id, int concurrency, int dataIndex) throws CacheException;
  
  /**
   * Looks an object up by an int oref, the same kind of handle CacheObject.getOref() returns,
   * rather than by id or serialized form.
   */
  public CacheObject getCacheObjectUnsafe(String className, int oref) throws CacheException;
  
  /**
   * Buffer getters are keyed by a server reference id, an element count and a class id; the array
   * variants also name the array property. Their untyped Object result matches the untyped buffer
   * parameter of processObjectBuffer.
   */
  public Object getListBuffer(int serverRefId, int count, int classId) throws CacheException;
  public Object getArrayBuffer(int serverRefId, String arrayProp, int count, int classId) throws CacheException;
  public Object getObjectListBuffer(int serverRefId, int count, int classId) throws CacheException;
  public Object getObjectArrayBuffer(int serverRefId, String arrayProp, int count, int classId) throws CacheException;
  public void processObjectBuffer(Object buffer, Object list, CacheServerSensitive serverSensitive) throws CacheException;

  /**
   * Tells obj after each server call that changes the object with the given oref.
   */
  public void registerSensitiveObject(CacheServerSensitive obj, int oref) throws CacheException;
  public void unRegisterSensitiveObject(CacheServerSensitive obj) throws CacheException;
  
  public void decreaseServerReferenceCount(int oref, int n) throws CacheException;
  
  /**
   * Checks if instance with a given oid exists in a database
   * @return true if the instance exists
   */
  public boolean existsObject(Oid oid) throws CacheException;
  
  /**
   * Checks if instance of a given class with a given id exists in a database
   * @return true if the instance exists
   */
  public boolean existsObject(String className, Id id) throws CacheException;
  
  /**
   * Deletion is by Oid or by class name plus Id, each with an optional concurrency; only the
   * CandidateKey overload returns a boolean.
   */
  public void deleteObject(Oid object) throws CacheException;
  public void deleteObject(Oid object, int concurrency) throws CacheException;
  public void deleteObject(String className, Id id, int concurrency) throws CacheException;
  public void deleteObject(String className, Id id) throws CacheException;
  public boolean deleteObject(String className, CandidateKey key) throws CacheException;
  
  //Reflection-specific:
  public void addClass(CacheClass cacheClass, String className) throws CacheException;
  /**
   * A second removeClass overload further down takes the class name as a String and declares no
   * CacheException.
   */
  public void removeClass(CacheClass cacheClass) throws CacheException;
  
  public CacheClass getCacheClass(String className) throws CacheException;
  public CacheClass getCacheClassIfLoaded(String className) throws CacheException;
  public String getCacheClassName(String javaClassname) throws CacheException;
  
  public ClassLoader getClassLoader();
  
  public String getProcessNumber();
  
  /**
   * ensureInMap and releaseFromMap share the same int ref key; ensureInMap also takes the class
   * name and reports a boolean.
   */
  public boolean ensureInMap(int ref, String className) throws CacheException;
  public void releaseFromMap(int ref) throws CacheException;
  
  /**
   * Binary streams are obtained either by oref or by CacheObject, and the return types are the
   * concrete CacheInputStream and CacheOutputStream rather than plain java.io types.
   */
  public CacheInputStream getInputStream(int oref) throws CacheException;
  public CacheOutputStream getOutputStream(int oref) throws CacheException;
  
  public CacheInputStream getInputStream(CacheObject obj) throws CacheException;
  public CacheOutputStream getOutputStream(CacheObject obj) throws CacheException;
  
  public ResultSet getCacheResultSet(String refString) throws CacheException;
  
  public CacheReader getReader(int oref) throws CacheException;
  public CacheWriter getWriter(int oref) throws CacheException;
  
  public CacheReader getReader(CacheObject obj) throws CacheException;
  public CacheWriter getWriter(CacheObject obj) throws CacheException;
  
  public int getReflectionVersion() throws CacheException;
  
  public ReadOnlyDatabase getReadOnlyDatabase() throws CacheException;
  
  public SysDatabase getLightDatabase() throws CacheException;
  public SysDatabase getFullDatabase() throws CacheException;
  
  //Object Mapper-specific
  public boolean hasObjectMapper();
  public Object getExternalObject(Object id);
  public void registerObjectProvider(ObjectProvider provider);
  public void unRegisterObjectProvider(ObjectProvider provider);
  
  public CacheObject openByKey(String className, CandidateKey key, int concurrency) throws CacheException;
  
  public DetachedObjectsManager getDetachedObjectsManager();
  
  public void setConnectionOwner(boolean isOwner);
  
  public ConnectionInfo getConnectionInfo();
  
  public void removeClass(String cacheName);
  
  public String getCacheClassForJavaClassSQL();
  
  /**
   * The array-returning overload takes an int[] of types and a concurrency; the single-result
   * overload below takes one returnType and no concurrency.
   */
  public Dataholder[] runClassMethod(String className, String methodName, int[] types,
                                     Dataholder[] args, int concurrency) throws CacheException;

   public Dataholder runClassMethod(String className, String methodName, Dataholder[] args, int returnType)
      throws CacheException;

  /**
   * Declared without the public modifier, but interface methods are implicitly public, so these
   * two belong to the same contract.
   */
  void setCacheObjectReadDirty(Oid oid) throws CacheException;

  void registerClass(String className, CacheClass cacheClass);
}
