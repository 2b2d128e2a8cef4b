/*
 * Keeps the property values of an embedded object in one of three places. A standalone object uses
 * a local map, one built from serial data uses a SerialStorage, and one inside a persistent object
 * uses that object's columns, reached through a ColumnBasedField. getProperty and setProperty pick
 * the place by which of mStore and mSerial are set, and the store takes precedence. onSetStore
 * moves the current values into a containing object and switches to store mode. getSerialState and
 * getAllProperties copy column values back out into serial form or a map.
 */
package com.selberix.cache.quick;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheModifier;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** Embedded Object implementation
 */
public class QuickEmbeddedObject extends QuickCacheObject {
    /**
     * Containing persistent object whose columns hold this object's properties, mapped through
     * mField; null unless set by the three-argument constructor or onSetStore.
     */
    private QuickPersistentObject mStore;
    private ColumnBasedField mField;
    /**
     * Values set while neither a store nor serial backing exists; getAllProperties also fills it.
     */
    private Map mSetProperties;
    /**
     * Serial backing; getSerialState also rebuilds it from the columns when a store is present.
     */
    private SerialStorage mSerial;


    public QuickEmbeddedObject(TableBasedClass cls) {
        super(cls);
        // The state code differs by mode: 0xff02 for a standalone object, 0xff01 for one backed by
        // serial data or a store.
        mState = 0xff02;
    }

    public QuickEmbeddedObject(SerialStorage serial) {
        super(serial.getCacheClass());
        mSerial = serial;
        mState = 0xff01;
    }

    public QuickEmbeddedObject(TableBasedClass cls, QuickPersistentObject obj, ColumnBasedField fld) {
        super(cls);
        mStore = obj;
        mField = fld;
        mState = 0xff01;
    }

    @Override
    public Dataholder getProperty(String name, boolean isObject) throws CacheException {
        // Without a containing row or serial storage, reads come only from the local map, and a
        // name missing from the map yields null. getAllProperties creates the map as a side effect.
        if (mSetProperties != null && mSerial == null && mStore == null) {
            return (Dataholder) mSetProperties.get(name);
        }
        // Serial data is used only when there is no containing store.
        if (mSerial != null && mStore == null) {
            return mSerial.getProperty((ColumnBasedField) mClass.getField(name));
        }

        // With no backing and no map yet, an empty holder is returned instead of null.
        if (mStore == null) {
            return Dataholder.create(null);
        }

        // The column is found through the field's child mapping first, falling back to the column
        // name derived from the embedded property name; setProperty and onSetStore resolve it the
        // same way.
        ColumnBasedField fld = mField.getChildField(mClass.getField(name));
        if (fld == null) {
            String propName = mField.columnNameForEmbProp(name);
            fld = (ColumnBasedField) mStore.getCacheClass().getField(propName);
        }
        return mStore.getProperty(fld);
    }

    @Override
    public void setProperty(String name, Dataholder value) throws CacheException {
        // ORing keeps the low bits of the constructor's state, so 0xff02 becomes 0xff12.
        mState |= 0xff10;   //emb prop has been set
        if (mStore != null) {
            CacheField f = mClass.getField(name);
            ColumnBasedField fld = mField.getChildField(f);
            if (fld == null) {
                String propName = mField.columnNameForEmbProp(name);
                fld = (ColumnBasedField) mStore.getCacheClass().getField(propName);
            }
            // Writes go straight into the containing object's column, and nothing is kept locally.
            mStore.setProperty(fld, value, true, true);
            return;
        }
        if (mSerial != null) {
            mSerial.setProperty((ColumnBasedField) mClass.getField(name), value);
            return;
        }
        if (mSetProperties == null) {
            mSetProperties = new HashMap();
        }
        mSetProperties.put(name, value);
    }

    /**
     * Returns serialized state of this embedded object
     */
    @Override
    public Object getSerialState(Object list) throws CacheException {
        // With a store, serial storage is rebuilt from the current column values on every call.
        // mStore stays set, so getProperty keeps reading the columns.
        if (mStore != null) {
            setSerialFromTable();
        }
        if (mSerial != null) {
            return mSerial.serialize(list);
        }
        return super.getSerialState(list);
    }

