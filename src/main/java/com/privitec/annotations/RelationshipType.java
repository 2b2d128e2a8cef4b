/*
 * Deprecated enum naming the two directions a relationship can take.
 */
package com.privitec.annotations;

@Deprecated public enum RelationshipType {
	ONE_TO_MANY, MANY_TO_ONE
}
