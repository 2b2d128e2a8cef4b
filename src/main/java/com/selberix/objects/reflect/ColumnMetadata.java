/*
 * Full view of a column, merging ColumnInfo with the type predicates of TypeInfoHelperMethods and
 * the modifier int of TypeInfo. On top of these it reports how the column relates to serial fields
 * and embedded objects, whether it can be inserted or updated, and links back to the table, column
 * number, column, class and field it belongs to. The class, field and version-column lookups may
 * throw CacheException.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

@Deprecated
public abstract interface ColumnMetadata extends ColumnInfo, TypeInfoHelperMethods, TypeInfo
{
  public abstract boolean isXClassName();

  public abstract boolean isForSerialField();

  public abstract boolean isFromSerialField();

  public abstract boolean isFromEmbeddedObject();

  public abstract boolean isForEmbeddedObject();

  public abstract boolean isDefinedInSuper();

  public abstract boolean isInsertable();

  public abstract boolean isUpdateable();

  public abstract String getNativeClass();

  public abstract String getInvoker();

  public abstract String getExternalName();

  public abstract boolean isReference();

  public abstract int getDataTypeColumn();

  public abstract TableMetadata getContainingTable();

  public abstract int getContainingColumnNumber();

  public abstract SQLColumn getContainingColumn();

  public abstract CacheClass getContainingClass()
    throws CacheException;

  public abstract String getTypeName();

  public abstract CacheField getField()
    throws CacheException;

  public abstract boolean isVersionColumn()
    throws CacheException;
}
