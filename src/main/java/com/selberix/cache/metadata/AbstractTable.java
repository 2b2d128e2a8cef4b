/*
 * Holds SQL table metadata: columns, their numbering, the row id and class-name columns, and the
 * primary and unique keys. Subclasses fill the protected fields and mColumns, then call
 * checkColumns, which derives the column number bounds and the number-to-position lookup used by
 * getColumn. Keys are built lazily: the first call that needs them runs initIndices, which reads
 * the class's index info and puts the primary key first. A null mUniqueIndicies means keys are not
 * yet loaded; an empty array means loaded with none.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaConstraintDef;
import com.selberix.classes.Compiler.LG.JavaTableDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.ColumnMetadata;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;
import com.selberix.objects.reflect.UniqueIndexMetadata;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTable implements TableMetadata{
    protected SQLColumn[] mColumns;
    protected Map mColumnsByName = null;
    /**
     * Stays -1 unless checkColumns finds a column flagged as the class-name column.
     */
    protected int mXClassNameColumnNumber = -1;
    /**
     * Stays -1 unless checkColumns finds the row id column; getRowIdColumn then returns null
     * through getColumn's range check.
     */
    protected int mRowIDNumber = -1;
    protected String mRowIDType;
    protected String mCacheClassName;
    protected String mTableName;
    protected String mSchemaName;
    protected int mMaxColumn;
    protected int mMinColumn;
    protected CacheClass mCacheClass;
    /**
     * Indexed by column number, holding the position in mColumns, or -1 for numbers with no
     * column.
     */
    protected int[] mColumnLookupArray;
    protected UniqueIndexMetadata mPrimaryKey;
    protected UniqueIndexMetadata[] mUniqueIndicies;
    /**
     * Source of key information; when null the table gets no keys.
     */
    private JavaTableDef mJavaTableDef;

    protected AbstractTable(JavaTableDef tableDef) {
        mJavaTableDef = tableDef;
    }

    protected void checkColumns() throws CacheException {
        // An empty column list is a system error, so later code can assume at least one column.
        if (mColumns.length == 0) {
            throw new SystemError("Table " + getFullName() +
                    " contains no columns.");
        }
        mMaxColumn = 0;
        // These start values ensure the first column sets both bounds.
        mMinColumn = Integer.MAX_VALUE;
        for (int i = 0; i < mColumns.length; i++) {
            ColumnMetadata col = mColumns[i];
            // If several columns carry the same flag, the last one in array order wins.
            if (col.isXClassName()) {
                mXClassNameColumnNumber = col.getNumber();
            }
            if (col.isRowIdColumn()) {
                mRowIDNumber = col.getNumber();
            }
            if (col.getNumber() > mMaxColumn) mMaxColumn = col.getNumber();
            if (col.getNumber() < mMinColumn) mMinColumn = col.getNumber();
        }
        // Sized by the highest column number, so numbers must be non-negative. Example: columns
        // numbered 1 and 3 at positions 0 and 1 give [-1, 0, -1, 1].
        mColumnLookupArray = new int[mMaxColumn + 1];
        Arrays.fill(mColumnLookupArray, -1);
        for (int i = 0; i < mColumns.length; i++) {
            ColumnMetadata col = mColumns[i];
            mColumnLookupArray[col.getNumber()] = i;
        }
    }

    public abstract String getRowIdType() throws CacheException;

    private void setIndicies() throws CacheException {
        if (mJavaTableDef != null) {
            // Scans the class's index info for the first index marked primary; a table definition
            // that promises a primary key not found there is a system error.
            if (mJavaTableDef.getHasPrimaryKey()) {
                boolean found = false;
                CacheIndexInfo[] indices = mCacheClass.getIndexInfo();
                for (int i = 0; i < indices.length; i++) {
                    CacheIndexInfo index = indices[i];
                    if (index.isPrimaryKey()) {
                        mPrimaryKey = new UniqueIndexMetadataImpl(this, index, true);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    throw new SystemError("expecting primary key in class " +
                            mCacheClass.getName() + ", table " + getName());
                }
            } else {
                mPrimaryKey = null;
            }
            CacheIndexInfo [] indices = mCacheClass.getIndexInfo();
            // No index info leaves the table with no keys and marks them as loaded.
            if (indices == null || indices.length == 0) {
                setNullIndices();
                return;
            }
            // First pass counts slots: one for the primary key plus one per unique non-primary
            // index, skipping null entries, so the array is sized exactly.
            int count = (mPrimaryKey != null) ? 1 : 0;
            for (int idx = 0; idx < indices.length; idx++) {
                CacheIndexInfo index  = indices[idx];
                if (index == null) continue;
                if (index.isUnique() && ! index.isPrimaryKey()) {
                    count++;
                }
            }
            mUniqueIndicies = new UniqueIndexMetadataImpl[count];
            int i = 0;
            if (mPrimaryKey != null) {
                mUniqueIndicies[i++] = mPrimaryKey;
            }
            // Second pass applies the same filter as the count, keeping index info order after the
            // primary key.
            for (int idx = 0; idx < indices.length; idx++) {
                CacheIndexInfo index  = indices[idx];
                if (index == null) continue;
                if (index.isUnique() && ! index.isPrimaryKey()) {
                    mUniqueIndicies[i++] = new UniqueIndexMetadataImpl (this, index, false);
                }
            }
        } else {
            setNullIndices();
        }
    }

    private void setOldIndicies () throws CacheException {
        if (mJavaTableDef != null) {
            int numIndicies = 0;
            if (mJavaTableDef.getHasPrimaryKey()) {
                numIndicies++;
                mPrimaryKey =
                        new UniqueIndexMetadataImpl(this, mJavaTableDef.getPrimaryKey(), true);
            }
            List constraints = mJavaTableDef.getConstraints();
            if (constraints != null) {
                // base is the number of slots taken by the primary key, so slot i holds constraint
                // i - base; with a primary key, slot 1 gets constraint 0.
                final int base = numIndicies;
                numIndicies += constraints.size();
                mUniqueIndicies = new UniqueIndexMetadataImpl[numIndicies];
                int i = 0;
                if (mPrimaryKey != null) {
                    mUniqueIndicies[i++] = mPrimaryKey;
                }
                for (; i < numIndicies; i++) {
                    mUniqueIndicies[i] =
                            new UniqueIndexMetadataImpl(this,
                                    (JavaConstraintDef) constraints.get(i - base), false);
                }
            } else {
                mUniqueIndicies = new UniqueIndexMetadata[0];
            }
        } else {
            mPrimaryKey = null;
            mUniqueIndicies = new UniqueIndexMetadata[0];
        }
    }

    public SQLColumn[] getColumns() throws CacheException {
        // Returns a copy so callers cannot replace entries in the internal array; the column
        // objects themselves are shared.
        SQLColumn[] ret = new SQLColumn[mColumns.length];
        System.arraycopy(mColumns, 0, ret, 0, mColumns.length);
        return ret;
    }

    public SQLColumn getColumn(int colNumber) throws CacheException {
        int i = colNumber;
        // Numbers outside 0 to the maximum, or gaps in the numbering, give null rather than an
        // exception.
        if (i > mMaxColumn || i < 0 || mColumnLookupArray[i] < 0) return null; // not an error
        return mColumns[mColumnLookupArray[i]];
    }

    public SQLColumn getColumn(String name) throws CacheException {
        // The name map is built once on the first name lookup; names must match exactly, and a
        // repeated name keeps the last column.
        if (mColumnsByName == null) {
            mColumnsByName = new HashMap(mColumns.length);
            for (int i = 0; i < mColumns.length; i++) {
                mColumnsByName.put(mColumns[i].getName(), mColumns[i]);
            }
        }
        return (SQLColumn) mColumnsByName.get(name);
    }

    public SQLColumn getRowIdColumn() throws CacheException {
        return getColumn(getRowIdColumnNumber());
    }

    public int getXClassNameColumnNumber() throws CacheException {
        return mXClassNameColumnNumber;
    }

    public String getCacheClassName() {
        return mCacheClassName;
    }

    public String getName() {
        return mTableName;
    }

    public int getRowIdColumnNumber() throws CacheException {
        return mRowIDNumber;
    }

    public String getSchemaName() {
        return mSchemaName;
    }

    public String getFullName() {
        return mSchemaName + "." + mTableName;
    }

    public int getMinColumnNumber() throws CacheException {
        return mMinColumn;
    }

    public int getMaxColumnNumber() throws CacheException {
        return  mMaxColumn;
    }

    public CandidateKeyInfo getPrimaryKey() throws CacheException {
        // Any key accessor triggers loading first, so mPrimaryKey is only meaningful after
        // initIndices.
        if (mUniqueIndicies == null) {
            initIndices();
        }
        return mPrimaryKey;
    }

  public UniqueIndexMetadata[] getUniqueIndicies() throws CacheException {
        if (mUniqueIndicies == null) {
            initIndices();
        }
        return mUniqueIndicies;
    }

    protected void initIndices() throws CacheException {
        // Prevents reloading, since setIndicies rebuilds both key fields.
        if (mUniqueIndicies != null) return;
        setIndicies();
    }

    public CandidateKeyInfo getCandidateKey(String SQLName)
            throws CacheException {
        if (mUniqueIndicies == null) {
            initIndices();
        }
        // Linear search by SQL name over the primary key and unique indices; no match throws
        // instead of returning null.
        for (int i = 0; i < mUniqueIndicies.length; i++) {
            if (mUniqueIndicies[i].getSQLName().equals(SQLName)) {
                return mUniqueIndicies[i];
            }
        }
        throw new CacheException("No candidate key with name " + SQLName +
                " is defined in table " + getFullName());
    }

    /**
     * Uses an empty array rather than null so initIndices treats the keys as loaded.
     */
    protected void setNullIndices() {
        mPrimaryKey = null;
        mUniqueIndicies = new UniqueIndexMetadata[0];
    }


}
