/*
 * Describes one index of a class through a server object. That object is either newly created by
 * the Database constructor or wrapped from an existing reference. Setters write literal flags and
 * strings such as uniqueness, the indexed property list and the SQL name; getters read back IdKey,
 * Name and Properties; and setparent ties the index to its owning ClassDefinition. All access goes
 * through the wrapped object, addressed by each property's index numbers and name, so no property
 * values are kept in Java fields.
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
 * Proxy for the server class %Dictionary.IndexDefinition, the definition of one index of a class.
 */
public class IndexDefinition extends Persistent {

	private static String CACHE_CLASS_NAME = "%Dictionary.IndexDefinition";

	public IndexDefinition(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * The CacheObject constructor wraps an existing reference, but this one asks the database for
	 * a new server object, so db must be a SysDatabase or the cast throws.
	 */
	public IndexDefinition(Database db) throws CacheException {
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, IndexDefinition.class);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, IndexDefinition.class);
	}

/** property : Extent of %Dictionary.IndexDefinition */

	private static int ii_Extent = 2;
	/**
	 * As in the other definitions, jj is 0 and ii equals kk, here counting 2 through 10 down the
	 * file; each check method passes all three, with the property name, to checkZobjValid.
	 */
	private static int jj_Extent = 0;
	private static int kk_Extent = 2;

	public static void checkExtentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Extent", ii_Extent, jj_Extent, kk_Extent);
	}

	public void setExtent(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Extent, jj_Extent, kk_Extent, 0, "Extent", dh);
	}

/** property : IdKey of %Dictionary.IndexDefinition */

	private static int ii_IdKey = 3;
	private static int jj_IdKey = 0;
	private static int kk_IdKey = 3;

	public static void checkIdKeyValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "IdKey", ii_IdKey, jj_IdKey, kk_IdKey);
	}

	/**
	 * Reads with the 0 flag used for literal values and converts the result through getBoolean;
	 * only IdKey, Name and Properties have readers in this class.
	 */
	public Boolean getIdKey() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_IdKey, jj_IdKey, 0, "IdKey");
		return dh.getBoolean();
	}

	public void setIdKey(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_IdKey, jj_IdKey, kk_IdKey, 0, "IdKey", dh);
	}

/** property : Name of %Dictionary.IndexDefinition */

	private static int ii_Name = 4;
	private static int jj_Name = 0;
	private static int kk_Name = 4;

	public static void checkNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
	}

	/**
	 * Name is both read and written here, unlike in ForeignKeyDefinition, which only sets it.
	 */
	public String getName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
		return dh.getString();
	}

	public void setName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
	}

/** property : PrimaryKey of %Dictionary.IndexDefinition */

	private static int ii_PrimaryKey = 5;
	private static int jj_PrimaryKey = 0;
	private static int kk_PrimaryKey = 5;

	public static void checkPrimaryKeyValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "PrimaryKey", ii_PrimaryKey, jj_PrimaryKey, kk_PrimaryKey);
	}

	public void setPrimaryKey(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_PrimaryKey, jj_PrimaryKey, kk_PrimaryKey, 0, "PrimaryKey", dh);
	}

/** property : Properties of %Dictionary.IndexDefinition */

	/**
	 * The indexed properties as a comma-separated list, e.g. "Name,City".
	 */
	private static int ii_Properties = 6;
	private static int jj_Properties = 0;
	private static int kk_Properties = 6;

	public static void checkPropertiesValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Properties", ii_Properties, jj_Properties, kk_Properties);
	}

	/**
	 * Returns the stored string unsplit, so an index on two properties comes back as one value
	 * with a comma between the names.
	 */
	public String getProperties() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Properties, jj_Properties, 0, "Properties");
		return dh.getString();
	}

	public void setProperties(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Properties, jj_Properties, kk_Properties, 0, "Properties", dh);
	}

/** property : SqlName of %Dictionary.IndexDefinition */

	private static int ii_SqlName = 7;
	private static int jj_SqlName = 0;
	private static int kk_SqlName = 7;

	public static void checkSqlNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SqlName", ii_SqlName, jj_SqlName, kk_SqlName);
	}

	/**
	 * Sets the SQL name of the index, which is separate from Name.
	 */
	public void setSqlName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_SqlName, jj_SqlName, kk_SqlName, 0, "SqlName", dh);
	}

/** property : Type of %Dictionary.IndexDefinition */

	private static int ii_Type = 8;
	private static int jj_Type = 0;
	private static int kk_Type = 8;

	public static void checkTypeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Type", ii_Type, jj_Type, kk_Type);
	}

	/**
	 * Type is passed through as a free string, with no check on the Java side.
	 */
	public void setType(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Type, jj_Type, kk_Type, 0, "Type", dh);
	}

/** property : Unique of %Dictionary.IndexDefinition */

	private static int ii_Unique = 9;
	private static int jj_Unique = 0;
	private static int kk_Unique = 9;

	public static void checkUniqueValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Unique", ii_Unique, jj_Unique, kk_Unique);
	}

	/**
	 * Unique, PrimaryKey, IdKey and Extent each have their own Boolean setter, and this proxy does
	 * not check that they agree with each other.
	 */
	public void setUnique(Boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Unique, jj_Unique, kk_Unique, 0, "Unique", dh);
	}

/** property : parent of %Dictionary.IndexDefinition */

	private static int ii_parent = 10;
	private static int jj_parent = 0;
	private static int kk_parent = 10;

	public static void checkparentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "parent", ii_parent, jj_parent, kk_parent);
	}

	/**
	 * Uses the 1 flag, as for every object value, and wraps the ClassDefinition proxy itself; on
	 * the class side, getIndices is the relationship that holds IndexDefinition objects.
	 */
	public void setparent(ClassDefinition value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_parent, jj_parent, kk_parent, 1, "parent", dh);
	}
}
