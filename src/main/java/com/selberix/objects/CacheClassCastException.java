/*
 * Signals a failed cast between two CacheClass values, passing the source's name and a message
 * naming both.
 */
package com.selberix.objects;

import com.selberix.objects.reflect.CacheClass;

@Deprecated
public class CacheClassCastException extends InvalidClassException {
  public CacheClassCastException(CacheClass from, CacheClass to) {
    super(from.getName(), "Can not cast class " + from + " to " + to);
  }
}
