/*
 * Tests the full binding from getDatabase and the read-only binding from getReadOnlyDatabase on
 * Sample.Person, using only CacheClass fields and methods and no generated proxies. savePerson
 * gives each test a stored person with a name, a birth date, a serial home address, a two-element
 * color list and stream notes. Tests then reopen that person, mostly through a second Database, so
 * the values checked come from the server. Further tests cover a transaction rollback, server
 * errors turned into CacheServerException, and the ArrayOfObjects and ArrayOfDataTypes collection
 * classes.
 */
package com.selberix.objects;

import static org.junit.Assert.*;

import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.ArrayOfDataTypes;
import com.selberix.classes.ArrayOfObjects;
import com.selberix.classes.GlobalCharacterStream;
import com.selberix.classes.Persistent;
import com.selberix.objects.reflect.CacheClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Date;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Server;

/**
 * The full binding (getDatabase) and the read-only binding (getReadOnlyDatabase) on the example
 * class Sample.Person, through the generic class API, against a server stand-in started here.
 */
public class FullBindingTest {

	private static Server sServer;

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = Server.start(0, null);
		sServer.load(new File("stubs/standin/examples/Sample.cls"));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		sServer.stop();
	}

	private static String url() {
		return "jdbc:Cache://127.0.0.1:" + sServer.getPort() + "/USER";
	}

	/**
	 * Reads one field of obj through the CacheClass of className in the given Database.
	 */
	private static Object get(Database db, Object obj, String className, String field) throws Exception {
		return db.getCacheClass(className).getField(field).get(obj);
	}

	/** A saved Sample.Person with the name, a home city, two colors and notes. */
	private static Persistent savePerson(Database db, String name, String city) throws Exception {
		CacheClass cls = db.getCacheClass("Sample.Person");
		// The cast picks the newInstance overload that takes a String.
		Persistent p = (Persistent) cls.newInstance((String) null);
		cls.getField("Name").set(p, name);
		cls.getField("DOB").set(p, Date.valueOf("1980-05-17"));
		// Home is read first to get the embedded Address object, and City is set on that object
		// through Sample.Address's field.
		db.getCacheClass("Sample.Address").getField("City").set(cls.getField("Home").get(p), city);
		((List) cls.getField("FavoriteColors").get(p)).addAll(Arrays.asList("Red", "Green"));
		// The notes are written through the stream's Writer and flushed before the save.
		Writer w = ((GlobalCharacterStream) cls.getField("Notes").get(p)).getWriter();
		w.write("some notes");
		w.flush();
		p.save();
		return p;
	}

	@Test
	public void anObjectIsSavedOpenedByIdElsewhereRunsMethodsAndIsDeleted() throws Exception {
		Database db = CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS");
		Id id = savePerson(db, "Smith,John", "Boston").getId();
		Database db2 = CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS");
		CacheClass cls = db2.getCacheClass("Sample.Person");
		Object q = cls.openObject(id);
		assertEquals("Smith,John", get(db2, q, "Sample.Person", "Name"));
		assertEquals(Date.valueOf("1980-05-17"), get(db2, q, "Sample.Person", "DOB"));
		assertEquals("Boston", get(db2, get(db2, q, "Sample.Person", "Home"), "Sample.Address", "City"));
		assertEquals(Arrays.asList("Red", "Green"), new ArrayList((List) get(db2, q, "Sample.Person", "FavoriteColors")));
		assertEquals("some notes", new BufferedReader(((GlobalCharacterStream) get(db2, q, "Sample.Person", "Notes")).getReader()).readLine());
		// Greeting joins its argument and the name, so "Hi" gives "Hi, " followed by the name;
		// CountByCity is a class method, so it is invoked on null.
		assertEquals("Hi, Smith,John", cls.getMethod("Greeting").invoke((Persistent) q, new Object[] {"Hi"}));
		// Each test uses its own city, and only this one uses Boston, so the count is 1.
		assertEquals(1, ((Number) cls.getMethod("CountByCity").invoke(null, new Object[] {"Boston"})).intValue());
		cls.deleteObject(id);
		assertFalse(((SysDatabase) db).existsObject("Sample.Person", id));
		db2.close();
		db.close();
	}

	@Test
	public void aRollbackUndoesASave() throws Exception {
		Database db = CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS");
		Persistent p = savePerson(db, "Before,Bea", "Rome");
		// Both the name change of a stored person and the save of a new person happen inside the
		// transaction, and the rollback must undo both.
		db.transactionStart();
		db.getCacheClass("Sample.Person").getField("Name").set(p, "After,Al");
		p.save();
		Id added = savePerson(db, "New,Ned", "Rome").getId();
		db.transactionRollback();
		// Plain SQL reads the stored row, so the check does not depend on the value p still holds
		// in memory.
		ResultSet rs = db.createStatement().executeQuery("select Name from Sample.Person where ID = " + p.getId());
		assertTrue(rs.next());
		assertEquals("Before,Bea", rs.getString(1));
		assertFalse(((SysDatabase) db).existsObject("Sample.Person", added));
		db.close();
	}

	@Test
	public void theReadOnlyBindingOpensTheSameObject() throws Exception {
		Database db = CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS");
		Id id = savePerson(db, "Reader,Rita", "Oslo").getId();
		Database ro = CacheDatabase.getReadOnlyDatabase(url(), "_SYSTEM", "SYS");
		// The read-only binding opens, by the same id, the object saved through the full binding.
		Object r = ro.getCacheClass("Sample.Person").openObject(id);
		assertEquals("Reader,Rita", get(ro, r, "Sample.Person", "Name"));
		assertEquals("Oslo", get(ro, get(ro, r, "Sample.Person", "Home"), "Sample.Address", "City"));
		assertEquals(Arrays.asList("Red", "Green"), new ArrayList((List) get(ro, r, "Sample.Person", "FavoriteColors")));
		ro.close();
		db.close();
	}

	@Test
	public void notesSetFromAReaderReplaceTheOldNotes() throws Exception {
		Database db = CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS");
		Persistent p = savePerson(db, "Writer,Will", "Lima");
		// Setting Notes from a Reader must replace the old text, not append to it.
		db.getCacheClass("Sample.Person").getField("Notes").set(p, new StringReader("new notes"));
		p.save();
		Database db2 = CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS");
		Object q = db2.getCacheClass("Sample.Person").openObject(p.getId());
		assertEquals("new notes", new BufferedReader(((GlobalCharacterStream) get(db2, q, "Sample.Person", "Notes")).getReader()).readLine());
		db2.close();
		db.close();
	}

	@Test(expected = CacheServerException.class)
	public void openingAMissingIdFails() throws Exception {
		// No person has this id, so opening it must throw CacheServerException.
		CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS").getCacheClass("Sample.Person").openObject(new Id("999999"));
	}

	@Test(expected = CacheServerException.class)
	public void aMethodTheClassLacksFails() throws Exception {
		// The call has no arguments, and the class lacks the method, so the server's error comes
		// back as CacheServerException.
		CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS").runClassMethod("Sample.Person", "NoSuchMethod", new Dataholder[0], 0);
	}

	@Test
	public void anErrorStatusBecomesACacheServerException() throws Exception {
		// A new person without Name must fail on save with a message that mentions Name.
		Persistent p = (Persistent) CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS").getCacheClass("Sample.Person").newInstance((String) null);
		try {
			p.save();
			fail("saved without the required Name");
		}
		catch (CacheServerException x) {
			assertTrue(x.getMessage(), x.getMessage().contains("Name"));
		}
	}

	@Test
	public void anArrayOfObjectsKeepsAnObjectPutByItsOid() throws Exception {
		Database db = CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS");
		Persistent p = savePerson(db, "Array,Ann", "Lyon");
		ArrayOfObjects arr = new ArrayOfObjects(db);
		// The object goes in by its Oid; the server-side GetObjectIdAt then gives the person's id
		// for key a.
		arr.put("a", p.getOid());
		Dataholder stored = arr.getProxy().runInstanceMethod("GetObjectIdAt", new Dataholder[] {new Dataholder("a")}, 0);
		assertEquals(p.getId().toString(), stored.getString());
		db.close();
	}

	@Test
	public void anArrayOfObjectsRemovesByANumericKey() throws Exception {
		Database db = CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS");
		Persistent p = savePerson(db, "Array,Abe", "Lyon");
		ArrayOfObjects arr = new ArrayOfObjects(db);
		// With numeric key 1, remove must return the stored person and leave the array empty.
		arr.put(new Integer(1), p);
		assertEquals(p.getId(), ((Persistent) arr.remove(new Integer(1))).getId());
		assertEquals(0, arr.size());
		db.close();
	}

	@Test
	public void anArrayOfDataTypesRemoveGivesTheTypedValue() throws Exception {
		Database db = CacheDatabase.getDatabase(url(), "_SYSTEM", "SYS");
		ArrayOfDataTypes arr = new ArrayOfDataTypes(db);
		// With the value type set to %Integer, remove gives back an Integer and not its string
		// form.
		arr.setValueType("%Integer");
		arr.put("k", new Integer(5));
		assertEquals(new Integer(5), arr.remove("k"));
		db.close();
	}
}
