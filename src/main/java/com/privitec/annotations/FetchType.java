/*
 * Strategies used by Collection, Lob, ManyToOne and OneToMany, each defaulting to LAZY.
 */
package com.privitec.annotations;

@Deprecated
public enum FetchType {
	
	EAGER, LAZY;

}
