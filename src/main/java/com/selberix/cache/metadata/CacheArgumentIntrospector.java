/*
 * Concrete argument metadata that adds nothing beyond casting the owning class to the metadata
 * implementation for the superclass.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaMtdArgDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;

public class CacheArgumentIntrospector extends CacheArgumentMetadataImpl {

    public CacheArgumentIntrospector(CacheClass cls, JavaMtdArgDef serverDef) throws CacheException {
        super((CacheClassMetadataImpl) cls, serverDef);
    }
}
