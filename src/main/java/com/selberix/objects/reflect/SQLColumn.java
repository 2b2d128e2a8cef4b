/*
 * Marker subtype of ColumnMetadata; table column lookups return this type.
 */
package com.selberix.objects.reflect;

@Deprecated
public abstract interface SQLColumn extends ColumnMetadata
{
}
