/*
 * Generates cache class definitions from Java classes by driving a class builder. mapClass creates
 * or loads the target class, builds its superclass list and class parameters, and collects the key
 * properties from the indices. It then maps the fields, writes the indices and named queries, and
 * sets the SQL schema. Each property is written as a run of numeric define codes that the private
 * generateField closes with code 2900, and a non-enum class is closed with code 999 before its
 * named queries are added. mPrimaryKeyProperties is per-class state: mapClass refills it and
 * writeSimpleAttribute reads it to pick the string length for key properties.
 */
package com.privitec.tools.objects;

import com.selberix.cache.CacheDirectClassBuilder;
import com.selberix.cache.ClassGenerationConstants;
import com.selberix.classes.Compiler.LG.JavaBlock;
import com.selberix.classes.Compiler.LG.JavaBlockNameSet;
import com.selberix.objects.CacheClassBuilder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheRunTimeException;
import com.selberix.objects.ObjectServerInfo;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;
import com.selberix.objects.reflect.TypeModifiers;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Every definition goes through mBuilder, and most writes are numeric codes passed to the define
 * overloads, which do nothing while no builder is set.
 */
public class CacheClassGenerator extends JavaCacheClassMapper
implements TypeModifiers, ClassGenerationConstants {

    /**
     * Cache names of properties in a primary, unique or ID key of the class being mapped; cleared
     * and refilled by each mapClass call, read by writeSimpleAttribute.
     */
    private Set mPrimaryKeyProperties;
    /**
     * Held as the internal API type; generateField and mapClass also cast it to
     * CacheDirectClassBuilder to reach the current property and class definitions.
     */
    private CacheClassBuilder.InternalAPI mBuilder;
    /**
     * Length written for string properties outside any key, and only when their parameters carry
     * no MAXLEN entry.
     */
    private int mMaxStringLength = 4096;
    /**
     * Length used instead of mMaxStringLength for properties found in a primary, unique or ID key.
     */
    private int mMaxStringLengthInKey = 128;

    public CacheClassGenerator(CacheClassBuilder gen) {

        // The builder passed in must implement CacheClassBuilder.InternalAPI, otherwise this cast
        // throws ClassCastException.
        mBuilder = (CacheClassBuilder.InternalAPI) gen;
        mPrimaryKeyProperties = new HashSet();
    }

    public int getMaxStringLength() {

        return mMaxStringLength;
    }

    /**
     * No range check is made; the new value applies to string properties written after this call.
     */
    public void setMaxStringLength(int maxStringLength) {

        this.mMaxStringLength = maxStringLength;
    }

    public int getMaxStringLengthInKey() {

        return mMaxStringLengthInKey;
    }

    public void setMaxStringLengthInKey(int maxStringLengthInKey) {

        this.mMaxStringLengthInKey = maxStringLengthInKey;
    }



    @Override
    protected void enableVersionChecking(
            PropertyDescriptor versionProperty, Set fieldNames, Set allowedExceptions)
    throws Exception {

        // The server version decides between two ways of enabling version checking.
        ObjectServerInfo osi = mBuilder.getServerVersion();
        // Both parts must be below their bounds for the older path, so version 5.1 takes it while
        // 5.2 and 6.0 map the property as a field.
        if (osi.getMajorObjectVersion() < 6 && osi.getMinorObjectVersion() < 2) {
            enableVersionChecking51J(versionProperty.getName());
            return;
        }

        // The version property is mapped as an ordinary field, and the class parameter
        // VERSIONPROPERTY then names the cache name computed for it.
        mapField(versionProperty, fieldNames, allowedExceptions);
        String cacheName = mMappingTool.cacheFieldNameFor(versionProperty, fieldNames);
        mBuilder.createParameter(null, "VERSIONPROPERTY", cacheName);
    }

    private void enableVersionChecking51J(String versionProperty)
    throws Exception {

        // The name check is exact and case-sensitive, and any other property name aborts
        // generation.
        if (!versionProperty.equals("_Version")) {
            throw new CacheException(
                    "This implementation only supports _Version for version checking.");
        }
        mBuilder.createParameter(null, "VERSIONCHECKING", 1);
    }

    @Override
    protected void handleIdField(Class javaClass, String name, int type) throws Exception {

        // Type 0 records the name as an ID placeholder on the client projection, and type 1 builds
        // an ID key over the property, e.g. name "id" gives key "idKey" on property "id".
        switch (type) {
        case 0:
            setupIdPlaceHolder(name);
            break;
        case 1:
            createIDKey(name + "Key", name);
            break;
        default:
            throw new IllegalArgumentException(
                    "Invalid ID type: " + type + " for class " + javaClass.getName());
        }
    }

    private void setupIdPlaceHolder(String name) throws Exception {

        // The projection settings are fetched with a null argument and must be a JavaBlock, or the
        // cast fails.
        JavaBlock javaBlock = (JavaBlock) mBuilder.getClientProjectionSettings(null);
        javaBlock.setIdPlaceholder(name);
    }

    @Override
    protected void generateField(
            Object javaFieldOrMethod, Set fieldNames, Set allowedExceptions,
            Class javaType, String cacheTypeName, String javaTypeName) throws Exception {

        String javaName = DefaultMappingProvider.javaFieldNameFor(javaFieldOrMethod);
        int kind = mMappingTool.getPropertyKind(javaFieldOrMethod);
        String cacheName = mMappingTool.cacheFieldNameFor(javaFieldOrMethod, fieldNames);
        String colnName = mMappingTool.sqlColumnNameFor(javaFieldOrMethod);

        // allowedExceptions is shared by all fields of the class, so each field can narrow or seed
        // it.
        processExceptions(javaFieldOrMethod, allowedExceptions);

        Map parameters = mMappingTool.getPropertyParameters(javaFieldOrMethod);
        // put replaces any ACCESSPOLICY entry already present in the property parameters.
        if (mMappingTool.isFetchTypeEager(javaFieldOrMethod)) {
            parameters.put("ACCESSPOLICY", "eager");
        }

        boolean required = mMappingTool.isPropertyRequired(javaFieldOrMethod);

        CustomAnnotationProcessor<Object> processor = null;
        // A new processor instance is made for each field through its no-argument constructor, and
        // newInstance throws if there is none it can call.
        Class<? extends CustomAnnotationProcessor> pClass = mMappingTool.customProcessorFor(javaFieldOrMethod);
        if (pClass != null) {
            processor = pClass.newInstance();
        }

        // The field or method object serves both as the key for the relationship lookup and as the
        // object handed to the custom processor.
        generateField(
                cacheName, javaName, colnName, kind,
                javaFieldOrMethod, cacheTypeName, javaTypeName, javaType,
                parameters, required, processor, javaFieldOrMethod);
    }

    /**
     * Unmapped fields call this with a null Java name, Java type and processor, so the client
     * name, the Java type code and the processor step are skipped for them.
     */
    private void generateField(
            String cacheName, String javaName, String sqlName,
            int kind, Object relationshipKey,
            String cacheTypeName, String javaTypeName, Class javaType,
            Map parameters, boolean isReuqired,
            CustomAnnotationProcessor customProcessor, Object objToPorcess) throws Exception {

        CacheRelationshipInfo relationship;
        // True only when a Java type is known and is not an array; the array kinds force it to
        // false and the list kinds keep it.
        boolean collectionWithClassName = javaType != null && !javaType.isArray();

        // Streams turn this off because writeStreamAttribute defines the client name code itself
        // when the Java type needs it.
        boolean setClientName = true;
        switch (kind) {
        // Kind 0 and kinds 17, 19 and 21 share one rule: a relationship when the mapping tool
        // knows one for the key, otherwise a simple attribute.
        case 0:
            // single-valued property or relationship
            relationship = mMappingTool.relationshipFor(relationshipKey);
            if (relationship == null) {
                writeSimpleAttribute(cacheName, cacheTypeName, javaTypeName, parameters);
            } else {
                writeRelationship(cacheName, javaTypeName, relationship);
            }
            break;
        case 1:
        case 257:
        case 513:
            // array properties
            collectionWithClassName = false;
            writeArrayAttribute(
                    cacheName, cacheTypeName, collectionWithClassName,
                    javaType);
            break;
        case 8:
        case 264:
        case 520:
            // list properties
            writeListAttribute(
                    cacheName, cacheTypeName, collectionWithClassName,
                    javaType);
            break;
        case 17:
        case 19:
        case 21:
            relationship = mMappingTool.relationshipFor(relationshipKey);
            if (relationship == null) {
                writeSimpleAttribute(cacheName, cacheTypeName, javaTypeName, parameters);
            } else {
                writeRelationship(cacheName, javaTypeName, relationship);
            }
            break;
        case 32:
        case 64:
            // binary or character stream
            writeStreamAttribute(cacheName, kind, javaTypeName, javaName);
            setClientName = false;
            break;
        // Kind 96 is resolved by type: a String property becomes kind 64 and a character stream,
        // while a byte array becomes 32 and a binary stream.
        case 96:
            // stream whose kind depends on the Java type
            if (isText(javaTypeName, javaType)) {
                kind = 64;
                writeStreamAttribute(cacheName, kind, javaTypeName, javaName);
                setClientName = false;
            } else {
                kind = 32;
                writeStreamAttribute(cacheName, kind, javaTypeName, javaName);
                setClientName = false;
            }
            break;
        default:
            throw new CacheException("Property " + javaName + " has unknown kind: " + kind);
        }

        // The client name is written only when the Java name differs from the cache name, e.g.
        // Java "orderNo" mapped to cache "OrderNo".
        if (setClientName && (javaName != null) && !cacheName.equals(javaName)) {
            define(2130, javaName);
        }

        // Parameters are written in the map's iteration order, empty strings become null, and
        // non-string values pass through unchanged; keys must be strings or the cast fails.
        Iterator it = parameters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            Object v = e.getValue();
            if (v instanceof String) {
                if (((String) v).length() == 0) {
                    v = null;
                }
            }
            createPropertyParameter((String) e.getKey(), v);
        }

        if (sqlName != null) {
            define(2135, sqlName);
        }

        if (isReuqired) {
            define(2230);
        }

        // The custom processor runs after the standard definitions and before the closing code,
        // and it receives the builder's current property definition.
        if (customProcessor != null) {
            customProcessor.process(objToPorcess, mBuilder, ((CacheDirectClassBuilder) mBuilder).getCurrentPropDef());
        }


        // Every property written here ends with this code, whichever kind branch ran.
        define(2900);
    }

    /**
     * The name checks let a type name alone decide when javaType is null; otherwise any
     * CharSequence type such as StringBuilder also counts as text.
     */
    private boolean isText(String javaTypeName, Class javaType) {

        if (String.class.getName().equals(javaTypeName)) {
            return true;
        }
        if (StringBuffer.class.getName().equals(javaTypeName)) {
            return true;
        }
        if (CharSequence.class.getName().equals(javaTypeName)) {
            return true;
        }
        if (javaType != null) {
            if (CharSequence.class.isAssignableFrom(javaType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An accessor method narrows the set through getExceptionToThrow, while a plain field adds
     * CacheException only when nothing has been allowed yet.
     */
    private static void processExceptions(Object javaFieldOrMethod, Set allowedExceptions) {

        if (javaFieldOrMethod instanceof Method) {
            getExceptionToThrow((Method) javaFieldOrMethod, allowedExceptions);
        } else if (allowedExceptions.isEmpty()) {
            allowedExceptions.add(CacheException.class);
        }
    }

    private void writeSimpleAttribute(
            String name, String type, String jType, Map parameters)
    throws Exception {

        define(2010, name);
        define(2120, type);
        // The presence of MAXLEN is read before any length is written, so an explicit MAXLEN
        // parameter always takes precedence.
        boolean maxlenSet = parameters.containsKey("MAXLEN");
        String length = String.valueOf(mMaxStringLength);
        if (mPrimaryKeyProperties.contains(name)) {
            length = String.valueOf(mMaxStringLengthInKey);
        }
        // E.g. "%Library.String" on a key property gets "128" with the default lengths, while
        // "%Library.CacheString" never gets a length.
        if (!maxlenSet && type.endsWith("String") &&
                !type.endsWith("CacheString")) {
            define(2220, length);
        }
        // Unmapped fields pass a null Java type name, so no Java type is recorded for them.
        if (jType != null) {
            define(2140, jType);
        }
    }

    private void writeStreamAttribute(String name, int type, String jType, String javaName)
    throws Exception {

        define(2010, name);
        String cacheType;
        // Only kinds 32 and 64 reach here from generateField, and any other value is rejected.
        switch (type) {
        case 32:
            cacheType = "%Library.GlobalBinaryStream";
            break;
        case 64:
            cacheType = "%Library.GlobalCharacterStream";
            break;
        default:
            throw new CacheException("Unknown stream type: " + type);
        }
        define(2120, cacheType);
        if (jType != null) {
            // E.g. java.io.InputStream records neither the Java type nor the client name, while
            // java.lang.String records both.
            if (!jType.startsWith("java.io.")) {
                define(2140, jType);
                define(2130, javaName);
            }
        }
    }

    private void writeRelationship(String name, String jType, CacheRelationshipInfo relationship)
    throws Exception {

        define(2050, name);
        define(2120, mMappingTool.cacheClassName(relationship));
        if (jType != null) {
            define(2140, jType);
        }

        boolean defineForeignKey = false;
        String keyName = null;

        // parentChild with pointsToManyOrChildren gives "children" and parentChild alone gives
        // "parent"; otherwise the result is "many" or "one".
        String cardinality;
        if (relationship.parentChild) {
            if (relationship.pointsToManyOrChildren) {
                cardinality = "children";
            } else {
                cardinality = "parent";
            }
        } else {
            if (relationship.pointsToManyOrChildren) {
                cardinality = "many";
            } else {
                cardinality = "one";
            }
        }
        // The relationship is defined on the current property, with the inverse field passed as
        // the mapping tool gives it.
        mBuilder.defineRelationship(null, cardinality, relationship.inverseField);
        if (defineForeignKey) {
            mBuilder.createForeignKey(null, name +
                    "FKey", name, mMappingTool.cacheClassName(relationship),
                    keyName);
        }
    }

    private void writeArrayAttribute(String name, String type, boolean withClassName, Class jType)
    throws Exception {

        define(2020, name);
        define(2120, type);
        // Callers always pass false for arrays, and the boolean define writes nothing for false.
        define(3100, withClassName);

        // The Java type is recorded unless it is exactly Map; a subclass such as HashMap is still
        // recorded.
        if (jType != null && !Map.class.equals(jType)) {
            define(2140, jType.getName());
        }
    }

    private void writeListAttribute(String name, String type, boolean withClassName, Class jType)
    throws Exception {

        define(2030, name);
        define(2120, type);
        define(3100, withClassName);
        // Only the exact List interface is omitted, so a field typed ArrayList records its type.
        if (jType != null && !List.class.equals(jType)) {
            define(2140, jType.getName());
        }
    }

    @Override
    protected void mapClass(Set fields, Class javaClass)
    throws Exception {

        // Transient classes produce nothing at all, not even an empty class.
        if (mMappingTool.isClassTransient(javaClass)) {
            return;
        }

        String javaClassName = mapClassName(javaClass);
        String javaPackage = DefaultMappingProvider.javaPackageName(javaClass);
        String cacheClassName = mMappingTool.cacheMappedClassNameFor(javaClassName);
        // The class is created or loaded before any define call in this method.
        createEmptyClass(cacheClassName);

        if (!cacheClassName.equals(javaClassName)) {
            define(11, javaClassName);
        }

        String superClass = mMappingTool.getExtendedClass(javaClass);
        // When EnumUtilities handles the class, the method returns here, so enums get no
        // superclass code, indices, closing code 999 or named queries.
        if (generateEnum(javaClass, superClass)) {
            return;
        }

        // A class is persistent unless the mapping tool marks it serial.
        boolean serial = mMappingTool.isSerial(javaClass);
        boolean persistent = !serial;

        // The default superclass applies only when the mapping tool names none: a direct subclass
        // of Object gets a library base, and any other class gets the cache name of its Java
        // superclass, which is registered as a dependency.
        if (superClass == null) {
            Class javaSuper = javaClass.getSuperclass();
            if (javaSuper == null || javaSuper.equals(Object.class)) {
                if (persistent) {
                    superClass = "%Library.Persistent";
                } else if (serial) {
                    superClass = "%Library.SerialObject";
                } else {
                    superClass = "%Library.RegisteredObject";
                }
            } else {
                superClass = mMappingTool.cacheClassNameFor(javaSuper);

                mMappingTool.registerDependency(javaSuper);
            }
        }

        // Persistent classes get code 21, code 31 when abstract, and their SQL table name; serial
        // classes get code 22.
        if (persistent) {
            define(21);
            if (Modifier.isAbstract(javaClass.getModifiers())) {
                define(31);
            }

            String sqlTableName = mMappingTool.sqlTableNameFor(javaClass);
            define(15, sqlTableName);

        } else if (serial) {
            define(22);
        }

        // Implemented classes are appended after a comma, e.g. "%Library.Persistent" with
        // "%XML.Adaptor" gives "%Library.Persistent,%XML.Adaptor" and stops the automatic XML
        // addition below.
        String[] addSupers = mMappingTool.getImplementedClasses(javaClass);

        boolean addPopulate = true;
        boolean addXML = true;

        for (int i = 0; i < addSupers.length; i++) {
            if ("%Library.Populate".equals(addSupers[i])) {
                addPopulate = false;
            } else if ("%XML.Adaptor".equals(addSupers[i])) {
                addXML = false;
            }
            superClass = superClass + "," + addSupers[i];
        }

        if (addPopulate) {
            if (mMappingTool.isPopulatable(javaClass)) {
                superClass += ",%Library.Populate";
            }
        }

        if (addXML) {
            if (mMappingTool.isXMLSerializable(javaClass)) {
                superClass += ",%XML.Adaptor";
            }
        }

        define(51, superClass);

        // Only String values become class parameters, typed STRING with empty strings turned into
        // null; other values are skipped.
        Map parameters = mMappingTool.getClassParameters(javaClass);
        Iterator it = parameters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            String name = (String) e.getKey();
            if (!(e.getValue() instanceof String)) {
                continue;
            }
            String value = (String) e.getValue();
            if (value.length() == 0) {
                value = null;
            }
            mBuilder.createClassParameter(null, name, value, "STRING");
        }

        if (javaPackage != null) {
            define(101, javaPackage);
        }

        Set allowedExceptions = new HashSet();

        CacheIndexInfo[] indices = mMappingTool.allIndicesFor(javaClass);
        Map column2prop = null;
        // The set is reset for each class so that key properties from the previous class cannot
        // shorten string lengths here.
        mPrimaryKeyProperties.clear();
        if (indices != null) {
            for (int i = 0; i < indices.length; i++) {
                CacheIndexInfo key = indices[i];
                // Only primary, unique and ID keys count. Listed properties are split on
                // whitespace and commas, e.g. "code, region" gives code and region. Without a
                // list, SQL columns are mapped back to properties, and unknown columns are
                // ignored.
                if (key.isPrimaryKey() || key.isUnique() || key.isIdKey()) {
                    String properties = key.getProperties();
                    if (properties == null) {
                        if (column2prop == null) {
                            // column2prop is built at most once per class and reused by the index
                            // pass below.
                            column2prop = mapColumnsToProperties(fields);
                        }
                        String[] columns = key.getColumnArray();
                        for (int j = 0; j < columns.length; j++) {
                            String c = columns[j];
                            String p = (String) column2prop.get(c);
                            if (p != null) {
                                mPrimaryKeyProperties.add(p);
                            }
                        }
                    } else {
                        StringTokenizer st = new StringTokenizer(properties, " \t\n\r\f,");
                        while (st.hasMoreTokens()) {
                            mPrimaryKeyProperties.add(st.nextToken());
                        }
                    }
                }
            }
        }

        // Keys are collected before the fields are mapped so that writeSimpleAttribute can apply
        // the key length.
        boolean fieldsParsed = mapAllFields(fields, allowedExceptions, javaClass);
        mapUnmappedFields(javaClass);

        // The allowed exceptions are written only when fields were parsed and CacheException is
        // not among them.
        if (fieldsParsed && !allowedExceptions.contains(CacheException.class)) {
            define(120, allowedExceptions);
        }

        // Indices are created only after all properties exist, since they refer to them by name.
        if (indices != null) {
            Map indexNames = new HashMap(indices.length);
            for (int i = 0; i < indices.length; i++) {
                CacheIndexInfo key = indices[i];
                String props = key.getProperties();
                String name = key.getName();

                // A repeated name throws before anything is created for it, but indices earlier in
                // the array have already been sent to the builder.
                if (indexNames.containsKey(name)) {
                    CacheIndexInfo previousKey = (CacheIndexInfo) indexNames.get(name);
                    String msg =
                        "Duplicate index defintion for index: " + name + ".";
                    if (previousKey != null) {
                        msg += (" One is defined for properties: " +
                                previousKey.getProperties() +
                                "; another is for properties: " +
                                props);
                    }
                    throw new CacheException(msg);
                }
                indexNames.put(name, key);

                if (key.isExtent()) {
                    mBuilder.createExtentIndex(null, key.getObjectName());
                } else {
                    // An index without properties is built from its columns through composeProps,
                    // and one with neither is skipped. Listed properties may instead have
                    // serial-typed members expanded.
                    if ((props == null) || (props.length() == 0)) {
                        String[] columns = key.getColumnArray();
                        if (columns == null) {
                            continue;
                        }
                        if (column2prop == null) {
                            column2prop = mapColumnsToProperties(fields);
                        }
                        props = composeProps(columns, column2prop);
                    } else {
                        props = mapEmbeddedPropsInKey(props, fields);
                    }

                    // An ID key takes precedence over the primary flag, and primary keys go
                    // through createPKIndex, which may skip them.
                    if (key.isIdKey()) {
                        createIDKey(key.getObjectName(), props);
                    } else if (key.isPrimaryKey()) {
                        createPKIndex(key, props);
                    } else {
                        mBuilder.createIndex(null, key.getObjectName(), key.getSQLName(), props,
                                key.isPrimaryKey(), key.isUnique(), key.getType());
                    }
                }
            }
        }

        // The class-level processor runs after the indices and before the closing code, with the
        // builder's current class definition.
        Class<? extends CustomAnnotationProcessor> pClass = mMappingTool.customProcessorFor(javaClass);
        if (pClass != null) {
            CustomAnnotationProcessor<Class> processor = pClass.newInstance();
            processor.process(
                    javaClass, mBuilder,
                    ((CacheDirectClassBuilder) mBuilder).getCurrentClassDef());
        }

        define(999);

        // A query without a result class gets a null target class.
        List namedQueries = mMappingTool.getNamedQueries(javaClass);
        Iterator queryIt = namedQueries.iterator();
        while (queryIt.hasNext()) {
            NamedQuery q = (NamedQuery) queryIt.next();
            Class resultClass = q.getResultClass();
            String targetClass = resultClass != null ? mMappingTool.cacheClassNameFor(resultClass) : null;
            mBuilder.createNamedQuery(
                    q.getName(),
                    targetClass,
                    q.getQueryText());
        }

        if (persistent) {
            String schema = mMappingTool.sqlSchemaNameFor(javaClass);
            if (schema != null) {
                // The schema is tied to the package of the cache class name, e.g. "App.Order"
                // gives "App". A name with no dot, or with a dot only at the start, uses "User".
                int dot = cacheClassName.lastIndexOf('.');
                String packageName;
                if (dot > 0) {
                    packageName = cacheClassName.substring(0, dot);
                } else {
                    packageName = "User";
                }
                mBuilder.setSchemaName(packageName, schema);
            }
        }
    }

    /**
     * A true result means the class was fully generated as an enumeration.
     */
    private boolean generateEnum(Class javaClass, String sup)
    throws Exception {

        return EnumUtilities.generateEnum(javaClass, mBuilder, sup);
    }

    /**
     * Joins the mapped properties in column order, e.g. columns ORD_NO and LINE mapped to ordNo
     * and line give "ordNo,line". Any unknown column throws, and an empty array returns null.
     */
    private static String composeProps(String[] columns, Map column2prop)
    throws CacheException {

        String props = null;
        for (int j = 0; j < columns.length; j++) {
            String c = columns[j];
            String p = (String) column2prop.get(c);
            if (p == null) {
                throw new CacheException(
                        "Invalid column name: " + columns[j] +
                        " in unique constraint.");
            }
            if (j == 0) {
                props = p;
            } else {
                props += "," + p;
            }
        }
        return props;
    }

    /**
     * A field with no SQL column is keyed by its property name, and a later field with the same
     * column replaces an earlier one.
     */
    private Map mapColumnsToProperties(Set fields) {

        Map column2prop = new HashMap(fields.size());
        Iterator it = fields.iterator();
        while (it.hasNext()) {
            Object field = it.next();
            String name = mMappingTool.cacheFieldNameFor(field, null);
            String column = mMappingTool.sqlColumnNameFor(field);
            if (column == null) {
                column = name;
            }
            column2prop.put(column, name);
        }
        return column2prop;
    }

    /**
     * Expands serial-typed properties into their members, e.g. "customer, addr" with serial addr
     * of street and city gives "customer,addr.street,addr.city". Every field must be a
     * PropertyDescriptor, or the cast fails.
     */
    private String mapEmbeddedPropsInKey(String props, Set fields) {

        Map flds = new HashMap();
        Iterator it = fields.iterator();
        while (it.hasNext()) {
            PropertyDescriptor fld = (PropertyDescriptor) ((PropertyDescriptor) it.next());
            String cacheName = mMappingTool.cacheFieldNameFor(fld, null);
            Class aClass = fld.getPropertyType();
            flds.put(cacheName, aClass);
        }

        StringTokenizer st = new StringTokenizer(props, " \t\n\r\f,");
        boolean hasSerial = false;
        while (st.hasMoreTokens()) {
            String prop = st.nextToken();
            Class target = (Class) flds.get(prop);
            if (target != null) {
                if (mMappingTool.isSerial(target)) {
                    hasSerial = true;
                    break;
                }
            }
        }

        // Without any serial property the original string is returned unchanged, separators
        // included.
        if (!hasSerial) {
            return props;
        }

        StringBuffer sb = new StringBuffer();
        st = new StringTokenizer(props, " \t\n\r\f,");
        while (st.hasMoreTokens()) {
            String prop = st.nextToken();
            Class target = (Class) flds.get(prop);
            if (target != null && mMappingTool.isSerial(target)) {
                Set serialFields = mMappingTool.getFields(target, null);
                Iterator serialIt = serialFields.iterator();
                while (serialIt.hasNext()) {
                    PropertyDescriptor fld = (PropertyDescriptor) (PropertyDescriptor) serialIt.next();
                    String fname = mMappingTool.cacheFieldNameFor(fld, null);
                    sb.append(prop).append('.').append(fname);
                    // A comma is added only when more members or more tokens follow, so the result
                    // has no trailing separator in this case.
                    if (serialIt.hasNext() || st.hasMoreTokens()) {
                        sb.append(',');
                    }
                }
            } else {
                sb.append(prop);
                if (st.hasMoreTokens()) {
                    sb.append(',');
                }
            }
        }
        return sb.toString();
    }

    /** Defines fields in the cache class that are not mapped to Java fields */
    @Override
    protected void mapUnmappedFields(Class javaClass) throws Exception {

        // These keys have no Java counterpart, so kind 96 resolves to a binary stream for them,
        // because isText sees neither a type name nor a class.
        Set unMappedFieldKeys = mMappingTool.listUnmappedFields(javaClass);
        Iterator it = unMappedFieldKeys.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            String cacheName = mMappingTool.cacheFieldNameFor(key);
            String sqlName = mMappingTool.sqlColumnNameFor(key);
            int kind = mMappingTool.getPropertyKind(key);
            String cacheTypeName = mMappingTool.cacheFieldTypeFor(key);
            Map parameters = mMappingTool.getPropertyParameters(key);
            boolean required = mMappingTool.isPropertyRequired(key);
            generateField(
                    cacheName, null, sqlName,
                    kind, key,
                    cacheTypeName, null, null,
                    parameters, required, null, null);
        }
    }


    /** Creates an empty class, or loads the existing one when old classes are not deleted.
     * @param name name of the class to create or load
     */
    protected void createEmptyClass(String name) throws Exception {

        if (mBuilder == null) {
            return;
        }
        // When old classes are kept, the definitions that follow are added to the loaded class
        // rather than to a fresh one.
        if (mDeleteOldClasses) {
            mBuilder.createEmptyClass(name);
        } else {
            mBuilder.loadExistingClass(name);
        }
    }

    /** Defines a field in the cache class.
     * @param field code of the field
     * @param values values to be stored in the field
     * @throws Exception something bad happened
     */
    protected void define(int field, Set values)
    throws Exception {

        // Each define overload and createPropertyParameter is a no-op while no builder is set.
        if (mBuilder == null) {
            return;
        }
        mBuilder.define(field, values);
    }

    /** Defines a field in the cache class.
     * @param field code of the field
     * @param value value to be stored in the field
     * @throws Exception something bad happened
     */
    protected void define(int field, String value)
    throws Exception {

        if (mBuilder == null) {
            return;
        }
        mBuilder.define(field, value);
    }

    /** Defines a field in the cache class.
     * @param field code of the field
     * @param value if true, the field is defined without a value; if false, nothing is defined
     * @throws Exception something bad happened
     */
    protected void define(int field, boolean value)
    throws Exception {

        if (mBuilder == null) {
            return;
        }
        // A false value writes nothing at all rather than a false setting.
        if (value) {
            mBuilder.define(field);
        }
    }

    /** Defines a field in the cache class.
     * @param field code of the field
     * @throws Exception something bad happened
     */
    protected void define(int field)
    throws Exception {

        if (mBuilder == null) {
            return;
        }
        mBuilder.define(field);
    }

    /** Defines a parameter for the property in the cache class
     * @param name parameter name
     * @param value the value
     * @throws Exception oops
     */
    protected void createPropertyParameter(String name, Object value)
    throws Exception {

        if (mBuilder == null) {
            return;
        }
        // The parameter goes to the builder's current property, selected by the null first
        // argument.
        mBuilder.addPropertyParameter(null, name, value);
    }

    // Narrows allowedExceptions to the exceptions declared by the method that can carry a
    // CacheException; falls back to CacheRunTimeException if none remain.
    private static void getExceptionToThrow(Method m, Set allowedExceptions) {

        Class defaultException = CacheRunTimeException.class;
        Set forThis = new HashSet();
        Class[] exceptions = m.getExceptionTypes();
        for (int i = 0; i < exceptions.length; i++) {
            Class ex = exceptions[i];
            // A declared type that CacheException can be assigned to adds both itself and
            // CacheException.
            if (ex.isAssignableFrom(CacheException.class)) {
                forThis.add(CacheException.class);
                forThis.add(ex);
            } else {
                // Any other type qualifies when it has a public one-argument constructor whose
                // parameter accepts a CacheException, such as one taking Throwable.
                Constructor[] ctrs = ex.getConstructors();
                for (int j = 0; j < ctrs.length; j++) {
                    Class[] pars = ctrs[j].getParameterTypes();
                    if (pars.length == 1) {
                        if (pars[0].isAssignableFrom(CacheException.class)) {
                            forThis.add(ex);
                        }
                    }
                }
            }
        }

        if (forThis.isEmpty()) {
            forThis.add(defaultException);
        }

        // The first method seen seeds the set with its own exceptions.
        if (allowedExceptions.isEmpty()) {
            allowedExceptions.addAll(forThis);
            return;
        }

        // Later methods keep only entries that are subtypes of something this method allows, and
        // CacheRunTimeException is always kept.
        Iterator it = allowedExceptions.iterator();
        while (it.hasNext()) {
            Class ex = (Class) it.next();
            if (ex.equals(defaultException)) {
                continue;
            }
            boolean keep = false;
            Iterator forThisIt = forThis.iterator();
            while (forThisIt.hasNext()) {
                Class candidate = (Class) forThisIt.next();
                if (candidate.isAssignableFrom(ex)) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                it.remove();
            }
        }

        // If narrowing removed everything, the runtime default is put back so the set is never
        // left empty.
        if (allowedExceptions.isEmpty()) {
            allowedExceptions.add(defaultException);
        }
    }

    /**
     * Defaults to true, so createEmptyClass replaces existing classes unless
     * deleteOldClasses(false) is called.
     */
    protected boolean mDeleteOldClasses = true;

    /** Sets whether existing cache classes are replaced by empty ones or loaded
     * @param v true to replace existing classes, false to load them
     */
    public void deleteOldClasses(boolean v) {

        mDeleteOldClasses = v;
    }

    // helpers for handling indices:

    /** Creates a primary key index. Nothing is created for a single-property key
     * when an ID has been inferred.
     * @param key the index description
     * @param props properties comprising the key. If null, the properties are
     * taken from the key.
     * @throws Exception something bad happened
     */
    public void createPKIndex(CacheIndexInfo key, String props) throws Exception {

        if (props == null) {
            props = key.getProperties();
        }

        // E.g. props "code" with an inferred ID creates nothing, while "code,region" creates an
        // index marked both primary and unique.
        if (props != null && props.indexOf(',') < 0 && mInferredId != null) {
            return;
        }

        mBuilder.createIndex(
                null, key.getObjectName(), key.getSQLName(),
                props, true, true, key.getType());
    }

    /** Creates an index over the ID of the class.
     * @param name name of the ID key
     * @param properties key properties
     * @throws Exception something unpleasant happened
     */
    public void createIDKey(String name, String properties)
    throws Exception {

        // The key name is used as both the object name and the SQL name.
        mBuilder.createIDKey(null, name, name, properties);
    }

    /** Initializes client generator for building a POJO wrapper
     * @param base class that the projection extends
     * @param clazz Java class that (the interface of which) this cache class is mapped to
     * @throws Exception oops
     */
    protected void setupJavaBlock(String base, Class clazz)
    throws Exception {

        JavaBlock javaBlock = (JavaBlock) mBuilder.getClientProjectionSettings(null);

        javaBlock.setExtends(base);
        String fullName = clazz.getName();
        // E.g. "com.x.Order" splits into package "com.x" and short name "Order", and a class with
        // no package gets an empty package.
        int dot = fullName.lastIndexOf('.');
        String packageName = dot > 0 ? fullName.substring(0, dot) : "";
        String shortName = dot > 0 ? fullName.substring(dot + 1) : fullName;

        JavaBlockNameSet pack = javaBlock.getPackage();
        JavaBlockNameSet sname = javaBlock.getJavaShortName();

        // An interface is recorded as the implemented type under the interface names, and a
        // concrete class under the POJO names.
        if (clazz.isInterface()) {
            javaBlock.setImplements(fullName);
            pack.setInterface(packageName);
            sname.setInterface(shortName);
        } else {
            pack.setPojo(packageName);
            sname.setPojo(shortName);
        }

        // Projection package and class name overrides apply only when the mapping tool supplies
        // them.
        String javaProjectionPackage = mMappingTool.getJavaProjectionPackage(clazz);
        if (javaProjectionPackage != null) {
            pack.setImplementation(javaProjectionPackage);
        }
        String javaProjectionClassName = mMappingTool.getJavaProjectionClassName(clazz);
        if (javaProjectionClassName != null) {
            sname.setImplementation(javaProjectionClassName);
        }

        javaBlock.setResolveNameCollisions(false);


        int accessType = mMappingTool.getAccessType(clazz);
        // Access type 12001 turns on eager fetching for the projection.
        if (accessType == 12001) {
            javaBlock.setEagerFetchRequired(true);
        }
    }

    public void save() throws Exception {

        // Saves the builder's current class, selected by the null argument.
        mBuilder.saveClass(null);
    }

    @Override
    public void close() {

        // The builder is closed before the inherited close runs.
        mBuilder.close();
        super.close();
    }

}
