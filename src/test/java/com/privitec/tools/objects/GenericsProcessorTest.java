/*
 * Checks how GenericsProcessor finds the element type of a collection field. It gives the element
 * of a List and the value of a Map, and null for raw types and for nested generics, unless the
 * caller asks for nested generics to throw instead.
 */
package com.privitec.tools.objects;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class GenericsProcessorTest {

	public static class Customer {
		public List<String> names;
		public Map<String, Integer> accounts;
		public Set<List<String>> nested;
		@SuppressWarnings("rawtypes")
		public List raw;
		public String plain;
	}

	private static Class elementOf(String field) throws Exception {
		return GenericsProcessor.getCollectionElementType(Customer.class.getField(field));
	}

	@Test
	public void givesTheElementOrValueTypeOfGenericFields() throws Exception {
		assertEquals(String.class, elementOf("names"));
		// For a Map the value type, Integer, is given, not the key type.
		assertEquals(Integer.class, elementOf("accounts"));
		assertNull(elementOf("raw"));
		assertNull(elementOf("nested"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void nestedGenericsFailWhenNotIgnored() throws Exception {
		// Passing false makes a nested generic throw IllegalArgumentException instead of giving
		// null.
		GenericsProcessor.getCollectionElementType(
				new PersistentPropertyDescriptor(Customer.class, Customer.class.getField("nested")), false);
	}
}
