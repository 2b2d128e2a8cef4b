/*
 * Constants for Access.level(), which defaults to UNDEFINED.
 */
package com.privitec.annotations;

@Deprecated
public enum AccessLevel {
	
	PUBLIC, PROTECTED, PRIVATE, UNDEFINED;

}
