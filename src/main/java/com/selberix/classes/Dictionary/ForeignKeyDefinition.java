/*
 * Builds a foreign key definition for a class on the server. The Database constructor creates a
 * new server object, the setters fill in its name, key properties, referenced class and referenced
 * key, and setparent attaches it to a ClassDefinition. Each setter wraps its value in a Dataholder
 * and writes it through the wrapped object under that property's three index numbers and name. The
 * class has no getters, so values set here are not read back through this proxy.
 */
package com.selberix.classes.Dictionary;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

/**
 * Proxy for the server class %Dictionary.ForeignKeyDefinition, the definition of one foreign
 * key of a class.
 */
public class ForeignKeyDefinition extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.ForeignKeyDefinition";

	public ForeignKeyDefinition(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * The cast assumes db is a SysDatabase; any other Database implementation fails with
	 * ClassCastException before a server object is made.
	 */
	public ForeignKeyDefinition(Database db) throws CacheException {
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, ForeignKeyDefinition.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, ForeignKeyDefinition.class);
	}

/** property : Name of %Dictionary.ForeignKeyDefinition */

	private static int ii_Name = 2;
	/**
	 * For every property here, jj is 0 and ii equals kk, running 2 through 6 in declaration order;
	 * each check method passes all three, with the property name, to checkZobjValid.
	 */
	private static int jj_Name = 0;
	private static int kk_Name = 2;

	public static void checkNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
	}

	public void setName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
	}

/** property : Properties of %Dictionary.ForeignKeyDefinition */

	private static int ii_Properties = 3;
	private static int jj_Properties = 0;
	private static int kk_Properties = 3;

	public static void checkPropertiesValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Properties", ii_Properties, jj_Properties, kk_Properties);
	}

	/**
	 * Takes the key's properties as one string, as IndexDefinition does for its Properties.
	 */
	public void setProperties(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Properties, jj_Properties, kk_Properties, 0, "Properties", dh);
	}

/** property : ReferencedClass of %Dictionary.ForeignKeyDefinition */

	private static int ii_ReferencedClass = 4;
	private static int jj_ReferencedClass = 0;
	private static int kk_ReferencedClass = 4;

	public static void checkReferencedClassValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ReferencedClass", ii_ReferencedClass, jj_ReferencedClass, kk_ReferencedClass);
	}

	/**
	 * setReferencedClass names the class the key points at, and setReferencedKey names the key
	 * within that class.
	 */
	public void setReferencedClass(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ReferencedClass, jj_ReferencedClass, kk_ReferencedClass, 0, "ReferencedClass", dh);
	}

/** property : ReferencedKey of %Dictionary.ForeignKeyDefinition */

	private static int ii_ReferencedKey = 5;
	private static int jj_ReferencedKey = 0;
	private static int kk_ReferencedKey = 5;

	public static void checkReferencedKeyValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ReferencedKey", ii_ReferencedKey, jj_ReferencedKey, kk_ReferencedKey);
	}

	public void setReferencedKey(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ReferencedKey, jj_ReferencedKey, kk_ReferencedKey, 0, "ReferencedKey", dh);
	}

/** property : parent of %Dictionary.ForeignKeyDefinition */

	private static int ii_parent = 6;
	private static int jj_parent = 0;
	private static int kk_parent = 6;

	public static void checkparentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "parent", ii_parent, jj_parent, kk_parent);
	}

	/**
	 * Passes 1 as the fourth argument, where the literal setters pass 0. Every object-valued
	 * access in these files does the same. The Dataholder wraps the ClassDefinition proxy itself,
	 * so the value must be a live proxy, for example one opened with ClassDefinition.open and
	 * cast.
	 */
	public void setparent(ClassDefinition value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_parent, jj_parent, kk_parent, 1, "parent", dh);
	}
}
