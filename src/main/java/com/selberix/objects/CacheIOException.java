/*
 * Lets a CacheException pass through IOException signatures, with a message naming its class and
 * text, and every trace print goes to the wrapped exception.
 */
package com.selberix.objects;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;

@Deprecated
public class CacheIOException extends IOException {
  CacheException mCx;
  /**
   * x must be non-null, since its class and message are read here.
   */
  public CacheIOException (CacheException x) {
    super ("IOException due to " + x.getClass().getName() + ": " + x.getMessage());
    mCx = x;
  }

  public void printFullTrace(OutputStream out) {
    mCx.printFullTrace(out);
  }

  public void printFullTrace(Writer out) {
    mCx.printFullTrace(out);
  }

  public void printStackTrace(PrintStream s) {
    mCx.printStackTrace(s);
  }

  public void printStackTrace() {
    mCx.printStackTrace();
  }
  public void printStackTrace(PrintWriter s) {
    mCx.printStackTrace(s);
  }
}
