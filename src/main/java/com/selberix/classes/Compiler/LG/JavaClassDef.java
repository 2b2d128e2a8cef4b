/*
 * Client-side proxy for a server object of the class named in CACHE_CLASS_NAME; it caches no
 * property values itself, so every getter and setter is a round trip through the inherited
 * mInternal handle. Each property is addressed by a triple of static slot indices plus its name
 * string. Static factories create, open, deserialize or delete server instances by casting the
 * Database to SysDatabase, and usually turn the returned CacheObject into a Java object with
 * newJavaInstance. Static check methods let callers compare each slot triple with the server's
 * class before relying on it. The remaining methods forward to server class or instance methods by
 * name, packing arguments into a Dataholder array and unpacking one result.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.Dataholder;
import com.selberix.classes.RegisteredObject;
import com.selberix.classes.SerialObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheClass;

import java.util.List;

/**
 * Property state lives on the server behind the inherited mInternal handle, not in Java fields.
 * Implementing Serializable lets the wrapper itself go through Java serialization. That is
 * separate from the server-side serial state handled by open(db, serialState) and the serialState
 * property.
 */
public class JavaClassDef extends com.selberix.classes.SerialObject implements java.io.Serializable {
    
    /**
     * Fixes the Java serialization stream identity. Changing it makes streams written with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1557L;
    
    /**
     * Every static factory, delete, validity check and class-method call sends this exact string
     * as the server class name. Editing it redirects all of them to a different server class at
     * once. The field is not final, so each call reads whatever value it holds at that moment.
     */
    private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaClassDef";
    
    /// Wraps an existing server object
    public JavaClassDef(com.selberix.cache.CacheObject ref) throws com.selberix.objects.CacheException {
        // Takes an already existing CacheObject and creates nothing on the server.
        // createClientObject relies on this constructor to wrap the object it has just obtained.
        super(ref);
    }
    
