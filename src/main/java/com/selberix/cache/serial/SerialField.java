/*
 * Describes one field of a serial class: its name, type name, position in the serialized state and
 * a bit set of type modifiers. The values come either from a FullSerialStorageInfo.Element or from
 * explicit constructor arguments. The field's CacheClass is looked up by type name through the
 * database on the first getType call and kept afterwards. The index matches the idx that
 * SerialStorageReader.getProperty uses to pick the field's item from the serialized list.
 */
package com.selberix.cache.serial;

import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.AbstractElementInfoImpl;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

public class SerialField extends AbstractElementInfoImpl implements CacheField {
  /**
   * Owning serial class; stored when the object is built and not read by any method shown here.
   */
  private SerialCacheClass mClass;
  /**
   * Resolved type, null until getType first succeeds in looking it up.
   */
  private CacheClass mType;
  /**
   * Type name used both for reporting and as the key for the lazy type lookup.
   */
  private String mTypeName;
  private String mName;
  /**
   * Position of this field's value in the serialized element list.
   */
  private int mIdx;
  /**
   * OR-combination of the element-type and collection-type codes, plus any bits added later
   * through addTypeModifier.
   */
  private int mTypeModifiers;

  /**
   * Database used to resolve mTypeName into a CacheClass.
   */
  private SysDatabase mDB;

  /**
   * Copies name, type name and index from the storage element; the type itself stays unresolved
   * until getType is called.
   */
  public SerialField(SysDatabase db, SerialCacheClass cls, FullSerialStorageInfo.Element element) {
    mClass = cls;
    mDB = db;
    mType = null;
    mTypeName = element.getTypeName();
    mIdx = element.getIndex();
    mName = element.getFieldName();
    // Element type and collection modifier are folded into one bit set, so a zero collection
    // modifier adds nothing.
    constructTypeModifiers(element.getElementType(), element.getCollectionModifier());
  }

  /**
   * Same as the element-based constructor, but with each value passed explicitly instead of read
   * from a storage element.
   */
  public SerialField(SysDatabase db, SerialCacheClass cls, String typeName,
                     String name, int idx, int elementType, int collectionType) {
    mClass = cls;
    mType = null;
    mTypeName = typeName;
    mName = name;
    mIdx = idx;
    mDB = db;
    constructTypeModifiers(elementType, collectionType);
  }

  /**
   * Both codes are OR-ed into mTypeModifiers, so they must use bits that do not overlap to stay
   * separable; for example 256 and 0 give 256.
   */
  private void constructTypeModifiers(int elementType, int collectionType) {
    addTypeModifier(elementType);
    addTypeModifier(collectionType);
  }

  /**
   * Bits can only be added, never cleared, and adding the same bit twice has no effect; final so
   * the constructors' calls cannot be overridden.
   */
  public final void addTypeModifier(int mod) {
    mTypeModifiers |= mod;
  }

  public int getTypeModifiers() {
    return mTypeModifiers;
  }

  public String getName() {
    return mName;
  }

  /**
   * Looks the class up on first use and caches it; if the lookup yields null, nothing is cached
   * and the next call looks it up again. Any CacheException from the lookup reaches the caller
   * with the field left unresolved.
   */
  public CacheClass getType() throws CacheException {
    if (mType == null)
      mType = mDB.getCacheClass(mTypeName);
    return mType;
  }

  public String getTypeName() {
    return mTypeName;
  }

  public int getIndex() {
    return mIdx;
  }

