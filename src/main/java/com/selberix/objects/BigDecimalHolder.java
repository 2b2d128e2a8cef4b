/*
 * Holds a mutable BigDecimal in a public field, set directly, by set, or from a Dataholder through
 * setValue, and returned as an Object by getValue.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;
import java.math.BigDecimal;

@Deprecated
public class BigDecimalHolder implements Serializable, Holder
{

  public BigDecimal value;

  public BigDecimalHolder(BigDecimal initvalue)
  {
    value = initvalue;
  }

  public void set(BigDecimal x)
  {
    value = x;
  }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Dataholder dh) throws CacheException
  {
    value = dh.getBigDecimal();
  }
}
