// Stands in for the JDBC driver's description of how a connection's lists encode values.
package com.selberix.jdbc;

/**
 * How lists made for a connection encode values. Strings need no setting: 7-bit text goes out as
 * 8-bit, other text as 16-bit, whatever the server's locale. Doubles go out as IEEE doubles where
 * the server takes them, as decimals otherwise.
 */
public class ConnectionInfo {

	private final boolean mIEEEDouble;

	/** The current protocol, which takes IEEE doubles. */
	public ConnectionInfo() {
		this(true, true, null);
	}

	/**
	 * @param protocolVersion the protocol version, -1 for the current one; every version the
	 * stand-in speaks takes IEEE doubles
	 * @param locale the server's 8-bit locale, null if unknown
	 * @param unicode whether the server takes 16-bit strings
	 */
	public ConnectionInfo(int protocolVersion, String locale, boolean unicode) {
		this(unicode, true, locale);
	}

	public ConnectionInfo(boolean unicode, boolean ieeeDouble, String locale) {
		mIEEEDouble = ieeeDouble;
	}

	public boolean isIEEEDoubleSupported() {
		return mIEEEDouble;
	}
}
