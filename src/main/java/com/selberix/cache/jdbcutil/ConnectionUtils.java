package com.selberix.cache.jdbcutil;

import com.selberix.jdbc.CacheConnection;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.Logger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Contains functions used to parse the system properties
 */

public class ConnectionUtils {
	private static final int DEFAULT_PORT = 1972;

	/**
	 * For backwards compatibility, recognize an URL in the old "cn_iptcp" format
	 * with the port in square brackets and convert it to a jdbc:Cache URL
	 * @param oldurl URL string to be converted
	 * @return original URL if it is not in the old format, or the converted URL otherwise
	 */
	public static String convert_old_url(String oldurl) {
		if (oldurl.substring(0, 8).compareTo("cn_iptcp") != 0) {
			return oldurl;
		}
		int colon = oldurl.indexOf(':');
		int open = oldurl.indexOf('[', colon);
		int close = oldurl.indexOf(']', open);
		int colon2 = oldurl.indexOf(':', close);
		String newurl = 
			 "jdbc:Cache://"
				+ oldurl.substring(colon + 1, open)
				+ ":"
				+ oldurl.substring(open + 1, close)
				+ "/"
				+ oldurl.substring(colon2 + 1);
		return newurl;
	}

	/**
	 * Unset means false. Anything other than true or false (any case) throws, and the same pattern
	 * applies to the flags below.
	 */
	public static final boolean determineStatisticsUsage() throws CacheException {
		String su = System.getProperty("com.selberix.cache.statistics");
		if (su == null) {
			return false; // default
		}
		if (su.equalsIgnoreCase("true")) {
			return true;
		}
		if (su.equalsIgnoreCase("false")) {
			return false; // default
		}
		throw new CacheException(
			"Invalid statistics usage property in system properties: " + su);
	}

	/**
	 * Unlike the statistics flag, unset here means true.
	 */
	public static final boolean determineObsoleteProtocolOK()
		throws CacheException {
		String su = System.getProperty("com.selberix.cache.ObsoleteProtocolOK");
		if (su == null) {
			return true; // default
		}
		if (su.equalsIgnoreCase("true")) {
			return true;
		}
		if (su.equalsIgnoreCase("false")) {
			return false;
		}
		throw new CacheException(
			"Invalid ObsoleteProtocolOK property in system properties: " + su);
	}

	public static final boolean determineUnsupportedServerOK()
		throws CacheException {
		String su =
			System.getProperty("com.selberix.allowUnsupportedServer");
		if (su == null) {
			return false; // default
		}
		if (su.equalsIgnoreCase("true")) {
			return true;
		}
		if (su.equalsIgnoreCase("false")) {
			return false; // default
		}
		throw new CacheException(
			"Invalid com.selberix.allowUnsupportedServer property in system properties: "
				+ su);
	}	

	/**
	 * Unset means true.
	 */
	public static boolean determineCacheOnClose() throws CacheException {
		String su = System.getProperty("com.selberix.cache.CacheOnClose");
		if (su == null) {
			return true; // default
		}
		if (su.equalsIgnoreCase("true")) {
			return true;
		}
		if (su.equalsIgnoreCase("false")) {
			return false;
		}
		throw new CacheException(
			"Invalid CacheOnClose property in system properties: " + su);
	}

	/**
	 * Returns a boolean value for property "com.selberix.cache.assert"
	 * @return a default value is false
	 * @throws IllegalArgumentException if property value is different from "true" or "false"
	 */
	public static boolean determineAssertZobjVal() {
		String su = System.getProperty("com.selberix.cache.assert");
		if (su == null) {
			return false; // default
		}
		if (su.equalsIgnoreCase("true")) {
			return true;
		}
		if (su.equalsIgnoreCase("false")) {
			return false; // default
		}
		throw new IllegalArgumentException(
			"Invalid \"assert\" property in system properties: " + su);
	}

	/**
	 * Reads system property com.selberix.classes.update.user:
	 * 1 for "true"/"1", 0 for "false"/"0", -1 for "nocheck"/"-1"
	 */
	public static int determineUpdateUserClasses() throws CacheException {
		String user = System.getProperty("com.selberix.classes.update.user");
		
		//By default same as "true"
		int result = 1;
		if (user != null) { //if User was defined, check it
			if (user.equalsIgnoreCase("true") || user.equals("1")) {
				result = 1;
			} else if (user.equalsIgnoreCase("false") || user.equals("0")) {
				result = 0;
			} else if (user.equalsIgnoreCase("nocheck") || user.equals("-1")) {
				result = -1;
			} else {
				throw new CacheException("Invalid value for property com.selberix.classes.update.user: " + user);
			}
		}
		
		return result;
	}

	/**
	 * Return the default TCP_NODELAY setting from the default properties, if applicable, or 
	 * null otherwise
	 */
	public static final Boolean determineTcpNoDelay()
		throws CacheException {
		String su =
			System.getProperty("com.selberix.tcp.TCP_NODELAY");
		if (su == null) {
			return null;
		}
		if (su.equalsIgnoreCase("true")) {
			return new Boolean(true);
		}
		if (su.equalsIgnoreCase("false")) {
			return new Boolean(false);
		}
		throw new CacheException(
			"Invalid TCP_NODELAY property in system properties: " + su);
	}

