/*
 * Holds a mutable Boolean, set directly, from a Dataholder, or from a primitive, and returned as
 * an Object by getValue.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;

@Deprecated
public class BooleanHolder implements Serializable, Holder
{

  public Boolean value;

  public BooleanHolder(Boolean initvalue)
  {
    value = initvalue;
  }

  public void set(Boolean x)
  {
    value = x;
  }

  public BooleanHolder(boolean initvalue)
  {
    // Boxing the primitive means this path never leaves value null.
    value = new Boolean(initvalue);
  }

  public void set(boolean x)
  {
    value = new Boolean(x);
  }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Dataholder dh) throws CacheException
  {
    value = dh.getBoolean();
  }
}
