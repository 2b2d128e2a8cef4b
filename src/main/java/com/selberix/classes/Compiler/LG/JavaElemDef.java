/*
 * Wraps one server-side class, named by CACHE_CLASS_NAME, as a Java serial object whose state is
 * reached through the inherited proxy mInternal. Static factories create, deserialize, open and
 * delete instances by handing that class name to the database cast to SysDatabase, and the opened
 * proxy then builds the Java instance itself. Each property is addressed by a fixed triple of
 * small integer indices plus its name, with get and set routed through mInternal. The remaining
 * methods run named class or instance methods remotely, packing arguments into Dataholder arrays
 * and then either reading a string or Oid from the reply or passing it to parseStatus.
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

/**
 * Every constructor and factory passes the same class name, so all instances built here refer to
 * one server class.
 */
public class JavaElemDef extends SerialObject implements Serializable
{
  private static final long serialVersionUID = 4146L;

  /**
   * Returns the static class name shared by every factory and remote-call method below.
   */
  public static String getCacheClassName()
  {
    return CACHE_CLASS_NAME;
  }

  @Override
  public CacheClass getCacheClass() throws CacheException {
    // Delegates to the proxy rather than building the class description locally.
    return mInternal.getCacheClass();
  }

  public JavaElemDef(CacheObject ref) throws CacheException {
    super(ref);
  }

  /**
   * The initstr form forwards an initial string to newCacheObject alongside the class name; the
   * one-argument constructor further down omits it.
   */
  public JavaElemDef(Database db, String initstr) throws CacheException {
    super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
  }

