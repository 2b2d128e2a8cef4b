/*
 * Keeps a persistent object's cached property values in a plain Object array with one slot per
 * cached element of its class, addressed by each field's set column index. initCachedValues must
 * run before any get or set, because the array starts null and cleanupCachedValues sets it back to
 * null. The id is kept in the slot of the class's id field.
 */
package com.selberix.cache.quick;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;

public class ArrayBackedStorage implements QuickPersistentObject.LocalStorage {
    public ArrayBackedStorage(QuickPersistentObject parent) {
        mParent = parent;
    }
    public Dataholder getCachedId() throws CacheException {
        Object id = getInternalCachedValue(mParent.mClass.getIdField());
        return (Dataholder) id;
    }
    public void setCachedId(Dataholder id) throws CacheException {
        setInternalCachedValue(mParent.mClass.getIdField(), id);
    }
    
    public boolean isReusable() {
        return true;
    }
    
    public boolean cachedValuesNotNull() {
        return mCachedValues != null;
    }

    public Object getInternalCachedValue(ColumnBasedField fld) throws CacheException {
        // The set index is zero-based and is used directly as the slot, so an index at or past the
        // cached element count throws ArrayIndexOutOfBoundsException.
        int col = fld.getColumnIndexForSet();
        return mCachedValues[col];
    }
    
    public void setInternalCachedValue(ColumnBasedField fld, Object v) throws CacheException{
        int col = fld.getColumnIndexForSet();
        mCachedValues[col] = v;
    }

    public void initCachedValues() {
        int size = mParent.mClass.getNumberOfCachedElements();
        // Builds a new array each time, so any earlier cached values are dropped.
        mCachedValues = new Object[size];
    } 
    
    public void cleanupCachedValues() {
        mCachedValues = null;
    }

    public QuickPersistentObject instantiate(TableBasedClass cls, Object list, int loadMethod) throws CacheException {
        return QuickPersistentObject.createArrayBackedObject(cls, list, loadMethod);
    }

    private QuickPersistentObject mParent;
    private Object[] mCachedValues;
}
