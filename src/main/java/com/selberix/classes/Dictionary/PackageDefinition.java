package com.selberix.classes.Dictionary;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.Persistent;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;

/**
 * Proxy for the server class %Dictionary.PackageDefinition, the settings of a package. Its id is
 * the package name.
 */
public class PackageDefinition extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.PackageDefinition";

	public PackageDefinition(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * Opens the definition by its id; callers cast the result to PackageDefinition.
	 */
	public static RegisteredObject open(Database db, Id id) throws CacheException {
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, id.toString());
		return (RegisteredObject)cobj.newJavaInstance();
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, PackageDefinition.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, PackageDefinition.class);
	}

/** property : SQLName of %Dictionary.PackageDefinition */

	/**
	 * The SQL schema the classes of the package are projected to.
	 */
	private static int ii_SQLName = 2;
	private static int jj_SQLName = 0;
	private static int kk_SQLName = 2;

	public static void checkSQLNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SQLName", ii_SQLName, jj_SQLName, kk_SQLName);
	}

	public void setSQLName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_SQLName, jj_SQLName, kk_SQLName, 0, "SQLName", dh);
	}
}
