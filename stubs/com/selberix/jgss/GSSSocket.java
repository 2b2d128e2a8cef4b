// Stands in for the JDBC driver's socket authenticated with Kerberos (GSS-API).
package com.selberix.jgss;

import java.io.IOException;
import java.net.Socket;

/**
 * A socket whose connection is authenticated with Kerberos at the given security level. No
 * Kerberos realm can be had here and the stand-in server takes plain sockets only, so making one
 * fails.
 */
public class GSSSocket extends Socket {

	public GSSSocket(String host, int port, String principal, int securityLevel) throws IOException {
		super();
		throw new IOException("Kerberos authentication for " + principal + " at " + host + ":" + port
			+ " is not available: no Kerberos realm");
	}
}
