package com.selberix.objects;

/**
 * Thrown when the server's object version is older than the client supports.
 */
@Deprecated
public class CacheUnsupportedProtocolException extends CacheException {

  public CacheUnsupportedProtocolException(ObjectServerInfo info, int requiredVersion) {
    super("Server version " + info.cacheObjectVersion + " is not supported; version " +
          requiredVersion + " or later is required");
  }
}