  /**
   * Unlike the constructors, this asks the database for a client object, wraps it, and returns it
   * as the RegisteredObject supertype.
   */
  public static RegisteredObject createClientObject(Database db)
    throws CacheException
  {
    CacheObject cobj = ((SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
    return new JavaElemDef(cobj);
  }

  public static SerialObject open(Database db, byte[] serialState)
    throws CacheException
  {
    // Rebuilds the object from a byte array of its serialized state; the proxy chooses the Java
    // type to instantiate, so the cast to SerialObject fails if it yields something else.
    CacheObject cobj = ((SysDatabase)db).deserializeObject(CACHE_CLASS_NAME, serialState);
    return (SerialObject) (cobj.newJavaInstance());
  }

  public JavaElemDef(Database db) throws CacheException {
    super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
  }

  /**
   * The underscore-prefixed variants add nothing; each forwards its arguments unchanged to the
   * matching open or delete overload.
   */
  public static RegisteredObject _open(Database db, Oid oid) throws CacheException {
    return open(db, oid);
  }

  public static RegisteredObject open(Database db, Oid oid) throws CacheException {
    // Only the raw data of the Oid is sent, together with the class name.
    CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
    return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
  }

  public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException {
    return open(db, oid, concurrency);
  }

  public static RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException {
    // The concurrency value is passed through as given; this class applies no range check or
    // default to it.
    CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
    return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
  }

  /**
   * Deletes by Id through the database object directly, whereas sys_Delete and sys_DeleteId below
   * run the server's delete methods and check a returned status.
   */
  public static void delete(Database db, Id id) throws CacheException {
    ((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id);
  }

  public static void delete(Database db, Id id, int concurrency) throws CacheException {
    ((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
  }

  public static void _deleteId(Database db, Id id) throws CacheException {
    delete(db, id);
  }

  public static void _deleteId(Database db, Id id, int concurrency) throws CacheException {
    delete(db, id, concurrency);
  }

  /**
   * Both checks pass this Java class alongside the server class name so the base class can compare
   * the two sides.
   */
  public static void checkAllFieldsValid(Database db) throws CacheException {
     checkAllFieldsValid(db,CACHE_CLASS_NAME,JavaElemDef.class);
  }

  public static void checkAllMethods(Database db) throws CacheException {
     checkAllMethods(db,CACHE_CLASS_NAME,JavaElemDef.class);
  }

  /**
   * ii and kk go to checkZobjValid and setProperty, jj is the second index everywhere, and getters
   * pass only ii and jj; for example, reading AccessorName calls getProperty(1, 0, 0,
   * "AccessorName").
   */
  private static int ii_AccessorName = 1;
  private static int jj_AccessorName = 0;
  private static int kk_AccessorName = 1;

  public static void checkAccessorNameValid(Database db) throws CacheException {
     checkZobjValid(db,CACHE_CLASS_NAME,"AccessorName",ii_AccessorName,jj_AccessorName,kk_AccessorName);
  }
  public Integer getAccessorName() throws CacheException {
    // The fourth argument 0 marks a plain value; only cacheType passes 1, where the result is read
    // as an object.
    Dataholder dh = mInternal.getProperty(ii_AccessorName,jj_AccessorName,0,"AccessorName");
     // Read as a boxed Integer through getObject, unlike JDBCType, which reads a primitive with
     // getIntValue.
     return (Integer) dh.getObject("java.lang.Integer");
  }
  public void setAccessorName(Integer value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_AccessorName,jj_AccessorName,kk_AccessorName,0,"AccessorName",dh);
  }

  private static int ii_AccessorNameEJB = 2;
  private static int jj_AccessorNameEJB = 0;
  private static int kk_AccessorNameEJB = 2;

  public static void checkAccessorNameEJBValid(Database db) throws CacheException {
     checkZobjValid(db,CACHE_CLASS_NAME,"AccessorNameEJB",ii_AccessorNameEJB,jj_AccessorNameEJB,kk_AccessorNameEJB);
  }
  public Integer getAccessorNameEJB() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_AccessorNameEJB,jj_AccessorNameEJB,0,"AccessorNameEJB");
     return (Integer) dh.getObject("java.lang.Integer");
  }
  public void setAccessorNameEJB(Integer value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_AccessorNameEJB,jj_AccessorNameEJB,kk_AccessorNameEJB,0,"AccessorNameEJB",dh);
  }

  private static int ii_JDBCType = 3;
  private static int jj_JDBCType = 0;
  private static int kk_JDBCType = 3;

  public static void checkJDBCTypeValid(Database db) throws CacheException {
     checkZobjValid(db,CACHE_CLASS_NAME,"JDBCType",ii_JDBCType,jj_JDBCType,kk_JDBCType);
  }
  /**
   * Returns a primitive int, so unlike the Integer getters this one cannot return null.
   */
  public int getJDBCType() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_JDBCType,jj_JDBCType,0,"JDBCType");
    return dh.getIntValue();
  }
  public void setJDBCType(int value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_JDBCType,jj_JDBCType,kk_JDBCType,0,"JDBCType",dh);
  }

  private static int ii_RealClass = 4;
  private static int jj_RealClass = 0;
  private static int kk_RealClass = 4;

  public static void checkRealClassValid(Database db) throws CacheException {
     checkZobjValid(db,CACHE_CLASS_NAME,"RealClass",ii_RealClass,jj_RealClass,kk_RealClass);
  }
  public Integer getRealClass() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_RealClass,jj_RealClass,0,"RealClass");
     return (Integer) dh.getObject("java.lang.Integer");
  }
  public void setRealClass(Integer value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_RealClass,jj_RealClass,kk_RealClass,0,"RealClass",dh);
  }

  /**
   * Here ii is 6 and kk is 5, whereas each other property in this class uses the same number for
   * both; getProperty receives 6, and setProperty receives 6 and 5.
   */
  private static int ii_cacheType = 6;
  private static int jj_cacheType = 0;
  private static int kk_cacheType = 5;

  public static void checkcacheTypeValid(Database db) throws CacheException {
     checkZobjValid(db,CACHE_CLASS_NAME,"cacheType",ii_cacheType,jj_cacheType,kk_cacheType);
  }
  public JavaClassDefPointer getcacheType() throws CacheException {
    // Flag 1 requests an object-valued property; the Dataholder's CacheObject is then turned into
    // a Java instance.
    Dataholder dh = mInternal.getProperty(ii_cacheType,jj_cacheType,1,"cacheType");
    CacheObject cobj = dh.getCacheObject();
    // An empty reference yields null instead of calling newJavaInstance on nothing.
    if (cobj == null) {
      return null;
    }
    return (JavaClassDefPointer) ((JavaClassDefPointer) cobj.newJavaInstance());
  }
  public void setcacheType(JavaClassDefPointer value) throws CacheException {
    // The Java wrapper itself goes into the Dataholder; compare cacheTypeSetObject, which sets the
    // same reference by Oid.
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_cacheType,jj_cacheType,kk_cacheType,1,"cacheType",dh);
  }

  /**
   * name is the only String property; its getter reads through getString.
   */
  private static int ii_name = 7;
  private static int jj_name = 0;
  private static int kk_name = 7;

  public static void checknameValid(Database db) throws CacheException {
     checkZobjValid(db,CACHE_CLASS_NAME,"name",ii_name,jj_name,kk_name);
  }
  public String getname() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_name,jj_name,0,"name");
     return dh.getString();
  }
  public void setname(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_name,jj_name,kk_name,0,"name",dh);
  }

  private static int ii_type = 8;
  private static int jj_type = 0;
  private static int kk_type = 8;

  public static void checktypeValid(Database db) throws CacheException {
     checkZobjValid(db,CACHE_CLASS_NAME,"type",ii_type,jj_type,kk_type);
  }
  public Integer gettype() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_type,jj_type,0,"type");
     return (Integer) dh.getObject("java.lang.Integer");
  }
  public void settype(Integer value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_type,jj_type,kk_type,0,"type",dh);
  }

  /**
   * Sends the boolean as the single argument of the server's %ClassName and returns its string
   * reply.
   */
  public static String sys_ClassName(Database db,boolean fullname) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(fullname);
    // The trailing 0 is the same in every runClassMethod and runInstanceMethod call in this class.
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%ClassName",args,0);
    return res.getString();
  }

  public static void sys_Delete(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    // The delete methods return a status rather than a value, so the reply is handed to
    // parseStatus instead of being returned.
    Dataholder res= ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
    db.parseStatus(res);
  }

  public static void sys_Delete(Database db,Oid oid) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(oid);
    Dataholder res= ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
    db.parseStatus(res);
  }

  public static void sys_Delete(Database db,Oid oid,int concurrency) throws CacheException {
    // Argument order follows the two-slot array: the Oid first, then concurrency.
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(oid);
    args[1] = new Dataholder(concurrency);
    Dataholder res= ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
    db.parseStatus(res);
  }

  /**
   * The id here is a plain String, unlike the static delete methods above, which take an Id
   * object.
   */
  public static void sys_DeleteId(Database db,String id) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(id);
    Dataholder res= ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%DeleteId",args,0);
    db.parseStatus(res);
  }

  public static void sys_DeleteId(Database db,String id,int concurrency) throws CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(id);
    args[1] = new Dataholder(concurrency);
    Dataholder res= ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%DeleteId",args,0);
    db.parseStatus(res);
  }

  /**
   * The no-argument overloads send an empty array, leaving the server to decide what to convert
   * without a value.
   */
  public static String LogicalToOdbc(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"LogicalToOdbc",args,0);
    return res.getString();
  }

  public static String LogicalToOdbc(Database db,String val) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(val);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"LogicalToOdbc",args,0);
    return res.getString();
  }

  public static String OdbcToLogical(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"OdbcToLogical",args,0);
    return res.getString();
  }

  public static String OdbcToLogical(Database db,String val) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(val);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"OdbcToLogical",args,0);
    return res.getString();
  }

  /**
   * Returns the referenced object's Oid without building a Java wrapper, unlike getcacheType.
   */
  public Oid cacheTypeGetObject() throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = mInternal.runInstanceMethod("cacheTypeGetObject", args,0);
    return res.getOid();
  }

  /**
   * force is sent as the only argument; this class gives it no meaning of its own.
   */
  public Oid cacheTypeGetObject(int force) throws CacheException {
      Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(force);
    Dataholder res = mInternal.runInstanceMethod("cacheTypeGetObject", args,0);
    return res.getOid();
  }

  public String cacheTypeGetObjectId() throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = mInternal.runInstanceMethod("cacheTypeGetObjectId", args,0);
    return res.getString();
  }

  public String cacheTypeGetObjectId(int force) throws CacheException {
      Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(force);
    Dataholder res = mInternal.runInstanceMethod("cacheTypeGetObjectId", args,0);
    return res.getString();
  }

  /**
   * Instance calls that change state check their status through getDatabase().parseStatus, since
   * no Database parameter is passed in.
   */
  public void cacheTypeSetObject(Oid newvalue) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(newvalue);
    Dataholder res= mInternal.runInstanceMethod("cacheTypeSetObject", args,0);
    getDatabase().parseStatus(res);
  }

  public void cacheTypeSetObjectId(String newid) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(newid);
    Dataholder res= mInternal.runInstanceMethod("cacheTypeSetObjectId", args,0);
    getDatabase().parseStatus(res);
  }

  /**
   * Static initializers run before any static method of the class can be called, so declaring this
   * last does not leave it unset for the methods above.
   */
  private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaElemDef";
  }
