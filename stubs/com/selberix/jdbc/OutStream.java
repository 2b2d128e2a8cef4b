// Stands in for the JDBC driver's output stream to the server: writes the frames of the stand-in's protocol.
package com.selberix.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Writes one frame per request or reply: a 4-byte length, then the frame's value in Java
 * serialization. A request is an array whose first element names the operation.
 */
public class OutStream extends DataOutputStream {

	private final PrintStream mLog;

	/**
	 * @param out the socket's stream
	 * @param log where each frame is traced, or null for no trace
	 */
	public OutStream(OutputStream out, PrintStream log) {
		super(out);
		mLog = log;
	}

	public synchronized void writeFrame(Object value) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		buf.write(new byte[4]);
		ObjectOutputStream oo = new ObjectOutputStream(buf);
		oo.writeObject(value);
		oo.close();
		byte[] frame = buf.toByteArray();
		int n = frame.length - 4;
		frame[0] = (byte)(n >>> 24);
		frame[1] = (byte)(n >>> 16);
		frame[2] = (byte)(n >>> 8);
		frame[3] = (byte)n;
		// One write for the whole frame, so the socket sends it without waiting for an ACK.
		write(frame);
		flush();
		// A request is traced by its operation alone; its values may hold a password.
		if (mLog != null)
			mLog.println("> " + ((value instanceof Object[]) ? ((Object[])value)[0] : value));
	}
}
