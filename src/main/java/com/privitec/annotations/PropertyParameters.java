/*
 * Carries several PropertyParameter name/value pairs on one method or field, the same targets
 * PropertyParameter allows.
 */
package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyParameters {
	
	 PropertyParameter[]value();

}
