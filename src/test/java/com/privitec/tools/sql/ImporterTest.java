/*
 * Setup runs once: it starts a server, loads two class definitions (Sample from a file and Member
 * from text written to a temporary file), exports their DDL for H2 and imports everything into a
 * named in-memory H2 database. The server is stopped before any test runs, so the tests rely only
 * on H2. One test drives raw objects through the light binding; the other persists Member POJOs
 * through an ObjectManager. The database outlives single connections and is shut down after the
 * last test.
 */
package com.privitec.tools.sql;

import static org.junit.Assert.*;

import com.privitec.ApplicationContext;
import com.privitec.runtime.CacheObjectManager;
import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.quick.LightDatabase;
import com.selberix.cache.quick.QuickCollectionObject;
import com.selberix.cache.quick.ThirdPartyDatabase;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.Id;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Server;

/**
 * Importer copies the tables and metadata of classes from a server stand-in started here into an
 * in-memory H2 database, which the light binding and the ObjectManager then use on their own.
 */
public class ImporterTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive when a connection closes, which the
	 * frequent reopening relies on. NON_KEYWORDS=YEAR allows YEAR as an identifier. INIT creates
	 * the three schemas on each connection, with escaped semicolons separating the statements.
	 * COM_PRIVITEC_TOOLS_SQL is the package of Member with its dots replaced by underscores.
	 */
	private static final String H2 = "jdbc:h2:mem:importer;DB_CLOSE_DELAY=-1;NON_KEYWORDS=YEAR;CASE_INSENSITIVE_IDENTIFIERS=TRUE;"
		+ "INIT=CREATE SCHEMA IF NOT EXISTS CACHE_SYS\\;CREATE SCHEMA IF NOT EXISTS SAMPLE\\;CREATE SCHEMA IF NOT EXISTS COM_PRIVITEC_TOOLS_SQL";

	private static Server sServer;

	@BeforeClass
	public static void importClasses() throws Exception {
		sServer = Server.start(0, null);
		sServer.load(new File("stubs/standin/examples/Sample.cls"));
		File member = File.createTempFile("member", ".cls");
		// Member has two string properties, a list of strings, a unique index on ssn and a pojo
		// mapping to the Java class com.privitec.tools.sql.Member.
		Files.write(member.toPath(), ("class com.privitec.tools.sql.Member extends %Persistent pojo=com.privitec.tools.sql.Member\n"
			+ "  property name, ssn : %String\n  property nicknames : list of %String\n  index SSNKey on ssn unique\nend\n").getBytes(StandardCharsets.UTF_8));
		sServer.load(member);
		// The driver class is loaded before the Importer connects with a jdbc:Cache URL.
		Class.forName("com.selberix.jdbc.CacheDriver");
		Importer importer = new Importer("jdbc:Cache://127.0.0.1:" + sServer.getPort() + "/USER", "_SYSTEM", "SYS");
		importer.exportDDL(new String[] { "Sample.Person", "Sample.Car", "com.privitec.tools.sql.Member" }, null, null, "h2");
		try (Connection h2 = DriverManager.getConnection(H2)) {
			// try-with-resources closes this connection, and the close delay keeps the imported
			// tables.
			importer.importAll(h2);
		}
		// Stopping the server here means no test can fall back on it.
		sServer.stop();
	}

	@AfterClass
	public static void dropDatabase() throws Exception {
		// SHUTDOWN discards the in-memory database, which the close delay would otherwise keep for
		// the life of the JVM.
		DriverManager.getConnection(H2).createStatement().execute("SHUTDOWN");
	}

	private static LightDatabase open() throws Exception {
		// Each call opens a new connection. The test closes and reopens between steps, so what it
		// reads back must come from the tables and not from objects still in memory.
		return (LightDatabase) CacheDatabase.getLightDatabase(DriverManager.getConnection(H2));
	}

	private static String get(CacheObject o, String property) throws Exception {
		return o.getProperty(property, false).getString();
	}

	@Test
	public void theLightBindingCreatesOpensQueriesUpdatesAndDeletesObjectsInH2() throws Exception {
		LightDatabase db = open();
		assertTrue(db instanceof ThirdPartyDatabase);
		CacheObject p = db.newCacheObject("Sample.Person");
		p.setProperty("Name", new Dataholder("Smith,John"));
		p.setProperty("SSN", new Dataholder("111-22-3333"));
		((List) ((QuickCollectionObject) p.getProperty("FavoriteColors", true).getObject()).getCollection()).add("Red");
		p.getProperty("Home", true).getCacheObject().setProperty("City", new Dataholder("Springfield"));
		p.save(false);
		String id = p.getId().toString();
		CacheObject q = db.newCacheObject("Sample.Person");
		q.setProperty("Name", new Dataholder("Doe,Jane"));
		q.save(false);
		// A second saved person gets an id different from the first.
		assertNotEquals(id, q.getId().toString());
		CacheObject car = db.newCacheObject("Sample.Car");
		car.setProperty("Make", new Dataholder("Ford"));
		// The car's Owner is person p, so p reads back with exactly one entry in Cars.
		car.setProperty("Owner", new Dataholder(p));
		car.save(false);
		db.close();
		db = open();
		CacheObject o = db.openCacheObject("Sample.Person", id);
		assertEquals("Smith,John", get(o, "Name"));
		assertEquals(Arrays.asList("Red"), ((QuickCollectionObject) o.getProperty("FavoriteColors", true).getObject()).getCollection());
		assertEquals("Springfield", get(o.getProperty("Home", true).getCacheObject(), "City"));
		assertEquals(1, ((List) ((QuickCollectionObject) o.getProperty("Cars", true).getObject()).getCollection()).size());
		Iterator it = db.openByQuery("Sample.Person", "SSN = ?", new Object[] { "111-22-3333" });
		assertEquals(id, ((Persistent) it.next()).getId().toString());
		assertFalse(it.hasNext());
		// A full SELECT with leading whitespace and a bare WHERE clause must both find the same
		// single person.
		it = db.openByQuery("\n  SELECT Sample.Person.%ID FROM Sample.Person WHERE SSN = ?", new Object[] { "111-22-3333" });
		assertEquals(id, ((Persistent) it.next()).getId().toString());
		assertFalse(it.hasNext());
		o.setProperty("Name", new Dataholder("Smith,Jim"));
		o.save(false);
		db.close();
		db = open();
		assertEquals("Smith,Jim", get(db.openCacheObject("Sample.Person", id), "Name"));
		db.close();
		db = open();
		// After the delete, existsObject must report the person gone.
		db.deleteObject("Sample.Person", new Id(id));
		assertFalse(db.existsObject("Sample.Person", new Id(id)));
		db.close();
	}

	@Test
	public void anObjectManagerOverTheConnectionPersistsPojos() throws Exception {
		// The class loader is set to Member's, so the manager uses the Member class the test
		// itself compiled.
		CacheObjectManager om = (CacheObjectManager) ApplicationContext.createObjectManager(DriverManager.getConnection(H2));
		om.settings().setClassLoader(Member.class.getClassLoader());
		Member m = new Member();
		m.setName("Smith,John");
		m.setSsn("111-22-3333");
		m.setNicknames(new ArrayList<String>(Arrays.asList("Jo", "JJ")));
		Object id = om.insert(m, true);
		Member n = om.openById(Member.class, id);
		assertEquals(Arrays.asList("Jo", "JJ"), n.getNicknames());
		n.setName("Smith,Jim");
		om.update(n, true);
		assertEquals("Smith,Jim", om.openByQuery(Member.class, "ssn = ?", new Object[] { "111-22-3333" }).next().getName());
		// Removes the first member, so only the two feed rows remain in the table.
		om.removeFromDatabase(Member.class, id);
		List<Member> feed = new ArrayList<Member>();
		// The two feed members have only an ssn: "F-0" and "F-1".
		for (int i = 0; i < 2; i++) {
			feed.add(new Member());
			feed.get(i).setSsn("F-" + i);
		}
		om.setConcurrency(1);
		om.insertSimpleFeed(Member.class, feed.iterator());
		// The commit of the update left a transaction open, which holds the delete and the feed.
		om.commit();
		om.close();
		// A new connection reads the table directly, sorted by ID. The expected result is [F-0,
		// F-1], because the first member was removed and the feed rows were inserted in order.
		ResultSet rs = DriverManager.getConnection(H2).createStatement().executeQuery("SELECT SSN FROM com_privitec_tools_sql.Member ORDER BY ID");
		List<String> ssns = new ArrayList<String>();
		while (rs.next())
			ssns.add(rs.getString(1));
		assertEquals(Arrays.asList("F-0", "F-1"), ssns);
	}
}