    /// Creates a new server object from an init string
    public JavaClassDef(com.selberix.objects.Database db, String initstr) throws com.selberix.objects.CacheException {
        // The cast to SysDatabase throws ClassCastException for any other Database implementation;
        // the same holds for every static method below that casts db. The init string is passed
        // through untouched, so its format is whatever newCacheObject expects.
        super(((com.selberix.cache.SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
    }
    
    /**
     * Uses newClientObject rather than newCacheObject. It wraps the result directly with the
     * CacheObject constructor instead of calling newJavaInstance, so the returned object is always
     * exactly a JavaClassDef, even though the declared type is RegisteredObject.
     */
    public static RegisteredObject createClientObject(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        // The cast to SysDatabase throws ClassCastException before any server call if db is
        // another Database type.
        com.selberix.cache.CacheObject cobj = ((com.selberix.cache.SysDatabase) db).newClientObject(CACHE_CLASS_NAME);
        return new JavaClassDef(cobj);
    }
    
    /**
     * Rebuilds a server object from a byte array by sending it together with the class name. The
     * Java type comes from newJavaInstance, so the cast to SerialObject throws ClassCastException
     * if that call yields anything else.
     */
    public static SerialObject open(com.selberix.objects.Database db, byte[] serialState) throws com.selberix.objects.CacheException {
        com.selberix.cache.CacheObject cobj = ((com.selberix.cache.SysDatabase) db).deserializeObject(CACHE_CLASS_NAME, serialState);
        // Callers that need JavaClassDef members must cast the SerialObject result again.
        return (SerialObject) cobj.newJavaInstance();
    }
    
    /// The new constructor for JavaClassDef
    public JavaClassDef(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        // Same as the init-string constructor but sends no init string, so the new server object
        // starts with whatever defaults newCacheObject applies.
        super(((com.selberix.cache.SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
    }
    
    /**
     * Underscore-prefixed alias that only delegates to open with the same arguments. The other
     * _open and _deleteId methods below follow the same pattern.
     */
    public static RegisteredObject _open(com.selberix.objects.Database db, com.selberix.objects.Oid oid) throws com.selberix.objects.CacheException {
        return open(db, oid);
    }
    
    /**
     * Only the raw Oid payload from getData() travels with the class name. This overload leaves
     * concurrency to openCacheObject's default; the three-argument overload below passes it
     * explicitly.
     */
    public static RegisteredObject open(com.selberix.objects.Database db, com.selberix.objects.Oid oid) throws com.selberix.objects.CacheException {
        com.selberix.cache.CacheObject cobj = ((com.selberix.cache.SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
        // The declared type is RegisteredObject, so callers must cast to JavaClassDef themselves.
        // newJavaInstance decides the actual runtime type.
        return (RegisteredObject) cobj.newJavaInstance();
    }
    
    public static RegisteredObject _open(com.selberix.objects.Database db, com.selberix.objects.Oid oid, int concurrency) throws com.selberix.objects.CacheException {
        // Alias of the concurrency overload of open; the int is forwarded unchanged.
        return open(db, oid, concurrency);
    }
    
    /**
     * The concurrency value goes to openCacheObject as given; no range check happens on this side.
     */
    public static RegisteredObject open(com.selberix.objects.Database db, com.selberix.objects.Oid oid, int concurrency) throws com.selberix.objects.CacheException {
        com.selberix.cache.CacheObject cobj = ((com.selberix.cache.SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
        return (RegisteredObject) cobj.newJavaInstance();
    }
    
    /**
     * Deletes directly through SysDatabase.deleteObject with an Id object. sys_Delete and
     * sys_DeleteId instead run the server's %Delete or %DeleteId class methods and check the
     * returned status. Nothing is returned to the caller here.
     */
    public static void delete(com.selberix.objects.Database db, com.selberix.objects.Id id) throws com.selberix.objects.CacheException {
        ((com.selberix.cache.SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id);
    }
    
    /**
     * Same as the two-argument delete, with the concurrency value forwarded unchanged.
     */
    public static void delete(com.selberix.objects.Database db, com.selberix.objects.Id id, int concurrency) throws com.selberix.objects.CacheException {
        ((com.selberix.cache.SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
    }
    
    public static void _deleteId(com.selberix.objects.Database db, com.selberix.objects.Id id) throws com.selberix.objects.CacheException {
        // Pure delegation, so _deleteId and delete always behave identically.
        delete(db, id);
    }
    
    public static void _deleteId(com.selberix.objects.Database db, com.selberix.objects.Id id, int concurrency) throws com.selberix.objects.CacheException {
        // Pure delegation to the concurrency overload of delete.
        delete(db, id, concurrency);
    }
    
    /**
     * Returns the same string that every static call in this class sends to the server.
     */
    public static String getCacheClassName() {
        return CACHE_CLASS_NAME;
    }
    
    @Override
    public CacheClass getCacheClass() throws com.selberix.objects.CacheException {
        // Asks the wrapped object for its class rather than looking one up by CACHE_CLASS_NAME, so
        // the answer reflects the object actually held by mInternal.
        return mInternal.getCacheClass();
    }
    
    public static void checkAllFieldsValid(com.selberix.objects.Database db) throws CacheException {
        // Passes both the server class name and this Java class literal to the inherited overload,
        // which does the actual comparison. A subclass calling this static method still checks
        // JavaClassDef.
        checkAllFieldsValid(db, CACHE_CLASS_NAME, JavaClassDef.class);
    }
    
    public static void checkAllMethods(com.selberix.objects.Database db) throws CacheException {
        // Same pairing as checkAllFieldsValid, but for methods. A method added here without a
        // server counterpart is what such a check would be run against.
        checkAllMethods(db, CACHE_CLASS_NAME, JavaClassDef.class);
    }
    
    /**
     * First index of the slot triple for ClientClassDef. Reads use ii and jj; writes pass kk as
     * well. For object and collection properties in this class kk is one less than ii (here 2 and
     * 1), while every literal property has ii equal to kk. jj is 0 for every property.
     */
    private static int ii_ClientClassDef = 2;
    
    private static int jj_ClientClassDef = 0;
    
    /**
     * Used only by the setter and the validity check, never by the getter. A wrong value here
     * would break writes while reads kept working.
     */
    private static int kk_ClientClassDef = 1;
    
    public static void checkClientClassDefValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        // Sends the class name, the property name and all three indices so they can be checked
        // together. Each check method below follows this pattern with its own property's triple,
        // so editing any index without re-running its check can go unnoticed.
        checkZobjValid(db, CACHE_CLASS_NAME, "ClientClassDef", ii_ClientClassDef, jj_ClientClassDef, kk_ClientClassDef);
    }
    
    /// The MetaClassDef of the class
    public MetaClassDef getClientClassDef() throws com.selberix.objects.CacheException {
        // The third argument 1 marks an object-valued read. Every object and collection getter in
        // this class passes 1, and every literal getter passes 0. For this property the call
        // expands to getProperty(2, 0, 1, "ClientClassDef").
        Dataholder dh = mInternal.getProperty(ii_ClientClassDef, jj_ClientClassDef, 1, "ClientClassDef");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        // When no object is referenced the getter returns null rather than throwing, so callers
        // must null-check before use.
        if (cobj == null) {
            return null;
        }
        // Throws ClassCastException if newJavaInstance yields a type other than MetaClassDef for
        // the referenced object.
        return (MetaClassDef) cobj.newJavaInstance();
    }
    
    public void setClientClassDef(MetaClassDef value) throws com.selberix.objects.CacheException {
        // The value is wrapped as-is. What a null argument becomes is left to the Dataholder
        // constructor.
        Dataholder dh = new Dataholder(value);
        // The 1 in the fourth position matches the getter's object flag. For this property the
        // call expands to setProperty(2, 0, 1, 1, "ClientClassDef", dh).
        mInternal.setProperty(ii_ClientClassDef, jj_ClientClassDef, kk_ClientClassDef, 1, "ClientClassDef", dh);
    }
    
    /**
     * Literal slot: ii and kk are both 3, so reads and writes address the same index.
     */
    private static int ii_EagerFetchRequired = 3;
    
    private static int jj_EagerFetchRequired = 0;
    
    private static int kk_EagerFetchRequired = 3;
    
    /**
     * Checks the triple 3, 0, 3 against the server's definition of EagerFetchRequired.
     */
    public static void checkEagerFetchRequiredValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "EagerFetchRequired", ii_EagerFetchRequired, jj_EagerFetchRequired, kk_EagerFetchRequired);
    }
    
    public boolean getEagerFetchRequired() throws com.selberix.objects.CacheException {
        // Flag 0 marks a literal read. getBooleanValue converts whatever the server holds into a
        // Java boolean, so there is no null state for this property on the Java side.
        Dataholder dh = mInternal.getProperty(ii_EagerFetchRequired, jj_EagerFetchRequired, 0, "EagerFetchRequired");
        return dh.getBooleanValue();
    }
    
    public void setEagerFetchRequired(boolean value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        // The literal flag 0 sits in the fourth position, after kk, mirroring the getter's flag.
        mInternal.setProperty(ii_EagerFetchRequired, jj_EagerFetchRequired, kk_EagerFetchRequired, 0, "EagerFetchRequired", dh);
    }
    
    /**
     * Literal slot: 4, 0, 4.
     */
    private static int ii_IdPlaceholder = 4;
    
    private static int jj_IdPlaceholder = 0;
    
    private static int kk_IdPlaceholder = 4;
    
    public static void checkIdPlaceholderValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "IdPlaceholder", ii_IdPlaceholder, jj_IdPlaceholder, kk_IdPlaceholder);
    }
    
    public String getIdPlaceholder() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_IdPlaceholder, jj_IdPlaceholder, 0, "IdPlaceholder");
        // getString returns the server value as a Java String. An unset value comes back however
        // Dataholder renders it.
        return dh.getString();
    }
    
    public void setIdPlaceholder(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_IdPlaceholder, jj_IdPlaceholder, kk_IdPlaceholder, 0, "IdPlaceholder", dh);
    }
    
    /**
     * Literal slot: 5, 0, 5.
     */
    private static int ii_JavaImplements = 5;
    
    private static int jj_JavaImplements = 0;
    
    private static int kk_JavaImplements = 5;
    
    public static void checkJavaImplementsValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "JavaImplements", ii_JavaImplements, jj_JavaImplements, kk_JavaImplements);
    }
    
    public String getJavaImplements() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_JavaImplements, jj_JavaImplements, 0, "JavaImplements");
        // Returned as a single string; any structure inside it is not parsed here.
        return dh.getString();
    }
    
    public void setJavaImplements(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_JavaImplements, jj_JavaImplements, kk_JavaImplements, 0, "JavaImplements", dh);
    }
    
