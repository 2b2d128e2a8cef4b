package com.selberix.cache.quick;

import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;

import java.util.Iterator;

/**
 * A class of the light binding, whose objects are rows of its SQL table (or serial states for a
 * serial class).
 */
public interface TableBasedClass extends CacheClass {

	/**
	 * Returns the field of the row id column.
	 */
	public ColumnBasedField getIdField();

	/**
	 * Returns the field of a one-column IdKey, or null when the class has none.
	 */
	public ColumnBasedField getIdKeyField();

	/**
	 * Returns the fields a save writes, in the order of their set indexes.
	 */
	public Iterator getAllSettableFieldsIterator();

	public CacheField[] getAllSettableFieldsArray();

	/**
	 * Returns the number of columns a save writes, the row id column included.
	 */
	public int getNumberOfColumnsForSet();

	/**
	 * Returns the number of values an object of the class caches: its columns and its child table
	 * collections.
	 */
	public int getNumberOfCachedElements();

	public int getNumberOfSerialElements();

	public boolean hasSerialStorage();

	public ColumnBasedField getColumnBasedField(String columnName) throws CacheException;

	public ColumnBasedField getColumnBasedField(SQLColumn column) throws CacheException;

	/**
	 * Returns the qualified columns of the table as a select list, in column order.
	 */
	public String getColumnsSQL();

	/**
	 * Returns the number of the x__classname column, 0 or less when the table has none.
	 */
	public int getXClassNameColumn() throws CacheException;

	/**
	 * Returns the element_key column of a child table class, counted from 0 at the second column.
	 */
	public int getKeyColumn() throws CacheException;

	public void setupEmbeddedField(ColumnBasedField fld) throws CacheException;

	public SysDatabase getDatabase();
}
