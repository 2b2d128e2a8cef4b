package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This interface provides access to metadata specific to CacheField.
 */

@Deprecated
public interface CacheFieldMetadata extends CacheFieldInfo, ElementInfoHelperMethods {

    /**
     * Returns the II index of this field.
     * @return II index of this field.
     */
    public int getII();

    /**
     * Returns the JJ index of this field.
     * @return JJ index of this field.
     */
    public int getJJ();

    /**
     * Returns the KK index of this field.
     * @return KK index of this field.
     */
    public int getKK();

    /**
     * Returns true if this field is a child table, false otherwise.
     * @return true if this field is a ChildTable
     */
    public boolean isChildTable();

    /**
     * If this field is a child table, then this method returns its child table
     * name.
     * @return name of the child table
     */
    public String getChildTableName()
    throws CacheException;

    /**
     * Returns the SQL column of this field.
     * @return SQLColumn of this field
     */
    public SQLColumn getSQLColumn();

    /**
     * Returns the name of the inverse field of this field.
     */
    public String getInverseFieldName() throws CacheException;

    /**
     * Returns true if this field is serial.
     */
    public boolean isSerial()
    throws CacheException;

    /**
     * Returns an array of display values.
     */
    public String[] getDisplayList()
    throws CacheException;

    /**
     * Returns an array of actual values.
     */
    public String[] getValueList()
    throws CacheException;

    /**
     * True if the value of this field is calculated.
     */
    public boolean isCalculated ();

    /**
     * True if the value of this field is SQL computed.
     */
    
    public boolean isSQLComputed ();

    /**
     * True if this field has a get method associated with it.
     */
    public boolean hasGet ();

    /**
     * True if this field has a set method associated with it.
     */
    public boolean hasSet ();

    /**
     * True if this field has a get method associated with it, through methods.
     */
    public boolean hasGetAsMethod ();

    /**
     * True if this field has a set method associated with it, through methods.
     */
    public boolean hasSetAsMethod ();

    /**
     * True if the get method was actually defined for this field.
     */
    public boolean definedGet ();

    /**
     * True if the set method was actually defined for this field.
     */
    public boolean definedSet ();

    /**
     * True if this field is transient.
     */
    public boolean isTransient ();

    /**
     * True if this field <b>must</b> be in the projection list.
     */
    public boolean isRequiredInProjection ();

    /**
     * True if this field is THE version field for optimistic locking.
     *
     * @return true if this is version field.
     */
    public boolean isVersionField() throws CacheException;

    /**
     * Returns the name of the get accessor of this field.
     */
    public String getGetAccessorName() throws CacheException;

    /**
     * Returns the declared type of this field.
     */
    public String getDeclaredType();

    /**
     * Returns the getter method which can be used to access this field.
     */
    public String getGetter() throws CacheException;

    /**
     * If this field is a child table, returns the metadata of its table.
     * @return metadata of the child table
     */
    public TableMetadata getChildTableMetadata()
    throws CacheException;

    /**
     * Returns the fetch policy of this field.
     * @return The fetch policy of this field.
     */
    public int getFetchPolicy() throws CacheException;

    /**
     * Returns the name of the inverse column of this field.
     * @return The name of the inverse column.
     */
    public String getInverseColumnName() throws CacheException;

}
