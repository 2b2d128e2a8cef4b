package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies to fields or getters and is kept at run time. All members are optional: inverseClass,
 * inverseProperty and a fetch that defaults to LAZY.
 */
@Deprecated
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ManyToOne {

	/**
	 *(Optional) The entity class that is the target of the association. 
	 *Optional only if it can be inferred from the type of the property annotated with ManyToOne annotation.
	 */
	Class inverseClass() default void.class;
	
	/**(Optional) The collection or single-valued relationship field or property that
						is the target of the association. Required for bidirectional relationships.
	*/
	String inverseProperty() default "";
	
	/**
	 * (Optional) Whether the association should be lazily loaded or must be eagerly fetched. 
	The EAGER strategy means that the association must always be eagerly fetched. 
	The LAZY strategy <i>is a hint</i> to the persistence provider that 
	the association should be fetched lazily when it is first 
	accessed. The implementation is permitted to eagerly fetch 
	associations for which LAZY strategy hint has been specified.
	 */
	FetchType fetch() default FetchType.LAZY;

}
