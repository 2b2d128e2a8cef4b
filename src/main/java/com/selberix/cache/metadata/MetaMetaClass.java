/*
 * MetaMetaClass is a CacheClass for built-in metadata classes. It maps a server class name to a
 * Java implementation class and builds instances through that class's public one-argument
 * CacheObject constructor. It takes its field list from a metadata list that is downloaded once
 * per connection string and kept in a static map. verifyAll walks that whole list and fills the
 * fields of every metadata class it can map to Java, registering newly found ones with the
 * database. newInstance verifies before it constructs anything, and most other CacheClass
 * operations throw UnsupportedOperationException.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.CacheObject;
import com.selberix.cache.CodeStream;
import com.selberix.cache.CodeStreamColn;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.CPPStoredProc;
import com.selberix.classes.CacheGeneric;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Id;
import com.selberix.objects.Logger;
import com.selberix.objects.Oid;
import com.selberix.objects.StringHolder;
import com.selberix.objects.SysListHolder;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheClassInfo;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheForeignKeyInfo;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheMethod;
import com.selberix.objects.reflect.CacheQueryDefinition;
import com.selberix.objects.reflect.CacheSerialStorageMetadata;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * auxilary class to describe properties of metadata classes
 */
public class MetaMetaClass implements CacheClass, SysClasses {

    /**
     * Server-side class name; it picks the Java package and short name, and it is matched against
     * the class names in the downloaded metadata list.
     */
    private String mName;
    /**
     * Cached result of getJavaClassName; null until the first call.
     */
    private String mJavaName;
    /**
     * Loaded lazily by getJavaClass from the computed class name.
     */
    private Class mJavaClass = null;
    /**
     * Cached by getJavaConstructor after the first reflective lookup.
     */
    private Constructor mJavaConstructor = null;
    private SysDatabase mDB;
    /**
     * Null until verifyAll processes this class, then one MetaMetaField per property, in the order
     * the list gives them.
     */
    private CacheField[] mFields;
    /**
     * Set by verifyClass, or by verifyAll when the list contains an entry for this class,
     * including runs started by another instance.
     */
    private boolean mVerified;
    /**
     * Shared by all instances: connection string to downloaded metadata list. Gets and puts happen
     * under the MetaMetaClass class lock, while reading a list happens under that list's own lock.
     */
    private static final Map MD_MAP = new TreeMap();

