/*
 * Supplies a placeholder CacheField that carries only a name and one integer, both set by the
 * constructor and read back through getName and getII. Five more methods answer with constants:
 * getFetchPolicy, getJJ and getKK return 0, while isVersionField and isObject return false. Every
 * other method of the interface throws UnsupportedOperationException without touching any state.
 * Code that is handed this object as a CacheField may therefore call only those seven methods.
 * There is no other state, and no call order is required.
 */
package com.selberix.cache.metadata;

import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

/**
 * Final, so the fixed answers below cannot be changed by subclassing; two instances differ only in
 * their name and integer.
 */
public final class MetaMetaField implements CacheField {
	/**
	 * Package-private and not final, so other classes in this package can reassign it after
	 * construction, and getName reflects any such change.
	 */
	String mName;
    /**
     * Holds the ii constructor argument as given; no range is checked, so zero and negative values
     * are kept unchanged.
     */
    int mII;

    /**
     * Stores both arguments without checks; a null name is accepted and later returned by getName.
     */
    public MetaMetaField(String name, int ii) {
   	 mName = name;
   	 mII = ii;
    }

	/**
	 * Returns the integer passed to the constructor, or whatever same-package code last assigned
	 * to mII.
	 */
	public int getII() {
		return mII;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Both get overloads throw, whether given a Java object or an oref, so no value can be read
	 * through this field; the stored integer is reachable only through getII.
	 */
	public Object get(Object obj) throws CacheException {
		throw new UnsupportedOperationException("Method get() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public Object get(int oref) throws CacheException {
		throw new UnsupportedOperationException("Method get() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Both set overloads throw as well, so the target object or oref is never written through this
	 * field.
	 */
	public void set(int oref, Object value) throws CacheException {
		throw new UnsupportedOperationException("Method set() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public void set(Object obj, Object value) throws CacheException {
		throw new UnsupportedOperationException("Method set() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * The relationship queries throw in both forms, with the int mod parameter here and without it
	 * further down, so callers cannot use them to classify this field.
	 */
	public boolean isOneToManyRelationship(int mod) {
		throw new UnsupportedOperationException("Method isOneToManyRelationship() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isParentChildRelationship(int mod) {
		throw new UnsupportedOperationException("Method isParentChildRelationship() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isRelationship(int mod) {
		throw new UnsupportedOperationException("Method isRelationship() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Throws: no SQL column, type or declaring class is recorded, because the object keeps only a
	 * name and an integer.
	 */
	public SQLColumn getSQLColumn() {
		throw new UnsupportedOperationException("Method getSQLColumn() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public CacheClass getType() throws CacheException {
		throw new UnsupportedOperationException("Method getType() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public CacheClass getDeclaringCacheClass() throws CacheException {
		throw new UnsupportedOperationException("Method getDeclaringCacheClass() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * From here through isBinaryStream, every shape query (collection, array, list, stream)
	 * throws, so callers that branch on the shape of a field must not pass this object through
	 * them.
	 */
	public boolean isCollection() {
		throw new UnsupportedOperationException("Method isCollection() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isArray() {
		throw new UnsupportedOperationException("Method isArray() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isTrulyArray() {
		throw new UnsupportedOperationException("Method isTrulyArray() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isList() {
		throw new UnsupportedOperationException("Method isList() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isStream() {
		throw new UnsupportedOperationException("Method isStream() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isCharacterStream() {
		throw new UnsupportedOperationException("Method isCharacterStream() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isBinaryStream() {
		throw new UnsupportedOperationException("Method isBinaryStream() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * isStatic and the persistence flags after it throw; isPersistent, isSerial, isRequired and
	 * isIncludedInBestKey declare CacheException, but their bodies only raise the unchecked
	 * exception.
	 */
	public boolean isStatic() {
		throw new UnsupportedOperationException("Method isStatic() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isPersistent() throws CacheException {
		throw new UnsupportedOperationException("Method isPersistent() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isSerial() throws CacheException {
		throw new UnsupportedOperationException("Method isSerial() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isRequired() throws CacheException {
		throw new UnsupportedOperationException("Method isRequired() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isIncludedInBestKey() throws CacheException {
		throw new UnsupportedOperationException("Method isIncludedInBestKey() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * The default-value trio throws, so a caller can neither learn whether a default exists nor
	 * read it as a string or an object.
	 */
	public boolean hasDefaultValue() {
		throw new UnsupportedOperationException("Method hasDefaultValue() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String getDefaultValueString() {
		throw new UnsupportedOperationException("Method getDefaultValueString() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public Object getDefaultValue() {
		throw new UnsupportedOperationException("Method getDefaultValue() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Display and value lists throw rather than return empty arrays, so an empty result never
	 * signals a missing list here.
	 */
	public String[] getDisplayList() throws CacheException {
		throw new UnsupportedOperationException("Method getDisplayList() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String[] getValueList() throws CacheException {
		throw new UnsupportedOperationException("Method getValueList() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * The calculation and accessor flags, from isCalculated to hasSetAsMethod, all throw.
	 */
	public boolean isCalculated() {
		throw new UnsupportedOperationException("Method isCalculated() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isSQLComputed() {
		throw new UnsupportedOperationException("Method isSQLComputed() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean hasGet() {
		throw new UnsupportedOperationException("Method hasGet() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean hasSet() {
		throw new UnsupportedOperationException("Method hasSet() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean hasGetAsMethod() {
		throw new UnsupportedOperationException("Method hasGetAsMethod() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean hasSetAsMethod() {
		throw new UnsupportedOperationException("Method hasSetAsMethod() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Returns a constant 0 for every instance without consulting the name or the stored integer;
	 * the declared CacheException is never thrown.
	 */
	public int getFetchPolicy() throws CacheException {
    return 0;
	}

	/**
	 * definedGet, definedSet, getTypeModifiers, isTransient and isRequiredInProjection all throw.
	 */
	public boolean definedGet() {
		throw new UnsupportedOperationException("Method definedGet() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean definedSet() {
		throw new UnsupportedOperationException("Method definedSet() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public int getTypeModifiers() {
		throw new UnsupportedOperationException("Method getTypeModifiers() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isTransient() {
		throw new UnsupportedOperationException("Method isTransient() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isRequiredInProjection() {
		throw new UnsupportedOperationException("Method isRequiredInProjection() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Always false, so code that looks for a version field can call this on the object without
	 * catching an exception.
	 */
	public boolean isVersionField() throws CacheException {
		return false;
	}

	/**
	 * Type-name and Java-name queries throw: getDeclaredType, getElementTypeName, getJavaTypeName
	 * and getJavaName have nothing recorded to return.
	 */
	public String getDeclaredType() {
		throw new UnsupportedOperationException("Method getDeclaredType() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Throws, like the accessor-name lookups further down, because no getter name is stored.
	 */
	public String getGetter() throws CacheException {
		throw new UnsupportedOperationException("Method getGetter() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String getElementTypeName() {
		throw new UnsupportedOperationException("Method getElementTypeName() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String getJavaTypeName() {
		throw new UnsupportedOperationException("Method getJavaTypeName() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Throws, so no modifier bits can be obtained for this field, and any check built on them
	 * cannot be run.
	 */
	public int getModifiers() {
		throw new UnsupportedOperationException("Method getModifiers() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isLiteral(boolean streamsAreObjects) {
		throw new UnsupportedOperationException("Method isLiteral() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String getJavaName() {
		throw new UnsupportedOperationException("Method getJavaName() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Element and collection type codes throw, as do the element queries that follow, up to
	 * isListOfDatatypes.
	 */
	public int getElementType() throws CacheException {
		throw new UnsupportedOperationException("Method getElementType() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public int getCollectionType() throws CacheException {
		throw new UnsupportedOperationException("Method getCollectionType() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public int getClientTypeId() {
		throw new UnsupportedOperationException("Method getClientTypeId() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String getElementTypeJavaPojoName() throws CacheException {
		throw new UnsupportedOperationException("Method getElementTypeJavaPojoName() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isElementPersistent() {
		throw new UnsupportedOperationException("Method isElementPersistent() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isElementSerial() {
		throw new UnsupportedOperationException("Method isElementSerial() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isElementDatatype() {
		throw new UnsupportedOperationException("Method isElementDatatype() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isElementObject() {
		throw new UnsupportedOperationException("Method isElementObject() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isArrayOfObjects() {
		throw new UnsupportedOperationException("Method isArrayOfObjects() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isArrayOfDatatypes() {
		throw new UnsupportedOperationException("Method isArrayOfDatatypes() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isListOfObjects() {
		throw new UnsupportedOperationException("Method isListOfObjects() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isListOfDatatypes() {
		throw new UnsupportedOperationException("Method isListOfDatatypes() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Child-table and inverse-relationship lookups, through getInverseFieldName, all throw.
	 */
	public boolean isChildTable() {
		throw new UnsupportedOperationException("Method isChildTable() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public TableMetadata getChildTableMetadata() throws CacheException {
		throw new UnsupportedOperationException("Method getChildTableMetadata() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String getAccessorName() throws CacheException {
		throw new UnsupportedOperationException("Method getAccessorName() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String getChildTableName() throws CacheException {
		throw new UnsupportedOperationException("Method getChildTableName() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String getInverseColumnName() throws CacheException {
		throw new UnsupportedOperationException("Method getInverseColumnName() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String getGetAccessorName() throws CacheException {
		throw new UnsupportedOperationException("Method getGetAccessorName() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String getInverseFieldName() throws CacheException {
		throw new UnsupportedOperationException("Method getInverseFieldName() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Throws, unlike getName, which returns the stored name.
	 */
	public String getTypeName() {
		throw new UnsupportedOperationException("Method getTypeName() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Constant 0 regardless of the construction arguments, like getKK below; only getII returns a
	 * stored integer.
	 */
	public int getJJ() {
		return 0;
	}

	public int getKK() {
		return 0;
	}

	/**
	 * getJDBCType and getRealClass throw; both declare CacheException but never raise it.
	 */
	public int getJDBCType() throws CacheException {
           throw new UnsupportedOperationException("Method getJDBCType() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public String getRealClass() throws CacheException {
	   throw new UnsupportedOperationException("Method getRealClass() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * Always false; unlike most of the is-queries here, it answers without throwing.
	 */
	public boolean isObject() {
		return false;
	}

	/**
	 * The no-argument relationship overloads throw, just like the forms above that take int mod.
	 */
	public boolean isOneToManyRelationship() {
		throw new UnsupportedOperationException("Method isOneToManyRelationship() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isParentChildRelationship() {
		throw new UnsupportedOperationException("Method isParentChildRelationship() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isRelationship() {
		throw new UnsupportedOperationException("Method isRelationship() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	/**
	 * The last five flags, from isByReference to isReadOnly, all throw; the isLiteral here is the
	 * no-argument overload and behaves like isLiteral(boolean).
	 */
	public boolean isByReference() {
		throw new UnsupportedOperationException("Method isByReference() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean returnsValue() {
		throw new UnsupportedOperationException("Method returnsValue() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isLiteral() {
		throw new UnsupportedOperationException("Method isLiteral() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isServerOnly() {
		throw new UnsupportedOperationException("Method isServerOnly() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

	public boolean isReadOnly() {
		throw new UnsupportedOperationException("Method isReadOnly() is not implemented in class com.selberix.cache.metadata.MetaMetaField");
	}

}
