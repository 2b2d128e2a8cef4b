/*
 * Wraps one server-side %Dictionary.ParameterDefinition object and reads or writes its Default,
 * Final, Name, Type and parent properties through the inherited mInternal handle. Every accessor
 * hands mInternal a fixed ii/jj/kk triple, a flag and the server property name. Each check method
 * sends the same triple and name to checkZobjValid, so a triple here must stay matched with both
 * its accessors and its check. An instance comes either from an existing CacheObject or from a new
 * server object made by the Database constructor.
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
 * Proxy for the server class %Dictionary.ParameterDefinition, the definition of one class
 * parameter.
 */
public class ParameterDefinition extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.ParameterDefinition";

	public ParameterDefinition(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * Creates a fresh server object of this class before wrapping it. db must be a SysDatabase;
	 * any other Database implementation makes the cast throw ClassCastException before anything is
	 * created.
	 */
	public ParameterDefinition(Database db) throws CacheException {
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, ParameterDefinition.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, ParameterDefinition.class);
	}

/** property : Default of %Dictionary.ParameterDefinition */

	private static int ii_Default = 2;
	/**
	 * For each property ii and kk hold the same number and jj is 0. The numbers run from 2 for
	 * Default to 6 for parent, in the order the properties are declared here.
	 */
	private static int jj_Default = 0;
	private static int kk_Default = 2;

	public static void checkDefaultValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Default", ii_Default, jj_Default, kk_Default);
	}

	/**
	 * Passes flag 0, as every string or boolean read in these classes does, and takes the String
	 * from the returned Dataholder. Unlike the setter, it sends no kk number.
	 */
	public String getDefault() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Default, jj_Default, 0, "Default");
		return dh.getString();
	}

	public void setDefault(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Default, jj_Default, kk_Default, 0, "Default", dh);
	}

/** property : Final of %Dictionary.ParameterDefinition */

	private static int ii_Final = 3;
	/**
	 * Final, Type and parent can be written but not read through this class; only Default and Name
	 * have getters.
	 */
	private static int jj_Final = 0;
	private static int kk_Final = 3;

	public static void checkFinalValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Final", ii_Final, jj_Final, kk_Final);
	}

	public void setFinal(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Final, jj_Final, kk_Final, 0, "Final", dh);
	}

/** property : Name of %Dictionary.ParameterDefinition */

	private static int ii_Name = 4;
	private static int jj_Name = 0;
	private static int kk_Name = 4;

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

/** property : Type of %Dictionary.ParameterDefinition */

	private static int ii_Type = 5;
	private static int jj_Type = 0;
	private static int kk_Type = 5;

	public static void checkTypeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Type", ii_Type, jj_Type, kk_Type);
	}

	public void setType(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Type, jj_Type, kk_Type, 0, "Type", dh);
	}

/** property : parent of %Dictionary.ParameterDefinition */

	private static int ii_parent = 6;
	private static int jj_parent = 0;
	private static int kk_parent = 6;

	public static void checkparentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "parent", ii_parent, jj_parent, kk_parent);
	}

	/**
	 * Uses flag 1, unlike the string and boolean setters, because the value is a proxy object. The
	 * ClassDefinition is wrapped whole in the Dataholder rather than turned into a string.
	 */
	public void setparent(ClassDefinition value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_parent, jj_parent, kk_parent, 1, "parent", dh);
	}
}
