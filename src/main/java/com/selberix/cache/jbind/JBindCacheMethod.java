package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.cache.metadata.AbstractCacheMethod;
import com.selberix.classes.Compiler.LG.JavaMethodDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheModifier;

/**
 *
 * <p/>
 * This class represents bin class of an actual Cache method
 */
class JBindCacheMethod extends AbstractCacheMethod {

    private JBindDatabase mDB;

	public JBindCacheMethod(JBindDatabase db, CacheClassMetadata implementingClass,
            CacheClassMetadata declaringClass, JavaMethodDef serverDef) throws CacheException {
        super(implementingClass, declaringClass, serverDef);
        mDB = db;
    }
	
	/**
	 * Returns the JBindDatabase given at construction.
	 */
	public Database getDatabase(){
		return mDB;
	}

    /**
     * Runs the method on the server
     *
     * @param oref      instance id
     * @param className class which contains this method
     * @param methodName name of the method on the server side
     * @param paramTypes   Cache signature of the parameters types
     *
     * @param args      array of the parameters to the method
     * @param retType   type of the return value
     * @return the Dataholders with the return value
     * @throws com.selberix.objects.CacheException Cache-related exception is thrown
     */
    public Dataholder[] runMethodLow(int oref, String className, String methodName, int[] paramTypes,
                               Dataholder[] args, int retType) throws CacheException {


        // Static methods are called by class name and oref is ignored. Instance methods are
        // dispatched on oref.
        if (CacheModifier.isStatic(getModifiers())) {
            return mDB.runClassMethod(className, methodName, paramTypes, args, retType);
        } else {
            return mDB.runMethod(oref, className, methodName, paramTypes, args, retType);
        }

    }

}
