/*
 * Checks how HibernateProvider reads Hibernate XML mappings for the nested test classes. A mapping
 * may come from a file next to this class, from a search beside a class or its superclass, or from
 * small files built by map(). The tests cover persisted classes, names, ids, versions, indices,
 * access types, components, collections, relationships, property types and transient members.
 * Members are looked up with getDeclaredField, so Puppy's trick is found on Puppy and not on Pet.
 */
package com.privitec.tools.objects;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Member;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;

public class HibernateProviderTest {

	public static class Pet {
		private int id;
		private int version;
		private String name;
		private double weight;
		private Tag tag;
		private List<String> nicknames;
		private List<Toy> toys;
		private Pet mother;
		private String memo;
		private String scratch;
	}

	public static class Puppy extends Pet {
		private String trick;
	}

	public static class Pup extends Puppy {
	}

	public static class Tag {
		private String label;
		private String color;
		public String getColor() { return color; }
		public void setColor(String color) { this.color = color; }
	}

	public static class Toy {
	}

	/** Property access: each mapped name needs a getter. */
	public static class Leash {
		public int getId() { return 0; }
		public void setId(int id) { }
		public Tag getTag() { return null; }
		public void setTag(Tag tag) { }
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The mapping resource next to this class, named after Pet, turned into a file path because
	 * the constructor takes a path string.
	 */
	private static final String PET_FILE = new File(HibernateProviderTest.class
			.getResource("HibernateProviderTest$Pet.hbm.xml").getFile()).getPath();

