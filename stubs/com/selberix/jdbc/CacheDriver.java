// Stands in for the JDBC driver class; it registers itself with DriverManager when loaded.
package com.selberix.jdbc;

import com.selberix.util.VersionInfo;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Connects to URLs <code>jdbc:Cache://host:port/NAMESPACE[/logfile]</code> with the properties
 * <code>user</code> and <code>password</code>; other properties are ignored.
 */
public class CacheDriver implements Driver {

	static {
		try {
			DriverManager.registerDriver(new CacheDriver());
		}
		catch (SQLException x) {
			throw new ExceptionInInitializerError(x);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		return acceptsURL(url) ? new CacheConnection(url, info) : null;
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:Cache:");
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[] { new DriverPropertyInfo("user", info.getProperty("user")),
			new DriverPropertyInfo("password", info.getProperty("password")) };
	}

	public int getMajorVersion() {
		return Integer.parseInt(VersionInfo.getClientVersion().split("\\.")[0]);
	}

	public int getMinorVersion() {
		return Integer.parseInt(VersionInfo.getClientVersion().split("\\.")[1]);
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("No logger");
	}
}
