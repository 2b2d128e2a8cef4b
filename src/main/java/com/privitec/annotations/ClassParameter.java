package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One name/value pair on a type. Several are grouped with ClassParameters.
 */
@Deprecated
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassParameter {
	
	/**
	 * Specifies the name of the Parameter
	 */
	String name() default "";
	
	/**
	 * Specifies the value of the Parameter
	 */
	String value() default "";
	
	

}
