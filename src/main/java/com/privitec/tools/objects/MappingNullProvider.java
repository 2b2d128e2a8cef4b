package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.util.List;
import java.util.Map;

/**
 * Mapping that supplies no metadata. Every lookup answers null, -1 or false, and close and
 * setHelperMapping do nothing. A subclass can override only the lookups it answers and keep these
 * empty answers for the rest.
 */
public class MappingNullProvider implements Java2DBMapping {

    public String cacheClassNameFor(Class javaClass) { return null; }

    public String sqlTableNameFor(java.lang.Class javaClass) { return null; }

	public String primaryKeyNameFor(java.lang.Class javaClass) { return null; };

    public CacheIndexInfo[] allIndicesFor(Class javaClass) { return null; }

    /**
     * Int lookups answer -1 here. PropertyMetadata uses the same value for a kind that is not
     * defined yet.
     */
    public int getAccessLevel(java.lang.Class cls) { return -1; }

    public int getAccessType(java.lang.Class cls)  {	return -1; };

    public String getJavaProjectionPackage(java.lang.Class cls) { return null; }

    public String getJavaProjectionClassName(java.lang.Class cls) { return null; }

    public String cacheFieldNameFor(Object javaFieldOrMethod) { return null; }

    public String cacheFieldTypeFor(Object javaFieldOrMethod) { return null; }

    public CacheRelationshipInfo relationshipFor(Object javaFieldOrMethod) { return null; }

    public int getPropertyKind(Object javaFieldOrMethod) { return -1; }

    /**
     * Boolean lookups answer false, so under this provider nothing is eager, serial, transient,
     * populatable, required or XML-serializable.
     */
    public boolean isFetchTypeEager(Object javaFieldOrMethod) { return false; }

    public boolean isSerial(Class potentialPersistentClass) { return false; }

    public String getVersionID(Class potentialPersistentClass) { return null; }

    /**
     * Checks if objects of this class must not be persisted. Such objects are
     * called "transient" classes in Java, although they could be persistent,
     * but for some reason not persisted. For example they can have
     * connections to external systems or be thread local etc.
     * @param javaClass object.
     * @return true if the class is transient.
     */
    public boolean isClassTransient(Class javaClass) { return false; }

    /**
     * Checks if values of the member should not be persisted.<br>
     * Notes: when member or whole class is transient, corresponding
     * accessors should be empty. But some other methods, such as
	 * cacheFieldType*, etc. may return valid data.<br>
     * @param member to verify
     * @return true if the method or a field is "transient".
     */
    public boolean isMemberTransient(Object member) {
       // No member is ever excluded by this provider.
       return false;
    }

    public Map getPropertyParameters(Object javaFieldOrMethod) { return null; }

    public String getDatabaseID(Class potentialPersistentClass) { return null; }

    public int getDatabaseIDType(Class potentialPersistentClass) { return -1; }

    /**
     * Nothing is held, so there is nothing to release.
     */
    public void close() {};

    public void setHelperMapping(Java2DBMapping helperMapping) { }

    public boolean isPopulatable(Class javaClass) { return false; };

    public boolean isXMLSerializable(Class javaClass) { return false; }

    public Map getClassParameters(Class javaClass) { return null; }

    public String getExtendedClass(Class javaClass) { return null; }

    public String[] getImplementedClasses(Class javaClass) { return null; }

    public boolean isPropertyRequired(Object javaFieldOrMethod) { return false; }

    /** @return column name or null if current property is not for column. */
    public String sqlColumnNameFor(Object javaFieldOrMethod) { return null; };

    /**
     * Overload chosen by the static argument type. A value declared as Object comes here even if
     * it is a Class; one declared as Class goes to the overload below.
     */
    public Class<? extends CustomAnnotationProcessor> customProcessorFor(Object javaFieldOrMethod) { return null; }

    public String packageNameFor(Class javaClass) { return null; }

    public String sqlSchemaNameFor(Class javaClass) { return null; }

    public List getNamedQueries(Class persistentClass) { return null; }

    public Class<? extends CustomAnnotationProcessor> customProcessorFor(Class javaClass) { return null; }

}
