// Stands in for the JDBC driver's input stream from the server: reads the frames of the stand-in's protocol.
package com.selberix.jdbc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;

/**
 * Reads the frames that {@link OutStream} writes.
 */
public class InStream extends DataInputStream {

	private final PrintStream mLog;

	/**
	 * @param in the socket's stream
	 * @param log where each frame is traced, or null for no trace
	 */
	public InStream(InputStream in, PrintStream log) {
		super(in);
		mLog = log;
	}

	public synchronized Object readFrame() throws IOException {
		byte[] b = new byte[readInt()];
		readFully(b);
		try {
			Object value = new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
			if (mLog != null)
				mLog.println("< " + ((value == null) ? "null" : value.getClass().getSimpleName()));
			return value;
		}
		catch (ClassNotFoundException x) {
			throw new IOException("Unknown value in frame: " + x.getMessage());
		}
	}
}
