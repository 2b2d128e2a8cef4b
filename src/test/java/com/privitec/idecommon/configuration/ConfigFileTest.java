/*
 * Checks that the configuration writer and reader round-trip, so options written into a temporary
 * directory parse back with the same values, including an exclusion list spread over several
 * lines.
 */
package com.privitec.idecommon.configuration;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigFileTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void readsBackWhatWasWritten() throws Exception {
		WriteConfigFile w = new WriteConfigFile();
		// start takes only the directory and the writer names the file itself, so the parse below
		// looks for that fixed name in the same directory.
		w.start(dir.getRoot().getPath());
		w.writeProjectInfo("bank", new String[] {"bank.Customer", "bank.Account"});
		// The arguments are positional: the second reads back as access-level and the fourth as
		// exclusions.
		w.writeImportOptions("fields", "protected", "false", "bank.Temp", "true");
		w.writeBuildOptions("true");
		w.writeJPAOption("true");
		w.writeSyncOnConnect("false");
		w.end();

		ReadConfigFile r = new ReadConfigFile();
		assertTrue(r.parse(new File(dir.getRoot(), "jalapeno-config.xml")));
		assertEquals(Arrays.asList("bank.Customer", "bank.Account"), r.getProjectInfo().get("bank"));
		assertEquals("protected", r.getImportOptions().get("access-level"));
		assertEquals("bank.Temp", r.getImportOptions().get("exclusions"));
		assertEquals("true", r.getBuildOptions().get("merge-on-build"));
		// The JPA and sync options are written as the strings true and false and read back as
		// booleans.
		assertTrue(r.isJPAMode());
		assertFalse(r.isSyncOnConnect());
	}

	@Test
	public void readsBackExclusionsOnSeveralLines() throws Exception {
		WriteConfigFile w = new WriteConfigFile();
		w.start(dir.getRoot().getPath());
		w.writeImportOptions("fields", "protected", "false", "bank.Temp\nbank.Old\nbank.Draft", "true");
		w.end();

		ReadConfigFile r = new ReadConfigFile();
		assertTrue(r.parse(new File(dir.getRoot(), "jalapeno-config.xml")));
		assertEquals("bank.Temp\nbank.Old\nbank.Draft", r.getImportOptions().get("exclusions"));
	}
}
