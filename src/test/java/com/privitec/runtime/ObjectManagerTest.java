/*
 * Runs each test in full and in light mode, each in the fresh namespace that PojoTest gives. The
 * tests cover insert, lazy open, lookups by primary key and by query, update, deep save,
 * transactions, removals seen from a second connection, and detach and attach. Some tests first
 * load extra server classes for nested POJOs declared here, whose private fields are read and
 * written directly. Managers come from open(mode) and drivers from driver(...).
 */
package com.privitec.runtime;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import com.privitec.ObjectManager;

import garage.Car;
import garage.Driver;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/**
 * POJOs inserted, opened, queried, updated and removed through an ObjectManager of each mode.
 */
@RunWith(Parameterized.class)
public class ObjectManagerTest extends PojoTest {

	@Parameters(name = "{0}")
	public static Object[] modes() {
		return new Object[] { "full", "light" };
	}

	@Parameter
	public String mode;

	/**
	 * Drains the iterator into a list in the order it returns names, so the assertions also check
	 * query order.
	 */
	private static List<String> names(Iterator<Driver> it) {
		List<String> l = new ArrayList<String>();
		while (it.hasNext())
			l.add(it.next().getName());
		return l;
	}

	/** POJOs read and written through their fields; Depot and the Spot it embeds both have a field "mark". */
	public static class Depot {
		private String name;
		private Spot mark;

		public String getName() {
			return name;
		}
	}

	public static class Spot {
		private String row;
		private Mark mark;
	}

	public static class Mark {
		private String tag;
	}

	/** Loads server classes given in the stand-in's class file format. */
	private static void load(String classes) throws Exception {
		// The file only has to exist for the load call and is deleted right after it.
		File f = File.createTempFile("classes", ".cls");
		Files.write(f.toPath(), classes.getBytes(StandardCharsets.UTF_8));
		sServer.load(f);
		f.delete();
	}

	@Test
	public void embeddedObjectsReadThroughTheirFieldsArePersisted() throws Exception {
		// Nested classes go by their binary names, Outer$Inner, which is what the pojo and
		// javaname entries give.
		String n = ObjectManagerTest.class.getName() + "$";
		// Mark and Spot extend %SerialObject and are embedded by value, while Depot is the
		// persistent class; each class is listed after the ones it refers to.
		load("class garage.Mark extends %SerialObject pojo=" + n + "Mark javaname=" + n + "Mark\n property tag : %String\nend\n"
			+ "class garage.Spot extends %SerialObject pojo=" + n + "Spot javaname=" + n + "Spot\n property row : %String\n property mark : Mark\nend\n"
			+ "class garage.Depot extends %Persistent pojo=" + n + "Depot javaname=" + n + "Depot\n property name : %String\n property mark : Spot\nend\n");
		ObjectManager om = open(mode);
		Depot d = new Depot();
		d.name = "North";
		d.mark = new Spot();
		d.mark.row = "R7";
		d.mark.mark = new Mark();
		d.mark.mark.tag = "blue";
		Serializable id = om.insert(d, true);
		// Opened through a new manager, so the nested values must come from the server and not
		// from the inserting manager's memory.
		Depot o = open(mode).openById(Depot.class, id);
		assertEquals("North", o.getName());
		assertEquals("R7 blue", o.mark.row + " " + o.mark.mark.tag);
		om.close();
	}

	/** A kennel and its dog; a Dog keeps its id in its field "id". */
	public static class Kennel {
		private String name;
		private Dog dog;
	}

	public static class Dog {
		private Integer id;
		private String name;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * The server's Dog declares no id property, yet the refresh test below still expects insert to
	 * fill the POJO's id field.
	 */
	private static void loadKennel() throws Exception {
		String n = ObjectManagerTest.class.getName() + "$";
		load("class garage.Dog extends %Persistent pojo=" + n + "Dog javaname=" + n + "Dog\n property name : %String\nend\n"
			+ "class garage.Kennel extends %Persistent pojo=" + n + "Kennel javaname=" + n + "Kennel\n property name : %String\n property dog : Dog\nend\n");
	}

