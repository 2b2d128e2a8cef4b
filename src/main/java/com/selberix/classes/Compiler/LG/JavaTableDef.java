/*
 * Reads the SQL table description of a projected class from its server object through the wrapped
 * handle mInternal. The primary key and the other unique constraints are read as objects and come
 * back as JavaConstraintDef proxies or a List of them, or null when the server holds no object.
 * HasPrimaryKey is a plain flag with its own property number. The check methods pass each
 * property's name and numbers on, and CacheGeneric checks the static int ii_ fields against the
 * server's ii numbers.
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
 * Proxy for the server class %Compiler.LG.JavaTableDef, the SQL table of a projected class: its
 * primary key and its other unique constraints.
 */
public class JavaTableDef extends SerialObject implements Serializable {

	private static final long serialVersionUID = 4802L;

	private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaTableDef";

	public JavaTableDef(CacheObject ref) throws CacheException {
		super(ref);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, JavaTableDef.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, JavaTableDef.class);
	}

/** property : Constraints of %Compiler.LG.JavaTableDef */

	private static int ii_Constraints = 1;
	private static int jj_Constraints = 0;
	private static int kk_Constraints = 1;

	public static void checkConstraintsValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Constraints", ii_Constraints, jj_Constraints, kk_Constraints);
	}

	/**
	 * The unique constraints other than the primary key, as JavaConstraintDef objects;
	 * null when the server holds no list.
	 */
	public List getConstraints() throws CacheException {
		// Read with a third argument of 1, so the server collection comes back through
		// newJavaInstance as a List.
		Dataholder dh = mInternal.getProperty(ii_Constraints, jj_Constraints, 1, "Constraints");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (List)cobj.newJavaInstance();
	}

/** property : HasPrimaryKey of %Compiler.LG.JavaTableDef */

	private static int ii_HasPrimaryKey = 2;
	private static int jj_HasPrimaryKey = 0;
	private static int kk_HasPrimaryKey = 2;

	public static void checkHasPrimaryKeyValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "HasPrimaryKey", ii_HasPrimaryKey, jj_HasPrimaryKey, kk_HasPrimaryKey);
	}

	/**
	 * A separate property from PrimaryKey, so reading the flag and reading the key take two server
	 * reads.
	 */
	public boolean getHasPrimaryKey() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_HasPrimaryKey, jj_HasPrimaryKey, 0, "HasPrimaryKey");
		return dh.getBooleanValue();
	}

/** property : PrimaryKey of %Compiler.LG.JavaTableDef */

	private static int ii_PrimaryKey = 3;
	private static int jj_PrimaryKey = 0;
	private static int kk_PrimaryKey = 3;

	public static void checkPrimaryKeyValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "PrimaryKey", ii_PrimaryKey, jj_PrimaryKey, kk_PrimaryKey);
	}

	/**
	 * Comes back as the same proxy type used for the entries of Constraints, read with a third
	 * argument of 1.
	 */
	public JavaConstraintDef getPrimaryKey() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_PrimaryKey, jj_PrimaryKey, 1, "PrimaryKey");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		// A null here means the server holds no object for PrimaryKey.
		return (JavaConstraintDef)cobj.newJavaInstance();
	}
}
