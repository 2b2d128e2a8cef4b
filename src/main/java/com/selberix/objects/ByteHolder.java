/*
 * A ByteArrayHolder that adds only a byte array constructor.
 */
package com.selberix.objects;

@Deprecated
public class ByteHolder extends ByteArrayHolder
{
  public ByteHolder(byte[] initvalue)
  {
    super(initvalue);
  }
}
