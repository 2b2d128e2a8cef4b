package com.privitec.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Lob {
	
	/**
	 * (Optional) Whether the LOB should be lazily loaded or must be eagerly fetched. 
	 * The EAGER strategy means that the LOB must be eagerly fetched. 
	 * The LAZY strategy <i>is a hint</i> to the persistence provider that 
	 * the LOB should be fetched lazily when it is first accessed. 
	 * The implementation is permitted to fetch LOBs 
	 * eagerly even if the LAZY strategy hint has been specified. 
	 * LAZY is the default for all specified persistent 
	 * types of LOB.
	 */
	FetchType fetch() default FetchType.LAZY;
	
	// Without members, a Lob is a BLOB fetched lazily. CLOB must be chosen explicitly.
	LobType type() default LobType.BLOB;

}
