/*
 * Presents a server object as a read-only CacheObject whose property values come from a
 * ZObjValReader captured at creation. A property read finds the name in the class metadata
 * obtained from the database, then fetches the value by that field's index from the reader, and
 * object-valued entries are turned into cache objects through the database. getSerialState copies
 * those values into a fresh light-database instance and lets its proxy serialize them. Set, save
 * and delete throw, and reference counting, closing and user data are no-ops.
 */
package com.selberix.cache.jbind;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.quick.LightDatabase;
import com.selberix.classes.SerialObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

public class ReadOnlyCacheObject implements CacheObject {

    private ReadOnlyDatabase mDB;
    private String mClassName;
    private ZObjValReader mZobjVal;
    private int mOref;
    /**
     * Starts at 0, so the constructor's OR leaves it at exactly 0xff01; only clearReadState and
     * setStateReadDirty change it afterwards.
     */
    private int mState;

    /**
     * Should not be used by user.
     * To create new object use
     * {@link ReadOnlyDatabase#create create}
     * and to open existing one use
     * {@link ReadOnlyDatabase#open open}
     */
    public ReadOnlyCacheObject(ReadOnlyDatabase db, String typeName, int oref, ZObjValReader zobjval) {
        mDB = db;
        mClassName = typeName;
        mOref = oref;
        mZobjVal = zobjval;
        mState |= 0xff01; // read but dirty
    }

    public final Object getZRef() {
        return new Integer(mOref);
    }

    public final int getOref() {
        return mOref;
    }

    public Dataholder getProperty(int index, int subIndex, int propType, String name) throws CacheException {
        // The numeric index and subIndex are ignored; the field is found again by name, and
        // propType 1 asks for an object value.
        return getProperty(name, (propType == 1));
    }

    public void setProperty(int index, int subIndex, int modifier, int propType, String name, Dataholder value) throws CacheException {
        setProperty(name, value);
    }

    public Dataholder getProperty(String name, boolean isObj) throws CacheException {

        CacheClass myClass = getCacheClass();
        CacheField f = myClass.getField(name);
        // An unknown property name yields null rather than an exception, whereas a known field
        // with no stored value yields a holder wrapping null.
        if (f == null) {
            return null;
        }

        int index = f.getII();
        Dataholder dhResult = mZobjVal.getProperty(index);
        if (dhResult == null) {
            dhResult = Dataholder.create(null);
        }

        // Unless the holder already has type 1026, an object request resolves the raw value
        // through the database and writes the result back into the reader at the same field index.
        if (isObj && dhResult.getType() != 1026) {
            dhResult = getCacheObject(dhResult);
            setCachedObject(index, dhResult);
        }
        return dhResult;
    }

    public SysDatabase getDatabase() {
        return mDB;
    }

    private Dataholder getCacheObject(Dataholder dhResult) throws CacheException {
        ReadOnlyDatabase db = (ReadOnlyDatabase)getDatabase();
        return db.getCacheObject(dhResult);
    }


    private void setCachedObject(int index, Dataholder value) throws CacheException {
        mZobjVal.setCachedObject(index, value);
    }

    public Oid getOid() throws CacheException  {
        Oid oid = null;
        if(mZobjVal != null) {
            oid = mZobjVal.getOid();
        }
        return oid;
    }


    public void setProperty(String name, Dataholder value) throws CacheException {
        throw new CacheException("Set is not supported in Read-Only mode");
    }

    public int save(boolean flag) throws CacheException {
        throw new CacheException("Save is not supported in Read-Only mode");
    }

    public int saveRequiredFields() throws CacheException {
        throw new UnsupportedOperationException("Method saveRequiredFields() is not implemented in class com.selberix.cache.jbind.ReadOnlyCacheObject");
    }

