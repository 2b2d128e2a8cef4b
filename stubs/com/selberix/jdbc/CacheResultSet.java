// Stands in for the JDBC driver's result set: the rows of a query, also as lists.
package com.selberix.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The result sets of a {@link CacheConnection}: the rows come whole from the server and are read
 * here.
 */
public interface CacheResultSet extends ResultSet {

	/**
	 * The current row as a list, one item per column in column order, made for the connection's
	 * {@link ConnectionInfo}; the list's cursor stands after the last item.
	 */
	Object getWire() throws SQLException;
}
