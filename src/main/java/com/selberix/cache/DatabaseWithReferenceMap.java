package com.selberix.cache;

import com.selberix.objects.CacheException;

/**
 * A database that keeps a map from orefs to their cache objects. Objects that extend
 * AbstractCacheObject report to it when their open count reaches 0 or leaves 0.
 */
public interface DatabaseWithReferenceMap extends SysDatabase {

  /**
   * The object's open count went to 0; the database may release it.
   */
  public void objectDiscarded(int oref) throws CacheException;

  /**
   * The object's open count left 0 again before it was released.
   */
  public void objectReinstated(int oref, AbstractCacheObject object) throws CacheException;

  public void removeObjectFromMap(int oref) throws CacheException;

  /**
   * Returns the object mapped to oref, or a new one for the class if none is mapped.
   */
  public CacheObject regetCacheObjectUnsafe(String className, int oref) throws CacheException;

  public void releaseEnsuredFromMap(int oref) throws CacheException;

  /**
   * While in attach mode, objects opened to attach POJOs are kept in the map.
   */
  public void setInAttachMode(boolean attach) throws CacheException;
}
