/*
 * Maps Java classes and their bean properties onto a generated class model: target class names,
 * projection package and class names, SQL table names, field names, field type names and
 * collection kinds. A property's type name is found by first asking a reflectively located
 * GenericsProcessor for a collection's element type. Failing that, isPredefinedClass checks
 * arrays, collections, maps, simple types, a fixed special-class table and a static
 * CACHE_CLASS_NAME field. Last comes the mapper given to the constructor, which must register the
 * class as a dependency before naming it. Every name conversion goes through one
 * NameConversionUtil, so its replacement settings apply across the provider. Most other interface
 * methods return fixed values whatever their argument.
 */
package com.privitec.tools.objects;

import com.selberix.cache.ClassAnalizer;
import com.selberix.cache.ClassGenerationConstants;
import com.selberix.cache.NameConversionUtil;
import com.selberix.cache.jdbcutil.SQLReservedWords;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultMappingProvider implements Java2DBMapping {
    
    /**
     * Filled by isSpecialClass on first use; keys are exact classes, so a subclass of Oid, Id or
     * SList finds no entry.
     */
    private static Map SPECIAL_CLASSES_MAP = null;
    
    /**
     * Shared by cacheClassNameFor and cacheFieldNameFor, so a replacement set through
     * setDefaultReplacement changes both class and field names.
     */
    private final NameConversionUtil mNameConversionUtil = new NameConversionUtil();

    
    /**
     * Consulted only for classes with no predefined mapping; registerDependency decides whether
     * such a class gets a name at all.
     */
    private MappingToolInterface mClassNameMapper;
    /**
     * When true, cacheFieldNameFor capitalizes the first letter of each field name before
     * replacements.
     */
    private boolean mUpperCaseNames = false;
    /**
     * Picks the getter-only access code in getAccessType, but only while no positive default
     * access type is set.
     */
    private boolean mUseGettersOnly;
    /**
     * Passed as the boolean argument on every call to the generics method, so changing it affects
     * the next element-type lookup.
     */
    private boolean mIgnoreNestedGenerics = false;
    private int mDefaultAccessLevel = 1;
    /**
     * Starts at -1 meaning unset; getAccessType honours it only when greater than zero, so setting
     * 0 also leaves it unset.
     */
    private int mDefaultAccessType = -1;    
    /**
     * When non-null, getJavaProjectionPackage returns it for every class instead of deriving a
     * package.
     */
    private String mDefaultJavaProjectionPackage = null;
    /**
     * Null when no GenericsProcessor class is found; then both element-type lookups return null
     * and collection properties are typed by their container class.
     */
    Method mGetCollectionElementType;
    
    
    /**
     * The generics method is looked up once here; if the GenericsProcessor class exists but lacks
     * the expected method, construction fails with IllegalStateException.
     */
    public DefaultMappingProvider(MappingToolInterface mapper) {
        mClassNameMapper = mapper;
        mGetCollectionElementType = lookupGenericProcessor();
    }

    
    public void close() {
    }
    
    public void setHelperMapping(Java2DBMapping helperMapping) {
        // This implementation is a dummy.
    }
    
    /**
     * These methods ignore their argument and return a fixed false or null, so callers get no
     * transient members, parameters, queries or extra packages from this provider.
     */
    public boolean isClassTransient(Class javaClass) {
        return false;
    }
    
    public boolean isMemberTransient(Object member) {
        return false;
    }
    
    public boolean isPopulatable(Class javaClass) {
        return false;
    }
    
    
    public Map getClassParameters(Class javaClass) {
        return null;
    }
        
    
    public Map getPropertyParameters(Object member) {
        return null;
    }
    
    
    public List getNamedQueries(Class javaClass) {
        return null;
    }    
    
    
    public String packageNameFor(Class javaClass) {
        return null;
    }
    
    

    public String getExtendedClass(Class javaClass) {
        return null;
    }

    
    public String[] getImplementedClasses(Class javaClass) {
        return null;
    }
            
    
    public boolean isPropertyRequired(Object javaFieldOrMethod) {
        return false;
    }
    
    
    public boolean isFetchTypeEager(Object javaFieldOrMethod) {
        return false;
    }
    
    public int getAccessLevel(Class javaClass) {
        return mDefaultAccessLevel;
    }
    
    /**
     * Choice order: an explicit positive default wins, else the getter-only setting selects 12002,
     * else 12006 is returned.
     */
    public int getAccessType(Class javaClass)
    {
        if ( mDefaultAccessType > 0) {
            return mDefaultAccessType;
        }
        if ( mUseGettersOnly ) {
            return 12002;
        }
        
        return 12006;
    }
    
    public void setUseGettersOnly(boolean useGetters) {
        mUseGettersOnly = useGetters;
    }
    
    public void setDefaultAccessType(int defaultAccessType) {
        mDefaultAccessType = defaultAccessType;
    }
    
    public void setDefaultAccessLevel(int defaultAccessLevel) {
        mDefaultAccessLevel = defaultAccessLevel;
    }
    
    
    /**
     * Example: for class com.example.Foo with no default set, the result is "com.example.cache"; a
     * class whose getPackage is null gets plain "cache".
     */
    public String getJavaProjectionPackage(Class javaClass) {
        
        if ( mDefaultJavaProjectionPackage != null ) {
            return mDefaultJavaProjectionPackage;
        }
        
        String basePackageName = javaPackageName(javaClass);
        if ( basePackageName == null ) {
            return "cache";
        }
        
        return basePackageName + ".cache";
    }
    
    public void setDefaultJavaProjectionPackage(String defaultJavaProjectionPackage) {
        mDefaultJavaProjectionPackage = defaultJavaProjectionPackage;
    }
    
    
    
    public boolean isXMLSerializable(Class javaClass) {
        return false;
    }
    
    
    /**
     * The cast means only PropertyDescriptor members are accepted here; a Field or Method raises
     * ClassCastException.
     */
    public int getPropertyKind(Object javaFieldOrMethod) {
        Class type = typeOfField((PropertyDescriptor)javaFieldOrMethod);
        return cacheCollectionTypeFor(type);
    }
    
    
    public boolean isSerial(Class javaClass) {
        return false;
    }
    
    
    public String getVersionID(Class javaClass) {
        return null;
    }
    
    
    public int getDatabaseIDType(Class javaClass) {
        return -1;
    }
    
    
    public String getDatabaseID(Class javaClass) {
        return null;
    }
    
    
    public String sqlSchemaNameFor(Class javaClass) {
        return null;
    }    
    
            
    public Class<? extends CustomAnnotationProcessor> customProcessorFor(Object javaFieldOrMethod) {
        return null;
    }    
    
    
    public Class<? extends CustomAnnotationProcessor> customProcessorFor(Class javaClass) {
        return null;
    }
    
    
    /**
     * For a collection or map property the element type's name is preferred, so a List<Foo>
     * property yields Foo's mapped name. If no element type is found, the container class itself
     * is mapped, which isPredefinedClass turns into "%Library.Persistent".
     */
    public String cacheFieldTypeFor(Object javaFieldOrMethod) {
        
        Class type = typeOfField((PropertyDescriptor)javaFieldOrMethod);
        String elemType = getCollectionElementType(javaFieldOrMethod,type);
        if ( elemType != null ) {
            return elemType;
        }
        
        return inferCacheClassName(type);
    }
    
    
    /**
     * Same element-first rule as cacheFieldTypeFor, but the Java class is returned unmapped, e.g.
     * Foo for a List<Foo> property, or the declared type otherwise.
     */
    public Class javaFieldTypeFor(Object javaFieldOrMethod) {
        
        Class type = typeOfField((PropertyDescriptor)javaFieldOrMethod);
        Class elemType = getCollectionElementJavaType(javaFieldOrMethod,type);
        if ( elemType != null ) {
            return elemType;
        }
        
        return type;
    }
    
    /**
     * Example: com.example.Outer$Inner becomes "com.example.Outer$Inner" before the dollar and
     * underscore replacements run on the whole string, package included. A class with a null or
     * empty package is placed under "User".
     */
    public String cacheClassNameFor(Class javaClass) 
    {
        String javaPackage = javaPackageName(javaClass);
        boolean hasPackage = ( javaPackage != null ) && ( javaPackage.length() > 0 );        
        String cachePackage = hasPackage ? javaPackage : "User";
        
        String cacheClassName = cachePackage + '.' + javaShortClassName(javaClass);
        cacheClassName = replaceDollars(cacheClassName);
        cacheClassName = replaceUnderscores(cacheClassName);
        
        return cacheClassName;
    }
    
    
    /**
     * Keeps everything after the last dot, so a nested class keeps its dollar sign, e.g.
     * com.example.Outer$Inner gives "Outer$Inner"; no replacements are applied here.
     */
    public String getJavaProjectionClassName(Class javaClass) 
    {
        String name = javaClass.getName();
        int lastDot = name.lastIndexOf('.');
        if ( lastDot < 0 ) {
            return name;
        }
        
        return name.substring(lastDot+1);
    }    
    
    /**
     * Uses the unconverted short class name; if SQLReservedWords reports that name as reserved, an
     * underscore is prefixed, so a reserved "Order" would become "_Order".
     */
    public String sqlTableNameFor(Class javaClass) 
    {
        String sqlTableName = javaShortClassName(javaClass);
        if ( SQLReservedWords.isReserved(sqlTableName) ) {
            sqlTableName = '_' + sqlTableName;
        }
        
        return sqlTableName;
    }    
    
    
    
    
    public String primaryKeyNameFor(Class javaClass) 
    {
        return null;
    }
    
    
    public String sqlColumnNameFor(Object javaFieldOrMethod) 
    {
        return null;
    }

    
    
    public CacheRelationshipInfo relationshipFor(Object javaFieldOrMethod) 
    {
        return null;
    }    
    
    
    public CacheIndexInfo[] allIndicesFor(Class javaClass) 
    {
        return null;
    }
    
    
    public static String javaPackageName(Class javaClass) 
    {
        Package p  = javaClass.getPackage();
        if ( p == null ) {
            return null;
        }
        
        return p.getName();
    }
    
    
    /**
     * Same result as getJavaProjectionClassName for ordinary names: the part after the last dot,
     * or the whole name when there is no dot.
     */
    public static String javaShortClassName(Class javaClass) 
    {
        String shortName = javaClass.getName();        
        int lastdot = shortName.lastIndexOf('.');
        if ( lastdot > 0 ) {
            shortName = shortName.substring(lastdot+1);
        }
        
        return shortName;
    }
    
    
    

    /**
     * The "_Version" property is mapped straight to "%Version" and skips every later step, so
     * underscore replacement never touches it. Other names are optionally capitalized ("name" to
     * "Name"), then have underscores and then dollars replaced.
     */
    public String cacheFieldNameFor(Object javaFieldOrMethod) 
    {
        String javaName = javaFieldNameFor(javaFieldOrMethod);
        
        if ( "_Version".equals(javaName) ) {
            return "%Version";
        }
                
        String fName = javaName;
        if ( mUpperCaseNames ) {
            char first = fName.charAt(0);
            if ( Character.isLowerCase(first) ) {
                first = Character.toUpperCase(first);
                String fNameUpper = first + fName.substring(1);
                fName = fNameUpper;
            }
        }
        fName = replaceUnderscores(fName);   
        fName = replaceDollars(fName);
        return fName;
    }
    
    
    protected static Class typeOfField(PropertyDescriptor property) {
        return property.getPropertyType();
    }
    
    
    /**
     * Accepts three member kinds; a Method name is turned into a property name by ClassAnalizer,
     * and any other object yields null.
     */
    protected static String javaFieldNameFor(Object property) {
        String javaName = null;
        if ( property instanceof PropertyDescriptor ) {
            javaName = ( (PropertyDescriptor) property ).getName();
        } else if ( property instanceof Field ) {
            javaName = ( (Field) property ).getName();
        } else if ( property instanceof Method) {
            javaName = ((Method)property).getName();
            javaName = ClassAnalizer.methodName2PropertyName(javaName);
        }
        
        return javaName;
    }
    
    
    /**
     * Matches by exact class equality against primitives, wrappers and a few library classes.
     * Integral types, char and byte map to %Library.Integer; float, double and BigDecimal map to
     * %Library.Float. Both java.sql.Date and java.util.Date map to %Library.Date. Timestamp is
     * matched by its own branch, not as a java.util.Date. Any other class, including other Date
     * subclasses, returns null, which callers read as not a simple datatype.
     */
    protected static String testForPrimitiveType(Class type) {
        if ( type.equals(Integer.class) ||  type.equals(int.class) ) {
            return "%Library.Integer";
        }
        else if ( type.equals(Long.class) || type.equals(long.class) ) {
            return "%Library.Integer";
        }
        else if ( type.equals(BigInteger.class) ||  type.equals(long.class) ) {
            return "%Library.Integer";
        }
        else if ( type.equals(Short.class) || type.equals(short.class) ) {
            return "%Library.Integer";
        }
        else if ( type.equals(Float.class) || type.equals(float.class) ) {
            return "%Library.Float";
        }
        else if ( type.equals(Double.class) || type.equals(double.class) ) {
            return "%Library.Float";
        }
        else if ( type.equals(BigDecimal.class) || type.equals(double.class) ) {
            return "%Library.Float";
        }
        else if ( type.equals(Character.class) || type.equals(char.class) ) {
            return "%Library.Integer";        
        }
        else if ( type.equals(Byte.class) || type.equals(byte.class) ) {
            return "%Library.Integer";
        }
        else if ( type.equals(Boolean.class) || type.equals(boolean.class) ) {
            return "%Library.Boolean";
        } 
        else if ( type.equals(String.class) ) {
            return "%Library.String";
        }
        else if ( type.equals(Date.class) ) {
            return "%Library.Date";        
        }
        else if ( type.equals(java.util.Date.class) ) {
            return "%Library.Date";        
        }
        else if ( type.equals(Time.class) ) {
            return "%Library.Time";
        }
        else if ( type.equals(Timestamp.class) ) {
            return "%Library.TimeStamp";
        }
        
        return null;
    }
    
    
    /**
     * Only a field declared directly on cls is found; a missing field throws NoSuchFieldException
     * and a non-static one throws the explicit Exception. isPredefinedClass turns both into null.
     * setAccessible lets a private constant be read, and f.get(null) works because the field is
     * static.
     */
    private static String getCacheClassName(Class cls) throws Exception {
        Field f = cls.getDeclaredField("CACHE_CLASS_NAME");
        if ( ! Modifier.isStatic(f.getModifiers()) ) {
            throw new Exception("Class " + cls.getName() + " does not seem to be a Cache class");
        }
        
        f.setAccessible(true);
        String clName = (String)f.get(null);
        return clName;
    }
    
    
    private static String isSpecialClass(Class cls) {
        if ( SPECIAL_CLASSES_MAP == null ) {
            initSpecialClassesMap();
        }
        
        return (String)SPECIAL_CLASSES_MAP.get(cls);
    }
    
    private static void initSpecialClassesMap() {
        SPECIAL_CLASSES_MAP = new HashMap();
        SPECIAL_CLASSES_MAP.put(Oid.class, "%Library.String");
        SPECIAL_CLASSES_MAP.put(Id.class, "%Library.String");
        SPECIAL_CLASSES_MAP.put(SList.class, "%Library.List");
    }
    
    /**
     * Predefined mappings win; otherwise the mapper is asked to register the class, and null is
     * returned when it declines, leaving the type unmapped.
     */
    private String inferCacheClassName(Class javaClass) 
    {
        String cacheClassName = isPredefinedClass(javaClass);
        if ( cacheClassName != null ) {
            return cacheClassName;
        }
        
        boolean registered = mClassNameMapper.registerDependency(javaClass);
        if ( registered ) {
            return mClassNameMapper.cacheClassNameFor(javaClass);
        }
        
        return null;
    }
    
    
    /**
     * Returns null unless the type is a Collection or Map, the generics method was found and the
     * member is a PropertyDescriptor. The method is static, hence the null target. A null element
     * class also returns null, so cacheFieldTypeFor falls back to the container. Reflection
     * failures become IllegalStateException carrying the underlying message.
     */
    private String getCollectionElementType(Object javaFieldOrMethod, Class type) 
    {
        if ( ! Collection.class.isAssignableFrom(type) && ! Map.class.isAssignableFrom(type) ) {
            return null;
        }
        
        if ( mGetCollectionElementType == null ) {
            return null;
        }
        
        if ( ! (javaFieldOrMethod instanceof PropertyDescriptor) )
            return null;
        
        try {
            Class aClass = (Class)mGetCollectionElementType.invoke(null,javaFieldOrMethod,mIgnoreNestedGenerics);
            if ( aClass == null ) {
                return null;
            }            
            
            return inferCacheClassName(aClass);
        }
        catch(IllegalAccessException ex) {
            throw new IllegalStateException("Unexpected error: method " + mGetCollectionElementType.toString() + " is not accessible.");
        }
        catch(InvocationTargetException x) {
            throw new IllegalStateException("Can not determine type of field " + javaFieldOrMethod.toString() + ". Caused by: " + x.getTargetException().getMessage());
        }
    }

    
    /**
     * Same guards and error handling as getCollectionElementType, but the element class is
     * returned without name mapping, for javaFieldTypeFor.
     */
    private Class getCollectionElementJavaType(Object javaFieldOrMethod, Class type) 
    {
        if ( ! Collection.class.isAssignableFrom(type) && ! Map.class.isAssignableFrom(type) ) {
            return null;
        }
        
        if ( mGetCollectionElementType == null ) {
            return null;
        }
        
        if ( ! (javaFieldOrMethod instanceof PropertyDescriptor) ) {
            return null;
        }
        
        try {
            Class aClass = (Class)mGetCollectionElementType.invoke(null,javaFieldOrMethod,mIgnoreNestedGenerics);            
            return aClass;
        }
        catch(IllegalAccessException ex) {
            throw new IllegalStateException("Unexpected error: method " + mGetCollectionElementType.toString() + " is not accessible.");
        }
        catch(InvocationTargetException x) {
            throw new IllegalStateException("Can not determine type of field " + javaFieldOrMethod.toString() + ". Caused by: " + x.getTargetException().getMessage());
        }        
    }    
    
    
    /**
     * Example: int[] gives "%Library.Integer", the element's own type name, since the collection
     * kind comes separately from cacheCollectionTypeFor. int[][] gives "%Library.ListOfDataTypes"
     * and Foo[][] gives "%Library.ListOfObjects". Foo[] gives Foo's mapped name via
     * inferCacheClassName.
     */
    private String getArrayElementType(Class type) 
    {
        Class elType = type.getComponentType();
        String cType = testForPrimitiveType(elType);
        if ( cType != null ) {
            return cType;
        }
        
        if ( elType.isArray() ) { // This is special two-dimensional case
            Class subElType = elType.getComponentType();
            if ( testForPrimitiveType(subElType) == null ) { // It must be an object
                return "%Library.ListOfObjects";
            }
            else {    // sub-arrays of simple types are stored as datatype lists
                return "%Library.ListOfDataTypes";
            }    
        }
        
        if ( Collection.class.isAssignableFrom(elType) ) {
            return "%Library.ListOfObjects";
        }
        
        if ( Map.class.isAssignableFrom(elType) ) {
            return "%Library.ListOfObjects";
        }
        
        return inferCacheClassName(elType);
    }    
    
    
    /**
     * Checks run in a fixed order: arrays, collections and maps (both "%Library.Persistent"),
     * simple types, the special-class table, then a static CACHE_CLASS_NAME field. A class
     * matching none returns null.
     */
    private String isPredefinedClass(Class javaClass) 
    {
        if ( javaClass.isArray() ) {
            return getArrayElementType(javaClass);
        }        
        
        if ( Collection.class.isAssignableFrom(javaClass) ) {
            return "%Library.Persistent";
        }
        
        if ( Map.class.isAssignableFrom(javaClass) ) {
            return "%Library.Persistent";
        }
        
        String cType = testForPrimitiveType(javaClass);
        if ( cType != null ) {
            return cType;
        }
        
        cType = isSpecialClass(javaClass);
        if ( cType != null )
            return cType;
        
        // A class without a CACHE_CLASS_NAME field, or with a non-static one, throws here, and the
        // catch below returns null so inferCacheClassName moves on to the mapper.
        try {
            cType = getCacheClassName(javaClass);
            if ( cType != null ) {
                return cType;
            }
            
            if ( ! ClassGenerationConstants.BASE_CACHE_CLASS.isAssignableFrom(javaClass) ) {
                return null;
            }
            
            return cType;
        }
        catch(Exception x) {
            return null;
        }
    }
    
    
    /**
     * Three non-zero codes: arrays whose element is a simple type, other arrays and collections
     * together, and maps. Examples: double[] and String[] give 33032, String[][] and ArrayList
     * give 520, HashMap gives 513, String gives 0.
     */
    private static int cacheCollectionTypeFor(Class type) 
    {
        if ( type.isArray() ) {
            Class elType = type.getComponentType();
            String cType = testForPrimitiveType(elType);
            if ( cType != null ) {
                return 33032;
            }
            return 520;
        }
        if ( Collection.class.isAssignableFrom(type) ) {
            return 520;
        }
        if ( Map.class.isAssignableFrom(type) ) {
            return 513;
        }
        
        return 0;
    }
    
    
    
    
    public NameConversionUtil getNameConversionUtil() {
        return mNameConversionUtil;
    }
    
    
    /**
     * Changes the replacement used by replaceDollars, replaceUnderscores and so by all class and
     * field names this provider builds afterwards.
     */
    public void setDefaultReplacement(char what, String replacement) {
        mNameConversionUtil.setDefaultReplacement(what,replacement);
    }
    
    
    public String replaceDollars(String name) {
        return mNameConversionUtil.replaceDollars(name);
    }
    
    
    public String replaceUnderscores(String name) {
        return mNameConversionUtil.replaceUnderscores(name);
    }
    
    
    public String replace(String name, char what, String with) {
        return mNameConversionUtil.replace(name,what,with);
    }
    
    
    /**
     * The class name is built from the runtime class's package, so a subclass in another package
     * looks for GenericsProcessor in its own package. A missing class returns null, which disables
     * element-type lookup; a present class without getCollectionElementType(PropertyDescriptor,
     * boolean) throws IllegalStateException.
     */
    public Method lookupGenericProcessor() {
        
        String className = getClass().getPackage().getName() + '.' + "GenericsProcessor";
        String methodName = "getCollectionElementType";
        
        try {
            Class c = Class.forName(className);
            Method m = c.getMethod(methodName,new Class[]{PropertyDescriptor.class,boolean.class});
            return m;
        }
        catch(ClassNotFoundException e) {
            return null;
        }
        catch(NoSuchMethodException e) {
            throw new IllegalStateException("Unexpected error: class " + className + " has no method " + methodName);
        }
    }
    
    
    public boolean isIgnoreNestedGenerics() {
        return mIgnoreNestedGenerics;
    }
    
    public void setIgnoreNestedGenerics(boolean ignoreNestedGenerics) {
        mIgnoreNestedGenerics = ignoreNestedGenerics;
    }
    
}
