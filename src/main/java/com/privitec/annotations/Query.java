/*
 * Declares one named SQL query on a type. Every element has a default, and resultClass uses
 * void.class as its unset marker.
 */
package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Query {
	
	String sqlText() default "";
	String name() default "";
	Class resultClass() default void.class;
	

}
