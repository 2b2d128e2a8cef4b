/*
 * Contract for the per-class helpers that create instances, read and write fields by index,
 * convert and set ids and versions, and work out save dependencies. JalapenoBasicHelper supplies
 * setId and the two dependency methods and leaves the rest to subclasses.
 */
package com.privitec.runtime;

import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.privitec.ObjectManager;

import java.io.Serializable;

public interface JalapenoHelperInterface {
    Object newInstance() throws IllegalAccessException, InstantiationException;

    Object get(Object obj, int ii) throws Exception;

    void set(Object obj, int ii, Object val) throws Exception;

    Serializable getPojoId(Object obj) throws Exception;

    boolean setId(Object obj, Id id) throws Exception;

    boolean setPojoId(Object obj, Serializable id) throws Exception;

    Object getVersionProperty(Object obj) throws Exception;

    void setVersionProperty(Object obj, Object versionID) throws Exception;

    boolean hasIdPlaceholder() throws CacheException;

    Class getIdJavaType() throws CacheException;

    Class getJavaType(int ii) throws CacheException;

    boolean eligibleForQuickSave(Object obj, ObjectManager om,
                                 boolean skipReferences, boolean skipDeleted) throws Exception;

    void calculateDependency(Object obj, Dependency d, ObjectManager om)
            throws Exception;

    /**
     * In JalapenoBasicHelper, a true pathToLive also points relationship elements back at obj and
     * then resets obj's relationship collections.
     */
    Dependency prepareDependency(Object obj, ObjectManager om, boolean pathToLive)
            throws Exception;

    abstract Object getPrimaryKey(Object o) throws Exception;

    abstract void stuff(Object to, Object from, ObjectManager om)
            throws Exception;
}
