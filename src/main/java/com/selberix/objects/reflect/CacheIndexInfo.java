package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * @deprecated
 */
@Deprecated
public interface CacheIndexInfo {
	/**
	 * @return the condition
	 */
	public String getCondition();

	/**
	 * @return the data
	 */
	public String getData();

	/**
	 * @return the description
	 */
	public String getDescription();

	/**
	 * @return the isExtent
	 */
	public boolean isExtent();

	/**
	 * @return the isIdKey
	 */
	public boolean isIdKey();

	/**
	 * @return the name
	 */
	public String getName();

	/**
	 * @return the parameters
	 */
	public Object[] getParameters();

	/**
	 * @return the isPrimaryKey
	 */
	public boolean isPrimaryKey();

	/**
	 * Returns a comma-delimited list of properties as a String.
	 *
	 * @return the properties
	 */
	public String getProperties()  throws CacheException;

	/**
	 * @return the getSequenceNumber
	 */
	public int getSequenceNumber();

	/**
	 * Name of SQL index.
	 */
	public String getSQLName();

	/**
	 * @return the type
	 */
	public String getType();

	/**
	 * @return the isUnique
	 */
	public boolean isUnique();

	/**
	 * @return the objectName
	 */
	public String getObjectName();

	//will return either  0 (false) or 1 (true)
	public int isRunnable();

	/**
	 * @return the columns as array of ints.
	 */
	public int[] getColumnNumbers();

	/**
	 * Declares no exception. CacheIndexData returns null here, so callers must accept null.
	 * getProperties() is the only member that declares CacheException.
	 */
	public String[] getColumnArray();
}
