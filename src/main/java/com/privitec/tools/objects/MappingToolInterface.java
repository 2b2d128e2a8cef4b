/*
 * Extends the Java2DBMapping lookups with the mapping tool's setters for defaults, exclusion
 * tests, dependency registration and a record of each Java class mapped to a server class name.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheRelationshipInfo;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The mapping tool: the class and property lookups of Java2DBMapping, plus the settings, exclusions
 * and bookkeeping of the classes mapped so far.
 */
public interface MappingToolInterface extends Java2DBMapping {

	/**
	 * Adds another Java2DBMapping, the interface this one extends, as a metadata provider.
	 */
	void addMetadataProvider(Java2DBMapping provider);

	/**
	 * The method name is spelled setDependecies; an implementation must use that exact name to
	 * override it.
	 */
	void setDependecies(Set dependencies);

	boolean registerDependency(Class javaClass);

	boolean testForExclusion(String name);

	void addExclusions(Collection names);

	void setDefaultAccessLevel(int defaultAccessLevel);

	void setDefaultAccessType(int defaultAccessType);

	void setDefaultJavaProjectionPackage(String defaultJavaProjectionPackage);

	void setIgnoreNestedGenerics(boolean ignoreNestedGenerics);

	void setUseGettersOnly(boolean useGetters);

	void setDefaultReplacement(char what, String replacement);

	void setSelfHelperMapping();

	String cacheFieldNameFor(Object javaFieldOrMethod, Set allFieldNames);

	String cacheMappedClassNameFor(String javaClassName);

	void classMapped(String javaClassName, String cacheClassName, boolean generated);

	Map getTypemap();

	Set listUnmappedFields(Class javaClass);

	String cacheClassName(CacheRelationshipInfo relationship);

	/**
	 * Takes the class as Object with an explicit ClassLoader, so a caller is not limited to
	 * passing a Class.
	 */
	Set getFields(Object aClass, ClassLoader loader);
}
