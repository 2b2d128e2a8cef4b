// Stands in for the JDBC driver's data source.
package com.selberix.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import javax.sql.DataSource;

/**
 * Makes connections to one URL <code>jdbc:Cache://host:port/NAMESPACE[/logfile]</code>.
 */
public class CacheDataSource implements DataSource {

	private String mURL;
	private String mUser;
	private String mPassword;

	/** @throws SQLException if the URL is not one of this driver's */
	public void setURL(String url) throws SQLException {
		if (url == null || !url.startsWith("jdbc:Cache://"))
			throw new SQLException("Not a jdbc:Cache:// URL: " + url);
		mURL = url;
	}

	public void setUser(String user) {
		mUser = user;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public Connection getConnection() throws SQLException {
		return getConnection(mUser, mPassword);
	}

	public Connection getConnection(String user, String password) throws SQLException {
		if (mURL == null)
			throw new SQLException("No URL set");
		Properties p = new Properties();
		if (user != null)
			p.setProperty("user", user);
		if (password != null)
			p.setProperty("password", password);
		return new CacheConnection(mURL, p);
	}

	private static SQLFeatureNotSupportedException nf() {
		return new SQLFeatureNotSupportedException("Not supported by this data source");
	}

	public PrintWriter getLogWriter() throws SQLException { throw nf(); }
	public void setLogWriter(PrintWriter out) throws SQLException { throw nf(); }
	public void setLoginTimeout(int seconds) throws SQLException { throw nf(); }
	public int getLoginTimeout() throws SQLException { throw nf(); }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw nf(); }
	public <T> T unwrap(Class<T> iface) throws SQLException { throw nf(); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw nf(); }
}
