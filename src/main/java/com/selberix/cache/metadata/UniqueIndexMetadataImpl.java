package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaConstraintDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;
import com.selberix.objects.reflect.UniqueIndexMetadata;

import java.util.List;

/**
 * Index metadata implementation
 */
public class UniqueIndexMetadataImpl implements UniqueIndexMetadata {
    /**
     * Null when the source info was null. In that case getColumns and getColumnNames return null
     * and getLength returns 0.
     */
    private int[] mColumnNumbers;
    private SQLColumn[] mUniqueIndex;
    private TableMetadata mTable;
    private String mSQLName;
    private String mObjectName;
    private String mOpenMethodName;
    /**
     * A nonzero value means an open method exists, named from the object name plus "Open". For
     * example, "NameIdx" gives "NameIdxOpen".
     */
    private int mIsRunnable;
    private String mProperties;
    private boolean mIsPrimary;
    private boolean mIsIdKey;

    /**
     * Creates an instance
     * @param table Parent table meta data instance
     * @param cacheIndexInfo Parsed file data
     * @param isPrimary true if the index is the primary key

     */
    protected UniqueIndexMetadataImpl(TableMetadata table, CacheIndexInfo cacheIndexInfo, boolean isPrimary)  {
        int [] colNums;

        // With null info, the names stay null, mIsRunnable stays 0 and mIsIdKey stays false.
        if (cacheIndexInfo != null) {
            colNums = cacheIndexInfo.getColumnNumbers();
            mIsRunnable = cacheIndexInfo.isRunnable();
            mColumnNumbers = new int[colNums.length];
            for (int i = 0; i < colNums.length; i++) {
                // The values are copied into a new array owned by this instance.
                mColumnNumbers[i] = cacheIndexInfo.getColumnNumbers()[i];
            }
            mSQLName = cacheIndexInfo.getSQLName();
            mObjectName = cacheIndexInfo.getObjectName();
            if (mIsRunnable != 0) {
                mOpenMethodName = mObjectName + "Open";
            }
            mIsIdKey = cacheIndexInfo.isIdKey();
        }
        else {
            mColumnNumbers = null;
        }

        mTable = table;
        mIsPrimary = isPrimary;
    }

    /**
     * Creates an instance
     * @param table Parent table meta data instance
     * @param jcd Parsed file data
     * @param isPrimary true if the index is the primary key

     */
    protected UniqueIndexMetadataImpl(TableMetadata table, JavaConstraintDef jcd, boolean isPrimary) throws CacheException {
        List colNums;

        // Constraint data entries must be decimal strings. A non-numeric entry makes
        // Integer.parseInt throw NumberFormatException. mIsIdKey is never set by this constructor,
        // so it stays false.
        if (jcd != null) {
            colNums = jcd.getConstraintData();
            mIsRunnable = jcd.getRunnable();
            mColumnNumbers = new int[colNums.size()];
            for (int i = 0; i < colNums.size(); i++) {
                String colNum = (String) colNums.get(i);
                mColumnNumbers[i] = Integer.parseInt(colNum);
            }
            mSQLName = jcd.getConstraintSQLName();
            mObjectName = jcd.getConstraintObjectName();
            if (mIsRunnable != 0) {
                mOpenMethodName = mObjectName + "Open";
            }
        }
        else {
            mColumnNumbers = null;
        }

        mTable = table;
        mIsPrimary = isPrimary;
    }

    /**
     * Returns a SQL name of the index
     * @return SQL name of the index
     */
    public String getSQLName() {
        return mSQLName;
    }

    /**
     * Checks if the index is unique
     * @return always true, because unique index is under question
     */
    public boolean isUnique() {
        return true;
    }

    /**
     * Gets the index parent table name.
     * @return index parent table name
     */
    public String getTableName() {
        return mTable.getFullName();
    }

    /**
     * Gets index open method name
     * @return index open method
     */
    public String getOpenMethodName() {
        return mOpenMethodName;
    }

    /**
     * Index columns
     * @return array of columns in the index
     * @throws CacheException
     */
    public SQLColumn[] getColumns()
        throws CacheException
    {
        // Columns are resolved through the table on the first call and cached. Every later caller
        // gets the same array instance.
        if (mColumnNumbers == null) {return null;}

        if (mUniqueIndex != null) {
            return mUniqueIndex;
        }
        SQLColumn[] columns = new SQLColumn[mColumnNumbers.length];
        for (int i = 0; i < mColumnNumbers.length; i++) {
            columns[i] = mTable.getColumn(mColumnNumbers[i]);
       }
        mUniqueIndex = columns;

        return mUniqueIndex;
    }

