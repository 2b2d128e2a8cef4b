/*
 * Builds Map views backed by database objects and wraps each one in an ObjectBackedMap that shares
 * the object manager. A getMap variant resolves a CacheClass in one of three ways: from a Java
 * class through the manager, from a class name through its Database, or from a table name through
 * a light connection. Only the mode with undeclared keys off is supported, and every entry point
 * throws UnsupportedOperationException when that flag is true.
 */
package com.privitec.runtime;

import com.selberix.cache.quick.LightDatabase;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;
import com.privitec.MapFactory;

import java.util.Map;

public class CacheMapFactory implements MapFactory
{
    private CacheObjectManager mObjectManager;
    private boolean mAllowUndeclaredKeys;

    public CacheMapFactory(CacheObjectManager objectManager)
    {
        mObjectManager = objectManager;
        mAllowUndeclaredKeys = false;
    }

    /**
     * A true flag is stored as given. After that, the one-argument getMap methods, which pass the
     * stored flag, all throw UnsupportedOperationException.
     */
    public CacheMapFactory(CacheObjectManager objectManager, boolean allowUndeclaredKeys)
    {
        mObjectManager = objectManager;
        mAllowUndeclaredKeys = allowUndeclaredKeys;
    }

    public Map getMap(Class aClass) throws Exception
    {
        return getMap(aClass, mAllowUndeclaredKeys);
    }

    public Map getMap(String dbClassName) throws Exception
    {
        return getMap(dbClassName, mAllowUndeclaredKeys);
    }

    public Map getMapForTable(String tableName) throws Exception
    {
        return getMapForTable(tableName, mAllowUndeclaredKeys);
    }

    public Map getMap(Class aClass, boolean allowUndeclaredKeys) throws Exception
    {
        if (allowUndeclaredKeys)
        {
            throw new UnsupportedOperationException("Flexible mape are not yet implemented");
        }
        CacheClass cacheClass = mObjectManager.findImplementation(aClass);
        return new ObjectBackedMap(mObjectManager, cacheClass);
    }

    public Map getMap(String dbClassName, boolean allowUndeclaredKeys) throws Exception
    {
        if (allowUndeclaredKeys)
        {
            throw new UnsupportedOperationException("Flexible mape are not yet implemented");
        }
        Database db = mObjectManager.mDB;
        CacheClass cacheClass = db.getCacheClass(dbClassName);
        return new ObjectBackedMap(mObjectManager, cacheClass);
    }

    public Map getMapForTable(String tableName, boolean allowUndeclaredKeys) throws Exception
    {
        if (allowUndeclaredKeys)
        {
            throw new UnsupportedOperationException("Flexible mape are not yet implemented");
        }
        Database db = mObjectManager.mDB;
        // Only LightDatabase offers lookup by table name, so the cast below relies on this check.
        // Any other connection gets IllegalStateException.
        if (!db.isLightConnection())
        {
            throw new IllegalStateException("This method allowed only fro light connection");
        }

        CacheClass cacheClass = ((LightDatabase) db).getCacheClassByTableName(tableName);
        return new ObjectBackedMap(mObjectManager, cacheClass);
    }

    /**
     * Passing false returns this without touching the stored flag, so a factory built with true
     * keeps it.
     */
    public MapFactory setAllowUndecalredKeys(boolean yesno)
    {
        if (yesno)
        {
            throw new UnsupportedOperationException("Flexible mape are not yet implemented");
        }
        return this;
    }

    public boolean isAllowUndecalredKeys()
    {
        return mAllowUndeclaredKeys;
    }
}
