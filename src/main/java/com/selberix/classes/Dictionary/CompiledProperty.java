/*
 * Exposes only readers for a compiled property. An instance comes from open, which looks up the
 * server object by the string form of its id and turns it into a Java proxy; each getter then
 * reads one literal property through the wrapped object. The static check methods pass the server
 * class name and each property's three index numbers to the inherited validators, so those numbers
 * must stay in step with the server class.
 */
package com.selberix.classes.Dictionary;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.Persistent;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;

/**
 * Proxy for the server class %Dictionary.CompiledProperty, the compiled form of a property,
 * inherited members included. Its id is "Class||Property".
 */
public class CompiledProperty extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.CompiledProperty";

	public CompiledProperty(CacheObject ref) throws CacheException {
		super(ref);
	}

	public static RegisteredObject _open(Database db, Id id) throws CacheException {
		return open(db, id);
	}

	/**
	 * Opens the definition by its id; callers cast the result to CompiledProperty.
	 */
	public static RegisteredObject open(Database db, Id id) throws CacheException {
		// id.toString() supplies the key, so an id such as "Sample.Person||Name" opens the
		// compiled Name property of Sample.Person.
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, id.toString());
		return (RegisteredObject)cobj.newJavaInstance();
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	/**
	 * Passes this proxy's Class object along with the server class name, so the inherited overload
	 * works against CompiledProperty rather than the base class.
	 */
	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, CompiledProperty.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, CompiledProperty.class);
	}

/** property : ClientName of %Dictionary.CompiledProperty */

	private static int ii_ClientName = 2;
	/**
	 * The getters pass only the first two of these numbers plus the 0 flag used for literal
	 * values; the third number is used only by the check method.
	 */
	private static int jj_ClientName = 0;
	private static int kk_ClientName = 2;

	public static void checkClientNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ClientName", ii_ClientName, jj_ClientName, kk_ClientName);
	}

	public String getClientName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_ClientName, jj_ClientName, 0, "ClientName");
		return dh.getString();
	}

/** property : Inverse of %Dictionary.CompiledProperty */

	private static int ii_Inverse = 3;
	private static int jj_Inverse = 0;
	private static int kk_Inverse = 3;

	public static void checkInverseValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Inverse", ii_Inverse, jj_Inverse, kk_Inverse);
	}

	/**
	 * Returns the Inverse string as stored on the compiled property; no lookup of the other side
	 * of the relationship is made here.
	 */
	public String getInverse() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Inverse, jj_Inverse, 0, "Inverse");
		return dh.getString();
	}

/** property : Type of %Dictionary.CompiledProperty */

	private static int ii_Type = 4;
	private static int jj_Type = 0;
	private static int kk_Type = 4;

	public static void checkTypeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Type", ii_Type, jj_Type, kk_Type);
	}

	public String getType() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Type, jj_Type, 0, "Type");
		return dh.getString();
	}
}
