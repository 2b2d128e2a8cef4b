/*
 * Exposes a stored %SYNC.SyncTime record to Java: a namespace, a system id and two integer
 * transaction counters. Instance getters and setters read and write those four properties through
 * the inherited mInternal handle. Each property is addressed by its own fixed triple of static
 * indices. Static helpers open, delete, test and bulk-save records by naming CACHE_CLASS_NAME,
 * most of them after casting the Database to SysDatabase. The sys_ and lTrn methods pack arguments
 * into Dataholder arrays, call server-side class methods, and copy by-reference results back into
 * the caller's holder objects. The two batch methods first build and then run a multi-row insert
 * over a JDBC connection.
 */
package com.selberix.classes.SYNC;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.Persistent;
import com.selberix.classes.RegisteredObject;
import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.QuickStatement;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.BooleanHolder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheQuery;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.IntegerHolder;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.StringHolder;
import com.selberix.objects.reflect.CacheClass;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Proxy for the Cache class %SYNC.SyncTime, holding a namespace, a system id,
 * the local transaction id and the remote transaction id.
 */
public class SyncTime extends Persistent {
  // Constructors
  public SyncTime(CacheObject ref) throws CacheException {
  	// Wraps a CacheObject the caller already has, unlike the other two constructors, which first
  	// ask the database to create a new one.
  	super(ref);
  }
  
  /**
   * db must be a SysDatabase, or the cast throws ClassCastException before any object exists.
   * initstr is handed to newCacheObject unchanged. CACHE_CLASS_NAME is declared further down, but
   * as a static field it is set when the class initialises, before any constructor runs.
   */
  public SyncTime(Database db, String initstr) throws CacheException {
  	super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
  }   
  
  /**
   * Same as the two-argument form, but with no initialisation string.
   */
  public SyncTime(Database db) throws CacheException {
  	super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
  }   
  
  /**
   * Calls the plain Database interface, so unlike most helpers here it needs no SysDatabase cast.
   */
  public static void createObjects (Database db, Collection objects) throws CacheException {
  	db.createObjects(CACHE_CLASS_NAME, objects);
  }  

  // Opener
  public static RegisteredObject _open (Database db, Id id) throws CacheException {
  	// The underscore-prefixed variants only forward to the matching open overload, so changes in
  	// behaviour belong in open.
  	return open(db, id);
  }
    
