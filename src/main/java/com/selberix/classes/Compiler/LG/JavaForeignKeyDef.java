/*
 * Wraps one server-side class, named by CACHE_CLASS_NAME, as a Java object whose instance state
 * lives entirely in mInternal, the CacheObject passed up to SerialObject. Static factories get
 * that CacheObject from a SysDatabase by creating, deserializing or opening it, then either wrap
 * it directly or let the CacheObject build its own Java instance. Each property has three static
 * int slots that are passed, with the property name, to mInternal's getProperty and setProperty
 * and to checkZobjValid. Server class methods are called by name through runClassMethod, with
 * their arguments packed into a Dataholder array. Every Database parameter is cast to SysDatabase,
 * so any other implementation raises ClassCastException.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.RegisteredObject;
import com.selberix.classes.SerialObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;
import java.util.List;

/**
 * No instance fields are declared here; the serialVersionUID is pinned so serialized instances
 * stay compatible while the inherited state keeps the same shape.
 */
public class JavaForeignKeyDef extends SerialObject implements Serializable {
  private static final long serialVersionUID = 4800L;

  /**
   * Every factory, delete, validity check and runClassMethod call in this class uses this one
   * name, so changing it points all of them at a different server class.
   */
  private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaForeignKeyDef";

  /**
   * Wraps an existing CacheObject without contacting the database; createClientObject relies on
   * this constructor.
   */
  public JavaForeignKeyDef(CacheObject ref) throws CacheException {
    super(ref);
  }

  /**
   * Asks the database to create a new server object of this class from initstr and wraps the
   * result.
   */
  public JavaForeignKeyDef(Database db, String initstr) throws CacheException {
    super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
  }

  /**
   * Uses newClientObject rather than newCacheObject; returning the new instance as
   * RegisteredObject compiles only because SerialObject is a RegisteredObject.
   */
  public static RegisteredObject createClientObject(Database db) throws CacheException {
    CacheObject cobj = ((SysDatabase) db).newClientObject(CACHE_CLASS_NAME);
    return new JavaForeignKeyDef(cobj);
  }

/**
 * Rebuilds an object from bytes produced by serialization; newJavaInstance chooses the Java class,
 * and the cast fails if that class is not a SerialObject.
 */
public static SerialObject open(Database db, byte[] serialState) throws CacheException {
  CacheObject cobj = ((SysDatabase) db).deserializeObject(CACHE_CLASS_NAME, serialState);
  return (SerialObject) cobj.newJavaInstance();
}

  /**
   * Creates a new server object with no init string and wraps it.
   */
  public JavaForeignKeyDef(Database db) throws CacheException {
    super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
  }

  /**
   * Alias that forwards unchanged to open(db, oid).
   */
  public static RegisteredObject _open(Database db, Oid oid) throws CacheException {
    return open(db, oid);
  }

  /**
   * Only oid.getData() is sent, so the identity is carried as raw data; the Java type of the
   * result comes from newJavaInstance, and callers narrow it themselves.
   */
  public static RegisteredObject open(Database db, Oid oid) throws CacheException {
    CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
    return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
  }

  /**
   * Alias that forwards unchanged to the three-argument open.
   */
  public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException {
    return open(db, oid, concurrency);
  }

  /**
   * The concurrency value is passed through as given; nothing here checks its range.
   */
  public static RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException {
    CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
    return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
  }

