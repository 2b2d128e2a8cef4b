/*
 * Client-side proxy for the server class named in CACHE_CLASS_NAME, with no logic of its own:
 * every method forwards to the server. Static factory, open, delete and class-method calls go
 * through the Database cast to SysDatabase. Instance property reads, writes and instance-method
 * calls go through the inherited mInternal object. Each property is addressed by a static triple
 * of indices plus its name. Setters only change the proxy's object, so a separate save is needed
 * to persist them. Reference properties come back as new Java proxies built by newJavaInstance, or
 * null when nothing is referenced.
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
 * Adds the property, validation and remote-call surface of one server class on top of MetaPropDef,
 * which supplies mInternal, getDatabase and the checkAllFieldsValid, checkAllMethods and
 * checkZobjValid helpers used below.
 */
public class JavaPropDef extends MetaPropDef  implements Serializable {
  /**
   * Fixed version id for Java serialization; changing it makes previously serialized instances
   * fail to deserialize.
   */
  private static final long serialVersionUID = 1380L;

  /**
   * Server-side class name that every constructor, open, delete and class-method call in this
   * class passes on, so all of them target the same server class.
   */
  private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaPropDef";

  /**
   * Wraps an already existing server object without contacting the server again;
   * createClientObject relies on this constructor.
   */
  public JavaPropDef (CacheObject ref) throws CacheException {
     super (ref);
  }

  public JavaPropDef (Database db, String initstr) throws CacheException {
    // Asks the server for a new object of this class, initialised from initstr. Every static entry
    // point casts db to SysDatabase, so passing any other Database implementation fails with
    // ClassCastException before anything is sent.
    super (((SysDatabase)db).newCacheObject (CACHE_CLASS_NAME, initstr));
  }

  public static RegisteredObject createClientObject(Database db) throws CacheException {
     // Uses newClientObject rather than the newCacheObject call the constructors use, then wraps
     // the result directly in a JavaPropDef.
     CacheObject cobj = ((SysDatabase)db).newClientObject (CACHE_CLASS_NAME);
     return new JavaPropDef(cobj);
  }
  public static SerialObject open (Database db, byte[] serialState)
  throws CacheException {
    // Rebuilds an object of this class from serialState. The proxy type comes from
    // newJavaInstance, so the cast to SerialObject fails if that instance is not a SerialObject.
    CacheObject cobj = ((SysDatabase)db).deserializeObject (CACHE_CLASS_NAME, serialState);
    return (SerialObject)cobj.newJavaInstance();
  }

