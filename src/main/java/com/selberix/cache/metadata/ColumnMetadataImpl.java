/*
 * Describes one SQL column of a table, built once from a JavaColumnDef. The constructor copies
 * names, numbers and type data, resolves the invoker, native-class and type names through a
 * dictionary class's lookupName, and packs the definition's boolean flags into one bit mask that
 * the isXxx methods test. The backing CacheField is looked up on the first getField call and kept.
 * For a column instantiated from an embedded object, the containing class is found by walking up
 * through the containing column. Columns order by number, and equality compares name, number and
 * table name.
 */
package com.selberix.cache.metadata;

import com.selberix.cache.quick.TableBasedClass;
import com.selberix.classes.Compiler.LG.JavaColumnDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.AbstractTypeInfoImpl;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

abstract class ColumnMetadataImpl extends AbstractTypeInfoImpl implements SQLColumn, Comparable {
	
	
	private String mFieldName;
	private CacheField mField;
	private String mName;
	private String mTypeName;
	private int mNumber;
	/**
	 * Number of the column this one lies inside; -1 means none (see getContainingColumn).
	 */
	private int mContainingColumn;
	private String mExternalName;
	private String mInvoker;
	private String mNativeClass;

	private boolean mIsReference;
	private int mDataTypeColumn;
	/**
	 * Bit mask of the IS_ flags below, filled in by the constructor; clearColumnModifier can
	 * remove bits later.
	 */
	private int mColumnModifiers;
	private int mJDBCType;

	TableMetadata mTable;
	CacheClassMetadataImpl mClass;

	/**
	 * Single-bit flags for mColumnModifiers; each isXxx method tests one of them.
	 */
	private static final int	IS_HIDDEN					= 1;
	private static final int	IS_ROW_ID_COLUMN 			= 1<<1;
	private static final int	IS_PARENT_ID_COLUMN		 	= 1<<2;
	private static final int 	IS_X_CLASSNAME		 		= 1<<3;
	private static final int 	IS_FOR_EMBEDDED_FIELD		= 1<<4;
	protected static final int 	IS_FROM_EMBEDDED_FIELD		= 1<<5;
	private static final int 	IS_DEFINED_IN_SUPER		    = 1<<6;
	private static final int 	IS_INSERTABLE		    	= 1<<7;
	private static final int 	IS_UPDATEABLE		    	= 1<<8;
	private static final int 	TO_BE_INSTANTIATED_FROM_EMBEDDED = 1<<9;

	/**
	 * Built by constructTypeModifier from the collection and class type, and kept apart from
	 * mColumnModifiers.
	 */
	private int mTypeModifier;



	/**
	 * dictionaryClass resolves names when given; when it is null the column's own class does. A
	 * missing property name or external name falls back to the column name.
	 */
	ColumnMetadataImpl(TableMetadata table, CacheClassMetadataImpl cclass,
			CacheClassMetadataImpl dictionaryClass, JavaColumnDef jcd) throws CacheException {

		mTable = table;
		mFieldName = jcd.getpropName();
		mName = jcd.getname();
		if (mFieldName == null) {
			mFieldName = mName;
		}
		mNumber = jcd.getcolNumber();
		mClass = cclass;
		if (dictionaryClass == null) {
			dictionaryClass = cclass;
		}
		mContainingColumn = jcd.getcontainingColumn();
		mExternalName = jcd.getExternalName();
		if (mExternalName == null) {
			mExternalName = mName;
		}
		mIsReference = jcd.getIsReference();
		mDataTypeColumn = jcd.getDataTypeColumn();
		mJDBCType = jcd.getJDBCCode();
		mInvoker = dictionaryClass.lookupName(jcd.getInvoker());
		mNativeClass = dictionaryClass.lookupName(jcd.getNativeClass());

		// A reference column's type name is the referenced class; any other column uses its data
		// type.
		if (mIsReference) {
			mTypeName = dictionaryClass.lookupName(jcd.getReferenceClass());
		} else {
			mTypeName = dictionaryClass.lookupName(jcd.getDataType());
		}
		mColumnModifiers = 0;
		if (jcd.getisHidden()) {
			mColumnModifiers |= IS_HIDDEN;
		}
		if (jcd.getisRowID()) {
			mColumnModifiers |= IS_ROW_ID_COLUMN;
		}
		if (jcd.getisXClassName()) {
			mColumnModifiers |= IS_X_CLASSNAME;
		}
		if (jcd.getisEmbedded()) {
			mColumnModifiers |= IS_FOR_EMBEDDED_FIELD;
		}
		if (jcd.getisContainedInEmbedded()) {
			mColumnModifiers |= IS_FROM_EMBEDDED_FIELD;
		}
		if (jcd.getToBeInstantiatedFromEmbedded()) {
			mColumnModifiers |= TO_BE_INSTANTIATED_FROM_EMBEDDED;
		}
		if (jcd.getisDefinedInSuper()) {
			mColumnModifiers |= IS_DEFINED_IN_SUPER;
		}
		if (jcd.getInsertable()) {
			mColumnModifiers |= IS_INSERTABLE;
		}
		if (jcd.getUpdateable()) {
			mColumnModifiers |= IS_UPDATEABLE;
		}
		// Column number 0 is always flagged as the parent-id column.
		if(jcd.getcolNumber() == 0) {
			mColumnModifiers |= IS_PARENT_ID_COLUMN;
		}
		// Runs last and looks names up through mClass, not dictionaryClass, so mClass must already
		// be set.
		constructTypeModifier(jcd);
	}

