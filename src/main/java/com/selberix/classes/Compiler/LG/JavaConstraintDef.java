/*
 * Reads the fields of one unique constraint from its server object through the wrapped handle
 * mInternal. Each getter asks for one property by its ii and jj numbers and turns the reply into a
 * Java value; a property held as an object comes back as its own Java proxy, or null when the
 * server holds no object. The static check methods pass each property's name and numbers on for
 * checking against the server class. CacheGeneric also compares every static int ii_ field here
 * with the ii of the server property of the same name, so these numbers must follow the server
 * class.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.classes.SerialObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;
import java.util.List;

/**
 * Proxy for the server class %Compiler.LG.JavaConstraintDef, one unique constraint of a table.
 */
public class JavaConstraintDef extends SerialObject implements Serializable {

	private static final long serialVersionUID = 4803L;

	/**
	 * Every check method below passes this name, so it must name the server class this proxy
	 * reads.
	 */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaConstraintDef";

	public JavaConstraintDef(CacheObject ref) throws CacheException {
		super(ref);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, JavaConstraintDef.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, JavaConstraintDef.class);
	}

/** property : ConstraintData of %Compiler.LG.JavaConstraintDef */

	private static int ii_ConstraintData = 1;
	private static int jj_ConstraintData = 0;
	private static int kk_ConstraintData = 1;

	/**
	 * Passes the name ConstraintData and its numbers 1, 0 and 1 to checkZobjValid; each property
	 * below has a check method of the same form.
	 */
	public static void checkConstraintDataValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ConstraintData", ii_ConstraintData, jj_ConstraintData, kk_ConstraintData);
	}

	/**
	 * The numbers of the constrained columns, each as a decimal string.
	 */
	public List getConstraintData() throws CacheException {
		// The third argument is 1 for each property read as an object, here and in the other LG
		// proxies, and 0 for those read as plain values.
		Dataholder dh = mInternal.getProperty(ii_ConstraintData, jj_ConstraintData, 1, "ConstraintData");
		CacheObject cobj = dh.getCacheObject();
		// With no server object the result is null, not an empty list, so callers must test for
		// it.
		if (cobj == null) return null;
		return (List)cobj.newJavaInstance();
	}

/** property : ConstraintObjectName of %Compiler.LG.JavaConstraintDef */

	private static int ii_ConstraintObjectName = 2;
	private static int jj_ConstraintObjectName = 0;
	private static int kk_ConstraintObjectName = 2;

	public static void checkConstraintObjectNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ConstraintObjectName", ii_ConstraintObjectName, jj_ConstraintObjectName, kk_ConstraintObjectName);
	}

	public String getConstraintObjectName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_ConstraintObjectName, jj_ConstraintObjectName, 0, "ConstraintObjectName");
		return dh.getString();
	}

/** property : ConstraintSQLName of %Compiler.LG.JavaConstraintDef */

	private static int ii_ConstraintSQLName = 3;
	private static int jj_ConstraintSQLName = 0;
	private static int kk_ConstraintSQLName = 3;

	public static void checkConstraintSQLNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ConstraintSQLName", ii_ConstraintSQLName, jj_ConstraintSQLName, kk_ConstraintSQLName);
	}

	public String getConstraintSQLName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_ConstraintSQLName, jj_ConstraintSQLName, 0, "ConstraintSQLName");
		return dh.getString();
	}

/** property : Runnable of %Compiler.LG.JavaConstraintDef */

	/**
	 * Not 0 when the constraint can be used to open objects.
	 */
	private static int ii_Runnable = 4;
	private static int jj_Runnable = 0;
	private static int kk_Runnable = 4;

	public static void checkRunnableValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Runnable", ii_Runnable, jj_Runnable, kk_Runnable);
	}

	/**
	 * Returned as an int rather than a boolean, so callers compare it with 0.
	 */
	public int getRunnable() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Runnable, jj_Runnable, 0, "Runnable");
		return dh.getIntValue();
	}
}
