package com.selberix.objects;

/**
 * Thrown when an object's open or reference count is inconsistent.
 */
@Deprecated
public class ReferenceCountingException extends CacheException {

  public ReferenceCountingException(String msg) {
    super(msg);
  }
}
