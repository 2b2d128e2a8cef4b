/*
 * Holds a candidate key's table name, open method name, column-name string and length, built
 * either by copying another CandidateKeyInfo or from explicit values whose index part goes to
 * CacheIndexData. Equality and hashing work against any CandidateKeyInfo implementation by
 * comparing names, and toString renders the key for diagnostics.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

@Deprecated
public class CandidateKeyInfoData extends CacheIndexData implements CandidateKeyInfo {
    private String mTableName;
    private String mOpenMethodName;
    private String mColumnNames;
    private int mLength;

    /**
     * Always true, whatever isUnique flag was handed to the superclass constructor.
     */
    public boolean isUnique() {
        return true;
    }

    /**
     * Reports 1 when an open method name is present and 0 when it is null.
     */
    public int isRunnable() {
        if (this.mOpenMethodName != null) {
            return 1;
        }

        return 0;
    }

    /**
     * Copies another key's values; a CacheException from reading its column names propagates and
     * the object is not built.
     */
    public CandidateKeyInfoData(CandidateKeyInfo key)
            throws CacheException {
        super(key);
        this.mTableName = key.getTableName();
        this.mOpenMethodName = key.getOpenMethodName();
        this.mColumnNames = key.getColumnNames();
        this.mLength = key.getLength();
    }

    public CandidateKeyInfoData(boolean isIdKey, boolean isPrimaryKey, boolean isUnique, String objectName, String properties, String SQLName, String type, String openMethodName, String tableName, String columnNames, int length)
    {
        super(isIdKey, isPrimaryKey, isUnique, objectName, properties, SQLName, type);

        this.mTableName = tableName;
        this.mOpenMethodName = openMethodName;
        this.mColumnNames = columnNames;
        this.mLength = length;
    }

    public String getTableName() {
        return this.mTableName;
    }

    public String getOpenMethodName() {
        return this.mOpenMethodName;
    }

    public SQLColumn[] getColumns()
            throws CacheException {
        throw new UnsupportedOperationException("Method getColumns() is not implemented in class com.selberix.objects.reflect.CandidateKeyInfoData");
    }

    public String getColumnNames() throws CacheException {
        return this.mColumnNames;
    }

    public int getLength() {
        return this.mLength;
    }

    public int getColumnNumber(String columnName)
            throws CacheException {
        throw new UnsupportedOperationException("Method getColumnNumber() is not implemented in class com.selberix.objects.reflect.CandidateKeyInfoData");
    }

    /**
     * Renders "table:SQLname {columns}", e.g. table T, SQL name K and columns A,B give "T:K
     * {A,B}"; a CacheException from getColumnNames is embedded as an error marker instead of
     * thrown.
     */
    public String toString() {
        String ret = getTableName() + ":" + getSQLName() + " {";

        try {
            ret = ret + getColumnNames();
        } catch (CacheException e) {
            ret = ret + "<ERROR: " + e.getMessage() + ">";
        }

        ret = ret + "}";

        return ret;
    }

    /**
     * Compares object name, SQL name and table name, each null-safe, against any CandidateKeyInfo,
     * so column names and length do not affect equality.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CandidateKeyInfo)) return false;

        CandidateKeyInfo candidateKeyInfoData = (CandidateKeyInfo)o;

        if (getObjectName() != null ? !getObjectName().equals(candidateKeyInfoData.getObjectName()) : candidateKeyInfoData.getObjectName() != null) return false;
        if (getSQLName() != null ? !getSQLName().equals(candidateKeyInfoData.getSQLName()) : candidateKeyInfoData.getSQLName() != null) return false;
        if (this.mTableName != null ? !this.mTableName.equals(candidateKeyInfoData.getTableName()) : candidateKeyInfoData.getTableName() != null) return false;

        return true;
    }

    /**
     * Uses table name and SQL name, both of which equals checks, so equal keys hash alike; a null
     * table name counts as 0, leaving just the SQL name's hash.
     */
    public int hashCode()
    {
        int result = this.mTableName != null ? this.mTableName.hashCode() : 0;
        result = 29 * result + (getSQLName() != null ? getSQLName().hashCode() : 0);
        return result;
    }
}
