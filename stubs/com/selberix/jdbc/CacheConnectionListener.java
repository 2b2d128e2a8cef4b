// Stands in for the JDBC driver's interface of objects that register with a connection.
package com.selberix.jdbc;

/**
 * Implemented by the databases that register with a {@link CacheConnection} through
 * {@link CacheConnection#registerDatabase()}; the connection holds them while it is open.
 */
public interface CacheConnectionListener {
}
