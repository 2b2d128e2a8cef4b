package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies to fields or getters and is kept at run time. Every member is optional, and required
 * defaults to false.
 */
@Deprecated
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CacheProperty {
	
	/**
	 * Specifies the name of the Cache Property. 
	 */
	String name() default "";
	
	/**
	 * Specifies the type that Cache uses to
	 * link the property to a record
	 */
	String type() default "";
	
	/**
	 * Specifies the SQLColumnName the Cache
	 * property is mapped to
	 */
	String sqlColumnName() default "";
	
	/**
	 * Specifies if the value is required for 
	 * the property
	 */
	boolean required() default false;
	

}
