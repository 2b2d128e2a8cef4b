package com.selberix.cache.serial;

import com.selberix.cache.CacheObject;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.metadata.ArrayIterator;
import com.selberix.cache.metadata.JavaClassController;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheClassInfo;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheForeignKeyInfo;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheMethod;
import com.selberix.objects.reflect.CacheQueryDefinition;
import com.selberix.objects.reflect.CacheSerialStorageMetadata;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.selberix.objects.reflect.TableMetadata;

import java.util.HashMap;
import java.util.Map;

/**
 *  CacheClass describing a serial class from its storage elements
 */
public class SerialCacheClass implements CacheClass
{
  /**
   * All state is fixed at construction: the field list is built once from the storage elements and
   * nothing here rebuilds it later.
   */
  private SysDatabase mDB;
  private FullSerialStorageInfo mStorage;
  private String mName;
  private CacheField[] mFields;
  /**
   * Maps each field name to its field in mFields. When two storage elements share a name, the
   * later one wins here, but both stay in mFields.
   */
  private Map mFieldsByName;
  private JavaClassController mController = null;
  
  /**
   *  Construct a CacheClass object 
   *
   * @param name Cache class name
   * @param db SysDatabase
   * @param storage serial storage description
   */
  protected SerialCacheClass (String name, SysDatabase db, FullSerialStorageInfo storage)
  {
    mName = name;
    mDB = db;
    mStorage = storage;
    // Fields are built before the controller is created with this, so the class already has its
    // complete field list whenever the controller holds a reference to it.
    createFieldArray();
    mController = new JavaClassController(mDB, this, false);
  }

  /**
   * Builds one SerialField per storage element in storage order, so getFields() and
   * getNumberOfSerialElements() both follow the storage layout. An empty storage description gives
   * an empty array and an empty map.
   */
  private void createFieldArray()
  {
    // The cast requires the storage to return a FullSerialStorageInfo.Element array; any other
    // array type fails here with ClassCastException.
    FullSerialStorageInfo.Element[] elements = (FullSerialStorageInfo.Element[])mStorage.getStorageElements();
    mFields = new CacheField[elements.length];
    mFieldsByName = new HashMap();
    for (int i = 0; i < elements.length; i++)
    {
      mFields[i] = new SerialField(mDB, this, elements[i]);
      mFieldsByName.put(mFields[i].getName(), mFields[i]);
    } 
  }
  
  private JavaClassController getController()
  {
    if (mController == null)
    {
      mController = new JavaClassController(mDB, this);
    }
    return mController;
  }
  
  /**
   *  Full (nestname, if any) Cache class name 
   *
   * @return String Cache class name 
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Always null rather than throwing, unlike getSQLTableName(), so callers must handle a missing
   * table name.
   */
  public String getFullSQLTableName()
  {
    return null;
  }
  
