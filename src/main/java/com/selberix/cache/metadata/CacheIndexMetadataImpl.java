/*
 * Copies one index definition into plain fields when it is constructed, and the getters return
 * them. Column numbers are worked out only for a runnable index: they come from the definition's
 * numeric list when it has entries, otherwise from resolving each comma-separated property name
 * through the class's SQL table metadata. A non-runnable index gets an empty column number array.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaIndexDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.SQLColumn;

import java.util.List;
import java.util.StringTokenizer;

public class CacheIndexMetadataImpl implements CacheIndexInfo {

    private String     mCondition,
                       mData,
                       mDescription;
    private boolean    mIsExtent,
                       mIsIdKey;
    private String     mName;
    private Object[]   mParameters;
    private boolean    mIsPrimaryKey;
    private String     mProperties;
    private int        mSequenceNumber;
    private String     mSqlName;    
    private String     mType;
    private boolean    mIsUnique;    
    private String     mObjectName;
    private int        mIsRunnable;
    private int[]      mColumnNumbers;
    
    CacheIndexMetadataImpl(CacheClass cls, JavaIndexDef index)
        throws CacheException
    {
        mCondition       = index.getCondition();
        mData            = index.getData();
        mDescription     = index.getDescription();
        mIsExtent        = index.getExtent();
        mIsIdKey         = index.getIdKey();
        mName            = index.getName();
        // The parameters are the values of the definition's parameter map, in that map's iteration
        // order.
        mParameters      = index.getParameters().values().toArray();
        mIsPrimaryKey    = index.getPrimaryKey();
        mProperties      = index.getProperties();
        mSequenceNumber  = index.getSequenceNumber();
        mSqlName         = index.getSqlName();
        mType            = index.getType();
        mIsUnique        = index.getUnique();
        mObjectName      = index.getObjectName();
        mIsRunnable      = index.getRunnable();

        // A runnable value of 0 skips all column work and leaves an empty array.
        if (mIsRunnable != 0) {
            List list = index.getColumnNumberList();
            int n = list.size();
            if (n > 0) {
                mColumnNumbers = new int[n];
                for (int i = 0; i < list.size(); i++) {
                    // Each entry is a decimal string; anything else makes parseInt throw
                    // NumberFormatException out of the constructor.
                    mColumnNumbers[i] = Integer.parseInt((String)list.get(i));
                }
            }
            else {
                // Properties are split on commas, and each token is looked up as a column name;
                // for example, "Name,Age" yields two lookups, and each column's number is stored
                // in token order.
                StringTokenizer st = new StringTokenizer(mProperties, ",");
                mColumnNumbers = new int[st.countTokens()];
                int i = 0;
                while (st.hasMoreTokens()) {
                    String cName = st.nextToken();
                    SQLColumn column = cls.getSQLTableMetadata().getColumn(cName);
            
                    mColumnNumbers[i] = column.getNumber();
    
                    i++;
                }
            }
        }
        else {
            mColumnNumbers = new int[0];
        }
    }

    public String     getCondition() { return mCondition; }
    public String     getData() {  return mData; }
    public String     getDescription() { return mDescription; }
    public boolean    isExtent() { return mIsExtent; }
    public boolean    isIdKey() { return mIsIdKey; }
    public String     getName() { return mName; }
    public Object[]   getParameters() { return mParameters; }
    public boolean    isPrimaryKey() { return mIsPrimaryKey; }
    public String     getProperties() { return mProperties; }
    public int        getSequenceNumber() { return mSequenceNumber; }
    public String     getSQLName() { return mSqlName; }
    public String     getType() { return mType; }
    public boolean    isUnique() { return mIsUnique; }
    public String     getObjectName() { return mObjectName; }
    public int        isRunnable() { return mIsRunnable; }
    public int[]      getColumnNumbers() { return mColumnNumbers; }
    public String[]   getColumnArray() { throw new UnsupportedOperationException("Method getColumnArray() is not implemented in class com.selberix.cache.metadata.CacheIndexMetadataImpl"); }
	public String[] getColumnNames() {
		return null;
	}
}
