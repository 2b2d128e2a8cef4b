package com.selberix.cache;

/**
 * Supplies the external object that stands for a handle; registered with
 * SysDatabase.registerObjectProvider.
 */
public interface ObjectProvider {

  /**
   * @return the object for the handle, or null if this provider does not know it
   */
  public Object getObject(Object handle);
}
