/*
 * Reads one argument of a projected method from its server object through the wrapped handle
 * mInternal. Each getter fetches a single property by its ii and jj numbers. The arg and jarg
 * properties are read as objects and come back as their own proxies, or null when the server holds
 * no object. The default value and the two flags are read as plain values. The check methods pass
 * each property's name and numbers on for checking against the server class, and CacheGeneric
 * checks the static int ii_ fields against the server's ii numbers, so they must stay equal.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.classes.SerialObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

/**
 * Proxy for the server class %Compiler.LG.JavaMtdArgDef, one argument of a projected method: the
 * server side of the argument, its Java side, and its default and passing flags.
 */
public class JavaMtdArgDef extends SerialObject implements Serializable {

	private static final long serialVersionUID = 4801L;

	private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaMtdArgDef";

	public JavaMtdArgDef(CacheObject ref) throws CacheException {
		super(ref);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, JavaMtdArgDef.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, JavaMtdArgDef.class);
	}

/** property : arg of %Compiler.LG.JavaMtdArgDef */

	private static int ii_arg = 1;
	private static int jj_arg = 0;
	private static int kk_arg = 1;

	/**
	 * Checks arg with its numbers 1, 0 and 1; the other check methods follow the same form with
	 * their own numbers.
	 */
	public static void checkargValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "arg", ii_arg, jj_arg, kk_arg);
	}

	/**
	 * Gives the server-side description of the argument as a MetaElemDef proxy; the cast throws
	 * ClassCastException if the Java instance made for the server object is of another type.
	 */
	public MetaElemDef getarg() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_arg, jj_arg, 1, "arg");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (MetaElemDef)cobj.newJavaInstance();
	}

/** property : defaultVal of %Compiler.LG.JavaMtdArgDef */

	/**
	 * The default value as the server writes it; null when the argument has none.
	 */
	private static int ii_defaultVal = 2;
	private static int jj_defaultVal = 0;
	private static int kk_defaultVal = 2;

	public static void checkdefaultValValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "defaultVal", ii_defaultVal, jj_defaultVal, kk_defaultVal);
	}

	public String getdefaultVal() throws CacheException {
		// Read with a third argument of 0, so the value comes back as a plain string and no proxy
		// is made.
		Dataholder dh = mInternal.getProperty(ii_defaultVal, jj_defaultVal, 0, "defaultVal");
		return dh.getString();
	}

/** property : isByRef of %Compiler.LG.JavaMtdArgDef */

	private static int ii_isByRef = 3;
	private static int jj_isByRef = 0;
	private static int kk_isByRef = 3;

	public static void checkisByRefValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "isByRef", ii_isByRef, jj_isByRef, kk_isByRef);
	}

	/**
	 * getBooleanValue turns the stored flag into a Java boolean in one server read; there is no
	 * cached copy.
	 */
	public boolean getisByRef() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_isByRef, jj_isByRef, 0, "isByRef");
		return dh.getBooleanValue();
	}

/** property : isDefault of %Compiler.LG.JavaMtdArgDef */

	private static int ii_isDefault = 4;
	private static int jj_isDefault = 0;
	private static int kk_isDefault = 4;

	public static void checkisDefaultValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "isDefault", ii_isDefault, jj_isDefault, kk_isDefault);
	}

	/**
	 * Read the same way as isByRef, from its own property number 4.
	 */
	public boolean getisDefault() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_isDefault, jj_isDefault, 0, "isDefault");
		return dh.getBooleanValue();
	}

/** property : jarg of %Compiler.LG.JavaMtdArgDef */

	private static int ii_jarg = 5;
	private static int jj_jarg = 0;
	private static int kk_jarg = 5;

	public static void checkjargValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "jarg", ii_jarg, jj_jarg, kk_jarg);
	}

	/**
	 * Gives the Java side of the argument as a JavaElemDef proxy, read as an object with a third
	 * argument of 1.
	 */
	public JavaElemDef getjarg() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_jarg, jj_jarg, 1, "jarg");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (JavaElemDef)cobj.newJavaInstance();
	}
}
