package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This interface represents a subset of metadata for Cach&eacute; query, such as
 * declaring class, query name and query parameters.
 */
@Deprecated
public interface CacheQueryInfo {

    /**
     * Returns name of this query.
     * @return name of this query
     */
    public String getName ()
    throws CacheException;
    
    /**
     * Returns number of parameters for this query.
     * @return number of parameters for this query
     */
    public int getNumberOfParameters ()
    throws CacheException;
    
    /**
     * Returns statement of this query.
     * @return statement of this query
     */
    public String getStatement ()
    throws CacheException;

    /** Returns the statement of this query for the given index.
     *
     * @param index index of the statement
     * @return statement for the given index
     * @throws CacheException
     */
    public String getStatement (int index)
    throws CacheException;
    
    /**
     * Returns the CacheClass that declares this query
     * @return the CacheClass that declares this query
     */
    public CacheClass getDeclaringClass ()
    throws CacheException;
    
    /** Returns the default args of this query.
     * @return default args associated with this query.
     */
    public String[] getDefaultArgs();
    
    /**
     * Returns the name of procedure that executes this query.
     * @return the name of procedure that executes this query.
     */
    public String getProcName();
    
    /**
     * Returns the names of the columns in the result set for this query
     * @return the names of the columns in the result set for this query
     */
    public String[] getResultSetColumnNames ()
    throws CacheException;

    /**
     * Returns the parameters of this query.
     * @return the parameters of this query.
     */
    public CacheArgumentInfo[] getParameters ()
    throws CacheException;

}
