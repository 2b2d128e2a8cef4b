/*
 * Links detached plain Java objects to their persistent proxies and ids in the database. findProxy
 * looks in memory first. It then tries the database: first by the id the object's helper reports,
 * then by the best candidate key built from the object's field values. getId tries memory, the
 * helper's id, an in-memory proxy, and then either a key lookup on a light connection or a full
 * findProxy. Any id it finds is written back into the object. findImplementation maps a Java class
 * to its CacheClass using a cached name, a CACHE_CLASS_NAME field, or a lookup by name. Field
 * reads and id access go through helpers from the ObjectFactory, which is built with the
 * configured fetch policy.
 */
package com.privitec.runtime;

import com.selberix.cache.DetachedCacheManager;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.quick.LightDatabase;
import com.selberix.cache.quick.TableBasedClass;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Logger;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.SQLColumn;
import com.privitec.ObjectManagerFactory;
import com.privitec.Settings;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.SQLException;

public class DetachedObjectsManager  extends DetachedCacheManager  {
    private ObjectFactory mObjectFactory;

    protected DetachedObjectsManager(Database db) {
        super(db);
        // A negative configured value is passed on as it is. A non-negative one keeps only its low
        // four bits, so 0x23 becomes 3.
        int confPolicy = Settings.getDefaultFetchPolicy((SysDatabase)db);
        if (confPolicy >= 0) {
            confPolicy &= 0xf;
        }
        mObjectFactory = new ObjectFactory( confPolicy );
    }

    public static DetachedObjectsManager createDetachedObjectsManager(Database db) {
        // When this system property is true, the profiling subclass is returned, and a shutdown
        // hook built with System.out is registered.
        boolean profile = Boolean.getBoolean("com.selberix.profile.pojoCache");
        if (profile) {
            ProfilingDetachedObjectManager manager = new ProfilingDetachedObjectManager(db);
            Runtime.getRuntime().addShutdownHook(manager.createHook(System.out));
            return manager;
        } else {
            return new DetachedObjectsManager(db);
        }

    }

    protected int getFetchPolicy () {
        return mObjectFactory.getPolicy();
    }

    protected int setFetchPolicy (int fetchPolicy) {
        return mObjectFactory.setPolicy(fetchPolicy);
    }

    protected void setObjectManagerFactory(ObjectManagerFactory factory) {
        mObjectFactory.setObjectManagerFactory(factory);
    }

    /**
     * With inMemory true, only objects already registered are found and the database is never
     * touched.
     */
    public synchronized Persistent findProxy(Object pojo, boolean inMemory) throws Exception  {
        Persistent proxy =  findProxyInMemory(pojo);
        if (proxy != null) return proxy;
        if (inMemory) return null;

        return findProxyInDB(pojo);
    }

    /**
     * Returns null when the class has no CacheClass. An object with an id is opened by that id;
     * otherwise it is looked up by candidate key.
     */
    private  Persistent findProxyInDB(Object pojo) throws Exception  {
        CacheClass cacheClass = null;
        try {
            cacheClass = findImplementation(pojo.getClass());
        } catch (ClassNotFoundException e) {
            return null;
        }
        ClassLoader loader = ((SysDatabase) mDB).getClassLoader();
        JalapenoHelperInterface helper = mObjectFactory.getHelper(cacheClass, loader);
        Object id = helper.getPojoId(pojo);

        // A null id or an empty-string id counts as having no id.
        if (id != null && !id.equals("")) {
            Persistent proxy = null;
            try {
                proxy = (Persistent) cacheClass.openObject(new Id(id.toString()));
            } catch (CacheException e) {
                // If opening fails, a numeric id of zero gives null. Helpers with an id
                // placeholder rethrow; all others return null.
                if( Number.class.isInstance(id) && ((Number)id).longValue() == 0 ) {
                    return null;
                }

                if( helper.hasIdPlaceholder() ) {
                    throw e;
                }
                return null;
            }
            // Registering the pair lets later in-memory lookups find this proxy without going to
            // the database.
            register(proxy, pojo);
            return proxy;
        }

        // Classes with an id placeholder can only be found by id, so no key search is tried.
        if (helper.hasIdPlaceholder())
            return null;

        CandidateKey key;
        try {
            key = findPojoPrimaryKey(pojo, cacheClass);
            if (key == null) {
                return null;
            }
        } catch (Exception e) {
            if (e instanceof CacheException) {
                throw (CacheException)e;
            }
            throw new CacheException(e);
        }

        try  {
            return (Persistent) cacheClass.openByKey(key);
        } catch (CacheException e) {
            // These specific error codes mean no object is returned. Code 400 gives null only if
            // some key value is null; any other failure is rethrown.
            if (e.getCode() == 5809) {
                return null;
            }
            if (e.getCode() == 5770) {
                return null;
            }
            if (e.getCode() == 400) {
                String[] keyValues = key.toArray();
                for (int i = 0; i < keyValues.length; i++) {
                    if (keyValues[i] == null) {
                        return null;
                    }
                }

            }
            throw e;
        }
    }

