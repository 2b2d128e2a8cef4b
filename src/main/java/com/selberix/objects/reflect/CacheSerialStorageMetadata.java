package com.selberix.objects.reflect;

/**
 * Describes serial storage as a list of elements, one per field, each addressed by position.
 */
@Deprecated
public interface CacheSerialStorageMetadata 
{
  /**
   * All elements in storage
   */
  public StorageElemt[] getStorageElements();
  
  public interface StorageElemt 
  {
    /**
     * Position in the storage
     */
    public int getIndex();
    
    /**
     * Name of a field
     */
    public String getFieldName();
    
    public int getCollectionModifier();
  }
}
