// Stands in for the JDBC driver's data source for pooled connections.
package com.selberix.jdbc;

/**
 * The data source an application server pools connections of. Used directly, as here, it makes
 * connections like {@link CacheDataSource}.
 */
public class CacheConnectionPoolDataSource extends CacheDataSource {
}
