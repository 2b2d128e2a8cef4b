package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.objects.CacheException;

/**
 * Gives the class definitions that class metadata is built from.
 */
public interface ProtoMetadataFactory {

    JavaClassDef getJavaClassDef(String name) throws CacheException;
}
