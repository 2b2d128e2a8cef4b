/*
 * Finds the element class of a generic Collection member, or the value class of a generic Map
 * member, from reflective generic type data. Each of the three public entry points takes a
 * property descriptor, a field or a method. Each one picks out that member's generic type, its
 * erased class and its printable signature, then hands all three to one private resolver. The
 * resolver returns null for raw types, throws for non-container or unsupported type forms, and
 * sends nested type arguments to a helper that returns null or throws depending on a flag. No
 * state is kept between calls.
 */
package com.privitec.tools.objects;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

public class GenericsProcessor
{

    /**
     *  Returns the element type of a generic Collection, or the value type of a
     *  generic Map. Returns null if the member has no generic type arguments.
     *  Nested generics, eg. List<Map<String,Bank>>, yield null when
     *  ignoreNestedGenerics is set and an exception otherwise.
     */
    public static Class getCollectionElementType(PropertyDescriptor property, boolean ignoreNestedGenerics)
    {
        Type type;
        String memberString;
        Class returnType;

        // Precedence is field, then getter, then setter, so a descriptor that has a field is
        // always resolved from that field.
        if (PersistentPropertyDescriptor.hasField(property))
        {
            Field field = PersistentPropertyDescriptor.getField(property);
            type = field.getGenericType();
            memberString = field.toGenericString();
            returnType = field.getType();
        }
        else if (PersistentPropertyDescriptor.hasGetter(property))
        {
            Method method = property.getReadMethod();
            type = method.getGenericReturnType();
            memberString = method.toGenericString();
            returnType = method.getReturnType();
        }
        else if (PersistentPropertyDescriptor.hasSetter(property))
        {
            Method method = property.getWriteMethod();
            type = method.getGenericParameterTypes()[0];
            memberString = method.toGenericString();
            returnType = method.getParameterTypes()[0];
        }
        else
        {
            throw new IllegalArgumentException("Unknown Property Descriptor type " + property.getClass().getName());
        }

        return getElementType(type, returnType, memberString, ignoreNestedGenerics);
    }


    /**
     * Both this overload and the Method one always pass true, so nested type arguments give null
     * instead of an exception.
     */
    public static Class getCollectionElementType(Field field)
    {
        Type type = field.getGenericType();
        String memberString = field.toGenericString();
        Class returnType = field.getType();
        return getElementType(type, returnType, memberString, true);
    }

    public static Class getCollectionElementType(Method method)
    {
        Type type;
        String memberString;
        Class returnType;

        // The name alone chooses the source. For setAccounts(List<Account>) the first parameter is
        // read, and for getAccounts() or any other name the return type is read.
        if (method.getName().startsWith("set"))
        {
            type = method.getGenericParameterTypes()[0];
            memberString = method.toGenericString();
            returnType = method.getParameterTypes()[0];
        }
        else
        {
            type = method.getGenericReturnType();
            memberString = method.toGenericString();
            returnType = method.getReturnType();
        }

        return getElementType(type, returnType, memberString, true);
    }

    private static Class getElementType(Type type, Class returnType, String memberString, boolean ignoreNestedGenerics)
    {

        // A raw declaration such as a plain List has a Class as its generic type, so there is no
        // argument to report.
        if (type instanceof Class)
        {
            // if there is no generic, we return null
            return null;
        }
        else if (type instanceof ParameterizedType)
        {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            if (types.length == 0)
            {
                return null;
            }
            else if (Collection.class.isAssignableFrom(returnType))
            {
                if (types.length != 1)
                {
                    throw new IllegalArgumentException("Field " + memberString + " is not a valid collection.");
                }

                // In List<Map<String,Bank>> the argument is itself a ParameterizedType, and a
                // wildcard such as List<? extends Bank> is not a Class either, so both go to the
                // nested-generics handling.
                if (!(types[0] instanceof Class))
                {
                    return handleNestedGenerics(ignoreNestedGenerics, type, memberString);
                }
                return (Class) types[0];
            }
            else if (Map.class.isAssignableFrom(returnType))
            {
                if (types.length != 2)
                {
                    throw new IllegalArgumentException("Field " + memberString + " is not a valid collection.");
                }

                // Only the value argument at index 1 is checked, so Map<String,Account> returns
                // Account. The key is ignored, so Map<List<String>,Account> also returns Account.
                if (!(types[1] instanceof Class))
                {
                    return handleNestedGenerics(ignoreNestedGenerics, type, memberString);
                }
                return (Class) types[1];
            }
            else
            {
                // A parameterized type that is neither a Collection nor a Map, such as
                // Optional<String>, is rejected here.
                throw new IllegalArgumentException("Field " + memberString + " is not a valid collection.");
            }
        }
        // if other than Class, and ParameterizedType, we can't handle it
        throw new IllegalArgumentException("Failed to process field " + memberString + ". Type " + type.toString() + " is not supported.");
    }

    private static Class handleNestedGenerics(boolean ignoreNestedGenerics, Type type, String memberString)
    {
        if (ignoreNestedGenerics)
        {
            return null;
        }
        throw new IllegalArgumentException("Failed to process field " + memberString + ". Nested generics: " + type.toString() + " are not supported.");
    }

    /**
     * The demo loads a class by name and reads three fields with getField, which finds public
     * fields only. It passes false, so a nested generic in any of them throws instead of printing
     * null.
     */
    public static void main(String[] args) throws Exception
    {
        Class customerClass = Class.forName("bank.Customer");

        Field fld1 = customerClass.getField("name");
        Field fld2 = customerClass.getField("accounts");
        Field fld3 = customerClass.getField("addresses");

        PropertyDescriptor p1 = new PersistentPropertyDescriptor(customerClass, fld1);
        PropertyDescriptor p2 = new PersistentPropertyDescriptor(customerClass, fld2);
        PropertyDescriptor p3 = new PersistentPropertyDescriptor(customerClass, fld3);

        System.out.println(fld1.toString() + ": " + getCollectionElementType(p1, false));
        System.out.println(fld2.toString() + ": " + getCollectionElementType(p2, false));
        System.out.println(fld3.toString() + ": " + getCollectionElementType(p3, false));
    }
}
