/*
 * Describes one index on a type. Only name is required; the rest default to empty strings, false,
 * or arrays holding one empty string.
 */
package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Index {
	
	String[] data() default {""};
	
	String description() default "";

	boolean isIdKey() default false;
	
	String name();
	
	boolean isPrimaryKey() default false;
	
	/**
	 * The array defaults hold one empty string rather than nothing, so a length check alone cannot
	 * spot an unset value.
	 */
	String[] propertyNames() default {""};
	
	String sqlName() default "";
	
	String type() default "";
	
	boolean isUnique() default false;
	
	String[] collation() default {""};
	
	boolean isExtent() default false;

}