  public JavaPropDef(Database db) throws CacheException {
    super (((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
  }

    /**
     * Underscore alias that only delegates to open with the same arguments; the _open and
     * _deleteId variants below follow the same pattern.
     */
    public static RegisteredObject _open (Database db, Oid oid)
    throws CacheException
    {
       return open (db, oid);
    }
    public static RegisteredObject open (Database db, Oid oid)
    throws CacheException
    {
      // Only the raw data of the Oid is sent, so a null oid fails here with NullPointerException
      // before the server is reached.
      CacheObject cobj = ((SysDatabase)db).openCacheObject (CACHE_CLASS_NAME, oid.getData());
      return (RegisteredObject)(RegisteredObject)cobj.newJavaInstance();
    }
    public static RegisteredObject _open (Database db, Oid oid, int concurrency)
    throws CacheException
    {
       return open (db, oid, concurrency);
    }
    public static RegisteredObject open (Database db, Oid oid, int concurrency)
    throws CacheException
    {
      // Same as the two-argument open, but forwards concurrency to the server unchanged; its
      // meaning is decided there.
      CacheObject cobj = ((SysDatabase)db).openCacheObject (CACHE_CLASS_NAME, oid.getData(), concurrency);
      return (RegisteredObject)(RegisteredObject)cobj.newJavaInstance();
    }
    /**
     * Deletes by Id through the database itself, so no instance needs to be opened first.
     */
    public static void delete (Database db, Id id)
    throws CacheException
    {
      ((SysDatabase)db).deleteObject (CACHE_CLASS_NAME, id);
    }
    public static void delete (Database db, Id id, int concurrency)
    throws CacheException
    {
      ((SysDatabase)db).deleteObject (CACHE_CLASS_NAME, id, concurrency);
    }
  public static void _deleteId (Database db, Id id)
  throws CacheException
  {
     delete (db, id);
  }
  public static void _deleteId (Database db, Id id, int concurrency)
  throws CacheException
  {
     delete (db, id, concurrency);
  }

  public static String getCacheClassName () {
    return CACHE_CLASS_NAME;
  }

  @Override
  public CacheClass getCacheClass() throws CacheException {
    // Class metadata comes from the wrapped object, not from a lookup by CACHE_CLASS_NAME.
    return mInternal.getCacheClass();
  }

  /// Throws an exception unless all fields are valid
  public static void checkAllFieldsValid(Database db) throws CacheException  { 
    // Passes JavaPropDef.class alongside the server class name so the inherited check can compare
    // this Java class with the server class.
    checkAllFieldsValid (db, CACHE_CLASS_NAME, JavaPropDef.class);
  }

  /// Throws an exception unless all method names are valid
  public static void checkAllMethods(Database db) throws CacheException  { 
    checkAllMethods (db, CACHE_CLASS_NAME, JavaPropDef.class);
  }

  /**
   * Index triple for AccessPolicy. Reads use the first two values, writes use all three, and
   * checkAccessPolicyValid validates the full triple.
   */
  private static int ii_AccessPolicy = 16;
  private static int jj_AccessPolicy = 0;
  private static int kk_AccessPolicy = 16;

  /// Throws an exception unless this field is valid
  public static void checkAccessPolicyValid(Database db) throws CacheException {
         checkZobjValid (db, CACHE_CLASS_NAME, "AccessPolicy", 
              ii_AccessPolicy, jj_AccessPolicy, kk_AccessPolicy);
  }

  public Integer getAccessPolicy() throws CacheException { 
    // The fourth argument is 0 for every scalar property in this class (Integer, String, boolean)
    // and 1 for every object-valued one (TableDef, childTableColumns, jprop).
    Dataholder dh = mInternal.getProperty(ii_AccessPolicy, jj_AccessPolicy, 0, "AccessPolicy");
    // The holder is asked for a java.lang.Integer, so the result is a boxed value rather than a
    // primitive int.
    return (Integer)dh.getObject("java.lang.Integer");
  }

  /// Note: this does not automatically save the object.
  public void setAccessPolicy(Integer value) throws CacheException { 
    // The value is wrapped as-is; the property changes only in this object and stays unsaved until
    // it is saved elsewhere.
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_AccessPolicy, jj_AccessPolicy, kk_AccessPolicy, 0, "AccessPolicy", dh);
  }

  private static int ii_DeclaredType = 17;
  private static int jj_DeclaredType = 0;
  private static int kk_DeclaredType = 17;

  /// Throws an exception unless this field is valid
  public static void checkDeclaredTypeValid(Database db) throws CacheException {
         checkZobjValid (db, CACHE_CLASS_NAME, "DeclaredType", 
              ii_DeclaredType, jj_DeclaredType, kk_DeclaredType);
  }

  public Integer getDeclaredType() throws CacheException { 
    Dataholder dh = mInternal.getProperty(ii_DeclaredType, jj_DeclaredType, 0, "DeclaredType");
    return (Integer)dh.getObject("java.lang.Integer");
  }

  /// Note: this does not automatically save the object.
  public void setDeclaredType(Integer value) throws CacheException { 
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_DeclaredType, jj_DeclaredType, kk_DeclaredType, 0, "DeclaredType", dh);
  }

  private static int ii_Getter = 18;
  private static int jj_Getter = 0;
  private static int kk_Getter = 18;

  /// Throws an exception unless this field is valid
  public static void checkGetterValid(Database db) throws CacheException {
         checkZobjValid (db, CACHE_CLASS_NAME, "Getter", 
              ii_Getter, jj_Getter, kk_Getter);
  }

  public String getGetter() throws CacheException { 
    Dataholder dh = mInternal.getProperty(ii_Getter, jj_Getter, 0, "Getter");
    // String properties are read with getString; the cast is a no-op kept for uniformity.
    return (String)dh.getString();
  }

  /// Note: this does not automatically save the object.
  public void setGetter(String value) throws CacheException { 
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Getter, jj_Getter, kk_Getter, 0, "Getter", dh);
  }

