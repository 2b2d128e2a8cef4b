/*
 * Type-level runtime annotation whose one element picks field or property access, defaulting to
 * PROPERTY as Access.type() does.
 */
package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Embeddable {
	
	/**	
	 * Specifies Access Type (PROPERTY by default)
	 */
	AccessType access() default AccessType.PROPERTY;

	
}
