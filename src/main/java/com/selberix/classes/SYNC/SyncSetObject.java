package com.selberix.classes.SYNC;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

/**
  Wrapper Class for Cache Class: %SYNC.SyncSetObject.
 */
public class SyncSetObject
  extends RegisteredObject
  implements Serializable
{

  /** Constructor
      @param ref Reference to underlying Cache CacheObject
      @throws CacheException */
  public SyncSetObject(CacheObject ref)
    throws CacheException
  {
    // Wraps an existing server object; no new object is created on the server.
    super(ref);
  }

  /** Constructor
      @param db Reference to Cache Database
      @param initstr init string for the new instance
      @throws CacheException */
  public SyncSetObject(Database db, String initstr)
    throws CacheException
  {
    // db must be a SysDatabase, or the cast throws ClassCastException. initstr is passed unchanged
    // to the server when it creates the new %SYNC.SyncSetObject.
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME,initstr));
  }

  /** Constructor
      @param db Reference to Cache Database object
      @throws CacheException */
  public SyncSetObject(Database db)
    throws CacheException
  {
    // Has the same SysDatabase requirement as the initstr constructor. The server object is
    // created without an init string.
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
  }

  /** Cache Class Name
      @see com.selberix.objects.reflect.CacheClass */
  private static String CACHE_CLASS_NAME = "%SYNC.SyncSetObject";

  /** For reflection.
      @return The Cache Class Name of this class
      @see com.selberix.objects.reflect.CacheClass */
  public static String getCacheClassName()
  {
    // Every constructor, class-method call and field check in this class uses this name. It must
    // match the server class the wrapper stands for.
    return CACHE_CLASS_NAME;
  }


  /** For reflection.
      @return CacheClass */
  @Override
  public CacheClass getCacheClass()
    throws CacheException
  {
    return mInternal.getCacheClass();
  }


  /** For reflection. Checks all fields of this class.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkAllFieldsValid(Database db)
    throws CacheException
  {
    checkAllFieldsValid(db,CACHE_CLASS_NAME,SyncSetObject.class);
  }


  /** For reflection. Checks all methods of this class.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkAllMethods(Database db)
    throws CacheException
  {
    checkAllMethods(db,CACHE_CLASS_NAME,SyncSetObject.class);
  }


  // Properties


  /** ObjectScript property: [Class]
   */
  private static int ii__Class = 1;
  /**
   * The getter reads with the ii value and the setter writes with the kk value. They are equal
   * here but not for every property in this class, so keep each triple exactly as checkZobjValid
   * verifies it.
   */
  private static int jj__Class = 0;
  private static int kk__Class = 1;


  /** For reflection. Checks property Class.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void check_ClassValid(Database db)
    throws CacheException
  {
    // Checks the same ii, jj, kk triple that the accessors use, so a mismatch with the server
    // class shows up here rather than on first access.
    checkZobjValid (db, CACHE_CLASS_NAME, "Class", ii__Class, jj__Class, kk__Class);
  }


  /** Getter method for java property: [Class]
      @return java class property , property Class , type java.lang.String
   */
  public String get_Class()
    throws CacheException
  {
    // The name is get_Class rather than getClass because Object.getClass() is final. A no-argument
    // getClass returning String would not compile.
    Dataholder dh = mInternal.getProperty(ii__Class, jj__Class, 0, "Class");
    return dh.getString();
  }

  /** Setter method for java property: [Class]
      @param value java class property , property Class
   */
  public void set_Class(String value)
    throws CacheException
  {
    // The setter passes kk__Class, while the getter passes ii__Class.
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii__Class, jj__Class, kk__Class, 0, "Class", dh);
  }


  /** ObjectScript property: [Error]
   */
  private static int ii_Error = 2;
  private static int jj_Error = 0;
  private static int kk_Error = 2;


  /** For reflection. Checks property Error.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkErrorValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "Error", ii_Error, jj_Error, kk_Error);
  }


  /** Getter method for java property: [Error]
      @return java class property , property Error , type com.selberix.objects.SList
   */
  public SList getError()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_Error, jj_Error, 0, "Error");
    return dh.getSList();
  }

  /** Setter method for java property: [Error]
      @param value java class property , property Error
   */
  public void setError(SList value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Error, jj_Error, kk_Error, 0, "Error", dh);
  }


  /** ObjectScript property: [FileOperation]
   */
  private static int ii_FileOperation = 3;
  private static int jj_FileOperation = 0;
  private static int kk_FileOperation = 3;


  /** For reflection. Checks property FileOperation.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkFileOperationValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "FileOperation", ii_FileOperation, jj_FileOperation, kk_FileOperation);
  }


  /** Getter method for java property: [FileOperation]
      @return java class property , property FileOperation , type int
   */
  public int getFileOperation()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_FileOperation, jj_FileOperation, 0, "FileOperation");
    return dh.getIntValue();
  }

  /** Setter method for java property: [FileOperation]
      @param value java class property , property FileOperation
   */
  public void setFileOperation(int value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_FileOperation, jj_FileOperation, kk_FileOperation, 0, "FileOperation", dh);
  }


  /** ObjectScript property: [GUID]
   */
  private static int ii_GUID = 4;
  private static int jj_GUID = 0;
  private static int kk_GUID = 4;


  /** For reflection. Checks property GUID.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkGUIDValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "GUID", ii_GUID, jj_GUID, kk_GUID);
  }


  /** Getter method for java property: [GUID]
      @return java class property , property GUID , type java.lang.String
   */
  public String getGUID()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_GUID, jj_GUID, 0, "GUID");
    return dh.getString();
  }

  /** Setter method for java property: [GUID]
      @param value java class property , property GUID
   */
  public void setGUID(String value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_GUID, jj_GUID, kk_GUID, 0, "GUID", dh);
  }


  /** ObjectScript property: [Namespace]
   */
  private static int ii_Namespace = 5;
  private static int jj_Namespace = 0;
  private static int kk_Namespace = 5;


  /** For reflection. Checks property Namespace.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkNamespaceValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "Namespace", ii_Namespace, jj_Namespace, kk_Namespace);
  }


  /** Getter method for java property: [Namespace]
      @return java class property , property Namespace , type java.lang.String
   */
  public String getNamespace()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_Namespace, jj_Namespace, 0, "Namespace");
    return dh.getString();
  }

  /** Setter method for java property: [Namespace]
      @param value java class property , property Namespace
   */
  public void setNamespace(String value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Namespace, jj_Namespace, kk_Namespace, 0, "Namespace", dh);
  }


  /** ObjectScript property: [Ptr]
   */
  private static int ii_Ptr = 6;
  private static int jj_Ptr = 0;
  private static int kk_Ptr = 6;


  /** For reflection. Checks property Ptr.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkPtrValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "Ptr", ii_Ptr, jj_Ptr, kk_Ptr);
  }


  /** Getter method for java property: [Ptr]
      @return java class property , property Ptr , type int
   */
  public int getPtr()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_Ptr, jj_Ptr, 0, "Ptr");
    return dh.getIntValue();
  }

  /** Setter method for java property: [Ptr]
      @param value java class property , property Ptr
   */
  public void setPtr(int value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Ptr, jj_Ptr, kk_Ptr, 0, "Ptr", dh);
  }


  /** ObjectScript property: [SSObject]
   */
  private static int ii_SSObject = -2;
  /**
   * SSObject is read with index -2 but written with 7, so the getter and setter use different
   * indices. Keep both values if the property changes.
   */
  private static int jj_SSObject = 0;
  private static int kk_SSObject = 7;


  /** For reflection. Checks property SSObject.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkSSObjectValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "SSObject", ii_SSObject, jj_SSObject, kk_SSObject);
  }


  /** Getter method for java property: [SSObject]
      @return java class property , property SSObject , type com.selberix.classes.RegisteredObject
   */
  public RegisteredObject getSSObject()
    throws CacheException
  {
    // The fourth argument is 1 here and in the setter, where the literal-valued properties pass 0.
    // The value is then read as an object reference.
    Dataholder dh = mInternal.getProperty(ii_SSObject, jj_SSObject, 1, "SSObject");
    CacheObject cobj = dh.getCacheObject();
    // An unset SSObject gives null, not an empty wrapper.
    if (cobj == null) return null;
    // newJavaInstance builds the wrapper for the object's own class. Callers get the base type and
    // must cast further to reach that class's accessors.
    return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
  }

  /** Setter method for java property: [SSObject]
      @param value java class property , property SSObject
   */
  public void setSSObject(RegisteredObject value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_SSObject, jj_SSObject, kk_SSObject, 1, "SSObject", dh);
  }


  /** ObjectScript property: [SysGUID]
   */
  private static int ii_SysGUID = 9;
  private static int jj_SysGUID = 0;
  private static int kk_SysGUID = 9;


  /** For reflection. Checks property SysGUID.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checkSysGUIDValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "SysGUID", ii_SysGUID, jj_SysGUID, kk_SysGUID);
  }


  /** Getter method for java property: [SysGUID]
      @return java class property , property SysGUID , type java.lang.String
   */
  public String getSysGUID()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_SysGUID, jj_SysGUID, 0, "SysGUID");
    return dh.getString();
  }

  /** Setter method for java property: [SysGUID]
      @param value java class property , property SysGUID
   */
  public void setSysGUID(String value)
    throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_SysGUID, jj_SysGUID, kk_SysGUID, 0, "SysGUID", dh);
  }


  /** ObjectScript property: [sId]
   */
  private static int ii_sId = -2;
  /**
   * sId is read with index -2, and this class has no setter for it. kk_sId is used only by
   * checksIdValid.
   */
  private static int jj_sId = 0;
  private static int kk_sId = 10;


  /** For reflection. Checks property sId.
      @param db Reference to Cache Database
      @throws CacheException */
  public static void checksIdValid(Database db)
    throws CacheException
  {
    checkZobjValid (db, CACHE_CLASS_NAME, "sId", ii_sId, jj_sId, kk_sId);
  }


  /** Getter method for java property: [sId]
      @return java class property , property sId , type java.lang.String
   */
  public String getsId()
    throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_sId, jj_sId, 0, "sId");
    return dh.getString();
  }

  // Methods


  /** ObjectScript Method: [%ClassName]
      @param db Reference to Cache Database
      @param fullname java type: boolean
      @return java type: java.lang.String
   */
  public static String sys_ClassName(Database db, boolean fullname)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(fullname);
    // Runs as a class method, so no instance needs to exist. fullname is the only argument.
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
    return res.getString();
  }


  /** ObjectScript Method: [%Extends]
      @param db Reference to Cache Database
      @param isclass java type: java.lang.String
      @return java type: int
   */
  public static int sys_Extends(Database db, String isclass)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(isclass);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
    // The answer comes back as a primitive int. Reader's %Extends wrapper returns Integer instead.
    return res.getIntValue();
  }


  /** ObjectScript Method: [%GetParameter], called without arguments
      @param db Reference to Cache Database
      @return java type: java.lang.String
   */
  public static String sys_GetParameter(Database db)
    throws CacheException
  {
    // An empty argument array calls %GetParameter with no parameter name. The overload below
    // passes the name as its only argument.
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
    return res.getString();
  }


  /** ObjectScript Method: [%GetParameter]
      @param db Reference to Cache Database
      @param paramname java type: java.lang.String
      @return java type: java.lang.String
   */
  public static String sys_GetParameter(Database db, String paramname)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(paramname);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
    return res.getString();
  }


  /** ObjectScript Method: [%IsA]
      @param db Reference to Cache Database
      @param isclass java type: java.lang.String
      @return java type: int
   */
  public static int sys_IsA(Database db, String isclass)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(isclass);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
    return res.getIntValue();
  }


  /** ObjectScript Method: [%PackageName]
      @param db Reference to Cache Database
      @return java type: java.lang.String
   */
  public static String sys_PackageName(Database db)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
    return res.getString();
  }


  /** ObjectScript Method: [%SyncObjectIn]
      Throws if the returned status is an error.
      @param SyncSet java type: com.selberix.classes.SYNC.SyncSet
   */
  public void sys_SyncObjectIn(SyncSet SyncSet)
    throws CacheException
  {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(SyncSet);
    Dataholder res = mInternal.runInstanceMethod("%SyncObjectIn", args, 0);
    // parseStatus turns an error status into a CacheException, so a normal return means the server
    // reported success. SyncSet is the single argument and is not passed by reference.
    getDatabase().parseStatus(res);
  }


}