  /**
   * Opens by Id, turning the id into text with toString before the lookup. The CacheObject builds
   * the Java proxy itself through newJavaInstance, and the caller receives it typed only as
   * RegisteredObject.
   */
  public static RegisteredObject open (Database db, Id id) throws CacheException {
  	CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, id.toString());
  	return (RegisteredObject)(RegisteredObject) cobj.newJavaInstance();
  }
    
  public static RegisteredObject _open (Database db, Id id, int concurrency) throws CacheException {
  	return open(db, id, concurrency);
  }
  
  /**
   * The concurrency value goes straight to openCacheObject; no range check happens on the Java
   * side.
   */
  public static RegisteredObject open (Database db, Id id, int concurrency) throws CacheException {
  	CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, id.toString(), concurrency);
  	return (RegisteredObject)(RegisteredObject) cobj.newJavaInstance();
  }
    
  public static RegisteredObject _open (Database db, Oid oid) throws CacheException {
  	return open (db, oid);
  }
    
  /**
   * The Oid overloads pass the raw oid.getData() value instead of a string form, which is their
   * only difference from the Id overloads.
   */
  public static RegisteredObject open (Database db, Oid oid) throws CacheException {
  	CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
  	return (RegisteredObject)(RegisteredObject) cobj.newJavaInstance();
  }
    
  public static RegisteredObject _open (Database db, Oid oid, int concurrency) throws CacheException {
  	return open (db, oid, concurrency);
  }
    
  public static RegisteredObject open (Database db, Oid oid, int concurrency) throws CacheException {
  	CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
  	return (RegisteredObject)(RegisteredObject) cobj.newJavaInstance();
  }
  
  /**
   * Returns the database's iterator as it is; args supply the values for condition in array order.
   */
  public static Iterator openByQuery (Database db, String condition, Object[] args) throws CacheException {
    return db.openByQuery(CACHE_CLASS_NAME, condition, args);
  }
  
  public static Iterator openByQuery (Database db, String condition) throws CacheException {
    return db.openByQuery(CACHE_CLASS_NAME, condition);
  }
  
  /**
   * Bulk counterpart of createObjects; both go through the generic Database interface, keyed by
   * the class name.
   */
  public static void saveObjects (Database db, Collection objects) throws CacheException {
    db.saveObjects(CACHE_CLASS_NAME, objects);
  }
  
  // Deleters
    
  public static void delete (Database db, Id id) throws CacheException {
  	((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id);
  }
    
  /**
   * Passes the caller's concurrency on to SysDatabase.deleteObject; the overload above leaves it
   * out.
   */
  public static void delete (Database db, Id id, int concurrency) throws CacheException {
  	((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
  }
    
  /**
   * Both _deleteId forms only delegate to delete and add nothing.
   */
  public static void _deleteId (Database db, Id id) throws CacheException {
  	delete (db, id);
  }
    
  public static void _deleteId (Database db, Id id, int concurrency) throws CacheException {
  	delete (db, id, concurrency);
  }
    
  // Exist checker
    
  public static boolean exists (Database db, Id id) throws CacheException {
  	// Goes straight to SysDatabase.existsObject, unlike the Oid variant further down.
  	return ((SysDatabase)db).existsObject(CACHE_CLASS_NAME, id);
  }
  
  /**
   * Boxes the primitive result of exists, for callers that need an object rather than a boolean.
   */
  public static Boolean _existsId (Database db, Id id) throws CacheException {
    return new Boolean(exists (db, id));
  }
    
  public static String getCacheClassName() {
  	return CACHE_CLASS_NAME;
  }
  
  /**
   * Instance method, unlike the static getCacheClassName: it asks the wrapped server object for
   * its class description.
   */
  public CacheClass getCacheClass() throws CacheException {
  	return mInternal.getCacheClass();
  }
  
  public static void checkAllFieldsValid (Database db) throws CacheException {
    // Passes this Java class together with its server class name, so the inherited check can
    // compare the two.
    checkAllFieldsValid (db, CACHE_CLASS_NAME, SyncTime.class);
  }
  
  public static boolean exists (Database db, Oid oid) throws CacheException {
    // Uses the inherited exists helper rather than the SysDatabase.existsObject call of the Id
    // variant.
    return exists(db, oid, CACHE_CLASS_NAME);
  }
  
  public static void checkAllMethods (Database db) throws CacheException {
    // Same pattern as checkAllFieldsValid, but for methods instead of fields.
    checkAllMethods (db, CACHE_CLASS_NAME, SyncTime.class);
  }
  
  // Class name
  private static String CACHE_CLASS_NAME="%SYNC.SyncTime";
  
  
  
  // Property access 
  /* ################################################### Namespace ################################## */
    
  private static int ii_Namespace = 2;
  /**
   * Each property has an ii/jj/kk triple of static ints. The getter passes ii and jj plus a
   * literal 0, the setter passes all three plus 0, and the check method passes the triple to
   * checkZobjValid. All three callers must therefore stay in step if a value changes.
   */
  private static int jj_Namespace = 0;
  private static int kk_Namespace = 2;
  
  public static void checkNamespaceValid (Database db) throws CacheException {
  	// Checks only the Namespace slot, using the same indices as the accessors.
  	checkZobjValid (db, CACHE_CLASS_NAME, "Namespace", ii_Namespace, jj_Namespace, kk_Namespace);
  }
  
  public java.lang.String getNamespace() throws CacheException {
    // Reads through mInternal, so it needs a proxy bound to a server object. The value arrives as
    // a Dataholder and is converted with getString.
    Dataholder dh = mInternal.getProperty(ii_Namespace, jj_Namespace, 0, "Namespace");
    return dh.getString();
  }
  
  public void setNamespace(java.lang.String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    // In the third index position the setter passes kk_Namespace, where the getter passes 0; the
    // property name travels as a string alongside the indices.
    mInternal.setProperty(ii_Namespace, jj_Namespace, kk_Namespace, 0, "Namespace", dh);
  }
  
  /* ################################################### SysId ################################## */
    
  private static int ii_SysId = 3;
  private static int jj_SysId = 0;
  /**
   * SysId follows the same layout as Namespace, with its own triple.
   */
  private static int kk_SysId = 3;
  
  public static void checkSysIdValid (Database db) throws CacheException {
  	checkZobjValid (db, CACHE_CLASS_NAME, "SysId", ii_SysId, jj_SysId, kk_SysId);
  }
  
  public java.lang.String getSysId() throws CacheException {
    // Same string conversion as getNamespace, using the SysId indices.
    Dataholder dh = mInternal.getProperty(ii_SysId, jj_SysId, 0, "SysId");
    return dh.getString();
  }
  
  public void setSysId(java.lang.String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    // Wraps the string in a new Dataholder before passing it to setProperty, like the Namespace
    // setter.
    mInternal.setProperty(ii_SysId, jj_SysId, kk_SysId, 0, "SysId", dh);
  }
  
  /* ################################################### lTRN ################################## */
    
  private static int ii_lTRN = 4;
  private static int jj_lTRN = 0;
  /**
   * lTRN and rTRN are integer properties: their accessors convert with getInteger and take
   * java.lang.Integer rather than int.
   */
  private static int kk_lTRN = 4;
  
  public static void checklTRNValid (Database db) throws CacheException {
  	checkZobjValid (db, CACHE_CLASS_NAME, "lTRN", ii_lTRN, jj_lTRN, kk_lTRN);
  }
  
  public java.lang.Integer getlTRN() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_lTRN, jj_lTRN, 0, "lTRN");
    // Returns a boxed Integer from Dataholder.getInteger, not a primitive int.
    return dh.getInteger();
  }
  
  public void setlTRN(java.lang.Integer value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    // The Integer is wrapped in a Dataholder the same way the string setters wrap their values.
    mInternal.setProperty(ii_lTRN, jj_lTRN, kk_lTRN, 0, "lTRN", dh);
  }
  
  /* ################################################### rTRN ################################## */
    
  private static int ii_rTRN = 5;
  private static int jj_rTRN = 0;
  /**
   * rTRN mirrors lTRN, with its own triple.
   */
  private static int kk_rTRN = 5;
  
  public static void checkrTRNValid (Database db) throws CacheException {
  	checkZobjValid (db, CACHE_CLASS_NAME, "rTRN", ii_rTRN, jj_rTRN, kk_rTRN);
  }
  
  public java.lang.Integer getrTRN() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_rTRN, jj_rTRN, 0, "rTRN");
    // Boxed Integer conversion, as in getlTRN.
    return dh.getInteger();
  }
  
  public void setrTRN(java.lang.Integer value) throws CacheException {
    Dataholder dh = new Dataholder(value);
    // Writes rTRN with its own three indices and the trailing 0.
    mInternal.setProperty(ii_rTRN, jj_rTRN, kk_rTRN, 0, "rTRN", dh);
  }
  
  // Class methods 
  // Methods 
  public static java.lang.Integer sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, java.lang.Integer fileop, Oid oid, StringHolder object) throws CacheException {
    // Arguments go into args in declaration order. args[3] carries the holder's current value,
    // because that parameter is passed by reference.
    Dataholder[] args = new Dataholder[4];
    // _refs lists the by-reference parameters by position. The 4 stored below matches args[3], so
    // positions count from 1.
    int[] _refs = new int[1];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(fileop);
    args[2] = new Dataholder(oid);
    args[3] = Dataholder.create(object.value);
    _refs[0] = 4;
    // Given a _refs array, runClassMethod returns an array: res[0] is the method's return value
    // and res[1] the updated value of the single by-reference argument.
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);
    // Writes the server's new value back into the caller's holder before the integer result is
    // returned.
    object.set(res[1].getString());
    return res[0].getInteger();
  }
  
  /**
   * Each longer overload adds one trailing argument after the by-reference slot. _refs stays 4
   * because object keeps position 4.
   */
  public static java.lang.Integer sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, java.lang.Integer fileop, Oid oid, StringHolder object, SList changed) throws CacheException {
    Dataholder[] args = new Dataholder[5];
    int[] _refs = new int[1];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(fileop);
    args[2] = new Dataholder(oid);
    args[3] = Dataholder.create(object.value);
    _refs[0] = 4;
    args[4] = new Dataholder(changed);
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);
    object.set(res[1].getString());
    return res[0].getInteger();
  }
  
  /**
   * guid is appended as args[5]; the marshalling and write-back of object do not change.
   */
  public static java.lang.Integer sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, java.lang.Integer fileop, Oid oid, StringHolder object, SList changed, java.lang.String guid) throws CacheException {
    Dataholder[] args = new Dataholder[6];
    int[] _refs = new int[1];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(fileop);
    args[2] = new Dataholder(oid);
    args[3] = Dataholder.create(object.value);
    _refs[0] = 4;
    args[4] = new Dataholder(changed);
    args[5] = new Dataholder(guid);
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);
    object.set(res[1].getString());
    return res[0].getInteger();
  }
  
  /**
   * originSystem becomes args[6]; all earlier positions are unchanged.
   */
  public static java.lang.Integer sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, java.lang.Integer fileop, Oid oid, StringHolder object, SList changed, java.lang.String guid, java.lang.String originSystem) throws CacheException {
    Dataholder[] args = new Dataholder[7];
    int[] _refs = new int[1];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(fileop);
    args[2] = new Dataholder(oid);
    args[3] = Dataholder.create(object.value);
    _refs[0] = 4;
    args[4] = new Dataholder(changed);
    args[5] = new Dataholder(guid);
    args[6] = new Dataholder(originSystem);
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);
    object.set(res[1].getString());
    return res[0].getInteger();
  }
  
  /**
   * Longest form: originNS fills args[7], and res[1] still belongs to object.
   */
  public static java.lang.Integer sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, java.lang.Integer fileop, Oid oid, StringHolder object, SList changed, java.lang.String guid, java.lang.String originSystem, java.lang.String originNS) throws CacheException {
    Dataholder[] args = new Dataholder[8];
    int[] _refs = new int[1];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(fileop);
    args[2] = new Dataholder(oid);
    args[3] = Dataholder.create(object.value);
    _refs[0] = 4;
    args[4] = new Dataholder(changed);
    args[5] = new Dataholder(guid);
    args[6] = new Dataholder(originSystem);
    args[7] = new Dataholder(originNS);
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);
    object.set(res[1].getString());
    return res[0].getInteger();
  }
  
  /**
   * There are no by-reference arguments here, so the single-result form of runClassMethod is used
   * and its value is read as an Integer.
   */
  public static java.lang.Integer sys_AddToSyncSet(Database db, SyncSet objSS) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(objSS);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
    return res.getInteger();
  }
  
  /**
   * Optional trailing arguments are left out by shortening args. Each longer overload appends one
   * more value in a fixed order.
   */
  public static java.lang.Integer sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref) throws CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(oref);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
    return res.getInteger();
  }
  
  public static java.lang.Integer sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, java.lang.Integer fileop) throws CacheException {
    Dataholder[] args = new Dataholder[3];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(oref);
    args[2] = new Dataholder(fileop);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
    return res.getInteger();
  }
  
  /**
   * oid goes fourth, after fileop, while in sys_AddJrnObjToSyncSet the oid comes before the
   * holder.
   */
  public static java.lang.Integer sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, java.lang.Integer fileop, Oid oid) throws CacheException {
    Dataholder[] args = new Dataholder[4];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(oref);
    args[2] = new Dataholder(fileop);
    args[3] = new Dataholder(oid);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
    return res.getInteger();
  }
  
  public static java.lang.Integer sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, java.lang.Integer fileop, Oid oid, SList changed) throws CacheException {
    Dataholder[] args = new Dataholder[5];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(oref);
    args[2] = new Dataholder(fileop);
    args[3] = new Dataholder(oid);
    args[4] = new Dataholder(changed);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
    return res.getInteger();
  }
  
  public static java.lang.Integer sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, java.lang.Integer fileop, Oid oid, SList changed, java.lang.String guid) throws CacheException {
    Dataholder[] args = new Dataholder[6];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(oref);
    args[2] = new Dataholder(fileop);
    args[3] = new Dataholder(oid);
    args[4] = new Dataholder(changed);
    args[5] = new Dataholder(guid);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
    return res.getInteger();
  }
  
  public static java.lang.Integer sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, java.lang.Integer fileop, Oid oid, SList changed, java.lang.String guid, java.lang.String originSystem) throws CacheException {
    Dataholder[] args = new Dataholder[7];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(oref);
    args[2] = new Dataholder(fileop);
    args[3] = new Dataholder(oid);
    args[4] = new Dataholder(changed);
    args[5] = new Dataholder(guid);
    args[6] = new Dataholder(originSystem);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
    return res.getInteger();
  }
  
  /**
   * Fills all eight slots. The server method receives them in the order shown, with originNS last.
   */
  public static java.lang.Integer sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, java.lang.Integer fileop, Oid oid, SList changed, java.lang.String guid, java.lang.String originSystem, java.lang.String originNS) throws CacheException {
    Dataholder[] args = new Dataholder[8];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(oref);
    args[2] = new Dataholder(fileop);
    args[3] = new Dataholder(oid);
    args[4] = new Dataholder(changed);
    args[5] = new Dataholder(guid);
    args[6] = new Dataholder(originSystem);
    args[7] = new Dataholder(originNS);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
    return res.getInteger();
  }
  
  /**
   * bmeName is both input and output: its value is sent at position 1 and replaced with res[1],
   * while res[0] becomes the Boolean result.
   */
  public static java.lang.Boolean sys_BMEBuilt(Database db, StringHolder bmeName) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    int[] _refs = new int[1];
    args[0] = Dataholder.create(bmeName.value);
    _refs[0] = 1;
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%BMEBuilt", _refs, args, 0);
    bmeName.set(res[1].getString());
    return res[0].getBoolean();
  }
  
  /**
   * Methods that return a status hand it to db.parseStatus instead of returning it, so callers get
   * no value back.
   */
  public static void sys_BuildIndices(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%BuildIndices", args, 0);
    db.parseStatus(res);
  }
  
  /**
   * Same call, with idxlist as the only argument.
   */
  public static void sys_BuildIndices(Database db, SList idxlist) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(idxlist);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%BuildIndices", args, 0);
    db.parseStatus(res);
  }
  
  public static void sys_CheckUnique(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%CheckUnique", args, 0);
    db.parseStatus(res);
  }
  
  /**
   * Same as the no-argument form, with idxlist sent in the single slot.
   */
  public static void sys_CheckUnique(Database db, SList idxlist) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(idxlist);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%CheckUnique", args, 0);
    db.parseStatus(res);
  }
  
  /**
   * fullname is sent as a Boolean, and the name that comes back is read as a plain string.
   */
  public static java.lang.String sys_ClassName(Database db, java.lang.Boolean fullname) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(fullname);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
    return res.getString();
  }
  
  /**
   * %Delete with no arguments sends an empty array; the Oid overloads add the oid and then the
   * concurrency.
   */
  public static void sys_Delete(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    db.parseStatus(res);
  }
  
  public static void sys_Delete(Database db, Oid oid) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(oid);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    db.parseStatus(res);
  }
  
  public static void sys_Delete(Database db, Oid oid, java.lang.Integer concurrency) throws CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(oid);
    args[1] = new Dataholder(concurrency);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    db.parseStatus(res);
  }
  
  /**
   * Two by-reference arguments: _refs holds 2 and 3 for args[1] and args[2]. res[1] and res[2]
   * return in that order, with the status in res[0].
   */
  public static void sys_DeleteExtent(Database db, java.lang.Integer concurrency, StringHolder deletecount, StringHolder instancecount) throws CacheException {
    Dataholder[] args = new Dataholder[3];
    int[] _refs = new int[2];
    args[0] = new Dataholder(concurrency);
    args[1] = Dataholder.create(deletecount.value);
    _refs[0] = 2;
    args[2] = Dataholder.create(instancecount.value);
    _refs[1] = 3;
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteExtent", _refs, args, 0);
    // Both counts are copied into the holders before parseStatus examines res[0]. If that call
    // throws, the holders already hold the server's values.
    deletecount.set(res[1].getString());
    instancecount.set(res[2].getString());
    db.parseStatus(res[0]);
  }
  
  /**
   * Takes the id as a plain String and calls the server method %DeleteId, unlike delete(Database,
   * Id), which uses SysDatabase.deleteObject.
   */
  public static void sys_DeleteId(Database db, java.lang.String id) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(id);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
    db.parseStatus(res);
  }
  
  public static void sys_DeleteId(Database db, java.lang.String id, java.lang.Integer concurrency) throws CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(id);
    args[1] = new Dataholder(concurrency);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
    db.parseStatus(res);
  }
  
  /**
   * The result is read with getBoolean; this form sends no oid.
   */
  public static java.lang.Boolean sys_Exists(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Exists", args, 0);
    return res.getBoolean();
  }
  
  public static java.lang.Boolean sys_Exists(Database db, Oid oid) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(oid);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Exists", args, 0);
    return res.getBoolean();
  }
  
  /**
   * The id is sent as a plain String, not an Id object.
   */
  public static java.lang.Boolean sys_ExistsId(Database db, java.lang.String id) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(id);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ExistsId", args, 0);
    return res.getBoolean();
  }
  
  /**
   * %Extends, like %IsA below, is read as an Integer rather than a Boolean.
   */
  public static java.lang.Integer sys_Extends(Database db, java.lang.String isclass) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(isclass);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
    return res.getInteger();
  }
  
  /**
   * %GUID and %GUIDSet each take an oid and return text; one %GUIDSet overload also sends a guid
   * string.
   */
  public static java.lang.String sys_GUID(Database db, Oid oid) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(oid);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GUID", args, 0);
    return res.getString();
  }
  
  public static java.lang.String sys_GUIDSet(Database db, Oid oid) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(oid);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GUIDSet", args, 0);
    return res.getString();
  }
  
  public static java.lang.String sys_GUIDSet(Database db, Oid oid, java.lang.String guid) throws CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(oid);
    args[1] = new Dataholder(guid);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GUIDSet", args, 0);
    return res.getString();
  }
  
  public static java.lang.String sys_GetParameter(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
    return res.getString();
  }
  
  /**
   * paramname is the only argument, and the result is returned as a string.
   */
  public static java.lang.String sys_GetParameter(Database db, java.lang.String paramname) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(paramname);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
    return res.getString();
  }
  
  /**
   * Returns the Integer from getInteger as it is.
   */
  public static java.lang.Integer sys_IsA(Database db, java.lang.String isclass) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(isclass);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
    return res.getInteger();
  }
  
  /**
   * Takes no arguments and reports no counts, unlike sys_DeleteExtent, which fills two holders.
   */
  public static void sys_KillExtent(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%KillExtent", args, 0);
    db.parseStatus(res);
  }
  
  /**
   * objstate and obj are both by reference, at positions 2 and 3. Their new values come back in
   * res[1] and res[2], before the status is parsed.
   */
  public static void sys_LoadFromMemory(Database db, java.lang.String id, StringHolder objstate, StringHolder obj) throws CacheException {
    Dataholder[] args = new Dataholder[3];
    int[] _refs = new int[2];
    args[0] = new Dataholder(id);
    args[1] = Dataholder.create(objstate.value);
    _refs[0] = 2;
    args[2] = Dataholder.create(obj.value);
    _refs[1] = 3;
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%LoadFromMemory", _refs, args, 0);
    objstate.set(res[1].getString());
    obj.set(res[2].getString());
    db.parseStatus(res[0]);
  }
  
  /**
   * Every argument is passed by value, and the Boolean result is returned directly.
   */
  public static java.lang.Boolean sys_OnBeforeAddToSync(Database db, java.lang.String guid, ObjectHandle filterObject, java.lang.Integer filingType, java.lang.String filter) throws CacheException {
    Dataholder[] args = new Dataholder[4];
    args[0] = new Dataholder(guid);
    args[1] = new Dataholder(filterObject);
    args[2] = new Dataholder(filingType);
    args[3] = new Dataholder(filter);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%OnBeforeAddToSync", args, 0);
    return res.getBoolean();
  }
  
  public static java.lang.String sys_PackageName(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
    return res.getString();
  }
  
  /**
   * Same no-argument status pattern as sys_BuildIndices.
   */
  public static void sys_PurgeIndices(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PurgeIndices", args, 0);
    db.parseStatus(res);
  }
  
  public static void sys_PurgeIndices(Database db, SList idxlist) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(idxlist);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PurgeIndices", args, 0);
    db.parseStatus(res);
  }
  
  /**
   * No holder here, so the single-result form is used and only the status is checked.
   */
  public static void sys_ResolveConcurrencyConflict(Database db, Oid oid, SyncSet objSS, java.lang.Integer iPtr) throws CacheException {
    Dataholder[] args = new Dataholder[3];
    args[0] = new Dataholder(oid);
    args[1] = new Dataholder(objSS);
    args[2] = new Dataholder(iPtr);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ResolveConcurrencyConflict", args, 0);
    db.parseStatus(res);
  }
  
  /**
   * bAcceptYours is by reference at position 4. res[1] is converted with getBoolean and written
   * back before the status is parsed.
   */
  public static void sys_ResolveConcurrencyConflict(Database db, Oid oid, SyncSet objSS, java.lang.Integer iPtr, BooleanHolder bAcceptYours) throws CacheException {
    Dataholder[] args = new Dataholder[4];
    int[] _refs = new int[1];
    args[0] = new Dataholder(oid);
    args[1] = new Dataholder(objSS);
    args[2] = new Dataholder(iPtr);
    args[3] = Dataholder.create(bAcceptYours.value);
    _refs[0] = 4;
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ResolveConcurrencyConflict", _refs, args, 0);
    bAcceptYours.set(res[1].getBoolean());
    db.parseStatus(res[0]);
  }
  
  /**
   * sys_SortBegin and sys_SortEnd overloads each append one more argument; status handling matches
   * the other void methods.
   */
  public static void sys_SortBegin(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SortBegin", args, 0);
    db.parseStatus(res);
  }
  
  public static void sys_SortBegin(Database db, SList idxlist) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(idxlist);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SortBegin", args, 0);
    db.parseStatus(res);
  }
  
  public static void sys_SortBegin(Database db, SList idxlist, java.lang.Integer excludeunique) throws CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(idxlist);
    args[1] = new Dataholder(excludeunique);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SortBegin", args, 0);
    db.parseStatus(res);
  }
  
  public static void sys_SortEnd(Database db) throws CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SortEnd", args, 0);
    db.parseStatus(res);
  }
  
  public static void sys_SortEnd(Database db, SList idxlist) throws CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(idxlist);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SortEnd", args, 0);
    db.parseStatus(res);
  }
  
  /**
   * commit is sent as args[1] after idxlist.
   */
  public static void sys_SortEnd(Database db, SList idxlist, java.lang.Integer commit) throws CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(idxlist);
    args[1] = new Dataholder(commit);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SortEnd", args, 0);
    db.parseStatus(res);
  }
  
  /**
   * oref is by reference and holds an object handle, so it is marshalled by hand rather than
   * through Dataholder.create.
   */
  public static void sys_SyncObjectIn(Database db, SyncSet objSS, java.lang.Integer iPtr, ObjectHandleHolder oref) throws CacheException {
    Dataholder[] args = new Dataholder[3];
    int[] _refs = new int[1];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(iPtr);
    // Keeps the handle's current oref, or 0 when the holder is empty, to compare with the server's
    // answer.
    ObjectHandle ro_3 = (ObjectHandle)oref.value;
    int oldref_3 = ro_3==null?0:ro_3.getOref();
    // A present handle is sent by its oref number; an empty holder sends null in the same tagged
    // form.
    if (ro_3!=null) {
    	args[2] = new Dataholder(512, oldref_3);
      }
    else
      args[2] = new Dataholder(512, null);
    // Position 3 matches args[2].
    _refs[0] = 3;
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SyncObjectIn", _refs, args, 0);
    // res[1] is the object the server left in the by-reference slot.
    CacheObject cobj = res[1].getCacheObject();
    // A null result clears the holder.
    if (cobj != null ) {
      // A new Java proxy is built only when the oref has changed. For example, if the holder had
      // oref 7 and the server returns 7, the existing Java object stays; if it returns 9, a fresh
      // proxy replaces it.
      if (cobj.getOref() != oldref_3) {
      	ObjectHandle ro = (ObjectHandle)(ObjectHandle) cobj.newJavaInstance();
        oref.set(ro);
      }
    } else 
      oref.set((ObjectHandle)null);
    // The status is checked last, after the holder has been updated.
    db.parseStatus(res[0]);
  }
  
  /**
   * Same handling as the three-argument form, with fileop appended as args[3] after the
   * by-reference slot.
   */
  public static void sys_SyncObjectIn(Database db, SyncSet objSS, java.lang.Integer iPtr, ObjectHandleHolder oref, java.lang.Integer fileop) throws CacheException {
    Dataholder[] args = new Dataholder[4];
    int[] _refs = new int[1];
    args[0] = new Dataholder(objSS);
    args[1] = new Dataholder(iPtr);
    ObjectHandle ro_3 = (ObjectHandle)oref.value;
    int oldref_3 = ro_3==null?0:ro_3.getOref();
    if (ro_3!=null) {
    	args[2] = new Dataholder(512, oldref_3);
      }
    else
      args[2] = new Dataholder(512, null);
    _refs[0] = 3;
    args[3] = new Dataholder(fileop);
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SyncObjectIn", _refs, args, 0);
    CacheObject cobj = res[1].getCacheObject();
    if (cobj != null ) {
      if (cobj.getOref() != oldref_3) {
      	ObjectHandle ro = (ObjectHandle)(ObjectHandle) cobj.newJavaInstance();
        oref.set(ro);
      }
    } else 
      oref.set((ObjectHandle)null);
    db.parseStatus(res[0]);
  }
  
  /**
   * ltrn is by reference at position 3. The server's value is read back as an Integer into the
   * holder before the status is parsed.
   */
  public static void GetlTrn(Database db, java.lang.Integer syncSYSID, java.lang.Integer syncNSID, IntegerHolder ltrn) throws CacheException {
    Dataholder[] args = new Dataholder[3];
    int[] _refs = new int[1];
    args[0] = new Dataholder(syncSYSID);
    args[1] = new Dataholder(syncNSID);
    args[2] = Dataholder.create(ltrn.value);
    _refs[0] = 3;
    Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "GetlTrn", _refs, args, 0);
    ltrn.set(res[1].getInteger());
    db.parseStatus(res[0]);
  }
  
  /**
   * Counterpart of GetlTrn: it sends ltrn by value and only checks the returned status.
   */
  public static void SetlTrn(Database db, java.lang.Integer syncSYSID, java.lang.Integer syncNSID, java.lang.Integer ltrn) throws CacheException {
    Dataholder[] args = new Dataholder[3];
    args[0] = new Dataholder(syncSYSID);
    args[1] = new Dataholder(syncNSID);
    args[2] = new Dataholder(ltrn);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "SetlTrn", args, 0);
    db.parseStatus(res);
  }
  
  public static CacheQuery query_Extent(Database db) throws CacheException {
    // Builds a new CacheQuery on each call, naming the extent query by its full string; the two
    // trailing zeros are passed as given.
    return new CacheQuery(db, "%SYNC.SyncTime_Extent", 0, 0); 
  }

	// Optimized methods 