	@Test
	public void aRefreshKeepsAReferencedPojoThatHoldsTheSameId() throws Exception {
		loadKennel();
		ObjectManager om = open(mode);
		Kennel k = new Kennel();
		k.name = "North";
		Dog d = k.dog = new Dog();
		d.name = "Rex";
		om.insert(k, true);
		assertNotNull(d.id);
		// After the purge, refresh must put back the same Dog instance, the one that holds the
		// matching id, and not a new copy.
		om.purgeFromMemory(d);
		om.refresh(k);
		assertSame(d, k.dog);
		om.close();
	}

	@Test
	public void aLightUpdateOfACollectionCreatesAPojoWithoutId() throws Exception {
		// This case is checked only in light mode; in full mode the test is skipped.
		assumeTrue(mode.equals("light"));
		loadKennel();
		ObjectManager om = open(mode);
		Dog d = new Dog();
		d.name = "Rex";
		om.update(Arrays.asList(d), false);
		// An empty query string with null arguments opens every Dog; the first one must be the dog
		// written by the collection update.
		assertEquals("Rex", open(mode).openByQuery(Dog.class, "", null).next().getName());
		om.close();
	}

	@Test
	public void insertThenOpenByIdGivesALazyProxy() throws Exception {
		ObjectManager om = open(mode);
		Driver d = driver("Smith,John", "L-1", 42, "Ford", "Jo", "JJ");
		Serializable id = om.insert(d, true);
		assertEquals(id, om.getId(d));
		Driver o = om.openById(Driver.class, id);
		// Opening by id gives an unloaded proxy, and the first getter call loads it.
		assertTrue(ObjectFactory.isProxy(o));
		assertFalse(ObjectFactory.isLoaded(o));
		assertEquals("Smith,John", o.getName());
		assertTrue(ObjectFactory.isLoaded(o));
		assertEquals("Ford", o.getCar().getMake());
		assertEquals(Arrays.asList("Jo", "JJ"), o.getNicknames());
		om.close();
	}

	@Test
	public void openByPrimaryKeyAndByQuery() throws Exception {
		ObjectManager om = open(mode);
		om.insert(driver("Smith,John", "L-1", 42, "Ford"), true);
		om.insert(driver("Doe,Jane", "L-2", 30, "VW"), true);
		assertEquals("Doe,Jane", om.openByPrimaryKey(Driver.class, "L-2").getName());
		// A full key string in the form class:index{[value]} finds the same object as the bare key
		// value.
		assertEquals("Smith,John", om.openByPrimaryKey(Driver.class, "garage.Driver:LicenseKey{[L-1]}").getName());
		// Query arguments go here as an Object array, and to getByQuery below as varargs.
		assertEquals(Arrays.asList("Smith,John"), names(om.openByQuery(Driver.class, "age > ?", new Object[] { 40 })));
		assertEquals(Arrays.asList("Doe,Jane"), names(om.getByQuery(Driver.class, "name = ?", "Doe,Jane").iterator()));
		om.close();
	}

	@Test
	public void updateAndRemove() throws Exception {
		ObjectManager om = open(mode);
		Driver d = driver("Smith,John", "L-1", 42, "Ford", "Jo");
		Serializable id = om.insert(d, true);
		// The car's id is taken before anything is removed, so that the car can be removed by
		// class and id after the driver.
		Serializable carId = om.getId(d.getCar());
		d.setAge(43);
		d.getNicknames().add("Johnny");
		om.update(d, true);
		// A second manager reads from the server, so the update must have reached it, nickname
		// list included.
		ObjectManager other = open(mode);
		Driver o = other.openById(Driver.class, id);
		assertEquals(Integer.valueOf(43), o.getAge());
		assertEquals(Arrays.asList("Jo", "Johnny"), o.getNicknames());
		other.close();
		om.removeFromDatabase(d);
		om.removeFromDatabase(Car.class, carId);
		assertFalse(om.openByQuery(Driver.class, "", null).hasNext());
		assertFalse(om.openByQuery(Car.class, "", null).hasNext());
		om.close();
	}

