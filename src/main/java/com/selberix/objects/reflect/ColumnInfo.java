/*
 * Basic description of a mapped column: name, number, field name, JDBC type, and flags for hidden,
 * row id and parent id columns.
 */
package com.selberix.objects.reflect;

@Deprecated
public interface ColumnInfo extends TypeModifiers {
    public abstract String getName();

    public abstract int getNumber();

    public abstract String getFieldName();

    public abstract boolean isHidden();

    public abstract boolean isRowIdColumn();

    public abstract boolean isParentIdColumn();

    public abstract int getJDBCType();
}
