/*
 * Tests ConnectionUtils' URL building and connecting, CacheInfo's namespace list and JDBCAdapter's
 * server info against one Server started for the whole class; its port is read back with getPort
 * rather than fixed.
 */
package com.selberix.cache.jdbcutil;

import static org.junit.Assert.*;

import com.selberix.cache.util.CacheInfo;
import com.selberix.jdbc.CacheConnection;
import com.selberix.objects.Logger;
import com.selberix.objects.ObjectServerInfo;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Server;

/**
 * Connections of the project's own code to a server stand-in started here on a free port.
 */
public class ServerConnectionTest {

	private static Server sServer;

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = Server.start(0, null);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		sServer.stop();
	}

	private static String url(String namespace) {
		return "jdbc:Cache://127.0.0.1:" + sServer.getPort() + "/" + namespace;
	}

	@Test
	public void theDefaultPortOfAUrlGivesWayToThePortSetting() throws Exception {
		// With this property set, createURLString replaces the 1972 in the URL with the server's
		// port, as the comparison with url("USER") shows; it is cleared in finally so that later
		// tests build URLs unchanged.
		System.setProperty("com.selberix.port", String.valueOf(sServer.getPort()));
		try {
			String url = ConnectionUtils.createURLString("jdbc:Cache://127.0.0.1:1972/USER");
			assertEquals(url("USER"), url);
			CacheConnection con = ConnectionUtils.staticInitConnection(url, null, null);
			assertEquals("USER", con.getCatalog());
			con.close();
		}
		finally {
			System.clearProperty("com.selberix.port");
		}
	}

	@Test
	public void aUrlWithoutNamespaceLeavesLaterUrlsAlone() throws Exception {
		// The connection log is put back in finally, so whatever the two calls leave in it does
		// not reach other tests.
		String log = Logger.getConnectionLog();
		try {
			ConnectionUtils.createURLString("jdbc:Cache://127.0.0.1:" + sServer.getPort());
			// After the call without a namespace, a complete URL must come back from
			// createURLString unchanged.
			assertEquals(url("USER"), ConnectionUtils.createURLString(url("USER")));
		}
		finally {
			Logger.setConnectionLog(log);
		}
	}

	@Test
	public void theNamespaceListHasEveryNamespaceLoggedInTo() throws Exception {
		// The login uses the lowercase samples, yet the list must contain SAMPLES next to USER.
		ConnectionUtils.staticInitConnection(url("samples"), "_SYSTEM", "SYS").close();
		String[] names = CacheInfo.getNamespacesSimple("127.0.0.1", sServer.getPort(), "_SYSTEM", "SYS");
		assertTrue(Arrays.asList(names).containsAll(Arrays.asList("SAMPLES", "USER")));
	}

	@Test
	public void theAdapterFillsTheServerInfo() throws Exception {
		CacheConnection con = ConnectionUtils.staticInitConnection(url("USER"), null, null);
		ObjectServerInfo info = new ObjectServerInfo();
		new JDBCAdapter(con).setupServerInfo(info);
		con.close();
		assertEquals("USER", info.namespace);
		// The version needs only to be at least 2010; locale and processNumber need only to be
		// set.
		assertTrue(info.getMajorObjectVersion() >= 2010);
		assertNotNull(info.locale);
		assertTrue(info.processNumber > 0);
	}
}
