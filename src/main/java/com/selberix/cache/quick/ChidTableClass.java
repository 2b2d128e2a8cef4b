/*
 * Describes the table that holds the elements of a collection property. At construction it finds
 * the column storing each element's key and records whether the collection is a list or an array.
 */
package com.selberix.cache.quick;

import com.selberix.objects.CacheException;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;
import com.selberix.objects.reflect.TypeModifierHelper;

public class ChidTableClass extends QuickCacheClassNew {
   public ChidTableClass(LightDatabase db, QuickCacheClassNew qls, TableMetadata table, int collectionType) throws CacheException {
        super(qls);
        setSQLTableMetadata(table);
        addClassModifier(16);
        initChild(db);
        mKeyColumn = -1;
        SQLColumn[] columns = table.getColumns();
        for(int i = 0; i< columns.length; i++) {
            if ("element_key".equals(columns[i].getName())) {
                // The search stops at the first column named exactly element_key, and the index is
                // two less than its column number, so column 3 gives index 1.
                mKeyColumn = columns[i].getNumber() - 2;
                break;
            }   
        }
        // Fails construction when no such column exists or when its number is below 2, so a built
        // instance starts with a key index of zero or more.
        if (mKeyColumn<0) {
            throw new SystemError("Key column is not found in child table "+table.getName());
        }
        mCollectionType = collectionType;
    }
   
   protected void initTableMetaData() throws CacheException {
        initBaseTableMetaData();
    }

   public boolean isList() { return TypeModifierHelper.isList(mCollectionType);}
   public boolean isArray() { return TypeModifierHelper.isArray(mCollectionType);}
   public int getKeyColumn() throws CacheException {return mKeyColumn;}


   int mKeyColumn;
   private int mCollectionType;
}
