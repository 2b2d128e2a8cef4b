/*
 * Wraps one serial-class instance's saved state as a read-only CacheObject. The constructor takes
 * the element count from the SerialCacheClass and hands it, with the raw state, to a
 * SerialStorageReader. Property reads look the name up as a SerialField on the class and ask the
 * reader for that element. getSerialState writes the original bytes and class name back into a
 * list. Writes, saves, deletes, method calls and lifecycle-state calls throw
 * UnsupportedOperationException.
 */
package com.selberix.cache.serial;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;

import java.sql.SQLException;

/**
 *  CacheObject backed by the serial state of a serial class instance
 *
 * @see CacheObject 
 * @see SerialCacheClass
 */
public class SerialCacheObject implements CacheObject
{
  /**
   * The factory is also what getDatabase returns as the SysDatabase, and it is passed to the
   * reader, so one object fills both roles.
   */
  private SerialObjectFactory mDB;
  private SerialCacheClass mClass;
  /**
   * Holds the decoded serial state; every property read and getOid go through it.
   */
  private SerialStorageReader mStorage;
  /**
   *  Create an instance of CacheObject 
   *
   * @param db SerialObjectFactory -- database proxy
   * @param cls SerialCacheClass  -- class of the object
   * @param serialState Object -- serialized state of the object
   */
  public SerialCacheObject (SerialObjectFactory db, SerialCacheClass cls, Object serialState)
    throws CacheException
  {
    mClass = cls;
    mDB = db;
    // The element count comes from the class's field array, which has one SerialField per storage
    // element, so the reader expects as many elements as the class has fields.
    mStorage = new SerialStorageReader(mDB, serialState, mClass.getNumberOfSerialElements());
  }

  /**
   * Leaves mClass, mDB and mStorage null; SerialCollectionObject is built this way and overrides
   * newJavaInstance so that this call does not reach them.
   */
  protected SerialCacheObject()
  {
  }
  
  public CacheObject getMe ()
  {
    return this;
  }

  public String getTypeName()
  {
    return mClass.getName();
  }
  
  public int getOref ()
    throws com.selberix.objects.ObjectClosedException
  {
    // Always 0, since this object is read from serial state and holds no object reference.
    return 0;
  }

  public Object getZRef ()
    throws com.selberix.objects.CacheException
  {
    return null;
  }

  public SysDatabase getDatabase()
  {
    return mDB;
  }

  public Object newJavaInstance()
    throws com.selberix.objects.CacheException
  {
    // Passes this object to the class's controller, which builds the Java instance from this
    // object's properties.
    return mClass.newInstance(this);
  }

  public Object newJavaInstance(boolean dynamic)
    throws com.selberix.objects.CacheException
  {
    return mClass.newInstance(this, dynamic);
  }

  public CacheClass getCacheClass()
  {
    return mClass;
  }

  public Oid getOid()
  {
    // The Oid is whatever the reader recovered from the serial state.
    return mStorage.getOid();
  }
  
  /**
   * returns property by name; a property type of 1 marks an object property
   * @param ii
   * @param jj
   * @param propType
   * @param name
   * @return
   * @throws com.selberix.objects.CacheException
   */
  public Dataholder getProperty(int ii, int jj, int propType, String name)
    throws CacheException
  {
    // ii and jj are ignored; a propType of 1 gives isObject true, and any other value gives false.
    return getProperty(name, propType == 1 );
  }

  public void setProperty(int ii, int jj, int mod, int propType, String name, Dataholder val) 
    throws com.selberix.objects.CacheException
  {
    // Forwards to setProperty(String, Dataholder), which throws UnsupportedOperationException, so
    // this call never succeeds.
    setProperty(name, val);
  }

