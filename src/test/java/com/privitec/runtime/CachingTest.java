/*
 * Runs one cache check for each pair of mode and client cache type. A driver is inserted through
 * one manager and then opened through a manager built from an ApplicationContext with that cache
 * type. The opened driver must add one entry to the memory cache and must leave it when purged.
 */
package com.privitec.runtime;

import static org.junit.Assert.*;

import com.privitec.ApplicationContext;
import com.privitec.ObjectManager;

import garage.Driver;

import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/**
 * Opened POJOs are kept by the default caching manager and by the EHCache one, in each mode.
 */
@RunWith(Parameterized.class)
public class CachingTest extends PojoTest {

	/**
	 * Four rows, each mode with each cache type; the test name shows both values.
	 */
	@Parameters(name = "{0} {1}")
	public static Object[][] modes() {
		return new Object[][] { { "full", ObjectManager.CLIENT_CACHE_STRONG }, { "full", ObjectManager.CLIENT_CACHE_EHCACHE },
			{ "light", ObjectManager.CLIENT_CACHE_STRONG }, { "light", ObjectManager.CLIENT_CACHE_EHCACHE } };
	}

	@Parameter(0)
	public String mode;
	@Parameter(1)
	public int cacheType;

	@Test
	public void openedObjectIsCachedUntilPurged() throws Exception {
		// Inserted through a separate manager, so the driver opened below is the only object the
		// manager under test has seen.
		Serializable id = open(mode).insert(driver("Smith,John", "L-1", 42, "Ford"), true);
		ApplicationContext ctx = new ApplicationContext();
		ctx.setConnectionOptions(mUrl, "_SYSTEM", "SYS");
		// Changing the context's default settings before createObjectManager is what gives the new
		// manager this cache type.
		ctx.defaultSettings().setClientCacheType(cacheType);
		ObjectManager om = ctx.createObjectManager(mode);
		assertEquals(cacheType, om.settings().getClientCacheType());
		Driver o = om.openById(Driver.class, id);
		assertEquals(1, om.utilities().getMemoryCacheSize(1));
		assertEquals(id, om.getId(o));
		om.purgeFromMemory(o);
		assertEquals(0, om.utilities().getMemoryCacheSize(1));
		om.close();
	}
}
