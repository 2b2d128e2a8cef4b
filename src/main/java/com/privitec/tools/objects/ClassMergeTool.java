/*
 * Wraps another MappingToolInterface and reads the existing Cache schema for each Java class and
 * member it is asked about, passing most configuration and naming calls through to the wrapped
 * tool. Field queries such as cacheFieldNameFor, cacheFieldTypeFor and getPropertyKind record
 * FieldData and relationship entries as a side effect, and answer null or -1 themselves.
 * classMapped with generated set records ClassData for the loaded class. The collected maps are
 * shared with the inner CollectedDataProvider, handed out by getCollectedDataProvider, which
 * answers the same questions from what was gathered. Class data must be collected before a class's
 * fields for those fields to count as mapped, and listUnmappedFields then records the Cache
 * properties that no Java member matched.
 */
package com.privitec.tools.objects;

import com.selberix.cache.SysDatabase;
import com.selberix.classes.Dictionary.ClassDefinition;
import com.selberix.classes.Dictionary.PropertyDefinition;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheIndexData;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.TypeModifiers;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClassMergeTool implements MappingToolInterface, TypeModifiers {
    /**
     * Source of Cache schema lookups; classMapped also casts it to SysDatabase to get the class
     * loader, so generated classes can only be handled when it is one.
     */
    private Database mDB;
    /**
     * Holds three kinds of entries: a Java Class maps to ClassData, a Java Member maps to
     * FieldData or the EmptyObject marker, and a "Class||field" string maps to FieldData for
     * unmapped Cache properties.
     */
    private Map mCollectedData;
    /**
     * Maps each CacheField found for a Java member back to that member.
     */
    private Map mOriginMap;
    /**
     * Relationship entries keyed by fieldId strings, holding both the side seen and its inverse
     * side.
     */
    private Map mRelationships;
    /**
     * Java classes whose Cache class lookup failed once, so findCacheClass answers null at once
     * instead of querying the database again.
     */
    private Set mNotFoundClasses;

    /**
     * Marker stored for members that have no Cache field, so they are not looked up again and
     * getCollectedData reads them as null.
     */
    private static Object EmptyObject = new Object();


    // Intercepted mapping provider
    private final MappingToolInterface mMappingProvider;


    /**
     * Constructor
     * @param db a database handler to Cache that can be used to retrieve additional schema information
     */
    public ClassMergeTool(Database db, MappingToolInterface mappingTool) {
        mDB = db;
        mMappingProvider = mappingTool;
        // All maps start empty and are filled only as side effects of the interface calls below.
        mCollectedData = new HashMap();
        mNotFoundClasses = new HashSet();
        mOriginMap = new HashMap();
        mRelationships = new HashMap();
    }

    /**
     * Provides access to the newly collected data
     * @return <code>Java2DBMapping</code> with collected data.
     */
    public Java2DBMapping getCollectedDataProvider() {
        // Each provider is a new inner instance, but all of them read the same outer maps, so data
        // collected after this call is still visible through it.
        return new CollectedDataProvider();
    }

    /**
     * Builds the set of this class's own Cache properties that no Java member was mapped to, and
     * stores it in the class's ClassData.
     */
    private Set collectUnmappedFields(Class javaClass) throws CacheException {
        CacheClass cclass = findCacheClass(javaClass);
        if (cclass == null) return null;
        // Assumes collectClassData already ran for this class through classMapped; the unmapped
        // set is built from the mapped fields recorded since then.
        ClassData data = (ClassData)mCollectedData.get(javaClass);
        data.createUnmappedFieldSet(cclass, mCollectedData, mDB, this);
        // Always returns null; the collected set is read later through
        // CollectedDataProvider.listUnmappedFields.
        return null;
    }

    /**
     * Returns an empty set for classes with no Cache class. It returns null if
     * collectUnmappedFields has not yet built the set.
     */
    private Set getUnmappedFields(Class javaClass) {
        if (findCacheClass(javaClass) == null) return new HashSet();
        ClassData data = (ClassData)mCollectedData.get(javaClass);
        return data.getUnmappedFields();
    }

    private void collectFieldDataNoException(Object javaFieldOrMethod) {
        // Any earlier result, including the EmptyObject marker, stops a second lookup of the same
        // member.
        if(mCollectedData.containsKey(javaFieldOrMethod)) return;
        try {
            collectFieldData(javaFieldOrMethod);
        } catch(CacheException e) {
            // Nothing is stored on failure, so a later call for the same member tries the lookup
            // again.
            Member m = (Member)javaFieldOrMethod;
            String name = m.getDeclaringClass() + ":" + m.getName();
            System.out.println("Cache Field for " + name + " is invalid in Cache");
        }
    }

    private FieldData getCollectedData(Object javaFieldOrMethod) {
        Object data = mCollectedData.get(javaFieldOrMethod);
        if(data == EmptyObject) return null;
        return (FieldData)data;
    }

    /**
     * Snapshots the Cache class behind a Java class into ClassData: best candidate key, table
     * name, projection names, superclasses and class parameters.
     */
    private void collectClassData(Class cls) throws CacheException {
        CacheClass cclass = findCacheClass(cls);
        if (cclass == null) return;
        CandidateKeyInfo pk = cclass.getBestCandidateKey();
        // Without a candidate key, bestKey is null and primaryKeyNameFor answers null.
        String pkName = (pk != null) ? pk.getSQLName() : null;
        ClassData data  = new ClassData(cclass.getIndexInfo(), pkName);
        data.cacheClassName = cclass.getName();
        data.sqlTableName = cclass.getSQLTableName();
        data.isSerial = cclass.isSerial();
        data.javaProjectionPackage = cclass.getJavaPackage();
        data.javaProjectionClassName = cclass.getJavaClassName();
        // Keeps only the simple name: "a.b.Person" becomes "Person"; a name without a dot is kept
        // as is.
        int lastdot = data.javaProjectionClassName.lastIndexOf('.');
        if(lastdot >= 0) data.javaProjectionClassName = data.javaProjectionClassName.substring(lastdot+1);
        CacheClass [] supers = cclass.getCacheSuperclasses();
        // With three superclasses the first becomes primarySuper and the other two fill a
        // two-element secondarySupers array. With one superclass secondarySupers stays null, and
        // with none primarySuper stays null too.
        if(supers.length > 1) data.secondarySupers = new String[supers.length-1];
        for(int i = 0; i < supers.length; ++i) {
            String sup = supers[i].getName();
            if(i == 0) data.primarySuper = sup;
            else data.secondarySupers[i-1] = sup;
            // The flags are set when the named class is any of the direct superclasses, not only
            // the first.
            if("%Library.Populate".equals(sup)) {
                data.isPopulatable = true;
            }
            if("%XML.Adaptor".equals(sup)) {
                data.isXMLAdapter = true;
            }
        }
        Map parameters = getParameters(mDB, cclass);
        // An empty parameter map leaves classParameters null, so getClassParameters answers null
        // rather than an empty map.
        if (!parameters.isEmpty()) data.classParameters = parameters;
        mCollectedData.put(cls, data);
    }

    /**
     * Records what the Cache schema says about one Java field or method, and marks it as mapped in
     * its declaring class's ClassData.
     */
    private void collectFieldData(Object javaFieldOrMethod) throws CacheException {
        CacheField fld = cacheFieldFor(javaFieldOrMethod);
        // No Cache class or no matching property: the EmptyObject marker records that the member
        // was checked.
        if(fld == null) {
            mCollectedData.put(javaFieldOrMethod, EmptyObject);
            return;
        }
        // Make sure we update Class data
        Member field = (Member)javaFieldOrMethod;
        Class type = field.getDeclaringClass();
        // Only classes already collected by classMapped track mapped fields. For other classes the
        // field is still recorded, but later goes into their unmapped set.
        ClassData classData = (ClassData)mCollectedData.get(type);
        if(classData != null) classData.fieldMapped(fld);
        // Now update field data
        FieldData data = new FieldData(fld, mDB);
        mCollectedData.put(javaFieldOrMethod, data);
        mOriginMap.put(fld, javaFieldOrMethod);
        // The wrapped tool decides the direction: any property kind other than 0 is treated as
        // pointing to many.
        if(fld.isRelationship()) {
            // Now add relationship data
            int propertyKind = mMappingProvider.getPropertyKind(javaFieldOrMethod);
            boolean toMany = (propertyKind != 0);
            collectRelationshipData(fld, toMany);
        }

    }

    /**
     * Resolves a Java member to its Cache property by asking the wrapped tool for the Cache field
     * name and looking it up in the declaring class's Cache class.
     */
    private CacheField cacheFieldFor(Object javaFieldOrMethod) throws CacheException {
        Member field = (Member)javaFieldOrMethod;
        Class declaringClass = field.getDeclaringClass();
        CacheClass cls = findCacheClass(declaringClass);
        if(cls == null) return null;
        // A fresh empty set is passed as the set of names already in use, so each name is resolved
        // without regard to the other fields.
        String name = mMappingProvider.cacheFieldNameFor(javaFieldOrMethod, new HashSet());
        CacheField fld = cls.getField(name);
        return fld;
    }

    /**
     * Builds the key used for relationships, unmapped fields and property definitions, e.g. class
     * "Sample.Person" with property "Name" gives "Sample.Person||Name".
     */
    private static String fieldId(CacheField fld) throws CacheException {
        String className = fld.getDeclaringCacheClass().getName();
        String name = fld.getName();
        return className + "||" + name;
    }

    private static Map getParameters(Database db, CacheField fld)
        throws CacheException {
        //get field parameters
        String id = fieldId(fld);
        // The property definition is opened by the same "Class||property" id that fieldId builds.
        PropertyDefinition propertyDefinition = (PropertyDefinition)
                PropertyDefinition._open(db, new Id(id));
        Map parameters = propertyDefinition.getParameters();
        Map ret = convertParametersMap(parameters);
        return ret;
    }

     /**
      * Reads the class definition opened by the Cache class name and returns its non-null
      * parameters.
      */
     private static Map getParameters(Database db, CacheClass cacheClass)
        throws CacheException {
        //get class parameters

        ClassDefinition classDefinition = (ClassDefinition)
                ClassDefinition._open(db, new Id(cacheClass.getName()));
        Map parameters = classDefinition.getParameters();
        Map ret = convertParametersMap(parameters);
        return ret;
    }

    /**
     * Copies entries into a new HashMap, dropping those whose value is null; an input holding only
     * null values yields an empty map.
     */
    private static Map convertParametersMap(Map parameters) {
        Map ret = new HashMap();
        for (Iterator it = parameters.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() == null) continue;
            ret.put(e.getKey(), e.getValue());
        }
        return ret;
    }

    /**
     * Records a relationship and its inverse. For a to-many property "A||Items" whose element type
     * is "B" with inverse "Owner", it stores "A||Items" as {B, Owner, many}, then "B||Owner" as
     * {A, Items, not many} unless that key already exists.
     */
    private void collectRelationshipData(CacheField fld, boolean toMany) throws CacheException {

        CacheRelationshipInfo relationship = new CacheRelationshipInfo();
        // A to-many property's type is its collection, so the target class comes from the element
        // type instead.
        if(toMany) {
            relationship.inverseClass = fld.getElementTypeName();
        } else {
            relationship.inverseClass = fld.getTypeName();
        }
        relationship.inverseField = fld.getInverseFieldName();
        if(fld.isParentChildRelationship()) {
            relationship.parentChild = true;
        }
        relationship.pointsToManyOrChildren = toMany;
        // Stored before the inverse check, so this side's entry is always replaced by the latest
        // call.
        mRelationships.put(fieldId(fld), relationship);
        // Now add the inverse
        CacheClass invClass = mDB.getCacheClass(cacheClassName(relationship));
        CacheField invField = invClass.getField(relationship.inverseField);
        String invKey = fieldId(invField);
        // An inverse entry recorded earlier is kept, so the side processed first keeps its view of
        // the pair.
        if(mRelationships.containsKey(invKey)) {
            return; // We are done
        }
        relationship = new CacheRelationshipInfo();
        relationship.inverseClass = fld.getDeclaringCacheClass().getName();
        relationship.inverseField = fld.getName();
        if(fld.isParentChildRelationship()) {
            relationship.parentChild = true;
        }
        // The inverse side has the opposite multiplicity of the side being processed.
        relationship.pointsToManyOrChildren = !toMany;
        mRelationships.put(invKey, relationship);
    }

    /**
     * inverseClass may hold either a Java Class, which is translated through the wrapped tool, or
     * a Cache class name string.
     */
    public String cacheClassName(CacheRelationshipInfo relationship) {
        if (relationship.inverseClass instanceof Class) {
            return cacheClassNameFor((Class)relationship.inverseClass);
        } else {
            return (String)relationship.inverseClass;
        }
    }

    public void setSelfHelperMapping() {
        throw new UnsupportedOperationException("Method setSelfHelperMapping() is not implemented in class com.privitec.tools.objects.ClassMergeTool");
    }

    public Set getFields(Object aClass, ClassLoader loader) {
        throw new UnsupportedOperationException("Method getFields() is not implemented in class com.privitec.tools.objects.ClassMergeTool");
    }

    /**
     * Returns the Cache class for a Java class, or null once any lookup for that class has failed.
     */
    private CacheClass findCacheClass(Class javaClass) {
        if(mNotFoundClasses.contains(javaClass)) return null;
        try {
            String cacheName = cacheClassNameFor(javaClass);
            return mDB.getCacheClass(cacheName);
        } catch(CacheException e) {
            // Error code 5351 gets a short not-found message; any other error prints its full
            // trace. Both cases cache the failure.
            if (e.getCode() == 5351) {
                System.out.println("Cache Class for " + javaClass.getName() + " not found in Cache");
            }
            else {
                e.printFullTrace(System.out);
            }
            mNotFoundClasses.add(javaClass);
            return null;
        }
    }

    public void addMetadataProvider(Java2DBMapping p) {
        mMappingProvider.addMetadataProvider(p);
    }

    public boolean testForExclusion(String className) {
        return mMappingProvider.testForExclusion(className);
    }

    /**
     * Dependencies are neither stored nor forwarded to the wrapped tool.
     */
    public void setDependecies(Set deps) {
        // Ignore
    }

    public void setDefaultAccessLevel(int defaultAccessLevel) {
        mMappingProvider.setDefaultAccessLevel(defaultAccessLevel);
    }

    public void setDefaultAccessType(int defaultAccessType) {
        mMappingProvider.setDefaultAccessType(defaultAccessType);
    }

    public void setDefaultJavaProjectionPackage(String defaultJavaProjectionPackage) {
        mMappingProvider.setDefaultJavaProjectionPackage(defaultJavaProjectionPackage);
    }

    public void setIgnoreNestedGenerics(boolean ignoreNestedGenerics) {
        mMappingProvider.setIgnoreNestedGenerics(ignoreNestedGenerics);
    }

    /**
     * Used only to trigger collection; the name itself is left to the wrapped tool, and the
     * collected name is read back through CollectedDataProvider.
     */
    public String cacheFieldNameFor(Object javaFieldOrMethod, Set allFieldNames) {
        collectFieldDataNoException(javaFieldOrMethod);
        return null; // No longer will be responsible for this
    }

    public String cacheFieldNameFor(Object javaFieldOrMethod) {
        collectFieldDataNoException(javaFieldOrMethod);
        return null; // No longer will be responsible for this
    }

    public boolean isSerial(Class cls) {
        return false; // We got it from class ClassData, but not supposed to be used
    }

    /** Not implemented
     */
    public String getVersionID(Class javaClass) {
        return null;
    }

    /**
     * Collects the member's data but does not answer the kind; the collected collection type is
     * returned by CollectedDataProvider.getPropertyKind.
     */
    public int getPropertyKind(Object javaFieldOrMethod) {
        collectFieldDataNoException(javaFieldOrMethod);
        return -1; // Not our responsibility
    }

    public boolean isFetchTypeEager(Object javaFieldOrMethod) {
        return false;
    }

    /** Not implemented
     */
    public boolean isClassTransient(Class javaClass) {
        return false; // Not implemented
    }

    /** Not implemented
     */
    public boolean isMemberTransient(Object javaFieldOrMethod) {
        return false; // Not implemented
    }

    public Map getPropertyParameters(Object javaFieldOrMethod) {
        return null; // Not our responsibility
    }

    public String getDatabaseID(Class cls) {
        return null; // Not our responsibility
    }

    public int getDatabaseIDType(Class cls) {
        return -1; // Not implemented
    }

    public void close() {
    }

    public void setHelperMapping(Java2DBMapping helperMapping) {
        throw new UnsupportedOperationException("Method setHelperMapping() is not implemented in class com.privitec.tools.objects.ClassMergeTool");
    }

    public boolean isPopulatable(Class javaClass) {
        return false;
    }

    public boolean isXMLSerializable(Class javaClass) {
        return false;
    }

    public Map getClassParameters(Class javaClass) {
        return null; // We are not responsible
    }

    public String getExtendedClass(Class javaClass) {
        return null; // Not our responsibility
    }

     public String [] getImplementedClasses(Class javaClass) {
        return null; // Not our responsibility
    }

    public boolean isPropertyRequired(Object javaFieldOrMethod) {
        return false;
    }

    /**
     * A CacheException while building the set yields null. Even on success the result is null,
     * because collectUnmappedFields returns null.
     */
    public Set listUnmappedFields(Class javaClass) {
        try {
            return collectUnmappedFields(javaClass);
        } catch (CacheException e) {
            return null;
        }
    }

    public String cacheMappedClassNameFor(String javaClassName) {
        return mMappingProvider.cacheMappedClassNameFor(javaClassName);
    }

    /**
     * The wrapped tool is told first. Only classes marked as generated are loaded through the
     * database's class loader and have their Cache class data collected.
     */
    public void classMapped(String javaClassName, String cacheClassName, boolean generated) {
        mMappingProvider.classMapped(javaClassName, cacheClassName, generated);
        if (generated) {
            try {
                // Loading with initialize set to true runs the class's static initializers.
                collectClassData(
                        Class.forName(javaClassName, true,
                                ((SysDatabase) mDB).getClassLoader())
                );
            } catch (CacheException e) {
                // Schema errors and unloadable classes are both rethrown unchecked as
                // IllegalArgumentException, keeping only the message.
                throw new IllegalArgumentException(e.getMessage());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("Class not found: " + javaClassName);
            }
        }
    }

    public Map getTypemap() {
        return mMappingProvider.getTypemap();
    }


    public void addExclusions(Collection names) {
        mMappingProvider.addExclusions(names);
    }


    public boolean registerDependency(Class javaClass) {
        return mMappingProvider.registerDependency(javaClass);
    }

    /**
     * Like cacheFieldNameFor, this only collects data; the type is served by
     * CollectedDataProvider.cacheFieldTypeFor.
     */
    public String cacheFieldTypeFor(Object key) {
        collectFieldDataNoException(key);
        return null;
    }

    /**
     * Returns relationship information for the class and field associated with Object javaFieldOrMethod
     *
     * @param javaFieldOrMethod <code>Field</code> or <code>Method</code> object for which relationship is requested.
     * @return relationship definition
     */
     public CacheRelationshipInfo relationshipFor(Object javaFieldOrMethod) {
         return null;
    }

    public String cacheClassNameFor(Class javaClass) {
        return mMappingProvider.cacheClassNameFor(javaClass);
    }

    public String sqlTableNameFor(Class javaClass) {
        return null; // Nothing
    }

    public String primaryKeyNameFor(Class javaClass) {
        return null; // Nothing
    }

    public CacheIndexInfo[] allIndicesFor(Class javaClass) {
        return null; // Nothing
    }

    /**
     * Access level and type are not collected here, so the wrapped tool's answer is passed
     * through.
     */
    public int getAccessLevel(Class cls) {
        // Ask the 'other' validator what to do with this one. It may actually know something
        return mMappingProvider.getAccessLevel(cls);
    }

    public String getJavaProjectionPackage(Class cls) {
        return null; // We cannot know this value
    }

    public String getJavaProjectionClassName(Class cls) {
        return null; // We cannot know this value
    }

    public int getAccessType(Class cls) {
        // Ask the 'other' validator what to do with this one. It may actually know something
        return mMappingProvider.getAccessType(cls);
    }

    public void setDefaultReplacement(char what, String replacement) {
        mMappingProvider.setDefaultReplacement(what, replacement);
    }

    public void setUseGettersOnly(boolean useGetters) {
        mMappingProvider.setUseGettersOnly(useGetters);
    }

    public String sqlColumnNameFor(Object field) {
        return null;
    }

    /** Not implemented
     */
    public Class<? extends CustomAnnotationProcessor> customProcessorFor(Object javaFieldOrMethod) {
        return null; // Not our business
    }

    /** Not implemented
     */
    public String packageNameFor(Class javaClass) {
        return null; // Not our business
    }

    /** Not implemented
     */
    public String sqlSchemaNameFor(Class javaClass) {
        return null; // Not our business
    }

    public List getNamedQueries(Class javaClass) {
        return null; // Not our business
    }

    /** Not implemented
     */
    public Class<? extends CustomAnnotationProcessor> customProcessorFor(Class javaClass) {
        return null; // Not our business
    }

    // INNER CLASSES

    private static class FieldData {
        public String name;
        public String type;
        public int collectionType;
        public Map parameters;
        public boolean isRequired;

        public FieldData(CacheField fld, Database db) throws CacheException {
            name = fld.getName();
            collectionType = fld.getCollectionType();
            // A collection type of 0 means a single value, so the plain type is kept. Otherwise
            // the element type is stored, which makes type name the contained class.
            if(collectionType == 0) {
                type = fld.getTypeName();
            } else {
                type = fld.getElementTypeName();
            }
            // Opening the property definition can throw, which aborts construction;
            // createUnmappedFieldSet skips such fields.
            parameters = getParameters(db, fld);
            isRequired = fld.isRequired();
        }
    }

    /**
     * Snapshot of one Cache class, plus the fieldIds of properties mapped from Java and the
     * fieldIds left unmapped.
     */
    private static class ClassData {
        CacheIndexInfo [] allIndices;
        String bestKey;
        String cacheClassName;
        String sqlTableName;
        String javaProjectionPackage;
        String javaProjectionClassName;
        boolean isPopulatable;
        boolean isXMLAdapter;
        Map   classParameters;
        String primarySuper;
        String [] secondarySupers;
        boolean isSerial;
        private Set unMappedFields;
        private Set mappedFields;

        public ClassData(CacheIndexInfo [] keys, String best) throws CacheException {
            // With no index info the constructor returns early, leaving allIndices and bestKey
            // null even if a best key name was given.
            if(keys == null || keys.length == 0) return;
            ArrayList indices = new ArrayList(keys.length);
            for(int i = 0; i < keys.length; ++i) {
                String name = keys[i].getName();
                // Indices without a name or whose name starts with "$" are left out; the rest are
                // copied into CacheIndexData.
                if(name != null && !name.startsWith("$")) {
                  indices.add(new CacheIndexData(keys[i]));
                }
            }
            allIndices = new CacheIndexInfo[indices.size()];
            allIndices = (CacheIndexInfo[]) indices.toArray(allIndices);
            bestKey = best;
            isPopulatable = false;
            isXMLAdapter = false;
            classParameters = null;
            primarySuper = null;
            secondarySupers = null;
        }

        /**
         * Records a Java-mapped property by fieldId; duplicates collapse in the set.
         */
        public void fieldMapped(CacheField fld) throws CacheException {
            if(mappedFields == null) {
                mappedFields = new HashSet();
            }
            mappedFields.add(fieldId(fld));
        }

        /**
         * Fills unMappedFields with the fieldIds of properties declared directly on this Cache
         * class that were not mapped. It also stores their FieldData in genMap under the same
         * string key and records their relationships.
         */
        public void createUnmappedFieldSet(CacheClass cacheClass, Map genMap, Database db, ClassMergeTool merger) throws CacheException {
            unMappedFields = new HashSet();
            CacheField [] fields = cacheClass.getFields();
            for(int i = 0; i < fields.length; ++i) {
                CacheClass declaringClass = fields[i].getDeclaringCacheClass();
                // Inherited properties are skipped; they belong to the superclass's own ClassData.
                if (cacheClass.equals(declaringClass)) {
                    String key = fieldId(fields[i]);
                    if(mappedFields != null) {
                        if(mappedFields.contains(key)) continue;
                    }
                    FieldData fData = null;
                    try {
                        fData = new FieldData(fields[i], db);
                        boolean toMany = fData.collectionType != 0;
                        // Only properties naming an inverse are recorded as relationships, using
                        // the collection type for direction.
                        if(fields[i].getInverseFieldName() != null) {
                            merger.collectRelationshipData(fields[i], toMany);
                        }
                    } catch( CacheException e) {
                        // A property whose definition or relationship cannot be read is neither
                        // listed as unmapped nor stored.
                        continue; // This field is erroneous in Cache
                    }
                    unMappedFields.add(key);
                    genMap.put(key, fData);
                }
            }
            // Clearing means a second call would report every own property as unmapped, so this is
            // meant to run once per class after all its fields are collected.
            if(mappedFields != null) mappedFields.clear(); // No longer needed
        }

        public Set getUnmappedFields() {
            return unMappedFields;
        }
    }

    // The Java2DBMapping interface to be used by DefaultMappingTool
    private class CollectedDataProvider implements DefaultMappingTool.ClassMerger {

        /**
         * Answers from data collected earlier; members never seen and members without a Cache
         * field both give null.
         */
        public String cacheFieldNameFor(Object javaFieldOrMethod) {
            FieldData data = getCollectedData(javaFieldOrMethod);
            if(data != null) return data.name;
            return null;
        }

        public String cacheFieldTypeFor(Object javaFieldOrMethod) {
            FieldData data = getCollectedData(javaFieldOrMethod);
            if(data != null) return data.type;
            return null;
        }

        public Set listUnmappedFields(Class javaClass) {
            return getUnmappedFields(javaClass);
        }

        /**
         * Accepts a Java Member, which is resolved to its fieldId first, or a fieldId string used
         * as the key directly.
         */
        public CacheRelationshipInfo relationshipFor(Object field) {
            CacheField fld;
            Object key = field; // Assume fld id already
            try {
                if(field instanceof Member) {
                    fld = cacheFieldFor(field);
                    // A member with no Cache property has no relationship entry.
                    if(fld == null) return null;
                    key = fieldId(fld);
                }
                return (CacheRelationshipInfo)mRelationships.get(key);
            } catch (CacheException e) {
                return null;
            }
        }

        public String cacheClassNameFor(Class javaClass) {
            // Class answers exist only for classes collected by classMapped with generated set;
            // others get null, or false for the flags.
            ClassData data = (ClassData)mCollectedData.get(javaClass);
            if(data == null) return null;
            return data.cacheClassName;
        }

        public String sqlTableNameFor(Class javaClass) {
            ClassData data = (ClassData)mCollectedData.get(javaClass);
            if(data == null) return null;
            return data.sqlTableName;
        }

        public String primaryKeyNameFor(Class javaClass) {
            ClassData data = (ClassData)mCollectedData.get(javaClass);
            if(data == null) return null;
            return data.bestKey;
        }

        public CacheIndexInfo[] allIndicesFor(Class javaClass) {
            ClassData data = (ClassData)mCollectedData.get(javaClass);
            if(data == null) return null;
            return data.allIndices;
        }

        /**
         * Access level and type are never collected, so -1 is returned for every class.
         */
        public int getAccessLevel(Class cls) {
            return -1;
        }

        public int getAccessType(Class cls) {
            return -1;
        }

        public String getJavaProjectionPackage(Class javaClass) {
            ClassData data = (ClassData)mCollectedData.get(javaClass);
            if(data == null) return null;
            return data.javaProjectionPackage;
        }

        public String getJavaProjectionClassName(Class javaClass) {
            ClassData data = (ClassData)mCollectedData.get(javaClass);
            if(data == null) return null;
            return data.javaProjectionClassName;
        }

        public boolean isSerial(Class cls) {
            return false; // Not ours
        }

        public String getVersionID(Class cls) {
            return null;
        }

        /**
         * Returns the Cache collection type stored at collection time (0 for a single value), or
         * -1 when nothing was collected.
         */
        public int getPropertyKind(Object javaFieldOrMethod) {
            FieldData data = getCollectedData(javaFieldOrMethod);
            if(data != null) return data.collectionType;
            return -1; // Not ours
        }

        public boolean isFetchTypeEager(Object javaFieldOrMethod) {
            return false;
        }

        public boolean isClassTransient(Class javaClass) {
            return false; // Collected data is never transient
        }

        public boolean isMemberTransient(Object javaFieldOrMethod) {
            return false;
        }

        /**
         * Parameters are the property definition's non-null entries, possibly an empty map.
         */
        public Map getPropertyParameters(Object javaFieldOrMethod) {
            FieldData data = getCollectedData(javaFieldOrMethod);
            if(data != null) return data.parameters;
            return null; // No parameters
        }

        public String getDatabaseID(Class javaClass) {
            return null; // Not ours
        }

        public int getDatabaseIDType(Class javaClass) {
            return -1; // Not ours
        }

        public void close() {
        }

        public void setHelperMapping(Java2DBMapping helperMapping) {
            throw new UnsupportedOperationException("Method setHelperMapping() is not implemented in class com.privitec.tools.objects.ClassMergeTool.CollectedDataProvider");
        }

        public boolean isPopulatable(Class javaClass) {
            ClassData data = (ClassData)mCollectedData.get(javaClass);
            if(data == null) return false;
            return data.isPopulatable;
        }

        public boolean isXMLSerializable(Class javaClass) {
            ClassData data = (ClassData)mCollectedData.get(javaClass);
            if(data == null) return false;
            return data.isXMLAdapter;
        }

        public Map getClassParameters(Class javaClass) {
            ClassData data = (ClassData)mCollectedData.get(javaClass);
            if(data == null) return null;
            return data.classParameters;
        }

        public String getExtendedClass(Class javaClass) {
            ClassData data = (ClassData)mCollectedData.get(javaClass);
            if(data == null) return null;
            return data.primarySuper;
        }

        public String [] getImplementedClasses(Class javaClass) {
            ClassData data = (ClassData)mCollectedData.get(javaClass);
            if(data == null) return null;
            return data.secondarySupers;
        }

        public boolean isPropertyRequired(Object javaFieldOrMethod) {
            FieldData data = getCollectedData(javaFieldOrMethod);
            if(data != null) return data.isRequired;
            return false;
        }

        public String sqlColumnNameFor(Object javaFieldOrMethod) {
            return null; // Not ours
        }

        public Class<? extends CustomAnnotationProcessor> customProcessorFor(Object javaFieldOrMethod) {
            return null;
        }

        public String packageNameFor(Class javaClass) {
            return null; // Not ours
        }

        public String sqlSchemaNameFor(Class javaClass) {
            return null; // Not ours
        }

        public java.util.List getNamedQueries(Class javaClass) {
            return null; // Not ours
        }

        public Class<? extends CustomAnnotationProcessor> customProcessorFor(Class javaClass) {
            return null;
        }

    }
}
