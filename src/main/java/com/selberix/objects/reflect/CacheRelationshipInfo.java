/*
 * Plain holder of relationship settings: inverse class and field, ordering, and two
 * relationship-kind flags.
 */
package com.selberix.objects.reflect;

@Deprecated
public class CacheRelationshipInfo
{
  public Object inverseClass;
  public String inverseField;
  public String orderBy;
  public boolean pointsToManyOrChildren;
  public boolean parentChild;
}