    private void setSerialFromTable() throws CacheException {
        // Settable fields with no matching column in the containing class are skipped, so they
        // stay unset in the rebuilt serial form.
        mSerial = new SerialStorage(getDatabase(), getTypeName(), null);
        Iterator it = mClass.getAllSettableFieldsIterator();
        while (it.hasNext()) {
            ColumnBasedField fld = (ColumnBasedField) it.next();
            if (fld == null) continue;
            String pname = fld.getName();
            String columnName = mField.columnNameForEmbProp(pname);
            ColumnBasedField efld = ((TableBasedClass)mStore.getCacheClass())
                    .getColumnBasedField(columnName);
            if (efld == null) continue;
            Dataholder value = mStore.getProperty(efld);
            mSerial.setProperty(fld, value);
        }
    }

    /**
     * Allows to set store. Copies current property values into the store.
     */
    protected void onSetStore(QuickPersistentObject store, ColumnBasedField fld,
                              TableBasedClass cls) throws CacheException {
        CacheField[] newFields = cls.getFields();
        Set fields = null;
        // When the class changes, the old class's field names are collected so fields new to this
        // class can be told apart.
        if (!mClass.equals(cls)) {
            CacheField[] oldFields = mClass.getFields();
            fields = new HashSet(newFields.length);
            for (int i = 0; i < oldFields.length; i++) {
                fields.add(oldFields[i].getName());
            }
        }
        Dataholder dNull = new Dataholder();
        for (int i = 0; i < newFields.length; i++) {
            String name = newFields[i].getName();
            boolean isObj = !CacheModifier.isLiteral
                    (newFields[i].getModifiers());
            ColumnBasedField pfld = fld.getChildField(newFields[i]);
            if (pfld == null) {
                String propName = fld.columnNameForEmbProp(name);
                pfld = (ColumnBasedField) store.getCacheClass().getField(propName);
            }
            // Fields absent from the old class are written as null, and every other field gets its
            // current value read through getProperty from the old backing. The backing fields are
            // reset only after this loop because getProperty still needs them here.
            if (fields != null && !fields.contains(name)) {
                store.setProperty(pfld, dNull, true, true);
            } else {
                store.setProperty(pfld, getProperty(name, isObj),
                        true, true);
            }
        }
        mSetProperties = null;
        mSerial = null;
        mStore = store;
        mField = fld;
        mClass = cls;
    }

    /**
     * Builds a name-to-value map from every backing present, skipping null values, and returns an
     * iterator over it. The map is kept, so a later getProperty on an object with no serial or
     * store backing reads from it.
     */
    protected Iterator getAllProperties() throws CacheException {
        if (mSetProperties == null) {
            mSetProperties = new HashMap();
        }
        if (mSerial != null) {
            fillSetPropertiesFromSerial();
        }
        if (mStore != null) {
            fillSetPropertiesFromTable();
        }
        return mSetProperties.entrySet().iterator();
    }

    private void fillSetPropertiesFromSerial() throws CacheException {
        Iterator it = mClass.getAllSettableFieldsIterator();
        while (it.hasNext()) {
            ColumnBasedField fld = (ColumnBasedField) it.next();
            if (fld == null) continue;
            Dataholder value = mSerial.getProperty(fld);
            if (value != null) {
                mSetProperties.put(fld.getName(), value);
            }
        }
    }

    private void fillSetPropertiesFromTable() throws CacheException {
        Iterator it = mClass.getAllSettableFieldsIterator();
        while (it.hasNext()) {
            ColumnBasedField fld = (ColumnBasedField) it.next();
            if (fld == null) continue;
            String pname = fld.getName();
            String columnName = mField.columnNameForEmbProp(pname);
            fld = ((TableBasedClass)mStore.getCacheClass())
                    .getColumnBasedField(columnName);
            if (fld == null) continue;
            Dataholder value = mStore.getProperty(fld);
            if (value != null) {
                mSetProperties.put(pname, value);
            }
        }
    }

    /**
     * Saving an embedded object writes nothing and always returns 0; ensureSaved saves the
     * containing object instead.
     */
    @Override
    public int save(boolean deep) throws CacheException {
        return 0;
    }

    /**
     * returns null if embedded object does not have serial state
     */
    @Override
    public Id getId() throws CacheException {
        // Otherwise the id is the string form of the serialized state, which is rebuilt from the
        // columns when a store is present.
        if (mSerial == null && mStore == null) return null;
        Object serial = getSerialState(null);
        return new Id(serial.toString());
    }


    /** Will not save embedded object itself, but will save containing object
     *  so serial state of this object can be calculated.
     */
    public void ensureSaved() throws CacheException {
        if (mStore == null) return;
        // The containing object is saved, not deeply, only while it has no defined oid yet.
        if ((mStore.getOid() == null) || (mStore.getOid().undefined())) {
            mStore.save(false);
        }
    }
}
