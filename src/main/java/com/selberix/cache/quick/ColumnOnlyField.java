/*
 * Describes a field built only from an SQL column rather than a property definition, and takes its
 * name, types, updatability and embedded flag from that column. Values are read and written
 * through the QuickPersistentObject behind an ObjectHandle's proxy and are wrapped in Dataholder
 * instances. Any other object type raises CacheException. Reflective members with no column
 * counterpart return null, false or -1, or throw UnsupportedOperationException.
 */
package com.selberix.cache.quick;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.ObjectHandle;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.AbstractElementInfoImpl;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;
import com.selberix.objects.reflect.TypeModifierHelper;

import java.sql.Date;

public class ColumnOnlyField extends AbstractElementInfoImpl implements ColumnBasedField {

    /**
     * Modifier bits for this field, set only by init and returned by getModifiers.
     */
    private int mModifier = 0;
    public ColumnOnlyField(SysDatabase db, SQLColumn column, int base) {
        mColumn = column;
        mDB = db;
        init(base);
    }
    
    private void init(int base) {
        // When base equals a column's number, that column gets get index 1 and set index 0. The
        // set index is always one less than the get index.
        mColumnIdxForGet = mColumn.getNumber() - base + 1;
        mColumnIdxForSet = mColumnIdxForGet -1;
        if (mColumn.isElementDatatype()) {
            // Element-datatype columns get modifier bit 16.
            addModifier(16);
        }
    }

  protected final void addModifier(int mod) {
         mModifier |= mod;
   }

    public ColumnBasedField getChildField(CacheField f) {return null;}

    public int getColumnIndexForGet() {
        return mColumnIdxForGet;
    }
    
    public int getColumnIndexForSet() {
        return mColumnIdxForSet;
    }
    
    public String columnNameForEmbProp(String propName) throws CacheException{return null;}

    public boolean isEmbeddedSetUp(){ return false;}
    public boolean isEmbedded() {
        return mColumn.isForEmbeddedObject();
    }

    public int getSerialStorageIndex() {return -1;}

    public SysDatabase getDatabase() { return mDB; };

    public int getTypeModifiers() {return mColumn.getTypeModifiers();}
    
    public String getName() { return mColumn.getFieldName(); }

    public String getDefaultValueString() {return null;}

    public Object getDefaultValue() {return null;}

    /**
     * Returns null without throwing when no database was given or the column has no type name.
     * Otherwise the class lookup may throw CacheException.
     */
    public CacheClass getType() throws CacheException {
        if (mDB == null) return null;
        String type = getTypeName();
        if (type == null) return null;
        return mDB.getCacheClass(type);
    }

    public String getTypeName() { return mColumn.getTypeName(); }

    public String getElementTypeName()  {return null; }

    public String getJavaTypeName() {
        CacheClass cclass = null;
        // A failed lookup is reported as null, just like an unknown type, so callers cannot tell
        // the two apart.
        try {
            cclass = getType();
                if (cclass == null) return null;
                return cclass.getJavaClassName();        
        } catch (CacheException e) {
            return null;
        }
    }
    public int getModifiers() {
        return mModifier;
    }
    
    public String getJavaName() { return getName(); }

    /**
     * This column value is what isLiteral passes to TypeModifierHelper to decide whether the field
     * holds a primitive.
     */
    public int getClientTypeId() {
        return mColumn.getDataTypeColumn();
    }


    public boolean isLiteral(boolean streamsAreObjects) {
        int clientTypeId = getClientTypeId();        
        return TypeModifierHelper.isPrimitive(clientTypeId, streamsAreObjects);
    }

    public String getAccessorName() {return null;}

    public int getJDBCType() {
        return mColumn.getJDBCType();
    }

    public String getRealClass() {
        throw new UnsupportedOperationException("Method getRealClass() is not implemented in class com.selberix.cache.quick.ColumnOnlyField");
    }

    public Object get(Object obj) throws CacheException {
        if (obj instanceof ObjectHandle) {
            // The proxy is cast to QuickPersistentObject, so a handle with a different proxy type
            // raises ClassCastException.
            QuickPersistentObject cobj = (QuickPersistentObject)((ObjectHandle)obj).getProxy();
            boolean isLiteral = isLiteral();
            Dataholder dh = (Dataholder)cobj.getProperty(this);
            // Literal values are converted to the Java type named by getJavaTypeName. Other values
            // are treated as object references, and a missing reference yields null instead of a
            // new instance.
            if  (isLiteral) return dh.getObject(getJavaTypeName());
            CacheObject pcobj = dh.getCacheObject();
            if (pcobj == null) return null;
            return  pcobj.newJavaInstance(true);
        } else {
            throw new CacheException("Can not get field value on object of type "+obj.getClass().getName());
        }
    }
    
