package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-level annotation kept at run time. Every string member defaults to an empty string, and
 * both flags default to false, so nothing needs to be given.
 */
@Deprecated
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CacheClass {

	
	/**
	 * Specifies the name of the Class.
	 */
	String name() default "";
	
	/**
	 * Specifies the name of the SQLTable
	 */
	String sqlTableName() default "";
	
	/**
	 * Specifies the name of the SQLSchema
	 */
	String sqlSchemaName() default "";
	
	/**
	 * Specifies the name of the Package where the Class
	 * represented by given entity will be created on the
	 * Cache backend.
	 */
	String packageName() default "";
	
	/**
	 * Specifies the name of the Java Projection Class
	 */
	String javaProjectionClassName() default "";
	
	/**
	 * Specifies the name of the Package of the Java Projection Class
	 * represented by given entity.
	 */
	String javaProjectionPackageName() default "";
	
	/**
	 * Specifies if the Class represented by this entity is populatable 
	 */
	boolean populatable() default false;
	
	/**
	 * Specifies if the Class represented by this entity is XML serializable 
	 */
	boolean xmlSerializable() default false;
}
