/*
 * Describes a SQL table: its plain, schema and full names, its backing class, and its columns,
 * reachable as an array, by number or by name, plus the row id column, its number and type. Column
 * lookups may throw CacheException.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

@Deprecated
public interface TableInfo {
    public abstract String getName();

    public abstract String getCacheClassName();

    public abstract CacheClass getCacheClass();

    public abstract String getSchemaName();

    public abstract String getFullName();

    public abstract SQLColumn[] getColumns() throws CacheException;

    public abstract SQLColumn getColumn(int columnNumber)
            throws CacheException;

    public abstract SQLColumn getColumn(String columnName)
            throws CacheException;

    public abstract SQLColumn getRowIdColumn() throws CacheException;

    public abstract int getRowIdColumnNumber() throws CacheException;

    public abstract String getRowIdType() throws CacheException;

    public abstract boolean isChildTable();
}