  /**
   * Unlike most properties here, the first and third indices differ. For example, getTableDef
   * reads with (20, 0) while setTableDef writes with (20, 0, 19). An edit must keep all three
   * values paired with the server class.
   */
  private static int ii_TableDef = 20;
  private static int jj_TableDef = 0;
  private static int kk_TableDef = 19;

  /// Throws an exception unless this field is valid
  public static void checkTableDefValid(Database db) throws CacheException {
         checkZobjValid (db, CACHE_CLASS_NAME, "TableDef", 
              ii_TableDef, jj_TableDef, kk_TableDef);
  }

  public JavaTableDef getTableDef() throws CacheException { 
    // Object-valued reads pass 1 as the fourth argument and then unwrap a CacheObject instead of a
    // plain value.
    Dataholder dh = mInternal.getProperty(ii_TableDef, jj_TableDef, 1, "TableDef");
    CacheObject cobj = dh.getCacheObject();
    // An unset reference yields null here rather than an empty proxy.
    if (cobj == null) return null;
    return (JavaTableDef)(JavaTableDef)cobj.newJavaInstance();
  }

  /// Note: this does not automatically save the object.
  public void setTableDef(JavaTableDef value) throws CacheException { 
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_TableDef, jj_TableDef, kk_TableDef, 1, "TableDef", dh);
  }

  private static int ii_childTableColumns = 22;
  private static int jj_childTableColumns = 0;
  private static int kk_childTableColumns = 21;

  /// Throws an exception unless this field is valid
  public static void checkchildTableColumnsValid(Database db) throws CacheException {
         checkZobjValid (db, CACHE_CLASS_NAME, "childTableColumns", 
              ii_childTableColumns, jj_childTableColumns, kk_childTableColumns);
  }

  /**
   * childTableColumns has only a getter and a validity check in this class; there is no setter.
   * The result is an untyped List proxy created from the server collection object.
   */
  public List getchildTableColumns() throws CacheException { 
    Dataholder dh = mInternal.getProperty(ii_childTableColumns, jj_childTableColumns, 1, "childTableColumns");
    CacheObject cobj = dh.getCacheObject();
    if (cobj == null) return null;
    return (List)(List)cobj.newJavaInstance();
  }

  private static int ii_childTableName = 23;
  private static int jj_childTableName = 0;
  private static int kk_childTableName = 23;

  /// Throws an exception unless this field is valid
  public static void checkchildTableNameValid(Database db) throws CacheException {
         checkZobjValid (db, CACHE_CLASS_NAME, "childTableName", 
              ii_childTableName, jj_childTableName, kk_childTableName);
  }

  public String getchildTableName() throws CacheException { 
    Dataholder dh = mInternal.getProperty(ii_childTableName, jj_childTableName, 0, "childTableName");
    return (String)dh.getString();
  }

  /// Note: this does not automatically save the object.
  public void setchildTableName(String value) throws CacheException { 
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_childTableName, jj_childTableName, kk_childTableName, 0, "childTableName", dh);
  }

  /**
   * Another property whose first and third indices differ, here 25 and 24, so reads and writes use
   * different triples.
   */
  private static int ii_jprop = 25;
  private static int jj_jprop = 0;
  private static int kk_jprop = 24;

  /// Throws an exception unless this field is valid
  public static void checkjpropValid(Database db) throws CacheException {
         checkZobjValid (db, CACHE_CLASS_NAME, "jprop", 
              ii_jprop, jj_jprop, kk_jprop);
  }

  public JavaElemDef getjprop() throws CacheException { 
    Dataholder dh = mInternal.getProperty(ii_jprop, jj_jprop, 1, "jprop");
    CacheObject cobj = dh.getCacheObject();
    if (cobj == null) return null;
    return (JavaElemDef)(JavaElemDef)cobj.newJavaInstance();
  }

  /// Note: this does not automatically save the object.
  public void setjprop(JavaElemDef value) throws CacheException { 
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_jprop, jj_jprop, kk_jprop, 1, "jprop", dh);
  }

  private static int ii_projectsAsChildTable = 26;
  private static int jj_projectsAsChildTable = 0;
  private static int kk_projectsAsChildTable = 26;

  /// Throws an exception unless this field is valid
  public static void checkprojectsAsChildTableValid(Database db) throws CacheException {
         checkZobjValid (db, CACHE_CLASS_NAME, "projectsAsChildTable", 
              ii_projectsAsChildTable, jj_projectsAsChildTable, kk_projectsAsChildTable);
  }

  public boolean getprojectsAsChildTable() throws CacheException { 
    Dataholder dh = mInternal.getProperty(ii_projectsAsChildTable, jj_projectsAsChildTable, 0, "projectsAsChildTable");
    // Booleans come back as primitives through getBooleanValue, and the setter takes a primitive
    // too, so this property cannot be read or written as null.
    return (boolean)dh.getBooleanValue();
  }

  /// Note: this does not automatically save the object.
  public void setprojectsAsChildTable(boolean value) throws CacheException { 
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_projectsAsChildTable, jj_projectsAsChildTable, kk_projectsAsChildTable, 0, "projectsAsChildTable", dh);
  }

  private static int ii_sqlComputed = 27;
  private static int jj_sqlComputed = 0;
  private static int kk_sqlComputed = 27;

  /// Throws an exception unless this field is valid
  public static void checksqlComputedValid(Database db) throws CacheException {
         checkZobjValid (db, CACHE_CLASS_NAME, "sqlComputed", 
              ii_sqlComputed, jj_sqlComputed, kk_sqlComputed);
  }

  public boolean getsqlComputed() throws CacheException { 
    Dataholder dh = mInternal.getProperty(ii_sqlComputed, jj_sqlComputed, 0, "sqlComputed");
    return (boolean)dh.getBooleanValue();
  }

  /// Note: this does not automatically save the object.
  public void setsqlComputed(boolean value) throws CacheException { 
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_sqlComputed, jj_sqlComputed, kk_sqlComputed, 0, "sqlComputed", dh);
  }

  private static int ii_sqlName = 28;
  private static int jj_sqlName = 0;
  private static int kk_sqlName = 28;

  /// Throws an exception unless this field is valid
  public static void checksqlNameValid(Database db) throws CacheException {
         checkZobjValid (db, CACHE_CLASS_NAME, "sqlName", 
              ii_sqlName, jj_sqlName, kk_sqlName);
  }

  public String getsqlName() throws CacheException { 
    Dataholder dh = mInternal.getProperty(ii_sqlName, jj_sqlName, 0, "sqlName");
    return (String)dh.getString();
  }

  /// Note: this does not automatically save the object.
  public void setsqlName(String value) throws CacheException { 
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_sqlName, jj_sqlName, kk_sqlName, 0, "sqlName", dh);
  }

  /**
   * Class methods are invoked by server method name with an array of Dataholder arguments;
   * fullname is sent as the single argument and the reply is read as a string.
   */
  public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(fullname);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
    return (String)res.getString();
  }

  /**
   * Sends %Delete with no arguments, so what gets deleted is left entirely to the server method.
   */
  public static void sys_Delete(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    // Void server calls return a status, which is handed to parseStatus instead of being returned
    // to the caller.
    db.parseStatus(res);
  }

  public static void sys_Delete(Database db, Oid oid) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(oid);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    db.parseStatus(res);
  }

  public static void sys_Delete(Database db, Oid oid, int concurrency) throws CacheException {
    // Arguments go in the order the server method expects: the oid first, then concurrency.
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(oid);
    args[1] = new Dataholder(concurrency);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    db.parseStatus(res);
  }

  /**
   * Deletes by a string id, whereas delete takes an Id object and goes through deleteObject
   * instead of a class method.
   */
  public static void sys_DeleteId(Database db, String id) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(id);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
    db.parseStatus(res);
  }

  public static void sys_DeleteId(Database db, String id, int concurrency) throws CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(id);
    args[1] = new Dataholder(concurrency);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
    db.parseStatus(res);
  }

  /**
   * This overload and the one-argument one both call the same server method, differing only in
   * whether a value is sent. The OdbcToLogical pair below follows the same pattern.
   */
  public static String LogicalToOdbc(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
    return (String)res.getString();
  }

  public static String LogicalToOdbc(Database db, String val) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(val);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
    return (String)res.getString();
  }

  public static String OdbcToLogical(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
    return (String)res.getString();
  }

  public static String OdbcToLogical(Database db, String val) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(val);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
    return (String)res.getString();
  }

  public Oid TableDefGetObject() throws CacheException {
    Dataholder[] args = new Dataholder[0];
    // Instance methods run on the wrapped object. This returns the TableDef reference as an Oid,
    // whereas getTableDef builds a JavaTableDef proxy.
    Dataholder res = mInternal.runInstanceMethod("TableDefGetObject", args, 0);
    return (Oid)res.getOid();
  }

  public Oid TableDefGetObject(int force) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    // force is sent as an int argument; its effect is decided by the server method.
    args[0] = new Dataholder(force);
    Dataholder res = mInternal.runInstanceMethod("TableDefGetObject", args, 0);
    return (Oid)res.getOid();
  }

  public String TableDefGetObjectId() throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = mInternal.runInstanceMethod("TableDefGetObjectId", args, 0);
    // Returns the referenced TableDef's id as a string, without opening it.
    return (String)res.getString();
  }

  public String TableDefGetObjectId(int force) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(force);
    Dataholder res = mInternal.runInstanceMethod("TableDefGetObjectId", args, 0);
    return (String)res.getString();
  }

  public void TableDefSetObject(Oid newvalue) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(newvalue);
    Dataholder res = mInternal.runInstanceMethod("TableDefSetObject", args, 0);
    // Errors are reported through the status returned by the server. That status is parsed via
    // getDatabase() because this is an instance call, not a static one taking db.
    getDatabase().parseStatus(res);
  }

  /**
   * Sets the TableDef reference by id string instead of by Oid; the status is handled the same
   * way.
   */
  public void TableDefSetObjectId(String newid) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(newid);
    Dataholder res = mInternal.runInstanceMethod("TableDefSetObjectId", args, 0);
    getDatabase().parseStatus(res);
  }

  /**
   * Same Oid, id and setter pattern as the TableDef methods, applied to the jprop reference that
   * getjprop otherwise returns as a JavaElemDef proxy.
   */
  public Oid jpropGetObject() throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = mInternal.runInstanceMethod("jpropGetObject", args, 0);
    return (Oid)res.getOid();
  }

  public Oid jpropGetObject(int force) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(force);
    Dataholder res = mInternal.runInstanceMethod("jpropGetObject", args, 0);
    return (Oid)res.getOid();
  }

  public String jpropGetObjectId() throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = mInternal.runInstanceMethod("jpropGetObjectId", args, 0);
    return (String)res.getString();
  }

  public String jpropGetObjectId(int force) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(force);
    Dataholder res = mInternal.runInstanceMethod("jpropGetObjectId", args, 0);
    return (String)res.getString();
  }

  public void jpropSetObject(Oid newvalue) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(newvalue);
    Dataholder res = mInternal.runInstanceMethod("jpropSetObject", args, 0);
    getDatabase().parseStatus(res);
  }

  /**
   * Sets jprop by id string on the server side; any failure arrives as a status passed to
   * parseStatus.
   */
  public void jpropSetObjectId(String newid) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(newid);
    Dataholder res = mInternal.runInstanceMethod("jpropSetObjectId", args, 0);
    getDatabase().parseStatus(res);
  }

}
