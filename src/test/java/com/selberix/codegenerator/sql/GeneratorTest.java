/*
 * Runs Generator.main in two ways: with an option that lacks its value, checking the one message
 * it prints, and against a Server started for that test and loaded with the example classes. In
 * the second run the generated PersonCommands source is compiled and loaded, its batch methods
 * insert two rows, and plain SQL reads the rows back.
 */
package com.selberix.codegenerator.sql;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Server;

/**
 * The SQL command generator's main against a server stand-in started here.
 */
public class GeneratorTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void anOptionWithoutItsValueIsReported() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try {
			// -cacheclass is the last argument, so it has no value.
			Generator.main(new String[] {"-host", "127.0.0.1", "-cacheclass"});
		}
		finally {
			System.setOut(out);
		}
		// After trimming, the captured output must be exactly this message.
		assertEquals("Missing value for option: -cacheclass", b.toString().trim());
	}

	@Test
	public void theGeneratedBatchInsertStoresRows() throws Exception {
		// Each call starts its own Server, stopped in finally even when an assertion fails.
		Server s = Server.start(0, null);
		try {
			s.load(new File("stubs/standin/examples/Sample.cls"));
			String src = dir.newFolder("src").getPath(), bin = dir.newFolder("bin").getPath();
			Generator.main(new String[] {"-host", "127.0.0.1", "-port", String.valueOf(s.getPort()), "-namespace", "USER", "-user", "_SYSTEM",
				"-password", "SYS", "-srcdir", src, "-outclass", "sqlcommands.PersonCommands", "-cacheclass", "Sample.Person"});
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			assertEquals(err.toString(), 0, ToolProvider.getSystemJavaCompiler().run(null, null, err, "-nowarn", "-d", bin, "-cp",
				System.getProperty("java.class.path"), src + "/sqlcommands/PersonCommands.java"));
			Class<?> c = new URLClassLoader(new URL[] {new File(bin).toURI().toURL()}, getClass().getClassLoader()).loadClass("sqlcommands.PersonCommands");
			Method add = null, execute = c.getMethod("executeBatchInsert", Connection.class, Object.class, int.class);
			// addToBatchInsert is found by name alone; if several methods had that name, the last
			// one in getMethods order would be kept.
			for (Method m : c.getMethods())
				if (m.getName().equals("addToBatchInsert"))
					add = m;
			Connection con = DriverManager.getConnection("jdbc:Cache://127.0.0.1:" + s.getPort() + "/USER", "_SYSTEM", "SYS");
			// A static call with a null batch starts a new batch; the second call passes it back
			// and appends to it; the arguments are batch, connection, DOB, Name and SSN.
			Object batch = add.invoke(null, null, con, Date.valueOf("1970-01-02"), "Ada", "111-22-3333");
			batch = add.invoke(null, batch, con, null, "Bob", "222-33-4444");
			// executeBatchInsert returns one id for each record, so 2.
			assertEquals(2, ((List<?>) execute.invoke(null, con, batch, Integer.valueOf(0))).size());
			ResultSet rs = con.createStatement().executeQuery("SELECT Name, SSN, DOB FROM Sample.Person ORDER BY ID");
			assertTrue(rs.next());
			assertEquals("Ada 111-22-3333 1970-01-02", rs.getString(1) + " " + rs.getString(2) + " " + rs.getDate(3));
			assertTrue(rs.next());
			// The second row was given a null DOB, so getDate returns null and the concatenation
			// prints null.
			assertEquals("Bob 222-33-4444 null", rs.getString(1) + " " + rs.getString(2) + " " + rs.getDate(3));
			assertFalse(rs.next());
		}
		finally {
			s.stop();
		}
	}
}
