/*
 * Declares the client handle of one server object as the databases use it: property reads and
 * writes, instance method calls, identity and metadata, and the life cycle. JBindDatabase hands
 * out handles through getCacheObjectUnsafe, which reuses the mapped handle or creates one and then
 * calls increaseReferenceCount, once for each oref the server returns. When the open count reaches
 * 0 outside attach mode, the database calls forceClose.
 */
package com.selberix.cache;

import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectClosedException;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;

/**
 * Client-side handle of a server object: property access, method calls, identity and the
 * open/reference counts that keep the server object alive.
 */
public interface CacheObject {

  //Property access; ii and jj are the property's slot numbers, name its server name
  public Dataholder getProperty(int ii, int jj, int propType, String name) throws CacheException;
  public void setProperty(int ii, int jj, int kk, int propType, String name, Dataholder value) throws CacheException;
  public Dataholder getProperty(String name, boolean isObject) throws CacheException;
  public void setProperty(String name, Dataholder value) throws CacheException;

  //Methods and instances
  public Dataholder runInstanceMethod(String methodName, Dataholder[] args, int returnType) throws CacheException;
  /**
   * refs marks the by-reference arguments; JBindDatabase.runMethod returns the return value first,
   * then the new values of those arguments.
   */
  public Dataholder[] runInstanceMethod(String methodName, int[] refs, Dataholder[] args, int returnType) throws CacheException;
  public Object newJavaInstance() throws CacheException;
  /**
   * openByQuery passes true; the stream accessors use the no-argument form and cast the result to
   * BinaryStream or CharacterStream.
   */
  public Object newJavaInstance(boolean dynamic) throws CacheException;

  //Identity and metadata
  public CacheClass getCacheClass() throws CacheException;
  public void setCacheClass(CacheClass cacheClass) throws CacheException;
  public SysDatabase getDatabase();
  public int getOref() throws ObjectClosedException;
  public Object getZRef() throws CacheException;
  /**
   * deleteObject by candidate key opens the object and then deletes it by this oid.
   */
  public Oid getOid() throws CacheException;
  public Id getId() throws CacheException;
  public String getTypeName();
  public String toOrefString() throws CacheException;
  public CacheObject getMe();

  //State and life cycle
  public boolean isClosed();
  public void assertNotClosed(boolean checkState) throws CacheException;
  public void increaseCount() throws CacheException;
  public void decreaseCount() throws CacheException;
  /**
   * getCacheObjectUnsafe calls this each time the server hands over the oref, so the handle takes
   * over that server reference.
   */
  public void increaseReferenceCount() throws CacheException;
  public void decreaseReferenceCount() throws CacheException;
  /**
   * The database calls this whatever the counts are: on discard outside attach mode, in
   * closeAllObjects and in releaseObject.
   */
  public void forceClose() throws CacheException;
  public void delete() throws CacheException;
  /**
   * saveObjects and createObjects pass true for each proxy.
   */
  public int save(boolean deep) throws CacheException;
  public int saveRequiredFields() throws CacheException;
  public Object getSerialState(Object list) throws CacheException;
  public int getState();
  public void clearReadState();
  /**
   * setCacheObjectReadDirty calls this on the open handle whose oid matches.
   */
  public void setStateReadDirty();
  public Object getUserData();
  public void setUserData(Object data);
  public Object getPojo();
  public void setPojo(Object pojo) throws CacheException;
}
