package com.selberix.objects;

/**
 * Unchecked, so a CacheException can be thrown through methods that do not declare it. Generated
 * code wraps a CacheException in it when the method declares nothing that can carry one.
 */
@Deprecated
public class CacheRunTimeException extends RuntimeException {

  public CacheRunTimeException(CacheException x) {
    super(x.getMessage(), x);
  }
}
