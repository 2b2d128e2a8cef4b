/*
 * Base for method metadata that can invoke itself; both invoke forms hand off to
 * MethodHelper.invokeLow with this method, an oref, the arguments and a boolean flag.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaMethodDef;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClassMetadata;

public abstract class AbstractCacheMethod extends CacheMethodMetadataImpl
        implements MethodInvocator {
    public AbstractCacheMethod(CacheClassMetadata implementingClass,
                               CacheClassMetadata declaringClass, JavaMethodDef serverDef) throws CacheException {
        super(implementingClass, declaringClass, serverDef);
    }

    // Invoke method on java object
    public Object invoke(RegisteredObject RegisteredObject, Object[] arg)
            throws CacheException, IllegalArgumentException {

        // A null object is passed as oref 0; this form passes false as the last flag, while the
        // raw-oref form below passes true.
        return MethodHelper.invokeLow(this, RegisteredObject == null ? 0 :
                RegisteredObject.getOref(), arg, false);
    }

    // Invoke method for oref
    public Object invoke(int oref, Object[] arg)
            throws CacheException, IllegalArgumentException {

        return MethodHelper.invokeLow(this, oref, arg, true);
    }

}
