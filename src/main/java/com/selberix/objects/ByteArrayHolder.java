/*
 * Holds a mutable byte array reference, set directly, by set, or from a Dataholder's binary data,
 * and returned as an Object by getValue.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;

@Deprecated
public class ByteArrayHolder implements Serializable, Holder
{

  public byte[] value;

  public ByteArrayHolder(byte[] initvalue)
  {
    value = initvalue;
  }

  public void set(byte[] x)
  {
    value = x;
  }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Dataholder dh) throws CacheException
  {
    value = dh.getBinary();
  }
}
