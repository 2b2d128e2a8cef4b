// Stands in for the JDBC driver's helper that uploads client data into server-side streams.
package com.selberix.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.SQLException;

/**
 * Writes client data into the server-side stream object with a given oref.
 */
public class StreamHelper {

	/** Sends up to length bytes of the stream, all of it for a negative length. */
	public static void sendBinaryStream(CacheConnection con, String oref, InputStream in, int length) throws SQLException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		try {
			int n;
			while (length != 0 && (n = in.read(b, 0, (length < 0) ? b.length : Math.min(b.length, length))) > 0) {
				buf.write(b, 0, n);
				if (length > 0)
					length -= n;
			}
		}
		catch (IOException x) {
			throw new SQLException("Failed to read the stream for " + oref + ": " + x, x);
		}
		con.call("STREAM", oref, buf.toByteArray());
	}

	/** Sends up to length characters of the reader, all of it for a negative length. */
	public static void sendCharacterStream(CacheConnection con, String oref, Reader in, int length) throws SQLException {
		StringBuilder buf = new StringBuilder();
		char[] c = new char[8192];
		try {
			int n;
			while (length != 0 && (n = in.read(c, 0, (length < 0) ? c.length : Math.min(c.length, length))) > 0) {
				buf.append(c, 0, n);
				if (length > 0)
					length -= n;
			}
		}
		catch (IOException x) {
			throw new SQLException("Failed to read the stream for " + oref + ": " + x, x);
		}
		con.call("STREAM", oref, buf.toString());
	}
}
