/*
 * Wraps one server-side %Dictionary.PropertyDefinition, with static ways to create, open or test
 * for a stored definition and instance accessors for its settings. open turns the Id into a
 * string, opens the server object through SysDatabase and returns whatever Java proxy
 * newJavaInstance builds for it; exists asks SysDatabase about the Id directly. Each property
 * accessor passes its fixed ii/jj/kk triple, a flag and the server property name to mInternal, and
 * the matching check method sends the same triple to checkZobjValid. The object-valued properties,
 * Parameters and parent, use flag 1 and come back as proxies, or null when the server returns no
 * object.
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

import java.util.Map;

/**
 * Proxy for the server class %Dictionary.PropertyDefinition, the definition of one property of a
 * class. Its id is "Class||Property".
 */
public class PropertyDefinition extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.PropertyDefinition";

	public PropertyDefinition(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * db must be a SysDatabase; for any other Database the cast throws ClassCastException before a
	 * server object is made.
	 */
	public PropertyDefinition(Database db) throws CacheException {
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	/**
	 * Only forwards to open, so both names always give the same result.
	 */
	public static RegisteredObject _open(Database db, Id id) throws CacheException {
		return open(db, id);
	}

	/**
	 * Opens the definition by its id; callers cast the result to PropertyDefinition.
	 */
	public static RegisteredObject open(Database db, Id id) throws CacheException {
		// The Id is sent in its string form, for example "Shop.Order||Total" for property Total of
		// class Shop.Order.
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, id.toString());
		// The Java type of the result is decided by newJavaInstance, not by this method, which is
		// why the declared return type is only RegisteredObject.
		return (RegisteredObject)cobj.newJavaInstance();
	}

	public static boolean exists(Database db, Id id) throws CacheException {
		// Unlike open, passes the Id object itself rather than its string form.
		return ((SysDatabase)db).existsObject(CACHE_CLASS_NAME, id);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, PropertyDefinition.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, PropertyDefinition.class);
	}

/** property : Cardinality of %Dictionary.PropertyDefinition */

	/**
	 * Cardinality of a relationship: "one", "many", "parent" or "children".
	 */
	private static int ii_Cardinality = 2;
	/**
	 * ii and kk are equal for every property here and jj is always 0. The numbers run from 2 for
	 * Cardinality to 13 for parent, in declaration order.
	 */
	private static int jj_Cardinality = 0;
	private static int kk_Cardinality = 2;

	public static void checkCardinalityValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Cardinality", ii_Cardinality, jj_Cardinality, kk_Cardinality);
	}

	/**
	 * Like every string or boolean getter here it passes flag 0, while the object getters pass 1.
	 */
	public String getCardinality() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Cardinality, jj_Cardinality, 0, "Cardinality");
		return dh.getString();
	}

	/**
	 * Nothing here checks the value against the four cardinalities; any String is wrapped and
	 * sent.
	 */
	public void setCardinality(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Cardinality, jj_Cardinality, kk_Cardinality, 0, "Cardinality", dh);
	}

/** property : ClientName of %Dictionary.PropertyDefinition */

	private static int ii_ClientName = 3;
	private static int jj_ClientName = 0;
	private static int kk_ClientName = 3;

	public static void checkClientNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ClientName", ii_ClientName, jj_ClientName, kk_ClientName);
	}

	/**
	 * ClientName, Collection, Required, SqlFieldName, Transient and Type can only be written
	 * through this class, since none of them has a getter.
	 */
	public void setClientName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ClientName, jj_ClientName, kk_ClientName, 0, "ClientName", dh);
	}

/** property : Collection of %Dictionary.PropertyDefinition */

	/**
	 * Collection is "list", "array" or empty for a single value.
	 */
	private static int ii_Collection = 4;
	private static int jj_Collection = 0;
	private static int kk_Collection = 4;

	public static void checkCollectionValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Collection", ii_Collection, jj_Collection, kk_Collection);
	}

	/**
	 * No check limits the value to the allowed forms; the String is sent as given.
	 */
	public void setCollection(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Collection, jj_Collection, kk_Collection, 0, "Collection", dh);
	}

/** property : Inverse of %Dictionary.PropertyDefinition */

	private static int ii_Inverse = 5;
	private static int jj_Inverse = 0;
	private static int kk_Inverse = 5;

	public static void checkInverseValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Inverse", ii_Inverse, jj_Inverse, kk_Inverse);
	}

	public String getInverse() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Inverse, jj_Inverse, 0, "Inverse");
		return dh.getString();
	}

	public void setInverse(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Inverse, jj_Inverse, kk_Inverse, 0, "Inverse", dh);
	}

