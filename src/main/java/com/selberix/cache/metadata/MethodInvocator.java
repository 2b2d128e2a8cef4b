/*
 * Describes a server method by its name, modifiers, implementing class, argument types and Java
 * return type name, and gives the database it belongs to along with the low-level call that runs
 * it.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClass;

import java.util.Iterator;

/**
 * A server method as MethodHelper invokes it: its signature, and the call that runs it.
 */
public interface MethodInvocator {

    String getName();

    int getModifiers();

    CacheClass getImplementationClass();

    Iterator getArgumentIterator() throws CacheException;

    CacheArgument[] getArgumentTypes() throws CacheException;

    String getJavaReturnTypeName() throws CacheException;

    Database getDatabase();

    Dataholder[] runMethodLow(int oref, String className, String methodName, int[] refs,
                              Dataholder[] args, int retType) throws CacheException;
}
