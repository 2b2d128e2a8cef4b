/*
 * Declares the class-level lookups that map a Java class to its cache class, SQL table and schema,
 * indices, identity, version, access settings, parameters, inheritance names, named queries and
 * custom processor, on top of the per-property lookups it extends. The constants give the
 * access-type codes and the two ID assignment types.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheIndexInfo;
import com.privitec.annotations.CustomAnnotationProcessor;

import java.util.List;
import java.util.Map;

public interface Java2DBMapping extends Java2DBPropertyMapping {
	public static final int ACCESS_TYPE_FIELD = 12001;
	public static final int ACCESS_TYPE_GETTERS = 12002;
	public static final int ACCESS_TYPE_SETTERS = 12004;
	/**
	 * 12006 is the bitwise OR of 12002 and 12004.
	 */
	public static final int ACCESS_TYPE_BOTH_ACCEESSORS = 12006;
	
	/**
	 * processDatabaseIDAnnotation stores 0 for IDType.SYSTEM_ASSIGNED and 1 for any other IDType.
	 */
	public static final int DATABASE_ID_TYPE_SYSTEM_ASSIGNED = 0;
	public static final int DATABASE_ID_TYPE_USER_ASSIGNED = 1;

	String cacheClassNameFor(Class javaClass);
		
	String sqlTableNameFor(Class javaClass);
	
	String primaryKeyNameFor(Class javaClass);

	CacheIndexInfo[] allIndicesFor(Class javaClass);

	int getAccessLevel(Class javaClass);
	int getAccessType(Class javaClass);

	String getJavaProjectionPackage(Class javaClass);
	String getJavaProjectionClassName(Class javaClass);
	boolean isSerial(Class javaClass);
	String getVersionID(Class javaClass);
	
	boolean isClassTransient(Class javaClass);
	
    String getDatabaseID(Class javaClass);
    int getDatabaseIDType(Class javaClass);


    void close();

	void setHelperMapping(Java2DBMapping helper);

    boolean isPopulatable(Class javaClass);
    boolean isXMLSerializable(Class javaClass);

    Map getClassParameters(Class javaClass);

    String getExtendedClass(Class javaClass);
    String[] getImplementedClasses(Class javaClass);

    String packageNameFor(Class javaClass);
    String sqlSchemaNameFor(Class javaClass);
    List getNamedQueries(Class javaClass);

    Class<? extends CustomAnnotationProcessor> customProcessorFor(Class javaClass);
}
