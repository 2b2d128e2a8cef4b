/*
 * Checks three ways an ObjectManager gets its settings. A Settings object is written to XML and
 * properties files and read back into fresh defaults. A config.properties placed in a server's
 * directory is picked up by a client when it connects. A JNDI Reference is turned into a factory
 * whose managers connect and share data. The JNDI test uses the class-wide server and the per-test
 * namespace URL that PojoTest sets up, while the config-file test starts its own server on the
 * temporary folder.
 */
package com.privitec.runtime;

import static org.junit.Assert.*;

import com.privitec.ApplicationContext;
import com.privitec.JNDIObjectManagerFactory;
import com.privitec.ObjectManager;
import com.privitec.ObjectManagerFactory;
import com.privitec.Settings;

import garage.Driver;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;

import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Server;

/**
 * Settings saved and loaded, read from the server's configuration file, and a JNDI
 * reference giving a working ApplicationContext.
 */
public class ApplicationContextTest extends PojoTest {

	/**
	 * A fresh folder for each test, so saved settings files and config files never carry over from
	 * one test to another.
	 */
	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	@Test
	public void settingsSavedAndLoaded() throws Exception {
		Settings s = new ApplicationContext().defaultSettings();
		s.setClientCacheType(ObjectManager.CLIENT_CACHE_EHCACHE);
		s.setFetchPolicy(ObjectManager.FETCH_POLICY_EAGER);
		// Both an .xml and a .properties name are tried, and each is loaded into fresh defaults,
		// so a passing value can only have come from the file.
		for (String name : new String[] { "om.xml", "om.properties" }) {
			String path = new File(mDir.getRoot(), name).getPath();
			s.save(path, null);
			Settings t = new ApplicationContext().defaultSettings();
			t.load(path);
			assertEquals(ObjectManager.CLIENT_CACHE_EHCACHE, t.getClientCacheType());
			assertEquals(ObjectManager.FETCH_POLICY_EAGER, t.getFetchPolicy());
		}
	}

	@Test
	public void settingsFromTheServerConfigFile() throws Exception {
		// The file is written before the server starts on this folder; the manager below sets no
		// settings of its own, so the values it reports come from this file.
		Files.write(new File(mDir.getRoot(), "config.properties").toPath(), "clientCacheType=48\nfetchPolicy=1\n".getBytes());
		Server server = Server.start(0, mDir.getRoot());
		ObjectManager om = ApplicationContext.createObjectManager("jdbc:Cache://127.0.0.1:" + server.getPort() + "/USER", "_SYSTEM", "SYS", "full");
		assertEquals(ObjectManager.CLIENT_CACHE_EHCACHE, om.settings().getClientCacheType());
		// Only the low four bits of the fetch policy are compared.
		assertEquals(ObjectManager.FETCH_POLICY_EAGER, om.settings().getFetchPolicy() & 0xf);
		om.close();
		server.stop();
	}

	@Test
	public void jndiReferenceGivesAWorkingContext() throws Exception {
		// The reference names the factory class that getObjectInstance builds, and each address
		// added below supplies one connection option.
		Reference ref = new Reference(ObjectManagerFactory.class.getName(), JNDIObjectManagerFactory.class.getName(), null);
		ref.add(new StringRefAddr("host", "127.0.0.1"));
		ref.add(new StringRefAddr("port", String.valueOf(sServer.getPort())));
		// The namespace is the last path segment of the test's URL, for example T3 from a URL
		// ending in /T3.
		ref.add(new StringRefAddr("namespace", mUrl.substring(mUrl.lastIndexOf('/') + 1)));
		ref.add(new StringRefAddr("username", "_SYSTEM"));
		ref.add(new StringRefAddr("password", "SYS"));
		ref.add(new StringRefAddr("clientCacheType", "48"));
		ObjectManagerFactory f = (ObjectManagerFactory) new JNDIObjectManagerFactory().getObjectInstance(ref, null, null, null);
		ObjectManager om = f.createObjectManager();
		assertEquals(ObjectManager.CLIENT_CACHE_EHCACHE, om.settings().getClientCacheType());
		Serializable id = om.insert(driver("Smith,John", "L-1", 42, "Ford"), true);
		// A second manager from the same factory reads the inserted driver, so both managers reach
		// the same namespace.
		assertEquals("Ford", f.createObjectManager().openById(Driver.class, id).getCar().getMake());
		om.close();
	}
}
