package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This interface is an element of CacheClassInfo and provides information
 * on a field.
 * 
 * @see CacheField
 */
@Deprecated
public interface CacheFieldInfo extends CacheElementInfo {

    /**
     * @return A CacheClass that declares this field.
     */
    public CacheClass getDeclaringCacheClass ()
    throws CacheException;
    
    /**
     * @return True if this field is required.
     */
    public boolean isRequired ()
    throws CacheException;

    /**
     * @return   true if this field is included in best candidate key
     */
    public boolean isIncludedInBestKey ()
    throws CacheException;
    
}
