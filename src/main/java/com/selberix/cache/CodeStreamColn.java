/*
 * Java proxy for the server class named in CACHE_CLASS_NAME, built like CodeStream but extending
 * RegisteredObject. It exposes two properties through the inherited mInternal handle: Dir, a plain
 * string, and Streams, an object reference surfaced as a Java Map. Each property has a triple of
 * static indices. Reads pass the first two indices plus a flag, and writes also pass the third.
 */
package com.selberix.cache;

import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;
import java.util.Map;

public class CodeStreamColn extends RegisteredObject
	implements Serializable {

	private static String CACHE_CLASS_NAME = "%Compiler.LG.CodeStreamColn";

	// Wraps an existing Cache object reference
	public CodeStreamColn(CacheObject ref) throws CacheException {
		super(ref);
	}

	// Creates a new instance in the database
	public CodeStreamColn(Database db) throws CacheException {
		// The Database argument must be a SysDatabase, or the cast throws ClassCastException.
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
		checkAllFieldsValid(db, CACHE_CLASS_NAME, CodeStreamColn.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, CodeStreamColn.class);
	}

	// Dir

	private static int ii_Dir = 1;
	private static int jj_Dir = 0;
	private static int kk_Dir = 1;

	public static void checkDirValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Dir", ii_Dir, jj_Dir, kk_Dir);
	}

	public String getDir() throws CacheException {
		// Dir is read with flag 0, where the object-valued Streams uses 1, and its value comes
		// back directly as a string.
		Dataholder dh = mInternal.getProperty(ii_Dir, jj_Dir, 0, "Dir");
		return dh.getString();
	}

	public void setDir(String value)
	 throws CacheException {
		Dataholder dh = new Dataholder(value);
		// Writing needs kk_Dir in addition to the two indices used for reading.
		mInternal.setProperty(ii_Dir, jj_Dir, kk_Dir, 0, "Dir", dh);
	}

	// Streams

	private static int ii_Streams = 3;
	private static int jj_Streams = 0;
	private static int kk_Streams = 2;

	public static void checkStreamsValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Streams", ii_Streams, jj_Streams, kk_Streams);
	}

	public Map getStreams() throws CacheException {
		// A null reference yields null. Otherwise each call turns the server object into a new
		// Java instance and casts it to Map, throwing ClassCastException if it is anything else.
		Dataholder dh = mInternal.getProperty(ii_Streams, jj_Streams, 1, "Streams");
		CacheObject cobj = dh.getCacheObject();
		return cobj == null ? null : (Map)cobj.newJavaInstance();
	}

	public void setStreams(Map value)
	 throws CacheException {
		// The whole Map is wrapped as one Dataholder and stored with flag 1, matching getStreams.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Streams, jj_Streams, kk_Streams, 1, "Streams", dh);
	}

	// Class methods
	public static String sys_ClassName(Database db, Boolean fullname) throws CacheException {
		// Uses the same static class-method bridge as CodeStream: arguments are wrapped in
		// Dataholders, the method is run by name on the server class, and the result is unpacked
		// to the Java return type.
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

	public static String sys_GetParameter(Database db, String paramname) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(paramname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}

	/**
	 * The integer result comes back boxed through getInteger.
	 */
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
