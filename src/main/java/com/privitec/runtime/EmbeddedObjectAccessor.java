/*
 * Reads a field value that sits inside one or more embedded objects. The constructor follows the
 * field's SQL column outward through its containing columns and builds one accessor per step,
 * outermost first. Each accessor pairs a helper with the index of that step's field. get applies
 * the accessors in turn and stops with null at the first missing object. The static getHelper
 * returns the helper for a field's value type.
 */
package com.privitec.runtime;

import com.selberix.cache.SysDatabase;
import com.selberix.cache.quick.ColumnBasedField;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;

import java.util.ArrayList;

public class EmbeddedObjectAccessor {
    Accessor[] accessors;


    public EmbeddedObjectAccessor(CacheField field) throws Exception {

        SysDatabase db = ((ColumnBasedField)field).getDatabase();
        ClassLoader loader = db.getClassLoader();


        SQLColumn column = field.getSQLColumn();
        ArrayList columns = new ArrayList();
        columns.add(column);
        // Collects the column chain from the innermost column outward; with one level of embedding
        // the list holds two columns.
        while (column.isFromEmbeddedObject()) {
            column = column.getContainingColumn();
            columns.add(column);
        }
        int count = columns.size();
        accessors = new Accessor[count];
        CacheClass type = field.getDeclaringCacheClass();

        // Walks the list backwards so accessors[0] reads the outermost container. With three
        // columns, accessors[0] uses columns[2] and accessors[2] uses columns[0]. The first helper
        // is for the field's declaring class; each later helper is for the type of the previous
        // step's field.
        for (int i = count; i > 0; i--) {
            column = (SQLColumn)columns.get(i-1);
            CacheField container = column.getField();
            int fieldIndex = container.getII();
            JalapenoHelperInterface helper = db.getDetachedObjectsManager().getObjectFactory().getHelper(type, loader);
            accessors[count - i] = new Accessor(helper,fieldIndex);
            if (i > 1) type = container.getType();
        }

    }


    public Object get (Object object) throws Exception {
        for (int i = 0; i < accessors.length; i++) {
            Object embedded = accessors[i].get(object);
            // A null intermediate object ends the walk with null instead of passing null to the
            // next helper.
            if (embedded == null) return null;
            object = embedded;
        }
        return object;
    }

    public static JalapenoHelperInterface getHelper(CacheField field) throws Exception {
        SysDatabase db = ((ColumnBasedField)field).getDatabase();
        ClassLoader loader = db.getClassLoader();
        CacheClass type = field.getType();
        return db.getDetachedObjectsManager().getObjectFactory().getHelper(type, loader);
    }

    private static class Accessor {
        JalapenoHelperInterface helper;
        int fieldIndex;

        private Accessor(JalapenoHelperInterface helper, int fieldIndex) {
            this.helper = helper;
            this.fieldIndex = fieldIndex;
        }

        public Object get(Object object) throws Exception {
            return helper.get(object,fieldIndex);
        }

    }

}
