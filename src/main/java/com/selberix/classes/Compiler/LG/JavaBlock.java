/*
 * Wraps one object of the server class named in CACHE_CLASS_NAME and exposes its properties as
 * typed getters and setters on the inherited mInternal. It also offers lookups that return wrapped
 * instances: open by class name, open by Oid, and GetTest. Each property has its own set of slot
 * numbers, read by its getter, setter and check method. String and boolean properties are stored
 * directly. Object-valued properties come back as a JavaBlockNameSet or List through
 * newJavaInstance. The IncludeCode stream is reached through a reader or writer from the owning
 * database. Saving runs the server's %Save and sends its status to parseStatus.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheReader;
import com.selberix.objects.CacheWriter;
import com.selberix.objects.Database;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;
import java.util.List;

public class JavaBlock extends RegisteredObject implements Serializable
{
  private final static long serialVersionUID = 4288L;
  
  /**
   * Every constructor, class method, open call and field check in this class uses this name.
   */
  private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaBlock";
  
  public JavaBlock(CacheObject ref) throws CacheException {
    super(ref);
  }

  public JavaBlock(Database db, String initstr) throws CacheException {
  	super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
  }

  public JavaBlock(Database db) throws CacheException
  {
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
  }
  
  /**
   * Looks up a saved object by the given class name string through the server's %Open. It returns
   * null when no object comes back; otherwise it returns the Java instance built for the result,
   * cast to JavaBlock.
   */
  public static JavaBlock open(Database db, String className) throws CacheException {
     Dataholder args[] = new Dataholder[1];
     // This uses the two-argument Dataholder constructor with a fixed leading number, not the
     // one-argument form the other calls use.
     args[0] = new Dataholder(24, className);
     // The final 1 matches the other class-method calls that expect an object in the reply, such
     // as GetTest. Calls returning strings or ints pass 0.
     Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Open", args,  1);
     CacheObject cobj = res.getCacheObject();
     if (cobj == null) return null;
     return (JavaBlock)cobj.newJavaInstance();
  }
  /**
   * Forwards to open(Database, Oid, int) below with the same arguments and returns its result
   * unchanged.
   */
  static public RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException {
  	return open(db,oid,concurrency);
  }
  static public RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException {
    // Passes the Oid's raw data and the concurrency value through to openCacheObject. No null
    // check follows, so the result is used at once to build the Java instance.
    CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
    return (RegisteredObject)cobj.newJavaInstance();
  }
  
  public static String getCacheClassName() {
    return CACHE_CLASS_NAME;
  }
  
  public CacheClass getCacheClass() throws CacheException {
    return mInternal.getCacheClass();
  }
  
  public static void checkAllFieldsValid(Database db) throws CacheException {
    checkAllFieldsValid(db, CACHE_CLASS_NAME, JavaBlock.class);
  }
  
  public static void checkAllMethods(Database db) throws CacheException {
    checkAllMethods(db, CACHE_CLASS_NAME, JavaBlock.class);
  }
  
  /**
   * For reads, getters pass ii and jj. For writes and checks, kk is passed as well. From
   * IncludeCode on, ii and kk differ. For example, IncludeCode reads with 8 and 0 but writes and
   * checks with 8, 0 and 7, so the two numbers cannot be swapped.
   */
  private static int ii_AllowedExceptions = 2;
  private static int jj_AllowedExceptions = 0;
  private static int kk_AllowedExceptions = 1;

  public static void checkAllowedExceptionsValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "AllowedExceptions", ii_AllowedExceptions, jj_AllowedExceptions, kk_AllowedExceptions);
  }

  /**
   * No setter exists for this property. The getter passes 1 like the other object-valued getters.
   * It returns null when the property holds no object, and otherwise casts the built instance to
   * List. That cast throws ClassCastException if the instance is not a List.
   */
  public List getAllowedExceptions() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_AllowedExceptions, jj_AllowedExceptions, 1, "AllowedExceptions");
    CacheObject cobj = dh.getCacheObject();
    if (cobj == null) return null;
    return (List)cobj.newJavaInstance();
  }


  private static int ii_EagerFetchRequired = 3;
  private static int jj_EagerFetchRequired = 0;
  private static int kk_EagerFetchRequired = 3;

  public static void checkEagerFetchRequiredValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "EagerFetchRequired", ii_EagerFetchRequired, jj_EagerFetchRequired, kk_EagerFetchRequired);
  }

  /**
   * getBooleanValue turns the stored value into a Java boolean. The setter below wraps a boolean
   * in a Dataholder the same way.
   */
  public boolean getEagerFetchRequired() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_EagerFetchRequired, jj_EagerFetchRequired, 0, "EagerFetchRequired");
    return dh.getBooleanValue();
  }


  public void setEagerFetchRequired(boolean value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_EagerFetchRequired, jj_EagerFetchRequired, kk_EagerFetchRequired, 0, "EagerFetchRequired", dh);
  }


  private static int ii_Extends = 4;
  private static int jj_Extends = 0;
  private static int kk_Extends = 4;

  public static void checkExtendsValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "Extends", ii_Extends, jj_Extends, kk_Extends);
  }

  public String getExtends() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_Extends, jj_Extends, 0, "Extends");
    return dh.getString();
  }


  public void setExtends(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Extends, jj_Extends, kk_Extends, 0, "Extends", dh);
  }


  private static int ii_IdPlaceholder = 5;
  private static int jj_IdPlaceholder = 0;
  private static int kk_IdPlaceholder = 5;

  public static void checkIdPlaceholderValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "IdPlaceholder", ii_IdPlaceholder, jj_IdPlaceholder, kk_IdPlaceholder);
  }

  public String getIdPlaceholder() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_IdPlaceholder, jj_IdPlaceholder, 0, "IdPlaceholder");
    return dh.getString();
  }


  public void setIdPlaceholder(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_IdPlaceholder, jj_IdPlaceholder, kk_IdPlaceholder, 0, "IdPlaceholder", dh);
  }


  private static int ii_Implements = 6;
  private static int jj_Implements = 0;
  private static int kk_Implements = 6;

  public static void checkImplementsValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "Implements", ii_Implements, jj_Implements, kk_Implements);
  }

  public String getImplements() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_Implements, jj_Implements, 0, "Implements");
    return dh.getString();
  }


  public void setImplements(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Implements, jj_Implements, kk_Implements, 0, "Implements", dh);
  }


  private static int ii_IncludeCode = 8;
  private static int jj_IncludeCode = 0;
  private static int kk_IncludeCode = 7;

  public static void checkIncludeCodeValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "IncludeCode", ii_IncludeCode, jj_IncludeCode, kk_IncludeCode);
  }

  /**
   * Reads the IncludeCode property object fresh on every call and asks the owning database for a
   * reader over it. getIncludeCodeOut does the same but returns a writer, so both work on the same
   * property object.
   */
  public CacheReader getIncludeCodeIn() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_IncludeCode, jj_IncludeCode, 1, "IncludeCode");
    CacheObject cobj = dh.getCacheObject();
    SysDatabase db = mInternal.getDatabase();
    return db.getReader(cobj);
  }

  public CacheWriter getIncludeCodeOut() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_IncludeCode, jj_IncludeCode, 1, "IncludeCode");
    CacheObject cobj = dh.getCacheObject();
    SysDatabase db = mInternal.getDatabase();
    return db.getWriter(cobj);
  }



  /**
   * The slot numbers skip 9 and 11 for ii. Reads use 10 here, while setJavaShortName and the check
   * pass 10, 0 and 9.
   */
  private static int ii_JavaShortName = 10;
  private static int jj_JavaShortName = 0;
  private static int kk_JavaShortName = 9;

  public static void checkJavaShortNameValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "JavaShortName", ii_JavaShortName, jj_JavaShortName, kk_JavaShortName);
  }

  /**
   * Returns null when no object is stored. Otherwise it casts the built instance to
   * JavaBlockNameSet, the companion class holding the Implementation, Interface and Pojo names.
   */
  public JavaBlockNameSet getJavaShortName() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_JavaShortName, jj_JavaShortName, 1, "JavaShortName");
    CacheObject cobj = dh.getCacheObject();
    if (cobj == null) return null;
    return (JavaBlockNameSet)cobj.newJavaInstance();
  }


  /**
   * The fourth argument is 1 here and in setPackage, where the string and boolean setters pass 0.
   * Those two setters are the object-valued ones.
   */
  public void setJavaShortName(JavaBlockNameSet value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_JavaShortName, jj_JavaShortName, kk_JavaShortName, 1, "JavaShortName", dh);
  }


  private static int ii_Package = 12;
  private static int jj_Package = 0;
  private static int kk_Package = 11;

  public static void checkPackageValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "Package", ii_Package, jj_Package, kk_Package);
  }

  /**
   * Works like getJavaShortName, but uses the Package slot numbers 12 and 0 for reads, and 12, 0
   * and 11 for writes and checks.
   */
  public JavaBlockNameSet getPackage() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_Package, jj_Package, 1, "Package");
    CacheObject cobj = dh.getCacheObject();
    if (cobj == null) return null;
    return (JavaBlockNameSet)cobj.newJavaInstance();
  }


  public void setPackage(JavaBlockNameSet value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Package, jj_Package, kk_Package, 1, "Package", dh);
  }


  /**
   * From here on ii and kk are equal again: 13, 14 and 15 for ProjectionMode,
   * ResolveNameCollisions and UseSameNames.
   */
  private static int ii_ProjectionMode = 13;
  private static int jj_ProjectionMode = 0;
  private static int kk_ProjectionMode = 13;

  public static void checkProjectionModeValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "ProjectionMode", ii_ProjectionMode, jj_ProjectionMode, kk_ProjectionMode);
  }

  public String getProjectionMode() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_ProjectionMode, jj_ProjectionMode, 0, "ProjectionMode");
    return dh.getString();
  }


  public void setProjectionMode(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ProjectionMode, jj_ProjectionMode, kk_ProjectionMode, 0, "ProjectionMode", dh);
  }


  private static int ii_ResolveNameCollisions = 14;
  private static int jj_ResolveNameCollisions = 0;
  private static int kk_ResolveNameCollisions = 14;

  public static void checkResolveNameCollisionsValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "ResolveNameCollisions", ii_ResolveNameCollisions, jj_ResolveNameCollisions, kk_ResolveNameCollisions);
  }

  public boolean getResolveNameCollisions() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_ResolveNameCollisions, jj_ResolveNameCollisions, 0, "ResolveNameCollisions");
    return dh.getBooleanValue();
  }


  public void setResolveNameCollisions(boolean value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ResolveNameCollisions, jj_ResolveNameCollisions, kk_ResolveNameCollisions, 0, "ResolveNameCollisions", dh);
  }


  private static int ii_UseSameNames = 15;
  private static int jj_UseSameNames = 0;
  private static int kk_UseSameNames = 15;

  public static void checkUseSameNamesValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "UseSameNames", ii_UseSameNames, jj_UseSameNames, kk_UseSameNames);
  }

  public boolean getUseSameNames() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_UseSameNames, jj_UseSameNames, 0, "UseSameNames");
    return dh.getBooleanValue();
  }


  public void setUseSameNames(boolean value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_UseSameNames, jj_UseSameNames, kk_UseSameNames, 0, "UseSameNames", dh);
  }


  public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
    Dataholder args[] = new Dataholder[1];
    args[0] = new Dataholder(fullname);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args,  0);
    return res.getString();
  }

  /**
   * Runs the server's %Save on this instance with the given string as its only argument. The
   * returned status is handed to parseStatus on the owning database and is not returned to the
   * caller.
   */
  public void sys_Save(String ClassName) throws CacheException {
    Dataholder args[] = new Dataholder[1];
    args[0] = new Dataholder(ClassName);
    Dataholder res = mInternal.runInstanceMethod("%Save", args,  0);
    getDatabase().parseStatus(res);
  }

  /**
   * Calls the server class method GetTest with no arguments and expects an object back, so it
   * passes 1. It returns null when no object comes back, and otherwise a JavaBlock built from the
   * reply.
   */
  public static JavaBlock GetTest(Database db) throws CacheException {
    Dataholder args[] = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "GetTest", args,  1);
    CacheObject cobj = res.getCacheObject();
    if (cobj == null) return null;
    return (JavaBlock)cobj.newJavaInstance();
  }

  /**
   * The no-argument overload sends an empty array, while the overload below sends force as its
   * only argument. Both return the server's reply as a string.
   */
  public String IncludeCodeGetObjectId() throws CacheException {
    Dataholder args[] = new Dataholder[0];
    Dataholder res = mInternal.runInstanceMethod("IncludeCodeGetObjectId", args,  0);
    return res.getString();
  }

  public String IncludeCodeGetObjectId(int force) throws CacheException {
    Dataholder args[] = new Dataholder[1];
    args[0] = new Dataholder(force);
    Dataholder res = mInternal.runInstanceMethod("IncludeCodeGetObjectId", args,  0);
    return res.getString();
  }

};
