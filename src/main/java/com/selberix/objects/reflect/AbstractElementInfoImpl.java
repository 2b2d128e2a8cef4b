/*
 * Derives an element's boolean traits from two bit vectors that a concrete subclass supplies.
 * Relationship and object checks pass getTypeModifiers() to TypeModifierHelper. The static,
 * by-reference, default-value, returns-value, literal, server-only and read-only checks pass
 * getModifiers() to CacheModifier, which masks one CacheModifierConstants bit each. Nothing is
 * cached, so every call reads the vectors afresh.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * 
 * Abstract implementation of CacheElementInfo, CacheModifierConstants and ElementInfoHelperMethods
 * 
 */
@Deprecated
public abstract class AbstractElementInfoImpl extends AbstractTypeInfoImpl implements
	CacheElementInfo, ElementInfoHelperMethods, CacheModifierConstants {
	
    protected AbstractElementInfoImpl() {
    }
    
    public boolean isOneToManyRelationship() {
        return TypeModifierHelper.isOneToManyRelationship(getTypeModifiers());
    }

    public boolean isParentChildRelationship() {
        return TypeModifierHelper.isParentChildRelationship(getTypeModifiers());
    }

    public boolean isRelationship() {
        return TypeModifierHelper.isRelationship(getTypeModifiers());
    }

    public String getElementTypeJavaPojoName() throws CacheException {
        throw new UnsupportedOperationException(
        "Method getElementTypeJavaPojoName() is not implemented in class com.selberix.objects.reflect.AbstractElementInfoImpl");
    }

    public boolean isObject() {
        return TypeModifierHelper.isObject(getTypeModifiers());
    }

    /**
     * Single-bit test: modifiers 0x0011 make both this and isLiteral true, while isByReference
     * stays false.
     */
    public boolean isStatic() 
    {
        return CacheModifier.isStatic(getModifiers());
    }

    public boolean isByReference() 
    {
        return CacheModifier.byReference(getModifiers());
    }

    public boolean hasDefaultValue() 
    {
        return CacheModifier.hasDefaultValue(getModifiers());
    }

    public boolean returnsValue() 
    {
        return CacheModifier.returnsValue(getModifiers());
    }

    public boolean isLiteral() 
    {
        return CacheModifier.isLiteral(getModifiers());
    }

    public boolean isServerOnly() 
    {
        return CacheModifier.isServerOnly(getModifiers());
    }

    /**
     * Masks READ_ONLY (0x0040); 0x0040 alone gives true here and false from every other
     * getModifiers() check above.
     */
    public boolean isReadOnly() {
        return CacheModifier.isReadOnly(getModifiers());
    }

}
