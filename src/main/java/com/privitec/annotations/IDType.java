/*
 * Kinds for ID.type(), which defaults to SYSTEM_ASSIGNED.
 */
package com.privitec.annotations;

@Deprecated
public enum IDType {
	
	SYSTEM_ASSIGNED, USER_ASSIGNED;

}
