/*
 * Checks how AnnotationProvider reads a persistent mapping from Java annotations, both its own and
 * JPA ones, placed on small nested classes. The tests cover class and table names, access type and
 * level, ids, versions, property names, types and kinds, transient marks, relationships and
 * indices. Each test makes a new provider and queries it either with a class or with a Member
 * taken from getDeclaredField.
 */
package com.privitec.tools.objects;

import static org.junit.Assert.*;

import java.lang.reflect.Member;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import org.junit.Test;

import com.privitec.annotations.Access;
import com.privitec.annotations.AccessLevel;
import com.privitec.annotations.AccessType;
import com.privitec.annotations.CacheClass;
import com.privitec.annotations.CacheProperty;
import com.privitec.annotations.Collection;
import com.privitec.annotations.ID;
import com.privitec.annotations.IDType;
import com.privitec.annotations.Transient;
import com.privitec.annotations.Version;
import com.selberix.objects.reflect.CacheIndexInfo;

@SuppressWarnings("deprecation")
public class AnnotationProviderTest {

	@CacheClass(name = "Bank.Account", sqlTableName = "ACCOUNT")
	@Access(level = AccessLevel.PRIVATE, type = AccessType.FIELD)
	static class Account {
		/**
		 * A user-assigned id; the provider must report DATABASE_ID_TYPE_USER_ASSIGNED for it.
		 */
		@ID(type = IDType.USER_ASSIGNED) private String number;
		@Version private int version;
		@CacheProperty(name = "Amount", type = "%Numeric", required = true) private double balance;
		@Collection(elementType = "%String") private List<String> notes;
		@Transient private Object session;
		/**
		 * Carries no annotation, so isPropertyAnnotated must be false for it.
		 */
		private String plain;
	}

	@Transient
	static class Draft {
	}

	/** JPA on fields: two ids, a generated id and a version. */
	@Entity
	static class Order {
		@Id private String shop;
		@Id protected int number;
		@Id @GeneratedValue(strategy = GenerationType.IDENTITY) private long row;
		@javax.persistence.Version private long stamp;
		/**
		 * mappedBy names the field order in Line, which the relationship test expects back as the
		 * inverse field.
		 */
		@OneToMany(mappedBy = "order") private List<Line> lines;
		@javax.persistence.Transient private String note;
	}

	static class Line {
		Order order;
	}

	/** JPA on accessors; a getter and an "is" accessor backed by public fields are not properties. */
	@Entity
	public static class Shop {
		@Id public String Code;
		public boolean Open;
		public String Name;

		@Column public boolean isOpen() { return Open; }
		@Column public String getName() { return Name; }
	}

	@Entity
	public static class Item {
		private int weight;

		@javax.persistence.Version public int getWeight() { return weight; }
	}

	/**
	 * getDeclaredField finds private fields, but only those declared by the given class itself.
	 */
	private static Member field(Class c, String name) throws Exception {
		return c.getDeclaredField(name);
	}

	@Test
	public void readsTheMappingFromTheClassAnnotations() throws Exception {
		AnnotationProvider p = new AnnotationProvider();
		assertEquals("Bank.Account", p.cacheClassNameFor(Account.class));
		assertEquals("ACCOUNT", p.sqlTableNameFor(Account.class));
		// The level is expected to come from the PRIVATE level set on the class.
		assertEquals(2, p.getAccessLevel(Account.class));
		assertEquals(Java2DBMapping.ACCESS_TYPE_FIELD, p.getAccessType(Account.class));
		assertEquals("number", p.getDatabaseID(Account.class));
		assertEquals(Java2DBMapping.DATABASE_ID_TYPE_USER_ASSIGNED, p.getDatabaseIDType(Account.class));
		assertEquals("version", p.getVersionID(Account.class));
		Member balance = field(Account.class, "balance");
		assertEquals("Amount", p.cacheFieldNameFor(balance));
		assertEquals("%Numeric", p.cacheFieldTypeFor(balance));
		assertTrue(p.isPropertyRequired(balance));
		assertFalse(p.isPropertyAnnotated(field(Account.class, "plain")));
	}

	@Test
	public void transientClassesAndMembersAreMarked() throws Exception {
		AnnotationProvider p = new AnnotationProvider();
		assertTrue(p.isClassTransient(Draft.class));
		assertFalse(p.isClassTransient(Account.class));
		assertTrue(p.isMemberTransient(field(Account.class, "session")));
		assertTrue(p.isMemberTransient(field(Order.class, "note")));
		assertFalse(p.isMemberTransient(field(Account.class, "balance")));
	}

	@Test
	public void collectionsGiveTheirElementTypeAndKind() throws Exception {
		AnnotationProvider p = new AnnotationProvider();
		Member notes = field(Account.class, "notes");
		assertEquals("%String", p.cacheFieldTypeFor(notes));
		assertEquals(8, p.getPropertyKind(notes));
		// without a name helper the inverse property keeps its Java name
		assertEquals("order", p.relationshipFor(field(Order.class, "lines")).inverseField);
	}

	@Test
	public void jpaIdsMakeOnePrimaryKeyAndAGeneratedIdIsTheDatabaseId() throws Exception {
		AnnotationProvider p = new AnnotationProvider();
		CacheIndexInfo[] indices = p.allIndicesFor(Order.class);
		assertEquals(1, indices.length);
		assertEquals("CompositeIndex", indices[0].getName());
		assertTrue(indices[0].isPrimaryKey());
		// Two of the three @Id fields; the generated row is not part of the key.
		assertEquals(2, indices[0].getProperties().split(",").length);
		assertEquals("row", p.getDatabaseID(Order.class));
		assertEquals(1, p.getDatabaseIDType(Order.class));
		assertEquals("stamp", p.getVersionID(Order.class));
		// Item's version comes from an annotated getter, not from an annotated field.
		assertEquals("weight", p.getVersionID(Item.class));
	}

	@Test
	public void jpaAccessFollowsTheAnnotatedMembers() throws Exception {
		AnnotationProvider p = new AnnotationProvider();
		// annotated fields only, one of them private
		assertEquals(Java2DBMapping.ACCESS_TYPE_FIELD, p.getAccessType(Order.class));
		// Order's annotated fields include a private one, and the expected level equals the one
		// for Account's PRIVATE setting.
		assertEquals(2, p.getAccessLevel(Order.class));
		// an annotated getter with no field behind it
		assertEquals(-1, p.getAccessType(Item.class));
		// isOpen and getName have public fields behind them, so only the fields count
		assertEquals(Java2DBMapping.ACCESS_TYPE_FIELD, p.getAccessType(Shop.class));
		assertEquals(-1, p.getAccessLevel(Shop.class));
	}
}
