/*
 * An error about a class, carrying the class name and, optionally, the Database in which to
 * resolve it. Constructors without a message use "Invalid state of class " followed by the class
 * name; constructors without a Database leave getCacheClass unable to resolve anything.
 */
package com.selberix.objects;

import com.selberix.objects.reflect.CacheClass;

import java.util.Vector;

@Deprecated
public class InvalidClassException extends CacheMultiException {

    private static final String defaultMessage = "Invalid state of class "; 

    protected CacheClass mCacheClass = null;

    protected String mCacheClassName;

    Database mDB;

    public InvalidClassException(Database db, String className, String msg) {
	super(msg);
	mDB = db;
	mCacheClassName = className;
    }


    public InvalidClassException(Database db, String className, String msg, int errCode, Throwable source) {
	super(msg, errCode, source);
	mDB = db;
	mCacheClassName = className;
    }

    public InvalidClassException(Database db, String className, Vector exc) {
	super(defaultMessage + className, exc);
	mDB = db;
	mCacheClassName = className;
    }


    public InvalidClassException(Database db, String className) {
	this(db, className, defaultMessage + className);
    }

    public InvalidClassException(String className, String msg) {
	this(null, className, msg);
    }


    public InvalidClassException(String className) {
	this(null, className, defaultMessage + className);
    }


    /**
     * Resolves the class lazily on the first call and caches it, so later calls reuse the same
     * CacheClass; a null lookup result is not cached, so the lookup is retried on the next call.
     */
    public CacheClass getCacheClass() throws CacheException {

        if (mCacheClass == null) { 

	    if (mDB == null || mCacheClassName == null)
		// without a database and a class name there is nothing to look up
		return null;

            mCacheClass = mDB.getCacheClass(mCacheClassName);
	}
        return mCacheClass;
    }

}
