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
 * Proxy for the server class %Dictionary.CompiledClass, the compiled form of a class. Its id is
 * the class name, and it exists only once the class has been compiled.
 */
public class CompiledClass extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.CompiledClass";

	public CompiledClass(CacheObject ref) throws CacheException {
		super(ref);
	}

	public static RegisteredObject _open(Database db, Id id) throws CacheException {
		return open(db, id);
	}

	/**
	 * Opens the definition by its id; callers cast the result to CompiledClass.
	 */
	public static RegisteredObject open(Database db, Id id) throws CacheException {
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, id.toString());
		return (RegisteredObject)cobj.newJavaInstance();
	}

	public static boolean exists(Database db, Id id) throws CacheException {
		return ((SysDatabase)db).existsObject(CACHE_CLASS_NAME, id);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, CompiledClass.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, CompiledClass.class);
	}

/** property : StorageStrategy of %Dictionary.CompiledClass */

	/**
	 * The name of the storage definition the class uses.
	 */
	private static int ii_StorageStrategy = 2;
	private static int jj_StorageStrategy = 0;
	private static int kk_StorageStrategy = 2;

	public static void checkStorageStrategyValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "StorageStrategy", ii_StorageStrategy, jj_StorageStrategy, kk_StorageStrategy);
	}

	public String getStorageStrategy() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_StorageStrategy, jj_StorageStrategy, 0, "StorageStrategy");
		return dh.getString();
	}

/** property : Super of %Dictionary.CompiledClass */

	private static int ii_Super = 3;
	private static int jj_Super = 0;
	private static int kk_Super = 3;

	public static void checkSuperValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Super", ii_Super, jj_Super, kk_Super);
	}

	public String getSuper() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Super, jj_Super, 0, "Super");
		return dh.getString();
	}
}