  /**
   *  Get a property of class, specified by name   
   * @param name property name
   * @return Dataholder wrapped value
   * @exception CacheException on error
   * @see Dataholder
   */
  public Dataholder getProperty(String name, boolean isObject)
    throws CacheException
  {
    // The cast holds because SerialCacheClass builds every entry in its field map as a
    // SerialField.
    SerialField field = (SerialField)mClass.getField(name);
    if (field == null)
    {
      // An unknown name gives a Dataholder wrapping null instead of an exception, so callers
      // cannot tell a missing field from an empty value.
      return Dataholder.create(null);
    }
    // The field supplies its element position, collection type, element type and type name, and
    // the reader decodes that one element from the stored state.
    Dataholder value = mStorage.getProperty(field.getIndex(), field.getCollectionType(), field.getElementType(), 
        field.getTypeName());
    return value;
  }  

  public Object getSerialState(Object list)
    throws CacheException
  {
    if (list == null)
    {
      // A null argument gets a new list built with a default ConnectionInfo; otherwise the
      // caller's list is appended to and returned.
      list = SysListProxy.createSysList(new ConnectionInfo());
    }
    try
    {
      // The original serial bytes go in first and the class name second; code that reads the list
      // back must expect that order.
      SysListProxy.setByte(list, mStorage.getOriginalSerialState());
      SysListProxy.setString(list, mClass.getName());
    }
    catch (SQLException sqle)
    {
      // The SQLException from the list helpers is rethrown wrapped in a CacheException.
      throw new CacheException(sqle);
    }
    return list;
  }

  public void setCacheClass(CacheClass cl)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method setCacheClass() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public Id getId()
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method getId() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public int save(boolean deep)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method save() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public int saveRequiredFields()
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method saveRequiredFields() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public void delete()
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method delete() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public boolean isClosed()
  {
    throw new UnsupportedOperationException("Method isClosed() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public void forceClose()
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method forceClose() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public void increaseReferenceCount()
  throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method increaseReferenceCount() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public void decreaseReferenceCount()
    throws com.selberix.objects.CacheException
    {
      throw new UnsupportedOperationException("Method decreaseReferenceCount() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
    }

  /**
   * Unlike increaseReferenceCount, which throws, this and decreaseCount do nothing, so callers
   * that count uses can call them freely.
   */
  public void increaseCount() throws CacheException
  {
  }

  public void decreaseCount()  throws CacheException
  {
  }
  
  public void setProperty(String name, com.selberix.cache.Dataholder value)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method setProperty() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public com.selberix.cache.Dataholder[] runInstanceMethod(String methodName, int [] refs, com.selberix.cache.Dataholder [] argv, int retType)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method runInstanceMethod() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public com.selberix.cache.Dataholder runInstanceMethod(String methodName, com.selberix.cache.Dataholder [] argv, int retType)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method runInstanceMethod() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public void assertNotClosed(boolean yesno)
    throws com.selberix.objects.CacheException
  {
    throw new UnsupportedOperationException("Method assertNotClosed() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public String toOrefString()
    throws com.selberix.objects.CacheException
  {
    // There is no oref to print, so the text is the fixed marker followed by the Cache class name,
    // for example "<serial>@Sample.Address" for a class named Sample.Address.
    return "<serial>@" + mClass.getName();
  }

  public int getState()
  {
    throw new UnsupportedOperationException("Method getState() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public void clearReadState()
  {
    throw new UnsupportedOperationException("Method clearReadState() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public void setStateReadDirty()
  {
    throw new UnsupportedOperationException("Method setStateReadDirty() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public void setUserData(Object data)
  {
    throw new UnsupportedOperationException("Method setUserData() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  public Object getUserData()
  {
    throw new UnsupportedOperationException("Method getUserData() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }

  @Override
  public Object getPojo() {
    throw new UnsupportedOperationException("Method getPojo() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
   }

  @Override
  public void setPojo(Object obj) {
    throw new UnsupportedOperationException("Method setPojo() is not implemented in class com.selberix.cache.serial.SerialCacheObject");
  }
}
