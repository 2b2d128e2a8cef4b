/*
 * Holds the metadata of one property of a class, built from a JavaPropDef definition. The
 * constructor copies the names, the declared type and the packed mII/mII1 indices, then folds the
 * definition's boolean flags into the single bit mask mFieldModifiers that the has/is accessors
 * test. Other values are read from the definition or the owning class only on first use and then
 * cached: the child table name, the display and value lists, the getter, the required flag, the
 * fetch policy, the matching SQL column and the child table metadata. cloneFor and cloneForColumn
 * build a copy bound to another class while keeping the creating class. Ordering is by name
 * through compareTo and C; equality needs the same name and type name and related declaring
 * classes.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.SysDatabase;
import com.selberix.classes.Compiler.LG.JavaColumnDef;
import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.classes.Dictionary.CompiledProperty;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheClassMetadata;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;
import com.selberix.objects.reflect.TypeModifierHelper;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply only createColumn, which turns a child table column definition into an
 * SQLColumn for checkColumns.
 */
abstract class CacheFieldMetadataImpl extends CacheElementMetadataImpl implements Comparable, CacheField {

    private JavaPropDef mJavaPropDef;
    private CacheClassMetadataImpl mClass;
    /**
     * The class whose createField built this field; clones keep it, so they are rebuilt from the
     * same dictionary class even when mClass points elsewhere.
     */
    private CacheClassMetadataImpl mCreatorClass;
    private TableMetadata mTableMetadata;
    /**
     * Kept apart from mTableMetadata because null is a valid cached result, so a null field alone
     * cannot mean "not yet built".
     */
    private boolean       mTableMetadataInit;
    private int mII;
    private int mII1;
    private int mJJ;
    private int mKK;
    private String mChildTableName;
    private SQLColumn mSQLColumn = null;
    /**
     * Three states: -1 means not searched yet, 0 means no column (cached), and 1 means mSQLColumn
     * holds the answer.
     */
    private int mHasSQLColumn = -1;
    private String mInverseFieldName;
    private String[] mValueList = null,
                     mDisplayList = null;
    private String mGetAccessorName,
                   mDeclaredType,
                   mGetter;
    
    private Boolean mIsRequired = null,
                    mIsIncludedInBestKey = null;
    /**
     * Bit mask built from the constants below; it is rebuilt in the constructor, and setChildTable
     * may add IS_CHILD_TABLE later.
     */
    private int mFieldModifiers;
    
    private static final int IS_CHILD_TABLE    = 0x01,
                             IS_CALCULATED     = 0x02,
                             IS_SQL_COMPUTED   = 0x04,
                             HAS_GET           = 0x08,
                             HAS_SET           = 0x10,
                             HAS_GET_AS_METHOD = 0x20,
                             HAS_SET_AS_METHOD = 0x40,
                             DEFINED_GET       = 0x80,
                             DEFINED_SET       = 0x100,
                             IS_TRANSIENT      = 0x200;

                 
    /**
     * -1 until getFetchPolicy first succeeds; after that it holds 0, 1 or 2.
     */
    private int mAccessPolicy = -1;


    protected abstract SQLColumn createColumn(CacheFieldMetadataImpl field,
                                              JavaColumnDef jcd) 
                                              throws CacheException;

