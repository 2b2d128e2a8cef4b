/*
 * Describes a candidate key on top of the general index description: its table, open method name,
 * column names and count, and column lookups by array or by name, several of which may throw
 * CacheException.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

@Deprecated
public interface CandidateKeyInfo extends CacheIndexInfo {
    public abstract String getTableName();

    public abstract String getOpenMethodName();

    public abstract SQLColumn[] getColumns() throws CacheException;

    public abstract String getColumnNames()
            throws CacheException;

    public abstract int getLength();

    public abstract int getColumnNumber(String columnName)
            throws CacheException;
}