	/**
	 * Wraps the class elements in a mapping whose package attribute lets them use short names such
	 * as HibernateProviderTest$Pet; each call writes a new temporary file.
	 */
	private HibernateProvider map(String classes) throws Throwable {
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<hibernate-mapping package=\"com.privitec.tools.objects\">" + classes
				+ "</hibernate-mapping>").getBytes("UTF-8"));
		return new HibernateProvider(f.getPath());
	}

	private static Member field(Class c, String name) throws Exception {
		return c.getDeclaredField(name);
	}

	@Test
	public void parsesTheMappingFileGivenByItsPath() throws Throwable {
		// main is run on the same file first and must finish without throwing.
		HibernateHandler.main(new String[] { PET_FILE });
		HibernateProvider p = new HibernateProvider(PET_FILE);
		assertEquals(new HashSet<Class>(Arrays.<Class>asList(Pet.class, Puppy.class, Tag.class)),
				new HashSet<Class>(Arrays.asList(p.getPersistedClasses())));
		assertEquals(Pet.class.getName(), p.cacheClassNameFor(Pet.class));
		assertEquals("PET", p.sqlTableNameFor(Pet.class));
		assertTrue(p.isSerial(Tag.class));
	}

	@Test
	public void findsTheFileBesideTheClassOrItsSuperclass() throws Throwable {
		// No file is given, so mapping files are looked up beside each class, and for Puppy beside
		// its superclass.
		HibernateProvider p = new HibernateProvider();
		assertEquals(Puppy.class.getName(), p.cacheClassNameFor(Puppy.class));
		assertEquals("trick", p.cacheFieldNameFor(field(Puppy.class, "trick")));
		assertEquals("PET", p.sqlTableNameFor(Pet.class));
		// Toy has no mapping of its own, so no class name is found for it.
		assertNull(p.cacheClassNameFor(Toy.class));
	}

	@Test
	public void idVersionAndIndicesUseTheNameAttributeNotTheColumn() throws Throwable {
		HibernateProvider p = new HibernateProvider(PET_FILE);
		assertEquals("id", p.getDatabaseID(Pet.class));
		assertEquals(0, p.getDatabaseIDType(Pet.class));
		assertEquals("version", p.getVersionID(Pet.class));
		assertEquals("id", p.cacheFieldNameFor(field(Pet.class, "id")));
		assertEquals("name", p.cacheFieldNameFor(field(Pet.class, "name")));
		assertTrue(p.isPropertyRequired(field(Pet.class, "name")));
		CacheIndexInfo[] indices = p.allIndicesFor(Pet.class);
		assertEquals(1, indices.length);
		// An index over several properties lists them by their name attributes, joined with a
		// comma.
		assertEquals("name,weight", indices[0].getProperties());
		assertEquals("trickIdx", p.allIndicesFor(Puppy.class)[0].getName());
		// an id without a generator is user-assigned
		HibernateProvider leash = map("<class name=\"HibernateProviderTest$Leash\"><id name=\"id\"/></class>");
		assertEquals(1, leash.getDatabaseIDType(Leash.class));
		// each class of a file gets its own indices only
		HibernateProvider two = map("<class name=\"HibernateProviderTest$Tag\"><property name=\"color\" index=\"byColor\"/></class>"
				+ "<class name=\"HibernateProviderTest$Leash\"><id name=\"id\"/></class>");
		assertEquals("byColor", two.allIndicesFor(Tag.class)[0].getName());
		// Leash maps no index of its own and gets null, not Tag's byColor.
		assertNull(two.allIndicesFor(Leash.class));
	}

	@Test
	public void propertiesAfterANestedSubclassStayWithTheOuterSubclass() throws Throwable {
		// The trick property comes after Pup's nested subclass element but sits inside Puppy's
		// element, so it must be mapped for Puppy.
		HibernateProvider p = map("<class name=\"HibernateProviderTest$Pet\"><subclass name=\"HibernateProviderTest$Puppy\">"
				+ "<subclass name=\"HibernateProviderTest$Pup\"/><property name=\"trick\" access=\"field\"/></subclass></class>");
		assertTrue(p.isPropertyAnnotated(field(Puppy.class, "trick")));
	}

	@Test
	public void accessComesFromDefaultAccessAndIsNotMixedInAComponent() throws Throwable {
		assertEquals(Java2DBMapping.ACCESS_TYPE_FIELD, new HibernateProvider(PET_FILE).getAccessType(Pet.class));
		// The %s takes extra component content; with nothing added, the component and the class
		// use accessor access.
		String leash = "<class name=\"HibernateProviderTest$Leash\"><id name=\"id\"/>"
				+ "<component name=\"tag\" class=\"HibernateProviderTest$Tag\"><property name=\"color\"/>%s</component></class>";
		assertEquals(Java2DBMapping.ACCESS_TYPE_BOTH_ACCEESSORS, map(String.format(leash, "")).getAccessType(Leash.class));
		try {
			// A field-access property inside the component, next to an accessor-access one, must
			// make parsing throw a SAXException about mixed access.
			map(String.format(leash, "<property name=\"label\" access=\"field\"/>"));
			fail("mixed access accepted");
		} catch (SAXException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Mixed access"));
		}
	}

	@Test
	public void collectionsAndRelationshipsGiveElementTypesAndKinds() throws Throwable {
		HibernateProvider p = new HibernateProvider(PET_FILE);
		assertEquals("%String", p.cacheFieldTypeFor(field(Pet.class, "nicknames")));
		assertEquals(8, p.getPropertyKind(field(Pet.class, "nicknames")));
		// toys points to many with Toy as its inverse class, while mother points to a single Pet.
		CacheRelationshipInfo toys = p.relationshipFor(field(Pet.class, "toys"));
		assertTrue(toys.pointsToManyOrChildren);
		assertEquals(Toy.class.getName(), toys.inverseClass);
		CacheRelationshipInfo mother = p.relationshipFor(field(Pet.class, "mother"));
		assertFalse(mother.pointsToManyOrChildren);
		assertEquals(Pet.class.getName(), mother.inverseClass);
	}

	@Test
	public void unknownElementsAreSkippedAndTypesMappedOrPassedOn() throws Throwable {
		HibernateProvider p = new HibernateProvider(PET_FILE);
		assertEquals("%String", p.cacheFieldTypeFor(field(Pet.class, "name")));
		assertEquals("%Library.Numeric", p.cacheFieldTypeFor(field(Pet.class, "weight")));
		// memo gets a stream type, its own property kind and a MAXLEN parameter from the file.
		assertEquals("%GlobalCharacterStream", p.cacheFieldTypeFor(field(Pet.class, "memo")));
		assertEquals(64, p.getPropertyKind(field(Pet.class, "memo")));
		assertEquals(Collections.singletonMap("MAXLEN", "200"), p.getPropertyParameters(field(Pet.class, "memo")));
		// scratch is marked transient in the mapping, and memo is not.
		assertTrue(p.isMemberTransient(field(Pet.class, "scratch")));
		assertFalse(p.isMemberTransient(field(Pet.class, "memo")));
	}
}
