/*
 * Kinds for Lob.type(), which defaults to BLOB.
 */
package com.privitec.annotations;

@Deprecated
public enum LobType {
	
	BLOB, CLOB;

}
