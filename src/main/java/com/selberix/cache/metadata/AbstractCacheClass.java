/*
 * Base for class metadata objects that adds Java-side behaviour: binding a Java class, opening,
 * creating and deleting objects, and building candidate keys. Java-binding, open, verify and
 * new-instance calls all go through one JavaClassController, which is made on first use and then
 * reused, so they share its state. Deletes go straight to the database by class name instead. Key
 * builders read key metadata from the class or its SQL table and throw when none exists. Static
 * helpers map collection class names to Java collection class names.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.CacheObject;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.classes.Compiler.LG.JavaColumnDef;
import com.selberix.classes.Compiler.LG.MetaQueryDef;
import com.selberix.classes.Persistent;
import com.selberix.classes.SerialObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheQueryDefinition;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.SQLColumn;

public abstract class AbstractCacheClass extends CacheClassMetadataImpl
        implements CacheClass {
    /**
     * Shared by every instance; filled by checkPersistentClass on first use and then reused.
     */
    protected static CacheClass SERIAL_CLASS = null;
    protected static CacheClass PERSISTENT_CLASS = null;

    /**
     * Null until getController first runs.
     */
    private JavaClassController mController = null;


    public AbstractCacheClass(Database db, String typeName, boolean checkIsUpToDate,
                              boolean byTableName) throws CacheException {
        super((SysDatabase) db, typeName, checkIsUpToDate, byTableName);
    }

    public AbstractCacheClass(JavaClassDef javaClassDef) throws CacheException {
        super(javaClassDef);
    }

    public AbstractCacheClass(CacheClassMetadataImpl cclass) throws CacheException {
        super(cclass);
    }

    // Lazily creates the controller.
    private JavaClassController getController() {
        // Created against this object's database; later calls reuse the same controller, so any
        // Java class it records stays bound to this class.
        if (mController == null) {
            mController = new JavaClassController(getDatabase(), this);
        }
        return mController;
    }

    protected CacheQueryDefinition createQueryDef(MetaQueryDef jmd) throws CacheException {
        return new JDBCCacheQuery(this, jmd);
    }

    protected SQLColumn createColumn(JavaColumnDef jcd) throws CacheException {
        return new JDBCColumn(getSQLTableMetadata(), this, jcd);
    }

    /**
     * Each lookup runs only while its static field is still null, so the first database passed in
     * supplies both entries; a lookup that yields null is retried on the next call.
     */
    protected static void checkPersistentClass(Database db) throws CacheException {
        if (PERSISTENT_CLASS == null) {
            PERSISTENT_CLASS = db.getCacheClass(Persistent.getCacheClassName());
        }
        if (SERIAL_CLASS == null) {
            SERIAL_CLASS = db.getCacheClass(SerialObject.getCacheClassName());
        }
    }

    public Class getJavaClass() throws CacheException {
        return getController().getJavaClass();
    }

    public Class getJavaClass(boolean dynamic) throws CacheException {
        return getController().getJavaClass(dynamic);
    }

    public void setJavaClass(String javaName, boolean dynamic)
            throws CacheException {
        getController().setJavaClass(javaName, dynamic);
    }

    public boolean isJavaClassSet() {
        return getController().isJavaClassSet();
    }

    public Object openObject(Id id) throws CacheException {
        return getController().openObject(id);
    }

    public Object openObject(Oid oid) throws CacheException {
        return getController().openObject(oid);
    }

    public void deleteObject(Id id) throws CacheException {
        // Deletion by Id bypasses the controller and addresses the object by this class's name.
        getDatabase().deleteObject(getName(), id);
    }

    public CandidateKey createKey(String keyName) throws CacheException {
        // Looks the key up by name; an unknown name gives an exception rather than a null key.
        CandidateKeyInfo pkMeta = getKeyInfo(keyName);
        if (pkMeta == null) {
            throw new CacheException("Key" + keyName +
                    " is not defined for class " + getName(), 315);
        }
        return new CandidateKey(pkMeta);
    }

    public CandidateKey createKey(String keyName, String value) throws CacheException {
        CandidateKeyInfo pkMeta = getKeyInfo(keyName);
        if (pkMeta == null) {
            throw new CacheException("Key" + keyName +
                    " is not defined for class " + getName(), 315);
        }
        // Same lookup and failure as the one-argument form, but the key is built carrying the
        // given value.
        return new CandidateKey(pkMeta, value);
    }

    public CandidateKey createBestCandidateKey() throws CacheException {
        // Uses whatever getBestCandidateKey chooses; the error covers classes with neither a
        // primary nor a unique key.
        CandidateKeyInfo pkMeta = getBestCandidateKey();
        if (pkMeta == null) {
            throw new CacheException("Class " + getName() + " has no primary or unique key",
                    319);
        }
        return new CandidateKey(pkMeta);
    }

    public CandidateKey createPrimaryKey(String value) throws CacheException {
        // The primary key comes from the SQL table metadata, which loads its indices on first
        // request.
        CandidateKeyInfo pkMeta = getSQLTableMetadata().getPrimaryKey();
        if (pkMeta == null) {
            throw new CacheException("Class " + getName() + " has no primary key",
                    319);
        }
        return new CandidateKey(pkMeta, value);
    }

    public CandidateKey createPrimaryKey() throws CacheException {
        CandidateKeyInfo pkMeta = getSQLTableMetadata().getPrimaryKey();
        if (pkMeta == null) {
            throw new CacheException("Class " + getName() + " has no primary key",
                    319);
        }
        return new CandidateKey(pkMeta);
    }


    public Object openByKey(CandidateKey key) throws CacheException {
        return getController().openByKey(key);
    }

    public Object openByPrimaryKey(String key) throws CacheException {
        // Builds the primary key from the string first, so a class without a primary key fails
        // before the controller tries to open anything.
        return openByKey(createPrimaryKey(key));
    }

    public boolean deleteObjectByKey(CandidateKey key) throws CacheException {
        return getDatabase().deleteObject(getName(), key);
    }

    public boolean deleteObjectByPrimaryKey(String key) throws CacheException {
        // The key is built before the delete, so a class without a primary key fails here before
        // the database is asked to delete.
        CandidateKey pk = createPrimaryKey(key);
        if (pk == null) {
            throw new CacheException("No primary key is defined in class: " + getName());
        }
        return deleteObjectByKey(pk);
    }

    public Object newInstance(String arg) throws CacheException {
        return getController().newInstance(arg);
    }

    public Object newInstance(CacheObject cobj) throws CacheException {
        return getController().newInstance(cobj);
    }
    public Object newInstance(CacheObject cobj, boolean dynamic) throws  CacheException {
        return getController().newInstance(cobj, dynamic);
    }

    public Object createClientObject() throws CacheException {
        // Need to set the Java class pointer in the serial class also.
        AbstractCacheClass serialClass = (AbstractCacheClass)getDatabase().getLightDatabase().getCacheClass(getName());
        serialClass.getJavaClass(true);
        CacheObject cobj = getDatabase().newClientObject(getName());
        // The new client object is wrapped in dynamic mode, matching the flag used on the serial
        // class above.
        return newInstance(cobj, true);
    }

    public boolean isVerified() {
        return getController().isVerified();
    }

    public void verifyClass() throws CacheException {
        getController().verifyClass();
    }

    // Returns the Java collection class name matching the given collection
    // class name, or null if it is not a collection class.
    public static String checkIfCollectionClassName(String name) {
        // Uses the cache form of the prefixes, e.g. "%Collection.ArrayOfObjX" gives
        // com.selberix.classes.ArrayOfObjects.
        return checkIfCollectionClassName("%Collection", ".", name);
    }

    /**
     * Same prefixes in Java package form, e.g. "com.selberix.classes.ListOfDT..." maps to
     * ListOfDataTypes.
     */
    public static String checkIfCollectionClassJavaName(String name) {
        return checkIfCollectionClassName("com.selberix.classes.", "", name);
    }

    /**
     * Tests prefixes in a fixed order and returns the first match; pName and dot are joined, so
     * the cache form checks "%Collection.ListOfDT" while the Java form checks
     * "com.selberix.classes.ListOfDT". The QueryHelper name is matched exactly in both forms and
     * maps to ListOfObjects. Anything else yields null.
     */
    private static String checkIfCollectionClassName(String pName, String dot, String name) {
        if (name.startsWith(pName + dot + "ListOfDT")) return "com.selberix.classes.ListOfDataTypes";
        if (name.startsWith(pName + dot + "ArrayOfDT")) return "com.selberix.classes.ArrayOfDataTypes";
        if (name.startsWith(pName + dot + "ListOfObj")) return "com.selberix.classes.ListOfObjects";
        if (name.startsWith(pName + dot + "ArrayOfObj")) return "com.selberix.classes.ArrayOfObjects";
        if (name.equals("%Compiler.LG.QueryHelper")) return "com.selberix.classes.ListOfObjects";
        return null;
    }
}
