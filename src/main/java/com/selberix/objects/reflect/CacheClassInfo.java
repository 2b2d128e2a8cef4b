package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

import java.util.Iterator;

/**
 * This interface provides access to a subset of the components that compose a
 * Cach&eacute; class such as the class's name, field names and array of fields.
 */

@Deprecated
public interface CacheClassInfo {
	/**
	 * Returns the name of the Cach&eacute; class.
	 * 
	 * @return The name of the Cach&eacute; class.
	 */
	public String getName();

	/**
	 * Returns the full name of the SQL table for this class.
	 * 
	 * @return The full name of the sql table for this class.
	 */
	public String getFullSQLTableName();

	/**
	 * Returns the package name of the class.
	 * 
	 * @return The package name of the Cach&eacute; class.
	 */
	public String getPackageName();

	/**
	 * Returns a Java Class representing this class.
	 * 
	 * @return A Java Class object that represents this object class.
	 */
	public Class getJavaClass() throws CacheException;

	/**
	 * Returns the fully qualified name of the Java class implementing
	 * this object.
	 * 
	 * @return A fully qualified name of the Java class.
	 */
	public String getJavaClassName() throws CacheException;

	/**
	 * Returns the fully qualified name of the Java interface belonging to
	 * this object.
	 * 
	 * @return A fully qualified name of the Java interface.
	 */
	public String getJavaInterfaceName() throws CacheException;

	/**
	 * Returns the name of the POJO for this class.
	 * 
	 * @return The name of the POJO for this class.
	 */
	public String getJavaPojoName() throws CacheException;

	/**
	 * Returns the Java package of this class.
	 * 
	 * @return The Java package of this class.
	 */
	public String getJavaPackage() throws CacheException;

	/**
	 * Returns an array of CacheField objects describing the properties of this
	 * object.
	 * 
	 * @return An array of CacheField objects describing the properties of this
	 *         object.
	 */
	public CacheField[] getFields() throws CacheException;

	/**
	 * Returns an array of CacheMethod objects describing the methods of this
	 * Cach&eacute; class.
	 * 
	 * @return An array of CacheMethod objects describing the methods of this
	 *         Cach&eacute; class.
	 */
	public CacheMethod[] getMethods() throws CacheException;

	/**
	 * Returns an array of CacheQueryDefinition objects describing the queries of
	 * this Cach&eacute; class.
	 * 
	 * @return An array of CacheQueryDefinition objects describing the queries of
	 *         this Cach&eacute; class.
	 */
	public CacheQueryDefinition[] getQueries() throws CacheException;

	/**
	 * Returns a iterator over the names of the properties of this object.
	 * 
	 * @return Iterates over the names of the properties of this object as
	 *         strings.
	 */
	public Iterator getFieldNames() throws CacheException;

	/**
	 * Returns an iterator over the method signatures.
	 * 
	 * @return Iterates over the method signatures as strings.
	 */
	public Iterator getMethodSignatures() throws CacheException;

	/**
	 * Returns the CacheField corresponding to the field name given.
	 * 
	 * @param fieldName
	 *            - The name of the field to retrieve of this Cach&eacute; class.
	 */
	public CacheField getField(String fieldName) throws CacheException;

	/**
	 * Returns the CacheMethod corresponding to the method name given.
	 * 
	 * @param methodName
	 *            The name of the method to retrieve of this Cach&eacute; class.
	 */
	public CacheMethod getMethod(String methodName) throws CacheException;

	/**
	 * Returns the CacheMethod corresponding to the method name and argument types given.
	 * 
	 * @param methodName
	 *            The name of the method to retrieve of this Cach&eacute; class.
	 */
	public CacheMethod getMethod(String methodName, CacheClassInfo[] argumentTypes) throws CacheException;

	/**
	 * Returns the CacheQueryDefinition corresponding to the query name given.
	 * 
	 * @param queryName
	 *            The name of the query to retrieve of this Cach&eacute; class.
	 */
	public CacheQueryDefinition getQuery(String queryName) throws CacheException;

	/**
	 * Returns the Cach&eacute; superclass of this class
	 */
	public CacheClass getSuperclass() throws CacheException;

	/**
	 * Returns an array holding all Cach&eacute; superclasses of this class
	 */
	public CacheClass[] getCacheSuperclasses() throws CacheException;

	/**
	 * Returns whether this class is assignable from the specified class.
	 */
	public boolean isAssignableFrom(CacheClassInfo c) throws CacheException;

	/**
	 * Returns a bit vector containing bits that indicate the modifiers of the
	 * class. See CacheModifier.
	 */
	public int getModifiers();

	/**
	 * Returns true if the class can be persisted, false otherwise.
	 */
	public boolean isPersistent() throws CacheException;

	/**
	 * Returns true if the class can be saved as a serial object, false
	 * otherwise.
	 */
	public boolean isSerial() throws CacheException;

	/**
	 * Returns true if the class represents a datatype, false otherwise.
	 */
	public boolean isDatatype();

	/**
	 * Returns true if the class is abstract, false otherwise.
	 */
	public boolean isAbstract();

	/**
	 * Returns the meta data for the corresponding SQL table of this class
	 */
	public TableMetadata getSQLTableMetadata() throws CacheException;

	/**
	 * Returns the fields declared by this class.
	 */
	public CacheField[] getDeclaredFields() throws CacheException;

	/**
	 * Returns a summary description of a candidate key to use.
	 */
	public CandidateKeyInfo getBestCandidateKey() throws CacheException;

	/**
	 * Returns an array of summary descriptions of candidate keys that can be used to load provided object.
	 */
	public CandidateKeyInfo[] getAvailableCandidateKeys() throws CacheException;

	/**
	 * Returns a summary description of the given key
	 */
	public CandidateKeyInfo getKeyInfo(String theKey) throws CacheException;

	/**
	 * Returns an array of data for indexes defined for this class
	 */
	public CacheIndexInfo[] getIndexInfo() throws CacheException;

	/**
	 * Returns an array of data for foreign keys defined for this class
	 */
	public CacheForeignKeyInfo[] getForeignKeyInfo() throws CacheException;

}
