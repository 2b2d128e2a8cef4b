/*
 * Checks the persistence-unit lookups against the declarations on the test class path, where units
 * bank and shop exist and only bank names a provider.
 */
package com.privitec.idecommon.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class PersistentUnitUtilsTest {

	@Test
	public void listsUnitsAndProvidersOfTheClassPath() throws Exception {
		assertEquals(new TreeSet<String>(Arrays.asList("bank", "shop")), PersistentUnitUtils.findAllUnits());
		assertEquals(new TreeSet<String>(Arrays.asList("com.privitec.Provider")), PersistentUnitUtils.findAllProviders());
		assertEquals("com.privitec.Provider", PersistentUnitUtils.findDeclaredProvider("bank"));
		assertNull(PersistentUnitUtils.findDeclaredProvider("shop"));
	}

	@Test
	public void acceptsOnlyTheDeclaredProvider() throws Exception {
		assertTrue(PersistentUnitUtils.acceptsProvider("bank", "com.privitec.Provider"));
		assertFalse(PersistentUnitUtils.acceptsProvider("bank", "other.Provider"));
		// A unit that names no provider accepts any provider name.
		assertTrue(PersistentUnitUtils.acceptsProvider("shop", "other.Provider"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUndeclaredUnitHasNoProvider() throws Exception {
		// An unknown unit throws, while shop, which only lacks a provider, reads as null.
		PersistentUnitUtils.findDeclaredProvider("nowhere");
	}
}
