/*
 * Runs each test in full and in light mode, each in a fresh namespace. The tests cover populating
 * and counting extents, and killing an extent and then rebuilding its indices. They also cover XML
 * serialization of a single driver and of a document holding several drivers. The last test
 * inserts a Map built by the map factory instead of a POJO.
 */
package com.privitec.runtime;

import static org.junit.Assert.*;

import com.privitec.ExtentManager;
import com.privitec.ObjectManager;

import garage.Car;
import garage.Driver;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/**
 * The extent manager, the XML utilities and the map factory of an ObjectManager of each mode.
 */
@RunWith(Parameterized.class)
public class ExtentManagerTest extends PojoTest {

	@Parameters(name = "{0}")
	public static Object[] modes() {
		return new Object[] { "full", "light" };
	}

	@Parameter
	public String mode;

	@Test
	public void populateAndCount() throws Exception {
		ExtentManager em = open(mode).extentManager();
		// The namespace starts empty, so the extent count must match exactly the number populate
		// reports.
		int made = em.populate(Driver.class, 5);
		assertTrue(made > 0);
		assertEquals(made, em.getNumberOfInstances(Driver.class));
		// The map's TOTAL entry is the count made over both classes; added to the earlier count,
		// it must equal the two extents together.
		Map made2 = em.populate(Arrays.asList(Driver.class, Car.class), 2, 3);
		assertEquals(made + ((Integer) made2.get("TOTAL")).intValue(), em.getNumberOfInstances(Driver.class) + em.getNumberOfInstances(Car.class));
	}

	@Test
	public void killExtentAndRebuildIndices() throws Exception {
		ObjectManager om = open(mode);
		om.insert(driver("Smith,John", "L-1", 42, "Ford"), true);
		assertTrue(om.extentManager().killExtent(Driver.class));
		assertEquals(0, om.extentManager().getNumberOfInstances(Driver.class));
		// License L-1 is reused after the kill, and the indices are rebuilt before the driver is
		// opened by that key.
		om.insert(driver("Doe,Jane", "L-1", 30, "VW"), true);
		om.extentManager().rebuildIndices(Driver.class);
		assertEquals("Doe,Jane", om.openByPrimaryKey(Driver.class, "L-1").getName());
	}

	@Test
	public void xmlWrittenAndReadBack() throws Exception {
		ObjectManager om = open(mode);
		Driver d = driver("Smith,John", "L-1", 42, "Ford", "Jo", "JJ");
		om.insert(d, true);
		String xml = om.utilities().serializeToXML(d);
		assertTrue(xml, xml.contains("<name>Smith,John</name>") && xml.contains("<make>Ford</make>"));
		Driver r = (Driver) om.utilities().readFromXML(Driver.class, xml);
		assertEquals("Smith,John", r.getName());
		assertEquals("Ford", r.getCar().getMake());
		assertEquals(Arrays.asList("Jo", "JJ"), r.getNicknames());
		// A document is started, filled with two drivers (one inserted, one never stored) and
		// closed; closing gives the XML text, which reads back as a List of both drivers.
		Object doc = om.utilities().startXMLDocument("drivers", null, null);
		om.utilities().addToXMLDocument(doc, d);
		om.utilities().addToXMLDocument(doc, driver("Doe,Jane", "L-2", 30, "VW"));
		assertEquals(2, ((List) om.utilities().readFromXML(Driver.class, om.utilities().closeXMLDocument(doc))).size());
	}

	@Test
	public void mapFactoryMapInserted() throws Exception {
		ObjectManager om = open(mode);
		// The map already has a key for each property of the class, so license is present before
		// anything is put.
		Map m = om.getMapFactory().getMap(Driver.class);
		assertTrue(m.containsKey("license"));
		m.put("name", "Map,Made");
		m.put("license", "M-1");
		Serializable id = om.insert(m, true);
		assertEquals("Map,Made", open(mode).openById(Driver.class, id).getName());
	}
}
