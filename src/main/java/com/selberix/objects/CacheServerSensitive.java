package com.selberix.objects;

import java.util.Set;

/**
 * An object that caches server state and is told when a server call changed the objects it
 * watches. Register it with SysDatabase.registerSensitiveObject.
 */
@Deprecated
public interface CacheServerSensitive {

  /**
   * Called after a server call changed some of the watched objects.
   * @param changedOrefs the orefs (Integer) of the watched objects that changed
   * @return false to be unregistered, true to stay registered
   */
  public boolean onServerCall(Set changedOrefs) throws CacheException;

  /**
   * Called when the database is closed.
   */
  public void onDatabaseDestroy() throws CacheException;
}
