// Stands in for the JDBC driver's factory of TLS sockets to the server.
package com.selberix.jsse;

import java.io.IOException;
import java.net.Socket;

/**
 * Makes TLS sockets with the JVM's own TLS settings (the javax.net.ssl system properties). A named
 * TLS configuration is a server-side setting; the stand-in server has none and takes plain
 * sockets only, so these sockets reach only a real TLS endpoint.
 */
public class SSLSocketFactory {

	private final javax.net.ssl.SSLSocketFactory mFactory;

	/**
	 * @param sslConfigName the name of the TLS configuration
	 * @param keyRecoveryPassword the password of the private key of that configuration
	 */
	public SSLSocketFactory(String sslConfigName, String keyRecoveryPassword) {
		mFactory = (javax.net.ssl.SSLSocketFactory)javax.net.ssl.SSLSocketFactory.getDefault();
	}

	public Socket createSocket(String host, int port) throws IOException {
		return mFactory.createSocket(host, port);
	}
}
