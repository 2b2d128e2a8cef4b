package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This interface provides access to metadata common to CacheClassInfo and CacheClass.
 */

@Deprecated
public interface CacheClassMetadata extends CacheClassInfo {
	/**
	 * Returns the classtype id of this class.
	 * @return class type id
	 */
	public int getClassTypeId();

	/**
	 * Returns true if the class has implemented Cach&eacute; <code>DeleteId</code> method,
	 * false otherwise
	 * @return True if the class has a <code>DeleteId</code> method
	 */
	public boolean hasDeleteIdMethod();

	/**
	 * Returns true if the class has implemented Cach&eacute; <code>ExistsId</code> method,
	 * false otherwise
	 * @return True if the class has an <code>ExistsId</code> method
	 */
	public boolean hasExistsIdMethod();

	/**
	 * Returns true if the class has implemented Cach&eacute; <code>%OpenId</code> method,
	 * false otherwise
	 * @return True if the class has an <code>%OpenId</code> method
	 */
	public boolean hasOpenIdMethod();

	/**
	 * Returns true if the class has implemented Cach&eacute; <code>%Open</code> method,
	 * false otherwise
	 * @return True if the class has an <code>%Open</code> method
	 */
	public boolean hasOpenMethod();

	/**
	 * Returns true if the class represents entity that does not exist without parent
	 * @return True if this class is designated as a child class
	 */
	public boolean isChild();

	/**
	 * Returns name of a parent class for a given child class
	 * @return Name of a parent class
	 */
	public String getParentClassName();

	/**
	 * Returns serial storage metadata
	 * @return Serial storage metadata
	 */
	public CacheSerialStorageMetadata getSerialStateInfo();

	/**
	 * Returns the schema name of this class.
	 * @return The schema name of the Cach&eacute; class.
	 */
	public String getSchemaName();

	/**
	 * Returns the JDBC code of Cach&eacute; RowID type.
	 * 
	 * @return Returns the JDBC code of Cach&eacute; RowID type
	 */
	public int getRowIdJDBCCode();

	/**
	 * Returns true if the class is externally mapped.
	 * 
	 * @return True if storage is external
	 */
	public boolean isExternallyMapped() throws CacheException;

	/**
	 * Returns the Java interface implemented by this class.
	 * 
	 * @return A fully qualified name of the Java interface
	 */
	public String getJavaImplements() throws CacheException;

	/**
	 * Returns the metadata for parent field of this class
	 * @return Metadata for parent field of this class
	 */
	public CacheField getParentField() throws CacheException;

	/**
	 * Returns SQL table name of this class
	 * @return SQL table name of this class
	 */
	public String getSQLTableName();

	/**
	 * Returns the placeholder value that should be used to denote Id
	 * in statements used by this class
	 *
	 * @return Placeholder Id to be used
	 */
	public String getIdPlaceholder();

	/**
	 * Returns true if eager fetching is required for the POJO of this class.
	 *
	 * @return true/false
	 */
	public boolean eagerFetchRequiredForPOJO() throws CacheException;


	/**
	 * Returns the name of the version property used for optimistic locking.
	 *
	 * @return the version field
	 * @throws com.selberix.objects.CacheException
	 */
	public String getVersionPropertyName() throws CacheException;

	/**
	 * Returns the fields of this class as a two dimensional array, first dimension holds all fields belonging to
	 * the same class, the second dimension of the array holds the fields in order
	 *
	 * @return Fields grouped by class
	 * @throws CacheException
	 * */
	public CacheField[][] getFieldsByOrder() throws CacheException;


	/**
	 * Interface fields are implicitly public, static and final, so this is a compile-time
	 * constant. Callers that read it get the string inlined into their own class files, and a
	 * changed value only reaches them once they are recompiled. The leading % matches the %OpenId
	 * and %Open method names above. getVersionPropertyName() and
	 * CacheFieldMetadata.isVersionField() are the members that report the version property.
	 * Nothing here ties them to this constant, so check the implementations before assuming that
	 * one drives the other.
	 */
	static final String VERSION_FIELDNAME_51 = "%Version";
}
