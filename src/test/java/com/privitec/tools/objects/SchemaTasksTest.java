/*
 * Writes an Ant build file into a temporary folder with AntScriptWriter, loads it into an Ant
 * Project and runs its targets one by one against a single server. After each target the test
 * checks the database. The assertions rely on this order: populate needs the built schema,
 * refactor renames a property of the populated rows, killExtent empties the extent, and
 * deleteSchema removes the compiled classes.
 */
package com.privitec.tools.objects;

import static org.junit.Assert.*;

import com.privitec.tools.objects.ant.AntScriptWriter;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import shop.Shop;
import standin.Server;

/**
 * An Ant build written by AntScriptWriter runs the schema tasks against a server stand-in.
 */
public class SchemaTasksTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void aWrittenBuildFileBuildsPopulatesRefactorsEmptiesAndDeletesTheSchema() throws Exception {
		Server s = Server.start(0, null);
		try {
			File f = dir.newFile("build.xml");
			AntScriptWriter w = new AntScriptWriter(f.getPath());
			w.writeProjectFileHeader("shop");
			w.writeCacheDBPath("target/classes");
			w.writeProjectOutPath("target/test-classes");
			w.writeSetupTarget();
			w.writeConnectionTarget("127.0.0.1", String.valueOf(s.getPort()), "USER", "_SYSTEM", "SYS", null);
			// Shop.CLASSES is colon-separated, and each name becomes one class entry of the build.
			w.writeClasses(Arrays.asList(Shop.CLASSES.split(":")));
			w.writeBuildSchemaTarget(false, false, true, null, null, null);
			w.writePopulateTarget();
			w.writeRefactorTarget(Collections.singletonList(AntScriptWriter.createRenamePropertyTag("shop.Person", "name", "fullName")), null);
			w.writeKillExtentTarget();
			w.writeDeleteSchemaTarget();
			w.closeProject();
			Project p = new Project();
			p.init();
			ProjectHelper.configureProject(p, f);
			// The two queries are reused: count gives the number of shop.Person rows, and compiled
			// lists the shop classes present in the dictionary.
			String count = "select count(*) from shop.Person", compiled = "select Name from %Dictionary.CompiledClass where Name %STARTSWITH 'shop.'";
			p.executeTarget("buildschema");
			// buildschema must leave exactly three compiled shop classes.
			assertEquals(3, Shop.column(s, compiled).size());
			p.executeTarget("populate");
			assertNotEquals(Arrays.asList("0"), Shop.column(s, count));
			p.executeTarget("refactor");
			// count(fullName) counts only non-null values, so it equals count(*) only if every
			// populated row carried its name over into the renamed property.
			assertEquals(Shop.column(s, count), Shop.column(s, "select count(fullName) from shop.Person"));
			p.executeTarget("killExtent");
			assertEquals(Arrays.asList("0"), Shop.column(s, count));
			p.executeTarget("deleteSchema");
			// After deleteSchema, no compiled class name starts with shop.
			assertEquals(0, Shop.column(s, compiled).size());
		}
		finally {
			s.stop();
		}
	}
}
