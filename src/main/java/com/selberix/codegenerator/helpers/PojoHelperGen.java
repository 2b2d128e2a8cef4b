/*
 * Builds, with ASM, a helper class for one POJO class described by a CacheClass, defines it in a
 * given class loader and hands out one shared instance of it. getHelper takes a lock and calls
 * getHelperClass, which looks the helper up by name or runs dump. dump calls the generate*
 * methods, each of which emits one helper method: property get and set by integer id, column
 * stuffing, id and version access, primary key building and quick-save checks. Generated code
 * calls getters, setters and public fields directly, and reaches other fields through reflective
 * Field objects kept in static fields of the helper. The generators share static scratch state
 * that dump resets, so the order of dump's calls matters.
 */
package com.selberix.codegenerator.helpers;

import com.selberix.cache.ClassAnalizer;
import com.selberix.cache.quick.ColumnOnlyField;
import com.selberix.cache.quick.TableBasedClass;
import com.selberix.objects.CacheException;
import com.selberix.objects.Logger;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.SQLColumn;
import com.privitec.runtime.JalapenoBasicHelper;
import com.privitec.runtime.JalapenoHelperInterface;
import com.privitec.runtime.PojoOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Implements Opcodes only so that ASM's opcode and access constants can be used without
 * qualification; every member declared here is static.
 */
public class PojoHelperGen implements Opcodes
{
    /**
     * One non-public POJO field that generated code reaches through a reflective Field. Instances
     * are collected in fieldData, so the static initializer declares and fills one access slot for
     * each distinct field.
     */
    private static class FieldData {
        String className;
        String name;
        String accessName;

        /**
         * Takes an internal class name with slashes. For className a/b/Pojo and name x, className
         * becomes La/b/Pojo;, the descriptor form that Type.getType needs in the static
         * initializer, and accessName becomes a$b$Pojo$x_access.
         */
        public FieldData(String className, String name) {
            this.className = "L" + className + ";";
            this.name = name;
            // The static slot name includes the class, so equal field names in different classes
            // get separate slots.
            this.accessName = className.replace('/', '$') + "$" + name + "_access";
        }

        /**
         * Equality ignores accessName, because it is built from the other two values. A field that
         * get, set and getPrimaryKey all touch is therefore recorded only once in the HashSet.
         */
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FieldData fieldData = (FieldData) o;

            if (className != null ? !className.equals(fieldData.className) : fieldData.className != null) return false;
            if (name != null ? !name.equals(fieldData.name) : fieldData.name != null) return false;

            return true;
        }