	public String getFieldName() {
		return mFieldName;
	}

	/**
	 * Non-serial field that contains column value (if any)
	 */
	public CacheField getField() throws CacheException {

		// A found field is kept in mField, but a null result is not, so the lookup repeats on
		// later calls. Table-based classes map the column to a field themselves; other classes
		// look the field up by name.
		if (mField == null) {
			if (mClass == null) {
				return null;
			} 
			if (mClass instanceof TableBasedClass) {
				mField = ((TableBasedClass)mClass).getColumnBasedField(this);
			} else {
				if (mFieldName == null) {
					return null;
				}
				mField = mClass.getField(mFieldName);
			}			
		}
		return mField;
	}

	/**
	 * False when the column has no backing field.
	 */
	public boolean isVersionColumn() throws CacheException {
		CacheField field = getField();
		if (field == null) {
			return false;
		}
		return field.isVersionField();
	}

	public TableMetadata getContainingTable() {
		return mTable;
	}

	
	/**
	 * Ordinary columns belong to mClass. A column instantiated from an embedded object belongs to
	 * the type of its parent column's field, and the parent's own class is found by the same
	 * recursion. Example: column A inside embedded column B of class C yields the type of C's
	 * field named by B, or C itself if that field is missing.
	 */
	public CacheClass getContainingClass() throws CacheException {        
		if (! isFromEmbeddedObject()) {
			return mClass;
		}
		CacheClass cclass = null;
		SQLColumn parent = getContainingColumn();
		if (parent != null) {
			cclass = parent.getContainingClass();
			CacheField fld = cclass.getField(parent.getFieldName());
			if (fld != null) {
				return fld.getType();
			} else {
				return cclass;
			}
		}
		throw new SystemError("No parent column for column " + getName() + " in table " + mTable.getName());
	}


	public String getName() {
		return mName;
	}
	public int getNumber() {
		return mNumber;
	}

	public Integer getNumberWrapper() {
		return new Integer(getNumber());
	}

	public boolean isHidden() {
		return (mColumnModifiers & IS_HIDDEN ) != 0;
	}

	public boolean isParentIdColumn() {
		return (mColumnModifiers & IS_PARENT_ID_COLUMN) != 0;
	}
	
	public boolean isRowIdColumn() {
		return (mColumnModifiers & IS_ROW_ID_COLUMN) != 0;
	}

	public int getContainingColumnNumber() {
		return mContainingColumn;
	}

	public SQLColumn getContainingColumn() {

		// -1 marks a column with no container; a CacheException from the table lookup is swallowed
		// and also yields null.
		if (getContainingColumnNumber() == -1) {
			return null;
		}

		try {
			return mTable.getColumn(getContainingColumnNumber());
		} catch (CacheException ex) {
		}
		return null;
	}

	public boolean isDefinedInSuper() {
		return (mColumnModifiers & IS_DEFINED_IN_SUPER) != 0;
	}



