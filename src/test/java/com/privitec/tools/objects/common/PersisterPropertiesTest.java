/*
 * Builds PersisterProperties from a Properties object and a separately passed password, writes
 * them to a file and reads the file back into a new instance. The round trip shows that the
 * password is not stored and that an unset port reads back as the default. It also shows some
 * values changing on the way: the access level comes back lower-cased, and the merge flag "TRUE"
 * comes back as true.
 */
package com.privitec.tools.objects.common;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PersisterPropertiesTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void writesASchemaBuilderFileThatReadsBackWithoutPassword() throws Exception {
		Properties in = new Properties();
		in.setProperty(PersisterProperties.HOST, "127.0.0.1");
		in.setProperty(PersisterProperties.NAMESPACE, "SAMPLES");
		in.setProperty(PersisterProperties.SCHEMA_USER, "admin");
		in.setProperty(PersisterProperties.DEFAULT_ACCESS_LEVEL, "PRIVATE");
		in.setProperty(PersisterProperties.DEFAULT_ACCESS_TYPE, PersisterProperties.PROPERTIES);
		in.setProperty(PersisterProperties.IS_MERGE, "TRUE");
		PersisterProperties written = new PersisterProperties(in, "secret");
		assertEquals("secret", written.getPassword());
		File file = new File(dir.getRoot(), "schema.properties");
		written.writePropertiesToConfigFile(new Properties(), file.getPath());

		Properties stored = new Properties();
		stored.load(new FileInputStream(file));
		assertNull(stored.getProperty(PersisterProperties.PASSWORD));
		PersisterProperties read = new PersisterProperties(stored);
		assertEquals("127.0.0.1", read.getHost());
		assertEquals("SAMPLES", read.getNameSpace());
		// No port was set on the input, so the port read back is DEFAULT_PORT.
		assertEquals(PersisterProperties.DEFAULT_PORT, read.getPort());
		assertEquals("admin", read.getUser());
		// The access level was given as "PRIVATE" and reads back as "private".
		assertEquals("private", read.getDefaultAccessLevel());
		// The access type was given as PROPERTIES but reads back as GETTERS_AND_SETTERS.
		assertEquals(PersisterProperties.GETTERS_AND_SETTERS, read.getDefaultAccessType());
		assertTrue(read.getDoMerge());
	}

	/**
	 * The directory "missing" does not exist under the temporary root, so writing the file fails
	 * and the test expects an IOException.
	 */
	@Test(expected = IOException.class)
	public void aFileThatCannotBeWrittenIsReported() throws Exception {
		new PersisterProperties(new Properties()).writePropertiesToConfigFile(new Properties(),
			new File(dir.getRoot(), "missing/schema.properties").getPath());
	}
}
