/*
 * Extends table info with column number bounds, the number of the class-name column, and key
 * lookups: primary key, unique indices and candidate keys by name.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

@Deprecated
public interface TableMetadata extends TableInfo {
    public abstract int getXClassNameColumnNumber() throws CacheException;

    public abstract int getMinColumnNumber() throws CacheException;

    public abstract int getMaxColumnNumber() throws CacheException;

    public abstract CandidateKeyInfo getPrimaryKey()
            throws CacheException;

    public abstract UniqueIndexMetadata[] getUniqueIndicies()
            throws CacheException;

    public abstract CandidateKeyInfo getCandidateKey(String keyName)
            throws CacheException;
}