  public String getPackageName()
  {
    throw new UnsupportedOperationException("Method getPackageName() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  /**
   *  Retrieves Java class for this Cache class 
   *
   * @return Class Java class for this Cache class 
   * @exception CacheException on error
   */
  public Class getJavaClass()
    throws CacheException
  {
    // Java class resolution, instantiation, opening and verification are all delegated to the
    // controller built in the constructor.
    return getController().getJavaClass();
  }
  /**
   *  Retrieves Java  class name for this Cache class 
   *
   * @return String Java class name for this Cache class 
   */
  public String getJavaClassName()
  {
    // Only names under %Compiler.LG. are remapped to the Java package, e.g. %Compiler.LG.Foo
    // becomes com.selberix.classes.Compiler.LG.Foo. The prefix match is case-sensitive, and every
    // other Cache name is returned unchanged as the Java name.
    final String sysPackage = "%Compiler.LG.";
    final String sysJavaPackage = "com.selberix.classes.Compiler.LG.";
    if (mName.startsWith(sysPackage))
    {
      String javaName = sysJavaPackage + mName.substring(sysPackage.length());
      return javaName;
    }
    return getName();
  }


  /**
   *  Retrives container for attributes of this class 
   *
   * @return CacheField[] array of CacheField's, one instance per attribute
   */
  public CacheField[] getFields()
  {
    // Returns the internal array, not a copy, so a caller that changes its entries changes this
    // class's field list.
    return mFields;
  }


  /**
   *  Retrieve attribute descriptor with given name 
   *
   * @param name name of attribute (field) to search for
   */
  public CacheField getField(String name)
  {
    // Null when no field has this name; with duplicate names, the field from the last storage
    // element of that name is returned.
    return (CacheField)mFieldsByName.get(name);
  }
  
  /**
   * Equals the number of storage elements; SerialCacheObject uses it to size the
   * SerialStorageReader over an instance's serial state.
   */
  int getNumberOfSerialElements()
  {
    return mFields.length;
  }

  public String getJavaPackage()
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method getJavaPackage() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public CacheMethod[] getMethods()
    throws com.selberix.objects.CacheException
  {
    // Member enumeration returns empty arrays and iterators so callers can walk them safely, while
    // lookups of a single method or query by name or signature throw instead.
    return new CacheMethod[0];
  }

  public CacheQueryDefinition[] getQueries()
    throws com.selberix.objects.CacheException
  {
    return new CacheQueryDefinition[0];
  }

  public java.util.Iterator getFieldNames()
    throws com.selberix.objects.CacheException
  {
    return new ArrayIterator.FieldNameIterator(mFields);
  }

  /**
   *  Retrives method list for this class 
   *
   * @return Iterator of strings, one per each method
   * @exception CacheException on error
   */
  public java.util.Iterator getMethodSignatures()
    throws com.selberix.objects.CacheException
  {
    return new java.util.ArrayList().iterator();
  }

  public com.selberix.objects.reflect.CacheMethod getMethod(String signature)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method getMethod() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public com.selberix.objects.reflect.CacheMethod getMethod(String name, com.selberix.objects.reflect.CacheClassInfo [] args)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method getMethod() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public CacheQueryDefinition getQuery(String queryName)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method getQuery() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public CacheClass getSuperclass()
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method getSuperclass() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public CacheClass [] getCacheSuperclasses()
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method getCacheSuperclasses() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public boolean isAssignableFrom(CacheClassInfo clazz)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method isAssignableFrom() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public int getModifiers()
  {
    throw new UnsupportedOperationException("Method getModifiers() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public boolean isPersistent()
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method isPersistent() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public boolean isSerial()
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method isSerial() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }
  

  public boolean isDatatype()
  {
    throw new UnsupportedOperationException("Method isDatatype() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public boolean isAbstract()
  {
    throw new UnsupportedOperationException("Method isAbstract() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public TableMetadata getSQLTableMetadata()
  {
    throw new UnsupportedOperationException("Method getSQLTableMetadata() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public CacheField [] getDeclaredFields()
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method getDeclaredFields() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public CandidateKeyInfo[] getAvailableCandidateKeys() 
    throws CacheException 
  {
    // This class exposes no candidate keys: getBestCandidateKey() and createBestCandidateKey()
    // return null, and getKeyInfo() throws for every name.
    return new CandidateKeyInfo[0];
  }

  public CandidateKeyInfo getBestCandidateKey() 
    throws CacheException
  {
    return null;
  }

  public CandidateKeyInfo getKeyInfo(String keySQLName) 
    throws CacheException 
  {
    // A checked CacheException, not UnsupportedOperationException, so callers see the same failure
    // type as for a missing key in other classes.
    throw new CacheException("No key with name " + keySQLName + " available in class " + getName());
  }

  public Class getJavaClass (boolean dynamic )
    throws CacheException
  {
    return getController().getJavaClass(dynamic);
  }

/**
   *  Caches a preset java class for this class 
   *
   * @param javaName java class name
   * @param dynamic dynamic or loadable class
   * @exception CacheException on error
   */
  public void setJavaClass(String javaName, boolean dynamic)
    throws CacheException
  {
    getController().setJavaClass(javaName, dynamic);
  }

  /**
   *  Check if java class is assigned to the class
   *
   * @return boolean true if java class assigned
   */
  public boolean isJavaClassSet()
  {
    return getController().isJavaClassSet();
  }

  /**
   *  Open a Cache class object 
   *
   * @param id Cache object id, as com.selberix.objects.Id instance
   * @return Object typed Cache class object  
   * @exception CacheException on error
   * @see  CacheObject 
   */
  public Object openObject(Id id)
    throws CacheException
  {
    return getController().openObject(id);
  }

  /**
   *  Open a Cache class object 
   *
   * @param oid Cache object id, as com.selberix.objects.Oid instance
   * @return Object typed Cache class object  
   * @exception CacheException on error
   * @see  CacheObject 
   */
  public Object openObject(Oid oid)
    throws CacheException
  {
    return getController().openObject(oid);
  }

  public void deleteObject(Id id)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method deleteObject() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public CandidateKey createBestCandidateKey()
    throws com.selberix.objects.CacheException
  {
    return null;
  }

  /**
   *  Create or assign an instance of a pojo/pojb class with a reference 
   *
   * @param arg  id of object
   * @return Object instantiation of class with correctly resolved reference
   * @exception CacheException on error
   */
  public Object newInstance(String arg)
    throws com.selberix.objects.CacheException
  {
    return getController().newInstance(arg);
  }

  /**
   *  Create or assign an instance of a pojo/pojb class with initialized data and a reference 
   *
   * @param cobj CacheObject instance
   * @return Object instantiation of class with correctly resolved reference
   * @exception CacheException on error
   * @see com.selberix.cache.CacheObject
   */
  public Object newInstance(CacheObject cobj)
    throws com.selberix.objects.CacheException
  {
    return getController().newInstance(cobj);
  }

  public Object newInstance(CacheObject cobj, boolean dynamic)
    throws CacheException
  {
    return getController().newInstance(cobj, dynamic);
  }
  
  /**
   *  Create an instance of local Cache Class 
   *
   * @return Object instantiation of class with correctly resolved reference
   * @exception CacheException on error
   * @see CacheClass
   */
  public Object createClientObject()
    throws com.selberix.objects.CacheException
  {
    // Creates a fresh instance through the controller with an empty reference argument instead of
    // an existing id.
    return newInstance("");
  }

  public boolean isVerified()
  {
    return getController().isVerified();
  }

  public void verifyClass()
    throws com.selberix.objects.CacheException
  {
    getController().verifyClass();
  }

  public void close()
  {
    throw new UnsupportedOperationException("Method close() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  /**
   * Every key-based entry point, for creating, opening or deleting, throws, which matches the
   * empty candidate key list above.
   */
  public CandidateKey createKey(String keyName)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method createKey() can not be used for serial class");
  }

  public CandidateKey createKey(String keyName, String value)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method createKey() can not be used for serial class");
  }

  public CandidateKey createPrimaryKey()
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method createPrimaryKey() can not be used for serial class");
  }

  public CandidateKey createPrimaryKey(String value)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method createPrimaryKey() can not be used for serial class");
  }

  public Object openByKey(CandidateKey key)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method openByKey() can not be used for serial class");
  }

  public Object openByPrimaryKey(String key)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method openByKey() can not be used for serial class");
  }

  public boolean deleteObjectByKey(CandidateKey key)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method deleteObjectByKey() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public boolean deleteObjectByPrimaryKey(String key)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method deleteObjectByPrimaryKey() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public int getClassTypeId()
  {
    throw new UnsupportedOperationException("Method getClassTypeId() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public boolean hasDeleteIdMethod()
  {
    throw new UnsupportedOperationException("Method hasDeleteIdMethod() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public boolean hasExistsIdMethod()
  {
    throw new UnsupportedOperationException("Method hasExistsIdMethod() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public boolean hasOpenIdMethod()
  {
    throw new UnsupportedOperationException("Method hasOpenIdMethod() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public boolean hasOpenMethod()
  {
    throw new UnsupportedOperationException("Method hasOpenMethod() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public boolean isChild()
  {
    throw new UnsupportedOperationException("Method isChild() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public String getParentClassName()
  {
    throw new UnsupportedOperationException("Method getParentClassName() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public CacheSerialStorageMetadata getSerialStateInfo()
  {
    throw new UnsupportedOperationException("Method getSerialStateInfo() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public String getSchemaName()
  {
    throw new UnsupportedOperationException("Method getSchemaName() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  public int getRowIdJDBCCode()
  {
    throw new UnsupportedOperationException("Method getRowIdJDBCCode() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  @Override
  public boolean isExternallyMapped() throws CacheException {
    return false;
  }

  @Override
  public CacheField getParentField() throws CacheException {
    throw new UnsupportedOperationException("Method getParentField() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  @Override
  public String getSQLTableName() {
    throw new UnsupportedOperationException("Method getSQLTableName() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  @Override
  public String getIdPlaceholder() {
    throw new UnsupportedOperationException("Method getIdPlaceholder() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  @Override
  public boolean eagerFetchRequiredForPOJO() throws CacheException {
    throw new UnsupportedOperationException("Method eagerFetchRequiredForPOJO() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  @Override
  public String getVersionPropertyName() throws CacheException {
    return null;
  }

  @Override
  public CacheField[][] getFieldsByOrder() throws CacheException {
    throw new UnsupportedOperationException("Method getFieldsByOrder() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }
  
  public String getJavaImplements() {
    throw new UnsupportedOperationException("Method getJavaImplements() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

  @Override
  public String getJavaInterfaceName() throws UnsupportedOperationException {
    throw new UnsupportedOperationException("Method getJavaInterfaceName() is not implemented in class com.selberix.cache.serial.SerialCacheClass");
  }

	@Override
	public String getJavaPojoName() throws UnsupportedOperationException {
    throw new UnsupportedOperationException("Method getJavaPojoName() is not implemented in com.selberix.cache.serial.SerialCacheClass");
	}

	@Override
	public CacheIndexInfo[] getIndexInfo() throws CacheException {
    throw new UnsupportedOperationException("Method getIndexInfo() is not implemented in com.selberix.cache.serial.SerialCacheClass");
	}

	@Override
	public CacheForeignKeyInfo[] getForeignKeyInfo() throws CacheException {
    throw new UnsupportedOperationException("Method getForeginKeyInfo() is not implemented in com.selberix.cache.serial.SerialCacheClass");
	}




}
