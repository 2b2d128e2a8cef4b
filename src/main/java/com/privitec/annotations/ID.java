package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the identifier on a field or getter. Without a type, the id is SYSTEM_ASSIGNED.
 */
@Deprecated
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ID {
	
	/**
	 * Specifies the type of the id.
	 * System assigned means the value of id is generated automatically
	 * User assigned means the value of id is based on a property or combination
	 * of properties.
	 */
	IDType type() default IDType.SYSTEM_ASSIGNED;
	
}
