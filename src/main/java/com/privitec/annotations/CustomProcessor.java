/*
 * Attaches a CustomAnnotationProcessor subclass to a type, field or method, kept at runtime for
 * reflection.
 */
package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})

public @interface CustomProcessor {
	
	// Required element with no default.
	Class<? extends CustomAnnotationProcessor>processorClass(); 

}
