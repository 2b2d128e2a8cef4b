package com.selberix.cache;

import static org.junit.Assert.*;

import com.selberix.classes.Persistent;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.Database;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Server;

/**
 * The class loader with a database: the server generates the proxy of its class into the scratch
 * folder, the loader compiles and loads it, and the binding makes its objects of that class.
 */
public class CacheClassLoaderDatabaseTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void theProxyOfAServerClassIsGeneratedCompiledAndLoaded() throws Exception {
		Server s = Server.start(0, null);
		try {
			s.load(new File("stubs/standin/examples/Sample.cls"));
			Database db = CacheDatabase.getDatabase("jdbc:Cache://127.0.0.1:" + s.getPort() + "/USER", "_SYSTEM", "SYS");
			CacheClassLoader loader = new CacheClassLoader(dir.getRoot().getPath(), (SysDatabase) db);
			db.setClassLoader(loader);
			Class<?> c = loader.loadClass("Sample.Employee");
			assertSame(loader, c.getSuperclass().getClassLoader());
			Object e = c.getConstructor(Database.class).newInstance(db);
			c.getMethod("setName", String.class).invoke(e, "Ann");
			((Persistent) e).save();

			Database db2 = CacheDatabase.getDatabase("jdbc:Cache://127.0.0.1:" + s.getPort() + "/USER", "_SYSTEM", "SYS");
			db2.setClassLoader(loader);
			Object o = db2.getCacheClass("Sample.Employee").openObject(((Persistent) e).getId());
			assertSame(c, o.getClass());
			assertEquals("Ann", c.getMethod("getName").invoke(o));
		}
		finally {
			s.stop();
		}
	}
}
