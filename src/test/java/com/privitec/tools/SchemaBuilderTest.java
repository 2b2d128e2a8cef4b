/*
 * Builds a schema once for the whole class. The shop settings are written to a properties file,
 * read back, and given to SchemaBuilder, which projects the shop POJO classes onto a server
 * started for this class. Each test then checks the result, either with SQL on the server's
 * dictionary tables or by persisting POJOs through an ObjectManager. All tests share the one
 * server and schema, so the test that changes the dictionary restores it in a finally block.
 */
package com.privitec.tools;

import static org.junit.Assert.*;

import com.privitec.ApplicationContext;
import com.privitec.ObjectManager;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import shop.Employee;
import shop.Person;
import shop.Shop;
import standin.Server;

/**
 * The schema builder run from a properties file against a server stand-in, and the projection of
 * the shop classes it gives.
 */
public class SchemaBuilderTest {

	/**
	 * Class-wide, because the properties file is written only once, in buildSchema.
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	private static Server sServer;

	@BeforeClass
	public static void buildSchema() throws Exception {
		sServer = Server.start(0, null);
		File f = dir.newFile("schema.properties");
		try (OutputStream out = new FileOutputStream(f)) {
			// Shop.settings gives the Properties for this server, and storing and then reloading
			// them puts the file format in the path as well.
			Shop.settings(sServer).store(out, null);
		}
		// what main does with -f FILE, but a failure fails the test instead of ending the JVM
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f)) {
			p.load(in);
		}
		SchemaBuilder app = new SchemaBuilder(p);
		// Runtime switches are set from the same properties before run, which takes its generation
		// type from the persister properties.
		app.getPersisterProperties().setRunTimeSwitches(p);
		app.run(app.getDB(), null, String.valueOf(app.getPersisterProperties().getGenerationType()), System.out);
		app.close();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		sServer.stop();
	}

	/**
	 * Gives one list entry for each row of the query's single column, through Shop's helper.
	 */
	private static List<String> column(String sql) throws Exception {
		return Shop.column(sServer, sql);
	}

	@Test
	public void theProjectedClassesAreCompiledAndTheirPojosPersist() throws Exception {
		// Exactly the three projected classes under shop. are compiled, listed in name order.
		assertEquals(Arrays.asList("shop.Address", "shop.Employee", "shop.Person"),
			column("select Name from %Dictionary.CompiledClass where Name %STARTSWITH 'shop.' order by Name"));
		ObjectManager om = ApplicationContext.createObjectManager(Shop.url(sServer), "_SYSTEM", "SYS", "full");
		Object id = om.insert(Shop.person(new Person(), "111", "Ann"), true);
		Employee e = (Employee) Shop.person(new Employee(), "222", "Bob");
		e.setSalary(10.5);
		om.insert(e, true);
		om.close();
		om = ApplicationContext.createObjectManager(Shop.url(sServer), "_SYSTEM", "SYS", "full");
		assertEquals("Ann", om.openById(Person.class, id).getName());
		// Opening a Person by key 222 gives an Employee, so the subclass is stored and read back
		// as its own type.
		assertEquals(10.5, ((Employee) om.openByPrimaryKey(Person.class, "222")).getSalary(), 0);
		om.close();
	}

	@Test
	public void fieldsBecomePropertiesOfTheirServerTypes() throws Exception {
		// Each entry is the property name, its type and its collection kind; properties that are
		// not collections end in a space because COALESCE gives an empty string.
		assertEquals(Arrays.asList("home shop.Address ", "name %Library.String ", "phones %Library.String list", "ssn %Library.String "),
			column("select Name || ' ' || Type || ' ' || COALESCE(Collection, '') from %Dictionary.PropertyDefinition"
				+ " where parent = 'shop.Person' order by Name"));
		assertEquals(Arrays.asList("salary %Library.Float", "title %Library.String"),
			column("select Name || ' ' || Type from %Dictionary.PropertyDefinition where parent = 'shop.Employee' order by Name"));
	}

	@Test
	public void aSubclassExtendsTheClassOfItsJavaSuperclassAndSharesItsTable() throws Exception {
		assertEquals(Arrays.asList("shop.Person"), column("select Super from %Dictionary.ClassDefinition where Name = 'shop.Employee'"));
		// Employees are rows of shop.Person that have a salary, so both queries list the same ssn
		// values.
		assertEquals(column("select ssn from shop.Employee"), column("select ssn from shop.Person where salary is not null"));
	}

	@Test
	public void indexAnnotationsBecomeIndicesAndThePrimaryKeyIsUnique() throws Exception {
		assertEquals(Arrays.asList("Extent ", "NameIdx name", "SSNKey ssn"), column("select Name || ' ' || COALESCE(Properties, '')"
			+ " from %Dictionary.IndexDefinition where parent = 'shop.Person' order by Name"));
		// The second insert of ssn 333 must throw SQLException.
		Shop.update(sServer, "insert into shop.Person (ssn) values ('333')");
		try {
			Shop.update(sServer, "insert into shop.Person (ssn) values ('333')");
			fail("two objects with one primary key");
		}
		catch (SQLException x) {
			// the key is unique
		}
	}

	@Test
	public void aNamedQueryIsStoredUnderItsName() throws Exception {
		// The named query is stored with its name and its statement in one row.
		assertEquals(Arrays.asList("ByCity select %ID from shop.Address where city = ?"),
			column("select queryName || ' ' || statement from %XSQL_DSI.JPAQuery"));
	}

	@Test(expected = CacheException.class)
	public void aClassThatRefersToAMissingClassDoesNotCompile() throws Exception {
		// A direct database connection is opened to compile a class outside the schema builder.
		Database db = CacheDatabase.getDatabase(Shop.url(sServer), "_SYSTEM", "SYS");
		try {
			// Points Address.city at an unknown class, so compiling Address throws the
			// CacheException the test expects.
			Shop.update(sServer, "update %Dictionary.PropertyDefinition set Type = 'shop.Nowhere' where id = 'shop.Address||city'");
			db.utilities().compileCacheClass("shop.Address", "+d");
		}
		finally {
			// Restores the type whether or not compiling threw, so the shared schema stays as the
			// other tests expect it.
			Shop.update(sServer, "update %Dictionary.PropertyDefinition set Type = '%Library.String' where id = 'shop.Address||city'");
			db.close();
		}
	}
}