    /**
     * Creates the instance with no fields and unverified; verifyClass or a verifyAll pass started
     * elsewhere fills it in later.
     */
    public MetaMetaClass(SysDatabase db, String name) {
        mName = name;
        mVerified = false;
        mDB = db;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the internal array itself, or null before this class has been verified.
     */
    public CacheField[] getFields() {
        return mFields;
    }

    /**
     * Delegates with dynamic set to true.
     */
    public Object newInstance(CacheObject cobj) throws CacheException {
        return newInstance(cobj, true);
    }

    /**
     * The constructor lookup runs first, so a missing Java class or constructor fails before any
     * metadata is downloaded. Verification then fills mFields before the object is built, with
     * cobj as its only constructor argument.
     */
    public Object newInstance(CacheObject cobj, boolean dynamic) throws CacheException {

        Constructor ctr = getJavaConstructor();
        try {
            // Locking on this keeps two threads from both calling verifyClass on this instance;
            // verifyAll takes its own class and list locks inside.
            synchronized (this) {
                if (!mVerified) {
                    verifyClass();
                }
            }
            ctr.setAccessible(true);
            Object[] pars = {cobj};
            Object o = ctr.newInstance(pars);
            return o;
        } catch (InvocationTargetException tx) {
            Throwable tex = tx.getTargetException();
            throw new CacheException(tex, "Exception during call to invoke of " + this);
        } catch (IllegalAccessException nmx) {
            throw new SystemError(nmx, "Exception during call to invoke of " + this);
        } catch (InstantiationException ix) {
            throw new SystemError(ix, "Exception during call to invoke of " + this);
        } catch (Error err) {
            System.err.println("!!! ERROR while invoking a constructor for class " + getJavaClass().getName());
            throw err;
        }

    }

    public Object createClientObject() throws CacheException {
        throw new UnsupportedOperationException("Method createClientObject() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    /**
     * Looks up the public constructor taking exactly one CacheObject and caches it. If the class
     * has none, the NoSuchMethodException is wrapped in a SystemError.
     */
    private Constructor getJavaConstructor() throws CacheException {
        if (mJavaConstructor == null) {
            Class jcls = getJavaClass();
            try {
                Class[] parTypes = {CacheObject.class};
                mJavaConstructor = jcls.getConstructor(parTypes);
            } catch (java.lang.NoSuchMethodException nmx) {
                throw new SystemError(nmx, "Exception during call to invoke of " + this);
            } catch (Error err) {
                System.err.println("!!! ERROR while looking for a constructor for class " + jcls.getName());
                throw err;
            }
        }
        return mJavaConstructor;
    }

    /**
     * Loads the class named by getJavaClassName once and caches it. verifyAll skips a list entry
     * whenever this call throws CacheException.
     */
    public Class getJavaClass() throws
            CacheException {
        if (mJavaClass == null) {
            try {
                mJavaClass = Class.forName(getJavaClassName());
            } catch (java.lang.ClassNotFoundException x) {
                throw new SystemError(x, "Unable to find Java class for Cache class " + getName());
            }
        }
        return mJavaClass;
    }

    /**
     * Caches the result. Collection classes map to their own handlers first; any other name
     * becomes the package from getJavaPackage plus the part after the last dot, e.g.
     * "%Dictionary.ClassDefinition" gives "com.selberix.classes.Dictionary.ClassDefinition".
     */
    public String getJavaClassName() throws
            CacheException {
        // decide if we have standard or our generic implementation for the class
        // (now all Collection classes have custom Java handlers)
        if (mJavaName != null) {
            return mJavaName;
        }
        // A non-null result from the collection check wins and is cached as is, skipping the
        // package rules entirely.
        mJavaName = AbstractCacheClass.checkIfCollectionClassName(mName);
        if (mJavaName != null) {
            return mJavaName;
        } // if
        // Only the segment after the last dot is kept. For example, "%Library.Persistent" has its
        // dot at index 8, so shortName is "Persistent" and, if it is not a collection name, the
        // result is "com.selberix.classes.Persistent". A name with no dot is used whole.
        int lastDot = mName.lastIndexOf('.');
        String shortName = (lastDot < 0) ? mName : mName.substring(lastDot + 1);
        // if we come this far this is our generated class
        mJavaName = getJavaPackage() + shortName;
        return mJavaName;
    }

    /**
     * Each returned prefix ends with a dot so getJavaClassName can append the short name directly.
     * The tests run in this order: the %Library and %Dictionary prefixes, the two exact stream
     * class names, %Compiler.LG, and %Collection. Because the prefix tests come first, a stream
     * class name beginning with %Library or %Dictionary would take the prefix branch.
     */
    public String getJavaPackage() throws CacheException {
        // decide what is the package name based on built-in classes
        if (mName.startsWith("%Library")) {
            return "com.selberix.classes.";
        } else if (mName.startsWith("%Dictionary")) {
            return "com.selberix.classes.Dictionary.";
        }
        if (mName.equals(CodeStreamColn.getCacheClassName())) {
            // Uses the handler's own Java package, so the lookup follows wherever that class is
            // declared.
            return CodeStreamColn.class.getPackage().getName() + ".";
        }

        if (mName.equals(CodeStream.getCacheClassName())) {
            return CodeStream.class.getPackage().getName() + ".";
        }
        if (mName.startsWith("%Compiler.LG")) {
            return "com.selberix.classes.Compiler.LG.";
        }
        if (mName.startsWith("%Collection")) {
            return "com.selberix.classes.";
        }
        // Any name outside the listed families ends here; getJavaClassName and getJavaClass let
        // this error propagate.
        throw new SystemError("Unknown package for a metadata class: " + mName);
    }

    public boolean isVerified() {
        return mVerified;
    }

    /**
     * Returns at once when already verified. Otherwise it runs one verifyAll pass and wraps SQL
     * and access failures in CacheException. mVerified becomes true even if the list had no entry
     * for this class; mFields then stays null and getField returns null.
     */
    public void verifyClass() throws CacheException {
        if (mVerified) {
            return;
        }
        try {
            verifyAll(mDB, this);
        } catch (java.sql.SQLException e) {
            throw new CacheException(e, "Can not verify metadata classes.");
        } catch (java.lang.IllegalAccessException e) {
            throw new CacheException(e, "Can not verify metadata classes. Insufficent access priviligies.");
        }
        mVerified = true;
    }

    /**
     * One pass over the shared list sets fields and the verified flag for every metadata class it
     * can map to Java, not only the initiator. A class that is already loaded as an
     * AbstractCacheClass is left untouched.
     */
    private static void verifyAll(SysDatabase db, MetaMetaClass initiator) throws CacheException, SQLException, IllegalAccessException {
        // Lists are kept per connection string, so connections with the same string share one
        // download.
        String key = db.getConnectionString();
        Object list = MD_MAP.get(key);
        Object newList = null;
        // The download runs outside any lock, so a slow server call does not block other threads.
        // Two threads may both download, and the second check under the class lock keeps only the
        // first list stored.
        if (list == null) {
            SysListHolder slh = new SysListHolder(null);
            CPPStoredProc.getLGMeta(db, slh, new StringHolder(null));
            // now get the list itself
            byte[] data = slh.value.getData();
            newList = SysListProxy.createSysList(data, db.getConnectionInfo());
        }
        // Re-reads the map under the class lock so that exactly one list per key is ever stored.
        synchronized (MetaMetaClass.class) {
            list = MD_MAP.get(key);
            if (list == null) {
                list = newList;
                MD_MAP.put(key, list);
            }
        }
            // list is already downloaded, just use it
        synchronized (list) {
            SysListProxy.rewind(list);
            // Each entry is a class name, a property count n, then n pairs of property name and
            // integer. Skipping an entry therefore skips n * 2 items; for n = 3 that is 6 reads.
            for (; !SysListProxy.atEnd(list);) {
                String mdclass = SysListProxy.getString(list);
                int nprops = SysListProxy.getInteger(list);
                MetaMetaClass cls;
                // The initiator is filled directly, without looking it up in the database's class
                // registry.
                if (initiator.getName().equals(mdclass)) {
                    cls = initiator;
                } else {
                    CacheClass mdclassLoaded = db.getCacheClassIfLoaded(mdclass);
                    // A class already loaded with full metadata keeps its own fields; only its
                    // property pairs are consumed.
                    if (mdclassLoaded instanceof AbstractCacheClass) {
                        if (Logger.debugOn()) {
                            Logger.out.println("Metadata for " + mdclass + " is instanceof " + mdclassLoaded.getClass().getName());
                        }
                        // we already got metadata for this class - skip over processing of the class
                        SysListProxy.skip(list, nprops * 2);
                        continue;
                    }
                    boolean loaded;
                    // check if we should load metadata about the class separately
                    try {
                        // A null result casts without error and leaves loaded false. Any non-null
                        // class other than MetaMetaClass turns into a SystemError.
                        cls = (MetaMetaClass)mdclassLoaded;
                        loaded = (cls != null);
                    } catch (ClassCastException x) {
                        throw new SystemError("Metadata for " + mdclass + " is instanceof " + mdclassLoaded.getClass().getName());
                    }
                    if (!loaded) {
                        // New entries get a fresh instance, but it is added to the database only
                        // after its Java class resolves.
                        cls = new MetaMetaClass(db, mdclass);
                    }
                    try {
                        cls.getJavaClass();
                    } catch (CacheException x) {
                        // no Java class for this metadata class - skip over its properties
                        SysListProxy.skip(list, nprops * 2);
                        continue;
                    }
                    if (!loaded) {
                        // Registering only after the Java class check keeps classes without a Java
                        // implementation out of the database's registry.
                        db.addClass(cls, null);

                    }
                }
                // The array is rebuilt on every pass, so a later pass replaces any fields built by
                // an earlier one.
                cls.mFields = new CacheField[nprops];
                for (int i = 0; i < nprops; i++) {
                    String pname = SysListProxy.getString(list);
                    int ii = SysListProxy.getInteger(list);
                    // Keeps the low 16 bits and sign-extends them. For example, 0x1FFFF becomes
                    // 0xFFFF and then -1, while 0x0005 stays 5; values from 0x8000 to 0xFFFF come
                    // out negative.
                    ii = (short) (ii & 0xffff);
                    cls.mFields[i] = new MetaMetaField(pname, ii);
                }
                // Runs only once all nprops fields for this class are in place.
                CacheGeneric.checkMetadataFields(cls);
                // Every class processed in the pass is marked verified, so their own newInstance
                // calls skip verifyClass.
                cls.mVerified = true;
            }
        }
    }

    /**
     * Linear, case-sensitive search by exact name. It returns null before verification or when
     * nothing matches, and a null name throws NullPointerException once any fields exist.
     */
    public CacheField getField(String name) throws CacheException {
        if (mFields == null) {
            return null;
        }
        for (int i = 0; i < mFields.length; i++) {
            if (name.equals(mFields[i].getName())) {
                return mFields[i];
            }
        }
        return null;
    }


    /**
     * Holds nothing to release; the shared metadata list stays in the static map.
     */
    public void close() {
    }

    /**
     * This and the CacheClass operations below all throw UnsupportedOperationException, except
     * isExternallyMapped. Through this class, objects can only be created from an existing
     * CacheObject via newInstance.
     */
    public Object newInstance(String arg) throws CacheException {
        throw new UnsupportedOperationException("Method newInstance() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public Object openObject(Id id) throws CacheException {
        throw new UnsupportedOperationException("Method openObject() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public Object openObject(Oid oid) throws CacheException {
        throw new UnsupportedOperationException("Method openObject() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public void deleteObject(Id id) throws CacheException {
        throw new UnsupportedOperationException("Method deleteObject() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CandidateKey createKey(String keyName) throws CacheException {
        throw new UnsupportedOperationException("Method createKey() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CandidateKey createKey(String keyName, String value) throws CacheException {
        throw new UnsupportedOperationException("Method createKey() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CandidateKey createBestCandidateKey() throws CacheException {
        throw new UnsupportedOperationException("Method createBestCandidateKey() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CandidateKey createPrimaryKey() throws CacheException {
        throw new UnsupportedOperationException("Method createPrimaryKey() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CandidateKey createPrimaryKey(String value) throws CacheException {
        throw new UnsupportedOperationException("Method createPrimaryKey() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public Object openByKey(CandidateKey key) throws CacheException {
        throw new UnsupportedOperationException("Method openByKey() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public Object openByPrimaryKey(String key) throws CacheException {
        throw new UnsupportedOperationException("Method openByKey() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean deleteObjectByKey(CandidateKey key) throws CacheException {
        throw new UnsupportedOperationException("Method deleteObjectByKey() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean deleteObjectByPrimaryKey(String key) throws CacheException {
        throw new UnsupportedOperationException("Method deleteObjectByPrimaryKey() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public int getClassTypeId() {
        throw new UnsupportedOperationException("Method getClassTypeId() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean hasDeleteIdMethod() {
        throw new UnsupportedOperationException("Method hasDeleteIdMethod() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean hasExistsIdMethod() {
        throw new UnsupportedOperationException("Method hasExistsIdMethod() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean hasOpenIdMethod() {
        throw new UnsupportedOperationException("Method hasOpenIdMethod() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean hasOpenMethod() {
        throw new UnsupportedOperationException("Method hasOpenMethod() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean isChild() {
        throw new UnsupportedOperationException("Method isChild() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public String getParentClassName() {
        throw new UnsupportedOperationException("Method getParentClassName() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheSerialStorageMetadata getSerialStateInfo() {
        throw new UnsupportedOperationException("Method getSerialStateInfo() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public String getSchemaName() {
        throw new UnsupportedOperationException("Method getSchemaName() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public int getRowIdJDBCCode() {
        throw new UnsupportedOperationException("Method getRowIdJDBCCode() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    /**
     * Answers false instead of throwing, so callers that test this flag can still work with
     * metadata classes.
     */
    public boolean isExternallyMapped() throws CacheException {
        return false;
    }

    public CacheField getParentField() throws CacheException {
        throw new UnsupportedOperationException("Method getParentField() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public String getFullSQLTableName() {
        throw new UnsupportedOperationException("Method getSQLTableName() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public String getSQLTableName() {
        throw new UnsupportedOperationException("Method getSQLTableName() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public String getIdPlaceholder() {
        throw new UnsupportedOperationException("Method getIdPlaceholder() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean eagerFetchRequiredForPOJO() throws CacheException {
        throw new UnsupportedOperationException("Method eagerFetchRequiredForPOJO() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public String getVersionPropertyName() throws CacheException {
        throw new UnsupportedOperationException("Method getVersionPropertyName() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheField[][] getFieldsByOrder() throws CacheException {
        throw new UnsupportedOperationException("Method getFieldsByOrder() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public String getPackageName() {
        throw new UnsupportedOperationException("Method getPackageName() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheMethod[] getMethods() throws CacheException {
        throw new UnsupportedOperationException("Method getMethods() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheQueryDefinition[] getQueries() throws CacheException {
        throw new UnsupportedOperationException("Method getQueries() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public Iterator getFieldNames() throws CacheException {
        throw new UnsupportedOperationException("Method getFieldNames() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public Iterator getMethodSignatures() throws CacheException {
        throw new UnsupportedOperationException("Method getMethodSignatures() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheMethod getMethod(String signature) throws CacheException {
        throw new UnsupportedOperationException("Method getMethod() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheMethod getMethod(String name, CacheClassInfo[] args) throws CacheException {
        throw new UnsupportedOperationException("Method getMethod() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheQueryDefinition getQuery(String queryName) throws CacheException {
        throw new UnsupportedOperationException("Method getQuery() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheClass getSuperclass() throws CacheException {
        throw new UnsupportedOperationException("Method getSuperclass() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheClass[] getCacheSuperclasses() throws CacheException {
        throw new UnsupportedOperationException("Method getCacheSuperclasses() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean isAssignableFrom(CacheClassInfo clazz) throws CacheException {
        throw new UnsupportedOperationException("Method isAssignableFrom() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public int getModifiers() {
        throw new UnsupportedOperationException("Method getModifiers() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean isPersistent() throws CacheException {
        throw new UnsupportedOperationException("Method isPersistent() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean isSerial() throws CacheException {
        throw new UnsupportedOperationException("Method isSerial() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean isDatatype() {
        throw new UnsupportedOperationException("Method isDatatype() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public boolean isAbstract() {
        throw new UnsupportedOperationException("Method isAbstract() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public TableMetadata getSQLTableMetadata() {
        throw new UnsupportedOperationException("Method getChildTableMetadata() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheField[] getDeclaredFields() throws CacheException {
        throw new UnsupportedOperationException("Method getDeclaredFields() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CandidateKeyInfo[] getAvailableCandidateKeys() throws CacheException {
        throw new UnsupportedOperationException("Method getAvailableCandidateKeys() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CandidateKeyInfo getBestCandidateKey() throws CacheException {
        throw new UnsupportedOperationException("Method getBestCandidateKey() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CandidateKeyInfo getKeyInfo(String keySQLName) throws CacheException {
        throw new UnsupportedOperationException("Method getKeyInfo() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public SQLColumn[] getSQLColumns() throws CacheException {
        throw new UnsupportedOperationException("Method getSQLColumns() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public String getJavaImplements() {
        throw new UnsupportedOperationException("Method getJavaImplements() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public String getJavaInterfaceName() throws CacheException {
        throw new UnsupportedOperationException("Method getJavaInterfaceName() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public String getJavaPojoName() throws CacheException {
        throw new UnsupportedOperationException("Method getJavaPojoName() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheIndexInfo[] getIndexInfo() throws CacheException {
        throw new UnsupportedOperationException("Method getIndexInfo() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

    public CacheForeignKeyInfo[] getForeignKeyInfo() throws CacheException {
        throw new UnsupportedOperationException("Method getForeignKeyInfo() is not implemented in class com.selberix.cache.metadata.MetaMetaClass");
    }

}
