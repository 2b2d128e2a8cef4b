package com.selberix.classes;

import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.InvalidPropertyException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Checks a proxy class against the server class it stands for when the class is first used. The
 * check is limited to the ii numbers: each static int field ii_X the proxy declares must equal
 * the ii of the server property X. Fields without a server property of that name are skipped.
 */
public class CacheGeneric {

	public static void checkFieldsLimited(SysDatabase db, String cacheClass, Class javaClass)
			throws CacheException, IllegalAccessException {
		checkFields(db, db.getCacheClass(cacheClass), javaClass);
	}

	/**
	 * The same check for a metadata class whose fields have just been read from the server.
	 */
	public static void checkMetadataFields(CacheClass cls) throws CacheException, IllegalAccessException {
		checkFields(null, cls, cls.getJavaClass());
	}

	private static void checkFields(Database db, CacheClass cls, Class javaClass)
			throws CacheException, IllegalAccessException {
		Field[] fields = javaClass.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			if (!f.getName().startsWith("ii_") || f.getType() != int.class || !Modifier.isStatic(f.getModifiers()))
				continue;
			String name = f.getName().substring(3);
			CacheField cf = cls.getField(name);
			if (cf == null)
				continue;
			f.setAccessible(true);
			int ii = f.getInt(null);
			if (ii != cf.getII())
				throw new InvalidPropertyException(db, cls.getName(), name, ii, cf.getII());
		}
	}
}
