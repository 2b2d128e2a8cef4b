/*
 * Single accessor for an int of type modifiers, the form the static predicates of
 * TypeModifierHelper take.
 */
package com.selberix.objects.reflect;

@Deprecated
public abstract interface TypeInfo
{
  public abstract int getTypeModifiers();
}
