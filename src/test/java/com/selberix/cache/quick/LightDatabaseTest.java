/*
 * Exercises LightDatabase, the binding that CacheDatabase.getLightDatabase returns, against one
 * Server started for the class and loaded with the example classes plus a Sample.Tally class
 * written to a temporary file. Most tests save through one LightDatabase, close it and open
 * another before reading, so the values checked come from the server and not from objects still
 * held in memory. Other tests fill QuickStatement.Batch by hand the way generated code does,
 * compare the light binding with the full one from getDatabase, and call DBAdapter's child-table
 * methods directly.
 */
package com.selberix.cache.quick;

import static org.junit.Assert.*;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.classes.Persistent;
import com.selberix.jdbc.QuickStatement;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Id;
import com.selberix.objects.SList;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Server;

/**
 * The light binding against a server stand-in started here, loaded with the example classes.
 */
public class LightDatabaseTest {

	private static Server sServer;

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = Server.start(0, null);
		sServer.load(new File("stubs/standin/examples/Sample.cls"));
		File tally = File.createTempFile("tally", ".cls");
		tally.deleteOnExit();
		// Sample.Tally has Scores as an array of %String, which the test of the array reads and
		// writes through both bindings.
		Files.write(tally.toPath(), "class Sample.Tally extends %Persistent\n  property Scores : array of %String\nend\n".getBytes());
		sServer.load(tally);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		sServer.stop();
	}

	private static LightDatabase open() throws Exception {
		return (LightDatabase) CacheDatabase.getLightDatabase("jdbc:Cache://127.0.0.1:" + sServer.getPort() + "/USER", "_SYSTEM", "SYS");
	}

	private static String get(CacheObject o, String property) throws Exception {
		return o.getProperty(property, false).getString();
	}

	/** The ids of the objects of an iterator of openByQuery. */
	private static List ids(Iterator it) throws Exception {
		List ids = new ArrayList();
		// Drains the iterator and keeps only the id strings, in the order the query returned them.
		while (it.hasNext())
			ids.add(((Persistent) it.next()).getId().toString());
		return ids;
	}

	@Test
	public void aPersonIsSavedOpenedByIdKeyAndQueryUpdatedAndDeleted() throws Exception {
		LightDatabase db = open();
		CacheObject p = db.newCacheObject("Sample.Person");
		p.setProperty("Name", new Dataholder("Smith,John"));
		p.setProperty("SSN", new Dataholder("111-22-3333"));
		p.setProperty("DOB", new Dataholder(Date.valueOf("1970-05-06")));
		// FavoriteColors comes back as a QuickCollectionObject whose collection is a List; the
		// values are added to that list, and the save stores them.
		List colors = (List) ((QuickCollectionObject) p.getProperty("FavoriteColors", true).getObject()).getCollection();
		colors.addAll(Arrays.asList("Red", "Blue"));
		p.save(false);
		String id = p.getId().toString();
		// Closing and reopening makes the reads below come from the server.
		db.close();
		db = open();
		CacheObject o = db.openCacheObject("Sample.Person", id);
		assertEquals("Smith,John", get(o, "Name"));
		assertEquals(Date.valueOf("1970-05-06"), o.getProperty("DOB", false).getDate());
		assertEquals(Arrays.asList("Red", "Blue"), ((QuickCollectionObject) o.getProperty("FavoriteColors", true).getObject()).getCollection());
		CandidateKey ssn = new CandidateKey(db.getCacheClass("Sample.Person").getKeyInfo("SSNKey"), "111-22-3333");
		// openByKey must return the very object already opened by id in this LightDatabase, not a
		// second copy.
		assertSame(o, db.openByKey("Sample.Person", ssn, -1));
		assertEquals(Arrays.asList(id), ids(db.openByQuery("Sample.Person", "SSN = ?", new Object[] { "111-22-3333" })));
		// The class-qualified query Sample.Person:ByName, given the argument Smith, must find the
		// same single id.
		assertEquals(Arrays.asList(id), ids(db.openByQuery("Sample.Person:ByName", new Object[] { "Smith" })));
		o.setProperty("Name", new Dataholder("Doe,Jane"));
		o.save(false);
		db.close();
		db = open();
		assertEquals("Doe,Jane", get(db.openCacheObject("Sample.Person", id), "Name"));
		db.deleteObject("Sample.Person", new Id(id));
		assertFalse(db.existsObject("Sample.Person", new Id(id)));
		// After the delete, a lookup by the SSN key gives null; no class name is passed here.
		assertNull(db.existsByKey(null, ssn, false));
		db.close();
	}

	/** addToBatchInsert as the code generator writes it for Sample.Person (Java.displayBulkInsert). */
	private static Object addToBatchInsert(Object batch, Connection con, Date DOB, String Name, String SSN) throws Exception {
		// The first call, with a null batch, creates it; every later call appends a record to the
		// same batch.
		if (batch == null)
			batch = new QuickStatement.Batch(JDBCAdapter.getCacheConnection(con).getConnectionInfo());
		QuickStatement.Batch qbatch = (QuickStatement.Batch) batch;
		// A record starts with its value count, then the values in column order: DOB, six
		// undefined, Name, two undefined, SSN, one undefined, so 1 + 6 + 1 + 2 + 1 + 1 = 12.
		SysListProxy.setInteger(qbatch.list, 12);
		SysListProxy.setObject(qbatch.list, DOB);
		for (int i = 0; i < 6; i++)
			SysListProxy.setUndefined(qbatch.list);
		SysListProxy.setString(qbatch.list, Name);
		SysListProxy.setUndefined(qbatch.list);
		SysListProxy.setUndefined(qbatch.list);
		SysListProxy.setString(qbatch.list, SSN);
		SysListProxy.setUndefined(qbatch.list);
		// Ends the record just written, so that the next call starts a new one.
		qbatch.flushRecord();
		return qbatch;
	}

	private static List executeBatchInsert(Connection con, Object batch, int nolock) throws SQLException {
		// Sends every record in the batch to Sample.Person and wraps the ids it returns in an
		// SList.
		Object ids = QuickStatement.Batch.execute("Sample", "Person", 4, batch, con, nolock);
		return new SList(ids);
	}

	@Test
	public void rowsOfABatchInsertComeBackFromQueriesThatGoOnSideBySide() throws Exception {
		LightDatabase db = open();
		Object batch = null;
		for (int i = 0; i < 12; i++)
			batch = addToBatchInsert(batch, db.myConnection(), Date.valueOf("1980-01-0" + (1 + i % 9)), "Batch" + i, "Q-" + i);
		List ids = new ArrayList();
		for (Iterator it = executeBatchInsert(db.myConnection(), batch, 0).iterator(); it.hasNext();)
			ids.add(it.next().toString());
		// One id for each of the 12 records, in the order they were added.
		assertEquals(12, ids.size());
		// Two queries open at once, each fetched 10 objects at a time on a statement of its own.
		Iterator a = db.openByQuery("Sample.Person", "SSN LIKE ? ORDER BY %ID", new Object[] { "Q-%" });
		Iterator b = db.openByQuery("Sample.Person", "SSN LIKE ? ORDER BY %ID", new Object[] { "Q-%" });
		List fromA = new ArrayList(), fromB = new ArrayList();
		// The non-short-circuit | calls hasNext on both iterators on every pass, and each body
		// asks again before next, so the two queries advance in step until both end; with 12 rows
		// each query needs a second fetch while the other is still open.
		while (a.hasNext() | b.hasNext()) {
			if (a.hasNext())
				fromA.add(((Persistent) a.next()).getId().toString());
			if (b.hasNext())
				fromB.add(((Persistent) b.next()).getId().toString());
		}
		// Both queries return every batch row in %ID order, which must match the order of the ids
		// the insert returned.
		assertEquals(ids, fromA);
		assertEquals(ids, fromB);
		// Index 11 is the last record added, i = 11.
		CacheObject last = db.openCacheObject("Sample.Person", (String) ids.get(11));
		assertEquals("Batch11", get(last, "Name"));
		assertEquals(Date.valueOf("1980-01-03"), last.getProperty("DOB", false).getDate());
		db.close();
	}

	@Test
	public void hasNextKeepsAnsweringFalseAfterTheEndOfAQuery() throws Exception {
		LightDatabase db = open();
		CacheObject p = db.newCacheObject("Sample.Person");
		p.setProperty("Name", new Dataholder("Only,One"));
		p.setProperty("SSN", new Dataholder("E-1"));
		p.save(false);
		Iterator it = db.openByQuery("Sample.Person", "SSN = ?", new Object[] { "E-1" });
		assertTrue(it.hasNext());
		it.next();
		// The second false checks that asking again after the end does not start a new fetch or
		// throw.
		assertFalse(it.hasNext());
		assertFalse(it.hasNext());
		db.close();
	}

	@Test
	public void theLastCarOfAPersonIsFoundFromTheEnd() throws Exception {
		LightDatabase db = open();
		CacheObject p = db.newCacheObject("Sample.Person");
		p.setProperty("Name", new Dataholder("Car,Owner"));
		p.save(false);
		// Three cars refer to the owner; after reopening, the owner's Cars collection is expected
		// to hold them.
		for (String make : new String[] {"Ford", "Fiat", "Saab"}) {
			CacheObject car = db.newCacheObject("Sample.Car");
			car.setProperty("Make", new Dataholder(make));
			car.setProperty("Owner", new Dataholder(p));
			car.save(false);
		}
		String id = p.getId().toString();
		db.close();
		db = open();
		List cars = (List) ((QuickCollectionObject) db.openCacheObject("Sample.Person", id).getProperty("Cars", true).getObject()).getCollection();
		// lastIndexOf on the third element must return 2, its own position, when it searches from
		// the end.
		assertEquals(2, cars.lastIndexOf(cars.get(2)));
		db.close();
	}

	@Test
	public void aPersonsSerialHomeIsSavedInItsColumnsAndLoadedAgain() throws Exception {
		LightDatabase db = open();
		CacheObject p = db.newCacheObject("Sample.Person");
		p.setProperty("Name", new Dataholder("Home,Owner"));
		// With true, getProperty gives the embedded Home object, which is filled in before the
		// person is saved.
		CacheObject home = p.getProperty("Home", true).getCacheObject();
		home.setProperty("City", new Dataholder("Springfield"));
		home.setProperty("Zip", new Dataholder("12345"));
		p.save(false);
		String id = p.getId().toString();
		db.close();
		db = open();
		// Plain SQL reads the column Home_City, which shows that the serial Home is stored as
		// columns of the person's row.
		java.sql.ResultSet rs = db.myConnection().createStatement().executeQuery("SELECT Home_City FROM Sample.Person WHERE ID = " + id);
		assertTrue(rs.next());
		assertEquals("Springfield", rs.getString(1));
		home = db.openCacheObject("Sample.Person", id).getProperty("Home", true).getCacheObject();
		assertEquals("Springfield", get(home, "City"));
		assertEquals("12345", get(home, "Zip"));
		db.close();
	}

	@Test
	public void aSerialObjectKeepsThePropertiesNotReadWhenItsStateIsWrittenAgain() throws Exception {
		LightDatabase db = open();
		CacheObject a = db.newCacheObject("Sample.Address");
		a.setProperty("Street", new Dataholder("1 Main St"));
		a.setProperty("City", new Dataholder("Boston"));
		// a's serial state passes through bytes into b, and b's state into c; b sets only Zip, yet
		// Street and City, never read from b, must reach c unchanged.
		CacheObject b = db.deserializeObject("Sample.Address", SysListProxy.getBinaryData(a.getSerialState(null)));
		b.setProperty("Zip", new Dataholder("02101"));
		CacheObject c = db.deserializeObject("Sample.Address", SysListProxy.getBinaryData(b.getSerialState(null)));
		assertEquals("1 Main St", get(c, "Street"));
		assertEquals("Boston", get(c, "City"));
		assertEquals("02101", get(c, "Zip"));
		db.close();
	}

	@Test
	public void aBatchInsertIntoASubclassGivesObjectsOfThatClass() throws Exception {
		LightDatabase db = open();
		// A record as the generated addToBatchInsert writes it: a value for each column after ID in the class metadata's order.
		QuickStatement.Batch batch = new QuickStatement.Batch(JDBCAdapter.getCacheConnection(db.myConnection()).getConnectionInfo());
		// Columns come from the class's SQL table metadata with ID at index 0, so a record carries
		// cols.length - 1 values, from index 1 on.
		com.selberix.objects.reflect.SQLColumn[] cols = db.getCacheClass("Sample.Employee").getSQLTableMetadata().getColumns();
		SysListProxy.setInteger(batch.list, cols.length - 1);
		for (int i = 1; i < cols.length; i++)
			if (cols[i].getName().equals("Name") || cols[i].getName().equals("Title"))
				SysListProxy.setString(batch.list, "Batch" + cols[i].getName());
			else
				SysListProxy.setUndefined(batch.list);
		batch.flushRecord();
		String id = new SList(QuickStatement.Batch.execute("Sample", "Employee", 4, batch, db.myConnection(), 0)).get(0).toString();
		db.close();
		com.selberix.cache.SysDatabase full = (com.selberix.cache.SysDatabase) CacheDatabase.getDatabase("jdbc:Cache://127.0.0.1:" + sServer.getPort() + "/USER", "_SYSTEM", "SYS");
		CacheObject e = full.openCacheObject("Sample.Employee", id);
		// Opening the batch row through the full binding gives an object with Title, which shows
		// it was stored as a Sample.Employee.
		assertEquals("BatchName", get(e, "Name"));
		assertEquals("BatchTitle", get(e, "Title"));
		full.close();
	}

	@Test
	public void anArraySavedThroughEitherBindingReadsTheSameThroughTheOther() throws Exception {
		LightDatabase db = open();
		CacheObject p = db.newCacheObject("Sample.Tally");
		// Scores is an array, so its collection is a Map from key to value.
		Map scores = (Map) ((QuickCollectionObject) p.getProperty("Scores", true).getObject()).getCollection();
		scores.put("alice", "5");
		scores.put("bob", "3");
		scores.put("carol", "1");
		p.save(false);
		Id id = p.getId();
		db.close();
		com.selberix.objects.Database full = CacheDatabase.getDatabase("jdbc:Cache://127.0.0.1:" + sServer.getPort() + "/USER", "_SYSTEM", "SYS");
		com.selberix.objects.reflect.CacheClass cls = full.getCacheClass("Sample.Tally");
		Persistent o = (Persistent) cls.openObject(id);
		// Through the full binding, the same property is a Map read with CacheClass.getField.
		Map m = (Map) cls.getField("Scores").get(o);
		// TreeMap sorts the keys, so the comparison does not depend on the order the map keeps.
		assertEquals("{alice=5, bob=3, carol=1}", new TreeMap(m).toString());
		// One key is added and one removed through the full binding; the light binding must see
		// both changes after the save.
		m.put("dave", "7");
		m.remove("alice");
		o.save();
		full.close();
		db = open();
		scores = (Map) ((QuickCollectionObject) db.openCacheObject("Sample.Tally", id.toString()).getProperty("Scores", true).getObject()).getCollection();
		assertEquals("{bob=3, carol=1, dave=7}", new TreeMap(scores).toString());
		db.deleteObject("Sample.Tally", id);
		assertFalse(db.existsObject("Sample.Tally", id));
		db.close();
	}

	@Test
	public void aSaveLeavesTheColumnsItDoesNotChangeAsStored() throws Exception {
		// Two separate LightDatabases act as two clients working on the same row.
		LightDatabase db = open(), other = open();
		CacheObject p = db.newCacheObject("Sample.Person");
		p.setProperty("Name", new Dataholder("Early"));
		p.setProperty("SSN", new Dataholder("222-33-4444"));
		p.save(false);
		String id = p.getId().toString();
		CacheObject q = other.openCacheObject("Sample.Person", id);
		q.setProperty("Name", new Dataholder("Late"));
		// other writes a new Name while p still holds the old one.
		q.save(false);
		p.setProperty("SSN", new Dataholder("555-66-7777"));
		// p changes only SSN, so its save must leave the Name column as other stored it.
		p.save(false);
		db.close();
		other.close();
		db = open();
		CacheObject r = db.openCacheObject("Sample.Person", id);
		assertEquals("Late", get(r, "Name"));
		assertEquals("555-66-7777", get(r, "SSN"));
		db.close();
	}

	@Test
	public void aListGoesIntoAChildTableAndComesBackInKeyOrder() throws Exception {
		LightDatabase db = open();
		// element_id is the primary key, so inserting the same element id again replaces the
		// earlier row.
		db.createStatement().execute("CREATE TABLE Sample.Person_Colors (Person BIGINT, element_id VARCHAR(50) PRIMARY KEY,"
			+ " element_key INTEGER, Colors VARCHAR(50))");
		DBAdapter a = db.myAdapter();
		// A save removes the parent's rows, then inserts one per element; the second one replaces the first.
		for (int n = 9; n <= 11; n += 2) {
			// Each round first removes all rows of parent 7, then inserts keys from n down to 1:
			// keys 9 to 1 in the first round, 11 to 1 in the second.
			a.childTableRowRemove("Sample", "Person_Colors", "7", 0);
			for (int key = n; key >= 1; key--) {
				Object values = db.createSysList();
				// Each element list holds the count 2, then the key and the value.
				SysListProxy.setInteger(values, 2);
				SysListProxy.setInteger(values, key);
				SysListProxy.setString(values, "C" + key);
				// The row id returned is the parent id, two bars and the key, for example 7||11.
				assertEquals("7||" + key, a.childTableRowInsert("Sample", "Person_Colors", Types.VARCHAR, "7", values, 0));
			}
		}
		// The rows were inserted in descending key order but must come back in ascending numeric
		// order, so C10 and C11 follow C9.
		List rows = a.getListAsChildTable("Sample", "Person_Colors", "7", 12, 12, 0, 0);
		List colors = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext();)
			colors.add(((QuickStatement.ChildTableRow) it.next()).data);
		assertEquals(Arrays.asList("C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "C10", "C11"), colors);
		db.close();
	}
}
