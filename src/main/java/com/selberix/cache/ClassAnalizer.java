/*
 * Reflection helpers that work out which parts of a class can be persisted and which types its
 * methods depend on. getGetSetPairs finds getter/setter pairs, using JavaBeans introspection for
 * public access and otherwise a sorted scan of declared methods. getPersistableFields collects
 * fields, optionally walking up the superclass chain. Each scan filters members through
 * checkAccess, driven by one of the Modifier constants PUBLIC, PROTECTED or PRIVATE, and the other
 * static methods convert between method and property names or list a class's ancestry.
 */
package com.selberix.cache;

import com.privitec.tools.objects.PersistentPropertyDescriptor;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ClassAnalizer {

    /**
     * Returns descriptors of cls's properties, where readOnly lets a getter count without a
     * setter. For PUBLIC access introspection is tried first, and an IntrospectionException falls
     * back to the manual scan below, which builds PersistentPropertyDescriptors.
     */
    public static Set getGetSetPairs(Class cls, int access, boolean readOnly) {
        if (access == Modifier.PUBLIC) {
            try {
                return getBeanProperties(cls, readOnly);
            } catch (IntrospectionException e) {
                // ignore
            }
        }
        // Created lazily on first use and then shared by every later call through the static mc
        // field.
        if (mc == null) {
            mc = new MemberComparator();
        }
        Set fldSet = new HashSet();
        Method[] methods = cls.getDeclaredMethods();
        // Sorting puts each name's overloads side by side, no-arg variant first, so the scan can
        // start at "get". Names earlier in the alphabet cannot begin with "get", and "is" sorts
        // after "get".
        Arrays.sort(methods, mc);
        int i = Arrays.binarySearch(methods, "get", mc);
        // A negative result encodes the insertion point as -(point)-1. An exact hit is a no-arg
        // method named just "get", which names no property and is stepped over.
        if (i < 0) {
            i = -i - 1;
        } else {
            ++i;
        }
        for (; i < methods.length; ++i) {
            Method m = methods[i];
            int mod = m.getModifiers();
            if (!checkAccess(access, mod)) {
                continue;
            }
            if (Modifier.isStatic(mod)) {
                continue;
            }
            String name = m.getName();
            if (name.startsWith("get") || name.startsWith("is")) {
                if (m.getParameterTypes().length != 0) {
                    continue;
                }
                Class returnType = m.getReturnType();
                int j = i;
                // among same-named no-arg getters pick the one with the most specific return type
                while (++j != methods.length) {
                    Method m1 = methods[j];
                    if (!name.equals(m1.getName())) {
                        break;
                    }
                    if (m1.getParameterTypes().length != 0) {
                        continue;
                    }
                    Class rt1 = m1.getReturnType();
                    // If getDeclaredMethods reports getValue() with both Object and String return
                    // types, String is kept because Object.isAssignableFrom(String) is true.
                    if (returnType.isAssignableFrom(rt1)) {
                        m = m1;
                        returnType = rt1;
                    }
                }
                // Skips past the whole name group, so the outer ++i lands on the next name.
                i = j - 1;
                // A setter is demanded only when readOnly is false and the type is neither a
                // Collection nor a Map, so container properties are kept even with no setter.
                boolean lookForSetter = !readOnly && !Collection.class.isAssignableFrom(returnType) && !Map.class.isAssignableFrom(returnType) ;
                String propName;
                if (name.startsWith("is")) {
                    propName = name.substring(2);
                } else {
                    propName = name.substring(3);
                }
                // The setter name is built before decapitalizing, so getURL gives setURL and
                // property "URL", while getName gives setName and "name". The setter must take
                // exactly the chosen return type.
                String setName = "set" + propName;
                propName = Introspector.decapitalize(propName);
                Method set;
                try {
                    set = cls.getDeclaredMethod(setName, new Class[]{returnType});
                } catch (NoSuchMethodException e) {
                    set = null;
                }
                if (lookForSetter && set == null) {
                    continue;
                }
                try {
                    fldSet.add(new PersistentPropertyDescriptor(propName, m, set));
                } catch (IntrospectionException e) {
                    throw new IllegalStateException("Can not create Property Descriptor for class: "+cls.getName()+ ", getter: "+m.getName()+" and setter " + set);
                }
            }
        }
        return fldSet;
    }

    /**
     * Lists only properties introduced by cls itself, since introspection stops at its superclass.
     * Properties without a read method are dropped, and read-only ones are kept only when
     * allowReadOnly is true.
     */
    public static Set getBeanProperties(Class cls, boolean allowReadOnly) throws IntrospectionException {
        BeanInfo beanInfo = Introspector.getBeanInfo(cls, cls.getSuperclass());
        PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
        Set ps = new HashSet(properties.length);
        for (int i = 0; i < properties.length; i++) {
            PropertyDescriptor p = properties[i];
            if (p.getReadMethod() == null) {
                continue;
            }
            boolean rd =  allowReadOnly;
            if (!rd) {
                rd = p.getWriteMethod() != null;
            }
            if (rd) {
                ps.add(p);
            }
        }
        return ps;
    }

    /**
     * Adds to and returns fldSet, or a new set when it is null, so the recursive calls all fill
     * one set.
     */
    public static Set getPersistableFields(Class cls, Set fldSet, int access, boolean takeFromSuper) {
        if (fldSet == null) {
            fldSet = new HashSet();
        }
        Field[] flds;
        // getFields already includes inherited public fields, so this route needs no recursion.
        // The other route reads declared fields, makes them accessible and walks the superclasses
        // further down.
        if (access == Modifier.PUBLIC && takeFromSuper) {
            flds = cls.getFields();
        }
        else {
            flds = cls.getDeclaredFields();
            Field.setAccessible(flds, true);
        }
        for (int i = 0; i < flds.length; ++i) {
            Field fld = flds[i];
            int mod = fld.getModifiers();
            if (!checkAccess(access, mod)) {
                continue;
            }
            if (Modifier.isStatic(mod)) {
                continue;
            }
            if (Modifier.isTransient(mod)) {
                continue;
            }
            try {
                fldSet.add(new PersistentPropertyDescriptor(cls, fld));
            } catch (IntrospectionException e) {
                throw new IllegalStateException("Can not create Property Descriptor for class: "+cls.getName()+ " and field: " + fld.getName());
            }
        }
        if (access != Modifier.PUBLIC && takeFromSuper) {
            Class sup = cls.getSuperclass();
            if (sup != null) {
                getPersistableFields(sup, fldSet, access, takeFromSuper);
            }
        }
        return fldSet;
    }

    /**
     * Collects element types from the signatures of cls's public methods, inherited ones included:
     * String[][] f(int[] a) adds String and int. Void returns are left out and primitive types are
     * kept.
     */
    public static Set getMethodDependentTypes(Class cls, int access) {
        Set typeSet = new HashSet();
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; ++i) {
            Method m = methods[i];
            if (!checkAccess(access, m.getModifiers())) {
                continue;
            }
            Class ret = m.getReturnType();
            ret = getElementClass(ret);
            if (ret != Void.TYPE) {
                typeSet.add(ret);
            }
            Class[] args = m.getParameterTypes();
            for (int j = 0; j < args.length; ++j) {
                Class arg = getElementClass(args[j]);
                typeSet.add(arg);
            }
        }
        return typeSet;
    }

    /**
     * Public members always pass. Otherwise PRIVATE admits every member, PROTECTED admits only
     * protected ones, and PUBLIC or any other value admits nothing more.
     */
    private static boolean checkAccess(int access, int mod) {
        if (Modifier.isPublic(mod)) {
            return true;
        }
        switch (access) {
            case Modifier.PRIVATE     : return true;
            case Modifier.PROTECTED     : if (Modifier.isProtected(mod)) {
                                            return true;
                                        }
                                        return false;
            case Modifier.PUBLIC     : return false;
        }
        return false;
    }

    private static Class getElementClass(Class cls) {
        while (cls.isArray()) {
            cls = cls.getComponentType();
        }
        return cls;
    }

    /**
     * Keys are the positions "0", "1", ... in discovery order: first cls and its superclasses up
     * to Object, then only the interfaces cls itself declares. For class A extends B implements
     * Runnable this gives 0=A, 1=B, 2=java.lang.Object and 3=java.lang.Runnable.
     */
    public static Map getAllClasses(Class cls) {
        Map classes = new HashMap();
        int n = 0;
        for (Class cli = cls; cli != null; cli = cli.getSuperclass()) {
            String name = cli.getName();
            classes.put(String.valueOf(n++), name);
        }
        Class[] interfaces = cls.getInterfaces();
        for (int i = 0; i < interfaces.length; ++i) {
            String name = interfaces[i].getName();
            classes.put(String.valueOf(n++), name);
        }
        return classes;
    }

    /**
     * Strips a get/set or is prefix and decapitalizes the rest, so "isValid" gives "valid" and
     * "getURL" gives "URL". Any other name is returned unchanged.
     */
    public static String methodName2PropertyName(String mname) {
        String propName;
        if (mname.startsWith("get") || mname.startsWith("set")) {
            propName = mname.substring(3);
            propName = Introspector.decapitalize(propName);
            return propName;
        }
        if (mname.startsWith("is")) {
            propName = mname.substring(2);
            propName = Introspector.decapitalize(propName);
            return propName;
        }
        return mname;
   }

    /**
     * Only the first character is upper-cased, so "name" gives "setName". An empty name makes
     * charAt(0) throw StringIndexOutOfBoundsException.
     */
    public static String propertyName2SetterName(String name) {
        name = Character.toUpperCase(name.charAt(0))+name.substring(1);
        return "set"+name;
    }

    public static String propertyName2GetterName(String name, boolean isBoolean) {
        name = Character.toUpperCase(name.charAt(0))+name.substring(1);
        if (isBoolean) {
            return "is"+name;
        }
        return "get"+name;
    }

    private static MemberComparator mc = null;

    /**
     * Compares string keys, and a String is its own key, which lets a bare prefix serve as a
     * binarySearch key. A Method's key is its name plus ",typeName" per parameter, so getX() sorts
     * before getX(int). Other Members use their name, and anything else throws ClassCastException.
     */
    private static class MemberComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            String s1 = toString(o1);
            String s2 = toString(o2);
            return s1.compareTo(s2);
        }

        public boolean equals(Object o) {
            return getClass().isInstance(o);
        }

        private static String toString(Object o) {
            if (o instanceof String) {
                return (String)o;
            }
            if (o instanceof Method) {
                Method m = (Method)o;
                String name = m.getName();
                Class[] args = m.getParameterTypes();
                if (args.length == 0) {
                    return name;
                }
                String sig = name;
                for (int i = 0; i < args.length; ++i) {
                    sig += "," + args[i].getName();
                }
                return sig;
            }
            if (o instanceof Member) {
                return ((Member)o).getName();
            }
            throw new ClassCastException();
        }
    }
}