    public CacheFieldMetadataImpl(CacheClassMetadataImpl cls, JavaPropDef serverDef) 
            throws CacheException
    {
        // The superclass fills mElemDef and mJElemDef from the two parts of the definition, which
        // the following lines read.
        super(cls, serverDef.getjprop(), serverDef.getprop());
        
        mTableMetadataInit = false;
        mClass = cls;
        mCreatorClass = mClass;
        mJavaPropDef = serverDef;
        mName = mElemDef.getname();
        mJavaName = mJElemDef.getname();
        // Without a Java-side name, the Java name falls back to the dictionary name.
        if (mJavaName == null) 
            mJavaName = mName;

        mDeclaredType = cls.lookupName(mJavaPropDef.getDeclaredType());
        
        // ii packs two 16-bit halves, and each is cast to short, so it is sign extended; for
        // example, ii = 0x0003FFFE gives mII = -2 (low half 0xFFFE) and mII1 = 3 (high half).
        int ii = mJavaPropDef.getii();
        mII = (short) (ii & 0xFFFF);
        mII1 = (short) (ii >> 16);
        
        mJJ = mJavaPropDef.getjj();
        mKK = mJavaPropDef.getmodFlag();
        
        // Both builders read mJavaPropDef, so they must run after it is assigned above.
        constructModifiers();
        constructTypeModifiers();

        // The element type is resolved only for collections whose definition names one; otherwise
        // mElementTypeName is left unset.
        if (isCollection() && mElemDef.getcolnElemType() != null)
            mElementTypeName = cls.lookupName(mElemDef.getcolnElemType());

        mFieldModifiers = 0;
        if (mJavaPropDef.getprojectsAsChildTable())  mFieldModifiers |= IS_CHILD_TABLE;
        if (mJavaPropDef.getcalculated() != 0)       mFieldModifiers |= IS_CALCULATED;
        if (mJavaPropDef.getsqlComputed())           mFieldModifiers |= IS_SQL_COMPUTED;
        if (mJavaPropDef.gethasGet())                mFieldModifiers |= HAS_GET;
        if (mJavaPropDef.gethasSet())                mFieldModifiers |= HAS_SET;
        if (mJavaPropDef.gethasGetAsMtd())           mFieldModifiers |= HAS_GET_AS_METHOD;
        if (mJavaPropDef.gethasSetAsMtd())           mFieldModifiers |= HAS_SET_AS_METHOD;
        if (mJavaPropDef.getdefinedGet() != 0)       mFieldModifiers |= DEFINED_GET;
        if (mJavaPropDef.getdefinedSet() != 0)       mFieldModifiers |= DEFINED_SET;
        if (mJavaPropDef.getisTransient())           mFieldModifiers |= IS_TRANSIENT;
    }

    /**
     * The clone gets the column preset, with mHasSQLColumn = 1, so its getSQLColumn returns this
     * column without searching its class's table.
     */
    public CacheField
        cloneForColumn(SQLColumn Column, CacheClassMetadataImpl cls)
        throws CacheException
    {
        CacheFieldMetadataImpl clone = cloneFor(cls);
        clone.mSQLColumn = Column;
        clone.mHasSQLColumn = 1;
        return clone;
    }
    
    public void checkForClientName(SysDatabase db) throws CacheException
    {
        // The compiled property id is "<class>||<property>"; for a class "P.Q" and a property "x",
        // it is "P.Q||x".
        String id = getDeclaringCacheClass().getName() + "||" + getName();
        CompiledProperty p = (CompiledProperty)CompiledProperty._open(db, new Id(id));
        String clientName = p.getClientName();
        // Only a non-empty client name replaces mJavaName; null or "" keeps the current name.
        if( clientName != null && clientName.length() > 0 )
            mJavaName = clientName;
    }

    protected synchronized CacheFieldMetadataImpl cloneFor(CacheClassMetadataImpl cls) 
            throws CacheException
    {
        // Building through createField with the same definition gives the clone empty lazy caches,
        // so each value is read again for the new class.
        CacheFieldMetadataImpl clone = (CacheFieldMetadataImpl) 
                    mCreatorClass.createField(mJavaPropDef);
        // Copies mII as it stands now, which setII may have changed from the value unpacked from
        // the definition.
        clone.setII(mII);    
        clone.mClass = cls;
        clone.mCreatorClass = mCreatorClass;
        return clone;
    }

    protected CacheClassMetadataImpl getDictionaryClass() {
        return mCreatorClass;
    }
    
    protected CacheClassMetadata getTypeInternal() throws CacheException {
        // The type is resolved through the bound class mClass, not through the creator class.
        return mClass.getAClass(getTypeName());
    }
    
    private synchronized void constructModifiers() throws CacheException 
    {
        boolean isRO = !mJavaPropDef.gethasSet();
        getII();
        // fields without a setter are read-only
        if (isRO) 
            addModifier(64);
    }

    private synchronized void constructTypeModifiers() throws CacheException 
    {
        // Classifier 1 or 2 ORs a fixed bit pattern into mTypeModifier; any other value leaves it
        // unchanged.
        int relationshipClassifier = mJavaPropDef.getrelationshipClassifier();
        if (relationshipClassifier == 1 ) {
            mTypeModifier |= 0x13;
        }
        else if (relationshipClassifier == 2) {
            mTypeModifier |= 0x15;
        }
        
    }

	public int getII1() {
		return mII1;
	}
	
    public final int getII() {
        return mII;
    }
    
    protected void setII(int ii) {
        mII = ii;
    }
    
    public final int getJJ () {
        return mJJ;
    }
    
    public final int getKK () {
        return mKK;
    }

    public boolean isChildTable() {
        return (mFieldModifiers & IS_CHILD_TABLE) != 0;
    }

