/*
 * Turns a class name into a SerialCacheClass by fetching the class's raw serialized metadata,
 * which subclasses supply through getSerialInfo. The bytes are parsed into a FullSerialStorageInfo
 * using the connection info captured at construction. Missing metadata and SQL failures become
 * CacheException and CacheServerException respectively.
 */
package com.selberix.cache.serial;

import com.selberix.cache.SysDatabase;
import com.selberix.cache.metadata.MetadataFactory;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.reflect.CacheClass;

import java.sql.SQLException;

public abstract class SerialMetadataFactory implements MetadataFactory {
  protected SysDatabase mDB;
  private ConnectionInfo mConnectionInfo;

  protected SerialMetadataFactory(SysDatabase db) {
    mDB = db;
    // Connection info is read once here and reused to decode every class's metadata.
    mConnectionInfo = mDB.getConnectionInfo();
  }
  /**
   * Builds a new SerialCacheClass on every call; nothing is cached at this level. Final, so
   * subclasses change only where the bytes come from.
   */
  public final CacheClass getCacheClass(String name) throws CacheException {
    try {
      byte[] data = getSerialInfo(name);
      // A null result from getSerialInfo is how a subclass reports that the class is absent.
      if (data == null)
        throw new CacheException("Class metadata not found: " + name);
      FullSerialStorageInfo storage = new FullSerialStorageInfo(data, mConnectionInfo);
      return new SerialCacheClass(name, mDB, storage);
    } catch (SQLException e) {
      throw new CacheServerException(e, "Failed to get data for serial class " + name);
    }
  }
  
  /**
   * Must return the metadata bytes for the class, or null when none exist.
   */
  public abstract byte[] getSerialInfo(String name) throws SQLException;
}
