package com.selberix.objects;

import java.sql.SQLException;

/**
 * An error reported by the server. When it wraps an SQLException, the driver's error code becomes
 * the code of this exception, e.g. 428 for a missing procedure.
 */
@Deprecated
public class CacheServerException extends CacheException {

  public CacheServerException(Throwable x, String msg) {
    super(x, msg);
    takeCode(x);
  }

  public CacheServerException(Throwable x) {
    super(x);
    takeCode(x);
  }

  public CacheServerException(String msg) {
    super(msg);
  }

  public CacheServerException(String msg, int code) {
    super(msg, code);
  }

  private void takeCode(Throwable x) {
    if (x instanceof SQLException)
      m_code = ((SQLException)x).getErrorCode();
  }
}
