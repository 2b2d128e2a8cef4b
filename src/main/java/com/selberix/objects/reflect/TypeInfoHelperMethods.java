/*
 * Instance predicates over an element's type: collection shape (array, list), element kind
 * (persistent, serial, datatype, object), streams and relationships. TypeModifierHelper offers
 * static checks with matching names over a raw modifier int. Only the collection type, element
 * type, persistent and serial queries may throw CacheException.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

@Deprecated
public interface TypeInfoHelperMethods {
    public abstract boolean isCollection();

    public abstract boolean isArray();

    public abstract boolean isTrulyArray();

    public abstract boolean isList();

    public abstract boolean isElementPersistent();

    public abstract boolean isElementSerial();

    public abstract boolean isElementDatatype();

    public abstract boolean isElementObject();

    public abstract boolean isArrayOfObjects();

    public abstract boolean isArrayOfDatatypes();

    public abstract boolean isListOfObjects();

    public abstract boolean isListOfDatatypes();

    public abstract boolean isStream();

    public abstract boolean isCharacterStream();

    public abstract boolean isBinaryStream();

    public abstract int getCollectionType()
            throws CacheException;

    public abstract int getElementType()
            throws CacheException;

    /**
     * These three take a modifier int as argument instead of reading the element's own.
     */
    public abstract boolean isOneToManyRelationship(int mod);

    public abstract boolean isParentChildRelationship(int mod);

    public abstract boolean isRelationship(int mod);

    public abstract boolean isPersistent()
            throws CacheException;

    public abstract boolean isSerial()
            throws CacheException;
}
