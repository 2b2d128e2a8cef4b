/*
 * Answers questions about a type's shape (persistent, serial, collection, array, list, stream
 * kind, element kind) by passing the bit vector from getTypeModifiers() to the matching
 * TypeModifierHelper method. No fields are kept, so each answer reflects what the concrete
 * subclass returns at call time. AbstractElementInfoImpl extends this class and adds checks over
 * the separate getModifiers() vector.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

@Deprecated
public abstract class AbstractTypeInfoImpl implements TypeInfoHelperMethods, TypeInfo {
    /**
     * Protected and empty: subclasses need no setup here, since the only input is their own
     * getTypeModifiers().
     */
    protected AbstractTypeInfoImpl() {
    }

    public boolean isPersistent() {
        return TypeModifierHelper.isPersistent(getTypeModifiers());
    }

    /**
     * Declares CacheException, as do getElementType and getCollectionType, so callers of these
     * three must handle it, while the other tests here throw no checked exception.
     */
    public boolean isSerial() throws CacheException {
        return TypeModifierHelper.isSerial(getTypeModifiers());
    }

    public boolean isCollection() {
        return TypeModifierHelper.isCollection(getTypeModifiers());
    }

    public boolean isArray() {
        return TypeModifierHelper.isArray(getTypeModifiers());
    }

    public boolean isTrulyArray() {
        return TypeModifierHelper.isTrulyArray(getTypeModifiers());
    }

    public boolean isList() {
        return TypeModifierHelper.isList(getTypeModifiers());
    }

    public boolean isOneToManyRelationship(int modifiers) {
        return TypeModifierHelper.isOneToManyRelationship(getTypeModifiers());
    }

    public boolean isParentChildRelationship(int modifiers) {
        return TypeModifierHelper.isParentChildRelationship(getTypeModifiers());
    }

    public boolean isRelationship(int modifiers) {
        return TypeModifierHelper.isRelationship(getTypeModifiers());
    }

    /**
     * Returns an int code rather than a boolean, read from the same type-modifier vector as the
     * tests around it.
     */
    public int getElementType() throws CacheException {
        return TypeModifierHelper.getElementType(getTypeModifiers());
    }

    public int getCollectionType() throws CacheException {
        return TypeModifierHelper.getCollectionType(getTypeModifiers());
    }

    public boolean isElementPersistent() {
        return TypeModifierHelper.isPersistent(getTypeModifiers());
    }

    public boolean isElementSerial() {
        return TypeModifierHelper.isSerial(getTypeModifiers());
    }

    public boolean isElementDatatype() {
        return TypeModifierHelper.isDatatype(getTypeModifiers());
    }

    public boolean isElementObject() {
        return TypeModifierHelper.isObject(getTypeModifiers());
    }

    public boolean isArrayOfObjects() {
        return TypeModifierHelper.isArrayOfObjects(getTypeModifiers());
    }

    public boolean isArrayOfDatatypes() {
        return TypeModifierHelper.isArrayOfDatatypes(getTypeModifiers());
    }

    public boolean isListOfObjects() {
        return TypeModifierHelper.isListOfObjects(getTypeModifiers());
    }

    public boolean isListOfDatatypes() {
        return TypeModifierHelper.isListOfDatatypes(getTypeModifiers());
    }

    public boolean isStream() {
        return TypeModifierHelper.isStream(getTypeModifiers());
    }

    public boolean isCharacterStream() {
        return TypeModifierHelper.isCharacterStream(getTypeModifiers());
    }

    public boolean isBinaryStream() {
        return TypeModifierHelper.isBinaryStream(getTypeModifiers());
    }

}
