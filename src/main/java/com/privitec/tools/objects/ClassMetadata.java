/*
 * Collects what is known about one persistent class while it is analysed: names, access settings,
 * id and version details, metadata per reflected member, indices, named queries and unique
 * constraints. Callers fill it through the package-private setters and adders and read it back
 * through the getters. The name setters ignore an empty string, so a value set earlier survives a
 * later blank one. Index definitions, extent indices and unique constraints all land in one shared
 * index list, which getIndices turns into an array.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheIndexInfo;
import com.privitec.annotations.AccessLevel;
import com.privitec.annotations.AccessType;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Intermediate class for storing class information
 */
class ClassMetadata {

    /**
     * Null strings and -1 ints mark a setting that was never given, and stay so until the matching
     * setter runs.
     */
    private String className = null;
    private String sqlTableName = null;
    private String sqlSchemaName = null;
    private String packageName = null;
    private String javaProjectionPackage = null;
    private String javaProjectionClassName = null;
    private int accessLevel = -1;
    private int accessType = -1;
    private String versionID = null;
    private String databaseID = null;
    private int databaseIDType = -1;
    private boolean isSerial = false;
    private boolean isTransient = false;
    /**
     * Keyed by the reflected field or method, so storing metadata again for the same member
     * replaces the earlier entry.
     */
    private HashMap<Member, PropertyMetadata> propertyMetadata;
    /**
     * Holds IndexMetadata entries from setIndex, setExtentIndex and addUniqueConstraint, in the
     * order the calls arrive.
     */
    private ArrayList<CacheIndexInfo> indices;
    private boolean populatable = false;
    private boolean xmlSerializable = false;
    private HashMap classParameters = null;
    private String extendedClass = null;
    private String[] implementedClasses = null;
    private ArrayList<NamedQuery> namedQueries;
    private ArrayList<String[]> uniqueConstraints;
    /**
     * Both counters start at zero and only ever grow through the inc methods.
     */
    private int nAnnotatedFields;
    private int nAnnotatedMethods;
    private Class<? extends CustomAnnotationProcessor> customProcessor;

    /**
     * Every collection the adders append to is created here, so the adders never meet null;
     * classParameters and implementedClasses stay null until set.
     */
    ClassMetadata () {
        propertyMetadata = new HashMap<Member, PropertyMetadata>();
        indices = new ArrayList<CacheIndexInfo>();
        namedQueries = new ArrayList<NamedQuery>();
        uniqueConstraints = new ArrayList<String[]>();
    }

    String getSQLSchemaName() {
        return sqlSchemaName;
    }

    void setSQLSchemaName(String name) {
        // An empty name keeps whatever was stored before; a null name throws NullPointerException
        // at equals.
        if (!name.equals("")) {
            sqlSchemaName = name;
        }
    }

    String getPackageName() {
        return packageName;
    }

    void setPackageName(String name) {
        if (!name.equals("")) {
            packageName = name;
        }
    }

    void setClassName(String name) {
        if (!name.equals("")) {
            className = name;
        }
    }

    String getClassName() {
        return className;
    }

    void setSQLTableName(String name) {
        if (!name.equals("")) {
            sqlTableName = name;
        }
    }

    public Class<? extends CustomAnnotationProcessor> getCustomProcessor() {
        return customProcessor;
    }

    public void setCustomProcessor(Class<? extends CustomAnnotationProcessor> customProcessor) {
        this.customProcessor = customProcessor;
    }

    String getSQLTableName() {
        return sqlTableName;
    }

    void setJavaProjectionPackageName(String name) {
        if (!name.equals("")) {
            javaProjectionPackage = name;
        }
    }
    protected String getJavaProjectionPackageName() {
        return javaProjectionPackage;
    }

    void setJavaProjectionClassName(String name) {
        if (!name.equals("")) {
            javaProjectionClassName = name;
        }
    }

    String getJavaProjectionClassName() {
        return javaProjectionClassName;
    }

    void setAccessLevel(AccessLevel level) {
        // The numbers match DefaultConfigurator.calcDefaultAccessLevel: "public" gives 1,
        // "private" 2 and "protected" 4. A class-level setting therefore compares directly with
        // the configurator default.
        switch (level) {
            case PUBLIC:
                accessLevel = 1;
                break;
            case PROTECTED:
                accessLevel = 4;
                break;
            case PRIVATE:
                accessLevel = 2;
                break;
            case UNDEFINED:
                accessLevel = -1;
                break;
        }
    }

