/*
 * Generates Java proxies once for the class with JavaRoot, first for Sample.Person alone and then
 * for the package Codegen, compiles every generated source with the system Java compiler and loads
 * the result through a URLClassLoader that sDB also uses. Standard output of the package run is
 * captured in sOut, where one test looks for the validation message. The other tests check which
 * class files exist and drive a generated Codegen.Thing by reflection, then save it and reopen it
 * through a second Database.
 */
package com.selberix.codegenerator.java;

import static org.junit.Assert.*;

import com.selberix.classes.GlobalCharacterStream;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.Database;
import com.selberix.objects.IntegerHolder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Server;

/**
 * JavaRoot against a server stand-in started here: it writes the proxies of Sample.Person and of
 * the package Codegen, which compile; the proxies get and set properties and pass arguments by
 * reference as the generator's rules say.
 */
public class JavaRootTest {

	@ClassRule
	public static TemporaryFolder sDir = new TemporaryFolder();

	private static Server sServer;
	private static Database sDB;
	private static String sOut;
	private static URLClassLoader sLoader;

	@BeforeClass
	public static void generateAndCompile() throws Exception {
		sServer = Server.start(0, null);
		sServer.load(new File("stubs/standin/examples/Sample.cls"));
		File cls = sDir.newFile("Codegen.cls");
		// Part is a serial class; Thing holds an integer, a serial Part, a list, a stream and a
		// method that takes n by reference (&n) and is computed by SQL; Broken refers to
		// Codegen.Missing, which is never defined, so its validation fails.
		Files.write(cls.toPath(), ("class Codegen.Part extends %SerialObject\n property Label : %String\nend\n"
			+ "class Codegen.Thing extends %Persistent\n property Count : %Integer\n property Part : Part\n property Tags : list of %String\n"
			+ " property Text : %GlobalCharacterStream\n method Twice(&n:%Integer) : %Integer sql=\"SELECT ?1 * 2\"\nend\n"
			+ "class Codegen.Broken extends %RegisteredObject\n method Fix(x:Codegen.Missing) : %Status\nend\n").getBytes(StandardCharsets.UTF_8));
		sServer.load(cls);
		File src = sDir.newFolder("src"), bin = sDir.newFolder("bin");
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		p.setProperty("port", String.valueOf(sServer.getPort()));
		p.setProperty("namespace", "USER");
		p.setProperty("rootdir", src.getPath());
		p.setProperty("display", "false");
		new JavaRoot(p, "SYS").run(new String[] {"Sample.Person"});
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Output of the package run is captured, and System.out is put back in finally even if the
		// run throws.
		System.setOut(new PrintStream(b, true));
		try {
			new JavaRoot(p, "SYS").run(new String[] {"-package", "Codegen"});
		}
		finally {
			System.setOut(out);
		}
		sOut = b.toString();
		List<String> args = new ArrayList<String>();
		// The test's own class path is passed with -cp, so the generated sources compile against
		// the library classes.
		for (String a : new String[] {"-nowarn", "-d", bin.getPath(), "-cp", System.getProperty("java.class.path")})
			args.add(a);
		try (Stream<Path> s = Files.walk(src.toPath())) {
			// Files.walk goes through every depth, since each package becomes a folder under src.
			args.addAll(s.filter(f -> f.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList()));
		}
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// The compiler's error text becomes the assertion message when the exit code is not 0.
		assertEquals(err.toString(), 0, ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0])));
		// The test's class loader is the parent, so the generated classes and the test share the
		// library classes.
		sLoader = new URLClassLoader(new URL[] {bin.toURI().toURL()}, JavaRootTest.class.getClassLoader());
		sDB = CacheDatabase.getDatabase("jdbc:Cache://127.0.0.1:" + sServer.getPort() + "/USER", "_SYSTEM", "SYS");
		sDB.setClassLoader(sLoader);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		sServer.stop();
	}

	/**
	 * Takes the first public method, in getMethods order, whose name and parameter count match;
	 * parameter types are not compared.
	 */
	private static Object call(Object o, String method, Object... args) throws Exception {
		for (java.lang.reflect.Method m : o.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length)
				return m.invoke(o, args);
		throw new NoSuchMethodException(method);
	}

	@Test
	public void theClassesAndTheClassesTheyUseAreGenerated() throws Exception {
		// Sample.Address and Sample.Car were not named in the first run, yet their class files
		// must exist next to the requested ones.
		for (String n : new String[] {"Sample/Person", "Sample/Address", "Sample/Car", "Codegen/Thing", "Codegen/Part"})
			assertTrue(n, new File(sDir.getRoot(), "bin/" + n + ".class").exists());
	}

	@Test
	public void aPackageRunSkipsAClassThatFailsValidationWithItsMessage() throws Exception {
		assertTrue(sOut, sOut.contains("Class 'Codegen.Broken' uses class 'Codegen.Missing', which does not exist"));
		// No source file may be written for the class that failed validation.
		assertFalse(new File(sDir.getRoot(), "src/Codegen/Broken.java").exists());
	}

	@Test
	public void theProxiesGetAndSetPropertiesAndPassArgumentsByReference() throws Exception {
		Class<?> c = sLoader.loadClass("Codegen.Thing");
		Object t = c.getConstructor(Database.class).newInstance(sDB);
		call(t, "setCount", Integer.valueOf(5));
		Object part = sLoader.loadClass("Codegen.Part").getConstructor(Database.class).newInstance(sDB);
		call(part, "setLabel", "front");
		call(t, "setPart", part);
		((List<Object>) call(t, "getTags")).add("red");
		for (java.lang.reflect.Method m : c.getMethods())
			assertFalse("a collection has no setter", m.getName().equals("setTags"));
		Writer w = ((GlobalCharacterStream) call(t, "getText")).getWriter();
		w.write("text");
		w.flush();
		IntegerHolder n = new IntegerHolder(21);
		// Twice doubles 21 to 42, and the holder still reads 21 after the call.
		assertEquals(Integer.valueOf(42), call(t, "Twice", n));
		assertEquals(Integer.valueOf(21), n.value);
		((Persistent) t).save();

		Database db = CacheDatabase.getDatabase("jdbc:Cache://127.0.0.1:" + sServer.getPort() + "/USER", "_SYSTEM", "SYS");
		db.setClassLoader(sLoader);
		// The second Database uses the same loader, so the reopened object must be an instance of
		// the very class loaded above.
		Object u = db.getCacheClass("Codegen.Thing").openObject(((Persistent) t).getId());
		assertSame(c, u.getClass());
		assertEquals(Integer.valueOf(5), call(u, "getCount"));
		assertEquals("front", call(call(u, "getPart"), "getLabel"));
		assertEquals(Arrays.asList("red"), new ArrayList<Object>((List<Object>) call(u, "getTags")));
		assertEquals("text", new BufferedReader(((GlobalCharacterStream) call(u, "getText")).getReader()).readLine());
	}
}