    public synchronized String getChildTableName() 
            throws CacheException 
    {
        // A null child table name from the definition is not cached as an answer, so the
        // definition is asked again on the next call.
        if (mChildTableName == null) {
            mChildTableName = mJavaPropDef.getchildTableName();
        }
        
        return mChildTableName;
    }
    
    /**
     * A non-null name also sets IS_CHILD_TABLE; a null name leaves the flag as it was, so this
     * method never clears it.
     */
    protected void setChildTable(String name) {
        mChildTableName = name;
        if (name != null) {
            mFieldModifiers |= IS_CHILD_TABLE;
        }
    }
    
    public boolean isMappedToTable() {
        return mClass.isMappedToTable();
    }
    
    /**
     * Synchronized. mHasSQLColumn is set to 0 before the search, so a missing match or a
     * CacheException is remembered and never retried.
     */
    public synchronized SQLColumn getSQLColumn() {
        if (mHasSQLColumn == 0) return null;
        if (mHasSQLColumn == 1)  return mSQLColumn;
        
        // For a class not mapped to a table, the answer is cached as "no column" without reading
        // any table metadata.
        if (!mClass.isMappedToTable()) {
            mHasSQLColumn = 0;
            return null;
        }
        
        try {
            mHasSQLColumn = 0;
            SQLColumn[] cols = mClass.getSQLTableMetadata().getColumns();
            for (int i = 0; i < cols.length; i++) {
                SQLColumn col = cols[i];
                // The match is by the column's field name against this field's dictionary name,
                // and the first match wins.
                if (col.getFieldName().equals(getName())) {
                    mHasSQLColumn = 1;
                    mSQLColumn = col;
                    return col;
                }
            }
        }
        catch (CacheException ex) {
            mHasSQLColumn = 0;
            return null;
        }
        return null;
    }
    
    public synchronized String getInverseFieldName() 
            throws CacheException 
    {
        if (mInverseFieldName == null)
            mInverseFieldName = mElemDef.getcolnElemInverse();
        return mInverseFieldName;
    }
    
    public boolean isSerial() {
        return TypeModifierHelper.isSerial(mTypeModifier);
    }

    /**
     * Null entries become "" and a missing list becomes an empty array; the array is built once
     * and then returned as the same instance.
     */
    public synchronized String[] getDisplayList() throws CacheException {
        if (mDisplayList == null) {
            SList tempList = null;
            
                tempList = mElemDef.getdisplayList();
            
            if (tempList != null) {
                Object[] displayList = tempList.toArray();
                mDisplayList = new String[displayList.length];
                for ( int i = 0; i < displayList.length; i++ ) {
                    if ( displayList[i] == null ) {
                        mDisplayList[i] = "";
                    } else {
                        mDisplayList[i] = (String) displayList[i];
                    }
                }
            } else {
                mDisplayList = new String[0];
            }
        }
        return mDisplayList;
    }
    
    /**
     * Follows the same rules as getDisplayList: null entries become "", an absent list becomes an
     * empty array, and the result is cached.
     */
    public synchronized String[] getValueList() throws CacheException {
        if (mValueList == null) {
            SList tempList = mElemDef.getvalueList();
            if (tempList != null) {
                Object[] valueList = tempList.toArray();
                mValueList = new String[valueList.length];
                for ( int i = 0; i < valueList.length; i++ ) {
                    if ( valueList[i] == null ) {
                        mValueList[i] = "";
                    } else {
                        mValueList[i] = (String) valueList[i];
                    }
                }
            } else {
                mValueList = new String[0];
            }
        }
        return mValueList;    
    }

    public boolean isCalculated() { return (mFieldModifiers & IS_CALCULATED) != 0;      }
    public boolean isSQLComputed(){ return (mFieldModifiers & IS_SQL_COMPUTED) != 0;    }
    public boolean hasGet()       { return (mFieldModifiers & HAS_GET) != 0;            }
    public boolean hasSet()       { return (mFieldModifiers & HAS_SET) != 0;            }
    public boolean hasGetAsMethod() { return (mFieldModifiers & HAS_GET_AS_METHOD) != 0;}
    public boolean hasSetAsMethod() { return (mFieldModifiers & HAS_SET_AS_METHOD) != 0;}
    public boolean definedGet()   { return (mFieldModifiers & DEFINED_GET) != 0;        }
    public boolean definedSet()   { return (mFieldModifiers & DEFINED_SET) != 0;        }
    
    public int compareTo(Object o1) {
        return compareFields(this, o1);
    }

