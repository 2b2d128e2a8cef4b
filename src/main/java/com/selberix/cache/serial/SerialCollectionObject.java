package com.selberix.cache.serial;

import com.selberix.objects.CacheException;

public class SerialCollectionObject extends SerialCacheObject
{
  private Object mCollection;
  
  public SerialCollectionObject(Object collection)
  {
    mCollection = collection;
  }

  /**
   *  Retrieves an instantitation of Java class for this object 
   *
   * @return Object instantition of Java class for this object 
   * @exception CacheException on error
   */
  public Object newJavaInstance()
    throws com.selberix.objects.CacheException
  {
    // Returns the wrapped collection itself on every call; no class lookup or instantiation
    // occurs.
    return mCollection;
  }

}