        public int hashCode() {
            int result = className != null ? className.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            return result;
        }
    }
    /**
     * Orders CacheFields by ascending getII, which is the order a lookupswitch needs for its keys.
     */
    private static class FieldComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            CacheField f1 = (CacheField) o1;
            CacheField f2 = (CacheField) o2;
            return f1.getII() - f2.getII();
        }
    }

    /**
     * Holds ClassLoader.defineClass(String, byte[], int, int, ProtectionDomain). That method is
     * protected, so the static block makes it accessible, and defineClass below invokes it on
     * whatever loader it is given.
     */
    private static Method DEFINE_CLASS;
    private static Comparator FIELD_COMPARATOR;

    /**
     * The protection domain of this generator class. Every helper it defines is placed in this
     * same domain.
     */
    private static final ProtectionDomain PROTECTION_DOMAIN;
    static {
        // Both lookups run inside doPrivileged, so only this class's own permissions are checked,
        // not those of the code that first triggers initialization of this class.
        PROTECTION_DOMAIN = (ProtectionDomain) AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        return PojoHelperGen.class.getProtectionDomain();
                    }});
        AccessController.doPrivileged( new PrivilegedAction() {
            public Object run() {
                try {
                    Class classLoaderClass = Class.forName("java.lang.ClassLoader");
                    DEFINE_CLASS = classLoaderClass.getDeclaredMethod("defineClass",
                            new Class[] { String.class, byte[].class,
                                    int.class, int.class,
                                    ProtectionDomain.class });
                    DEFINE_CLASS.setAccessible(true);
                    return null;
                } catch (ClassNotFoundException e) {
                    // Reflection failures are rethrown as Errors, so initialization of this class
                    // fails instead of leaving DEFINE_CLASS null.
                    throw new NoClassDefFoundError(e.getMessage());
                } catch (NoSuchMethodException e) {
                    throw new NoSuchMethodError(e.getMessage());
                }
            }
        });
        FIELD_COMPARATOR = new FieldComparator();
    }

    /**
     * Defines the bytes under className in loader, from offset 0 over the whole array. The helper
     * becomes a class of that loader itself, so later Class.forName calls through the same loader
     * find it; getHelperClass relies on this to avoid building the helper again.
     */
    protected static Class defineClass(String className, byte[] b, ClassLoader loader)
            throws Exception
    {
        Object[] args = new Object[] { className, b, new Integer(0), new Integer(b.length), PROTECTION_DOMAIN};
        return (Class)DEFINE_CLASS.invoke(loader, args);
    }


    /**
     * Scratch state for a single dump run: dump resets it, the generators fill it, and later
     * generators read it. getHelper holds the PojoHelperGen.class lock around generation, so
     * concurrent calls through getHelper do not mix their state.
     */
    private static Set fieldData = new HashSet();
    /**
     * The best candidate key, as seen by generateGetPrimaryKey. The static initializer receives
     * its own key from dump, taken from cacheClass.
     */
    private static CandidateKeyInfo pkInfo;
    /**
     * Internal, slash-separated name of the helper being generated. It is the owner used for the
     * instance, PK_INFO and _access static fields that the generated code reads and writes.
     */
    private static String currentName;
    /**
     * Decides what the generated hasIdPlaceholder returns. dump sets it to true, and the getPojoId
     * generators clear it when no id can be read.
     */
    private static boolean hasIdPlaceholder;
    /**
     * Declared type of the id that getPojoId reads, or null while it is unknown.
     * generateGetIdJavaType turns it into the Class the helper returns.
     */
    private static Class idType;
    /**
     * Returns the object stored in the generated class's public static instance field. Only
     * generation runs under the lock. The read afterwards needs no lock, because getHelperClass
     * has already set the field before it returns.
     */
    public static JalapenoHelperInterface getHelper(CacheClass cacheClass, ClassLoader loader, boolean allowNullStreams) throws Exception {
        Class helperClass = null;
        synchronized (PojoHelperGen.class) {
            helperClass = getHelperClass(cacheClass, loader, allowNullStreams);
        }
        JalapenoHelperInterface javaType = null;
        try {
            javaType = (JalapenoHelperInterface) helperClass.getField("instance").get(null);
        } catch (Error e) {
            System.out.println("Error creating helper class for "+cacheClass.getJavaPojoName());
            throw e;
        }
        return javaType;
    }

    /**
     * Looks the helper up by name in loader first and generates it only when that lookup fails, so
     * each POJO and allowNullStreams pair is built once per loader. The two flag values produce
     * different class names, so two helpers can exist side by side for one POJO.
     */
    public static Class getHelperClass(CacheClass cacheClass, ClassLoader loader, boolean allowNullStreams) throws Exception {
        String suffix = allowNullStreams ? "1" : " 2";
        String className = cacheClass.getJavaPojoName() + "$$" + suffix + "$$$$Helper$$GeneratedByJalapeno";
        Class helper = null;
        try {
            // Passing true for initialization runs the helper's static initializer if the class
            // was already defined but not yet initialized.
            helper = Class.forName(className, true, loader);
        } catch (ClassNotFoundException e) {
            long t0 = System.currentTimeMillis();
            // dump loads the POJO through this same loader, so the helper is compiled against the
            // exact class it will be linked with.
            byte[] bytecode = dump(cacheClass, loader, className, allowNullStreams);
            long t1 = System.currentTimeMillis();
            helper = defineClass(className, bytecode, loader);
            // Creating the instance through the CacheClass constructor also initializes the class.
            // That runs the static initializer, which resolves the _access fields and builds
            // PK_INFO.
            Object instance = helper.getConstructor(new Class[] {CacheClass.class}).newInstance(new Object[] {cacheClass});
            // Stored in the static instance field, so later lookups, including the one in
            // getHelper, reuse this single object.
            helper.getField("instance").set(null, instance);
            long t2 = System.currentTimeMillis();
            if (Logger.debugOn()) {
                // t1 - t0 is the time spent generating bytes. t2 - t1 covers defining,
                // initializing and instantiating. For example, a log line ending in 12ms (8 + 4)
                // means 8ms of generation and 4ms for the rest.
                long t = t2 - t0;
                Logger.out.println("Helper class: "+className+" created in "+t+"ms (" +
                        ""+(t1-t0)+" + "+(t2-t1)+")");

            }
        }
        return helper;
    }

    /**
     * Builds the bytes of a subclass of the base helper that implements the helper interface. The
     * call order matters. The generators record non-public fields in fieldData and set
     * hasIdPlaceholder and idType, so generateGetIdJavaType and generateHasIdPlaceholder must come
     * after generatePOJOIdGetter. generateStaticInitializer must come last, so that it declares
     * every access field recorded before it.
     */
    protected static byte[] dump(CacheClass cacheClass, ClassLoader loader, String className, boolean allowNullStreams) throws Exception {
        fieldData.clear();
        // ASM expects internal names with slashes instead of dots; for example, a.b.C becomes
        // a/b/C.
        currentName = className.replaceAll("\\.", "/");
        hasIdPlaceholder = true;
        idType = null;
        // COMPUTE_MAXS and COMPUTE_FRAMES make ASM compute stack sizes, local counts and stack map
        // frames itself. The values the generators pass to visitMaxs, such as visitMaxs(0, 0), are
        // therefore not used as given.
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS + ClassWriter.COMPUTE_FRAMES);
        // The POJO is loaded and initialized through the given loader. An unknown POJO name makes
        // dump throw ClassNotFoundException.
        Class jClass = Class.forName(cacheClass.getJavaPojoName(), true, loader);
        cw.visit(V1_5, ACC_PUBLIC + ACC_SUPER, currentName, null,
                "com/privitec/runtime/JalapenoBasicHelper",
                new String[] { "com/privitec/runtime/JalapenoHelperInterface" });

        generateConstructor(cw);

        generatePOJOGetter(cw, cacheClass, jClass);
        generatePOJOSetter(cw, cacheClass, jClass);
        generateStuff(cw, cacheClass, jClass, allowNullStreams);
        generateGetJavaType(cw, cacheClass, jClass);

        generatePOJOIdGetter(cw, cacheClass, jClass);
        generatePOJOIdSetter(cw, cacheClass, jClass);
        generateGetIdJavaType(cw);

        generateEligibleForQuickSave(cw, cacheClass, jClass, allowNullStreams);

        generateHasIdPlaceholder(cw);

        generateNewInstance(cw, jClass);

        generateVersionPropGetter(cw, cacheClass, jClass);
        generateVersionPropSetter(cw, cacheClass, jClass);
        generateGetPrimaryKey(cw, cacheClass, jClass);


        generateStaticInitializer(cw, cacheClass.getBestCandidateKey());


        cw.visitEnd();

        return cw.toByteArray();

    }

    /**
     * Declares the public instance field, the private PK_INFO field and one private Field slot for
     * each fieldData entry, then writes <clinit>, which runs when the helper class is initialized.
     * Inside <clinit>, local 0 first serves as a temporary for each looked-up Field and is later
     * reused for the first key flag.
     */
    private static void generateStaticInitializer(ClassWriter cw, CandidateKeyInfo pk) throws CacheException {
        // generate fields instance, PK_INFO and *_access
        String typeName = "L" + currentName + ";";
        // instance is public so that getHelper and getHelperClass can read and write it through
        // reflection.
        FieldVisitor fv = cw.visitField(ACC_STATIC + ACC_PUBLIC, "instance", typeName, null, null);
        fv.visitEnd();
        fv = cw.visitField(ACC_STATIC + ACC_PRIVATE, "PK_INFO", "Lcom/selberix/objects/reflect/CandidateKeyInfo;", null, null);
        fv.visitEnd();
        Iterator it = fieldData.iterator();
        while (it.hasNext()) {
            FieldData d = (FieldData) it.next();
            // There is one reflective Field per non-public POJO field that the generated code
            // reads or writes, named after its class and that field plus an _access suffix.
            fv = cw.visitField(ACC_STATIC + ACC_PRIVATE, d.accessName, "Ljava/lang/reflect/Field;", null, null);
            fv.visitEnd();
        }

        // clinit
        MethodVisitor mv = cw.visitMethod(ACC_STATIC, "<clinit>", "()V", null, null);
        mv.visitCode();

        // setAccessible Field
        it = fieldData.iterator();
        while (it.hasNext()) {
            FieldData d = (FieldData) it.next();
            // Pushes the POJO class as a class constant and then the field name, and resolves the
            // Field through getFieldNoException. A field that cannot be found at run time raises
            // NoSuchFieldError, and initialization of the helper fails.
            mv.visitLdcInsn(Type.getType(d.className));
            mv.visitLdcInsn(d.name);
            mv.visitMethodInsn(INVOKESTATIC, "com/selberix/codegenerator/helpers/PojoHelperGen",
                    "getFieldNoException",
                    "(Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/reflect/Field;");
            mv.visitVarInsn(ASTORE, 0);
            mv.visitVarInsn(ALOAD, 0);
            // setAccessible(true) lets the Field.get and Field.set calls in the generated methods
            // reach private and package fields.
            mv.visitInsn(ICONST_1);
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/reflect/Field",
                    "setAccessible", "(Z)V");
            mv.visitVarInsn(ALOAD, 0);
            mv.visitFieldInsn(PUTSTATIC, currentName, d.accessName, "Ljava/lang/reflect/Field;");
        }
        // set PK_INFO
        if (pk == null || pk.getLength() <= 0) {
            mv.visitMaxs(2, 1); //stack,local
        } else {
            // The eleven constructor arguments are first stored in locals 0 to 10 and then loaded
            // back in order. This matches the descriptor below: three booleans, seven Strings and
            // one int.
            if (pk.isIdKey()) mv.visitInsn(ICONST_1);
            else mv.visitInsn(ICONST_0);
            mv.visitVarInsn(ISTORE, 0);

            if (pk.isPrimaryKey()) mv.visitInsn(ICONST_1);
            else mv.visitInsn(ICONST_0);
            mv.visitVarInsn(ISTORE, 1);

            if (pk.isUnique()) mv.visitInsn(ICONST_1);
            else mv.visitInsn(ICONST_0);
            mv.visitVarInsn(ISTORE, 2);

            mv.visitLdcInsn(pk.getObjectName());
            mv.visitVarInsn(ASTORE, 3);
            mv.visitLdcInsn(pk.getProperties());
            mv.visitVarInsn(ASTORE, 4);
            mv.visitLdcInsn(pk.getSQLName());
            mv.visitVarInsn(ASTORE, 5);
            mv.visitLdcInsn(pk.getType());
            mv.visitVarInsn(ASTORE, 6);
            mv.visitLdcInsn(pk.getOpenMethodName());
            mv.visitVarInsn(ASTORE, 7);
            mv.visitLdcInsn(pk.getTableName());
            mv.visitVarInsn(ASTORE, 8);
            mv.visitLdcInsn(pk.getColumnNames());
            mv.visitVarInsn(ASTORE, 9);
            // SIPUSH carries a signed 16-bit value, so key lengths from 1 to 32767 are encoded
            // exactly.
            mv.visitIntInsn(SIPUSH, pk.getLength());
            mv.visitVarInsn(ISTORE, 10);
            //invoke cons with args
            mv.visitTypeInsn(NEW, "com/selberix/objects/reflect/CandidateKeyInfoData");
            mv.visitInsn(DUP);
            mv.visitVarInsn(ILOAD, 0);
            mv.visitVarInsn(ILOAD, 1);
            mv.visitVarInsn(ILOAD, 2);
            mv.visitVarInsn(ALOAD, 3);
            mv.visitVarInsn(ALOAD, 4);
            mv.visitVarInsn(ALOAD, 5);
            mv.visitVarInsn(ALOAD, 6);
            mv.visitVarInsn(ALOAD, 7);
            mv.visitVarInsn(ALOAD, 8);
            mv.visitVarInsn(ALOAD, 9);
            mv.visitVarInsn(ILOAD, 10);
            mv.visitMethodInsn(INVOKESPECIAL, "com/selberix/objects/reflect/CandidateKeyInfoData",
                    "<init>",
                    "(ZZZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;" +
                            "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V");
            mv.visitFieldInsn(PUTSTATIC, currentName, "PK_INFO", "Lcom/selberix/objects/reflect/CandidateKeyInfo;");
            mv.visitMaxs(13, 11);
        }
        mv.visitInsn(RETURN);
        mv.visitEnd();
    }

    /**
     * Emits a constructor that takes the CacheClass and only passes it on to the base helper's
     * constructor; getHelperClass calls this constructor through reflection.
     */
    private static void generateConstructor(ClassWriter cw) {
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "<init>", "(Lcom/selberix/objects/reflect/CacheClass;)V", null, null);

        mv.visitCode();
        mv.visitVarInsn(ALOAD, 0);
        mv.visitVarInsn(ALOAD, 1);
        mv.visitMethodInsn(INVOKESPECIAL, "com/privitec/runtime/JalapenoBasicHelper", "<init>",
                "(Lcom/selberix/objects/reflect/CacheClass;)V");
        mv.visitInsn(RETURN);
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    // generates: Object newInstance() throws IllegalAccessException, InstantiationException
    private static void generateNewInstance(ClassWriter cw, Class jClass) throws Exception {
        String jClassName = Type.getInternalName(jClass);
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "newInstance", "()Ljava/lang/Object;", null,
                new String[] {"java/lang/IllegalAccessException", "java/lang/InstantiationException"});
        mv.visitCode();
        mv.visitTypeInsn(NEW, jClassName);
        mv.visitInsn(DUP);
        mv.visitMethodInsn(INVOKESPECIAL, jClassName, "<init>", "()V");
        mv.visitInsn(ARETURN);
        mv.visitMaxs(2, 1);
        mv.visitEnd();
    }

    /**
     * Generates stuff(target, pojo, objectManager), which writes the POJO's column values into
     * target through the static SysListProxy setters. Locals are: 1 the target, 2 the POJO, 3 the
     * ObjectManager and 4 scratch. Each column first pushes the target from local 1, so every
     * setter call consumes the target and one value.
     */
    private static void generateStuff(ClassWriter cw, CacheClass cacheClass, Class jClass, boolean allowNullStreams) throws Exception {
        String jClassName = Type.getInternalName(jClass);
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "stuff", "(Ljava/lang/Object;Ljava/lang/Object;Lcom/privitec/ObjectManager;)V", null, null);
        mv.visitCode();

        // A class that is not table based, is not persistent, or has fields that rule out quick
        // save gets an empty stuff method.
        if (!(cacheClass instanceof TableBasedClass) || !cacheClass.isPersistent() || hasIneligibleFields(cacheClass, allowNullStreams)) {
            mv.visitInsn(RETURN);
            mv.visitMaxs(0, 0);
            mv.visitEnd();
            return;
        }
        CacheField[] fields = ((TableBasedClass)cacheClass).getAllSettableFieldsArray();
        mv.visitVarInsn(ALOAD, 1);
        // The first value written is the column count minus one. The loop then starts at index 1,
        // so fields[0] gets no value of its own.
        int ncols = ((TableBasedClass)cacheClass).getNumberOfColumnsForSet()-1;
        mv.visitLdcInsn(new Integer(ncols));
        mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy", "setInteger",  "(Ljava/lang/Object;I)V");
        for (int i = 1; i < fields.length; i++) {
            Label l0 = null;
            CacheField f = fields[i];

            SQLColumn column = f.getSQLColumn();
            // Fields without a SQL column write nothing, not even the target.
            if (column == null) continue;
            mv.visitVarInsn(ALOAD, 1);


            String jFieldName = f.getJavaName();
            Class type = Object.class;
            // Each branch leaves at most one value above the target. It pushes null for
            // embedded-object columns, non-literal streams and column-only fields, nothing for the
            // class-name column, and otherwise the property value.
            if (column.isForEmbeddedObject()) {
                mv.visitInsn(ACONST_NULL);
            } else if (column.isFromEmbeddedObject()) {
                // l0 is the jump target taken when an intermediate embedded container is null; see
                // the tail after the setter call below.
                l0 = new Label();
                mv.visitVarInsn(ALOAD, 2);
                mv.visitTypeInsn(CHECKCAST, jClassName);
                type = generateGetFromEmbedded(mv, f, jClass, l0);
            } else if (isNonLiteralStream(jClass, f)) {
                mv.visitInsn(ACONST_NULL);
            } else if (column.isXClassName()) {
                // leave data place empty
            } else if (f instanceof ColumnOnlyField) {
                //skip -> stub data place on stack
                mv.visitInsn(ACONST_NULL);
            } else {
                mv.visitVarInsn(ALOAD, 2);
                mv.visitTypeInsn(CHECKCAST, jClassName);

                Method getter = getGetter(jClass, jFieldName, false);
                if (getter != null) {
                    String getterName = getter.getName();
                    String desc = Type.getMethodDescriptor(getter);
                    type = getter.getReturnType();
                    mv.visitMethodInsn(INVOKEVIRTUAL, jClassName, getterName, desc);
                } else {
                    Field jField = getField(jClass, jFieldName);
                    if (Modifier.isPublic(jField.getModifiers())) {
                        type = jField.getType();
                        String desc = Type.getType(type).toString();
                        mv.visitFieldInsn(GETFIELD, jClassName, jField.getName(), desc);
                    } else {
                        String fName = jField.getName();
                        // The non-public path drops the cast POJO, because Field.get takes its
                        // receiver as an argument; it loads the uncast POJO from local 2 instead.
                        mv.visitInsn(POP);
                        mv.visitFieldInsn(GETSTATIC, currentName, new FieldData(jClassName, fName).accessName, "Ljava/lang/reflect/Field;");
                        mv.visitVarInsn(ALOAD, 2);
                        mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/reflect/Field", "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
                        type = Object.class;
                    }
                }
                // Enums are written as an ordinal or a name. idt is true when the superclass name
                // of the field type starts with % and ends with Integer. In that case the value
                // becomes an Integer ordinal, otherwise the constant's name, and register 4 serves
                // as scratch.
                if (type.isEnum()) {
                    CacheClass superType = f.getType().getSuperclass();
                    String dt = superType == null ? null : superType.getName();
                    boolean idt = dt != null && dt.startsWith("%") && dt.endsWith("Integer");
                    generateConvertEnum(mv, type, idt, 4);
                    if (idt) {
                        mv.visitTypeInsn(CHECKCAST, "java/lang/Integer");
                        type = Integer.class;
                    } else {
                        mv.visitTypeInsn(CHECKCAST, "java/lang/String");
                        type = String.class;
                    }
                }
            }
            // Only the target is on the stack for the class-name column, so setUndefined takes the
            // target alone.
            if (column.isXClassName()) {
                mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy",
                        "setUndefined", "(Ljava/lang/Object;)V");
            } else if (f.isCollection()) {
                // A collection is wrapped in a Dataholder, which then stuffs itself into the
                // target, loaded again from local 1.
                mv.visitMethodInsn(INVOKESTATIC, "com/selberix/cache/Dataholder",
                        "create", "(Ljava/lang/Object;)Lcom/selberix/cache/Dataholder;");
                mv.visitVarInsn(ALOAD, 1);
                mv.visitMethodInsn(INVOKEVIRTUAL, "com/selberix/cache/Dataholder",
                        "stuff", "(Ljava/lang/Object;)V");
            } else {
                // A reference to a persistent object is written as its id. The helper returns the
                // type Object for it, which routes the id to setObject.
                if (f.isPersistent()) {
                    type = generateGetPersistentId(mv);
                }
                // The setter is chosen by the static type worked out above, not by the runtime
                // value. String and boxed Integer have their own setters, each primitive uses its
                // matching setter, int and char share setInteger, and everything else goes to
                // setObject, including values read through reflection.
                if (type.equals(String.class)) {
                    mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy", "setString", "(Ljava/lang/Object;Ljava/lang/String;)V");
                } else if (type.equals(Integer.class)) {
                    mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy", "setIntegerWrapper", "(Ljava/lang/Object;Ljava/lang/Integer;)V");
                } else if (type.equals(Double.TYPE)) {
                    mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy", "setDouble", "(Ljava/lang/Object;D)V");
                } else if (type.equals(Float.TYPE)) {
                    mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy", "setFloat", "(Ljava/lang/Object;F)V");
                } else if (type.equals(Long.TYPE)) {
                    mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy", "setLong", "(Ljava/lang/Object;J)V");
                } else if (type.equals(Short.TYPE)) {
                    mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy", "setShort", "(Ljava/lang/Object;S)V");
                } else if (type.equals(Boolean.TYPE)) {
                    mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy", "setBoolean", "(Ljava/lang/Object;Z)V");
                } else if (type.equals(Integer.TYPE) || type.equals(Character.TYPE)) {
                    mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy", "setInteger", "(Ljava/lang/Object;I)V");
                } else {
                    mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy", "setObject", "(Ljava/lang/Object;Ljava/lang/Object;)V");
                }
                // At l0 only the target is on the stack, because IFNULL popped the null container.
                // setNull(target) therefore leaves the stack in the same state as a setter call
                // does.
                if (l0!= null) {
                    // a null container on the embedded path sets a null value
                    Label l1 = new Label();
                    mv.visitJumpInsn(GOTO, l1);
                    mv.visitLabel(l0);
                    mv.visitMethodInsn(INVOKESTATIC, "com/selberix/jdbc/SysListProxy", "setNull", "(Ljava/lang/Object;)V");
                    mv.visitLabel(l1);
                }
            }
        }
        mv.visitInsn(RETURN);
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    /**
     * Expects the cast POJO on the stack, leaves the embedded column's value in its place, and
     * returns the value's declared type. The name list runs from the column's own field out to the
     * outermost container. For a value nested one level deep the list is [inner, outer], so the
     * loop reads outer from the POJO, null-checks it, and then reads inner from outer.
     */
    private static Class generateGetFromEmbedded(MethodVisitor mv, CacheField f, Class jClass, Label l0) throws Exception {
        // collect the chain of containing fields, then read them from the outermost one inwards
        SQLColumn column = f.getSQLColumn();
        ArrayList fields = new ArrayList();
        while (column.isFromEmbeddedObject()) {
            String jfn = column.getField().getJavaName();
            column = column.getContainingColumn();
            fields.add(jfn);
        }
        fields.add(column.getField().getJavaName());

        int n = fields.size();
        Class type = jClass;
        for (int i = n; i > 0; i--) {
            String jfn = (String) fields.get(i-1);
            Method getter = getGetter(type, jfn, false);
            String jClassName = Type.getInternalName(type);
            if (getter != null) {
                String getterName = getter.getName();
                String desc = Type.getMethodDescriptor(getter);
                // A container typed as an interface needs INVOKEINTERFACE; INVOKEVIRTUAL with an
                // interface owner fails verification.
                if (type.isInterface())
                    mv.visitMethodInsn(INVOKEINTERFACE, jClassName, getterName, desc);
                else
                    mv.visitMethodInsn(INVOKEVIRTUAL, jClassName, getterName, desc);
                type = getter.getReturnType();
            } else {
                Field jField = getField(type, jfn);
                // Without a getter, the container's field is read with GETFIELD, which requires
                // that field to be accessible from the helper.
                type = jField.getType();
                String desc = Type.getType(type).toString();
                mv.visitFieldInsn(GETFIELD, jClassName, jField.getName(), desc);
            }
            if (i > 1) { // intermediate container: jump to l0 if null
                // Register 4 holds the container so that it can be both tested and kept. The
                // innermost value is not null-checked, and a primitive is left unboxed so that the
                // typed setters in stuff can take it.
                mv.visitVarInsn(ASTORE, 4);
                mv.visitVarInsn(ALOAD, 4);
                mv.visitJumpInsn(IFNULL, l0);
                mv.visitVarInsn(ALOAD, 4);
            }

        }
        return type;
    }

    /**
     * Expects the referenced object on the stack and leaves one Object. Null stays null, and a
     * null id gives null. An id that is not a com.selberix.objects.Id is left as the id, while an
     * Id becomes its toString(). Local 3 is the ObjectManager, and register 4 is scratch.
     */
    private static Class generateGetPersistentId(MethodVisitor mv) throws Exception {
        // replaces the referenced object on the stack by its id string (or leaves it as is)
        mv.visitVarInsn(ASTORE, 4);
        mv.visitVarInsn(ALOAD, 4);
        Label l0 = new Label();
        mv.visitJumpInsn(IFNULL, l0);
        mv.visitVarInsn(ALOAD, 3);
        mv.visitVarInsn(ALOAD, 4);
        mv.visitMethodInsn(INVOKEINTERFACE, "com/privitec/ObjectManager", "getId", "(Ljava/lang/Object;)Ljava/io/Serializable;");
        Label l1 = new Label();
        // Register 4 now holds the id instead of the object. The shared l0 tail therefore pushes
        // whichever of the two was stored last: the null object, a null id, or an id that is not
        // an Id.
        mv.visitVarInsn(ASTORE, 4);
        mv.visitVarInsn(ALOAD, 4);
        mv.visitJumpInsn(IFNULL, l0);
        mv.visitVarInsn(ALOAD, 4);
        mv.visitTypeInsn(INSTANCEOF, "com/selberix/objects/Id");
        mv.visitJumpInsn(IFEQ, l0);
        mv.visitVarInsn(ALOAD, 4);
        mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
        mv.visitJumpInsn(GOTO, l1);
        mv.visitLabel(l0);
        mv.visitVarInsn(ALOAD, 4);
        mv.visitLabel(l1);
        return Object.class;
    }

    // generates: public Object get(Object object, int iid)
    private static void generatePOJOGetter(ClassWriter cw, CacheClass cacheClass, Class jClass) throws Exception {
        String jClassName = Type.getInternalName(jClass);
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "get", "(Ljava/lang/Object;I)Ljava/lang/Object;", null, null);

        mv.visitCode();
        //switch
        //  case iid:
        //      return getter | field value
        //  default:
        //      throw error

        mv.visitVarInsn(ILOAD, 2);
        // Keys come from getSortedFieldArray because a lookupswitch needs ascending, distinct
        // keys. labels[i] is the case for fields[i].
        CacheField[] fields = getSortedFieldArray(cacheClass);
        int n = fields.length;
        Label[] labels = new Label[n];
        Label defLabel = new Label();
        int[] keys = new int[n];
        for (int i = 0; i < n; i++) {
            labels[i] = new Label();
            keys[i] = fields[i].getII();
        }
        mv.visitLookupSwitchInsn(defLabel, keys, labels);

        for (int i = 0; i < n; i++) {
            mv.visitLabel(labels[i]);
            mv.visitVarInsn(ALOAD, 1);
            mv.visitTypeInsn(CHECKCAST, jClassName);
            CacheField f = fields[i];
            // When the superclass name of the field type starts with % and ends with Integer, enum
            // values are returned as Integer ordinals; otherwise they are returned by name.
            CacheClass superType = f.getType().getSuperclass();
            String dt = superType == null ? null : superType.getName();
            boolean idt = dt != null && dt.startsWith("%") && dt.endsWith("Integer");
            String jFieldName = f.getJavaName();
            // A stream property tries a getter for name+In before the plain getter.
            Method getter = getGetter(jClass, jFieldName, f.isStream());
            if (getter != null) {
                generateReturnCallGetter(mv, jClassName, getter, idt);
            } else {
                Field jField = null;
                try {
                    jField = getField(jClass, jFieldName);
                    generateReturnGetFieldValue(mv, jClassName, jField, idt);
                } catch (NoSuchFieldException e) {
                    if (f.isRequiredInProjection()) {
                        throwNoFieldException(jFieldName, jClassName);
                    }
                    generateReturnNull(mv);
                }
            }
        }
        mv.visitLabel(defLabel);
        // An unknown iid throws IllegalArgumentException with the iid as its message, for example
        // "17".
        mv.visitTypeInsn(NEW, "java/lang/IllegalArgumentException");
        mv.visitInsn(DUP);
        mv.visitVarInsn(ILOAD, 2);
        mv.visitMethodInsn(INVOKESTATIC, "java/lang/String", "valueOf", "(I)Ljava/lang/String;");
        mv.visitMethodInsn(INVOKESPECIAL, "java/lang/IllegalArgumentException", "<init>", "(Ljava/lang/String;)V");
        mv.visitInsn(ATHROW);
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    // generates: public void set(Object object, int iid, Object value)
    private static void generatePOJOSetter(ClassWriter cw, CacheClass cacheClass, Class jClass) throws Exception {
        String jClassName = Type.getInternalName(jClass);
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "set", "(Ljava/lang/Object;ILjava/lang/Object;)V", null,
                new String[] {"java/lang/Exception"});
        mv.visitCode();

        // Uses the same switch layout as get. Each case starts with the cast POJO on the stack and
        // ends with RETURN. Local 3 holds the incoming value and is overwritten in place by stream
        // copies and conversions before the store.
        mv.visitVarInsn(ILOAD, 2);
        CacheField[] fields = getSortedFieldArray(cacheClass);
        int n = fields.length;
        Label[] labels = new Label[n];
        Label defLabel = new Label();
        int[] keys = new int[n];
        for (int i = 0; i < n; i++) {
            labels[i] = new Label();
            keys[i] = fields[i].getII();
        }
        mv.visitLookupSwitchInsn(defLabel, keys, labels);

        for (int i = 0; i < n; i++) {
            mv.visitLabel(labels[i]);
            mv.visitVarInsn(ALOAD, 1);
            mv.visitTypeInsn(CHECKCAST, jClassName);
            CacheField f = fields[i];
            String jFieldName = f.getJavaName();
            Class type1 = null;
            // For a stream property, an Out getter whose name starts with get leads to a case that
            // passes the value and that getter's result to copyStream and then returns without
            // storing anything.
            if (f.isStream()) {
                Method getter = getGetter(jClass, jFieldName+"Out");
                if (getter instanceof Method && getter.getName().startsWith("get")) {
                    generateSetStream(mv, getter, jClassName);
                    mv.visitInsn(RETURN);
                    continue;
                }
                // Otherwise copyStream receives the value and a target Class, and its result
                // replaces local 3, so the setter or field store below writes that result. The
                // cast POJO stays on the stack underneath.
                String jTypeName = f.getJavaTypeName();
                generateSetStream(mv, jTypeName, jClass, jFieldName);
                mv.visitVarInsn(ASTORE, 3);

            }

            try {
                // getJavaType throws when neither a getter nor a field exists. The case then
                // returns without storing, unless the property is required in projection, in which
                // case generation stops.
                type1 = getJavaType(jClass, jFieldName, false);
            } catch (NoSuchFieldException e) {
                if (f.isRequiredInProjection()) {
                    throwNoFieldException(jFieldName, jClassName);
                }
                mv.visitInsn(RETURN);
                continue;
            }

            // For an abstract Collection or Map type, type1 is the class named by the field's Java
            // type name and is handed to the conversion code; for any other type it is null.
            type1 = abstractCollectionType(type1, f.getJavaTypeName());


            // getSetter looks for a public setter taking the property's getter or field type and
            // also searches superclasses.
            Method setter = getSetter(jClass, jFieldName);
            if (setter != null) {
                generateCallSetter(mv, jClassName, setter, 3, type1);
            } else {
                Field jField = null;
                try {
                    jField = getField(jClass, jFieldName);
                } catch (NoSuchFieldException e) {
                    // a getter without setter or field: a read-only property, nothing to set
                }
                if (jField != null) {
                    generateSetFieldValue(mv, jClassName, jField, 3, type1);
                }
            }

            mv.visitInsn(RETURN);
        }
        mv.visitLabel(defLabel);
        mv.visitTypeInsn(NEW, "java/lang/IllegalArgumentException");
        mv.visitInsn(DUP);
        // Unlike get, set's default case throws without a message.
        mv.visitMethodInsn(INVOKESPECIAL, "java/lang/IllegalArgumentException", "<init>", "()V");
        mv.visitInsn(ATHROW);
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    /**
     * Expects the cast POJO on the stack and calls the Out getter. It then passes local 3, the
     * value, and the getter's result to copyStream, leaving copyStream's result on the stack.
     * Register -1 is passed for boxing, and only a primitive return type would use it.
     */
    private static void generateSetStream(MethodVisitor mv, Method getter, String jClassName) throws Exception {
        generateCallGetter(mv, jClassName, getter, -1);
        mv.visitVarInsn(ASTORE, 4);
        mv.visitVarInsn(ALOAD, 3);
        mv.visitVarInsn(ALOAD, 4);
        mv.visitMethodInsn(INVOKESTATIC, "com/selberix/cache/StreamAccessHelper",
                "copyStream", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");

    }

    /**
     * Pushes the value and a Class for the property's declared type, taken from an In getter, a
     * plain getter or the field. The caller stores copyStream's result back into local 3.
     */
    private static void generateSetStream(MethodVisitor mv, String jTypeName, Class jClass, String jFieldName) throws Exception {
        mv.visitVarInsn(ALOAD, 3);
        // Types in the com.selberix.classes package are passed to copyStream as null instead of a
        // Class.
        if (jTypeName != null && jTypeName.startsWith("com.selberix.classes")) {
            mv.visitInsn(ACONST_NULL);
        } else {
            Class type = getJavaType(jClass, jFieldName, true);
            mv.visitLdcInsn(Type.getType(type));
        }
        mv.visitMethodInsn(INVOKESTATIC, "com/selberix/cache/StreamAccessHelper",
                "copyStream", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    }

    // generates: public Class getJavaType(int iid) throws com.selberix.objects.CacheException
    private static void generateGetJavaType(ClassWriter cw, CacheClass cacheClass, Class jClass) throws Exception {
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "getJavaType", "(I)Ljava/lang/Class;", null,
                new String[] {"com/selberix/objects/CacheException"});
        mv.visitCode();

        mv.visitVarInsn(ILOAD, 1);
        CacheField[] fields = getSortedFieldArray(cacheClass);
        int n = fields.length;
        Label[] labels = new Label[n];
        Label defLabel = new Label();
        int[] keys = new int[n];
        for (int i = 0; i < n; i++) {
            labels[i] = new Label();
            keys[i] = fields[i].getII();
        }
        mv.visitLookupSwitchInsn(defLabel, keys, labels);

        for (int i = 0; i < n; i++) {
            mv.visitLabel(labels[i]);
            CacheField f = fields[i];
            Class type = null;
            String jFieldName = f.getJavaName();
            try {
                // A stream property reports the type of its In getter when such a getter exists.
                type = getJavaType(jClass, jFieldName, f.isStream());
            } catch (NoSuchFieldException e) {
                if (f.isRequiredInProjection()) {
                    throwNoFieldException(jFieldName, jClass.getName());
                }
                generateReturnNull(mv);
                continue;
            }

            // A class constant cannot name a primitive type, so primitives are returned through
            // the wrapper's TYPE field; for example, int yields Integer.TYPE.
            if (type.isPrimitive()) {
                //return Integer.TYPE etc.
                if (Integer.TYPE.equals(type)) {
                    mv.visitFieldInsn(GETSTATIC ,Type.getType(Integer.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
                }
                if (Long.TYPE.equals(type)) {
                    mv.visitFieldInsn(GETSTATIC, Type.getType(Long.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
                }
                if (Short.TYPE.equals(type)) {
                    mv.visitFieldInsn(GETSTATIC, Type.getType(Short.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
                }
                if (Character.TYPE.equals(type)) {
                    mv.visitFieldInsn(GETSTATIC, Type.getType(Character.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
                }
                if (Byte.TYPE.equals(type)) {
                    mv.visitFieldInsn(GETSTATIC, Type.getType(Byte.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
                }
                if (Boolean.TYPE.equals(type)) {
                    mv.visitFieldInsn(GETSTATIC, Type.getType(Boolean.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
                }
                if (Float.TYPE.equals(type)) {
                    mv.visitFieldInsn(GETSTATIC, Type.getType(Float.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
                }
                if (Double.TYPE.equals(type)) {
                    mv.visitFieldInsn(GETSTATIC, Type.getType(Double.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
                }
            } else {
                //return type
                mv.visitLdcInsn(Type.getType(type));
            }
            mv.visitInsn(ARETURN);

        }
        mv.visitLabel(defLabel);
        mv.visitTypeInsn(NEW, "java/lang/IllegalArgumentException");
        mv.visitInsn(DUP);
        mv.visitMethodInsn(INVOKESPECIAL, "java/lang/IllegalArgumentException", "<init>", "()V");
        mv.visitInsn(ATHROW);
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    // returns the java type of the id placeholder, or null if there is none
    private static void generateGetIdJavaType(ClassWriter cw) throws Exception {
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "getIdJavaType", "()Ljava/lang/Class;", null,
                new String[] {"com/selberix/objects/CacheException"});
        mv.visitCode();
        // Depends on hasIdPlaceholder and idType as left by generatePOJOIdGetter, which dump runs
        // before this method.
        if (!hasIdPlaceholder || idType == null) {
            mv.visitInsn(ACONST_NULL);
            mv.visitInsn(ARETURN);
            mv.visitMaxs(0, 0);
            mv.visitEnd();
            return;
        }
        Class type = idType;
        // Primitive id types use the wrapper's TYPE field, just as getJavaType does.
        if (type.isPrimitive()) {
            if (Integer.TYPE.equals(type)) {
                mv.visitFieldInsn(GETSTATIC, Type.getType(Integer.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
            }
            if (Long.TYPE.equals(type)) {
                mv.visitFieldInsn(GETSTATIC, Type.getType(Long.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
            }
            if (Short.TYPE.equals(type)) {
                mv.visitFieldInsn(GETSTATIC, Type.getType(Short.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
            }
            if (Character.TYPE.equals(type)) {
                mv.visitFieldInsn(GETSTATIC, Type.getType(Character.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
            }
            if (Byte.TYPE.equals(type)) {
                mv.visitFieldInsn(GETSTATIC, Type.getType(Byte.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
            }
            if (Boolean.TYPE.equals(type)) {
                mv.visitFieldInsn(GETSTATIC, Type.getType(Boolean.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
            }
            if (Float.TYPE.equals(type)) {
                mv.visitFieldInsn(GETSTATIC, Type.getType(Float.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
            }
            if (Double.TYPE.equals(type)) {
                mv.visitFieldInsn(GETSTATIC, Type.getType(Double.class).getInternalName(), "TYPE", "Ljava/lang/Class;");
            }
        } else {
            mv.visitLdcInsn(Type.getType(type));
        }
        mv.visitInsn(ARETURN);
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }


    /**
     * Sorts the array returned by getFields by II and drops repeated IIs, keeping the first of
     * each run, because lookupswitch keys must be distinct. The first pass stops at the first
     * positive II, and i minus j counts the surplus non-positive entries. Example: IIs [0, 0, 1,
     * 2, 3] stop at i = 2 with j = 1, so n = 5 - 1 = 4 and the result is [0, 1, 2, 3].
     */
    private static CacheField[] getSortedFieldArray(CacheClass cacheClass) throws CacheException {
        CacheField[] fields = cacheClass.getFields();
        Arrays.sort(fields, FIELD_COMPARATOR);
        int i = 0;
        int j = 0;
        int lastII = 0;
        for (; i < fields.length; i++) {
            int ii = fields[i].getII();
            if (i != 0 && ii != lastII) j++;
            if (ii > 0) break;
            lastII = ii;
        }
        // When the smallest II is already positive, the sorted array is returned unchanged; an
        // empty array is also returned here.
        if (i == 0) return fields;
        int n = fields.length - (i - j);
        CacheField[] f2 = new CacheField[n];
        if (n == 0) return f2;
        i = j = 0;
        for (; i < fields.length; i++) {
            int ii = fields[i].getII();
            if ((i == 0 || ii != lastII)) {
                f2[j] = fields[i];
                lastII = ii;
                j++;
            }
        }
        return f2;
    }

    /**
     * Returns the declared type of a property: the getter's return type (an In getter is tried
     * first for streams), otherwise the field's type. Throws NoSuchFieldException when neither
     * exists.
     */
    private static Class getJavaType(Class jClass, String jFieldName, boolean isStream) throws NoSuchFieldException {
        Class type;
        Method getter = getGetter(jClass, jFieldName, isStream);
        if (getter != null) {
            type = getter.getReturnType();
        } else {
            Field jField = getField(jClass, jFieldName);
            type = jField.getType();
        }
        return type;
    }

    //call getter, convert if needed, return value
    private static void generateReturnCallGetter(MethodVisitor mv, String jClassName, Method getter, boolean integerDataType) {
        Class type = generateCallGetter(mv, jClassName, getter, 2);
        generateConvertEnum(mv, type, integerDataType, 2);
        mv.visitInsn(ARETURN);
    }

    // replaces a non-null enum value on the stack by its ordinal (as Integer) or its name
    private static void generateConvertEnum(MethodVisitor mv, Class type, boolean integerDataType, int reg) {
        // Non-enum types emit no code at all.
        if (!type.isEnum()) return;
        Label l0 = new Label();
        Label l1 = new Label();
        // The value is parked in reg so that it can be tested twice. Null and non-Enum values
        // reach l0 and are pushed back unchanged. With integerDataType set, an ordinal of 2
        // becomes new Integer(2); otherwise name() yields the constant's name.
        mv.visitVarInsn(ASTORE, reg);
        mv.visitVarInsn(ALOAD, reg);
        mv.visitJumpInsn(IFNULL, l0);
        mv.visitVarInsn(ALOAD, reg);
        mv.visitTypeInsn(INSTANCEOF, "java/lang/Enum");
        mv.visitJumpInsn(IFEQ, l0);
        mv.visitVarInsn(ALOAD, reg);
        mv.visitTypeInsn(CHECKCAST, "java/lang/Enum");
        if (integerDataType) {
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Enum", "ordinal", "()I");
            mv.visitVarInsn(ISTORE, reg);
            mv.visitTypeInsn(NEW, "java/lang/Integer");
            mv.visitInsn(DUP);
            mv.visitVarInsn(ILOAD, reg);
            mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Integer", "<init>", "(I)V");
        } else {
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Enum", "name", "()Ljava/lang/String;");
        }
        mv.visitJumpInsn(GOTO, l1);
        mv.visitLabel(l0);
        mv.visitVarInsn(ALOAD, reg);
        mv.visitLabel(l1);

    }

    /**
     * Calls the getter on the cast POJO on the stack with INVOKEVIRTUAL, and boxes a primitive
     * result through valueRegister. Returns the declared, unboxed type, so callers can decide on
     * enum conversion or the choice of setter.
     */
    private static Class generateCallGetter(MethodVisitor mv, String jClassName, Method getter, int valueRegister) {
        String getterName = getter.getName();
        String desc = Type.getMethodDescriptor(getter);
        mv.visitMethodInsn(INVOKEVIRTUAL, jClassName, getterName, desc);
        Class type = getter.getReturnType();
        if (type.isPrimitive()) {
            generateConvertToObject(mv, type, valueRegister);
        }
        return type;
    }

    /**
     * Expects the cast POJO on the stack and takes the value from valueRegister. A primitive
     * parameter is unboxed from the register. A reference parameter is converted in place in the
     * register, then loaded and cast to the parameter type so that the call matches the setter's
     * descriptor.
     */
    private static void generateCallSetter(MethodVisitor mv, String jClassName, Method setter, int valueRegister, Class type1) {
        String setterName = setter.getName();
        String desc = Type.getMethodDescriptor(setter);

        Class destType = setter.getParameterTypes()[0];
        if (destType.isPrimitive()) {
            generatePrimConversionCode(mv, destType, valueRegister);
        } else {
            String typeName = Type.getInternalName(destType);
            generateObjConversionCode(mv, destType, typeName, valueRegister, type1);
            mv.visitVarInsn(ALOAD, valueRegister);
            mv.visitTypeInsn(CHECKCAST, Type.getInternalName(destType));
        }
        mv.visitMethodInsn(INVOKEVIRTUAL, jClassName, setterName, desc);
    }

    /**
     * Field counterpart of generateReturnCallGetter, using register 2 as scratch in the same way.
     */
    private static void generateReturnGetFieldValue(MethodVisitor mv, String jClassName, Field field, boolean integerDataType) {
        Class type = generateGetFieldValue(mv, jClassName, field, 2);
        generateConvertEnum(mv, type, integerDataType, 2);
        mv.visitInsn(ARETURN);
    }

    /**
     * Public fields are read directly and boxed. Others go through the recorded _access Field,
     * whose get already boxes primitives. That path reads the caller's cast object from the
     * stack.
     */
    private static Class generateGetFieldValue(MethodVisitor mv, String jClassName, Field field, int valueRegister){
        Class type = field.getType();
        if (Modifier.isPublic(field.getModifiers())) {
            String desc = Type.getType(type).toString();
            mv.visitFieldInsn(GETFIELD, jClassName, field.getName(), desc);
            if (type.isPrimitive()) {
                generateConvertToObject(mv, type, valueRegister);
            }
        } else {
            String fName = field.getName();
            // Recording the field here is what makes generateStaticInitializer declare and fill
            // the matching _access slot.
            FieldData d = new FieldData(jClassName, fName);
            fieldData.add(d);
            mv.visitFieldInsn(GETSTATIC, currentName, d.accessName, "Ljava/lang/reflect/Field;");
            // SWAP puts the Field below the cast POJO, so Field.get receives the POJO as its
            // argument.
            mv.visitInsn(SWAP);
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/reflect/Field", "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
        }
        return type;
    }

    /**
     * Boxes the primitive on top of the stack with new Wrapper(value). The value is stored first
     * because NEW and DUP must sit below it for the constructor call. long and double take two
     * local slots, so valueRegister+1 is overwritten as well. Any other type, void included, emits
     * nothing.
     */
    private static void generateConvertToObject(MethodVisitor mv, Class type, int valueRegister) {
        if (Integer.TYPE.equals(type)) {
            mv.visitVarInsn(ISTORE, valueRegister);
            mv.visitTypeInsn(NEW, "java/lang/Integer");
            mv.visitInsn(DUP);
            mv.visitVarInsn(ILOAD, valueRegister);
            mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Integer", "<init>", "(I)V");
        } else if (Long.TYPE.equals(type)) {
            mv.visitVarInsn(LSTORE, valueRegister);
            mv.visitTypeInsn(NEW, "java/lang/Long");
            mv.visitInsn(DUP);
            mv.visitVarInsn(LLOAD, valueRegister);
            mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Long", "<init>", "(J)V");
        } else if (Short.TYPE.equals(type)) {
            mv.visitVarInsn(ISTORE, valueRegister);
            mv.visitTypeInsn(NEW, "java/lang/Short");
            mv.visitInsn(DUP);
            mv.visitVarInsn(ILOAD, valueRegister);
            mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Short", "<init>", "(S)V");
        } else if (Character.TYPE.equals(type)) {
            mv.visitVarInsn(ISTORE, valueRegister);
            mv.visitTypeInsn(NEW, "java/lang/Character");
            mv.visitInsn(DUP);
            mv.visitVarInsn(ILOAD, valueRegister);
            mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Character", "<init>", "(C)V");
        } else if (Byte.TYPE.equals(type)) {
            mv.visitVarInsn(ISTORE, valueRegister);
            mv.visitTypeInsn(NEW, "java/lang/Byte");
            mv.visitInsn(DUP);
            mv.visitVarInsn(ILOAD, valueRegister);
            mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Byte", "<init>", "(B)V");
        } else if (Boolean.TYPE.equals(type)) {
            mv.visitVarInsn(ISTORE, valueRegister);
            mv.visitTypeInsn(NEW, "java/lang/Boolean");
            mv.visitInsn(DUP);
            mv.visitVarInsn(ILOAD, valueRegister);
            mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Boolean", "<init>", "(Z)V");
        } else if (Float.TYPE.equals(type)) {
            mv.visitVarInsn(FSTORE, valueRegister);
            mv.visitTypeInsn(NEW, "java/lang/Float");
            mv.visitInsn(DUP);
            mv.visitVarInsn(FLOAD, valueRegister);
            mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Float", "<init>", "(F)V");
        } else if (Double.TYPE.equals(type)) {
            mv.visitVarInsn(DSTORE, valueRegister);
            mv.visitTypeInsn(NEW, "java/lang/Double");
            mv.visitInsn(DUP);
            mv.visitVarInsn(DLOAD, valueRegister);
            mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Double", "<init>", "(D)V");
        }
    }

    /**
     * Expects the cast POJO on the stack and the value in valueRegister. A public field receives
     * the converted value through PUTFIELD. Any other field is set through the recorded _access
     * Field, using the POJO from local 1.
     */
    private static void generateSetFieldValue(MethodVisitor mv, String jClassName, Field field, int valueRegister, Class type1) {
        Class type = field.getType();
        String typeName = Type.getInternalName(type);
        String desc = Type.getType(type).toString();

        if (Modifier.isPublic(field.getModifiers())) {
            if (type.isPrimitive()) {
                generatePrimConversionCode(mv, type, valueRegister);
            } else {
                generateObjConversionCode(mv, type, typeName, valueRegister, type1);
                mv.visitVarInsn(ALOAD, valueRegister);
                mv.visitTypeInsn(CHECKCAST, Type.getInternalName(type));
            }
            mv.visitFieldInsn(PUTFIELD, jClassName, field.getName(), desc);
        } else {
            // Unboxing and then boxing again turns any Number into the field's exact wrapper type.
            // For example, an Integer 5 for a short field becomes a Short, which Field.set would
            // otherwise reject as a narrowing conversion.
            if (type.isPrimitive()) {
                generatePrimConversionCode(mv, type, valueRegister);
                generateConvertToObject(mv, type, valueRegister);
                mv.visitVarInsn(ASTORE, valueRegister);
            } else {
                generateObjConversionCode(mv, type, typeName, valueRegister, type1);
            }
            String fName = field.getName();
            FieldData d = new FieldData(jClassName, fName);
            fieldData.add(d);
            mv.visitFieldInsn(GETSTATIC, currentName, d.accessName, "Ljava/lang/reflect/Field;");
            mv.visitVarInsn(ALOAD, 1);
            mv.visitVarInsn(ALOAD, valueRegister);
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/reflect/Field", "set", "(Ljava/lang/Object;Ljava/lang/Object;)V");
        }
    }

    /**
     * Rewrites valueRegister so that it holds a value of the target type, jumping to l0 when no
     * change is needed. A String target takes toString() of a non-String value, so Integer 42
     * becomes "42". Any other target calls tryConvertValue with the target class, the value, and
     * type1 or null.
     */
    private static void generateObjConversionCode(MethodVisitor mv, Class type, String typeName, int valueRegister, Class type1) {
        Label l0 = new Label();

        // When type1 is set, a null value is not skipped: for a non-String target it fails the
        // instanceof test and reaches tryConvertValue together with type1.
        if (type1 == null) {
            mv.visitVarInsn(ALOAD, valueRegister);
            mv.visitJumpInsn(IFNULL, l0);
        }

        if (String.class.isAssignableFrom(type)) {
            mv.visitVarInsn(ALOAD, valueRegister);
            mv.visitTypeInsn(INSTANCEOF, "java/lang/String");
            mv.visitJumpInsn(IFNE, l0);
            mv.visitVarInsn(ALOAD, valueRegister);
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
            mv.visitVarInsn(ASTORE, valueRegister);
        } else {
            // values not of the target type go through PojoOperations.tryConvertValue
            mv.visitVarInsn(ALOAD, valueRegister);
            mv.visitTypeInsn(INSTANCEOF, typeName);
            mv.visitJumpInsn(IFNE, l0);
            mv.visitLdcInsn(Type.getType(type));
            mv.visitVarInsn(ALOAD, valueRegister);
            if (type1 == null) {
                mv.visitInsn(ACONST_NULL);
            } else {
                mv.visitLdcInsn(Type.getType(type1));
            }
            mv.visitMethodInsn(INVOKESTATIC, "com/privitec/runtime/PojoOperations", "tryConvertValue", "(Ljava/lang/Class;Ljava/lang/Object;Ljava/lang/Class;)Ljava/lang/Object;");
            mv.visitVarInsn(ASTORE, valueRegister);
        }
        mv.visitLabel(l0);
    }

    /**
     * Loads the value from valueRegister and unboxes it to type. Numeric targets accept any Number
     * through its matching xxxValue method, so a Long 7 can fill an int setter; boolean requires a
     * Boolean. A null value throws NullPointerException at the unboxing call.
     */
    private static void generatePrimConversionCode(MethodVisitor mv, Class type, int valueRegister) {
        mv.visitVarInsn(ALOAD, valueRegister);
        if (Integer.TYPE.equals(type)) {
            mv.visitTypeInsn(CHECKCAST, "java/lang/Number");
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Number", "intValue", "()I");
        } else if (Long.TYPE.equals(type)) {
            mv.visitTypeInsn(CHECKCAST, "java/lang/Number");
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Number", "longValue", "()J");
        } else if (Short.TYPE.equals(type)) {
            mv.visitTypeInsn(CHECKCAST, "java/lang/Number");
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Number", "shortValue", "()S");
        } else if (Character.TYPE.equals(type)) {
            // For char, a Character is unboxed directly; any other value must be a Number and is
            // converted with intValue, so Integer 65 gives the char 'A'.
            Label l0 = new Label();
            Label l1 = new Label();
            mv.visitTypeInsn(INSTANCEOF, "java/lang/Character");
            mv.visitJumpInsn(IFNE, l0);

            mv.visitVarInsn(ALOAD, valueRegister);
            mv.visitTypeInsn(CHECKCAST, "java/lang/Number");
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Number", "intValue", "()I");
            mv.visitJumpInsn(GOTO, l1);

            mv.visitLabel(l0);
            mv.visitVarInsn(ALOAD, valueRegister);
            mv.visitTypeInsn(CHECKCAST, "java/lang/Character");
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");

            mv.visitLabel(l1);

        } else if (Byte.TYPE.equals(type)) {
            mv.visitTypeInsn(CHECKCAST, "java/lang/Number");
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Number", "byteValue", "()B");
        } else if (Boolean.TYPE.equals(type)) {
            mv.visitTypeInsn(CHECKCAST, "java/lang/Boolean");
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z");
        } else if (Float.TYPE.equals(type)) {
            mv.visitTypeInsn(CHECKCAST, "java/lang/Number");
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Number", "floatValue", "()F");
        } else if (Double.TYPE.equals(type)) {
            mv.visitTypeInsn(CHECKCAST, "java/lang/Number");
            mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Number", "doubleValue", "()D");
        }
    }


    /**
     * Generates getPrimaryKey(pojo), which returns a CandidateKey holding the string form of each
     * key column's property, or null. Only keys whose columns all map directly to fields of this
     * class qualify; an embedded or reference column makes the generated method return null.
     */
    private static void generateGetPrimaryKey(ClassWriter cw, CacheClass cacheClass, Class jClass) throws Exception {
        String jClassName = Type.getInternalName(jClass);
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "getPrimaryKey", "(Ljava/lang/Object;)Ljava/lang/Object;", null,
                new String[] {"java/lang/Exception"});
        mv.visitCode();

        // return null if there is no usable candidate key
         pkInfo = cacheClass.getBestCandidateKey();
        if (pkInfo == null) {
            generateReturnNullAndFinish(mv);
            return;
        }
        SQLColumn[] columns = pkInfo.getColumns();
        if (columns == null) {
            generateReturnNullAndFinish(mv);
            return;
        }
        for (int i = 0; i < columns.length; i++) {
            CacheField f = columns[i].getField();
            if (f == null || columns[i].isFromEmbeddedObject() || columns[i].isReference()) {
                generateReturnNullAndFinish(mv);
                return;
            }
        }
        //valid pk

        //    CandidateKey key = new CandidateKey(PK_INFO);
        mv.visitTypeInsn(NEW, "com/selberix/objects/CandidateKey");
        mv.visitInsn(DUP);
        mv.visitFieldInsn(GETSTATIC, currentName, "PK_INFO", "Lcom/selberix/objects/reflect/CandidateKeyInfo;");
        mv.visitMethodInsn(INVOKESPECIAL, "com/selberix/objects/CandidateKey", "<init>",
                "(Lcom/selberix/objects/reflect/CandidateKeyInfo;)V");
        // Locals are: 5 the key, 3 first the cast POJO and then the current value, and 2 the
        // column index. The method has a single parameter, so these slots are free.
        final int KEY_REG = 5;
        final int VALUE_REG = 3;
        final int IDX_REG = 2;
        mv.visitVarInsn(ASTORE, KEY_REG);

        // for each column: key.set(i, value as String)
        for (int i = 0; i < columns.length; i++) {
            mv.visitVarInsn(ALOAD, 1);
            mv.visitTypeInsn(CHECKCAST, jClassName);
            mv.visitVarInsn(ASTORE, VALUE_REG);
            // BIPUSH takes a signed byte, so column indexes 0 to 127 are encoded exactly.
            mv.visitIntInsn(BIPUSH, i);
            mv.visitVarInsn(ISTORE, IDX_REG);
            CacheField f = columns[i].getField();
            String jFieldName = f.getJavaName();
            Class type;
            Method getter = getGetter(jClass, jFieldName, false);
            Field jField = null;
            if (getter != null) {
                type = getter.getReturnType();
            } else {
                jField = getField(jClass, jFieldName);
                if (jField != null) {
                    type = jField.getType();
                } else {
                    continue;
                }
            }
            // A String property is read after the key and index are already pushed, and goes
            // straight to set. Other types are read first, turned into their toString() unless
            // null, and then cast to String; for example, an int 42 is boxed to Integer 42 and
            // stored as "42".
            if (String.class.equals(type)) {
                mv.visitVarInsn(ALOAD, KEY_REG);
                mv.visitVarInsn(ILOAD, IDX_REG);
                mv.visitVarInsn(ALOAD, VALUE_REG);
                if (getter != null) {
                    generateCallGetter(mv, jClassName, getter, 3);
                } else {
                    generateGetFieldValue(mv, jClassName, jField, 3);
                }
            } else {
                mv.visitVarInsn(ALOAD, VALUE_REG);
                if (getter != null) {
                    generateCallGetter(mv, jClassName, getter, 3);
                } else {
                    generateGetFieldValue(mv, jClassName, jField, 3);
                }
                mv.visitVarInsn(ASTORE, VALUE_REG);
            //        if (value != null) value = value.toString();
                mv.visitVarInsn(ALOAD, VALUE_REG);
                Label l0 = new Label();
                mv.visitJumpInsn(IFNULL, l0);
                mv.visitVarInsn(ALOAD, VALUE_REG);
                mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Object", "toString", "()Ljava/lang/String;");
                mv.visitVarInsn(ASTORE, VALUE_REG);
                mv.visitLabel(l0);
                mv.visitVarInsn(ALOAD, KEY_REG);
                mv.visitVarInsn(ILOAD, IDX_REG);
                mv.visitVarInsn(ALOAD, VALUE_REG);
                mv.visitTypeInsn(CHECKCAST, "java/lang/String");
            }
            // set consumes the key, the index and the String, so the stack is empty again before
            // the next column.
            mv.visitMethodInsn(INVOKEVIRTUAL, "com/selberix/objects/CandidateKey", "set", "(ILjava/lang/String;)V");
        }

        //    return key;
        mv.visitVarInsn(ALOAD, KEY_REG);
        mv.visitInsn(ARETURN);

        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    private static void generateReturnNullAndFinish(MethodVisitor mv) {
        generateReturnNull(mv);
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    private static void generateReturnNull(MethodVisitor mv) {
        mv.visitInsn(ACONST_NULL);
        mv.visitInsn(ARETURN);
    }

    /**
     * Thrown during generation, so getHelperClass fails before any class is defined.
     */
    private static void throwNoFieldException(String fieldName, String className) throws CacheException {
        throw new CacheException("Neither accessor nor field is found to access property " +
        fieldName + " in class " + className);
    }

    // generates: public Serializable getPojoId(Object param1) throws Exception
    private static void generatePOJOIdGetter(ClassWriter cw, CacheClass cacheClass, Class jClass) throws Exception {
        String jClassName = Type.getInternalName(jClass);
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "getPojoId", "(Ljava/lang/Object;)Ljava/io/Serializable;", null,
                new String[] {"java/lang/Exception"});
        mv.visitCode();
        mv.visitVarInsn(ALOAD, 1);
        mv.visitTypeInsn(CHECKCAST, jClassName);

        // A declared id placeholder takes precedence. Without one, a cache field named id sends
        // the read to a Java field called rowId. If rowId is also a cache field, getPojoId returns
        // null instead and hasIdPlaceholder becomes false. Without a cache field named id, a
        // getter for id is used, falling back to the rowId field.
        String idPlaceholder = cacheClass.getIdPlaceholder();
        if (idPlaceholder!= null) {
            generatePojoIdGetterForPlaceholder(mv, jClass, jClassName, idPlaceholder);
        } else {
            idPlaceholder = "rowId";
            CacheField imposterField = cacheClass.getField("id");
            if (imposterField != null) {
                imposterField = cacheClass.getField(idPlaceholder);
                if (imposterField != null) {
                    mv.visitInsn(ACONST_NULL);
                    mv.visitInsn(ARETURN);
                    hasIdPlaceholder = false;
                } else {
                    generateGetPojoIdFromField(mv, jClass, idPlaceholder, jClassName);
                }
            } else {
                Method getter = getGetter(jClass, "id", false);
                //return getId();
                if (getter != null) {
                    idType = getter.getReturnType();
                    generateReturnCallGetter(mv, jClassName, getter, false);
                } else {
                    generateGetPojoIdFromField(mv, jClass, idPlaceholder, jClassName);
                }
            }
        }
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    // generates: public boolean setPojoId(Object param1, Serializable param2) throws Exception
    private static void generatePOJOIdSetter(ClassWriter cw, CacheClass cacheClass, Class jClass) throws Exception {
        String jClassName = Type.getInternalName(jClass);
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "setPojoId", "(Ljava/lang/Object;Ljava/io/Serializable;)Z", null,
                new String[] {"java/lang/Exception"});
        mv.visitCode();
        mv.visitVarInsn(ALOAD, 1);
        mv.visitTypeInsn(CHECKCAST, jClassName);


        String idPlaceholder = cacheClass.getIdPlaceholder();
        if (idPlaceholder!= null) {
            generatePojoIdSetterForPlaceholder(mv, jClass, jClassName, idPlaceholder);
        } else {
            idPlaceholder = "rowId";
            CacheField imposterField = cacheClass.getField("id");
            if (imposterField != null) {
                imposterField = cacheClass.getField(idPlaceholder);
                if (imposterField != null) {
                    mv.visitInsn(ICONST_0);
                    mv.visitInsn(IRETURN);
                    mv.visitMaxs(0, 0);
                    mv.visitEnd();
                    return;
                } else {
                    generateSetPojoIdToField(mv, jClass, idPlaceholder, jClassName);
                }
            } else {
                Method setter = null;
                try {
                    // getSetter throws NoSuchFieldException when the POJO has neither a getter nor
                    // a field for id; that case falls through to the rowId field.
                    setter = getSetter(jClass, "id");
                } catch (NoSuchFieldException e) {
                }
                if (setter != null) {
                    generateCallSetter(mv, jClassName, setter, 2, null);
                } else {
                    generateSetPojoIdToField(mv, jClass, idPlaceholder, jClassName);
                }
            }
        }

        // Reached after a setter call or a field store, so success is reported as true.
        mv.visitInsn(ICONST_1);
        mv.visitInsn(IRETURN);

        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    // generates: public Object getVersionProperty(Object param1)
    private static void generateVersionPropGetter(ClassWriter cw, CacheClass cacheClass, Class jClass) throws Exception {
        String jClassName = Type.getInternalName(jClass);
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "getVersionProperty", "(Ljava/lang/Object;)Ljava/lang/Object;", null, null);
        mv.visitCode();
        mv.visitVarInsn(ALOAD, 1);
        mv.visitTypeInsn(CHECKCAST, jClassName);
        String vn = cacheClass.getVersionPropertyName();
        if (vn == null) {
            mv.visitInsn(ACONST_NULL);
            mv.visitInsn(ARETURN);
        } else {
            CacheField f = cacheClass.getField(vn);
            String jFieldName = f.getJavaName();
            Method getter = getGetter(jClass, jFieldName, false);
            if (getter != null) {
                generateReturnCallGetter(mv, jClassName, getter, false);
            } else {
                Field jField = getField(jClass, jFieldName);
                if (jField != null) {
                    generateReturnGetFieldValue(mv, jClassName, jField, false);
                }
            }
        }
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    // generates: public void setVersionProperty(Object param1, Object param2) throws Exception
    private static void generateVersionPropSetter(ClassWriter cw, CacheClass cacheClass, Class jClass) throws Exception {
        String jClassName = Type.getInternalName(jClass);
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "setVersionProperty", "(Ljava/lang/Object;Ljava/lang/Object;)V", null,
                new String[] {"java/lang/Exception"});
        mv.visitCode();
        mv.visitVarInsn(ALOAD, 1);
        mv.visitTypeInsn(CHECKCAST, jClassName);
        String vn = cacheClass.getVersionPropertyName();
        if (vn != null) {
            CacheField f = cacheClass.getField(vn);
            String jFieldName = f.getJavaName();
            Method setter = getSetter(jClass, jFieldName);
            if (setter != null) {
                generateCallSetter(mv, jClassName, setter, 2, null);
            } else {
                Field jField = getField(jClass, jFieldName);
                if (jField != null) {
                    generateSetFieldValue(mv, jClassName, jField, 2, null);
                }
            }
        }
        mv.visitInsn(RETURN);
        mv.visitMaxs(0, 0);
        mv.visitEnd();

    }

    // generates: public boolean hasIdPlaceholder()
    private static void generateHasIdPlaceholder(ClassWriter cw) {
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "hasIdPlaceholder", "()Z", null, null);
        mv.visitCode();
        if (hasIdPlaceholder) mv.visitInsn(ICONST_1);
        else mv.visitInsn(ICONST_0);
        mv.visitInsn(IRETURN);
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    // returns the id via a getter named like the placeholder, via the placeholder field,
    // or via the placeholder property's getter
    private static void generatePojoIdGetterForPlaceholder(MethodVisitor mv, Class jClass, String jClassName, String placeholder) throws Exception {
        Method getter = null;
        if (placeholder.startsWith("get")) {
            getter = getGetter(jClass, placeholder, false);
        }
        if (getter != null) {
            idType = getter.getReturnType();
            generateReturnCallGetter(mv, jClassName, getter, false);
            return;
        } else {
            try {
                getField(jClass, placeholder);
                generateGetPojoIdFromField(mv, jClass, placeholder, jClassName);
            } catch (NoSuchFieldException e) {
                getter = getGetter(jClass, placeholder);
                if (getter != null) {
                    idType = getter.getReturnType();
                    generateReturnCallGetter(mv, jClassName, getter, false);
                } else {
                    // The field is known to be missing here, so this call emits return null and
                    // clears hasIdPlaceholder.
                    generateGetPojoIdFromField(mv, jClass, placeholder, jClassName);
                }
            }
        }
    }

    /**
     * Uses a setter for the placeholder property when getSetter finds one, otherwise writes the
     * placeholder field. getSetter's NoSuchFieldException means neither a getter nor a field
     * exists, which leads to the field path, and that path then emits return false.
     */
    private static void generatePojoIdSetterForPlaceholder(MethodVisitor mv, Class jClass, String jClassName, String placeholder) throws Exception {
        Method setter = null;
        try {
            setter = getSetter(jClass, placeholder);
        } catch (NoSuchFieldException e) {
        }
        if (setter != null) {
            generateCallSetter(mv, jClassName, setter, 2, null);
            return;
        } else {
            generateSetPojoIdToField(mv, jClass, placeholder, jClassName);
        }
    }

    //return the value of the placeholder field, fetching proxy data first
    private static void generateGetPojoIdFromField(MethodVisitor mv, Class jClass, String placeholder, String jClassName) throws NoSuchFieldException {
        Field idField = null;
        try {
            idField = getField(jClass, placeholder);
        } catch (NoSuchFieldException e) {
            // A missing field emits return null and records that the class has no id placeholder.
            mv.visitInsn(ACONST_NULL);
            mv.visitInsn(ARETURN);
            hasIdPlaceholder = false;
            return;
        }
        idType = idField.getType();
        // isProxy consumes the cast POJO pushed by the caller, which is why the POJO is loaded and
        // cast again before the field is read.
        mv.visitMethodInsn(INVOKESTATIC, "com/privitec/runtime/ObjectFactory", "isProxy", "(Ljava/lang/Object;)Z");
        Label l0 = new Label();
        mv.visitJumpInsn(IFEQ, l0);
        mv.visitVarInsn(ALOAD, 1);
        mv.visitTypeInsn(CHECKCAST, "com/privitec/runtime/dynamic/Shadow");
        mv.visitMethodInsn(INVOKEINTERFACE, "com/privitec/runtime/dynamic/Shadow", "shadowObject_fetchData", "()V");
        mv.visitLabel(l0);
        mv.visitVarInsn(ALOAD, 1);
        mv.visitTypeInsn(CHECKCAST, jClassName);

        generateReturnGetFieldValue(mv, jClassName, idField, false);
    }

    /**
     * Returns whether a store was emitted; when the field is missing, the generated code returns
     * false. The value in local 2 is converted in place and stored through generateSetFieldValue.
     */
    private static boolean generateSetPojoIdToField(MethodVisitor mv, Class jClass, String placeholder, String jClassName) throws NoSuchFieldException {
        // sets the placeholder field to param2
        Field idField = null;
        try {
            idField = getField(jClass, placeholder);
        } catch (NoSuchFieldException e) {
            //return false
            mv.visitInsn(ICONST_0);
            mv.visitInsn(IRETURN);
            return false;
        }
        mv.visitVarInsn(ALOAD, 1);
        mv.visitTypeInsn(CHECKCAST, jClassName);
        generateSetFieldValue(mv, jClassName, idField, 2, null);
        return true;
    }


    /**
     * Generates eligibleForQuickSave(pojo, ObjectManager, boolean, boolean). When local 3 is set,
     * any non-null reference disqualifies the object. When local 4 is set, only required
     * properties are checked. A class with ineligible fields always returns false.
     */
    private static void generateEligibleForQuickSave(ClassWriter cw, CacheClass cacheClass, Class jClass, boolean allowNullStreams) throws Exception {
        String jClassName = Type.getInternalName(jClass);
        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "eligibleForQuickSave", "(Ljava/lang/Object;Lcom/privitec/ObjectManager;ZZ)Z", null,
                    new String[] {"java/lang/Exception"});
        mv.visitCode();


        if (hasIneligibleFields(cacheClass, allowNullStreams)) {
            mv.visitInsn(ICONST_0);
            mv.visitInsn(IRETURN);
        } else {
            // The checks start from local 1, the POJO; nested serial objects move to higher
            // locals.
            generateCheckAllFieldsEligibleForQS(mv, cacheClass, jClass, jClassName, 1);
            mv.visitInsn(ICONST_1);
            mv.visitInsn(IRETURN);
        }

        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    /**
     * Returns true as soon as one field is a stream while null streams are not allowed, or is
     * serial with an embedded type that checkIfSerialObjectLiteral rejects. Used both by
     * eligibleForQuickSave and to leave stuff empty.
     */
    private static boolean hasIneligibleFields(CacheClass cacheClass, boolean allowNullStreams) throws CacheException {
        CacheField[] fields = cacheClass.getFields();
        int n = fields.length;
        for (int i = 0; i < n; i++) {
            CacheField f = fields[i];
            if (!allowNullStreams && f.isStream()) {
                return true;
            }
            if (f.isSerial()) {
                CacheClass emb = f.getType();
                if (!JalapenoBasicHelper.checkIfSerialObjectLiteral(emb)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Emits checks for every non-literal field, required ones first; each failing check makes the
     * generated method return false. stack is the local that holds the object whose fields are
     * being checked.
     */
    private static void generateCheckAllFieldsEligibleForQS(MethodVisitor mv, CacheClass cacheClass, Class jClass, String jClassName, int stack) throws Exception {
        CacheField[] fields = cacheClass.getFields();
        int n = fields.length;
        //check if all required fields filled in
        for (int i = 0; i < n; i++) {
            CacheField f = fields[i];
            if (f.isLiteral()) continue;
            if (!f.isRequired()) continue;

            generateCheckOneFieldEligibleForQS(mv, jClass, jClassName, stack, f);
        }
        // skip the non-required checks when the fourth argument is set
        Label l1 = new Label();
        mv.visitVarInsn(ILOAD, 4);
        mv.visitJumpInsn(IFNE, l1);

        // check all non-required
        for (int i = 0; i < n; i++) {
            CacheField f = fields[i];
            if (f.isLiteral()) continue;
            if (f.isRequired()) continue;

            generateCheckOneFieldEligibleForQS(mv, jClass, jClassName, stack, f);
        }
        mv.visitLabel(l1);

    }

    /**
     * Picks one check per kind of field. Child tables are tested before the general collection
     * case, so they are checked for emptiness even when their elements are datatypes. Persistent
     * references must be null or already have an id, and serial values are checked recursively.
     */
    private static void generateCheckOneFieldEligibleForQS(MethodVisitor mv, Class jClass, String jClassName, int stack, CacheField f) throws Exception {
        if (isNonLiteralStream(jClass, f)) {
            generateCheckValueIsNull(mv, f, jClass, jClassName, stack);
        } else if (f.isChildTable()) {
            // isEmpty
            generateCheckCollectionEmpty(mv, f, jClass, jClassName, stack);
        } else if (f.isCollection() && f.isElementDatatype()) {
            // collections of datatypes need no check
        } else if (f.isCollection()) {
            generateCheckCollectionEmpty(mv, f, jClass, jClassName, stack);
        } else if (f.isPersistent()) {
            generateCheckIdNotNull(mv, f, jClass, jClassName, stack);
        } else if (f.isSerial()) {
            // checks the fields of a non-null embedded object
            generateCheckSerialEligibleForQS(mv, f, jClass, jClassName, stack);
        }
    }

    /**
     * True for a stream field whose declared Java type (an In getter is tried first) is rejected
     * by isLiteralStream. stuff writes such fields as null, and quick save requires them to be
     * null.
     */
    private static boolean isNonLiteralStream(Class jClass, CacheField f) throws Exception {
        if (!f.isStream()) return false;
        String fName = f.getJavaName();
        Class type = getJavaType(jClass, fName, true);
        return !JalapenoBasicHelper.isLiteralStream(type);
    }

    /**
     * Loads the embedded type through the POJO's loader to get its internal name, reads the
     * embedded value, and, when it is not null, checks its fields against the embedded class. In
     * terms of locals, the top-level object is in 1, an embedded object lands in 6, and one
     * embedded in that lands in 11, all clear of locals 2 to 5.
     */
    private static void generateCheckSerialEligibleForQS(MethodVisitor mv, CacheField f, Class jClass, String jClassName, int stack) throws Exception {
        CacheClass cacheClass = f.getType();
        Class serialClass = Class.forName(cacheClass.getJavaPojoName(), true, jClass.getClassLoader());
        String serialClassName = Type.getInternalName(serialClass);
        generateGetValue(mv, f, jClass, jClassName, stack, false);
        // Each nested serial object gets its own local, five above its parent's.
        int newStack = stack+5;
        mv.visitVarInsn(ASTORE, newStack);
        mv.visitVarInsn(ALOAD, newStack);
        Label l2 = new Label();
        mv.visitJumpInsn(IFNULL, l2);
        generateCheckAllFieldsEligibleForQS(mv, cacheClass, serialClass, serialClassName, newStack);
        mv.visitLabel(l2);
    }

    /**
     * Reads the value into local 5 and lets null pass. Otherwise the generated code returns false
     * unless the value is empty. A LazyList is asked through isLazyListEmpty with the
     * ObjectManager from local 2, other Collections and Maps through isEmpty, and arrays through
     * their length.
     */
    private static void generateCheckCollectionEmpty(MethodVisitor mv, CacheField f, Class jClass, String jClassName, int stack) throws NoSuchFieldException {
        Class type = generateGetValue(mv, f, jClass, jClassName, stack, false);
        int REG = 5;
        mv.visitVarInsn(ASTORE, 5);
        mv.visitVarInsn(ALOAD, 5);
        Label l2 = new Label();
        mv.visitJumpInsn(IFNULL, l2);
        mv.visitVarInsn(ALOAD, 5);

        boolean eq = true;
        if (Collection.class.isAssignableFrom(type)) {
            Label l0 = new Label();
            Label l1 = new Label();
            mv.visitTypeInsn(INSTANCEOF, "com/selberix/cache/LazyList");
            mv.visitJumpInsn(IFEQ, l0);
            mv.visitVarInsn(ALOAD, 2);
            mv.visitVarInsn(ALOAD, 5);
            mv.visitMethodInsn(INVOKESTATIC, "com/privitec/runtime/JalapenoBasicHelper", "isLazyListEmpty", "(Lcom/privitec/ObjectManager;Ljava/lang/Object;)Z");
            mv.visitJumpInsn(GOTO, l1);
            mv.visitLabel(l0);

            mv.visitVarInsn(ALOAD, 5);
            mv.visitTypeInsn(CHECKCAST, "java/util/Collection");
            mv.visitMethodInsn(INVOKEINTERFACE, "java/util/Collection", "isEmpty", "()Z");
            mv.visitLabel(l1);
        } else if (Map.class.isAssignableFrom(type)) {
            mv.visitTypeInsn(CHECKCAST, "java/util/Map");
            mv.visitMethodInsn(INVOKEINTERFACE, "java/util/Map", "isEmpty", "()Z");
        } else if (type.isArray()) {
            String arrType = "[Ljava/lang/Object;";
            mv.visitTypeInsn(CHECKCAST, arrType);
            mv.visitInsn(ARRAYLENGTH);
            // An empty array has length 0, the opposite sense of isEmpty returning true, so the
            // jump below uses IFEQ instead of IFNE.
            eq = false;
        }

        if (eq)
            mv.visitJumpInsn(IFNE, l2);
        else
            mv.visitJumpInsn(IFEQ, l2);
        mv.visitInsn(ICONST_0);
        mv.visitInsn(IRETURN);
        mv.visitLabel(l2);
    }

    /**
     * A null reference passes. A non-null reference fails at once when local 3 is set; otherwise
     * it passes only if the ObjectManager in local 2 already has an id for it.
     */
    private static void generateCheckIdNotNull(MethodVisitor mv, CacheField f, Class jClass, String jClassName, int stack) throws NoSuchFieldException {
        generateGetValue(mv, f, jClass, jClassName, stack, false);
        mv.visitVarInsn(ASTORE, 5);
        mv.visitVarInsn(ALOAD, 5);
        Label l0 = new Label();
        mv.visitJumpInsn(IFNULL, l0);
        mv.visitVarInsn(ILOAD, 3);
        Label l1 = new Label();
        mv.visitJumpInsn(IFEQ, l1);
        mv.visitInsn(ICONST_0);
        mv.visitInsn(IRETURN);
        mv.visitLabel(l1);
        mv.visitVarInsn(ALOAD, 2);
        mv.visitVarInsn(ALOAD, 5);
        mv.visitMethodInsn(INVOKEINTERFACE, "com/privitec/ObjectManager", "getId", "(Ljava/lang/Object;)Ljava/io/Serializable;");
        mv.visitJumpInsn(IFNONNULL, l0);
        mv.visitInsn(ICONST_0);
        mv.visitInsn(IRETURN);
        mv.visitLabel(l0);
    }

    /**
     * Null passes, and any stream value makes the generated method return false. The value is read
     * with maybeStream set, so an In getter is tried first.
     */
    private static void generateCheckValueIsNull(MethodVisitor mv, CacheField f, Class jClass, String jClassName, int stack) throws NoSuchFieldException {
        generateGetValue(mv, f, jClass, jClassName, stack, true);
        mv.visitVarInsn(ASTORE, 5);
        mv.visitVarInsn(ALOAD, 5);
        Label l0 = new Label();
        mv.visitJumpInsn(IFNULL, l0);
        mv.visitInsn(ICONST_0);
        mv.visitInsn(IRETURN);
        mv.visitLabel(l0);
    }

    /**
     * Pushes the property value of the object in local stack, cast to jClassName, through a getter
     * or the field, and returns the property's declared type.
     */
    private static Class generateGetValue(MethodVisitor mv, CacheField f, Class jClass, String jClassName, int stack, boolean maybeStream) throws NoSuchFieldException {
        String jFieldName = f.getJavaName();
        mv.visitVarInsn(ALOAD, stack);
        mv.visitTypeInsn(CHECKCAST, jClassName);
        Method getter = getGetter(jClass, jFieldName, maybeStream);
        Class type;
        if (getter != null) {
            generateCallGetter(mv, jClassName, getter, 2);
            type = getter.getReturnType();
        } else {
            Field jField = getField(jClass, jFieldName);
            generateGetFieldValue(mv, jClassName, jField, 2);
            type = jField.getType();
        }
        return type;
    }

    /**
     * A stream tries name+In first and falls back to the plain getter; a null result means neither
     * exists.
     */
    private static Method getGetter(Class aClass, String name, boolean isStream) {
        Method getter = null;
        if (isStream) {
            getter = getGetter(aClass, name+"In");
        }
        if (getter == null) {
            getter = getGetter(aClass, name);
        }
        return getter;
    }

    /**
     * Tries three public no-argument methods: the two names that propertyName2GetterName builds
     * with false and with true, then get followed by the unchanged name. getMethod also finds
     * inherited public methods. Returns null when none of them exists.
     */
    private static Method getGetter(Class aClass, String name) {
        Class[] args = new Class[0];
        String getterName = ClassAnalizer.propertyName2GetterName(name, false);
        Method method = null;
        try {
            method = aClass.getMethod(getterName, args);
            return method;
        } catch (NoSuchMethodException e) {
            getterName = ClassAnalizer.propertyName2GetterName(name, true);
            try {
                method = aClass.getMethod(getterName, args);
                return method;
            } catch (NoSuchMethodException e1) {
                getterName = "get"+name;
                try {
                    method = aClass.getMethod(getterName, args);
                    return method;
                } catch (NoSuchMethodException e11) {
                    return null;
                }
            }
        }
    }

    /**
     * Looks for a public setter whose parameter is the property's type. When the class's own type
     * does not match, each superclass up to Object is tried with that superclass's getter type,
     * stopping at the first one without a getter. Example: a subclass getter returns Long while
     * the superclass has a Number getter and setter; the superclass step finds the setter.
     */
    private static Method getSetter(Class aClass, String name) throws NoSuchFieldException, CacheException {
        Class type = getJavaType(aClass, name, false);
        Class[] args = new Class[] {type};
        String setterName = ClassAnalizer.propertyName2SetterName(name);
        Method  method = null;
        try {
            method = aClass.getMethod(setterName, args);
            return method;
        } catch (NoSuchMethodException e) {
            // try the superclasses with their getter's type
            aClass = aClass.getSuperclass();
            while (aClass != null && !Object.class.equals(aClass)) {
                Method getter = getGetter(aClass, name);
                if (getter == null) return null;
                args = new Class[] {getter.getReturnType()};
                try {
                    method = aClass.getMethod(setterName, args);
                    return method;
                } catch (NoSuchMethodException e1) {
                    aClass = aClass.getSuperclass();
                }
            }
        }
        return null;
    }

    private static Field getField(Class aClass, String name) throws NoSuchFieldException {
        return PojoOperations.getPrivateField(aClass, name);
    }

    /**
     * Called from the generated static initializer. It turns the checked exception into
     * NoSuchFieldError so the generated code needs no exception handler, and it is public so that
     * the helper, a separate class, can call it.
     */
    public static Field getFieldNoException(Class aClass, String name) {
        try {
            return PojoOperations.getPrivateField(aClass, name);
        } catch (NoSuchFieldException e) {
            throw new NoSuchFieldError(e.getMessage());
        }
    }

    /**
     * Interfaces count as abstract, so List and Map qualify. Returns the class named by jTypeName,
     * or null for concrete or non-collection types. Names under com.selberix. load through this
     * class's loader, because a JDK collection type reports the bootstrap loader as null.
     */
    private static Class abstractCollectionType(Class type, String jTypeName) throws Exception {
        if (!Modifier.isAbstract(type.getModifiers())) return null;
        if (!Collection.class.isAssignableFrom(type) &&
                !Map.class.isAssignableFrom(type)) return null;
        ClassLoader loader;
        if (jTypeName.startsWith("com.selberix.")) {
            loader = PojoHelperGen.class.getClassLoader();
        } else loader = type.getClassLoader();
        return PojoOperations.classForName(jTypeName, loader);
    }


    private static void writeClass(String className, byte[] bytecode) throws IOException {
        String rootdir = "c:\\tmp\\generated\\";
            String path = rootdir+className.replace('.', File.separatorChar);
            int idx = path.lastIndexOf(File.separatorChar);
            new File(path.substring(0, idx)).mkdirs();
           OutputStream output=new FileOutputStream(path+".class");
           try{
               output.write(bytecode);
           }finally{
               output.close();
           }
    }
}
