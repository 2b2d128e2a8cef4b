/*
 * Copies one foreign key definition into plain fields when it is constructed, and the getters
 * return these values unchanged. The referenced class and key, the delete and update actions, the
 * sequence number, the SQL name and the property names all come straight from the
 * JavaForeignKeyDef, without checks or lookups.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.classes.Compiler.LG.JavaForeignKeyDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheForeignKeyInfo;

import java.util.List;

public class CacheForeignKeyMetadataImpl implements CacheForeignKeyInfo {
    private boolean mIsInternal;
    private String mName,
                   mOnDelete,
                   mOnUpdate,
                   mReferencedClass,
                   mReferencedKey;
    private int mSequenceNumber;
    private String mSqlName,
                   mDescription; 

    private String[] mProperties;
    
    CacheForeignKeyMetadataImpl(JavaClassDef jcd,
                                JavaForeignKeyDef fk) throws CacheException
    {
        mIsInternal       = fk.getInternal();
        mName             = fk.getName();
        mOnDelete         = fk.getOnDelete();
        mOnUpdate         = fk.getOnUpdate();
        mReferencedClass  = fk.getReferencedClass();
        mReferencedKey    = fk.getReferencedKey();
        mSequenceNumber   = fk.getSequenceNumber();
        mSqlName          = fk.getSqlName();
        mDescription      = fk.getDescription();

        // Property names are kept in list order; null entries stay null, and any other entry is
        // cast to String.
        List propNameList = fk.getPropertiesList();

        mProperties = new String[propNameList.size()];
        for (int i = 0; i < mProperties.length; i++) {
            if (propNameList.get(i) != null) {
                mProperties[i] = (String)propNameList.get(i);
            }
            else {
                mProperties[i] = null;
            }
        }

    }

    public boolean    isInternal() { return mIsInternal; }
    public String     getName() { return mName; }
    public String     getOnDelete() { return mOnDelete; }
    public String     getOnUpdate() { return mOnUpdate; }
    public String     getReferencedClass() { return mReferencedClass; }
    public String     getReferencedKey() { return mReferencedKey; }
    public int        getSequenceNumber() { return mSequenceNumber; }
    public String     getSqlName() { return mSqlName; }
    /**
     * Returns the stored array itself, not a copy.
     */
    public String[]   getProperties() { return mProperties; }
    public String     getDescription() { return mDescription; }
}
