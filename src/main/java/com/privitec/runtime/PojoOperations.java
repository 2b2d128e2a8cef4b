/*
 * Static reflection utilities used to fill POJOs: finding fields across the class hierarchy,
 * locating where an object's ID is stored, writing values and IDs with light type coercion,
 * converting values toward a target type, and resolving type names to classes. The ID lookup tries
 * a field or a getter and setter pair in an order decided by whether the placeholder starts with
 * "get", and the writers then coerce the ID or value to the member's declared type.
 * tryConvertValue calls itself for array elements. No state is kept; every method works only on
 * its arguments.
 */
package com.privitec.runtime;

import com.selberix.cache.ClassAnalizer;
import com.selberix.cache.metadata.AbstractCacheClass;
import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.selberix.objects.Logger;
import com.selberix.objects.reflect.CacheClass;
import com.privitec.tools.objects.EnumUtilities;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PojoOperations {
    /**
     * Finds a declared field of the class or of one of its superclasses.
     */
    public static Field getPrivateField(Class clazz, String name) throws NoSuchFieldException {
        Field field;
        try {
            field = clazz.getDeclaredField(name);
        } catch (NoSuchFieldException x) {
            Class sup = clazz.getSuperclass();
            if (sup == null) {
                throw x;
            } else {
                field = getPrivateField(sup, name);
            }
        }
        return field;
    }

    /**
     * An Integer gives a numeric Id and a String a string Id; anything else, such as a Long 7L,
     * goes through toString and gives the string Id "7". id must not be null, since the last
     * branch calls toString on it.
     */
    public static Id toId(Object id) {
        Id realId;
        if (id instanceof Id) {
            realId = (Id) id;
        } else if (id instanceof String) {
            realId = new Id((String) id);
        } else if (id instanceof Integer) {
            realId = new Id(((Integer) id).intValue());
        } else {
            realId = new Id(id.toString());
        }
        return realId;
    }

    public static Member lookupPojoIdSetter(Class jClass, CacheClass cClass) {
        // A null placeholder from the cache class falls back to the default field name in the
        // overload below.
        String idPlaceholder = cClass.getIdPlaceholder();
        return lookupPojoIdSetter(jClass, idPlaceholder);
    }

    /**
     * A placeholder starting with "get" is tried as a getter first, then as a field name; any
     * other placeholder is tried as a field, then as a method name, and finally as the getter name
     * derived from it. Example: for "code" with no field named code, the last step looks up the
     * getter built from "code" and returns its matching setter. Returns null when nothing matches.
     */
    public static Member lookupPojoIdSetter(Class jClass, String idPlaceholder) {
        Member idSetter;
        if (idPlaceholder == null) {
            idPlaceholder = "rowId"; // default name of ID field
        }
        if (idPlaceholder.startsWith("get")) {
            idSetter = lookupPojoIdSetterMethod(jClass, idPlaceholder);
            if (idSetter == null)
                idSetter = lookupPojoIdField(jClass, idPlaceholder);
        } else {
            idSetter = lookupPojoIdField(jClass, idPlaceholder);
            if (idSetter == null)
                idSetter = lookupPojoIdSetterMethod(jClass, idPlaceholder);
            if (idSetter == null) {
                String getter = ClassAnalizer.propertyName2GetterName(idPlaceholder, false);
                idSetter = lookupPojoIdSetterMethod(jClass, getter);
            }
        }
        return idSetter;
    }

    /**
     * Made accessible so that private ID fields can be written.
     */
    private static Field lookupPojoIdField(Class clazz, String idPlaceholder) {
        try {
            Field idField = getPrivateField(clazz, idPlaceholder);
            idField.setAccessible(true);
            return idField;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * Needs a public no-argument method with the placeholder's name, and its return type picks the
     * setter's parameter type. Example: getId returning Long leads to setId(Long). getMethod also
     * finds public methods inherited from superclasses. Returns null if the getter or matching
     * setter is missing, or if the name lacks the get prefix.
     */
    private static Method lookupPojoIdSetterMethod(Class clazz, String idPlaceholder) {
        try {
            Method getter = clazz.getMethod(idPlaceholder);
            getter.setAccessible(true);
            Class type = getter.getReturnType();
            if (!idPlaceholder.startsWith("get"))
                return null;
            String setterName = "set" + idPlaceholder.substring(3);
            Method setter = clazz.getMethod(setterName, type);
            return setter;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Coerces value only as far as the field type needs: any field type that accepts a String gets
     * value.toString(), int and long fields and their wrappers parse non-Number values from their
     * string form, and everything else is set as given. Example: "42" into an int field becomes
     * Integer 42, which Field.set unboxes. A non-numeric string throws NumberFormatException, and
     * access failures become CacheException.
     */
    public static boolean setValueToField(Object pojo, Object value, Field field) throws CacheException {
        Class type = field.getType();
        try {
            if (type.isAssignableFrom(String.class)) {
                if (value != null)
                    value = value.toString();
            } else if (isNumberField(type)) {
                if (value != null && !(value instanceof Number)) {
                    // perhaps string? try to convert
                    if (type.equals(int.class) || type.isAssignableFrom(Integer.class)) {
                        value = Integer.valueOf(value.toString());
                    } else if (type.equals(long.class) || type.isAssignableFrom(Long.class)) {
                        value = Long.valueOf(value.toString());
                    }
                }
            }
            field.set(pojo, value);
            return true;
        } catch (IllegalAccessException e) {
            throw new CacheException(e, "Insufficeint permissions to set value of " + field.getName() +
                                        " in instance of " + pojo.getClass().getName());
        }
    }

    /**
     * Object-typed fields are caught earlier by the String branch, so this matches Number, its
     * subclasses such as Integer or Long, or any primitive, including boolean and char.
     */
    private static boolean isNumberField(Class type) {
        if (Number.class.isAssignableFrom(type)) return true;
        if (type.isPrimitive()) return true;
        return false;
    }

    /**
     * Primitive arrays are boxed element by element into a new ArrayList; object arrays are
     * wrapped with Arrays.asList, so that result is fixed-size and writes go through to the array.
     */
    public static List arrayToList(Object array) {
        Class aClass = array.getClass();

        if (aClass.getComponentType().isPrimitive()) {
            int n = Array.getLength(array);
            List ret = new ArrayList(n);
            for (int i = 0; i < n; i++) {
                ret.add(Array.get(array, i));
            }
            return ret;
        }
        return Arrays.asList((Object[]) array);
    }

    /**
     * The setter's first parameter type drives coercion: a parameter that accepts a String gets
     * id.toString(), and an Id is parsed into Integer or Long where the parameter accepts them;
     * any other id passes unchanged. Example: an Id with text "15" and setId(Long) gives Long 15.
     * Exceptions thrown by the setter itself are unwrapped and become the CacheException's cause.
     */
    public static boolean setPojoIdAsMethod(Object pojo, Serializable id, Method setter) throws CacheException {
        try {
            Class type = setter.getParameterTypes()[0];
            if (type.isAssignableFrom(String.class) && id != null) {
                id = id.toString();
            } else if (id instanceof Id) {
                if (type.isAssignableFrom(Integer.class)) {
                    id = Integer.valueOf(id.toString());
                } else if (type.isAssignableFrom(Long.class)) {
                    id = Long.valueOf(id.toString());
                }
            }
            setter.invoke(pojo, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new CacheException(e, "Insufficeint permissions to set Id in instance of " +
                                        pojo.getClass().getName());
        } catch (InvocationTargetException e) {
            throw new CacheException(e.getTargetException(), "Failed to set Id in instance of " +
                                                             pojo.getClass().getName());
        }
    }

    /**
     * Converts value toward type: a null may become an empty collection, primitive targets get
     * numeric narrowing or widening, collections become arrays element by element, and enum
     * targets go through the enum lookup; any other non-null value reaches the
     * IllegalArgumentException at the end.
     */
    @SuppressWarnings("unchecked")
    public static Object tryConvertValue(Class type, Object value, Class aClassGeneric) {
        if (value == null) {
            // try make empty instance if required
            if (Collection.class.isAssignableFrom(type)) {
                Class aClass;
                // An interface cannot be instantiated, so the generic hint supplies the concrete
                // class. Example: type List with hint ArrayList gives an empty ArrayList; an
                // abstract class, or a failing constructor, leaves the result null.
                if (type.isInterface() && aClassGeneric != null) {
                    aClass = aClassGeneric;
                } else {
                    aClass = type;
                }
                if (!Modifier.isAbstract(aClass.getModifiers())) {
                    try {
                        value = aClass.newInstance();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
            return value;
        }
        // Primitive targets require a Number, except char, which also accepts a Character; other
        // values cause ClassCastException. Narrowing follows Java casts, so 300 to byte gives 44.
        // boolean, and char from anything but a Character or Number, return value unchanged.
        if (type.isPrimitive()) {
            byte ib;
            char cc;
            if (type.equals(byte.class)) {
                ib = ((Number) value).byteValue();
                return new Byte(ib);
            }
            if (type.equals(char.class)) {
                if (value instanceof Character) {
                    return value;
                }
                if (value instanceof Number) {
                    cc = (char) ((Number) value).intValue();
                    return new Character(cc);
                }
            } else if (type.equals(short.class)) {
                short c = ((Number) value).shortValue();
                return new Short(c);
            }
            if (type.equals(int.class)) {
                int c = ((Number) value).intValue();
                return new Integer(c);
            }
            if (type.equals(long.class)) {
                long c = ((Number) value).longValue();
                return new Long(c);
            }
            if (type.equals(float.class)) {
                float c = ((Number) value).floatValue();
                return new Float(c);
            }
            if (type.equals(double.class)) {
                double c = ((Number) value).doubleValue();
                return new Double(c);
            }
            return value; // Can not convert (but maybe its boolean)
        }
        // The array is sized from size(), and elements that are not already instances are
        // converted recursively with no generic hint. Example: a List of Integer into int[] sends
        // each element through the primitive branch, and Array.set then unboxes it.
        if (type.isArray() && value instanceof Collection) {
            Class componentType = type.getComponentType();
            Collection c = (Collection) value;
            int len = c.size();
            Object array = Array.newInstance(componentType, len);
            Iterator it = c.iterator();
            for (int i = 0; i < len && it.hasNext(); i++) {
                Object v = it.next();
                if (!componentType.isInstance(v)) {
                    v = tryConvertValue(componentType, v, null);
                }
                Array.set(array, i, v);
            }
            return array;
        }
        // Any failure from the enum lookup is rethrown as IllegalArgumentException carrying its
        // message; the stack trace is logged only in debug mode.
        if(PojoOperations.isEnum(type)){
            try {
                return EnumUtilities.getEnum(type,value);
            }
            catch(Exception e){
                if (Logger.debugOn())  e.printStackTrace(Logger.out);
                throw new IllegalArgumentException("Can not convert value " + value + " of type " +
                        value.getClass().getName() + " to type " + type.getName() + ". Reason: " + e.getMessage());
            }
        }

        // Building the message calls value's toString, which can itself throw; the fallback
        // message leaves the value out.
        String exMessage;
        try {
            exMessage = "Can not convert value " + value + " of type " + value.getClass().getName() + " to type " + type.getName();
        } catch (Exception e) {
            exMessage = "Can not convert value of type " + value.getClass().getName() + " to type " + type.getName();
        }
        throw new IllegalArgumentException(exMessage);
    }

     public static boolean isEnum(Class type){
        if (type.isEnum()) return true;
        return false;
    }

    /**
     * enVal must be an Enum; its ordinal is autoboxed to Integer.
     */
    public static Integer enumGetOrdinal(Object enVal){
        return ((Enum)enVal).ordinal();
    }

    public static String enumGetName(Object enVal){
        return ((Enum)enVal).name();
    }

    /**
     * Primitive type names are resolved by hand because Class.forName cannot load primitives. Any
     * other name is then loaded and initialized through the given loader, and a missing class
     * still ends in ClassNotFoundException.
     */
    public static Class classForName(String type, ClassLoader loader) throws ClassNotFoundException {
        if (float.class.getName().equals(type)) return float.class;
        if (double.class.getName().equals(type)) return double.class;
        if (int.class.getName().equals(type)) return int.class;
        if (long.class.getName().equals(type)) return long.class;
        if (short.class.getName().equals(type)) return short.class;
        if (byte.class.getName().equals(type)) return byte.class;
        if (char.class.getName().equals(type)) return char.class;
        if (boolean.class.getName().equals(type)) return boolean.class;
        // Names under com.selberix may map to a Java collection class name before loading.
        if (type.startsWith("com.selberix")) {
            // check it should be transformed to some java collection
            String t = AbstractCacheClass.checkIfCollectionClassJavaName(type);
            if (t != null)
                type = t;
        }
        try {
            return Class.forName(type, true, loader);
        } catch (ClassNotFoundException e) {
            throw e;
        }
    }

}
