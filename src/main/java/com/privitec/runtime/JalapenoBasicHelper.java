/*
 * Abstract base for per-class helpers that read and write an object's fields by index, with field
 * access and id and version handling left to subclasses. Its main work is finding, before a save,
 * which objects an instance references (prepareDependency) and which unsaved objects must be
 * handled first (calculateDependency). Both first call setUpDependencyCheck. On its first run it
 * scans the class's fields once, caches those that can reach other objects together with a level
 * from 1 to 3, and records the highest level, or 0 when there are none. Embedded (serial) values
 * are walked recursively through the helper that CacheObjectManager returns for each one.
 */
package com.privitec.runtime;

import com.selberix.cache.LazyList;
import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.privitec.ObjectManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class JalapenoBasicHelper implements JalapenoHelperInterface {
    /**
     * Fields that can reach other objects, built once by setUpDependencyCheck; it stays null when
     * no such field exists.
     */
    private CacheField[] mFieldsToCheckForDeps;
    /**
     * Parallel to mFieldsToCheckForDeps: 1 for a relationship collection, 2 for another collection
     * or an optional persistent reference, 3 for a required persistent reference or a serial
     * field.
     */
    private int[] mFieldsToCheckForDepsFlag;
    /**
     * -1 means not yet computed, 0 means the class references nothing, otherwise it is the highest
     * level in mFieldsToCheckForDepsFlag.
     */
    private int mDependencyCheck = -1;
    /**
     * Set only when a relationship collection is found; it gates both back-reference setting and
     * relationship clearing.
     */
    private boolean mBackRefs = false;
    /**
     * Only read in this class; it decides whether clearRelationships replaces relationship
     * collections with null or empties them in place.
     */
    private static boolean NULLIFY_RELATIONSHIPS = true;
    protected CacheClass mCacheClass;

    public JalapenoBasicHelper(CacheClass cacheClass) {
        mCacheClass = cacheClass;
    }

    public abstract Object get(Object obj, int ii) throws Exception;

    public abstract void set(Object obj, int ii, Object val) throws Exception;

    public abstract Serializable getPojoId(Object obj) throws Exception;

    public abstract boolean setPojoId(Object obj, Serializable id) throws Exception;

    /* Id conversion by id field type:
       String: id.toString()
       long, Long: Long
       int and other numbers: Integer
     */
    public boolean setId(Object obj, Id id) throws Exception {
        // A null id leaves the object untouched and reports false.
        if (id == null)
            return false;
        Class fieldType = getIdJavaType();
        if (fieldType == null)
            return false;
        // This test also matches Object, Serializable, CharSequence and Comparable fields, so
        // those receive the id's string form.
        if (fieldType.isAssignableFrom(String.class)) {
            return setPojoId(obj, id.toString());
        }
        // Every primitive other than long gets an Integer, e.g. an id printing as "42" becomes
        // Integer 42 for an int or short field; a non-numeric string makes valueOf throw
        // NumberFormatException.
        if (fieldType.isPrimitive()) {
            if (long.class.equals(fieldType)) {
                return setPojoId(obj, Long.valueOf(id.toString()));
            } else {     // primitive integer
                return setPojoId(obj, Integer.valueOf(id.toString()));
            }
        } else {
            // not primitive
            if (Long.class.equals(fieldType)) {
                return setPojoId(obj, Long.valueOf(id.toString()));
            } else if (Number.class.isAssignableFrom(fieldType)) {
                // Any other Number subtype, such as Short or BigDecimal, receives an Integer
                // rather than its own type.
                return setPojoId(obj, Integer.valueOf(id.toString()));
            } else {
                // Any remaining reference type, e.g. Date, cannot hold an id and is rejected with
                // the POJO class name in the message.
                throw new ClassCastException("Class: " + mCacheClass.getJavaPojoName() + ": Can not cast Id to " + fieldType.getName());
            }
        }
    }

    public abstract Object getVersionProperty(Object obj) throws Exception;

    public abstract void setVersionProperty(Object obj, Object versionID) throws Exception;

    public abstract boolean hasIdPlaceholder() throws CacheException;


    /**
     * Arrays become a fixed-size list view and maps contribute only their values; a primitive
     * array such as int[] fails the Object[] cast, and a null field fails at getClass, which is
     * why callers skip nulls first.
     */
    private static Collection toCollection(Object field) {
        Collection result = null;

        if (field.getClass().isArray()) {
            result = Arrays.asList((Object[]) field);
        } else if (field instanceof Collection) {
            result = (Collection) field;
        } else if (field instanceof Map) {
            /* Note: only using Values!!! */
            result = ((Map) field).values();
        } else {
            throw new IllegalArgumentException("Not a collection: " + field.getClass().getName());
        }

        return result;
    }

    /**
     * For each element of a relationship collection, points its inverse field back at obj unless
     * it is already set, and records the element as a reference in d.
     */
    private void setBackReferences(Object obj, CacheObjectManager om,
                                   CacheField cf, Collection list, Dependency d)
            throws Exception {
        if (!mBackRefs)
            return;

        Iterator iter;
        Map<Class, Integer> invFields = null;

        // The per-class cache of inverse field indexes is built only when there are at least two
        // elements; one element needs just one lookup.
        if (list.size() > 1)
            invFields = new HashMap<Class, Integer>();

        // With the lazy-list optimisation on, only already-loaded elements are visited, so this
        // walk never forces a load.
        if (list instanceof LazyList && optimizeLazyList(om)) {
            /* only walk the items already loaded */
            iter = ((LazyList) list).loadedIterator();
        } else {
            iter = list.iterator();
        }

        while (iter.hasNext()) {
            Object object = iter.next();

            int ii;
            if (invFields != null) {
                Class cClass = object.getClass();
                Integer i = invFields.get(cClass);
                if (i == null) {
                    CacheField invField = om.getInverseField(cf, cClass);
                    ii = invField.getII();
                    invFields.put(cClass, ii);
                } else {
                    ii = i;
                }
            } else {
                CacheField invField = om.getInverseField(cf, object.getClass());
                ii = invField.getII();
            }

            // The element's own helper is used, because its class and field layout can differ from
            // obj's.
            JalapenoHelperInterface h = om.getHelper(object);

            /* don't overwrite !!! */
            if ((h.get(object, ii) == null)) {
                h.set(object, ii, obj);
            }

            // Every visited element is recorded as a reference, even when its inverse field was
            // left as it was.
            d.addReference(object);
        }
    }

    /**
     * Returns true when at least one relationship collection field was reset or emptied, which
     * prepareDependency reports as dirty.
     */
    private boolean clearRelationships(Object obj) throws Exception {
        boolean ret = false;

        if (!mBackRefs)
            return ret;

        // Needs the cached field array; mBackRefs is only true after setUpDependencyCheck has
        // built it, so reaching this loop implies it is non-null.
        for (int i = 0; i < mFieldsToCheckForDeps.length; i++) {
            CacheField f = mFieldsToCheckForDeps[i];

            if (!f.isCollection() || !f.isRelationship())
                continue;

            // In this mode every relationship collection is set to null and reported as changed,
            // even when it already was null.
            if (NULLIFY_RELATIONSHIPS) {
                /* reset all collection relationships */
                set(obj, f.getII(), null);
                ret = true;
            } else {
                /* empty the loaded container */
                Object collection = get(obj, f.getII());

                if (collection == null)
                    continue;

                // Other container kinds, such as arrays, are left unchanged but still count as
                // changed.
                if (collection instanceof Collection) {
                    ((Collection) collection).clear();
                } else if (collection instanceof Map) {
                    ((Map) collection).clear();
                }

                ret = true;
            }
        }

        return ret;
    }


    /**
     * Collects every object obj points to. When pathToLife is true, it also fixes back references
     * on relationship elements and then clears obj's relationship collections.
     */
    public synchronized Dependency prepareDependency(Object obj, ObjectManager om, boolean pathToLife)
            throws Exception {
        setUpDependencyCheck();

        if (mDependencyCheck == 0) {
            // A shared marker returned for classes with no reference fields, so callers must not
            // modify it.
            return Dependency.LITERAL_OBJECT;
        }

        Dependency d = new Dependency();
        for (int i = 0; i < mFieldsToCheckForDeps.length; i++) {
            CacheField f = mFieldsToCheckForDeps[i];

            Object field = get(obj, f.getII());

            if (field == null)
                continue;

            if ((f.isCollection()) && (f.isElementSerial())) {
                calculateRefsForCollectionOfSerial(field, om, d);
            } else if (f.isSerial()) {
                calculateRefsForSerial(field, om, d);
            } else if (f.isCollection()) {
                // An uninitialised lazy list is skipped entirely under the optimisation, so its
                // unloaded elements are neither loaded nor recorded.
                if ((field instanceof LazyList) && optimizeLazyList(om)) {
                    /* if not loaded do nothing, not even try and inspect if persistent */
                    if (!((LazyList) field).isInitialized())
                        continue;
                }

                Collection c = null;
                c = toCollection(field);

                // Relationship elements are recorded by setBackReferences; mBackRefs is always
                // true here, because such a field sets it.
                if (pathToLife && f.isRelationship()) {
                    setBackReferences(obj, (CacheObjectManager) om, f, c, d);
                } else {
                    d.addReferences(c);
                }

            } else /* simple persistence/relationship */ {
                // Single persistent references are recorded whether or not they have been saved.
                d.addReference(field);
            }
        }

        // Clearing comes after the loop, so the relationship elements are already in d before the
        // fields are nulled or emptied; doing it earlier would lose them.
        if (pathToLife) {
            boolean dirty = clearRelationships(obj);
            if (dirty) {
                d.setDirty(dirty);
            }
        }
        return d;
    }

    /**
     * Only exactly String and byte[] count; any other type, including other arrays, returns false.
     */
    public static boolean isLiteralStream(Class type) throws CacheException {
        if (type.equals(String.class))
            return true;
        if (type.equals(byte[].class))
            return true;
        return false;
    }

    /**
     * True only when bit 0x20 of the fetch policy is set, whatever the other bits hold, e.g. 0x21
     * gives true and 0x01 gives false.
     */
    private static boolean optimizeLazyList(ObjectManager om) {
        int fp = om.settings().getFetchPolicy();

        fp &= 0x20;

        if (fp == 0x20) {
            return true;
        }

        return false;
    }

    public static boolean isLazyListEmpty(ObjectManager om, Object lazyList) {
        if (optimizeLazyList(om)) {
            // The cast assumes a LazyList when optimising, so a plain collection passed here
            // throws ClassCastException.
            LazyList ll = (LazyList) lazyList;
            if (ll.isInitialized() && !ll.isEmpty()) {
                /* false which means collection contains real items */
                return false;
            } else {
                /* not initialized, roughly empty, do not attempt to load */
                return true;
            }
        } else {
            // Without the optimisation the call goes through the ordinary Collection isEmpty.
            return ((Collection) lazyList).isEmpty();
        }
    }

    /**
     * Adds to d the referenced objects that have no id yet, marking the ones a required field
     * needs.
     */
    public synchronized void calculateDependency(Object obj, Dependency d, ObjectManager om)
            throws Exception {
        setUpDependencyCheck();
        if (mDependencyCheck == 0) {
            return;
        }

        for (int i = 0; i < mFieldsToCheckForDeps.length; i++) {
            CacheField f = mFieldsToCheckForDeps[i];

            Object field = get(obj, f.getII());

            if (field == null)
                continue;

            if ((f.isCollection()) && (f.isElementSerial())) {
                // Collections of embedded values only add references here, not unsaved
                // dependencies.
                calculateRefsForCollectionOfSerial(field, om, d);
            } else if (f.isSerial()) {
                calculateDepsForSerial(field, om, d);
            } else {
                Collection c = null;
                if (f.isCollection()) {
                    c = toCollection(field);
                }

                // Level-1 fields (relationship collections) add nothing here; only levels 2 and 3
                // are checked for unsaved objects.
                if (mFieldsToCheckForDepsFlag[i] >= 2) {
                    boolean deps = false;
                    if (f.isCollection()) {
                        Iterator it = c.iterator();
                        while (it.hasNext()) {
                            Object element = it.next();

                            Serializable id = om.getId(element);
                            // A null id from the manager is taken to mean the element has not been
                            // persisted.
                            if (id == null) {
                                /* add only if not persisted */
                                d.addDependency(element);
                                deps = true;
                            }
                        }
                    } else {
                        Serializable id = om.getId(field);
                        if (id == null) {
                            d.addDependency(field);
                            deps = true;
                        }
                    }

                    // Collection fields never get level 3 and serial fields take the earlier
                    // branch, so this only marks a required persistent reference that was found
                    // unsaved, e.g. a level-3 field holding a new object goes into both lists.
                    if (deps && mFieldsToCheckForDepsFlag[i] >= 3) {
                        d.addRequiredDependency(field);
                    }
                }

            }
        }
    }

    /**
     * Walks an embedded value's fields recursively: unsaved collection elements and references
     * become dependencies, and an unsaved reference is also marked required when its field is
     * required.
     */
    private static void calculateDepsForSerial(Object emb, ObjectManager om,
                                               Dependency d) throws Exception {
        if (emb == null)
            return;

        CacheObjectManager com1 = (CacheObjectManager) om;
        CacheClass cc = com1.findImplementation(emb.getClass());
        JalapenoHelperInterface h = com1.getHelper(emb);

        CacheField[] fs = cc.getFields();

        for (int i = 0; i < fs.length; i++) {
            CacheField f = fs[i];

            if (f.isLiteral())
                continue;

            Object value = h.get(emb, f.getII());
            if (value == null)
                continue;

            if (f.isCollection()) {
                Collection c = toCollection(value);

                Iterator it = c.iterator();
                while (it.hasNext()) {
                    Object element = it.next();
                    Serializable id = om.getId(element);
                    if (id == null) {
                        d.addDependency(element);
                    }
                }
            } else if (f.isPersistent()) {
                Serializable id = om.getId(value);
                if (id == null) {
                    d.addDependency(value);
                    if (f.isRequired()) {
                        d.addRequiredDependency(value);
                    }
                }
            } else if (f.isSerial()) {
                calculateDepsForSerial(value, om, d);
            } /* else primitive - literal, ignore */
        }
    }

    private static void calculateRefsForCollectionOfSerial(Object value, ObjectManager om, Dependency d)
            throws Exception {
        Collection values;
        // Maps contribute their values; anything else must already be a Collection, or the cast
        // throws.
        if (value instanceof Map) {
            values = ((Map) value).values();
        } else {
            values = (Collection) value;
        }

        Iterator it = values.iterator();
        while (it.hasNext()) {
            Object emb = it.next();
            calculateRefsForSerial(emb, om, d);
        }
    }

    /**
     * Same walk as calculateDepsForSerial, but it records every reachable object as a reference
     * whether or not it has been saved.
     */
    private static void calculateRefsForSerial(Object emb, ObjectManager om,
                                               Dependency d) throws Exception {
        if (emb == null)
            return;

        CacheObjectManager com1 = (CacheObjectManager) om;
        CacheClass cc = com1.findImplementation(emb.getClass());
        JalapenoHelperInterface h = com1.getHelper(emb);

        CacheField[] fs = cc.getFields();

        for (int i = 0; i < fs.length; i++) {
            CacheField f = fs[i];

            if (f.isLiteral())
                continue;

            Object value = h.get(emb, f.getII());
            if (value == null)
                continue;

            if (f.isCollection()) {
                Collection c = toCollection(value);

                d.addReferences(c);

            } else if (f.isPersistent()) {
                d.addReference(value);

            } else if (f.isSerial()) {
                calculateRefsForSerial(value, om, d);

            } /* else primitive - literal, ignore */
        }
    }


    private void setUpDependencyCheck() throws CacheException {
        // Runs its scan only once per helper; after that mDependencyCheck is 0 or above and calls
        // return at once.
        if (mDependencyCheck >= 0) {
            return;
        }

        ArrayList refs = new ArrayList();

        CacheField[] fs = mCacheClass.getFields();
        for (int i = 0; i < fs.length; i++) {
            CacheField f = fs[i];

            if (f.isLiteral())
                continue;

            // Collections of datatype elements hold no objects to follow, so they are skipped like
            // literals.
            if (f.isCollection() && f.isElementDatatype()) // literal
                continue;

            if (f.isCollection()) {
                refs.add(f);
            } else if (f.isPersistent()) {
                refs.add(f);
            } else if (f.isSerial()) {
                CacheClass emb = f.getType();
                // An embedded field is tracked only if its class can reach persistent objects
                // somewhere inside it.
                if (!checkIfSerialObjectLiteral(emb)) {
                    refs.add(f);
                }
            }
        }

        if (refs.isEmpty()) {
            // With no candidate fields both arrays stay null, and both callers return before
            // touching them.
            mDependencyCheck = 0;
            return;
        }

        int n = refs.size();
        mFieldsToCheckForDeps = new CacheField[n];
        mFieldsToCheckForDeps = (CacheField[]) refs
                .toArray(mFieldsToCheckForDeps);

        mFieldsToCheckForDepsFlag = new int[n];
        for (int i = 0; i < n; i++) {
            CacheField f = mFieldsToCheckForDeps[i];

            if (f.isCollection()) {
                if (f.isRelationship()) {
                    mFieldsToCheckForDepsFlag[i] = 1;
                    mBackRefs = true;
                } else {
                    mFieldsToCheckForDepsFlag[i] = 2;
                }
            } else if (f.isPersistent()) {
                if (f.isRequired()) {
                    mFieldsToCheckForDepsFlag[i] = 3;
                } else {
                    mFieldsToCheckForDepsFlag[i] = 2;
                }
            } else if (f.isSerial()) {
                mFieldsToCheckForDepsFlag[i] = 3;
            }
        }

        /* keep the highest dependency check level needed */
        for (int i = 0; i < n; i++) {
            int f = mFieldsToCheckForDepsFlag[i];
            if (f > mDependencyCheck) {
                mDependencyCheck = f;
                if (f == 3)
                    break;
            }
        }
    }

    /**
     * Check whether all fields in given class are literal (i.e. persistent
     * objects are not referenced anywhere either directly or indirectly)
     */
    public static boolean checkIfSerialObjectLiteral(CacheClass cls) throws CacheException {
        // Any non-literal, non-serial field (a collection or reference) fails at once, serial
        // fields are checked recursively depth-first, and a class with no fields counts as
        // literal.
        CacheField[] fs = cls.getFields();

        for (int i = 0; i < fs.length; i++) {
            CacheField f = fs[i];

            if (f.isLiteral())
                continue;

            if (!f.isSerial()) {
                /* could be collection of refs/persistent or references */
                return false;
            }

            CacheClass emb = f.getType();
            if (!checkIfSerialObjectLiteral(emb)) {
                return false;
            }
        }

        return true;
    }
}
