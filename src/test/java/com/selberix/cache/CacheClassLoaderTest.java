/*
 * Writes a Java source file under src in a temporary folder and has CacheClassLoader compile and
 * load it with no database. The test then checks that the class file was written under bin in the
 * same folder.
 */
package com.selberix.cache;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheClassLoaderTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void compilesASourceOfTheScratchFolderOnDemand() throws Exception {
		File pkg = new File(dir.getRoot(), "src/demo");
		pkg.mkdirs();
		FileWriter w = new FileWriter(new File(pkg, "Hello.java"));
		w.write("package demo; public class Hello { public String toString() { return \"hi\"; } }");
		w.close();

		// Passing null as the database leaves the source folder as the only place this loader can
		// find classes.
		Class c = new CacheClassLoader(dir.getRoot().getPath(), null).findClass("demo.Hello");
		assertEquals("hi", c.newInstance().toString());
		// The compiled class stays on disk under bin, in its package directory.
		assertTrue(new File(dir.getRoot(), "bin/demo/Hello.class").exists());
	}

	@Test(expected = ClassNotFoundException.class)
	public void withoutSourceOrDatabaseTheClassIsNotFound() throws Exception {
		// With no source file and no database, findClass must throw ClassNotFoundException.
		new CacheClassLoader(dir.getRoot().getPath(), null).findClass("demo.Missing");
	}
}
