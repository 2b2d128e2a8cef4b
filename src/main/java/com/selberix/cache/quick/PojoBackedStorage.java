package com.selberix.cache.quick;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.SQLColumn;
import com.privitec.runtime.DetachedObjectsManager;
import com.privitec.runtime.JalapenoBasicHelper;
import com.privitec.runtime.JalapenoHelperInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Local storage that keeps field values in a plain Java object (mPojo), read and written through a
 * JalapenoHelperInterface. mSetValues records which cached columns have been assigned.
 */
public class PojoBackedStorage implements QuickPersistentObject.LocalStorage
{
    /**
     * Sentinel compared by reference in getCachedId, so it means "looked up and not found", as
     * distinct from null, which means "not looked up yet". An equal string from elsewhere would
     * not match.
     */
    private static final String NULL = "NULL_ID";

    private JalapenoHelperInterface mHelper;
    private Object mPojo;

    /**
     * One flag per cached element, indexed by getColumnIndexForSet. A column whose flag is false
     * reads as null.
     */
    private boolean[] mSetValues;

    private QuickPersistentObject mParent;

    // Cached id string (NULL when the object is known not to exist)
    // and the primary key used to look it up.
    private String mIdStr = null;
    private CandidateKey mPK = null;

    /**
     * Leaves mPojo, mHelper and mSetValues unset; initCachedValues must run before any value is
     * read or written.
     */
    public PojoBackedStorage(QuickPersistentObject parent)
    {
        mParent = parent;
    }

    public PojoBackedStorage(QuickPersistentObject parent, Object pojo)
        throws CacheException
    {
        mParent = parent;
        mPojo = pojo;
        init();
        // A supplied pojo is treated as fully populated, so every column reads from it.
        Arrays.fill(mSetValues,true);
    }

    /**
     * Returns the id of the object:<br>
     * <ol>
     *  <li>If an id string has already been cached, it is used.</li>
     *  <li>If the helper has an id placeholder, the id is taken from the pojo via
     *        {@link com.privitec.runtime.JalapenoHelperInterface#getPojoId}.</li>
     *  <li>Otherwise the id is looked up in memory by the
     *      <code>DetachedObjectsManager</code>, or in the database by primary key,
     *      and the result is cached.</li>
     * </ol>
     *
     */
    public Dataholder getCachedId()
        throws CacheException
    {
        if (mIdStr != null) {
            // Reference comparison with the sentinel: an earlier lookup found nothing, so null is
            // returned without querying again.
            if (mIdStr == NULL)
                return null;
            return new Dataholder(mIdStr);
        }
        try {
            Object id;
            // Without an id placeholder the pojo cannot carry its own id, so the id is resolved
            // from memory or by primary key.
            if (!mHelper.hasIdPlaceholder())
                id = getIdFromDatabase();
            else {
                id = mHelper.getPojoId(mPojo);
                // There may need to be some deeper checking here to verify
                // that this is a true id: does it belong to this table?
                // Setting using Pojo-proxy objects doesn't have that
                // complication.
            }
            if (id == null)
                return null;

            return Dataholder.create(id);
        }
        catch (CacheException e) { throw e; }
        catch (Exception e) { throw new CacheException(e); }
    }

    /**
     * Resolves the id of a pojo that has no id field. When no primary key can be found, it returns
     * null without caching anything, so the next call tries again.
     */
    private Object getIdFromDatabase()
        throws Exception
    {
        LightDatabase db = (LightDatabase) mParent.getDatabase();
        DetachedObjectsManager manager = db.getDetachedObjectsManager();
        Object id = manager.findIdInMemory(mPojo);
        if (id != null) {
            mIdStr = id.toString();
            return id;
        }
        // Possibilities -
        //  1) If present in memory, it should have an id
        //  2) May be reloaded because of polymorphism - if so, need class and
        //     PK to get right id.
        if (mPK == null)
            mPK = (CandidateKey) mHelper.getPrimaryKey(mPojo);
        TableBasedClass cl = mParent.mClass;
        // Falls back to the objects manager when the helper yields no key for this pojo.
        if (mPK == null)
            mPK = manager.findPojoPrimaryKey(mPojo,cl);
        if (mPK == null)
            return null;
        
        // The outcome is cached either way; a miss stores the NULL sentinel so later calls skip
        // the database.
        id = db.existsByKey(cl,mPK,true);
        if (id != null)
            mIdStr = id.toString();
        else
            mIdStr = NULL;
        return id;
    }

    /**
     * If the helper can store the id in the pojo, the pojo holds it. Only when setPojoId returns
     * false is the id kept in mIdStr, with a null id recorded as the NULL sentinel.
     */
    public void setCachedId(Dataholder idd)
        throws CacheException
    {
        try {
            boolean set = mHelper.setPojoId(mPojo, (Serializable) idd.getObject());
            if (!set) {
                if (idd.getObject() == null)
                    mIdStr = NULL;
                else
                    mIdStr = idd.toString();
            }
        }
        catch (CacheException e) { throw e; }
        catch (Exception e) { throw new CacheException(e); }
    }

    public boolean isReusable()
    {
        return false;
    }

