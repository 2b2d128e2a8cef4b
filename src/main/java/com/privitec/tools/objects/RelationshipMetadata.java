/*
 * Builds relationship info from raw values and turns each "no value" marker into null, so readers
 * such as ProviderTest only have to test for null.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheRelationshipInfo;

public class RelationshipMetadata extends CacheRelationshipInfo {
  public RelationshipMetadata(boolean oneToMany, boolean isParentChild,
                              Object inverseClassValue, String inverseFieldValue,
          String orderByValue) {
    this.parentChild = isParentChild;
    this.pointsToManyOrChildren = oneToMany;

    // An empty name or void.class means no inverse class
    inverseClass = inverseClassValue;
    // Either "" or void.class (Void.TYPE) becomes null. Any other value is kept as given.
    if((inverseClass instanceof String && inverseClass.equals("")) ||
            (inverseClass instanceof Class && inverseClass == Void.TYPE)) {
        inverseClass = null;
    }

    inverseField = inverseFieldValue;
    // An empty field name becomes null, and null stays null.
    if(inverseField != null && inverseField.length() == 0) {
        inverseField = null;
    }

    orderBy = orderByValue;
  }

  public String getOrderBy() {
    return orderBy;
  }
}