public static Object addToBatchInsert
(Object batch, Connection con, java.lang.String Namespace, java.lang.String SysId, java.lang.Integer lTRN, java.lang.Integer rTRN) throws SQLException {
    // A null batch starts a new one. Later calls pass back the returned object, so their records
    // collect in the same batch.
    if (batch==null) {
      // Connection info used when con is null.
      ConnectionInfo cInfo = new ConnectionInfo(-1, null, true);
      if (con!=null)
        try {
          // With a connection, its CacheConnection supplies the info. A CacheException is rethrown
          // as SQLException, so the method keeps its JDBC-style signature.
          CacheConnection c = JDBCAdapter.getCacheConnection(con);
          cInfo = c.getConnectionInfo();
        }
        catch(CacheException x) {
          throw new SQLException("Connection is not a CacheConnection.");
        }
      batch = new QuickStatement.Batch(cInfo);
    }
    // A non-null batch must be a QuickStatement.Batch, or this cast throws ClassCastException.
    QuickStatement.Batch qbatch = (QuickStatement.Batch)batch;
	// Each record is a fixed sequence: the integer 5, the four property values in the same order
	// as the accessors' indices (Namespace, SysId, lTRN, rTRN), then an undefined entry.
	SysListProxy.setInteger(qbatch.list, 5);
	SysListProxy.setString(qbatch.list, Namespace);
	SysListProxy.setString(qbatch.list, SysId);
	// lTRN and rTRN go through setIntegerWrapper, which takes the boxed Integer.
	SysListProxy.setIntegerWrapper(qbatch.list, lTRN);
	SysListProxy.setIntegerWrapper(qbatch.list, rTRN);
	SysListProxy.setUndefined(qbatch.list);
    // flushRecord closes this row before the same batch object is returned for the next call.
    qbatch.flushRecord();
    return qbatch;
  }

  public static List executeBatchInsert(Connection con, java.lang.Object batch, int nolock) throws SQLException {
	// Runs the accumulated batch on con with the "%SYNC" and "SyncTime" names and passes nolock
	// through. The returned ids are then wrapped in an SList.
	Object ids = QuickStatement.Batch.execute("%SYNC", "SyncTime", 4, batch, con, nolock);
	return new SList(ids);
  }
}
