/*
 * Java proxy for the server class named in CACHE_CLASS_NAME. Each instance holds an inherited
 * mInternal handle to a server object, either wrapping an existing one or creating a new one.
 * Property access and class-method calls are forwarded through that handle. Its one property, Val,
 * is reachable only as a stream, through a reader or a writer obtained from the owning database.
 */
package com.selberix.cache;

import com.selberix.objects.CacheException;
import com.selberix.objects.CacheReader;
import com.selberix.objects.CacheWriter;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

public class CodeStream extends Output
	implements Serializable {

	private static String CACHE_CLASS_NAME = "%Compiler.LG.CodeStream";

	// Wraps an existing Cache object reference
	public CodeStream(CacheObject ref) throws CacheException {
		super(ref);
	}

	// Creates a new instance in the database
	public CodeStream(Database db) throws CacheException {
		// The Database passed in must be a SysDatabase, or the cast throws ClassCastException.
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	/* Test that all fields and methods defined by the cache class are compatible with
	   those defined by this generated class.
	 */

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, CodeStream.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, CodeStream.class);
	}

	// Val

	private static int ii_Val = 4;
	/**
	 * This index triple locates Val in the server class: checkValValid passes all three, while the
	 * stream getters use only the first two.
	 */
	private static int jj_Val = 0;
	private static int kk_Val = 3;

	public static void checkValValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Val", ii_Val, jj_Val, kk_Val);
	}

	public CacheReader getValIn()
	 throws CacheException {
		// Each call re-reads the property with flag 1 and returns a fresh reader over the
		// referenced object. getValOut does the same for writing.
		Dataholder dh = mInternal.getProperty(ii_Val, jj_Val, 1, "Val");
		CacheObject cobj = dh.getCacheObject();
		SysDatabase db = mInternal.getDatabase();
		return db.getReader(cobj);
	}

	public CacheWriter getValOut()
	 throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Val, jj_Val, 1, "Val");
		CacheObject cobj = dh.getCacheObject();
		SysDatabase db = mInternal.getDatabase();
		return db.getWriter(cobj);
	}

	// Class methods
	public static String sys_ClassName(Database db, Boolean fullname) throws CacheException {
		// Class methods run on the server by name, with their arguments boxed in Dataholders and a
		// trailing 0. The result Dataholder is then unpacked to the declared Java type.
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
		return res.getString();
	}

	public static String sys_GetParameter(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}

	/**
	 * Calls the same server method as the no-argument overload, passing the parameter name.
	 */
	public static String sys_GetParameter(Database db, String paramname) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(paramname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}

	public static Integer sys_IsA(Database db, String isclass) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
		return res.getInteger();
	}

	public static String sys_PackageName(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
		return res.getString();
	}

}
