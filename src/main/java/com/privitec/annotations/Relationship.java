package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so it can be read by reflection from a field or a method.
 */
@Deprecated @Target({ElementType.METHOD, ElementType.FIELD}) @Retention(RetentionPolicy.RUNTIME)
public @interface Relationship {
	RelationshipType type() default RelationshipType.ONE_TO_MANY;
	boolean parentChild() default false;
	// disambiguate the two ends of the relationship by saying which is inverse
	String inverseClass() default "";
	String inverseProperty() default "";
	// type of fetch
	FetchType fetch() default FetchType.LAZY;
}
