/*
 * Wraps one server-side %Dictionary.StorageDefinition: its data nodes, the DataLocation and
 * IdLocation strings, its Name and its owning class. The object-valued properties, Data and
 * parent, are read with flag 1 and turned into proxies by newJavaInstance, while the strings use
 * flag 0 and Dataholder.getString. Name and parent can only be read here, while DataLocation and
 * IdLocation can be both read and written. Each property's ii/jj/kk triple is also sent by its
 * check method to checkZobjValid.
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
 * Proxy for the server class %Dictionary.StorageDefinition, one storage strategy of a class.
 */
public class StorageDefinition extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.StorageDefinition";

	/**
	 * This is the only constructor; none makes a new server object from a Database.
	 */
	public StorageDefinition(CacheObject ref) throws CacheException {
		super(ref);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, StorageDefinition.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, StorageDefinition.class);
	}

/** property : Data of %Dictionary.StorageDefinition */

	private static int ii_Data = 2;
	/**
	 * ii and kk are equal and jj is 0 for every property. They run from 2 for Data to 6 for
	 * parent, in declaration order.
	 */
	private static int jj_Data = 0;
	private static int kk_Data = 2;

	public static void checkDataValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Data", ii_Data, jj_Data, kk_Data);
	}

	/**
	 * The data nodes of the storage, as StorageDataDefinition objects.
	 */
	public RelationshipObject getData() throws CacheException {
		// Flag 1 reads Data as an object. When no object comes back, the result is null rather
		// than an empty collection.
		Dataholder dh = mInternal.getProperty(ii_Data, jj_Data, 1, "Data");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (RelationshipObject)cobj.newJavaInstance();
	}

/** property : DataLocation of %Dictionary.StorageDefinition */

	private static int ii_DataLocation = 3;
	private static int jj_DataLocation = 0;
	private static int kk_DataLocation = 3;

	public static void checkDataLocationValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "DataLocation", ii_DataLocation, jj_DataLocation, kk_DataLocation);
	}

	public String getDataLocation() throws CacheException {
		// Passes flag 0; the kk number is sent only on writes, never on reads.
		Dataholder dh = mInternal.getProperty(ii_DataLocation, jj_DataLocation, 0, "DataLocation");
		return dh.getString();
	}

	/**
	 * The location is sent as given; nothing here checks its form.
	 */
	public void setDataLocation(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_DataLocation, jj_DataLocation, kk_DataLocation, 0, "DataLocation", dh);
	}

/** property : IdLocation of %Dictionary.StorageDefinition */

	private static int ii_IdLocation = 4;
	private static int jj_IdLocation = 0;
	private static int kk_IdLocation = 4;

	public static void checkIdLocationValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "IdLocation", ii_IdLocation, jj_IdLocation, kk_IdLocation);
	}

	public String getIdLocation() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_IdLocation, jj_IdLocation, 0, "IdLocation");
		return dh.getString();
	}

	public void setIdLocation(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_IdLocation, jj_IdLocation, kk_IdLocation, 0, "IdLocation", dh);
	}

/** property : Name of %Dictionary.StorageDefinition */

	private static int ii_Name = 5;
	private static int jj_Name = 0;
	private static int kk_Name = 5;

	public static void checkNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
	}

	/**
	 * Name has only a getter in this class, so a storage cannot be renamed through this proxy.
	 */
	public String getName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
		return dh.getString();
	}

/** property : parent of %Dictionary.StorageDefinition */

	private static int ii_parent = 6;
	private static int jj_parent = 0;
	private static int kk_parent = 6;

	public static void checkparentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "parent", ii_parent, jj_parent, kk_parent);
	}

	public ClassDefinition getparent() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_parent, jj_parent, 1, "parent");
		CacheObject cobj = dh.getCacheObject();
		// Returns null when the server returns no owning object; otherwise it casts the
		// newJavaInstance result to ClassDefinition.
		if (cobj == null) return null;
		return (ClassDefinition)cobj.newJavaInstance();
	}
}
