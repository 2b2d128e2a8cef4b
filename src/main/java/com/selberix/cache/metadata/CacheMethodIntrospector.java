package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaMethodDef;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClassMetadata;

/**
 * Adds no state of its own: the constructor passes the owning class, the calling class and the
 * method definition to CacheMethodMetadataImpl, so all description comes from that superclass,
 * while neither invoke overload runs the method.
 */
public class CacheMethodIntrospector extends CacheMethodMetadataImpl {

    public CacheMethodIntrospector(CacheClassMetadata parent, 
								   CacheClassMetadata callClass,
                                   JavaMethodDef serverDef)
            throws CacheException
    {
        super(parent, callClass, serverDef);
    }

    public Object
    invoke(RegisteredObject obj, Object[] args)
        throws CacheException, IllegalArgumentException
    {
        throw new UnsupportedOperationException("Method invoke() is not implemented in class com.selberix.cache.metadata.CacheMethodIntrospector");
    }
    
    public Object
    invoke(int oref, Object[] args)
        throws CacheException, IllegalArgumentException
    {
        throw new UnsupportedOperationException("Method invoke() is not implemented in class com.selberix.cache.metadata.CacheMethodIntrospector");
    }
}