/** property : Name of %Dictionary.PropertyDefinition */

	private static int ii_Name = 6;
	private static int jj_Name = 0;
	private static int kk_Name = 6;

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

/** property : Parameters of %Dictionary.PropertyDefinition */

	private static int ii_Parameters = 7;
	private static int jj_Parameters = 0;
	private static int kk_Parameters = 7;

	public static void checkParametersValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Parameters", ii_Parameters, jj_Parameters, kk_Parameters);
	}

	/**
	 * The property parameters as an array keyed by parameter name; a put goes to the server
	 * object at once.
	 */
	public Map getParameters() throws CacheException {
		// Uses flag 1, as the other object-valued reads do, and takes a CacheObject rather than a
		// plain value from the Dataholder.
		Dataholder dh = mInternal.getProperty(ii_Parameters, jj_Parameters, 1, "Parameters");
		CacheObject cobj = dh.getCacheObject();
		// A missing object gives null, not an empty map, so callers must test the result before
		// putting a parameter.
		if (cobj == null) return null;
		// The raw Map type comes from the proxy that newJavaInstance builds; keys and values are
		// not typed at compile time.
		return (Map)cobj.newJavaInstance();
	}

/** property : Relationship of %Dictionary.PropertyDefinition */

	private static int ii_Relationship = 8;
	private static int jj_Relationship = 0;
	private static int kk_Relationship = 8;

	public static void checkRelationshipValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Relationship", ii_Relationship, jj_Relationship, kk_Relationship);
	}

	/**
	 * Returns null when the server holds no value.
	 */
	public Boolean getRelationship() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Relationship, jj_Relationship, 0, "Relationship");
		return dh.getBoolean();
	}

	public void setRelationship(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Relationship, jj_Relationship, kk_Relationship, 0, "Relationship", dh);
	}

/** property : Required of %Dictionary.PropertyDefinition */

	private static int ii_Required = 9;
	private static int jj_Required = 0;
	private static int kk_Required = 9;

	public static void checkRequiredValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Required", ii_Required, jj_Required, kk_Required);
	}

	public void setRequired(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Required, jj_Required, kk_Required, 0, "Required", dh);
	}

/** property : SqlFieldName of %Dictionary.PropertyDefinition */

	private static int ii_SqlFieldName = 10;
	private static int jj_SqlFieldName = 0;
	private static int kk_SqlFieldName = 10;

	public static void checkSqlFieldNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SqlFieldName", ii_SqlFieldName, jj_SqlFieldName, kk_SqlFieldName);
	}

	public void setSqlFieldName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_SqlFieldName, jj_SqlFieldName, kk_SqlFieldName, 0, "SqlFieldName", dh);
	}

/** property : Transient of %Dictionary.PropertyDefinition */

	private static int ii_Transient = 11;
	private static int jj_Transient = 0;
	private static int kk_Transient = 11;

	public static void checkTransientValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Transient", ii_Transient, jj_Transient, kk_Transient);
	}

	public void setTransient(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Transient, jj_Transient, kk_Transient, 0, "Transient", dh);
	}

/** property : Type of %Dictionary.PropertyDefinition */

	private static int ii_Type = 12;
	private static int jj_Type = 0;
	private static int kk_Type = 12;

	public static void checkTypeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Type", ii_Type, jj_Type, kk_Type);
	}

	public void setType(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Type, jj_Type, kk_Type, 0, "Type", dh);
	}

/** property : parent of %Dictionary.PropertyDefinition */

	/**
	 * The class this property belongs to; setting it adds the property to that class.
	 */
	private static int ii_parent = 13;
	private static int jj_parent = 0;
	private static int kk_parent = 13;

	public static void checkparentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "parent", ii_parent, jj_parent, kk_parent);
	}

	public ClassDefinition getparent() throws CacheException {
		// Reads with flag 1 and wraps the returned CacheObject through newJavaInstance, cast to
		// ClassDefinition. When the server returns no object, the result is null.
		Dataholder dh = mInternal.getProperty(ii_parent, jj_parent, 1, "parent");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (ClassDefinition)cobj.newJavaInstance();
	}

	public void setparent(ClassDefinition value) throws CacheException {
		// Sends the ClassDefinition proxy itself with flag 1, the same path
		// ParameterDefinition.setparent uses.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_parent, jj_parent, kk_parent, 1, "parent", dh);
	}
}