	@Test
	public void saveDeepStoresTheReferenceAndTheCollection() throws Exception {
		ObjectManager om = open(mode);
		Driver d = driver("Doe,Jane", "L-2", 30, "VW", "JD");
		// save also stores the referenced car, which therefore has an id afterwards.
		Serializable id = om.save(d, true);
		assertNotNull(om.getId(d.getCar()));
		Driver o = open(mode).openById(Driver.class, id);
		assertEquals("VW", o.getCar().getMake());
		assertEquals(Arrays.asList("JD"), o.getNicknames());
		om.close();
	}

	@Test
	public void rollbackForgetsTheInsert() throws Exception {
		ObjectManager om = open(mode);
		om.startTransaction();
		Driver temp = driver("Temp", "L-9", 20, "Fiat");
		om.insert(temp, true);
		assertTrue(om.isInTransaction());
		om.rollback();
		assertFalse(om.isInTransaction());
		// After rollback nothing is stored, and the POJO has no id any more.
		assertFalse(om.openByQuery(Driver.class, "", null).hasNext());
		assertNull(om.getId(temp));
		om.startTransaction();
		om.insert(driver("Kept", "L-8", 30, "VW"), true);
		om.commit();
		assertFalse(om.isInTransaction());
		// Read through a new manager after the commit.
		assertEquals(Arrays.asList("Kept"), names(open(mode).openByQuery(Driver.class, "", null)));
		om.close();
	}

	@Test
	public void removalsAreSeenAtOnceFromAnotherConnection() throws Exception {
		ObjectManager om = open(mode);
		Driver a = driver("Smith,John", "L-1", 42, "Ford");
		Driver b = driver("Doe,Jane", "L-2", 30, "VW");
		Driver c = driver("Roe,Rick", "L-3", 50, "Fiat");
		Serializable id = om.insert(a, true);
		om.insert(b, true);
		om.insert(c, true);
		ObjectManager other = open(mode);
		// The cast to Object picks the removeFromDatabase overload that takes a class and an id.
		om.removeFromDatabase(Driver.class, (Object) id);
		// Each removal (by id, by object and by primary key) is checked from the other manager
		// straight after, with no commit or flush in between.
		assertEquals(Arrays.asList("Doe,Jane", "Roe,Rick"), names(other.openByQuery(Driver.class, "", null)));
		om.removeFromDatabase(b);
		assertEquals(Arrays.asList("Roe,Rick"), names(other.openByQuery(Driver.class, "", null)));
		om.removeFromDatabaseByPrimaryKey(Driver.class, "L-3");
		assertFalse(other.openByQuery(Driver.class, "", null).hasNext());
		other.close();
		om.close();
	}

	@Test
	public void detachAndAttach() throws Exception {
		Serializable id = open(mode).insert(driver("Smith,John", "L-1", 42, "Ford"), true);
		ObjectManager om = open(mode);
		Driver o = om.openById(Driver.class, id);
		// detach returns a plain copy rather than a proxy, with its referenced car filled in.
		Driver copy = (Driver) om.detach(o);
		assertFalse(ObjectFactory.isProxy(copy));
		assertEquals("Ford", copy.getCar().getMake());
		// The change is made to the opened proxy, not to the copy; attach and then flush write it,
		// and a fresh manager sees it.
		o.setAge(50);
		om.attach(o);
		om.flush();
		assertEquals(Integer.valueOf(50), open(mode).openById(Driver.class, id).getAge());
		om.close();
	}
}
