/*
 * Each test starts its own server and projects the shop classes into it, so renames and
 * extractions made in one test never reach another. Property.test and ClassRefactoring.test take
 * their arguments as a command-line array plus the connection URL. After each step the test
 * queries the rows and the class dictionary.
 */
package com.privitec.tools.objects.refactoring;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import shop.Shop;
import standin.Server;

/**
 * The refactoring mains' actions on the projected shop classes in a server stand-in: the rows
 * the classes had are read the same afterwards.
 */
public class RefactoringTest {

	private Server mServer;

	@Before
	public void projectShop() throws Exception {
		mServer = Server.start(0, null);
		Shop.project(mServer);
	}

	@After
	public void stopServer() throws Exception {
		mServer.stop();
	}

	/**
	 * Returns the list's toString, for example "[Ann, Bob]", so the expected values read as
	 * bracketed lists.
	 */
	private String column(String sql) throws Exception {
		return Shop.column(mServer, sql).toString();
	}

	@Test
	public void propertiesAreRenamedPulledUpAndPushedDown() throws Exception {
		String url = Shop.url(mServer);
		Property.test(new String[] { "rename", "shop.Person", "name", "fullName" }, url);
		assertEquals("[Ann, Bob]", column("select fullName from shop.Person order by ssn"));
		// title moves up from shop.Employee to shop.Person. Rows are sorted by ssn, so Ann comes
		// first and reads null, while Bob keeps "Boss".
		Property.test(new String[] { "pull", "shop.Employee", "title", "shop.Person" }, url);
		assertEquals("[null, Boss]", column("select title from shop.Person order by ssn"));
		// Pushing fullName down leaves it only on shop.Employee, where Bob is the single row.
		Property.test(new String[] { "push", "shop.Person", "fullName", "shop.Employee" }, url);
		assertEquals("[Bob]", column("select fullName from shop.Employee"));
		// shop.Person's own properties now include the pulled-up title and no longer include
		// fullName.
		assertEquals(Arrays.asList("home", "phones", "ssn", "title"), Shop.column(mServer,
			"select Name from %Dictionary.PropertyDefinition where parent = 'shop.Person' order by Name"));
	}

	@Test
	public void aRenameLeavesIndicesOnAPropertyWhoseNameContainsTheOldName() throws Exception {
		String url = Shop.url(mServer);
		// ssn is renamed first, then name. The name rename must not touch surname, even though
		// "surname" contains "name". NameIdx must list fullName, SSNKey must list surname, and
		// Extent has no properties, so COALESCE turns it into an empty string.
		Property.test(new String[] { "rename", "shop.Person", "ssn", "surname" }, url);
		Property.test(new String[] { "rename", "shop.Person", "name", "fullName" }, url);
		assertEquals("[Extent , NameIdx fullName, SSNKey surname]", column("select Name || ' ' || COALESCE(Properties, '')"
			+ " from %Dictionary.IndexDefinition where parent = 'shop.Person' order by Name"));
	}

	@Test
	public void aSuperclassIsExtractedAboveARootClassAndAboveASubclass() throws Exception {
		String url = Shop.url(mServer);
		// The extracted shop.Party sits above the root class and reads both Person rows.
		ClassRefactoring.test(new String[] { "extract", "shop.Person", "shop.Party" }, url);
		assertEquals("[Ann, Bob]", column("select name from shop.Party order by ssn"));
		// shop.Staff is inserted between shop.Person and shop.Employee. Only Bob is an employee,
		// and salary stays on Employee.
		ClassRefactoring.test(new String[] { "extract", "shop.Employee", "shop.Staff" }, url);
		assertEquals("[Bob]", column("select name from shop.Staff"));
		assertEquals("[Bob 5.0]", column("select name || ' ' || salary from shop.Employee"));
		// The query sorts by Name descending, so shop.Staff comes first with its superclass
		// shop.Person, then shop.Employee with its superclass shop.Staff.
		assertEquals("[shop.Person, shop.Staff]", column("select Super from %Dictionary.CompiledClass where Name in ('shop.Staff', 'shop.Employee')"
			+ " order by Name desc"));
	}
}