    /**
     * Whichever argument is a CacheField is used as the base, and mult flips the sign when it is
     * the second argument, so the result still compares o1 with o2; for example, ("b", a field
     * named "a") gives -1 * "a".compareTo("b") = 1.
     */
    private static int compareFields(Object o1, Object o2) {
        CacheField f;
        Object object;
        int mult;
        if (o1 instanceof CacheField) {
            f = (CacheField) o1;
            object = o2;
            mult = 1;
        }
        else if (o2 instanceof CacheField) {
            f = (CacheField) o2;
            object = o1;
            mult = -1;
        }
        else throw new ClassCastException("Neither of objects are instances of " + CacheField.class.getName() +
                                          " [o1: " + o1.getClass().getName() + "] [o2:" + o2.getClass().getName() + "]");
        
        // A String is compared directly with the field name, so a name can serve as the search key
        // in a name-sorted field array.
        if (object instanceof String) {
            return mult*f.getName().compareTo((String) object);
        }
        // Any other non-String object must be a CacheFieldMetadataImpl, or the cast throws
        // ClassCastException.
        CacheFieldMetadataImpl another = (CacheFieldMetadataImpl) object;
        return mult*f.getName().compareTo(another.getName());
    }
    
    
    public String getGetAccessorName() throws CacheException 
    {
        if (mGetAccessorName == null)
            mGetAccessorName = mClass.lookupName(mJElemDef.getAccessorName());
        
        return mGetAccessorName; 
    }

    public String getDeclaredType() 
    {
        return mDeclaredType; 
    }
    
    public synchronized String getGetter() throws CacheException {
        if (mGetter == null)
            mGetter = mJavaPropDef.getGetter();
        return mGetter;
    }
    
    public synchronized boolean isRequired() throws CacheException {
        if (mIsRequired == null) 
            mIsRequired = new Boolean(mJavaPropDef.getisRequired());

        return mIsRequired.booleanValue();
    }
    
    /**
     * Scans the best candidate key's columns and uses equals, which compares name, type and
     * related declaring classes; with no key, or with no match, the answer is false, and the
     * answer is cached either way.
     */
    public boolean isIncludedInBestKey() throws CacheException {
        if (mIsIncludedInBestKey == null) {
            CandidateKeyInfo key = mClass.getBestCandidateKey();
            if (key != null) {
                for (int i = 0; i < key.getColumns().length; i++) {
                    SQLColumn column = key.getColumns()[i];
                    if (equals(column.getField())) {
                        mIsIncludedInBestKey = Boolean.TRUE;
                        return mIsIncludedInBestKey.booleanValue();
                    }
                }
            }
            mIsIncludedInBestKey = Boolean.FALSE;
        }
        
        return mIsIncludedInBestKey.booleanValue();
    }

    public CacheClass getDeclaringCacheClass() 
    {
        return mClass; 
    }

    /**
     * The field modifier does not indicate whether the field is "%Version",
     * which is transient only when it is not used for version checking.
     */
    public boolean isTransient() {
    	
        boolean trans = (mFieldModifiers & IS_TRANSIENT) != 0; 
        
        // A field without the transient flag is never transient, so the %Version check below
        // applies only to flagged fields.
        if (!trans) return trans;
        
        if (mName.equals("%Version")) {
        	// Special field %Version.
        	try {
				// A flagged %Version field is transient only while version checking is off for its
				// class; the checked exception is rethrown unchecked because this method declares
				// none.
				boolean vcEnabled = mClass.isVersionControlEnabled();
				return !vcEnabled;
			} catch (CacheException e) {
	            throw new IllegalStateException("Failed to determine if version checking is enabled for class " + mClass.getName() +
				      ". Caused by: " + e.getMessage());
			}
        }
        else return trans;
    }
    
    
    public boolean isRequiredInProjection() {
        String name = getName();
        // Names starting with "%" are left out of projections; for example, "%Version" gives false
        // and "Name" gives true.
        return !name.startsWith("%");
    }
    
    public boolean isVersionField() throws CacheException {
    	return getName().equals(mClass.getVersionPropertyName());
    }

