package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies to fields or getters. Without members, the target is inferred, dependent is false and
 * fetch is LAZY.
 */
@Deprecated
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OneToMany {

	/**
	 *(Optional) The entity class that is the target of the association. 
	 *Optional only if it can be inferred from the type of the property annotated with OneToMany annotation.
	 * if defined, goes hand in hand with elementType in Collection
	 */
	Class inverseClass() default void.class;
	
	/**(Optional) The collection or single-valued relationship field or property that
						is the target of the association. Required for bidirectional relationships.
	*/
	String inverseProperty() default "";
	
	// Defaults to false when not given.
	boolean dependent() default false;
	
	/**
	 * (Optional) Whether the association should be lazily loaded or must be eagerly fetched. 
	The EAGER strategy means that the association must always be eagerly fetched. 
	The LAZY strategy <i>is a hint</i> to the persistence provider that 
	the association should be fetched lazily when it is first 
	accessed. The implementation is permitted to eagerly fetch 
	associations for which LAZY strategy hint has been specified.
	 */
	FetchType fetch() default FetchType.LAZY;
	
	String orderBy() default "";
	
}