    /**
     * Object slot: ii is 7 and kk is 6, the same off-by-one pairing as ClientClassDef. Slot 6 is
     * the write index here, not the read index.
     */
    private static int ii_TableDef = 7;
    
    private static int jj_TableDef = 0;
    
    private static int kk_TableDef = 6;
    
    public static void checkTableDefValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "TableDef", ii_TableDef, jj_TableDef, kk_TableDef);
    }
    
    /// The JavaTableDef describing the corresponding table
    public JavaTableDef getTableDef() throws com.selberix.objects.CacheException {
        // Expands to getProperty(7, 0, 1, "TableDef"); the object flag 1 makes the result a
        // CacheObject reference.
        Dataholder dh = mInternal.getProperty(ii_TableDef, jj_TableDef, 1, "TableDef");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        // No referenced table definition yields null, not an exception.
        if (cobj == null) {
            return null;
        }
        // Throws ClassCastException if newJavaInstance yields anything other than JavaTableDef.
        return (JavaTableDef) cobj.newJavaInstance();
    }
    
    public void setTableDef(JavaTableDef value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        // Writes through kk 6 with object flag 1. TableDefSetObject and TableDefSetObjectId below
        // set the same reference by Oid or id string instead of by Java object.
        mInternal.setProperty(ii_TableDef, jj_TableDef, kk_TableDef, 1, "TableDef", dh);
    }
    
    /**
     * Literal slot: 8, 0, 8.
     */
    private static int ii_VersionChecking = 8;
    
    private static int jj_VersionChecking = 0;
    
    private static int kk_VersionChecking = 8;
    
    public static void checkVersionCheckingValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "VersionChecking", ii_VersionChecking, jj_VersionChecking, kk_VersionChecking);
    }
    
    public boolean getVersionChecking() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_VersionChecking, jj_VersionChecking, 0, "VersionChecking");
        // Converted with getBooleanValue, like EagerFetchRequired.
        return dh.getBooleanValue();
    }
    
    public void setVersionChecking(boolean value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_VersionChecking, jj_VersionChecking, kk_VersionChecking, 0, "VersionChecking", dh);
    }
    
    /**
     * Literal slot: 9, 0, 9.
     */
    private static int ii_VersionProperty = 9;
    
    private static int jj_VersionProperty = 0;
    
    private static int kk_VersionProperty = 9;
    
    public static void checkVersionPropertyValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "VersionProperty", ii_VersionProperty, jj_VersionProperty, kk_VersionProperty);
    }
    
    /// Property used for version checking
    public String getVersionProperty() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_VersionProperty, jj_VersionProperty, 0, "VersionProperty");
        // Holds a property name as a string; nothing here ties its value to VersionChecking.
        return dh.getString();
    }
    
    public void setVersionProperty(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_VersionProperty, jj_VersionProperty, kk_VersionProperty, 0, "VersionProperty", dh);
    }
    
    /**
     * Collection slot: ii 11 and kk 10. kk is never used because this property has no setter, but
     * the validity check still sends it.
     */
    private static int ii_columns = 11;
    
    private static int jj_columns = 0;
    
    private static int kk_columns = 10;
    
    public static void checkcolumnsValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "columns", ii_columns, jj_columns, kk_columns);
    }
    
    /**
     * Returns a raw List built by newJavaInstance from the server collection object. No setter
     * exists for this property or for foreignKeys, indices, methods, properties or supers, so
     * those collections can only be reached by reading them and working on the returned object.
     */
    public List getcolumns() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_columns, jj_columns, 1, "columns");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        // Yields null, not an empty list, when the server holds no collection object.
        if (cobj == null) {
            return null;
        }
        // Unchecked raw cast: element types are not verified here. A ClassCastException appears
        // only if the instance is not a List at all.
        return (List) cobj.newJavaInstance();
    }
    
    /**
     * Collection slot: 13, 0, 12.
     */
    private static int ii_foreignKeys = 13;
    
    private static int jj_foreignKeys = 0;
    
    private static int kk_foreignKeys = 12;
    
    public static void checkforeignKeysValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "foreignKeys", ii_foreignKeys, jj_foreignKeys, kk_foreignKeys);
    }
    
    /**
     * Same read path as getcolumns: the object flag 1, a null when there is no collection, and a
     * raw List otherwise.
     */
    public List getforeignKeys() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_foreignKeys, jj_foreignKeys, 1, "foreignKeys");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null) {
            return null;
        }
        return (List) cobj.newJavaInstance();
    }
    
    /**
     * Collection slot: 15, 0, 14.
     */
    private static int ii_indices = 15;
    
    private static int jj_indices = 0;
    
    private static int kk_indices = 14;
    
    public static void checkindicesValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "indices", ii_indices, jj_indices, kk_indices);
    }
    
    /**
     * Same read path as getcolumns: null when absent, raw List otherwise.
     */
    public List getindices() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_indices, jj_indices, 1, "indices");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null) {
            return null;
        }
        return (List) cobj.newJavaInstance();
    }
    
    /**
     * Literal slot: 16, 0, 16.
     */
    private static int ii_isChild = 16;
    
    private static int jj_isChild = 0;
    
    private static int kk_isChild = 16;
    
    public static void checkisChildValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "isChild", ii_isChild, jj_isChild, kk_isChild);
    }
    
    public boolean getisChild() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_isChild, jj_isChild, 0, "isChild");
        // Boolean conversion as with the other flag properties.
        return dh.getBooleanValue();
    }
    
    public void setisChild(boolean value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_isChild, jj_isChild, kk_isChild, 0, "isChild", dh);
    }
    
    /**
     * Literal slot: 17, 0, 17.
     */
    private static int ii_javaClassName = 17;
    
    private static int jj_javaClassName = 0;
    
    private static int kk_javaClassName = 17;
    
    public static void checkjavaClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "javaClassName", ii_javaClassName, jj_javaClassName, kk_javaClassName);
    }
    
    /// Long name for java class associated with class
    public String getjavaClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_javaClassName, jj_javaClassName, 0, "javaClassName");
        // Holds the fully qualified form. shortJavaClassName stores the stripped form separately,
        // and neither setter keeps the two in step.
        return dh.getString();
    }
    
    public void setjavaClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_javaClassName, jj_javaClassName, kk_javaClassName, 0, "javaClassName", dh);
    }
    
    /**
     * Literal slot: 18, 0, 18.
     */
    private static int ii_javaIClassName = 18;
    
    private static int jj_javaIClassName = 0;
    
    private static int kk_javaIClassName = 18;
    
    public static void checkjavaIClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "javaIClassName", ii_javaIClassName, jj_javaIClassName, kk_javaIClassName);
    }
    
    /// Fully-qualified name for java interface associated with class instances
    public String getjavaIClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_javaIClassName, jj_javaIClassName, 0, "javaIClassName");
        return dh.getString();
    }
    
    public void setjavaIClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_javaIClassName, jj_javaIClassName, kk_javaIClassName, 0, "javaIClassName", dh);
    }
    
    /**
     * Literal slot: 19, 0, 19.
     */
    private static int ii_javaPClassName = 19;
    
    private static int jj_javaPClassName = 0;
    
    private static int kk_javaPClassName = 19;
    
    public static void checkjavaPClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "javaPClassName", ii_javaPClassName, jj_javaPClassName, kk_javaPClassName);
    }
    
    /// Fully-qualified name for java class associated with class property
    public String getjavaPClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_javaPClassName, jj_javaPClassName, 0, "javaPClassName");
        return dh.getString();
    }
    
    public void setjavaPClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_javaPClassName, jj_javaPClassName, kk_javaPClassName, 0, "javaPClassName", dh);
    }
    
    /**
     * Literal slot: 20, 0, 20.
     */
    private static int ii_javaPackage = 20;
    
    private static int jj_javaPackage = 0;
    
    private static int kk_javaPackage = 20;
    
    public static void checkjavaPackageValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "javaPackage", ii_javaPackage, jj_javaPackage, kk_javaPackage);
    }
    
    /// The java package name of the class
    public String getjavaPackage() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_javaPackage, jj_javaPackage, 0, "javaPackage");
        return dh.getString();
    }
    
    public void setjavaPackage(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_javaPackage, jj_javaPackage, kk_javaPackage, 0, "javaPackage", dh);
    }
    
    /**
     * Collection slot: ii 23 and kk 22, the same one-apart pairing as the other collections.
     */
    private static int ii_methods = 23;
    
    private static int jj_methods = 0;
    
    private static int kk_methods = 22;
    
    public static void checkmethodsValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "methods", ii_methods, jj_methods, kk_methods);
    }
    
    /**
     * Same read path as getcolumns: null when absent, raw List otherwise.
     */
    public List getmethods() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_methods, jj_methods, 1, "methods");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null) {
            return null;
        }
        return (List) cobj.newJavaInstance();
    }
    
    /**
     * Literal slot: 24, 0, 24.
     */
    private static int ii_name = 24;
    
    private static int jj_name = 0;
    
    private static int kk_name = 24;
    
    public static void checknameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "name", ii_name, jj_name, kk_name);
    }
    
    /// Classname
    public String getname() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_name, jj_name, 0, "name");
        return dh.getString();
    }
    
    public void setname(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_name, jj_name, kk_name, 0, "name", dh);
    }
    
    /**
     * Literal slot: 25, 0, 25.
     */
    private static int ii_parent = 25;
    
    private static int jj_parent = 0;
    
    private static int kk_parent = 25;
    
    public static void checkparentValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "parent", ii_parent, jj_parent, kk_parent);
    }
    
    /// Null, or name of parent class
    public String getparent() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_parent, jj_parent, 0, "parent");
        // Returned unchanged from getString. Whether a missing parent shows up as null or as some
        // other string depends on Dataholder.
        return dh.getString();
    }
    
    public void setparent(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_parent, jj_parent, kk_parent, 0, "parent", dh);
    }
    
    /**
     * Literal slot: 26, 0, 26. It is stored separately from parent, so setting one never updates
     * the other.
     */
    private static int ii_parentClass = 26;
    
    private static int jj_parentClass = 0;
    
    private static int kk_parentClass = 26;
    
    public static void checkparentClassValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "parentClass", ii_parentClass, jj_parentClass, kk_parentClass);
    }
    
    /// Class we actually derive from
    public String getparentClass() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_parentClass, jj_parentClass, 0, "parentClass");
        return dh.getString();
    }
    
    public void setparentClass(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_parentClass, jj_parentClass, kk_parentClass, 0, "parentClass", dh);
    }
    
    /**
     * Collection slot: ii 30 and kk 29.
     */
    private static int ii_properties = 30;
    
    private static int jj_properties = 0;
    
    private static int kk_properties = 29;
    
    public static void checkpropertiesValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "properties", ii_properties, jj_properties, kk_properties);
    }
    
    /**
     * Same read path as getcolumns: null when absent, raw List otherwise.
     */
    public List getproperties() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_properties, jj_properties, 1, "properties");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null) {
            return null;
        }
        return (List) cobj.newJavaInstance();
    }
    
    /**
     * Literal slot: 31, 0, 31.
     */
    private static int ii_rowIdColumn = 31;
    
    private static int jj_rowIdColumn = 0;
    
    private static int kk_rowIdColumn = 31;
    
    public static void checkrowIdColumnValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "rowIdColumn", ii_rowIdColumn, jj_rowIdColumn, kk_rowIdColumn);
    }
    
    /// Column # of rowId
    public int getrowIdColumn() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_rowIdColumn, jj_rowIdColumn, 0, "rowIdColumn");
        // Read with getIntValue, so the column number arrives as a primitive int with no null
        // state.
        return dh.getIntValue();
    }
    
    public void setrowIdColumn(int value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_rowIdColumn, jj_rowIdColumn, kk_rowIdColumn, 0, "rowIdColumn", dh);
    }
    
    /**
     * Literal slot: 32, 0, 32.
     */
    private static int ii_rowIdJDBCCode = 32;
    
    private static int jj_rowIdJDBCCode = 0;
    
    private static int kk_rowIdJDBCCode = 32;
    
    public static void checkrowIdJDBCCodeValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "rowIdJDBCCode", ii_rowIdJDBCCode, jj_rowIdJDBCCode, kk_rowIdJDBCCode);
    }
    
    public int getrowIdJDBCCode() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_rowIdJDBCCode, jj_rowIdJDBCCode, 0, "rowIdJDBCCode");
        // The code value is returned as stored; no mapping to java.sql.Types constants is applied
        // here.
        return dh.getIntValue();
    }
    
    public void setrowIdJDBCCode(int value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_rowIdJDBCCode, jj_rowIdJDBCCode, kk_rowIdJDBCCode, 0, "rowIdJDBCCode", dh);
    }
    
    /**
     * Literal slot: 33, 0, 33.
     */
    private static int ii_rowIdType = 33;
    
    private static int jj_rowIdType = 0;
    
    private static int kk_rowIdType = 33;
    
    public static void checkrowIdTypeValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "rowIdType", ii_rowIdType, jj_rowIdType, kk_rowIdType);
    }
    
    /// Type of rowId
    public String getrowIdType() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_rowIdType, jj_rowIdType, 0, "rowIdType");
        return dh.getString();
    }
    
    public void setrowIdType(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_rowIdType, jj_rowIdType, kk_rowIdType, 0, "rowIdType", dh);
    }
    
    /**
     * Literal slot: 34, 0, 34.
     */
    private static int ii_schemaName = 34;
    
    private static int jj_schemaName = 0;
    
    private static int kk_schemaName = 34;
    
    public static void checkschemaNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "schemaName", ii_schemaName, jj_schemaName, kk_schemaName);
    }
    
    /// SchemaName 
    public String getschemaName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_schemaName, jj_schemaName, 0, "schemaName");
        return dh.getString();
    }
    
    public void setschemaName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_schemaName, jj_schemaName, kk_schemaName, 0, "schemaName", dh);
    }
    
    /**
     * Literal slot: 35, 0, 35. Although the value is list-like, it is read with the literal flag 0
     * and getSList. It is not treated as an object reference like the List-typed collections.
     */
    private static int ii_serialState = 35;
    
    private static int jj_serialState = 0;
    
    private static int kk_serialState = 35;
    
    public static void checkserialStateValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "serialState", ii_serialState, jj_serialState, kk_serialState);
    }
    
    public SList getserialState() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_serialState, jj_serialState, 0, "serialState");
        // getSList converts the literal into an SList. This is separate from the byte array that
        // open(db, serialState) sends to deserializeObject.
        return dh.getSList();
    }
    
    public void setserialState(SList value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        // Written with literal flag 0 through kk 35, matching the getter.
        mInternal.setProperty(ii_serialState, jj_serialState, kk_serialState, 0, "serialState", dh);
    }
    
    /**
     * Literal slot: 36, 0, 36.
     */
    private static int ii_shortJavaClassName = 36;
    
    private static int jj_shortJavaClassName = 0;
    
    private static int kk_shortJavaClassName = 36;
    
    public static void checkshortJavaClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "shortJavaClassName", ii_shortJavaClassName, jj_shortJavaClassName, kk_shortJavaClassName);
    }
    
    /// javaClassName with any java packages stripped off
    public String getshortJavaClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_shortJavaClassName, jj_shortJavaClassName, 0, "shortJavaClassName");
        // Returned as stored. The stripping described above is not performed by this getter, so
        // the value can differ from javaClassName if only one was set.
        return dh.getString();
    }
    
    public void setshortJavaClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_shortJavaClassName, jj_shortJavaClassName, kk_shortJavaClassName, 0, "shortJavaClassName", dh);
    }
    
    /**
     * Literal slot: 37, 0, 37.
     */
    private static int ii_shortJavaIClassName = 37;
    
    private static int jj_shortJavaIClassName = 0;
    
    private static int kk_shortJavaIClassName = 37;
    
    public static void checkshortJavaIClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "shortJavaIClassName", ii_shortJavaIClassName, jj_shortJavaIClassName, kk_shortJavaIClassName);
    }
    
    /// javaIClassName with any java packages stripped off
    public String getshortJavaIClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_shortJavaIClassName, jj_shortJavaIClassName, 0, "shortJavaIClassName");
        return dh.getString();
    }
    
    public void setshortJavaIClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_shortJavaIClassName, jj_shortJavaIClassName, kk_shortJavaIClassName, 0, "shortJavaIClassName", dh);
    }
    
    /**
     * Literal slot: 38, 0, 38.
     */
    private static int ii_shortJavaPClassName = 38;
    
    private static int jj_shortJavaPClassName = 0;
    
    private static int kk_shortJavaPClassName = 38;
    
    public static void checkshortJavaPClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "shortJavaPClassName", ii_shortJavaPClassName, jj_shortJavaPClassName, kk_shortJavaPClassName);
    }
    
    /// javaPClassName with any java packages stripped off
    public String getshortJavaPClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_shortJavaPClassName, jj_shortJavaPClassName, 0, "shortJavaPClassName");
        return dh.getString();
    }
    
    public void setshortJavaPClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_shortJavaPClassName, jj_shortJavaPClassName, kk_shortJavaPClassName, 0, "shortJavaPClassName", dh);
    }
    
    /**
     * Collection slot: ii 40 and kk 39.
     */
    private static int ii_supers = 40;
    
    private static int jj_supers = 0;
    
    private static int kk_supers = 39;
    
    public static void checksupersValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "supers", ii_supers, jj_supers, kk_supers);
    }
    
    /**
     * Same read path as getcolumns: null when absent, raw List otherwise.
     */
    public List getsupers() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_supers, jj_supers, 1, "supers");
        com.selberix.cache.CacheObject cobj = dh.getCacheObject();
        if (cobj == null) {
            return null;
        }
        return (List) cobj.newJavaInstance();
    }
    
    /**
     * Literal slot: 41, 0, 41. The system name fields run through consecutive slots up to
     * systemShortJavaPClassName at 46.
     */
    private static int ii_systemJavaClassName = 41;
    
    private static int jj_systemJavaClassName = 0;
    
    private static int kk_systemJavaClassName = 41;
    
    public static void checksystemJavaClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "systemJavaClassName", ii_systemJavaClassName, jj_systemJavaClassName, kk_systemJavaClassName);
    }
    
    public String getsystemJavaClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_systemJavaClassName, jj_systemJavaClassName, 0, "systemJavaClassName");
        return dh.getString();
    }
    
    public void setsystemJavaClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_systemJavaClassName, jj_systemJavaClassName, kk_systemJavaClassName, 0, "systemJavaClassName", dh);
    }
    
    /**
     * Literal slot: 42, 0, 42.
     */
    private static int ii_systemJavaIClassName = 42;
    
    private static int jj_systemJavaIClassName = 0;
    
    private static int kk_systemJavaIClassName = 42;
    
    public static void checksystemJavaIClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "systemJavaIClassName", ii_systemJavaIClassName, jj_systemJavaIClassName, kk_systemJavaIClassName);
    }
    
    public String getsystemJavaIClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_systemJavaIClassName, jj_systemJavaIClassName, 0, "systemJavaIClassName");
        return dh.getString();
    }
    
    public void setsystemJavaIClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_systemJavaIClassName, jj_systemJavaIClassName, kk_systemJavaIClassName, 0, "systemJavaIClassName", dh);
    }
    
    /**
     * Literal slot: 43, 0, 43.
     */
    private static int ii_systemJavaPClassName = 43;
    
    private static int jj_systemJavaPClassName = 0;
    
    private static int kk_systemJavaPClassName = 43;
    
    public static void checksystemJavaPClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "systemJavaPClassName", ii_systemJavaPClassName, jj_systemJavaPClassName, kk_systemJavaPClassName);
    }
    
    public String getsystemJavaPClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_systemJavaPClassName, jj_systemJavaPClassName, 0, "systemJavaPClassName");
        return dh.getString();
    }
    
    public void setsystemJavaPClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_systemJavaPClassName, jj_systemJavaPClassName, kk_systemJavaPClassName, 0, "systemJavaPClassName", dh);
    }
    
    /**
     * Literal slot: 44, 0, 44.
     */
    private static int ii_systemShortJavaClassName = 44;
    
    private static int jj_systemShortJavaClassName = 0;
    
    private static int kk_systemShortJavaClassName = 44;
    
    public static void checksystemShortJavaClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "systemShortJavaClassName", ii_systemShortJavaClassName, jj_systemShortJavaClassName, kk_systemShortJavaClassName);
    }
    
    /// systemJavaClassName with any java packages stripped off
    public String getsystemShortJavaClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_systemShortJavaClassName, jj_systemShortJavaClassName, 0, "systemShortJavaClassName");
        // Returned as stored, with no stripping done on this side.
        return dh.getString();
    }
    
    public void setsystemShortJavaClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_systemShortJavaClassName, jj_systemShortJavaClassName, kk_systemShortJavaClassName, 0, "systemShortJavaClassName", dh);
    }
    
    /**
     * Literal slot: 45, 0, 45.
     */
    private static int ii_systemShortJavaIClassName = 45;
    
    private static int jj_systemShortJavaIClassName = 0;
    
    private static int kk_systemShortJavaIClassName = 45;
    
    public static void checksystemShortJavaIClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "systemShortJavaIClassName", ii_systemShortJavaIClassName, jj_systemShortJavaIClassName, kk_systemShortJavaIClassName);
    }
    
    /// systemJavaIClassName with any java packages stripped off
    public String getsystemShortJavaIClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_systemShortJavaIClassName, jj_systemShortJavaIClassName, 0, "systemShortJavaIClassName");
        return dh.getString();
    }
    
    public void setsystemShortJavaIClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_systemShortJavaIClassName, jj_systemShortJavaIClassName, kk_systemShortJavaIClassName, 0, "systemShortJavaIClassName", dh);
    }
    
    /**
     * Literal slot: 46, 0, 46.
     */
    private static int ii_systemShortJavaPClassName = 46;
    
    private static int jj_systemShortJavaPClassName = 0;
    
    private static int kk_systemShortJavaPClassName = 46;
    
    public static void checksystemShortJavaPClassNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "systemShortJavaPClassName", ii_systemShortJavaPClassName, jj_systemShortJavaPClassName, kk_systemShortJavaPClassName);
    }
    
    /// systemJavaPClassName with any java packages stripped off
    public String getsystemShortJavaPClassName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_systemShortJavaPClassName, jj_systemShortJavaPClassName, 0, "systemShortJavaPClassName");
        return dh.getString();
    }
    
    public void setsystemShortJavaPClassName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_systemShortJavaPClassName, jj_systemShortJavaPClassName, kk_systemShortJavaPClassName, 0, "systemShortJavaPClassName", dh);
    }
    
    /**
     * Literal slot: 47, 0, 47. It is independent of any name held by the object that getTableDef
     * returns.
     */
    private static int ii_tableName = 47;
    
    private static int jj_tableName = 0;
    
    private static int kk_tableName = 47;
    
    public static void checktableNameValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "tableName", ii_tableName, jj_tableName, kk_tableName);
    }
    
    /// tableName
    public String gettableName() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_tableName, jj_tableName, 0, "tableName");
        return dh.getString();
    }
    
    public void settableName(String value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_tableName, jj_tableName, kk_tableName, 0, "tableName", dh);
    }
    
    /**
     * Literal slot: 48, 0, 48.
     */
    private static int ii_typeId = 48;
    
    private static int jj_typeId = 0;
    
    private static int kk_typeId = 48;
    
    public static void checktypeIdValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "typeId", ii_typeId, jj_typeId, kk_typeId);
    }
    
    public int gettypeId() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_typeId, jj_typeId, 0, "typeId");
        // Primitive int read, so an unset value cannot be told apart from whatever getIntValue
        // maps it to.
        return dh.getIntValue();
    }
    
    public void settypeId(int value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_typeId, jj_typeId, kk_typeId, 0, "typeId", dh);
    }
    
    /**
     * Literal slot: 49, 0, 49, the highest index in this class.
     */
    private static int ii_xColumn = 49;
    
    private static int jj_xColumn = 0;
    
    private static int kk_xColumn = 49;
    
    public static void checkxColumnValid(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        checkZobjValid(db, CACHE_CLASS_NAME, "xColumn", ii_xColumn, jj_xColumn, kk_xColumn);
    }
    
    public int getxColumn() throws com.selberix.objects.CacheException {
        Dataholder dh = mInternal.getProperty(ii_xColumn, jj_xColumn, 0, "xColumn");
        // Primitive int read via getIntValue, like rowIdColumn.
        return dh.getIntValue();
    }
    
    public void setxColumn(int value) throws com.selberix.objects.CacheException {
        Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_xColumn, jj_xColumn, kk_xColumn, 0, "xColumn", dh);
    }
    
    /// Runs %ClassName on the server
    public static String sys_ClassName(com.selberix.objects.Database db, boolean fullname) throws com.selberix.objects.CacheException {
        
        // Arguments travel positionally, so this single-element array maps fullname to the first
        // parameter of the server method.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(fullname);
        
        // Class methods run by name against CACHE_CLASS_NAME. The final 0 is passed by every
        // static runClassMethod call in this class.
        Dataholder res = ((com.selberix.cache.SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
        return res.getString();
    }
    
    /// Runs %Delete on the server without arguments
    public static void sys_Delete(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        
        // An empty array is still sent, so the server's method runs with all its parameters
        // omitted.
        Dataholder[] args = new Dataholder[0];
        
        Dataholder res = ((com.selberix.cache.SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
        // The result is handed to parseStatus instead of being returned, so callers get no status
        // value from any sys_Delete or sys_DeleteId overload.
        db.parseStatus(res);
    }
    
    /// Delete an Oid of type JavaClassDef	
    public static void sys_Delete(com.selberix.objects.Database db, com.selberix.objects.Oid oid) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        // The whole Oid object is wrapped here, whereas open sends only oid.getData().
        args[0] = new Dataholder(oid);
        
        Dataholder res = ((com.selberix.cache.SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
        db.parseStatus(res);
    }
    
    /// Delete an Oid of type JavaClassDef
    public static void sys_Delete(com.selberix.objects.Database db, com.selberix.objects.Oid oid, int concurrency) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(oid);
        // Concurrency must stay in the second position, after the Oid, for the server to bind it
        // correctly.
        args[1] = new Dataholder(concurrency);
        
        Dataholder res = ((com.selberix.cache.SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
        db.parseStatus(res);
    }
    
    /// DeleteId JavaClassDef
    public static void sys_DeleteId(com.selberix.objects.Database db, String id) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        // Takes the id as a String, unlike delete and _deleteId, which take an Id object and skip
        // the server class method.
        args[0] = new Dataholder(id);
        
        Dataholder res = ((com.selberix.cache.SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
        db.parseStatus(res);
    }
    
    /// DeleteId JavaClassDef	
    public static void sys_DeleteId(com.selberix.objects.Database db, String id, int concurrency) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(id);
        // Same positional order as the Oid overload: the id first, then concurrency.
        args[1] = new Dataholder(concurrency);
        
        Dataholder res = ((com.selberix.cache.SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
        db.parseStatus(res);
    }
    
    /// Runs CleanUp on the server with the given flags
    public void CleanUp(GenFlags GenFlags) throws com.selberix.objects.CacheException {
        
        // The parameter shares its type's name, GenFlags. Inside the method that name refers to
        // the argument.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(GenFlags);
        
        // Instance methods whose result is discarded, namely CleanUp and both GetMetaDataSize
        // overloads, pass 3 as the last argument. Those whose result is read pass 0.
        mInternal.runInstanceMethod("CleanUp", args, 3);
    }
    
    /// Get the ClientClassDef reference as an Oid
    public com.selberix.objects.Oid ClientClassDefGetObject() throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[0];
        
        // Returns the referenced object's Oid without opening it. getClientClassDef, in contrast,
        // builds a Java instance of the referenced object.
        Dataholder res = mInternal.runInstanceMethod("ClientClassDefGetObject", args, 0);
        return res.getOid();
    }
    
    /// Get the ClientClassDef reference as an Oid, passing the force argument
    public com.selberix.objects.Oid ClientClassDefGetObject(int force) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        // The force value is forwarded as an int without validation. Its effect is decided by the
        // server method.
        args[0] = new Dataholder(force);
        
        Dataholder res = mInternal.runInstanceMethod("ClientClassDefGetObject", args, 0);
        return res.getOid();
    }
    
    /// Get the ClientClassDef object id as a string
    public String ClientClassDefGetObjectId() throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[0];
        
        // Returns the id as a string rather than an Oid, so it pairs with
        // ClientClassDefSetObjectId rather than ClientClassDefSetObject.
        Dataholder res = mInternal.runInstanceMethod("ClientClassDefGetObjectId", args, 0);
        return res.getString();
    }
    
    /// Get the ClientClassDef object id as a string, passing the force argument
    public String ClientClassDefGetObjectId(int force) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(force);
        
        // Same call as the no-argument form, with force added as the only positional argument.
        Dataholder res = mInternal.runInstanceMethod("ClientClassDefGetObjectId", args, 0);
        return res.getString();
    }
    
    /// Set the ClientClassDef reference using an Oid
    public void ClientClassDefSetObject(com.selberix.objects.Oid newvalue) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(newvalue);
        
        // Sets the reference on the server by Oid, through a separate route from
        // setClientClassDef, which writes through the kk slot.
        Dataholder res = mInternal.runInstanceMethod("ClientClassDefSetObject", args, 0);
        // Instance methods check status against getDatabase(), the database this object belongs
        // to. Static methods use the db argument instead.
        getDatabase().parseStatus(res);
    }
    
    /// Set the ClientClassDef reference using an object id string
    public void ClientClassDefSetObjectId(String newid) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(newid);
        
        Dataholder res = mInternal.runInstanceMethod("ClientClassDefSetObjectId", args, 0);
        // Same status handling as ClientClassDefSetObject, but the reference is given as an id
        // string.
        getDatabase().parseStatus(res);
    }
    
    /// Give rough indication of size of meta data objects associated with this 
    /// JavaClassDef.
    public void GetMetaDataSize() throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[0];
        
        // Nothing comes back to Java. Any size indication the server produces is not returned by
        // this wrapper.
        mInternal.runInstanceMethod("GetMetaDataSize", args, 3);
    }
    
    /// Give rough indication of size of meta data objects associated with this 
    /// JavaClassDef.
    public void GetMetaDataSize(boolean verbose) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(verbose);
        
        // verbose is forwarded as the only positional argument; the result is still discarded.
        mInternal.runInstanceMethod("GetMetaDataSize", args, 3);
    }
    
    /// Convert a string from logical to ODBC format
    public static String LogicalToOdbc(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[0];
        
        // With no argument sent, the result is whatever the server method returns when its input
        // is omitted.
        Dataholder res = ((com.selberix.cache.SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
        return res.getString();
    }
    
    /// Convert a string from logical to ODBC format
    public static String LogicalToOdbc(com.selberix.objects.Database db, String val) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(val);
        
        // val is sent unchanged and the converted form comes back through getString. OdbcToLogical
        // below runs the reverse conversion by the same route.
        Dataholder res = ((com.selberix.cache.SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
        return res.getString();
    }
    
    /// Convert a string from ODBC to logical format
    public static String OdbcToLogical(com.selberix.objects.Database db) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[0];
        
        Dataholder res = ((com.selberix.cache.SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
        // Same empty-argument pattern as the no-argument LogicalToOdbc.
        return res.getString();
    }
    
    /// Convert a string from ODBC to logical format
    public static String OdbcToLogical(com.selberix.objects.Database db, String val) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(val);
        
        // Returns the server's result for val unchanged through getString.
        Dataholder res = ((com.selberix.cache.SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
        return res.getString();
    }
    
    /// Get the TableDef reference as an Oid
    public com.selberix.objects.Oid TableDefGetObject() throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[0];
        
        // Counterpart of ClientClassDefGetObject for the TableDef reference: it returns an Oid and
        // does not open a JavaTableDef.
        Dataholder res = mInternal.runInstanceMethod("TableDefGetObject", args, 0);
        return res.getOid();
    }
    
    /// Get the TableDef reference as an Oid, passing the force argument
    public com.selberix.objects.Oid TableDefGetObject(int force) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(force);
        
        // force is forwarded unchanged, as in the ClientClassDef variant.
        Dataholder res = mInternal.runInstanceMethod("TableDefGetObject", args, 0);
        return res.getOid();
    }
    
    /// Get the TableDef object id as a string
    public String TableDefGetObjectId() throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[0];
        
        // Returns the TableDef id as a string, suitable for TableDefSetObjectId.
        Dataholder res = mInternal.runInstanceMethod("TableDefGetObjectId", args, 0);
        return res.getString();
    }
    
    /// Get the TableDef object id as a string, passing the force argument
    public String TableDefGetObjectId(int force) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(force);
        
        // Same call as the no-argument form, with force as the only argument.
        Dataholder res = mInternal.runInstanceMethod("TableDefGetObjectId", args, 0);
        return res.getString();
    }
    
    /// Set the TableDef reference using an Oid
    public void TableDefSetObject(com.selberix.objects.Oid newvalue) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(newvalue);
        
        // Sets the TableDef reference on the server by Oid, through a separate route from
        // setTableDef and the kk slot.
        Dataholder res = mInternal.runInstanceMethod("TableDefSetObject", args, 0);
        // The status goes to this object's own database through getDatabase().
        getDatabase().parseStatus(res);
    }
    
    /// Set the TableDef reference using an object id string
    public void TableDefSetObjectId(String newid) throws com.selberix.objects.CacheException {
        
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(newid);
        
        Dataholder res = mInternal.runInstanceMethod("TableDefSetObjectId", args, 0);
        // Same status handling as TableDefSetObject, but the reference is given as an id string.
        getDatabase().parseStatus(res);
    }
    
}
