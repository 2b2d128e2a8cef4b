/*
 * Choices for Collection.type(), which defaults to LIST.
 */
package com.privitec.annotations;

@Deprecated
public enum CollectionType {
	
	ARRAY, LIST;

}
