/*
 * Provides class metadata that can only be inspected, never used to read or write objects. Each
 * constructor ends up calling init once, which registers the instance with the database. The
 * metadata is built in the superclass from one of three sources: a lookup through the database's
 * read-only view, a prototype metadata factory, or a class definition that is already loaded. The
 * create* factory methods make the fields, methods, arguments, queries and columns the superclass
 * builds also introspector variants. createClass reuses this instance's factory, or its flags and
 * serial setting, so related classes load the same way. The object-access methods either return
 * null or throw UnsupportedOperationException.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.CacheObject;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.classes.Compiler.LG.JavaColumnDef;
import com.selberix.classes.Compiler.LG.JavaMethodDef;
import com.selberix.classes.Compiler.LG.JavaMtdArgDef;
import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.classes.Compiler.LG.MetaQueryDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheMethod;
import com.selberix.objects.reflect.CacheQueryDefinition;
import com.selberix.objects.reflect.SQLColumn;

/**
 * Class metadata used for introspection only; object access operations are not supported.
 */
public class CacheClassIntrospector extends CacheClassMetadataImpl
							  	    implements CacheClass
{
	/**
	 * Set only in init; it is the database this class is registered with, and it is handed to
	 * every class created through createClass.
	 */
	private SysDatabase mDB;
	private boolean mKeepSerial = false;
    /**
     * Non-null only when the factory constructor was used; createClass checks it to decide whether
     * related classes also come from the factory.
     */
    private ProtoMetadataFactory mMPF = null;

    //  mKeepSerial is remembered so that classes created from this one use the same setting
	public CacheClassIntrospector(Database db, String className, String desiriziliingFlag, boolean keepSerialState) throws CacheException {
        // The cast needs db to be a SysDatabase, otherwise a ClassCastException is thrown before
        // any metadata loads; the superclass reads the definition through the read-only database
        // view.
        super(((SysDatabase)db).getReadOnlyDatabase(), className, desiriziliingFlag, keepSerialState, true, false);
		mKeepSerial = keepSerialState;
		init(db);
	}

    public CacheClassIntrospector(Database db, String className, ProtoMetadataFactory mf) throws CacheException {
        // The definition comes from the factory, not the database; the serial setting is forced to
        // false and the factory is kept for later createClass calls.
        super(mf.getJavaClassDef(className));
        mKeepSerial = false;
        mMPF = mf;
        init(db);
    }

    /**
     * Same as the four-argument form with keepSerialState false.
     */
    public CacheClassIntrospector(Database db, String className, String flags) throws CacheException {
		this(db, className, flags, false);
	}

	public CacheClassIntrospector(Database db, String className, boolean keepSerialState) throws CacheException {
        // Same path as the flags constructor, but with an empty flags string.
        super(((SysDatabase)db).getReadOnlyDatabase(), className, "", keepSerialState, true, false);
		mKeepSerial = keepSerialState;
		init(db);
	}

	public CacheClassIntrospector(Database db, String className) throws CacheException {
		this(db, className, false);
	}

	public CacheClassIntrospector(Database db, JavaClassDef serverDef) throws CacheException {
		// The definition is already loaded, so mKeepSerial keeps its false default and no factory
		// is kept.
		super(serverDef);
		init(db);
	}


	/**
	 * Runs after the superclass constructor because getJavaClassName depends on state the
	 * superclass sets up; the class is registered under its Java class name.
	 */
	private final void init(Database db) throws CacheException {
		mDB = (SysDatabase)db;
		// register this class with the database
		mDB.addClass(this, this.getJavaClassName());
	}


	public void close() {
	}


	/**
	 * Class.forName loads the class with the caller's class loader; a missing class is rethrown as
	 * CacheException naming both the Java and Cache class.
	 */
	public Class getJavaClass() throws CacheException {
		try {
			return Class.forName(getJavaClassName());
		}
		catch (ClassNotFoundException x) {
            throw new CacheException(x, "Java class " + getJavaClassName() + " for Cache class " + getName() + " was not found");
		}
	}

	public SysDatabase getDatabase() {
		return mDB;
	}

	public CacheClass createClass(JavaClassDef javaClassDef) throws CacheException {
		// The new instance gets the default serial setting (false) and no factory, whatever this
		// instance was built with.
		CacheClass cls = new CacheClassIntrospector(mDB, javaClassDef);
		return cls;
	}

	public CacheClass createClass(String className) throws CacheException {
        CacheClass cls;
        // Without a factory, this instance's flags and serial setting are passed on, so a class
        // reached from this one loads the same way.
        if (mMPF == null)
    		cls = new CacheClassIntrospector(mDB, className, getFlags(), mKeepSerial);
        else
            cls = new CacheClassIntrospector(mDB, className, mMPF);
		return cls;
	}

	public CacheField createField(JavaPropDef javaPropDef) throws CacheException {
		// These factory methods return introspector variants, so the whole metadata tree rejects
		// data access just as this class does.
		return new CacheFieldIntrospector(this, javaPropDef);
	}

	public CacheMethod createMethod(CacheClassMetadata implementingClass, JavaMethodDef javaMethodDef) throws CacheException {
		return new CacheMethodIntrospector(implementingClass, this, javaMethodDef);
	}

	public CacheArgument createArgument(JavaMtdArgDef javaMtdArgDef) throws CacheException {
		return new CacheArgumentIntrospector(this, javaMtdArgDef);
	}

	public CacheQueryDefinition createQueryDef(MetaQueryDef clientQueryDef) throws CacheException {
		return new CacheQueryIntrospector(this, clientQueryDef);
	}

	protected SQLColumn createColumn(JavaColumnDef jcd) throws CacheException {
		// Passes null where the field-level column factory passes the field's dictionary class;
		// the table is this class's own SQL table.
		return new ColumnIntrospector(getSQLTableMetadata(), this, null, jcd);
	}


    //*****************************************************************************************************
    // Metadata  interface implemented, client interface will not be implemented
    //*****************************************************************************************************

    public Object newInstance(String s) throws CacheException {
        // Returns null rather than throwing, so callers must check the result; the delete and
        // key-creation methods throw instead.
        return null;
    }

    public Object newInstance(CacheObject cacheObject) throws CacheException {
        return null;
    }

    public Object newInstance(CacheObject cacheObject, boolean b) throws CacheException {
        return null;
    }

    public Object createClientObject() throws CacheException {
        throw new UnsupportedOperationException("Method createClientObject() is not implemented in class com.selberix.cache.metadata.CacheClassIntrospector");
    }

    public Object openObject(Id id) throws CacheException {
        return null;
    }

    public Object openObject(Oid oid) throws CacheException {
        return null;
    }

    public void deleteObject(Id id) throws CacheException {
        throw new UnsupportedOperationException("Method deleteObject() is not implemented in class com.selberix.cache.metadata.CacheClassIntrospector");
    }

    public CandidateKey createKey(String keySpec) throws CacheException
    {
        throw new UnsupportedOperationException("Method createKey() is not implemented in class com.selberix.cache.metadata.CacheClassIntrospector");
    }

    public CandidateKey createKey(String keySpec, String value) throws CacheException
    {
        throw new UnsupportedOperationException("Method createKey() is not implemented in class com.selberix.cache.metadata.CacheClassIntrospector");
    }

    public CandidateKey createBestCandidateKey() throws CacheException
    {
        return null;
    }


    public CandidateKey createPrimaryKey() throws CacheException
    {
        return null;
    }
    
    public CandidateKey createPrimaryKey(String value) throws CacheException
    {
        return null;
    }
    
    
    public Object openByKey(CandidateKey key) throws CacheException
    {
        return null;
    }

    public Object openByPrimaryKey(String value) throws CacheException
    {
        return null;
    }

    public boolean deleteObjectByKey(CandidateKey candidateKey) throws CacheException
    {
        throw new UnsupportedOperationException("Method deleteObjectByKey() is not implemented in class com.selberix.cache.metadata.CacheClassIntrospector");
    }
    
    public boolean deleteObjectByPrimaryKey(String value) throws CacheException
    {
        throw new UnsupportedOperationException("Method deleteObjectByPrimaryKey() is not implemented in class com.selberix.cache.metadata.CacheClassIntrospector");
    }

	/**
	 * Always reports itself as verified, and verifyClass does nothing, so no check against the
	 * server ever happens.
	 */
	public final boolean isVerified() {
		return true;
	}
	public void verifyClass() {
	}

}
