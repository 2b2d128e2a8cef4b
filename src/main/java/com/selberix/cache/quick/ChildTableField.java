/*
 * Field for a property stored in a separate table. It takes its set index straight from the
 * caller. For a one-to-many relationship it looks up the element type's class and records that
 * class's full SQL table name as its table. It reports no get column, no child fields and no
 * embedded setup.
 */
package com.selberix.cache.quick;

import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

class ChildTableField extends QuickCacheField {
    ChildTableField(QuickCacheClassNew cclass, JavaPropDef fd, int columnIndex) throws CacheException {
        super(cclass, fd, false);
        initChildTable(columnIndex);
    }
    
    private void initChildTable(int columnIndex) throws CacheException {
        mColumnIdxForSet = columnIndex;
        if (isOneToManyRelationship()) {
            String className = getElementTypeName();
            CacheClass cls =  mDB.getCacheClass(className);
            String childTableName=cls.getFullSQLTableName();
            setChildTable(childTableName);
        }
    }
    public ColumnBasedField getChildField(CacheField f) {return null;}
    public String columnNameForEmbProp(String propName) throws CacheException{return null;};
    public boolean isEmbeddedSetUp(){ return false;};

    public int getColumnIndexForGet() throws CacheException{return -1;};
}
