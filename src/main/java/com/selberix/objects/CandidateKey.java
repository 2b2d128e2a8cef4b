package com.selberix.objects;

import com.selberix.classes.CacheRootObject;
import com.selberix.classes.Persistent;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.SQLColumn;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * A value of a candidate key (primary key, unique index or id key): one string per key column.
 * Two keys are equal when they are keys of the same table and index and hold the same values.
 */
@Deprecated
public class CandidateKey implements Serializable {

    private CandidateKeyInfo mInfo;
    private String[] mValues;

    public CandidateKey(CandidateKeyInfo info) {
        mInfo = info;
        mValues = new String[info.getLength()];
    }

    public CandidateKey(CandidateKeyInfo info, String value) {
        this(info);
        set(value);
    }

    public CandidateKeyInfo getMetadata() {
        return mInfo;
    }

    public String getSQLName() {
        return mInfo.getSQLName();
    }

    public boolean isIdKey() {
        return mInfo.isIdKey();
    }

    /**
     * Sets all columns from one string. With several columns, the values are separated by commas,
     * e.g. "1,a"; the last column takes the rest of the string.
     */
    public void set(String value) {
        String[] values = (value == null || mValues.length < 2) ? new String[] {value} : value.split(",", mValues.length);
        for (int i = 0; i < mValues.length; i++)
            mValues[i] = (i < values.length) ? values[i] : null;
    }

    /**
     * @param column 0-based column
     */
    public void set(int column, String value) {
        mValues[column] = value;
    }

    /**
     * Sets the columns from the object's values of the key's fields; a persistent object in a key
     * field contributes its id.
     */
    public void setFromObject(CacheRootObject obj) throws CacheException {
        SQLColumn[] columns = mInfo.getColumns();
        for (int i = 0; i < columns.length; i++) {
            CacheField field = columns[i].getField();
            Object value = field.get(obj);
            if (value instanceof Persistent)
                value = ((Persistent)value).getId();
            set(i, value == null ? null : value.toString());
        }
    }

    public String[] toArray() {
        return (String[])mValues.clone();
    }

    /**
     * The object id this key stands for: the values joined by "||".
     */
    public String toIdValue() {
        String id = mValues[0];
        for (int i = 1; i < mValues.length; i++)
            id += "||" + mValues[i];
        return id;
    }

    /**
     * Binds the values to the statement's parameters firstIndex, firstIndex + 1, ...
     */
    public void toStatement(PreparedStatement st, int firstIndex) throws SQLException {
        for (int i = 0; i < mValues.length; i++)
            st.setString(firstIndex + i, mValues[i]);
    }

    /**
     * A list holding the values, one string item per column.
     */
    public Object toSysList() throws SQLException {
        Object list = SysListProxy.createSysList();
        for (int i = 0; i < mValues.length; i++)
            SysListProxy.setString(list, mValues[i]);
        return list;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CandidateKey)) return false;
        CandidateKey key = (CandidateKey) obj;
        return String.valueOf(mInfo.getTableName()).equals(String.valueOf(key.mInfo.getTableName()))
            && String.valueOf(getSQLName()).equals(String.valueOf(key.getSQLName()))
            && Arrays.equals(mValues, key.mValues);
    }

    public int hashCode() {
        return Arrays.hashCode(mValues) * 31 + String.valueOf(getSQLName()).hashCode();
    }

    /**
     * For example "PKEY[1,a]".
     */
    public String toString() {
        String s = getSQLName() + "[";
        for (int i = 0; i < mValues.length; i++)
            s += (i == 0 ? "" : ",") + mValues[i];
        return s + "]";
    }
}
