/*
 * A candidate key that also reports an int state from isRunnable.
 */
package com.selberix.objects.reflect;

@Deprecated
public abstract interface UniqueIndexMetadata extends CandidateKeyInfo
{
  public abstract int isRunnable();
}