    /**
     * Builds the key column by column from the pojo. A column from an embedded object is read
     * through its containing field. Returns null when the class has no candidate key or every
     * value is null; for example, values (5, null) give a key of "5" and null, while (null, null)
     * gives null.
     */
    public CandidateKey findPojoPrimaryKey(Object pojo, CacheClass cacheClass) throws Exception {
        if (cacheClass == null) {
            cacheClass = findImplementation(pojo.getClass());
        }
        CandidateKeyInfo keyInfo = cacheClass.getBestCandidateKey();
        if (keyInfo == null)  return null;
        CandidateKey key = cacheClass.createBestCandidateKey();
        SQLColumn[] columns = keyInfo.getColumns();
        boolean allNulls = true;

        for (int i = 0; i < columns.length; i++) {
            CacheField field = columns[i].getField();
            if (field == null) {
                throw new CacheException("Invalid Column in Primary Key: " + keyInfo.toString() + ": " + columns[i].getName());
            }
            String value;
            if (columns[i].isFromEmbeddedObject()) {
                SQLColumn container = columns[i].getContainingColumn();
                if (container == null) {
                    throw new CacheException("Invalid Column in Primary Key: " + keyInfo.toString() + ": " + columns[i].getName());
                }
                value = setEmbeddedKeyValue(container, columns[i].getFieldName(), pojo);
            } else {
                value = getKeyValue(pojo, field);
            }
            if (value != null) allNulls = false;
            key.set(i, value);
        }
        if (allNulls) return null;
        return key;

    }

    /**
     * Reads the container object with its declaring-class helper and then the named field inside
     * it. A null container yields null.
     */
    private String setEmbeddedKeyValue(SQLColumn containerColumn, String fieldName, Object pojo) throws Exception {
        CacheField containerField = containerColumn.getField();
        Object container = getHelper(containerField).get(pojo, containerField.getII());
        if (container == null) return null;
        CacheClass containerClass = containerField.getType();
        CacheField field = containerClass.getField(fieldName);
        return getKeyValue(container, field);
    }

    private JalapenoHelperInterface getHelper(CacheField field) throws Exception {
        CacheClass declaringClass = field.getDeclaringCacheClass();
        ClassLoader loader = ((SysDatabase)mDB).getClassLoader();
        return mObjectFactory.getHelper(declaringClass, loader);
    }

    /**
     * Unlike getHelper, this picks the helper for the field's value type, which is needed to read
     * a referenced object's id.
     */
    private JalapenoHelperInterface getHelperForValue(CacheField field) throws Exception {
        CacheClass valueClass = field.getType();
        ClassLoader loader = ((SysDatabase)mDB).getClassLoader();
        return mObjectFactory.getHelper(valueClass, loader);
    }