    int getAccessLevel () {
        return accessLevel;
    }

    void setAccessType(AccessType type) {
        // Only FIELD and PROPERTY change the value, to the numbers calcDefaultAccessType returns
        // for "fields" and "getters and setters". Any other constant leaves accessType as it was,
        // and a null argument throws NullPointerException.
        switch (type) {
            case FIELD:
                accessType = 12001;
                break;
            case PROPERTY:
                accessType = 12006;
                break;
        }

    }

    int getAccessType() {
        return accessType;
    }

    void setIsSerial() {
        isSerial = true;
    }

    void setIsTransient() {
        isTransient = true;
    }

    boolean isTransient() {
        return isTransient;
    }

    void setVersionID(String vid) {
        versionID = vid;
    }

    boolean getIsSerial() {
        return isSerial;
    }

    String getVersionID() {
        return versionID;
    }

    void setDatabaseID(String id) {
        databaseID = id;
    }

    String getDatabaseID() {
        return databaseID;
    }

    void setDatabaseIDType(int type) {
        databaseIDType = type;
    }

    int getDatabaseIDType() {
        return databaseIDType;
    }

    void addPropertyMetadata(Member member, PropertyMetadata metadata) {
        propertyMetadata.put(member, metadata);
    }

    PropertyMetadata getPropertyMetadata (Member member) {
        return propertyMetadata.get(member);
    }

    Collection<PropertyMetadata> getAllProperties () {
        // HashMap.values() is a live view, so properties added later show up in a collection
        // fetched earlier.
        return propertyMetadata.values();
    }

    void setIndex (String[] data, String description, boolean isIdKey, String name , boolean isPrimaryKey, String[] columnNames, String SQLName,
                   String type, boolean isUnique, String[] collation) {
        // Appended with no duplicate check, so defining the same index twice stores it twice.
        IndexMetadata index = new IndexMetadata(data, description, isIdKey, name, isPrimaryKey, columnNames, SQLName, type, isUnique, collation);
        indices.add (index);
    }

    void setExtentIndex (String name) {
        IndexMetadata index = IndexMetadata.createExtentIndex(name);
        indices.add(index);
    }

    CacheIndexInfo[] getIndices() {
        // An empty list yields null rather than an empty array, so callers must test for null. A
        // fresh object returns null; after one addUniqueConstraint call it returns a one-element
        // array.
        if (indices == null || indices.isEmpty()) {
            return null;
        }
        return indices.toArray(new CacheIndexInfo[indices.size()]);
    }

    void setPopulatable(boolean value) {
        populatable = value;
    }

    protected void setXMLSerializable(boolean value) {
        xmlSerializable = value;
    }

    boolean isPopulatable() {
        return populatable;
    }

    boolean isXMLSerializable() {
        return xmlSerializable;
    }

    void setClassParameters(HashMap cp) {
        classParameters = cp;
    }

    HashMap getClassParameters() {
        return classParameters;
    }

    void setExtendedClass(String ec) {
        extendedClass = ec;
    }

    String getExtendedClass() {
        return extendedClass;
    }

    void setImplementedClasses(String[] ic) {
        implementedClasses = ic;
    }

    String[] getImplementedClasses() {
        return implementedClasses;
    }

    void setNamedQuery(String name, String query, Class clazz) {
        NamedQuery namedQuery = new NamedQuery (name, query, clazz);
        namedQueries.add(namedQuery);
    }

    ArrayList<NamedQuery> getNamedQueries() {
        // Returns the internal list itself, so callers that change it change this object.
        return namedQueries;
    }

    public ArrayList<String[]> getUniqueConstraints() {
        return uniqueConstraints;
    }

    public void addUniqueConstraint(String[] uc) {
        // The column set is kept twice: as a raw constraint for getUniqueConstraints and as a
        // unique index that getIndices will report.
        uniqueConstraints.add(uc);
        IndexMetadata index = IndexMetadata.createUniqueConstraintOnColumns(uc);
        indices.add(index);
    }

    protected int getNAnnotatedFields() {
        return nAnnotatedFields;
    }

    protected void incAnnotatedFields() {
        this.nAnnotatedFields ++;
    }

    protected int getNAnnotatedMethods() {
        return nAnnotatedMethods;
    }

    protected void incAnnotatedMethods() {
        this.nAnnotatedMethods ++;
    }
}
