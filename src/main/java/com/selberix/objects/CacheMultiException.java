package com.selberix.objects;

import java.util.Vector;

/**
 * An exception that may carry several collected exceptions.
 */
@Deprecated
public class CacheMultiException extends CacheException {

  protected Vector mExceptions;

  public CacheMultiException(String msg) {
    super(msg);
  }

  public CacheMultiException(String msg, Vector exceptions) {
    super(msg);
    mExceptions = exceptions;
  }

  public CacheMultiException(String msg, int code, Throwable x) {
    super(msg, code, x);
  }

  /**
   * The message, followed by each collected exception on a line of its own.
   */
  public String getMessage() {
    String str = super.getMessage();
    if (mExceptions != null) {
      for (int i = 0; i < mExceptions.size(); i++)
        str += "\n" + mExceptions.get(i);
    }
    return str;
  }
}
