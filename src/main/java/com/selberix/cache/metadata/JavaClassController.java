/*
 * Binds a Cache class's metadata to a Java class and creates Java objects for Cache objects. The
 * Java class is resolved on first use through the database's class loader. When it cannot be used
 * and dynamic loading is allowed, a generic class is chosen by whether the Cache class is
 * persistent, serial or neither. Open and new calls get a CacheObject from the database while
 * holding its lock, then call the Java class's one-argument CacheObject constructor, which is
 * looked up once and kept. Before the first construction the class's fields are checked once,
 * unless verification was turned off in the constructor.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.CacheObject;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.CacheGeneric;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.Persistent;
import com.selberix.classes.RegisteredObject;
import com.selberix.classes.SerialObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Id;
import com.selberix.objects.Logger;
import com.selberix.objects.Oid;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public class JavaClassController implements CacheJavaClassMapping, SysClasses {



    private Class mJavaClass = null;
    private Class mSysJavaClass = null;
    private Constructor mJavaConstructor = null;

   
    /**
     * True once verifyClass has run, or from the start when the controller is built with verify
     * false.
     */
    private boolean mVerified = false;

    private CacheClass mMetadata;

    private SysDatabase mDB;

    
    
    public JavaClassController(SysDatabase db, CacheClass metadata)
    {
        mJavaClass = null;
        mMetadata = metadata;
        mDB = db;
    }

    /**
     * Passing verify as false marks the class as already verified, so newInstance never calls
     * verifyClass.
     */
    public JavaClassController(SysDatabase db, CacheClass metadata, boolean verify)
    {
    	this(db,metadata);
        mVerified = ! verify;
    }


	public synchronized Class getJavaClass() throws CacheException 
    {
        if (mJavaClass == null) {
            // Non-dynamic, so a class that cannot be used throws instead of falling back.
            setJavaClass(mMetadata.getJavaClassName(), false);
        }
        return mJavaClass;
    }
    
	public synchronized Class getJavaClass(boolean dynamic) throws CacheException 
    {
        if (mJavaClass == null) {
            setJavaClass(mMetadata.getJavaClassName(), dynamic);
        }
        return mJavaClass;
    }
    
	/**
	 * Succeeds at most once, because a class that is already set cannot be replaced. The class is
	 * registered with the database before it is loaded. Callers hold this controller's lock; this
	 * method takes no lock itself.
	 */
	public void setJavaClass(String javaName, boolean dynamic) throws CacheException 
    {
        if (mJavaClass!= null) {
            throw new SystemError("Attempt to change java class name.");
        }
        mDB.addClass(mMetadata, javaName);
        ClassLoader loader = mDB.getClassLoader();
        Exception notFound = null;
        
        try {
            if (loader == null) {
                mJavaClass = Class.forName(javaName);
            } else {
                mJavaClass = Class.forName(javaName, false, loader );
            }
            
            // Only ObjectHandle subtypes are kept as loaded; they may also get a Sys counterpart.
            if ( ObjectHandle.class.isAssignableFrom(mJavaClass) ) {
                setSysJavaClass(javaName);
                return;
            }
        } catch (ClassNotFoundException ex) {
        	notFound = ex;
        }
        
        // Reached when the class is missing or is not an ObjectHandle; in the latter case notFound
        // is null. Non-dynamic calls clear mJavaClass and throw, and dynamic calls use a generic
        // class.
        if ( ! dynamic ) {
        	mJavaClass = null;
        	throw new CacheException(notFound, "Unable to find Java class for Cache class " + mMetadata.getName());
        }
        
        if (mMetadata.isPersistent()) {
        	mJavaClass = Persistent.class;
        } else if (mMetadata.isSerial()) {
        	mJavaClass = SerialObject.class;
        } else {
        	mJavaClass = RegisteredObject.class;
        }
       
       
    }



	public boolean isJavaClassSet() {
		return mJavaClass != null;
	}

	
    

    public Object openObject(Id id) throws CacheException {
    
    	Object o;
    	// Holds the database lock across fetching the CacheObject and constructing the Java
    	// object, so other code locking mDB sees both steps together.
    	synchronized (mDB) {
    		CacheObject cobj = mDB.openCacheObject(mMetadata.getName(), id.toString());
    		o = newInstance(cobj, true);
    	}
    	return o;
    }
    
    public Object openObject( Oid oid) throws CacheException 
    {
       Object o;
       synchronized (mDB) {
    	   CacheObject cobj = mDB.openCacheObject(mMetadata.getName(), oid.getData());
    	   o = newInstance(cobj, true);
       }
       return o;
    }
    
    public Object openByKey(CandidateKey key) throws CacheException 
    {
        
        Object o;
        synchronized (mDB) {
        	CacheObject cobj = mDB.openByKey(mMetadata.getName(), key, -1);
        	o = newInstance(cobj, true);
        }
        return o;
    }
    
    public Object newInstance(String value) throws CacheException 
    {
	    // Loads the Java class in dynamic mode, falling back to a generic class if needed, before
	    // the Cache object is created.
	    getJavaClass(true);
		Object o;
		synchronized (mDB) {
			CacheObject cobj = mDB.newCacheObject(mMetadata.getName(), value);
			o = newInstance(cobj, true);
		}
		return o;
	    
    }

    public Object newInstance(CacheObject cobj) throws CacheException {
        	return newInstance(cobj,true);
    }
    
    /**
     * An externally mapped class skips construction and returns the object the database holds for
     * the Cache object's handle, throwing if there is none. Otherwise verification runs at most
     * once under this controller's lock, then the cached constructor is called with the
     * CacheObject. An exception thrown inside the constructor is rethrown as a CacheException
     * carrying the original cause. dynamic only matters on the first constructor lookup.
     */
    public Object newInstance(CacheObject cobj, boolean dynamic) throws CacheException 
    {
	    
    	if (mMetadata.isExternallyMapped()) {
	    	
	    	Object handle = cobj.getZRef();
	    	Object ret = mDB.getExternalObject(handle);
	    	if (ret == null) {
	    		throw new CacheException("Externally mapped object of class " + mMetadata.getName() + " and handle " + handle + " not found.");
	    	}
	    	return ret;
	    }
	    
	    Constructor constructor = getJavaConstructor(dynamic);
	    
	    try {

	    	synchronized ( this )
	    	{
	    		if ( ! mVerified ) {
	    			verifyClass();
	    		}
	    	}

	    	constructor.setAccessible(true);    
	    	Object[] params = {cobj};

	    	Object o = constructor.newInstance(params);
	    	return o;

	    } catch (InvocationTargetException tx) {
	        Throwable tex = tx.getTargetException();
	        throw new CacheException(tex, "Exception during call to invoke of " + this);
	    } catch (IllegalAccessException nmx) {
	        throw new SystemError(nmx, "Exception during call to invoke of " + this);
	    } catch (InstantiationException ix) {
	    	throw new SystemError(ix, "Exception during call to invoke of " + this);
	    }
    }

	public final boolean isVerified() 
    {
        return mVerified;
    }
    
    /**
     * Checks the fields of the Sys class if one was found, and otherwise those of the Java class.
     * Access and security failures are only logged when debugging is on, and the class is marked
     * verified either way.
     */
    public void verifyClass() throws CacheException 
    {
        
        if ( Logger.debugOn() )
    	    Logger.out.println("Loading class " + mMetadata.getName() + "[" + mMetadata.getJavaClassName() + "]");
        
        try {
            CacheGeneric.checkFieldsLimited(mDB, mMetadata.getName(), getSysJavaClass());
        } catch (IllegalAccessException ex) {
        	if ( Logger.debugOn() ) {
        		Logger.out.println("Exception occured while verifying class " + mMetadata.getName() + ". Class unverified.");
        		ex.printStackTrace(Logger.out);
        	}
        } catch (SecurityException ex) {
        	if ( Logger.debugOn() ) {
 	    	   	Logger.out.println("Exception occured while verifying class " + mMetadata.getName() + ". Class unverified.");
                ex.printStackTrace(Logger.out);
        	}
        }
        mVerified = true;
    }
    
    
    
    /**
     * Loads the Java class non-dynamically if it is not yet set, so a class that cannot be used
     * throws here.
     */
    private synchronized Class getSysJavaClass() throws CacheException 
	{
    	if (  mJavaClass  == null ) {
            setJavaClass(mMetadata.getJavaClassName(), false);
        }
        if (mSysJavaClass == null) {  
            return mJavaClass;
        } else {
            return mSysJavaClass;
        }
	}

    /**
     * Names that do not match leave mSysJavaClass null, and getSysJavaClass then falls back to
     * mJavaClass.
     */
    private void setSysJavaClass(String javaName) throws ClassNotFoundException 
    {
        // binarySearch requires SYS_CLASSES to be sorted. A matching name is rewritten to the
        // Sys-prefixed class in com.selberix.classes.
        if ( -1 < Arrays.binarySearch(SYS_CLASSES, javaName  )  ) {
            javaName =  "com.selberix.classes.Sys" + javaName.substring(SYS_CLASSES_NAME_POS);
            mSysJavaClass = Class.forName(javaName);
        } 
    }
    

    

	/**
	 * Needs a public constructor taking exactly one CacheObject; if there is none, a SystemError
	 * is thrown. The constructor is kept after the first successful lookup.
	 */
	private Constructor getJavaConstructor(boolean dynamic) throws CacheException
    {
        if ( mJavaConstructor  == null ) {

            try {
            	Class jcls = getJavaClass(dynamic);
            	Class[] parTypes = { CacheObject.class };
    			mJavaConstructor = jcls.getConstructor(parTypes);
    			
            } catch ( NoSuchMethodException nmx ) {
            	throw new SystemError(nmx, "Exception during call to invoke of " + this);
            }
        }
        return mJavaConstructor;
    }


 

}
