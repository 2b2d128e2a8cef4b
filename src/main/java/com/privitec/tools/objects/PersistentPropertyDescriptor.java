/*
 * Extends the JavaBeans PropertyDescriptor so that a persistent property can be backed directly by
 * a Field, not only by getter and setter methods. The field constructor registers no accessors and
 * keeps the Field, whose type then answers getPropertyType(); the method constructor keeps no
 * field. The static helpers accept any PropertyDescriptor and fall back to plain accessor checks,
 * or to null and false, when it is not this subclass. Equality and hashing add the field to the
 * base rules.
 */
package com.privitec.tools.objects;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PersistentPropertyDescriptor extends PropertyDescriptor {

    private Field mField;

    /**
     * Null read and write method names give the base descriptor no getter or setter, so only the
     * field describes this property.
     */
    public PersistentPropertyDescriptor(Class aClass, Field fld)
        throws IntrospectionException {
        super(fld.getName(), aClass, null, null);
        mField = fld;
    }

    public PersistentPropertyDescriptor(
        String s, Method getter, Method setter) throws IntrospectionException {
        super(s, getter, setter);
        mField = null;
    }

    /**
     * A field-backed property has no accessor for the base class to take a type from, so the
     * field's declared type is returned instead.
     */
    public synchronized Class getPropertyType() {
        if (mField == null) {
            return super.getPropertyType();
        } else {
            return mField.getType();
        }
    }

    public Field getField() {
        return mField;
    }

    public boolean hasField() {
        return mField != null;
    }

    public boolean hasGetter() {
        return getReadMethod() != null;
    }

    public boolean hasSetter() {
        return getWriteMethod() != null;
    }

    public static boolean hasField(PropertyDescriptor p) {
        if (p instanceof PersistentPropertyDescriptor) {
            return ((PersistentPropertyDescriptor) p).hasField();
        } else {
            return false;
        }
    }

    public static boolean hasGetter(PropertyDescriptor p) {
        if (p instanceof PersistentPropertyDescriptor) {
            return ((PersistentPropertyDescriptor) p).hasGetter();
        } else {
            return p.getReadMethod() != null;
        }
    }

    public static boolean hasSetter(PropertyDescriptor p) {
        if (p instanceof PersistentPropertyDescriptor) {
            return ((PersistentPropertyDescriptor) p).hasSetter();
        } else {
            return p.getWriteMethod() != null;
        }
    }

    public static Field getField(PropertyDescriptor p) {
        if (p instanceof PersistentPropertyDescriptor) {
            return ((PersistentPropertyDescriptor) p).getField();
        } else {
            return null;
        }
    }

    /**
     * Tries the field, then the getter, then the setter; for example a plain descriptor with only
     * a setter yields the setter's class, and one with none of the three yields null.
     */
    public static Class getDeclaringClass(PropertyDescriptor p) {
        Field f = getField(p);
        if (f != null) {
            return f.getDeclaringClass();
        } else {
            Method m = p.getReadMethod();
            if (m != null) {
                return m.getDeclaringClass();
            } else {
                m = p.getWriteMethod();
                if (m != null) {
                    return m.getDeclaringClass();
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Mixes the field's hash into the base hash, matching equals(), which also compares fields;
     * without a field the base hash is returned unchanged.
     */
    public int hashCode() {
        int h = super.hashCode();
        if (mField != null) {
            h = h*10 + mField.hashCode();
        }
        return h;
    }

    /**
     * Equal only if the base comparison succeeds, the other object is also of this subclass, and
     * both hold the same field or both hold none.
     */
    public boolean equals(Object obj) {
        boolean eq = super.equals(obj);
        if (!eq) {
            return eq;
        }
        if (!(obj instanceof PersistentPropertyDescriptor)) {
            return false;
        }
        PersistentPropertyDescriptor other = (PersistentPropertyDescriptor)obj;
        if (mField == null) {
            return other.mField == null;
        } else {
            return mField.equals(other.mField);
        }
    }

}
