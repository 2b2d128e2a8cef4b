/*
 * Checks that Serializer writes an object's public fields into a server list as the metadata lists
 * built by meta describe, and that Deserializer rebuilds the objects from a reply list laid out
 * the way serve writes it. Each test builds a metadata map keyed by server class name and
 * marshalls each object into a set list of its own. It then passes the sets through serve, so one
 * reply holds every object in turn, rewinds the reply and unmarshalls the first object.
 * Object-valued fields travel as references of the form index@class, and the second test shows
 * that a reference met twice gives the same Java object.
 */
package com.selberix.cache.jbind;

import static org.junit.Assert.*;

import com.selberix.cache.Dataholder;
import com.selberix.jdbc.SysListProxy;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Public fields of Java objects go into server lists and come back from the server's reply.
 */
public class SerializationTest {

	public static class Address {
		public String city;
		public int zip;
	}

	public static class Person {
		public String name;
		public int age;
		public double height;
		public boolean active;
		public Address home;
		public Address work;
	}

	/**
	 * Holds another Pal, so two instances can form the cycle that the second test sends and
	 * rebuilds.
	 */
	public static class Pal {
		public String name;
		public Pal friend;
	}

	// server class names the default mapping gives the two classes ('$' shortened to fit)
	private static final String PERSON = "com.selberix.cache.jbind.SerializationTestDPerson";
	private static final String ADDRESS = "com.selberix.cache.jbind.SerializationTestDAddress";
	private static final String PAL = "com.selberix.cache.jbind.SerializationTestDPal";

	// per field: server name, node index, whether it is a literal
	private static final Object[] PERSON_FIELDS = {"name", 2, true, "age", 3, true, "height", 4, true,
		"active", 5, true, "home", 6, false, "work", 7, false};
	/**
	 * Same triple layout as PERSON_FIELDS; index and serve step through these arrays three entries
	 * at a time.
	 */
	private static final Object[] ADDRESS_FIELDS = {"city", 2, true, "zip", 3, true};
	private static final Object[] PAL_FIELDS = {"name", 2, true, "friend", 3, false};

	/**
	 * Each call returns a new list on the default connection info, so metadata, sets and replies
	 * never share a cursor.
	 */
	private static Object list() {
		return SysListProxy.createSysList(Dataholder.DEFAULT_CONNECTION_INFO);
	}

	/** The server's metadata of a class: its name, then a list of name, index, subIndex, kind, literal. */
	private static Object meta(String cls, Object[] fields) throws SQLException {
		// l holds the class name and then f as one nested entry; f holds the flattened field
		// records.
		Object l = list(), f = list();
		SysListProxy.setString(l, cls);
		// Each triple becomes five entries in f: the name, the node index, two zeros for subIndex
		// and kind, and the literal flag; ADDRESS_FIELDS gives ten entries.
		for (int i = 0; i < fields.length; i += 3) {
			SysListProxy.setString(f, (String)fields[i]);
			SysListProxy.setInteger(f, ((Integer)fields[i + 1]).intValue());
			SysListProxy.setInteger(f, 0);
			SysListProxy.setInteger(f, 0);
			SysListProxy.setBoolean(f, ((Boolean)fields[i + 2]).booleanValue());
		}
		SysListProxy.setSysList(l, f);
		// Rewound so that a reader starts at the class name, not after the nested list.
		SysListProxy.rewind(l);
		return l;
	}

	/**
	 * The loop has no end test, so name must be in fields; a missing name runs off the array and
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static int index(Object[] fields, String name) {
		for (int i = 0; ; i += 3)
			if (fields[i].equals(name))
				return ((Integer)fields[i + 1]).intValue();
	}

	/**
	 * Stands for the server: builds an object from a set list and sends back its reference and
	 * nodes; links gives the reference an object-valued field holds there.
	 */
	private static void serve(Object reply, String ref, Object set, Object[] fields, Map links) throws SQLException {
		// marshall has just written the set, so its cursor is at the end; rewinding lets the reads
		// below start at the first count.
		SysListProxy.rewind(set);
		SysListProxy.setString(reply, ref);
		// The reference is followed by the field count, fields.length / 3, which is 6 for the 18
		// entries of PERSON_FIELDS.
		SysListProxy.setInteger(reply, fields.length / 3);
		// First section of the set: a count, then for each literal field two entries that are
		// skipped, a node index and a value; the index and the value are copied into the reply
		// unchanged.
		for (int n = SysListProxy.getInteger(set); n > 0; n--) {
			SysListProxy.skip(set, 2);
			SysListProxy.setInteger(reply, SysListProxy.getInteger(set));
			SysListProxy.setObject(reply, SysListProxy.getObject(set));
		}
		// Second section: a count, then for each object field its name and a value; the reply gets
		// the field's node index and the reference from links, and links.get gives null for a
		// field with no entry, such as work.
		for (int n = SysListProxy.getInteger(set); n > 0; n--) {
			String name = SysListProxy.getString(set);
			// marshall must not put the referenced object here; the reference comes only from
			// links.
			assertNull(SysListProxy.getObject(set));
			SysListProxy.setInteger(reply, index(fields, name));
			SysListProxy.setString(reply, (String)links.get(name));
		}
	}