	/**
	 * isForSerialField and isForEmbeddedObject test the same bit, IS_FOR_EMBEDDED_FIELD, while
	 * isFromEmbeddedObject tests TO_BE_INSTANTIATED_FROM_EMBEDDED rather than
	 * IS_FROM_EMBEDDED_FIELD.
	 */
	public final boolean isForSerialField() {
		return (mColumnModifiers & IS_FOR_EMBEDDED_FIELD) != 0;
	}

	public final boolean isFromSerialField() {
		return (mColumnModifiers & IS_FROM_EMBEDDED_FIELD) != 0;
	}

	public final boolean isFromEmbeddedObject() {
		return (mColumnModifiers & TO_BE_INSTANTIATED_FROM_EMBEDDED) != 0;
	}

	public final boolean isForEmbeddedObject() {
		return isForSerialField();
	}

	public boolean isXClassName() {
		return (mColumnModifiers & IS_X_CLASSNAME) != 0;
	}

	public boolean isInsertable() {
		return (mColumnModifiers & IS_INSERTABLE) != 0;
	}

	public boolean isUpdateable() {
		return (mColumnModifiers & IS_UPDATEABLE) != 0;
	}

	/**
	 * Accepts either a bare Integer column number or another ColumnMetadataImpl; any other
	 * argument throws ClassCastException.
	 */
	public int compareTo(Object object) {

		if (object instanceof Integer) {
			return getNumberWrapper().compareTo((Integer) object);
		}

		ColumnMetadataImpl another = (ColumnMetadataImpl) object;
		return getNumberWrapper().compareTo(another.getNumberWrapper());
	}


	/**
	 * Resets mTypeModifier, then ORs in at most one collection bit (ARRAY or LIST) and one bit set
	 * for class type 1, 2 or 3; other values add nothing. Example: a LIST column with class type 3
	 * gets 8 | 256 = 264.
	 */
	protected void constructTypeModifier(JavaColumnDef jcd) throws CacheException {
		clearTypeModifier();

		// construct list/array modifiers if present.
		String collectionType = mClass.lookupName(jcd.getCollectionType());
    	if (collectionType != null) {
    		if (collectionType.equals("ARRAY")) {
    			addTypeModifier(1);
    		} else if (collectionType.equals("LIST")) {
    			addTypeModifier(8);
    		}
    	}

    	// construct reference/serial modifiers if present.
    	int  classType = jcd.getclassType();
    	if (classType == 1) {
    		addTypeModifier(4608);
    	} else if (classType == 2) {
    		addTypeModifier(8704);
    	} else if (classType == 3) {
    		addTypeModifier(256);
    	}
	}

	public final void clearTypeModifier() {
		mTypeModifier = 0;
	}

	public final void clearColumnModifier(int mod) {
		mColumnModifiers &= ~mod;
	}

	public final void addTypeModifier(int mod) {
		mTypeModifier |= mod;
	}

	public int getTypeModifiers() {
		return mTypeModifier;
	}



	public String getExternalName() {
		return mExternalName;
	}

	public int getDataTypeColumn() {
		return mDataTypeColumn;
	}

	public boolean isReference() {
		return mIsReference;
	}

	public String getTypeName() {
		return mTypeName;
	}

	public int getJDBCType() {
		return mJDBCType;
	}

	/**
	 * Matches any SQLColumn implementation, not only this class, that has the same name, number
	 * and containing-table name.
	 */
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}
		if (! (obj instanceof SQLColumn)) {
			return false;
		}
		SQLColumn other = (SQLColumn)obj;
		if (! mName.equals(other.getName())) {
			return false;
		}
		if (mNumber != other.getNumber()) {
			return false;
		}
		if (! mTable.getName().equals(other.getContainingTable().getName())) {
			return false;
		}
		return true;
	}

	public String getNativeClass() {
		return mNativeClass;
	}

	public String getInvoker() {
		return mInvoker;
	}
	
	 /**
	  * A column with no table prints as ".name[number]".
	  */
	 public String toString() {
		 String t = (mTable != null) ? mTable.getFullName() : "";
		 return t + "." + mName + "[" + mNumber + "]"; 
	 }

}