	/**
	 * Return the default port specified in the default properties, if applicable, or 0 if not
	 */
	public static final int determinePort() throws CacheException {
		String pt =
			System.getProperty("com.selberix.port");
		if (pt == null) {
			return 0;
		}
		int port = 0;
		try {
			port = Integer.parseInt(pt);
		} catch (NumberFormatException x) {
			throw new CacheException("Invalid default port specified in system properties: " + pt);
		}
		if (port == DEFAULT_PORT) {
			return 0;
		} else {
			return port;
		}
	}
	
	/**
	 * Return the cache type based on default properties:
	 * 1 for DEFAULT or ANT, 2 for LAZY, 0 for NONE. Default to 1.
	 */
	public static final int determineCacheType() throws CacheException {
		String ct = System.getProperty("com.selberix.cache.type");
		if (ct == null) {
			return 1;
		}
		if (ct.equalsIgnoreCase("DEFAULT")) {
			return 1;
		}
		if (ct.equalsIgnoreCase("ANT")) {
			return 1;
		}
		if (ct.equalsIgnoreCase("LAZY")) {
			return 2;
		}
		if (ct.equalsIgnoreCase("NONE")) {
			return 0;
		}
		throw new CacheException("Invalid cache type property in system properties: " + ct);
	}

	public static String createURLString(String rawURL) throws CacheException {
		String url = convert_old_url(rawURL);
		// Store the trailing URL part, or append the stored one if absent
		int pos1 = url.indexOf("//");
		int pos2 = url.indexOf('/', pos1 + 2);
		int pos3 = pos2 < 0 ? -1 : url.indexOf('/', pos2 + 1);
		if (pos3 > 0 && pos3 < url.length() - 1) {
			Logger.setConnectionLog(url.substring(pos3 + 1));
		} else {
			String log = Logger.getConnectionLog();
			if (log != null) {
				url += "/" + log;
			}
		}
		
		// The port is replaced only where DEFAULT_PORT appears between ':' and '/'. For example,
		// with port 1973, ":1972/" becomes ":1973/".
		int port = determinePort();
		if (port != 0) { // Set port
			String oldPort = String.valueOf(DEFAULT_PORT);
			pos1 = url.indexOf(oldPort);
			pos2 = pos1 + oldPort.length();
			if (pos1 > 0
				&& url.charAt(pos1 - 1) == ':'
					&& url.charAt(pos2) == '/') {
				String newPort = String.valueOf(port);
				StringBuffer sburl = new StringBuffer(url);
				sburl.replace(pos1, pos2, newPort);
				url = sburl.toString();
			}
		}
		return url;
	}
	
	/**
	 * Loading the driver class registers it with DriverManager before the connection is requested.
	 */
	public static CacheConnection staticInitConnection(String url, String user, String password)
		throws CacheException {
		try {
			Class.forName("com.selberix.jdbc.CacheDriver");
		} catch (ClassNotFoundException ex) {
			throw new CacheServerException("Can not find Cache JDBC driver");
		}

		// A null user or password falls back to fixed defaults.
		if (user == null) {
			user = "_SYSTEM";
		}
		if (password == null) {
			password = "SYS";
		}

		Properties props = new Properties();
		props.setProperty("user", user);
		props.setProperty("password", password);
		// If TCP_NODELAY property has been set, send it along to the connection.
		Boolean tcpNoDelay = determineTcpNoDelay();
		if (tcpNoDelay != null) {
			props.setProperty("TCP_NODELAY", tcpNoDelay.toString());
		}
		try {
			Connection con = DriverManager.getConnection(url, props);
			return (CacheConnection) con;
		} catch (SQLException ex) {
			throw new CacheServerException(
				ex,
				"Failed to connect to URL: " + url);
		} catch (ClassCastException x) {
			throw new CacheException(
				x,
				"Obtained connection is not an intstance of com.selberix.jdbc.CacheConnection");
		}
	}

	/**
	 * Does not change the count itself. Returns true only when refCnt is zero or below, meaning
	 * the caller should close the database now.
	 */
	public static boolean processCloseDatabase(Object db, int refCnt, String process) {
		if (refCnt > 0) {
			if (Logger.debugOn()) {
				Logger.out.println(
					"Decreased ref count for Database "
						+ process
						+ ": "
						+ db.toString()
						+ " it is now "
						+ refCnt);
			}
			return false;
		}

		if (Logger.debugOn()) {
			Logger.out.println("Closing Database " + process + ": " + db.toString());
		}
		return true;
	}

	/**
	 * Only logs, and only in debug mode. The exception is not rethrown.
	 */
	public static void processErrorOnConnectionClose(Exception x, Object db, String process) {
		if (Logger.debugOn()) {
			Logger.out.println("Error closing database "+ process + ": "+ db.toString() + " on connection close notification.");
			Logger.out.println("EXCEPTION: " + x.getMessage());
		}
	}
}
