/*
 * Field for a property that holds an embedded object. At construction it looks up the embedded
 * type's class and sizes a slot array by the largest II among that class's fields. Child fields
 * are then registered into slots by their own II. getChildField resolves an embedded property
 * through its II and checks that the names agree, while columnNameForEmbProp finds a child's
 * column by property name.
 */
package com.selberix.cache.quick;

import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheField;

import java.util.List;

class FieldForEmeddedObj extends QuickCacheField {

   FieldForEmeddedObj(QuickCacheClassNew cclass,JavaPropDef fd, boolean isEmb) throws CacheException {
        super(cclass, fd, isEmb);
        initEmb();
    }

   private void initEmb() throws CacheException {
      setupChildFieldArray();
   }

   protected void addChild(QuickCacheField f) throws CacheException {
       int ii = f.getII();
       // Children with a negative II are skipped. An II larger than the array was sized for throws
       // ArrayIndexOutOfBoundsException.
       if (ii>=0) {
           mEmbeddedFields[ii] = f;
       }
   }

  public ColumnBasedField getChildField(CacheField f) {
      if (mEmbeddedFields == null) return null;
      if (f == null ) return null;
      int ii = f.getII();
      if (ii < 0) return null;
      String fName = f.getName();
      if (fName == null) return null;
      ColumnBasedField   fld =  mEmbeddedFields[ii];
      // An empty slot or a name mismatch at that slot is treated as a broken mapping and throws
      // IllegalStateException. Null input, a negative II or a missing name simply return null.
      if (fld == null) {
          throw new  IllegalStateException("Field "+toString()+"."+fName+" is not projected as a column");
      }
      if (!fName.equals(fld.getName())) {
          throw new  IllegalStateException("Field "+toString()+"."+fName+" is not projected to a wrong column: "+fld.toString());
      }
      return fld;
   }

    private void setupChildFieldArray() throws CacheException {
        QuickCacheClassNew qcl = (QuickCacheClassNew)(QuickCacheClassNew)mDB.getCacheClass(mTypeName);
        List embf = qcl.getAllFieldsAsList();
        int fl = embf.size();
        int n = 0;
        for(int i =0; i< fl; i++) {
            int ii = ((CacheField)embf.get(i)).getII();
            if (ii>n) n = ii;
        }
        // Fields with II values 0, 2 and 5 give 6 slots. Because n starts at 0, at least one slot
        // exists even when the list is empty or all values are negative.
        mEmbeddedFields = new QuickCacheField[n+1];
    }
    
    public String columnNameForEmbProp(String propName) throws CacheException{
        if (!getSQLColumn().isForEmbeddedObject()) 
            throw new CacheException("Field "+getName()+" in class "+getDeclaringCacheClass().getName()+" is not for an embedded object");
        if (mEmbeddedFields == null) return null;
        // Linear search by property name over the filled slots: the first match returns that
        // child's column name, and no match returns null.
        for (int i = 0; i< mEmbeddedFields.length; i++) {
            if (mEmbeddedFields[i] != null) {
                if (propName.equals(mEmbeddedFields[i].getName())) {
                    return mEmbeddedFields[i].getSQLColumn().getName();
                }
            }
        }
        return null;
    }

    public boolean isEmbeddedSetUp(){ return mEmbeddedFields != null;}

    private QuickCacheField[] mEmbeddedFields;
}
