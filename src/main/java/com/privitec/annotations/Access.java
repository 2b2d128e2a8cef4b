package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-level annotation kept at run time. Without members, it gives UNDEFINED level and PROPERTY
 * access.
 */
@Deprecated
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Access {

	/**	
	 * Specifies Access Level (UNDEFINED by default)
	 */
	AccessLevel level() default AccessLevel.UNDEFINED;
	
	/**	
	 * Specifies Access Type (PROPERTY by default)
	 */
	AccessType type() default AccessType.PROPERTY;
}
