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
public class JBindCacheClassNew extends AbstractCacheClass {
    /**
     * Reference counter which is used to count number of objects in memory (allocated in a VM) which represent
     * this class (has the same PO_OID)
     */
	protected int mReferences;
	
    private JBindDatabase mDB;
    
	/*
     * Public constructor for the JBindCacheClassNew. Accepts a name of the Database, name of the class with or without package,
     * boolean flag showing if an up-to-date check should be done for this class on the server and a boolean flag showing if
     * the name passed should be looked up as a table name
     * 
     * @param db JBindCacheClassNew takes database connection as a parameter.
     * 
     * @param className Java style class name.
     * 
     * @param checkIsUpToDate specifies if definition of this class should be checked for up-to-date
     * 
     * @param byTableName specifies if parameter "className" contains a table name rather than class name
     */
    public JBindCacheClassNew(JBindDatabase db, String className, boolean checkIsUpToDate, boolean byTableName) throws CacheException {
        // The superclass receives the read-only view of db, while mDB keeps the JBindDatabase
        // itself. mDB is assigned only after super returns. Until then getDatabase and the create*
        // factories see a null mDB, so anything they do from inside the superclass constructor
        // gets null.
        super(db.getReadOnlyDatabase(true), className, checkIsUpToDate, byTableName);
        // Registration happens only after the superclass has built the metadata, so a failing
        // lookup leaves nothing registered with db.
        db.addClass(this, null);
        mDB = db;
    }
    /**
     * Public constructor for the JBindCacheClassNew. Accepts a name of the Database, JavaClassDef for the class.
     * 
     * @param db JBindCacheClassNew takes database connection as a parameter.
     * 
     * @param javaClassDef represents class definition
     */
    public JBindCacheClassNew(JBindDatabase db, JavaClassDef javaClassDef) throws CacheException {
        super(javaClassDef);
        db.addClass(this, null);
        mDB = db;
    }
    /**
     * Returns the JBindDatabase, not the read-only view given to the superclass.
     */
    public SysDatabase getDatabase(){
    	return mDB;
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.cache.metadata.AbstractCacheClass#createClass(com.selberix.classes.Compiler.LG.JavaClassDef)
	 */
    public CacheClass createClass(JavaClassDef javaClassDef) throws CacheException {
        // Nested classes share mDB, so they register with the same database as this one.
        return new JBindCacheClassNew(mDB, javaClassDef);
    } 

    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selberix.cache.metadata.AbstractCacheClass#createClass(java.lang.String)
	 */
    public CacheClass createClass(String className) throws CacheException {
        // Classes created by name skip the up-to-date check and are looked up as class names,
        // never as table names.
        return new JBindCacheClassNew(mDB, className, false, false);	
    } 
    
    /*
     * (non-Javadoc)
     * 
     * @see com.selberix.cache.metadata.AbstractCacheClass#createField(com.selberix.classes.Compiler.LG.JavaPropDef)
     */
    public CacheField createField(JavaPropDef javaPropDef) throws CacheException {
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
        return new JBindCacheMethod(mDB, implementingClass, this, javaMethodDef);
    }
	/*
	 * (non-Javadoc)
	 * 
	 *   @see com.selberix.cache.metadata.AbstractCacheClass#createArgument(com.selberix.classes.Compiler.LG.JavaMtdArgDef)
	 */
    public CacheArgument createArgument(JavaMtdArgDef javaMtdArgDef) throws CacheException {
        // Arguments are described from this class and the definition alone; no database is
        // involved.
        return new CacheArgumentIntrospector(this, javaMtdArgDef);
    }
    
	/**
	 * Drops one reference. The class is removed from the database registry once the count falls to
	 * zero or below.
	 */
	public void close() {
		mReferences--;
		if (mReferences <= 0)
			mDB.removeClass(this);
	}
 
}
