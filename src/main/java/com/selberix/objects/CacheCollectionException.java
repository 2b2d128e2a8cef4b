/*
 * An unchecked exception that either carries its own message or wraps a CacheException. When one
 * is wrapped, the code, the message and all trace printing come from it, and otherwise the
 * RuntimeException behaviour applies.
 */
package com.selberix.objects;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;

@Deprecated
public class CacheCollectionException extends RuntimeException implements Serializable {

  private CacheException mSource;

  public CacheCollectionException(String message) {
    super(message);
  }

  /**
   * Leaves the superclass message unset, so getMessage depends on the wrapped exception.
   */
  public CacheCollectionException(CacheException x) {
    mSource = x;
  }

  public CacheException getCacheCause() {
    return mSource;
  }

  public int getCode() {
    if (mSource != null) {
      return mSource.getCode();
    }
    // A result of -1 means no wrapped exception supplies a code.
    return -1;
  }

  public String getMessage() {
    if (mSource != null) {
      return mSource.getMessage();
    }
    return super.getMessage();
  }

  public void printStackTrace(PrintWriter out) {
    if (mSource != null) {
      mSource.printFullTrace(out);
    }
    else {
      super.printStackTrace(out);
    }
  }


  public void printStackTrace(PrintStream out) {
    if (mSource != null) {
      mSource.printFullTrace(out);
    }
    else {
      super.printStackTrace(out);
    }
  }

  public void printFullTrace(OutputStream out) {
    if (mSource != null) {
      mSource.printFullTrace(out);
    }
    else {
      // Autoflush is on, so the printed trace reaches out without an explicit flush.
      printStackTrace(new PrintStream(out, true));
    }
  }

  public void printFullTrace(Writer out) {
    if (mSource != null) {
      mSource.printFullTrace(out);
    }
    else {
      printStackTrace(new PrintWriter(out, true));
    }
  }

}
