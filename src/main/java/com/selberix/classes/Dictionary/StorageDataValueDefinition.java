/*
 * Wraps one server-side %Dictionary.StorageDataValueDefinition, giving read and write access to
 * its Value string and read access to its parent data node. Value goes through mInternal with flag
 * 0 and comes back as a String, while parent uses flag 1 and is turned into a
 * StorageDataDefinition proxy by newJavaInstance. The check methods send each property's ii/jj/kk
 * triple to checkZobjValid.
 */
package com.selberix.classes.Dictionary;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

/**
 * Proxy for the server class %Dictionary.StorageDataValueDefinition, one slot of a data node;
 * its value is the name of the property stored in the slot.
 */
public class StorageDataValueDefinition extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.StorageDataValueDefinition";

	public StorageDataValueDefinition(CacheObject ref) throws CacheException {
		super(ref);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, StorageDataValueDefinition.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, StorageDataValueDefinition.class);
	}

/** property : Value of %Dictionary.StorageDataValueDefinition */

	private static int ii_Value = 2;
	/**
	 * Value takes 2 and parent 3, with jj 0 for both; ii and kk stay equal.
	 */
	private static int jj_Value = 0;
	private static int kk_Value = 2;

	public static void checkValueValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Value", ii_Value, jj_Value, kk_Value);
	}

	public String getValue() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Value, jj_Value, 0, "Value");
		// Only the string is read; nothing here checks that it names a property that exists.
		return dh.getString();
	}

	public void setValue(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Value, jj_Value, kk_Value, 0, "Value", dh);
	}

/** property : parent of %Dictionary.StorageDataValueDefinition */

	private static int ii_parent = 3;
	private static int jj_parent = 0;
	private static int kk_parent = 3;

	public static void checkparentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "parent", ii_parent, jj_parent, kk_parent);
	}

	public StorageDataDefinition getparent() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_parent, jj_parent, 1, "parent");
		CacheObject cobj = dh.getCacheObject();
		// When the server returns no parent object, the result is null rather than an exception.
		if (cobj == null) return null;
		return (StorageDataDefinition)cobj.newJavaInstance();
	}
}
