// Stands in for the JDBC driver's version information.
package com.selberix.util;

/**
 * The version of the client library, the driver included.
 */
public class VersionInfo {

	private static final String CLIENT_VERSION = "2010.2.0.100";

	public static String getClientVersion() {
		return CLIENT_VERSION;
	}
}
