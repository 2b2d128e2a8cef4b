package com.selberix.cache.quick;

import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheField;

/**
 * A field of a class of the light binding, read from and written to the columns of its table or
 * the slots of a serial state.
 */
public interface ColumnBasedField extends CacheField {

	/**
	 * Returns the column field that holds the given property of the embedded object this field
	 * stands for, or null when there is none.
	 */
	public ColumnBasedField getChildField(CacheField f);

	/**
	 * Returns the name of the column that holds the given property of the embedded object this
	 * field stands for.
	 */
	public String columnNameForEmbProp(String propName) throws CacheException;

	/**
	 * True once the fields of the embedded object this field stands for are set up.
	 */
	public boolean isEmbeddedSetUp();

	/**
	 * True when the field's column holds an embedded object.
	 */
	public boolean isEmbedded();

	/**
	 * Returns the 1-based position of the field's value in a loaded row, or a negative number when
	 * the row does not hold it.
	 */
	public int getColumnIndexForGet() throws CacheException;

	/**
	 * Returns the position of the field's value in the list written by a save, which is also its
	 * slot among the cached values.
	 */
	public int getColumnIndexForSet() throws CacheException;

	/**
	 * Returns the 0-based slot of the field in the serial state of its class.
	 */
	public int getSerialStorageIndex();

	public SysDatabase getDatabase();
}
