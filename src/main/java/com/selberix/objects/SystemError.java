package com.selberix.objects;

/**
 * An error inside the client library rather than a fault of the caller or the server.
 */
@Deprecated
public class SystemError extends CacheException {

  public SystemError(String msg) {
    super(msg);
  }

  public SystemError(Throwable x, String msg) {
    super(x, msg);
  }

  public SystemError(int code, String msg) {
    super(msg, code);
  }
}