    public boolean cachedValuesNotNull()
    {
        return (mPojo != null);
    }

    public Object getInternalCachedValue(ColumnBasedField fld)
        throws CacheException
    {
        // Values of non-cacheable fields always read as null.
        if (!isCacheable(fld))
            return null;
        int col = fld.getColumnIndexForSet();
        // An unassigned column reads as null even if the pojo field holds a default value.
        if (!mSetValues[col])
            return null;
        // create is false here: a missing embedded object makes the value read as null instead of
        // being instantiated.
        if (isFromEmbeddedObject(fld)) {
            Object embedded = getEmbeddedObject(fld,false);
            if (embedded == null)
                return null;
            JalapenoHelperInterface h = getHelperForEmbedded(fld);
            return getInternalCachedValue(embedded,h,fld);
        }
        return getInternalCachedValue(mPojo,mHelper,fld);
    }

    /**
     * Wraps a pojo field value in a Dataholder. Collections become QuickCollectionObjects. A
     * referenced persistent object becomes its id (type 1028) when its class has an id
     * placeholder, and otherwise a pojo-backed proxy (type 1026).
     */
    private Object getInternalCachedValue(
        Object container, JalapenoHelperInterface helper,
        ColumnBasedField fld)
        throws CacheException
    {
        int ii = fld.getII();
        try {
            Object v = helper.get(container,ii);
            if (fld.isCollection()) {
                // Collections returned as QuickCollectionObjects now so that
                // it is easy to do the specials required by getAsList.
                TableBasedClass qcl = (TableBasedClass) fld.getType();
                v = new QuickCollectionObject(qcl,v);
            }
            else if (v != null && fld.isPersistent()) {
                // We only differential persistent objects vs id
                // primarily because of problems with c.c.CacheObjects:
                // They have c.o.Persistents for their "home" values
                // (values fetch through JDBC), but c.c.Persistents for
                // their "remote" values (values fetched through getServerObject)
                // It is unpleasant to deal with this, and using fake
                // CacheObjects is pretty painless, which allows me to
                // ignore this problem.
                JalapenoHelperInterface h = getHelperForReferenced(fld);
                if (h.hasIdPlaceholder()) {
                    v = h.getPojoId(v);
                    return new Dataholder(Dataholder.CACHE_ID,v);
                }
                // Okay, not having an ID is bad - needs effort
                TableBasedClass qcl = (TableBasedClass) fld.getType();
                QuickPersistentObject proxy =
                    QuickPersistentObject.createPojoBackedObject(qcl,v);
                return new Dataholder(Dataholder.CACHE_OBJECT,proxy);
            }
            return Dataholder.create(v);
        }
        catch (CacheException e) { throw e; }
        catch (Exception e) { throw new CacheException(e); }
    }

    /**
     * The column is marked as set only when the static setter actually stored the value. Fields it
     * rejects stay unset and keep reading as null.
     */
    public void setInternalCachedValue(ColumnBasedField fld, Object v)
        throws CacheException
    {
        if (!isCacheable(fld))
            return;
        boolean set;
        if (isFromEmbeddedObject(fld)) {
            // create is true: missing intermediate embedded objects are instantiated and attached
            // before the set.
            Object embedded = getEmbeddedObject(fld,true);
            JalapenoHelperInterface h = getHelperForEmbedded(fld);
            set = setInternalCachedValue(embedded,h,fld,v);
        }
        else
            set = setInternalCachedValue(mPojo,mHelper,fld,v);

        if (set) {
            int col = fld.getColumnIndexForSet();
            mSetValues[col] = true;
        }
    }

    /**
     * Decides which fields this storage holds. Projection-only columns never qualify, and neither
     * do collections of non-datatype elements.
     */
    private boolean isCacheable(ColumnBasedField fld)
        throws CacheException
    {
        // It is not possible to cache values for columns obtained from
        // projections
        if (fld instanceof ColumnOnlyField)
            return false;
        // Literals can definitely be cached
        if (fld.isLiteral())
            return true;
        if (fld.isStream() && isLiteralStream(fld))
            return true;
        if (fld.isCollection() && fld.isElementDatatype())
            return true;
        // Persistent objects can be cached
        if (fld.isPersistent())
            return true;
        // We don't, for now, handle collection of ref objects
        return false;
    }

    private boolean isLiteralStream(ColumnBasedField fld)
        throws CacheException
    {
        int ii = fld.getII();
        Class type = mHelper.getJavaType(ii);
        return JalapenoBasicHelper.isLiteralStream(type);
    }

