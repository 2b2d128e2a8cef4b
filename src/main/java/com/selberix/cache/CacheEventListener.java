package com.selberix.cache;

import com.selberix.objects.CacheException;

/**
 * Receives the events a cache object sends when it is closed or released.
 */
public interface CacheEventListener {

  public void handleEvent(CacheEvent e) throws CacheException;
}