	@Test
	public void publicFieldsComeBackFieldByField() throws Exception {
		Map metadata = new HashMap();
		metadata.put(PERSON, meta(PERSON, PERSON_FIELDS));
		metadata.put(ADDRESS, meta(ADDRESS, ADDRESS_FIELDS));
		Person p = new Person();
		p.name = "Ann";
		p.age = 41;
		p.height = 1.68;
		p.active = true;
		Address a = new Address();
		a.city = "Oslo";
		a.zip = 150;
		Object personSet = list(), addressSet = list();
		new Serializer(false, null, null).marshall(p, personSet, metadata);
		new Serializer(false, null, null).marshall(a, addressSet, metadata);

		Object reply = list();
		// The person is served first, so unmarshall reads it as the top object; its home names the
		// reference that the next serve call writes.
		serve(reply, "1@" + PERSON, personSet, PERSON_FIELDS, Collections.singletonMap("home", "2@" + ADDRESS));
		serve(reply, "2@" + ADDRESS, addressSet, ADDRESS_FIELDS, Collections.EMPTY_MAP);
		SysListProxy.rewind(reply);
		// unmarshall gets the Java class name, while metadata is keyed by the server name PERSON,
		// so the lookup goes through the default name mapping.
		Person q = (Person)new Deserializer(null).unmarshall(Person.class.getName(), reply, metadata);
		assertEquals("Ann", q.name);
		assertEquals(41, q.age);
		assertEquals(1.68, q.height, 0);
		assertTrue(q.active);
		assertEquals("Oslo", q.home.city);
		assertEquals(150, q.home.zip);
		// work had no entry in links, so it comes back null.
		assertNull(q.work);
	}

	@Test
	public void objectsThatReferToEachOtherComeBackLinked() throws Exception {
		Map metadata = new HashMap();
		metadata.put(PAL, meta(PAL, PAL_FIELDS));
		Pal a = new Pal(), b = new Pal();
		a.name = "Ann";
		b.name = "Bob";
		Object aSet = list(), bSet = list();
		new Serializer(false, null, null).marshall(a, aSet, metadata);
		new Serializer(false, null, null).marshall(b, bSet, metadata);

		Object reply = list();
		// Each Pal's friend names the other's reference, so the reply holds a cycle.
		serve(reply, "1@" + PAL, aSet, PAL_FIELDS, Collections.singletonMap("friend", "2@" + PAL));
		serve(reply, "2@" + PAL, bSet, PAL_FIELDS, Collections.singletonMap("friend", "1@" + PAL));
		SysListProxy.rewind(reply);
		Pal p = (Pal)new Deserializer(null).unmarshall(Pal.class.getName(), reply, metadata);
		assertEquals("Ann", p.name);
		assertEquals("Bob", p.friend.name);
		// The second use of the reference 1@PAL must resolve to the object already built, not to a
		// new copy.
		assertSame(p, p.friend.friend);
	}

	@Test
	public void aFieldWithoutMetadataStopsTheObject() throws Exception {
		Map metadata = new HashMap();
		// The metadata lists only city, so marshalling an Address reaches zip and finds no entry
		// for it.
		metadata.put(ADDRESS, meta(ADDRESS, new Object[] {"city", 2, true}));
		try {
			new Serializer(false, null, null).marshall(new Address(), list(), metadata);
			fail();
		}
		catch (SQLException x) {
			assertTrue(x.getMessage(), x.getMessage().endsWith("No metadata for field zip/zip"));
		}
	}
}
