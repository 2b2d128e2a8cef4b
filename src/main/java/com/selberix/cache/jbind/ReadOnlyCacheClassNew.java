package com.selberix.cache.jbind;

import com.selberix.cache.SysDatabase;
import com.selberix.cache.metadata.AbstractCacheClass;
import com.selberix.cache.metadata.CacheArgumentIntrospector;
import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.classes.Compiler.LG.JavaMethodDef;
import com.selberix.classes.Compiler.LG.JavaMtdArgDef;
import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheMethod;

/**
 * A class which represents a meta-data describing one particular Intersystems Cache Class.  
 */
public class ReadOnlyCacheClassNew extends AbstractCacheClass {
    /**
     * Reference counter which is used to count number of objects in memory (allocated in a VM) which represent
     * this class (has the same PO_OID)
     */
	protected int mReferences;
	
    /**
     * Holds the database passed in, while the superclass receives db.getReadOnlyDatabase().
     */
    private SysDatabase mDB;
    
	/*
     * Public constructor for the ReadOnlyCacheClassNew. Accepts a name of the Database, name of the class with or without package
     * and boolean flag showing if an up-to-date check should be done for this class on the server
     * 
     * @param db ReadOnlyCacheClassNew takes database connection as a parameter.
     * 
     * @param className Java style class name.
     * 
     * @param checkIsUpToDate specifies if definition of this class should be checked for up-to-date
     */
    public ReadOnlyCacheClassNew(SysDatabase db, String className, boolean checkIsUpToDate) throws CacheException {
        super(db.getReadOnlyDatabase(), className, checkIsUpToDate, false);
        // Registration and mDB come before checkFields, so field checks see the database. Lazy
        // initializers run eagerly only when an up-to-date check was requested.
        db.addClass(this, null);
        mDB = db;
        checkFields();
        if (checkIsUpToDate) {
            forceLazyInitializers();
        }
    }
    /**
     * Public constructor for the ReadOnlyCacheClassNew. Accepts a name of the Database, JavaClassDef for the class.
     * 
     * @param db ReadOnlyCacheClassNew takes database connection as a parameter.
     * 
     * @param javaClassDef represents class definition
     */
    public ReadOnlyCacheClassNew(SysDatabase db, JavaClassDef javaClassDef) throws CacheException {
        // Unlike the name constructor, this one runs neither checkFields nor the lazy
        // initializers.
        super(javaClassDef);
        db.addClass(this, null);
        mDB = db;
    }
    public SysDatabase getDatabase(){
    	return mDB;
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.cache.metadata.AbstractCacheClass#createClass(com.selberix.classes.Compiler.LG.JavaClassDef)
	 */
    public CacheClass createClass(JavaClassDef javaClassDef) throws CacheException {
        return new ReadOnlyCacheClassNew(mDB, javaClassDef);
    } 

    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.cache.metadata.AbstractCacheClass#createClass(java.lang.String)
	 */
    public CacheClass createClass(String className) throws CacheException {
        // Classes created by name skip the up-to-date check.
        return new ReadOnlyCacheClassNew(mDB, className, false);	
    } 
    
    /*
     * (non-Javadoc)
     * 
     * @see com.selberix.cache.metadata.AbstractCacheClass#createField(com.selberix.classes.Compiler.LG.JavaPropDef)
     */
    public CacheField createField(JavaPropDef javaPropDef) throws CacheException {
        // Integer orefs passed to a field's get(Object) reach getRO when mDB is a
        // ReadOnlyDatabase.
        return new JBindCacheField(mDB, this, javaPropDef);	
    }
	/*
	 * (non-Javadoc)
	 * 
	 *  @see com.selberix.cache.metadata.AbstractCacheClass#createMethod(com.selberix.objects.reflect.CacheClassMetadata,
	 *  com.selberix.classes.Compiler.LG.JavaMethodDef)
	 */
    public CacheMethod createMethod(CacheClassMetadata implementingClass, JavaMethodDef javaMethodDef)
    throws CacheException {
        // mDB must be a ReadOnlyDatabase here, or the cast throws ClassCastException.
        return new ReadOnlyCacheMethod((ReadOnlyDatabase)mDB, implementingClass, this, javaMethodDef);
    }
	/*
	 * (non-Javadoc)
	 * 
	 *   @see com.selberix.cache.metadata.AbstractCacheClass#createArgument(com.selberix.classes.Compiler.LG.JavaMtdArgDef)
	 */
    public CacheArgument createArgument(JavaMtdArgDef javaMtdArgDef) throws CacheException {
        return new CacheArgumentIntrospector(this, javaMtdArgDef);
    }
    
	/**
	 * Only decrements the count; unlike JBindCacheClassNew, the class is never removed from the
	 * database.
	 */
	public void close() {
		mReferences--;
	}
 
}