  public String getDefaultValueString() {
    throw new UnsupportedOperationException("Method getDefaultValueString() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public Object getDefaultValue() {
    throw new UnsupportedOperationException("Method getDefaultValue() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String getElementTypeName() {
    throw new UnsupportedOperationException("Method getElementTypeName() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String getJavaTypeName() {
    throw new UnsupportedOperationException("Method getJavaTypeName() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public int getModifiers() {
    throw new UnsupportedOperationException("Method getModifiers() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String getJavaName() {
    throw new UnsupportedOperationException("Method getJavaName() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public int getClientTypeId() {
    throw new UnsupportedOperationException("Method getClientTypeId() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean isLiteral(boolean streamsAreObjects) {
    throw new UnsupportedOperationException("Method isLiteral() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String getAccessorName() {
    throw new UnsupportedOperationException("Method getAccessorName() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public int getJDBCType() {
    throw new UnsupportedOperationException("Method getJDBCType() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String getRealClass() {
    throw new UnsupportedOperationException("Method getRealClass() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public Object get(Object o) throws CacheException {
    throw new UnsupportedOperationException("Method get() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public Object get(int oref) throws CacheException {
    throw new UnsupportedOperationException("Method get() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public void set(int oref, Object value) throws CacheException {
    throw new UnsupportedOperationException("Method set() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public void set(Object o, Object value) throws CacheException {
    throw new UnsupportedOperationException("Method set() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public int getII() {
    throw new UnsupportedOperationException("Method getII() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public int getJJ() {
    throw new UnsupportedOperationException("Method getJJ() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public int getKK() {
    throw new UnsupportedOperationException("Method getKK() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean isChildTable() {
    throw new UnsupportedOperationException("Method isChildTable() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String getChildTableName() {
    throw new UnsupportedOperationException("Method getChildTableName() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public SQLColumn getSQLColumn() {
    throw new UnsupportedOperationException("Method getSQLColumn() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String getInverseFieldName() {
    throw new UnsupportedOperationException("Method getInverseFieldName() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean isSerial() throws CacheException {
    throw new UnsupportedOperationException("Method isSerial() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String[] getDisplayList() {
    throw new UnsupportedOperationException("Method getDisplayList() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String[] getValueList() {
    throw new UnsupportedOperationException("Method getValueList() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean isCalculated() {
    throw new UnsupportedOperationException("Method isCalculated() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean isSQLComputed() {
    throw new UnsupportedOperationException("Method isSQLComputed() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean hasGet() {
    throw new UnsupportedOperationException("Method hasGet() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean hasSet() {
    throw new UnsupportedOperationException("Method hasSet() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean hasGetAsMethod() {
    throw new UnsupportedOperationException("Method hasGetAsMethod() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean hasSetAsMethod() {
    throw new UnsupportedOperationException("Method hasSetAsMethod() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean definedGet() {
    throw new UnsupportedOperationException("Method definedGet() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean definedSet() {
    throw new UnsupportedOperationException("Method definedSet() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String getGetAccessorName() {
    throw new UnsupportedOperationException("Method getGetAccessorName() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String getDeclaredType() {
    throw new UnsupportedOperationException("Method getDeclaredType() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public String getGetter() {
    throw new UnsupportedOperationException("Method getGetter() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean isTransient() {
    throw new UnsupportedOperationException("Method isTransient() is not implemented in class class class com.selberix.cache.serial.SerialField");
  }

  public boolean isRequiredInProjection() {
    throw new UnsupportedOperationException("Method isRequiredInProjection() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  /**
   * Constant false: a serial field is never reported as a version field, and no lookup is made, so
   * this does not actually throw.
   */
  public boolean isVersionField() throws CacheException {
    return false;
  }

  public TableMetadata getChildTableMetadata() {
    throw new UnsupportedOperationException("Method getChildTableMetadata() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  /**
   * Constant 0 for every serial field; no lookup is made.
   */
  public int getFetchPolicy() throws CacheException {
    return 0;
  }

  public String getInverseColumnName() throws CacheException {
    throw new UnsupportedOperationException("Method getInverseColumnName() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public CacheClass getDeclaringCacheClass() throws CacheException {
    throw new UnsupportedOperationException("Method getDeclaringCacheClass() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean isRequired() throws CacheException {
    throw new UnsupportedOperationException("Method isRequired() is not implemented in class com.selberix.cache.serial.SerialField");
  }

  public boolean isIncludedInBestKey() throws CacheException {
    throw new UnsupportedOperationException("Method isIncludedInBestKey() is not implemented in class com.selberix.cache.serial.SerialField");
  }
}
