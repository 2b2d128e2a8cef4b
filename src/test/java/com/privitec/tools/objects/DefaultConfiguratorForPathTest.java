/*
 * Checks that DefaultConfiguratorForPath turns a path string, resolved against the root the test
 * classes load from, into the classes to persist. It also checks that a transient filter drops the
 * classes that the filter marks as transient.
 */
package com.privitec.tools.objects;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.privitec.tools.objects.scan.Kept;
import com.privitec.tools.objects.scan.Skipped;

public class DefaultConfiguratorForPathTest {

	/**
	 * The location the test classes load from; relative path elements are resolved under it.
	 */
	private static final String ROOT = new File(Kept.class.getProtectionDomain().getCodeSource().getLocation()
			.getFile()).getPath();
	/**
	 * The scan package as a relative directory, using the platform's separator.
	 */
	private static final String DIR = "com/privitec/tools/objects/scan".replace('/', File.separatorChar);

	private static List<String> names(Collection classes) {
		List<String> names = new ArrayList<String>();
		for (Object c : classes)
			names.add(((Class) c).getSimpleName());
		// Sorted, so the order in which classes are found doesn't matter; duplicates are kept.
		Collections.sort(names);
		return names;
	}

	@Test
	public void findsTheClassesOfEachPathElementUnderTheRoot() throws Exception {
		// a directory and a class file relative to the root, and a class name
		String path = DIR + File.pathSeparator + DIR + File.separator + "Kept.class" + File.pathSeparator
				+ Skipped.class.getName();
		DefaultConfiguratorForPath c = DefaultConfiguratorForPath.getInstance(path, ROOT);
		// Kept and Skipped each appear twice: the directory gives both, the class file gives Kept
		// again, and the class name gives Skipped again.
		assertEquals(Arrays.asList("Kept", "Kept", "Skipped", "Skipped"), names(c.getJavaClassesToPersist()));
		assertSame(Kept.class, c.getLoader().loadClass(Kept.class.getName()));
	}

	@Test
	public void aTransientFilterLeavesOutTransientClasses() throws Exception {
		DefaultConfiguratorForPath c = DefaultConfiguratorForPath.getInstance(new File(ROOT, DIR).getPath(), ROOT);
		// An AnnotationProvider acts as the filter, and Skipped is expected to be dropped as
		// transient.
		c.setTransientFilter(new AnnotationProvider());
		assertEquals(Arrays.asList("Kept"), names(c.getJavaClassesToPersist()));
	}
}
