/*
 * Choices for Access.type() and Embeddable.access(), both defaulting to PROPERTY.
 */
package com.privitec.annotations;

@Deprecated
public enum AccessType {
	
	FIELD, PROPERTY

}
