/*
 * Wraps a collection from a table-based class and presents it as a RelationshipObject bound to
 * this object's database, with the collection cast to a List.
 */
package com.selberix.cache.quick;

import com.selberix.classes.RelationshipObject;
import com.selberix.objects.CacheException;

import java.util.List;

public class QuickRelationshipObject extends QuickCollectionObject {

    public QuickRelationshipObject(TableBasedClass tableInfo, Object collection) {
        super(tableInfo, collection);
    }
    
    public Object newJavaInstance() throws CacheException {
        return new RelationshipObject((List) getCollection(), getDatabase());
    }
}
