/*
 * Runs Persister over a plain JDBC connection on a colon-separated path of three shop classes
 * found under target/test-classes. It checks both the persister's own list of generated classes
 * and the server's compiled-class dictionary. One server serves every test of the class: it is
 * started once before them and stopped once after them.
 */
package com.privitec.tools.objects;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import shop.Shop;
import standin.Server;

/**
 * The persister as its main runs it, on a path of class names under a root directory, against a
 * server stand-in.
 */
public class PersisterTest {

	private static Server sServer;

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = Server.start(0, null);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		sServer.stop();
	}

	@Test
	public void theClassesOfAPathAreCompiledAndATransientOneIsLeftOut() throws Exception {
		Connection con = DriverManager.getConnection(Shop.url(sServer), "_SYSTEM", "SYS");
		DefaultConfiguratorForPath conf = DefaultConfiguratorForPath.getInstance("shop.Address:shop.Note:shop.Person", "target/test-classes");
		Persister p = new Persister(conf, con);
		p.setDoMerge(false);
		conf.setDefaultAccessType(12002);
		p.useAnnotations();
		p.ignoreNestedGenerics();
		p.persist();
		con.close();
		// The generated list is a comma-separated string and is compared as a set, so its order
		// does not matter. The split limit of -1 keeps trailing empty entries, so a trailing comma
		// would make the sets differ. shop.Note is on the path but must not appear.
		assertEquals(new HashSet<String>(Arrays.asList("shop.Address", "shop.Person")),
			new HashSet<String>(Arrays.asList(p.getGeneratedClassesList().split(",", -1))));
		// The dictionary query sorts by Name, so the expected list is in alphabetical order and
		// again leaves out shop.Note.
		assertEquals(Arrays.asList("shop.Address", "shop.Person"),
			Shop.column(sServer, "select Name from %Dictionary.CompiledClass where Name %STARTSWITH 'shop.' order by Name"));
	}
}
