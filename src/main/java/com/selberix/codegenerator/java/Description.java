/*
 * Opens the Cache class definition for the given class metadata and reads its description once, in
 * the constructor. The class name is normalized against the database before it becomes the Id to
 * open. getDescription only returns the stored text.
 */
package com.selberix.codegenerator.java;

import com.selberix.classes.Dictionary.ClassDefinition;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.reflect.CacheClassMetadata;

/**
 * Retrieves the description of a Cache class from its class definition.
 */
public class Description {
    public String mDescription;

    public Description(Database db, CacheClassMetadata cls)
            throws CacheException {
        String className = cls.getName();
        Id idClass = new Id(ClassDefinition.NormalizeClassname(db,
                className));
        ClassDefinition classDef = (ClassDefinition) ClassDefinition._open(
                db, idClass);
        mDescription = classDef.getDescription();
    }

    public String getDescription() {
        return mDescription;
    }
}
