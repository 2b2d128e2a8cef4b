package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies to fields or getters. Without members, the collection is a LIST fetched lazily.
 */
@Deprecated
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Collection {

	 /** (Optional) The type of the collection to be used in 
	  * storage of the relationship. 
	 If none is specified, <code>CollectionType.LIST</code> 
	 should be assumed.	
	  */		
	CollectionType type() default CollectionType.LIST;
	
	/**
	 * (Optional) The type of element in the collection. 
	If the collection does not specify an entity type 
	and the entity type can not be inferred from the type
	of the collection then this element must be specified.
	@return the fully qualified class name of entity type that is element of the collection
	 */
	String elementType() default "";
	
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
