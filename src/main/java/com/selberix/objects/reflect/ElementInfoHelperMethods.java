/*
 * Adds argument-free relationship checks and element flags such as static, by reference, default
 * value, return value, literal, server only and read only to the modifier-based checks it
 * inherits.
 */
package com.selberix.objects.reflect;

@Deprecated
public interface ElementInfoHelperMethods extends TypeInfoHelperMethods {
    public abstract boolean isOneToManyRelationship();

    public abstract boolean isParentChildRelationship();

    public abstract boolean isRelationship();

    public abstract boolean isStatic();

    public abstract boolean isByReference();

    public abstract boolean hasDefaultValue();

    public abstract boolean returnsValue();

    public abstract boolean isLiteral();

    public abstract boolean isServerOnly();

    public abstract boolean isReadOnly();
}
