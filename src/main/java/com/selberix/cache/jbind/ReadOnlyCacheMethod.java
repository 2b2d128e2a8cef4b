/*
 * Runs server-side methods for objects of a read-only database: a method whose modifiers mark it
 * static is forwarded to the owning ReadOnlyDatabase as a class method call, while any instance
 * method is rejected with a CacheException.
 */
package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.cache.metadata.AbstractCacheMethod;
import com.selberix.classes.Compiler.LG.JavaMethodDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheModifier;

class ReadOnlyCacheMethod extends AbstractCacheMethod {

    private ReadOnlyDatabase mDB;

    public ReadOnlyCacheMethod(ReadOnlyDatabase db, CacheClassMetadata implementingClass,
                               CacheClassMetadata declaringClass, JavaMethodDef serverDef) throws CacheException {
        super(implementingClass, declaringClass, serverDef);
        mDB = db;
    }

    @Override
    public Database getDatabase() {
        return mDB;
    }

    public Dataholder[] runMethodLow(int oref, String className, String methodName, int[] refs,
                                     Dataholder[] args, int retType) throws CacheException {

        // The modifiers come from the server method definition given to the superclass; the oref
        // argument is never used, since no instance call is made here.
        if (CacheModifier.isStatic(getModifiers())) {
            return mDB.runClassMethod(className, methodName, refs, args, retType);
        } else {
            throw new CacheException("Instance methods are not supported in read-only mode");
        }
    }
}