    public Object getSerialState(Object list) throws CacheException {
        // The class is looked up by name in the light database and a new instance is made there;
        // if that instance is not a SerialObject, the cast failure is printed and null is
        // returned.
        LightDatabase db = (LightDatabase)mDB.getLightDatabase();
        CacheClass cls = db.getCacheClass(this.getCacheClass().getName());
        SerialObject lightObj = null;
        Object instance = cls.newInstance("");
        try {
            lightObj = (SerialObject) instance;
        } catch (ClassCastException x) {
            x.printStackTrace();
        }
        if (lightObj == null) return null;
        CacheField[] fields = cls.getFields();

        for(int i=0; i< fields.length; i++) {
            CacheField fld = fields[i];
            boolean isLiteral = fld.isLiteral();
            // Literal fields are read as literals and converted to the field's Java type,
            // collections as their Java collection. All other fields are read as objects and
            // unwrapped with getCacheObject.
            Dataholder dh = getProperty(fld.getName(), (isLiteral ? false : true));
            Object value;
            if(isLiteral) {
                value = dh.getObject(fld.getJavaTypeName());
            } else {
                value = fld.isCollection() ? dh.getCollection() : dh.getCacheObject();
            }
            // A null stays unset in the new instance, which serializes it as a null item.
            if (value != null)
                fld.set(lightObj, value);
        }
        // Once every field is copied, the serial form is produced by the new instance's proxy
        // using the list passed in.
        return lightObj.getProxy().getSerialState(list);
    }

    public void delete() throws CacheException {
        throw new CacheException("Delete is not supported in Read-Only mode");
    }

    public boolean isClosed() {
        // forceClose is empty, so nothing ever marks this object closed and this always reports
        // false.
        return false;
    }

    public CacheObject getMe() {
        return this;
    }

    public void setCacheClass(CacheClass cacheClass) throws CacheException {

    }

    public String getTypeName() {
        return mClassName;
    }

    /**
     * Create new jave object based on the CacheObject.
     */
    public Object newJavaInstance() throws CacheException {
        return newJavaInstance(false);
    }

    /**
     * Create new jave object based on the CacheObject.
     */
    public Object newJavaInstance(boolean dynamic) throws CacheException {
        // get the class and create instance
        CacheClass cl = getCacheClass();
        return cl.newInstance(this, dynamic);
    }

    public CacheClass getCacheClass() throws CacheException {
        return mDB.getCacheClass(mClassName);
    }

    public Id getId() throws CacheException {
        return getOid().getId();
    }

    public void forceClose() throws CacheException {

    }

    public void increaseReferenceCount() throws CacheException {

    }

    public void decreaseReferenceCount() throws CacheException {

    }

    /**
     * Instance methods are not run here: both overloads return null instead of throwing, unlike
     * runMethodLow in ReadOnlyCacheMethod.
     */
    public Dataholder runInstanceMethod(String name, Dataholder[] args, int retType) throws CacheException {
        return null;
    }
    public Dataholder[] runInstanceMethod(String name, int[] refs, Dataholder[] args, int retType) throws CacheException {
        return null;
    }

    public void setUserData(Object object) {

    }

    public Object getUserData() {
        return null;
    }

    public void increaseCount() throws CacheException {

    }

    public void decreaseCount() throws CacheException {

    }

    public void assertNotClosed(boolean yesno) throws CacheException {
        throw new UnsupportedOperationException("Method assertNotClosed() is not implemented in class com.selberix.cache.jbind.ReadOnlyCacheObject");
    }


    public String toOrefString() throws CacheException {
        // Uses the name from the resolved class metadata, so it needs a database lookup and can
        // throw, unlike toString, which uses the stored type name.
        return String.valueOf(getOref()) + '@' + getCacheClass().getName();
    }

    public int getState() {
        return mState;
    }

    public void clearReadState() {
        // 65280 is 0xff00: this keeps the upper bits that setStateReadDirty sets and clears the
        // low bits, including 0x01.
        mState = 65280;
    }


    public void setStateReadDirty() {
        mState |= 0xff01; // read but dirty
    }

    public Object getPojo() {
        return null;
    }

    public void setPojo(Object pojo) {

    }

    public String toString() {
        return mOref + "@" + mClassName;
    }


}
