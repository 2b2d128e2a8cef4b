/*
 * A JBindDatabase that also builds objects by class name. Every constructor reaches the full one,
 * which connects through the parent with the URL, user and password. _new looks up the CacheClass
 * by name, creates an instance with the given initial value and casts it to RegisteredObject. The
 * one-argument form passes an empty initial value.
 */
package com.selberix.objects;

import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

/** Creates Cache objects by class name. */

@Deprecated
public class ObjectFactory extends com.selberix.cache.jbind.JBindDatabase
    implements java.io.Serializable {

    public ObjectFactory(String url) throws CacheException {
        this(url,null,null,0,null, false);
    }

    public ObjectFactory(String url, int loglevel) throws CacheException {
        this(url,null,null, loglevel, null, false);
    }

    public ObjectFactory(String url, String user, String pass, int loglevel, String logfile, boolean isMultiThreaded) throws CacheException {
        super(url, user, pass,-1,false);
    }

    public RegisteredObject _new(String classname, String initvalue)
        throws CacheException
    {
        CacheClass ccls = getCacheClass(classname);
        return (RegisteredObject)ccls.newInstance(initvalue);
    }

    public RegisteredObject  _new(String classname)
        throws CacheException
    {
        return _new(classname,"");
    }
}
