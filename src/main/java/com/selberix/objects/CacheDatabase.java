package com.selberix.objects;

import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.cache.jbind.ReadOnlyDatabase;
import com.selberix.cache.jdbcutil.RDBMSAdapter;
import com.selberix.cache.quick.QuickDatabase;

import java.sql.Connection;

/**
 * Factory methods for connecting to a Cache Database.
 */
@Deprecated
public class CacheDatabase {

  public final static int DEFAULT = - 1;
  public final static int NONE = 0;
  public final static int ANT = 1;
  public final static int LAZY = 2;

  /**
   * Connect to the Cache Database.
   *
   * @param connectionString the URL of the JDBC connection
   * @param user             name
   * @param password         password
   * @return a Database reference
   * @throws CacheException
   */
  public static Database getDatabase(String connectionString, String user, String password) throws CacheException {
    // Each call constructs a new JBindDatabase; nothing is shared between calls.
    return new JBindDatabase(connectionString, user, password);
  }

  /**
   * Connect to the Cache Database.
   *
   * @param connectionString the URL of the JDBC connection
   * @return a Database reference
   * @throws CacheException
   */
  public static Database getDatabase(String connectionString) throws CacheException {
    // User and password are passed as null.
    return new JBindDatabase(connectionString, null, null);
  }

  /**
   * Connect to the Cache Database.
   *
   * @param connection JDBC connection
   * @return a Database reference
   * @throws CacheException
   */
  public static Database getDatabase(Connection connection) throws CacheException {
    // Uses the static factory instead of the constructor to wrap an existing JDBC connection.
    return JBindDatabase.getDatabase(connection);
  }

  /**
   * Connect to the Cache Database using the extended form of database.
   *
   * @param connectionString the URL of the JDBC connection
   * @param user             name
   * @param password         password
   * @return a Database reference
   * @throws CacheException
   */
  public static Database getDatabase(String connectionString, String user, String password,
                                     int proxyCacheType, boolean bUseTotalStatistics) throws CacheException {
    return new JBindDatabase(connectionString, user, password, proxyCacheType, bUseTotalStatistics);
  }

  /**
   * Same as the five-argument form, without the statistics flag.
   */
  public static Database getDatabase(String connectionString, String user, String password,
                                     int proxyCacheType) throws CacheException {
    return new JBindDatabase(connectionString, user, password, proxyCacheType);
  }

  /**
   * Connect to the Cache light/thin Database.
   *
   * @param connectionString the URL of the JDBC connection
   * @param user             name
   * @param password         password
   * @return a Database reference
   * @throws com.selberix.objects.CacheException
   */
  public static Database getLightDatabase(String connectionString, String user, String password) throws CacheException {
    // Light databases are QuickDatabase instances, not JBindDatabase.
    return new QuickDatabase(connectionString, user, password);
  }

  public static Database getLightDatabase(Connection connection) throws CacheException {
    return QuickDatabase.getDatabase(connection);
  }

  public static Database getReadOnlyDatabase(Connection connection) throws CacheException {
    return new ReadOnlyDatabase(connection, null, false);
  }

  public static Database getReadOnlyDatabase(String url, String user, String password) throws CacheException {
    return new ReadOnlyDatabase(url, user, password);
  }

  /**
   * A static setting on RDBMSAdapter, not tied to any one Database returned here.
   */
  public static void setNumberOfProfiles(int n) {
    RDBMSAdapter.setNumberOfProfiles(n);
  }

  public static int getNumberOfProfiles() {
    return RDBMSAdapter.getNumberOfProfiles();
  }
}
