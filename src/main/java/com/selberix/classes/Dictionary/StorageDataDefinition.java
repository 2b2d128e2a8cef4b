/*
 * Wraps one server-side %Dictionary.StorageDataDefinition, exposing its Values collection for
 * reading and its parent for writing. Values arrives as a RelationshipObject proxy built by
 * newJavaInstance, while parent is sent as a StorageDefinition proxy. Both go through mInternal
 * with flag 1 and a fixed ii/jj/kk triple, which the check methods also pass to checkZobjValid. No
 * constructor takes a Database, so instances only come from an existing CacheObject.
 */
package com.selberix.classes.Dictionary;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.classes.Persistent;
import com.selberix.classes.RelationshipObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

/**
 * Proxy for the server class %Dictionary.StorageDataDefinition, one data node of a storage.
 */
public class StorageDataDefinition extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.StorageDataDefinition";

	public StorageDataDefinition(CacheObject ref) throws CacheException {
		super(ref);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, StorageDataDefinition.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, StorageDataDefinition.class);
	}

/** property : Values of %Dictionary.StorageDataDefinition */

	private static int ii_Values = 2;
	private static int jj_Values = 0;
	private static int kk_Values = 2;

	public static void checkValuesValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Values", ii_Values, jj_Values, kk_Values);
	}

	/**
	 * The slots of the node, as StorageDataValueDefinition objects.
	 */
	public RelationshipObject getValues() throws CacheException {
		// Returns null rather than an empty collection when the server returns no object.
		Dataholder dh = mInternal.getProperty(ii_Values, jj_Values, 1, "Values");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (RelationshipObject)cobj.newJavaInstance();
	}

/** property : parent of %Dictionary.StorageDataDefinition */

	private static int ii_parent = 3;
	private static int jj_parent = 0;
	private static int kk_parent = 3;

	public static void checkparentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "parent", ii_parent, jj_parent, kk_parent);
	}

	public void setparent(StorageDefinition value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		// Sends the StorageDefinition proxy whole with flag 1; no getter for parent exists in this
		// class.
		mInternal.setProperty(ii_parent, jj_parent, kk_parent, 1, "parent", dh);
	}
}
