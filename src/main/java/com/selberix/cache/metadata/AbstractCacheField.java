/*
 * Base for field metadata that casts its owning class to the metadata implementation for the
 * superclass and leaves per-object writer and byte stream access to subclasses.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.CacheObject;
import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

import java.io.OutputStream;
import java.io.Writer;

public abstract class AbstractCacheField extends CacheFieldIntrospector
        implements CacheField {
    public AbstractCacheField(CacheClass cls, JavaPropDef serverDef) throws CacheException {
        super((CacheClassMetadataImpl)cls, serverDef);
    }

    public abstract Writer getWriter(CacheObject cobj) throws CacheException;
    public abstract OutputStream getBStream(CacheObject cobj) throws CacheException;

    /**
     * Resolves the field's inverse type and returns that class's Java POJO name.
     */
    public String getElementTypeJavaPojoName() throws CacheException {
        CacheClass type = getInverseType();
        String javaPojoTypeName = type.getJavaPojoName();
        return javaPojoTypeName;
    }
}
