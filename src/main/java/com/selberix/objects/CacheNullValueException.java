package com.selberix.objects;

/**
 * Thrown when a null value is read where a primitive is expected.
 */
@Deprecated
public class CacheNullValueException extends CacheException {

  public CacheNullValueException() {
    super("Attempt to read a null value as a primitive type");
  }
}
