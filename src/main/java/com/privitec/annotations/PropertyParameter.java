package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One name/value pair on a field or getter. Several are grouped with PropertyParameters.
 */
@Deprecated
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyParameter {

	/**
	 * Specifies the name of the Parameter
	 */
	String name() default "";

	/**
	 * Specifies the value of the Parameter
	 */
	String value() default "";

	

}
