package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

/**
 * CacheArray used to store key-value pair where keys are String and the values
 * are objects stored together with their class names.
 */
@Deprecated
public class ArrayOfObjectsWithClassName extends ArrayOfObjects {

  /**
   * A constructor method that is used when Client program receives a reference
   * to an ArrayOfObjectsWithClassName in Cache database.
   *
   * @param ref represents OREF of ArrayOfObjectsWithClassName in Cache
   * @throws CacheException
   */
  public ArrayOfObjectsWithClassName(CacheObject ref) throws CacheException {
    // Sets mInternal before setupBuffer(), which reads the array through it and shares its buffer
    // the same way the parent class does.
    mInternal = new SysArrayOfObjectsWithClassName(ref);
    setupBuffer();
  }

  /**
   * Constructor is intended to create new array of objects with classnames
   * in server.
   *
   * @param db Database instance
   */
  public ArrayOfObjectsWithClassName(Database db) throws CacheException {
    // A new server array is left without a buffer.
    mInternal = new SysArrayOfObjectsWithClassName(db);
  }

  public static String getCacheClassName() {
    return SysArrayOfObjectsWithClassName.getCacheClassName();
  }

  private SysArrayOfObjectsWithClassName getInternal() {
    return (SysArrayOfObjectsWithClassName)mInternal;
  }
}