    /**
     * A persistent reference field is replaced by the referenced object's id: through its helper
     * if it has an id placeholder, otherwise through getId, which may reach the database. The
     * result is then turned into a string.
     */
    private String getKeyValue(Object pojo, CacheField field) throws Exception {
        JalapenoHelperInterface helper = getHelper(field);
        Object value = helper.get(pojo, field.getII());
        if (value != null && field.isPersistent()) {
            JalapenoHelperInterface valueHelper = getHelperForValue(field);
            if (valueHelper.hasIdPlaceholder())  {
                value = valueHelper.getPojoId(value);
            } else {
                value = getId(value);
            }
        }
        String keyValue = value == null ? null : value.toString();
        return keyValue;
    }

    public java.io.Serializable getId(Object obj) throws Exception {
        Serializable id = findIdInMemory(obj);
        if (id != null) return id;

        CacheClass cacheClass = findImplementation(obj.getClass());
        JalapenoHelperInterface helper = mObjectFactory.getHelper(cacheClass, ((SysDatabase)mDB).getClassLoader());
        id = helper.getPojoId(obj);

        if (id == null) {
            Persistent proxy = findProxy(obj, true);
            if (proxy != null) {
                id = proxy.getId();
                // Writes the id back into the pojo, so the next call returns it from the helper.
                helper.setPojoId(obj, id);
            } else {
                if (helper.hasIdPlaceholder())  {
                    return null;
                }
                // A light connection checks by key with existsByKey and uses the result as the id,
                // without opening a proxy.
                if (mDB.isLightConnection()) {
                    CandidateKey key = findPojoPrimaryKey(obj, cacheClass);
                    if (key == null) return null;
                    id   = (Serializable) ((LightDatabase)mDB).existsByKey((TableBasedClass)cacheClass, key, true);
                } else {
                    proxy = findProxy(obj, false);
                    if (proxy != null) {
                        id = proxy.getId();
                        helper.setPojoId(obj, id);
                    }
                }
            }
        }
        return id;
    }

    public CacheClass findImplementation(Class javaClass) throws ClassNotFoundException {
        // The class returned by getOriginalClass supplies the cache-map key, so every subclass
        // that resolves to it shares one entry.
        String javaName = ObjectFactory.getOriginalClass(javaClass).getName();
        String cacheClassName = getCacheClassNameFromMap(javaName);
        String error = null;
        Exception ex = null;
        try {
            if (cacheClassName != null) {
                return mDB.getCacheClass(cacheClassName);
            }

            Field classNameFld = null;
            try {
                // Tries a field declared on the class first, then a public one that may be
                // inherited; if both are missing, findCacheClassForPOJO is used.
                classNameFld = javaClass.getDeclaredField("CACHE_CLASS_NAME");
            } catch (NoSuchFieldException e) {
                classNameFld = javaClass.getField("CACHE_CLASS_NAME");
            }

            classNameFld.setAccessible(true);

            // Read as a static field, so no instance is needed; the name is cached before the
            // class is opened.
            cacheClassName = (String)classNameFld.get(null);
            putCacheClassNameIntoMap(javaName, cacheClassName);
            CacheClass cacheClass = mDB.getCacheClass(cacheClassName);
            return cacheClass;

        } catch (IllegalAccessException e) {
            error = "Insufficient access priviliges to determine Cache Class for Java class " + javaClass.getName();
            ex = e;
        } catch (NoSuchFieldException e) {
            try {
                return findCacheClassForPOJO(javaName);
            } catch (CacheException e1) {
                if (Logger.debugOn()) e1.printFullTrace(Logger.out);
                error = "Can not determine Cache class that corresponds"+
                        " to Java class: " + javaClass.getName();
                ex = e1;
            } catch ( SQLException e1 ) {
                if (Logger.debugOn()) e1.printStackTrace(Logger.out);
                error = "Can not determine Cache class that corresponds" +
                        " to Java class: " + javaClass.getName() + ". " +
                        "Reason: " + e1.getMessage();
                ex = e1;
            }
        } catch (CacheException e) {
            error = "Can not determine Cache class that produced Java class: " + javaClass.getName();
            ex = e;
        }

        // Reached only through a caught exception; it is rethrown as ClassNotFoundException with
        // the cause attached.
        throw new ClassNotFoundException(error, ex);
    }

    public ObjectFactory getObjectFactory() {
        return mObjectFactory;
    }

}