    /**
     * Returns false when the value is not stored. Literals are unwrapped from a Dataholder to the
     * field's Java type. Datatype collections are converted to a Java instance, and a Dataholder
     * with no CacheObject stores null.
     */
    private static boolean setInternalCachedValue(
        Object container, JalapenoHelperInterface helper,
        ColumnBasedField fld, Object v)
        throws CacheException
    {
        int ii = fld.getII();
        try {
            if (fld.isLiteral()) {
                if (v instanceof Dataholder) {
                    Dataholder dh = (Dataholder) v;
                    int type = ((QuickCacheField) fld).getJavaTypeDHType();
                    v = dh.getObject(type);
                }
            }
            else if (fld.isCollection() && fld.isElementDatatype()) {
                if (v instanceof Dataholder) {
                    Dataholder dh = (Dataholder) v;
                    CacheObject pcobj = (CacheObject) dh.getCacheObject();
                    if (pcobj == null)
                        v = null;
                    else
                        v = pcobj.newJavaInstance(true);
                }
            }
            // Default is that all other objects are not cached
            else {
                // Persistent objects generally shouldn't be dataholders here.
                // However, a proxy shouldn't be set as a collection element
                // (currently) because it is too impractical to sort out the
                // leaves and loops - Proxies should be able to add and delete
                // objects, etc. which is problematic, at best.
                return false;
            }
            helper.set(container,ii,v);
            return true;
        }
        catch (CacheException e) { throw e; }
        catch (Exception e) { throw new CacheException(e); }
    }

    public void initCachedValues()
        throws CacheException
    {
        // init must come first because it obtains the helper used by newInstance.
        init();
        // Create the actual object.
        try {
            mPojo = mHelper.newInstance();
        }
        catch (Exception e) { throw new CacheException(e); }
    }

    /**
     * The helper is fetched once and reused. mSetValues is always reallocated, so every column
     * starts unset.
     */
    private void init()
        throws CacheException
    {
        LightDatabase db = (LightDatabase) mParent.getDatabase();
        ClassLoader loader = db.getClassLoader();
        try {
            if (mHelper == null) {
                mHelper = db.getDetachedObjectsManager().
                    getObjectFactory().getHelper(mParent.mClass,loader);
            }
        }
        catch (CacheException e) { throw e; }
        catch (Exception e) { throw new CacheException(e); }

        mSetValues = new boolean[mParent.mClass.getNumberOfCachedElements()];
    }

    /**
     * Afterwards cachedValuesNotNull is false; the helper and the cached id are kept.
     */
    public void cleanupCachedValues()
    {
        mPojo = null;
        mSetValues = null;
    }

    public QuickPersistentObject instantiate(TableBasedClass cls, Object list, int loadMethod)
        throws CacheException
    {
        return QuickPersistentObject.createPojoBackedObject(cls,list,loadMethod);
    }

    // If the supplied column is stored in an embedded object, return true.
    private static boolean isFromEmbeddedObject(ColumnBasedField fld)
    {
        SQLColumn column = fld.getSQLColumn();
        if (column == null)
            return false;
        return column.isFromEmbeddedObject();
    }

    private JalapenoHelperInterface getHelperForEmbedded(ColumnBasedField fld)
        throws CacheException
    {
        CacheClass cacheClass = fld.getSQLColumn().getContainingClass();
        return getHelperForType(cacheClass);
    }

    private JalapenoHelperInterface getHelperForReferenced(ColumnBasedField fld)
        throws CacheException
    {
        CacheClass cacheClass = fld.getType();
        return getHelperForType(cacheClass);
    }

    private JalapenoHelperInterface getHelperForType(CacheClass type)
        throws CacheException
    {
        LightDatabase db = (LightDatabase) mParent.getDatabase();
        ClassLoader loader = db.getClassLoader();
        try {
            return db.getDetachedObjectsManager().
                getObjectFactory().getHelper(type,loader);
        }
        catch (CacheException e) { throw e; }
        catch (Exception e) { throw new CacheException(e); }
    }

    /**
     * Collects the containing columns from the innermost outward, then walks them from the
     * outermost object down to the one holding fld. With create false it returns null at the first
     * missing level.
     */
    private Object getEmbeddedObject(ColumnBasedField fld,boolean create)
        throws CacheException
    {
        SQLColumn column = (SQLColumn) fld.getSQLColumn();
        ArrayList columns = new ArrayList();
        while (column.isFromEmbeddedObject()) {
            column = column.getContainingColumn();
            columns.add(column);
        }
        // At this point, we need to walk through the embedded objects until we
        // have all of them...
        try {
            Object object = mPojo;
            JalapenoHelperInterface h = mHelper;
            // Counts down because the list was built innermost first.
            for (int i=columns.size();i>0;i--) {
                column = (SQLColumn) columns.get(i-1);
                ColumnBasedField container = ((ColumnBasedField) column.getField());
                int ii = container.getII();
                CacheClass cls = container.getType();
                Object embedded = h.get(object,ii);
                JalapenoHelperInterface h1 = getHelperForType(cls);
                if (create && embedded == null) {
                    embedded = h1.newInstance();
                    h.set(object,ii,embedded);
                }
                else if (embedded instanceof Dataholder) {
                    CacheObject pcobj = (CacheObject) ((Dataholder)embedded).getCacheObject();
                    embedded = (pcobj == null) ? null : pcobj.newJavaInstance(true);
                    if (create) {
                        if (embedded == null)
                            embedded = h1.newInstance();
                        h.set(object,ii,embedded);
                    }
                }
                if (embedded == null)
                    return null;
                object = embedded;
                h = h1;
            }
            return object;
        }
        catch (CacheException e) { throw e; }
        catch (Exception e) { throw new CacheException(e); }
    }
}
