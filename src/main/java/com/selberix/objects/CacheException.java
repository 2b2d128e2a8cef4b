package com.selberix.objects;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;

/**
 * Base class for all classes specific exception
 */
@Deprecated
public class CacheException extends Exception implements Serializable {
  /**
   * 0 means no code of its own; getCode then looks at the wrapped exception.
   */
  protected int m_code = 0;
  protected Throwable mCause;

  /**
   * Wrap already existing exception
   * @param x wrapped exception
   */
  public CacheException (Throwable x) {
    if (Logger.debugOn()) Logger.out.println("ERROR: Exception occured: " + x.getMessage());
    mCause = x;
  }

  /**
   * Wrap already existing exception with additional message
   * @param x wrapped exception
   * @param msg comment
   */
  public CacheException (Throwable x, String msg) {
    super (msg);
    if (Logger.debugOn()) Logger.out.println("ERROR: Exception occured: " + msg);
    mCause = x;
  }

  public CacheException () {
    if (Logger.debugOn())  Logger.out.println("ERROR: Exception occured. No information available ");
    m_code = 0;
  }

  /**
   * When nolog is true the debug line is skipped even with debugging on.
   */
  public CacheException (String errortext, boolean nolog) {
    super (errortext);
    if (!nolog && Logger.debugOn()) Logger.out.println("ERROR: Exception occured: " + errortext);
    m_code = 0;
  }

  public CacheException (String errortext) {
    super (errortext);
    if (Logger.debugOn()) Logger.out.println("ERROR: Exception occured: " + errortext);
    m_code = 0;
  }

  public CacheException (String errortext,int errorcode) {
    super (errortext);
    if (Logger.debugOn())  Logger.out.println("ERROR: Exception occured: " + errortext);
    m_code = errorcode;
  }

  public CacheException (String errortext,int errorcode, Throwable x) {
    super (errortext);
    if (Logger.debugOn())  Logger.out.println("ERROR: Exception occured: " + errortext);
    m_code = errorcode;
    mCause = x;
  }

  /**
   *
   * @return return error code defined for this exception. If code if not defined then all wrapped exceptions are
   * checked for their code.
   */
  public int getCode () {
    // A nonzero own code wins. Otherwise the code of a wrapped CacheException is copied into
    // m_code, so later calls return it directly. A zero result is looked up again on each call.
    if (m_code != 0) return m_code;
    if (mCause != null && mCause instanceof CacheException) {
      m_code = ((CacheException)mCause).getCode();
    }
    return m_code;
  }

  /**
  * Retrieve the exception message, followed by the toString of the wrapped
  * exception if there is one.
  * @return the exception message
  */
  public String getMessage () {
    String str = super.getMessage();
    if (mCause != null) {
      str = (str == null ? "" : str + " ") + "caused by: " + mCause.toString();
    }
    return str;
  }

  public void printFullTrace(OutputStream out) {
    printFullTrace(new PrintWriter(out, true));
  }

  public void printFullTrace(Writer out) {
    // An existing PrintWriter is used as is rather than wrapped again.
    PrintWriter pout =
        (out instanceof PrintWriter) ? (PrintWriter) out : new PrintWriter(out, true);
    // Prints the innermost cause first, recursing through wrapped CacheExceptions, then this
    // exception's own trace.
    if (mCause instanceof CacheException) {
      ((CacheException)mCause).printFullTrace(pout);
    } else if (mCause != null) {
      mCause.printStackTrace(pout);
    }
    printStackTrace(pout);
  }
}
