/*
 * Mutable value object for index metadata, filled either from seven constructor arguments or by
 * copying another CacheIndexInfo. Getters return the stored fields and setters replace them;
 * getName answers from the object name, so setObjectName changes both. Members with no backing
 * field throw UnsupportedOperationException.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This class is meant to be used to pass data about an Index in a CacheClass.
 * Methods not backed by a field throw UnsupportedOperationException.
 */
@Deprecated
public class CacheIndexData implements CacheIndexInfo {

	private boolean mIsIdKey;
	private boolean mIsPrimaryKey;
	/**
	 * One String holding the indexed properties, documented in CacheIndexInfo as comma-delimited,
	 * e.g. "Name,City".
	 */
	private String mProperties;
	private String mSQLName;
	private String mType;
	private boolean mIsUnique;
	private String mObjectName;

	/**
	 * Argument order differs from field order: unique comes third and SQLName before type, so
	 * swapping the booleans or the last two strings still compiles but stores wrong values.
	 */
	public CacheIndexData(boolean isIdKey, boolean primaryKey, boolean unique, String objectName,
						  String properties, String SQLName, String type) {

		this.mIsIdKey = isIdKey;
		this.mIsPrimaryKey = primaryKey;
		this.mIsUnique = unique;
		this.mObjectName = objectName;
		this.mProperties = properties;
		this.mSQLName = SQLName;
		this.mType = type;
	}

	/**
	 * Reads each value from info once, so later changes to info are not seen here; if
	 * info.getProperties() throws CacheException the construction fails.
	 */
	public CacheIndexData(CacheIndexInfo info) throws CacheException {

		this.mIsIdKey = info.isIdKey();
		this.mIsPrimaryKey = info.isPrimaryKey();
		this.mIsUnique = info.isUnique();
		this.mObjectName = info.getObjectName();
		this.mProperties = info.getProperties();
		this.mSQLName = info.getSQLName();
		this.mType = info.getType();
	}

	public boolean isIdKey() {
		return mIsIdKey;
	}

	public void setIdKey(boolean idKey) {
		mIsIdKey = idKey;
	}

	public boolean isPrimaryKey() {
		return mIsPrimaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		mIsPrimaryKey = primaryKey;
	}

	public boolean isUnique() {
		return mIsUnique;
	}

	public void setUnique(boolean unique) {
		mIsUnique = unique;
	}

	public String getObjectName() {
		return mObjectName;
	}

	public void setObjectName(String objectName) {
		mObjectName = objectName;
	}

	public String getSQLName() {
		return mSQLName;
	}

	/**
	 * Spelled setSqlName while the getter is getSQLName; both act on mSQLName, so renaming one
	 * needs the other checked.
	 */
	public void setSqlName(String sqlName) {
		this.mSQLName = sqlName;
	}

	public String getProperties() {
		return mProperties;
	}

	public void setProperties(String properties) {
		mProperties = properties;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	/**
	 * getCondition, getData, getDescription, isExtent, getParameters, isRunnable, getColumnNumbers
	 * and getSequenceNumber all throw, so code that reads these from any CacheIndexInfo must not
	 * be handed a CacheIndexData.
	 */
	public String getCondition() {
		throw new UnsupportedOperationException(
				"Method getCondition() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
	}

	public String getData() {
		throw new UnsupportedOperationException(
				"Method getData() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
	}

	public String getDescription() {
		throw new UnsupportedOperationException(
				"Method getDescription() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
	}

	public boolean isExtent() {
		throw new UnsupportedOperationException(
				"Method isExtent() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
	}

	/**
	 * Delegates to getObjectName, so overriding that method also changes what getName returns.
	 */
	public String getName() {
		return getObjectName();
	}

	public Object[] getParameters() {
		throw new UnsupportedOperationException(
				"Method getParameters() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
	}

	public int isRunnable() {
		throw new UnsupportedOperationException(
				"Method isRunnable() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
	}

	public int[] getColumnNumbers() {
		throw new UnsupportedOperationException(
				"Method getColumnNumbers() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
	}

	public String[] getColumnArray() {
		return null;
	}

	public int getSequenceNumber() {
		throw new UnsupportedOperationException(
				"Method getSequenceNumber() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
	}
}
