/*
 * Asks a server for its namespace list over one of three kinds of connection: SSL, GSS or a plain
 * socket. Each method opens its socket, wraps the socket's streams in InStream and OutStream and
 * hands them to CacheConnection.getNamespaces, which returns the names.
 */
package com.selberix.cache.util;

import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.InStream;
import com.selberix.jdbc.OutStream;
import com.selberix.jgss.GSSSocket;
import com.selberix.jsse.SSLSocketFactory;

import java.net.Socket;

public class CacheInfo
{


	//SSL
	public static String[]
	getNamespacesSSL( String host, int port, String sSLConfigName, String keyRecoveryPassword)
		throws Exception
	{
	    //create socket factory
	    SSLSocketFactory sf = new SSLSocketFactory( sSLConfigName, keyRecoveryPassword );

	    //create socket
	    Socket socket = sf.createSocket( host, port );

	    // The SSL and GSS paths pass empty strings for username and password; only
	    // getNamespacesSimple sends the caller's credentials.
	    return CacheConnection.getNamespaces(new InStream( socket.getInputStream(), null ),
											 new OutStream( socket.getOutputStream(), null ), "", "");
	}


	//GSS
	public static String[]
	getNamespacesGSS( String host, int port, int securityLevel, String principalName)
		throws Exception
	{
	    //create socket
	    Socket socket = new GSSSocket( host, port, principalName, securityLevel );

	    return CacheConnection.getNamespaces(new InStream( socket.getInputStream(), null ),
											 new OutStream( socket.getOutputStream(), null ), "", "");
	}

	//simple
	public static String[]
	getNamespacesSimple( String host, int port, String username, String password)
		throws Exception
	{
	    //create socket
	    Socket socket = new Socket(host, port);

	    return CacheConnection.getNamespaces(new InStream( socket.getInputStream(), null ),
											 new OutStream( socket.getOutputStream(), null ), username, password);
	}

}