    /**
     * Returns 0 when the definition has no policy, 1 for "eager" and 2 for "lazy", matched
     * case-insensitively after the name lookup; any other value throws and leaves mAccessPolicy at
     * -1, so the next call tries again.
     */
    public synchronized int getFetchPolicy() throws CacheException {
        if (mAccessPolicy < 0) {
            Integer ap = mJavaPropDef.getAccessPolicy();
            if (ap == null) {
                mAccessPolicy = 0;
            }
            else {
                String val = mClass.lookupName(ap.intValue());
                if ("lazy".equalsIgnoreCase(val)) {
                    mAccessPolicy = 2;
                }
                else if ("eager".equalsIgnoreCase(val)) {
                    mAccessPolicy = 1;
                }
                else {
                    throw new CacheException("Unknown Value for ACCESS POLICY: " + val);
                }
                
            }
        }
        return mAccessPolicy;
    }

    
    /**
     * Follows the element type class to its inverse field, then returns the name of that field's
     * SQL column.
     */
    public String getInverseColumnName() throws CacheException
    {
        CacheClass type = getInverseType();
        CacheField inv = type.getField(getInverseFieldName());
        return inv.getSQLColumn().getName();
    }
    
    protected CacheClass getInverseType() 
    	throws CacheException
    {
        String cacheTypeName = getElementTypeName();
        // The element type is looked up in the database of the declaring class, not of the creator
        // class.
        Database db = ((CacheClassMetadataImpl)getDeclaringCacheClass())
                .getDatabase();
        CacheClass type = db.getCacheClass(cacheTypeName);
        return type;
    }
    
    /**
     * Builds one column per child table column definition through the subclass's createColumn,
     * then sorts them by the columns' natural order; with no definition list, it returns an empty
     * array.
     */
    protected final synchronized SQLColumn[] checkColumns() throws CacheException {
    	
        List jcms = mJavaPropDef.getchildTableColumns();   
        if (jcms != null) {
            
            SQLColumn[] columns = new SQLColumn[jcms.size()];

            Iterator jit = jcms.iterator();
            int i = 0;
            while (jit.hasNext()) {
                JavaColumnDef jcd = (JavaColumnDef) jit.next();
                columns[i] = createColumn(this, jcd);
                i++;
            }
            Arrays.sort(columns);
            
            return columns;
        }
        else
            return new SQLColumn[0];
    }
            
    final public synchronized TableMetadata getChildTableMetadata() 
            throws CacheException
    {
        // Built only once; a null result, meaning no child table, stays cached too.
        if (!mTableMetadataInit) {
            createTableMetadata();
        }
        return mTableMetadata;
    }
    
    private synchronized void createTableMetadata() 
            throws CacheException 
    {
        // The flag is set before anything is built, so a failure below is not retried on later
        // calls.
        mTableMetadataInit = true;
        if (getChildTableName() == null || getChildTableName().length() == 0) {
            mTableMetadata = null;
        }
        else if (isRelationship()) {
            String elementType = getElementTypeName();
            CacheClass target = mClass.getDatabase().getCacheClass(elementType);
            mTableMetadata = target.getSQLTableMetadata();
        }
        else {
            // Otherwise, the table is derived from this property's definition and must be
            // initialised before use.
            mTableMetadata = new TableMetadataFromPropertyImpl(this, mJavaPropDef);
            ((TableMetadataFromPropertyImpl)mTableMetadata).init();
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CacheFieldMetadataImpl))
            return false;
        
        CacheFieldMetadataImpl f = (CacheFieldMetadataImpl) obj;
        
        // Type names match when both are null or when they are equal strings.
        boolean eq = 
                mName.equals(f.mName) &&
                ((mTypeName == null && f.mTypeName == null) 
                        ||
                 (mTypeName != null && mTypeName.equals(f.mTypeName)));
        if (!eq)
            return eq;

        CacheClass myClass = getDeclaringCacheClass();
        CacheClass itsClass = f.getDeclaringCacheClass();
        
        // Declaring classes with the same name count as equal; otherwise either class must be
        // assignable from the other, and a CacheException while checking counts as "not equal".
        if (myClass.getName().equals(itsClass.getName()))
            return true;
        
        try {   
            if (myClass.isAssignableFrom(itsClass))
                return true;

            if (itsClass.isAssignableFrom(myClass))
                return true;
        }
        catch (CacheException ex) {
        }
        
        return false;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (mClass == null)
            sb.append("Null");
        else
            sb.append(mClass.getName());
        sb.append('.');
        sb.append(getName());
        return sb.toString();
    }
    
    public int hashCode() {
        // Hashes the name only, which agrees with equals, because equal fields always share a
        // name.
        return mName.hashCode();
    }

    /**
     * Applies the same name rule as compareTo, so sorting or searching with it accepts a String
     * name on either side.
     */
    public static class C implements Comparator {
        public static C instance = new C();
        public int compare(Object o1, Object o2) {
            return CacheFieldMetadataImpl.compareFields(o1, o2);
        }
    }
}