  /**
   * Deletes by Id without opening or creating an instance.
   */
  public static void delete(Database db, Id id) throws CacheException {
    ((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id);
  }

  /**
   * Same as delete(db, id) but forwards a concurrency value unchanged.
   */
  public static void delete(Database db, Id id, int concurrency) throws CacheException {
    ((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
  }

  /**
   * Alias for delete(db, id); the concurrency overload below is the matching alias.
   */
  public static void _deleteId(Database db, Id id) throws CacheException {
    delete(db, id);
  }

  public static void _deleteId(Database db, Id id, int concurrency) throws CacheException {
    delete(db, id, concurrency);
  }

  public static String getCacheClassName() {
    return CACHE_CLASS_NAME;
  }

  /**
   * Unlike the static getCacheClassName, this asks the wrapped object, so it needs a live
   * mInternal.
   */
  @Override
  public CacheClass getCacheClass() throws CacheException {
    return mInternal.getCacheClass();
  }

  /**
   * Hands the server class name and this Java class to the inherited static check; the
   * per-property checks below each cover a single slot triple.
   */
  public static void checkAllFieldsValid(Database db) throws CacheException {
    checkAllFieldsValid(db, CACHE_CLASS_NAME, JavaForeignKeyDef.class);
  }

  public static void checkAllMethods(Database db) throws CacheException {
    checkAllMethods(db, CACHE_CLASS_NAME, JavaForeignKeyDef.class);
  }

  /**
   * Description slots: ii and jj are used by both reads and writes, while kk is used only by
   * writes and checks. Each later property follows the same pattern.
   */
  private static int ii_Description = 1;

  private static int jj_Description = 0;

  private static int kk_Description = 1;

  /**
   * Passes all three slots, so editing any one of them changes what this check compares.
   */
  public static void checkDescriptionValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "Description", ii_Description, jj_Description, kk_Description);
  }

  /**
   * Reads with slot ii, slot jj and a fixed 0; kk plays no part in the read.
   */
  public String getDescription() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_Description, jj_Description, 0, "Description");
    return dh.getString();
  }

  /**
   * The value is wrapped in a Dataholder first; the write passes all three slots followed by 0.
   */
  public void setDescription(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Description, jj_Description, kk_Description, 0, "Description", dh);
  }

  private static int ii_Internal = 2;

  private static int jj_Internal = 0;

  private static int kk_Internal = 2;

  public static void checkInternalValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "Internal", ii_Internal, jj_Internal, kk_Internal);
  }

  /**
   * Converts the stored value with getBooleanValue, so the result is a primitive and cannot be
   * null.
   */
  public boolean getInternal() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_Internal, jj_Internal, 0, "Internal");
    return dh.getBooleanValue();
  }

  public void setInternal(boolean value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Internal, jj_Internal, kk_Internal, 0, "Internal", dh);
  }

  /**
   * Name slots: ii and kk are both 3 and jj is 0, the same layout as the other scalar properties.
   */
  private static int ii_Name = 3;

  private static int jj_Name = 0;

  private static int kk_Name = 3;

  public static void checkNameValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
  }

  public String getName() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
    return dh.getString();
  }

  public void setName(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
  }

  private static int ii_OnDelete = 4;

  private static int jj_OnDelete = 0;

  private static int kk_OnDelete = 4;

  public static void checkOnDeleteValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "OnDelete", ii_OnDelete, jj_OnDelete, kk_OnDelete);
  }

  /**
   * Returned as a plain String; the server side decides which values are stored.
   */
  public String getOnDelete() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_OnDelete, jj_OnDelete, 0, "OnDelete");
    return dh.getString();
  }

  public void setOnDelete(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_OnDelete, jj_OnDelete, kk_OnDelete, 0, "OnDelete", dh);
  }

  private static int ii_OnUpdate = 5;

  private static int jj_OnUpdate = 0;

  private static int kk_OnUpdate = 5;

  public static void checkOnUpdateValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "OnUpdate", ii_OnUpdate, jj_OnUpdate, kk_OnUpdate);
  }

  public String getOnUpdate() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_OnUpdate, jj_OnUpdate, 0, "OnUpdate");
    return dh.getString();
  }

  public void setOnUpdate(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_OnUpdate, jj_OnUpdate, kk_OnUpdate, 0, "OnUpdate", dh);
  }

  private static int ii_Properties = 6;

  private static int jj_Properties = 0;

  private static int kk_Properties = 6;

  public static void checkPropertiesValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "Properties", ii_Properties, jj_Properties, kk_Properties);
  }

  /**
   * Properties is a scalar String stored under its own slots, separate from PropertiesList below.
   */
  public String getProperties() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_Properties, jj_Properties, 0, "Properties");
    return dh.getString();
  }

  public void setProperties(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Properties, jj_Properties, kk_Properties, 0, "Properties", dh);
  }

  /**
   * Here ii (8) and kk (7) differ, while they are equal for every other property, so a read uses 8
   * and a check uses both 8 and 7.
   */
  private static int ii_PropertiesList = 8;

  private static int jj_PropertiesList = 0;

  private static int kk_PropertiesList = 7;

  public static void checkPropertiesListValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "PropertiesList", ii_PropertiesList, jj_PropertiesList, kk_PropertiesList);
  }

  /**
   * Passes 1 where the scalar getters pass 0, and reads the holder as a CacheObject instead of a
   * scalar.
   */
  public List getPropertiesList() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_PropertiesList, jj_PropertiesList, 1, "PropertiesList");
    CacheObject cobj = dh.getCacheObject();
    // An empty holder gives null rather than an empty list, so callers must check for null.
    if (cobj == null) {
      return null;
    }
    // The returned List is whatever Java instance the CacheObject builds, cast unchecked to the
    // raw List type.
    return (List) cobj.newJavaInstance();
  }

  private static int ii_ReferencedClass = 9;

  private static int jj_ReferencedClass = 0;

  private static int kk_ReferencedClass = 9;

  public static void checkReferencedClassValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "ReferencedClass", ii_ReferencedClass, jj_ReferencedClass, kk_ReferencedClass);
  }

  public String getReferencedClass() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_ReferencedClass, jj_ReferencedClass, 0, "ReferencedClass");
    return dh.getString();
  }

  public void setReferencedClass(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_ReferencedClass, jj_ReferencedClass, kk_ReferencedClass, 0, "ReferencedClass", dh);
  }

  private static int ii_ReferencedKey = 10;

  private static int jj_ReferencedKey = 0;

  private static int kk_ReferencedKey = 10;

  public static void checkReferencedKeyValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "ReferencedKey", ii_ReferencedKey, jj_ReferencedKey, kk_ReferencedKey);
  }

  public String getReferencedKey() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_ReferencedKey, jj_ReferencedKey, 0, "ReferencedKey");
    return dh.getString();
  }

  public void setReferencedKey(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_ReferencedKey, jj_ReferencedKey, kk_ReferencedKey, 0, "ReferencedKey", dh);
  }

  private static int ii_SequenceNumber = 11;

  private static int jj_SequenceNumber = 0;

  private static int kk_SequenceNumber = 11;

  public static void checkSequenceNumberValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "SequenceNumber", ii_SequenceNumber, jj_SequenceNumber, kk_SequenceNumber);
  }

  /**
   * Converts with getIntValue, so the result is a primitive int.
   */
  public int getSequenceNumber() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_SequenceNumber, jj_SequenceNumber, 0, "SequenceNumber");
    return dh.getIntValue();
  }

  public void setSequenceNumber(int value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_SequenceNumber, jj_SequenceNumber, kk_SequenceNumber, 0, "SequenceNumber", dh);
  }

  private static int ii_SqlName = 12;

  private static int jj_SqlName = 0;

  private static int kk_SqlName = 12;

  public static void checkSqlNameValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "SqlName", ii_SqlName, jj_SqlName, kk_SqlName);
  }

  public String getSqlName() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_SqlName, jj_SqlName, 0, "SqlName");
    return dh.getString();
  }

  public void setSqlName(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_SqlName, jj_SqlName, kk_SqlName, 0, "SqlName", dh);
  }

  /**
   * Sends fullname as the one argument to %ClassName; every runClassMethod call in this class
   * passes 0 as its last argument.
   */
  public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(fullname);
    Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
    return res.getString();
  }

  /**
   * Calls %Delete with an empty argument array; the result goes to db.parseStatus instead of being
   * returned, so a failure surfaces only through that call.
   */
  public static void sys_Delete(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    db.parseStatus(res);
  }

  /**
   * Same as above, but sends the Oid as the only argument.
   */
  public static void sys_Delete(Database db, Oid oid) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(oid);
    Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    db.parseStatus(res);
  }

  /**
   * Argument order matters: the Oid goes first and the concurrency value second.
   */
  public static void sys_Delete(Database db, Oid oid, int concurrency) throws CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(oid);
    args[1] = new Dataholder(concurrency);
    Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    db.parseStatus(res);
  }

  /**
   * Takes the id as a String, unlike delete, which takes an Id object; the server method is
   * %DeleteId rather than %Delete.
   */
  public static void sys_DeleteId(Database db, String id) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(id);
    Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
    db.parseStatus(res);
  }

  /**
   * The id goes in slot 0 and the concurrency value in slot 1, the same ordering as the
   * three-argument sys_Delete.
   */
  public static void sys_DeleteId(Database db, String id, int concurrency) throws CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(id);
    args[1] = new Dataholder(concurrency);
    Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
    db.parseStatus(res);
  }

  /**
   * This overload sends no arguments, so any default for the value is left to the server method.
   */
  public static String LogicalToOdbc(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
    return res.getString();
  }

  /**
   * Sends val as the only argument and returns the converted result as a String.
   */
  public static String LogicalToOdbc(Database db, String val) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(val);
    Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
    return res.getString();
  }

  /**
   * Counterpart of the no-argument LogicalToOdbc, calling OdbcToLogical with an empty argument
   * array.
   */
  public static String OdbcToLogical(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
    return res.getString();
  }

  /**
   * Sends val as the only argument; the returned holder is read with getString, as for
   * LogicalToOdbc.
   */
  public static String OdbcToLogical(Database db, String val) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(val);
    Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
    return res.getString();
  }
}
