/*
 * Wraps one server-side %Dictionary.XDataDefinition: its Name, its parent class and the stream
 * that holds the block's content. Name goes through mInternal as a plain String with flag 0, and
 * the parent is sent as a ClassDefinition proxy with flag 1. The content is never read as a value;
 * it is reached through a writer that the SysDatabase creates for the stream object. The check
 * methods send each property's ii/jj/kk triple to checkZobjValid.
 */
package com.selberix.classes.Dictionary;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheWriter;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

/**
 * Proxy for the server class %Dictionary.XDataDefinition, a named XData block of a class.
 */
public class XDataDefinition extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.XDataDefinition";

	public XDataDefinition(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * db must be a SysDatabase, as the cast requires; a new server object is made and then
	 * wrapped.
	 */
	public XDataDefinition(Database db) throws CacheException {
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, XDataDefinition.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, XDataDefinition.class);
	}

/** property : Data of %Dictionary.XDataDefinition */

	private static int ii_Data = 2;
	private static int jj_Data = 0;
	private static int kk_Data = 2;

	public static void checkDataValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Data", ii_Data, jj_Data, kk_Data);
	}

	/**
	 * Returns a writer on the stream that holds the block.
	 */
	public CacheWriter getDataOut() throws CacheException {
		// Reads Data with flag 1 to get the stream object itself, then asks the database this
		// proxy belongs to, not one supplied by the caller, for a writer on it.
		Dataholder dh = mInternal.getProperty(ii_Data, jj_Data, 1, "Data");
		CacheObject cobj = dh.getCacheObject();
		SysDatabase db = mInternal.getDatabase();
		return db.getWriter(cobj);
	}

/** property : Name of %Dictionary.XDataDefinition */

	private static int ii_Name = 3;
	private static int jj_Name = 0;
	private static int kk_Name = 3;

	public static void checkNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
	}

	public String getName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
		return dh.getString();
	}

	public void setName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
	}

/** property : parent of %Dictionary.XDataDefinition */

	private static int ii_parent = 4;
	private static int jj_parent = 0;
	private static int kk_parent = 4;

	public static void checkparentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "parent", ii_parent, jj_parent, kk_parent);
	}

	/**
	 * Parent can only be written in this class; it is sent as the whole proxy.
	 */
	public void setparent(ClassDefinition value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_parent, jj_parent, kk_parent, 1, "parent", dh);
	}
}