    /**
     * Gets a list of index columns in the form of String
     * @return coma separated list of index columns
     * @throws CacheException
     */
    public String getColumnNames()
        throws CacheException
    {
        if (mColumnNumbers == null) {return null;}

        // The result lists SQL column names, for example "Name,City", with no trailing comma.
        if (mUniqueIndex == null) {getColumns();}

        String ret = "";
        for (int i = 0; i < mUniqueIndex.length; i++) {
            ret += mUniqueIndex[i].getName();
            if (i < mUniqueIndex.length - 1) {ret += ",";}
        }

        return ret;
    }

    /**
     * Returns a number of columns in the index
     * @return number of columns in the index
     */
    public int getLength() {
        if (mColumnNumbers == null) {return 0;}

        return mColumnNumbers.length;
    }

    /**
     * Returns column serial number in the index
     * @param columnName SQL column name
     * @return serial number of the column in the index
     * @throws CacheException
     */
    public int getColumnNumber(String columnName)
        throws CacheException
    {
        // The returned value is the position within this index, not the table column number. A
        // name that is not in the index throws CacheException.
        if (mUniqueIndex == null) {getColumns();}

        for (int i = 0; i < mUniqueIndex.length; i++) {
            if (columnName.equals(mUniqueIndex[i].getName())) {
                return i;
            }
        }
        throw new CacheException("No column with name: "+columnName);
    }


    /**
     * does not make sense for unique index
     */
    public String getCondition(){
        return null;
    }

    /**
     * does not make sense for unique index
     * @return always false
     */
    public boolean isExtent() {
        return false;
    }

    /**
     * checks if index is built on id key.
     * @return true is index is built on id key
     */
    public boolean isIdKey() {
        return mIsIdKey;
    }

    /**
     * returns index name
     * @return index name
     * @implSpec this method is an alias to getObjectName()
     */
    public String getName() {
        return getObjectName();
    }

    /**
     * not implemented for unique index
     */
    public int getSequenceNumber() {
        throw new UnsupportedOperationException("Method getSequenceNumber() is not implemented in class com.selberix.cache.metadata.UniqueIndexMetadataImpl");
    }

    public String getType() {
        return "index";
    }

    /**
     * not implemented for unique index
     */
    public String getData() {
        throw new UnsupportedOperationException("Method getData() is not implemented in class com.selberix.cache.metadata.UniqueIndexMetadataImpl");
    }

    /**
     * does not make sense for unique index
     */
    public Object[] getParameters() {
        return null;
    }

    /**
     * checks if the index is the primary key
     * @return true if the index is the primary key
     */
    public boolean isPrimaryKey() {
        return mIsPrimary;
    }

    /**
     * not implemented for unique index
     */
    public String getDescription() {
        throw new UnsupportedOperationException("Method getDescription() is not implemented in class com.selberix.cache.metadata.UniqueIndexMetadataImpl");
    }

    /**
     * Index properties: fields in the index
     * @return comma separated list of fields in the index
     * @throws CacheException
     */
    public String getProperties()
        throws CacheException
    {
        // Unlike getColumnNames, this joins field names rather than SQL names. The string is built
        // once and cached.
        if (mProperties == null) {
            SQLColumn[] columns = getColumns();
            StringBuffer sbf  = new StringBuffer();

            for (int i = 0; i < columns.length; i++) {
                String pname = columns[i].getFieldName();
                if (i > 0) {
                    sbf.append(',');
                }
                sbf.append(pname);
            }
            mProperties = sbf.toString();
        }
        return mProperties;
    }

    public int[] getColumnNumbers() {
        return mColumnNumbers;
    }

    /**
     * not implemented for unique index
     */
    public String[] getColumnArray() {
        throw new UnsupportedOperationException("Method getColumnArray() is not implemented in class com.selberix.cache.metadata.UniqueIndexMetadataImpl");
    }

    public String toString()	{
        // The output is the table full name, a colon, the SQL name, then the column names in
        // braces. A lookup failure is written into the text instead of thrown.
        String ret = getTableName() + ":" + getSQLName() + " {";
        try {
            ret += getColumnNames();
        } catch (CacheException e) {
            ret += "<ERROR: "+ e.getMessage() + ">";
        }
        ret+= "}";
        return ret;
    }

    public int isRunnable() {
        return mIsRunnable;
    }

    /**
     * Any CandidateKeyInfo with the same table full name and SQL name counts as equal, whatever
     * its class. hashCode uses the same two values and must stay consistent with this.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CandidateKeyInfo)) {
            return false;
        }
        if (o == null) {
            return false;
        }
        CandidateKeyInfo other = (CandidateKeyInfo)o;
        if (!getTableName().equals(other.getTableName())) {
            return false;
        }
        if (!getSQLName().equals(other.getSQLName())) {
            return false;
        }
        return true;
    }

    /**
     * @return hash code for unique index
     */
    public int hashCode() {
        return getTableName().hashCode() + getSQLName().hashCode();
    }

    public String getObjectName() {
        return mObjectName;
    }
}