    public Object get(int oref) throws CacheException {
        throw new UnsupportedOperationException("Method get(int) is not supported in Light mode.");
    }
 
    public void set(int oref, Object value) throws CacheException {
        throw new UnsupportedOperationException("Method set(int) is not supported in Light mode." );
    }
    
    public void set(Object obj, Object value) throws CacheException {
        Dataholder dh=null;
        if (obj instanceof ObjectHandle) {
            QuickPersistentObject cobj = (QuickPersistentObject)((ObjectHandle)obj).getProxy();
            // A non-literal field given a handle stores the handle's proxy as a CACHE_OBJECT
            // holder rather than wrapping the handle itself.
            if (!isLiteral() && value instanceof ObjectHandle) {
                ObjectHandle handle = (ObjectHandle) value;
                dh = new Dataholder(Dataholder.CACHE_OBJECT, handle.getProxy());
            } else if (getJavaTypeName() != null && Date.class.getName().endsWith(getJavaTypeName())) {
                dh = Dataholder.create(value);
                dh = new Dataholder(Dataholder.DATE, dh.getDate());
            } else {
                dh=Dataholder.create(value);
            }
            cobj.setProperty(this, dh, true, true);
        } else {
           throw new CacheException("Can not set field value on object of type "+obj.getClass().getName());
       }
    }
    
    public int getII() {
        throw new UnsupportedOperationException("Method getII() is not implemented in class com.selberix.cache.quick.ColumnOnlyField");
    }

    public int getJJ() {
        throw new UnsupportedOperationException("Method getJJ() is not implemented in class com.selberix.cache.quick.ColumnOnlyField");
    }

    public int getKK() {
        throw new UnsupportedOperationException("Method getKK() is not implemented in class com.selberix.cache.quick.ColumnOnlyField");
    }

    public boolean isChildTable() { return false;}
    public String getChildTableName() { return null;}

    public SQLColumn getSQLColumn() {
        return mColumn;
    }

    public String getInverseFieldName() { return null;}

    /**
     * Serial status comes from the element information inherited from the base class.
     */
    public boolean isSerial() throws CacheException { return isElementSerial();}

    public String[] getDisplayList() {
        return null;
    }
    
    public String[] getValueList() {
        return null;
    }

    public boolean isCalculated() {
        return isSQLComputed();
    }

    /**
     * Computed and settable are both derived from the same updateable flag, so this field is never
     * both computed and settable.
     */
    public boolean isSQLComputed() {
        return !mColumn.isUpdateable();
    }

    public boolean hasGet() {
        return true;
    }
    
    public boolean hasSet() {
        return mColumn.isUpdateable();
    }


    public boolean hasGetAsMethod() { return false; }

    public boolean hasSetAsMethod() { return false; }
    
    public boolean definedGet() {return false;}

    public boolean definedSet() {return false;}

    public String getGetAccessorName() {return null;}
    
    public String getDeclaredType() { throw new UnsupportedOperationException("Method getDeclaredType() is not implemented in class com.selberix.cache.quick.ColumnOnlyField"); }

    public String getGetter() { throw new UnsupportedOperationException("Method getGetter() is not implemented in class com.selberix.cache.quick.ColumnOnlyField");}

    public boolean isTransient() { throw new UnsupportedOperationException("Method isTransient() is not implemented in class class com.selberix.cache.quick.ColumnOnlyField"); }

    public boolean isRequiredInProjection() { return true;}
    
    public boolean isVersionField() throws CacheException {
        return false;
    }
    
    public TableMetadata getChildTableMetadata() {  return null; }
    
    public int getFetchPolicy() throws CacheException { return 0; }

    public String getInverseColumnName() throws CacheException { throw new UnsupportedOperationException("Method getInverseColumnName() is not implemented in class com.selberix.cache.quick.ColumnOnlyField");}

    public CacheClass getDeclaringCacheClass() throws CacheException {
       return mColumn.getContainingClass();
   }

    public boolean isRequired() throws CacheException {
        return false;
    }    

    public boolean isIncludedInBestKey() throws CacheException {
        return false;
    }

    /**
     * Package-visible column that backs almost every accessor in this class.
     */
    SQLColumn mColumn;
    private SysDatabase mDB;
    /**
     * Both indexes stay -1 only until init sets them from the column number.
     */
    private int mColumnIdxForGet = -1;
    private int mColumnIdxForSet = -1;
}
