/*
 * Java-side proxy for the server class named in CACHE_CLASS_NAME. Static methods create, open,
 * deserialize or delete server instances through a SysDatabase and run class methods by name;
 * instance methods read and write properties and run instance methods through the inherited
 * mInternal handle. Each property has three static slot numbers (ii_, jj_, kk_). Its getter sends
 * only ii and jj, while its setter and check method send all three. Every Database argument must
 * be a SysDatabase, or the cast throws ClassCastException.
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
 * Instances are SerialObjects, which is why open(db, byte[]) can rebuild one from serialized bytes
 * alongside the Oid-based opens.
 */
public class MetaPropDef  extends SerialObject implements Serializable
{
  /**
   * Fixed Java serialization version; changing it makes previously Java-serialized instances of
   * this class fail to deserialize.
   */
  private static final long serialVersionUID = 4648L;
  /**
   * Every static factory, open, delete and class-method call addresses the server by this one
   * name, so changing it redirects all of them at once.
   */
  private static String CACHE_CLASS_NAME = "%Compiler.LG.MetaPropDef";

  /**
   * Wraps an existing server handle without creating anything new on the server.
   */
  public MetaPropDef(CacheObject ref) throws CacheException {
    super(ref);
  }

  /**
   * Creates a new server instance, passing initstr through unchanged to newCacheObject.
   */
  public MetaPropDef(Database db, String initstr) throws CacheException {
    super( ((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr) );
  }


  /**
   * Gets its handle from newClientObject rather than newCacheObject, then wraps it in a new
   * MetaPropDef.
   */
  public static RegisteredObject createClientObject(Database db) throws CacheException {
    CacheObject cobj = (( SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
    return (RegisteredObject) new MetaPropDef(cobj);
  }
  /**
   * Rebuilds an instance from serialState; newJavaInstance on the resulting handle picks the Java
   * type, which is then cast to SerialObject.
   */
  public static SerialObject open(Database db, byte[] serialState) throws CacheException {
    CacheObject cobj = ((SysDatabase)db).deserializeObject(CACHE_CLASS_NAME, serialState);
    return (SerialObject) cobj.newJavaInstance();
  }
  /**
   * Creates a new server instance with no initial string, unlike the initstr constructor.
   */
  public MetaPropDef(Database db) throws CacheException {
    super( ((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME) );
  }


  /**
   * Underscore-prefixed variants only delegate to the matching public method and add no logic.
   */
  public static RegisteredObject _open(Database db, Oid oid) throws CacheException {
        return (RegisteredObject) open(db, oid);
  }

  /**
   * Opens by the raw data of oid; a null oid throws NullPointerException before the server is
   * reached.
   */
  public static RegisteredObject open(Database db, Oid oid) throws CacheException {
    CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData());

      return (RegisteredObject) cobj.newJavaInstance();
  }

  public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException {
        return (RegisteredObject) open(db, oid, concurrency);
  }

  /**
   * Same as the two-argument open, but concurrency is forwarded unchanged to openCacheObject.
   */
  public static RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException {
    CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);

        return (RegisteredObject) cobj.newJavaInstance();
  }

  /**
   * Deletes through SysDatabase.deleteObject with an Id, whereas sys_Delete and sys_DeleteId run
   * the server's own %Delete and %DeleteId methods.
   */
  public static void delete(Database db, Id id) throws CacheException {
    ((SysDatabase)db).deleteObject(CACHE_CLASS_NAME,  id);
  }

  public static void delete(Database db, Id id, int concurrency) throws CacheException {
    ((SysDatabase)db).deleteObject(CACHE_CLASS_NAME,  id, concurrency);
  }

  /**
   * Alias for delete(db, id).
   */
  public static void _deleteId(Database db, Id id) throws CacheException {
   delete(db, id);
  }

  public static void _deleteId(Database db, Id id, int concurrency) throws CacheException {
    delete(db, id, concurrency);
 }

  public static String getCacheClassName(){ return CACHE_CLASS_NAME;}
  /**
   * Asks the instance handle rather than the database, so it needs a constructed object.
   */
  public CacheClass getCacheClass() throws CacheException {
    return  mInternal.getCacheClass();
  }
  /**
   * Delegates to the inherited static helper, passing both the server class name and this Java
   * class.
   */
  public static void checkAllFieldsValid(Database db) throws CacheException
  {
    checkAllFieldsValid(db, CACHE_CLASS_NAME, MetaPropDef.class);
  }

  /**
   * Same pattern as checkAllFieldsValid, but for methods.
   */
  public static void checkAllMethods(Database db) throws CacheException
  {
    checkAllMethods(db, CACHE_CLASS_NAME, MetaPropDef.class);
  }



  /**
   * Slots for calculated: ii and kk are both 1, and jj is 0, as for every property in this class.
   */
  private static int ii_calculated = 1;
  private static int jj_calculated = 0;
  private static int kk_calculated = 1;

  public static void checkcalculatedValid(Database db) throws CacheException
  {
    // Passes the property name together with all three slot numbers, the same three the setter
    // uses.
    checkZobjValid(db,  CACHE_CLASS_NAME, "calculated", ii_calculated, jj_calculated, kk_calculated);
  }

  public int getcalculated() throws CacheException
  {
    // The fourth argument is 0 for every scalar property; only getprop passes 1. Only ii and jj
    // are sent when reading.
    Dataholder dh = mInternal.getProperty(ii_calculated, jj_calculated, 0, "calculated");
    // Read back as an int, matching the int the setter stores.
    return dh.getIntValue();
  }

  public void setcalculated(int value) throws CacheException
  {
    // The value is boxed in a Dataholder, and the write adds kk to the two slots the getter uses.
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_calculated, jj_calculated, kk_calculated,
                     0, "calculated", dh);
  }


  /**
   * Slots for definedGet: ii = kk = 2 and jj = 0. Each later property repeats this pattern with
   * the next number, except prop.
   */
  private static int ii_definedGet = 2;
  private static int jj_definedGet = 0;
  private static int kk_definedGet = 2;

  public static void checkdefinedGetValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "definedGet", ii_definedGet, jj_definedGet, kk_definedGet);
  }

  public int getdefinedGet() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_definedGet, jj_definedGet, 0, "definedGet");
    return dh.getIntValue();
  }

  public void setdefinedGet(int value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_definedGet, jj_definedGet, kk_definedGet,
                     0, "definedGet", dh);
  }


  /**
   * definedSet uses slot 3 for ii and kk.
   */
  private static int ii_definedSet = 3;
  private static int jj_definedSet = 0;
  private static int kk_definedSet = 3;

  public static void checkdefinedSetValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "definedSet", ii_definedSet, jj_definedSet, kk_definedSet);
  }

  public int getdefinedSet() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_definedSet, jj_definedSet, 0, "definedSet");
    return dh.getIntValue();
  }

  public void setdefinedSet(int value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_definedSet, jj_definedSet, kk_definedSet,
                     0, "definedSet", dh);
  }


  /**
   * hasGet is the first boolean property; its getter reads getBooleanValue instead of getIntValue.
   */
  private static int ii_hasGet = 4;
  private static int jj_hasGet = 0;
  private static int kk_hasGet = 4;

  public static void checkhasGetValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "hasGet", ii_hasGet, jj_hasGet, kk_hasGet);
  }

  public boolean gethasGet() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_hasGet, jj_hasGet, 0, "hasGet");
    return dh.getBooleanValue();
  }

  public void sethasGet(boolean value) throws CacheException
  {
    // Dataholder is built from a boolean here, so the stored kind matches what gethasGet reads
    // back.
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_hasGet, jj_hasGet, kk_hasGet,
                     0, "hasGet", dh);
  }


  /**
   * hasGetAsMtd takes slot 5 for ii and kk.
   */
  private static int ii_hasGetAsMtd = 5;
  private static int jj_hasGetAsMtd = 0;
  private static int kk_hasGetAsMtd = 5;

  public static void checkhasGetAsMtdValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "hasGetAsMtd", ii_hasGetAsMtd, jj_hasGetAsMtd, kk_hasGetAsMtd);
  }

  public boolean gethasGetAsMtd() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_hasGetAsMtd, jj_hasGetAsMtd, 0, "hasGetAsMtd");
    return dh.getBooleanValue();
  }

  public void sethasGetAsMtd(boolean value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_hasGetAsMtd, jj_hasGetAsMtd, kk_hasGetAsMtd,
                     0, "hasGetAsMtd", dh);
  }


  /**
   * hasSet takes slot 6.
   */
  private static int ii_hasSet = 6;
  private static int jj_hasSet = 0;
  private static int kk_hasSet = 6;

  public static void checkhasSetValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "hasSet", ii_hasSet, jj_hasSet, kk_hasSet);
  }

  public boolean gethasSet() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_hasSet, jj_hasSet, 0, "hasSet");
    return dh.getBooleanValue();
  }

  public void sethasSet(boolean value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_hasSet, jj_hasSet, kk_hasSet,
                     0, "hasSet", dh);
  }


  /**
   * hasSetAsMtd takes slot 7.
   */
  private static int ii_hasSetAsMtd = 7;
  private static int jj_hasSetAsMtd = 0;
  private static int kk_hasSetAsMtd = 7;

  public static void checkhasSetAsMtdValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "hasSetAsMtd", ii_hasSetAsMtd, jj_hasSetAsMtd, kk_hasSetAsMtd);
  }

  public boolean gethasSetAsMtd() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_hasSetAsMtd, jj_hasSetAsMtd, 0, "hasSetAsMtd");
    return dh.getBooleanValue();
  }

  public void sethasSetAsMtd(boolean value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_hasSetAsMtd, jj_hasSetAsMtd, kk_hasSetAsMtd,
                     0, "hasSetAsMtd", dh);
  }


  /**
   * The property named ii has its own slot triple (8, 0, 8), separate from the ii_ prefix the
   * other slot fields use.
   */
  private static int ii_ii = 8;
  private static int jj_ii = 0;
  private static int kk_ii = 8;

  public static void checkiiValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "ii", ii_ii, jj_ii, kk_ii);
  }

  public int getii() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_ii, jj_ii, 0, "ii");
    return dh.getIntValue();
  }

  public void setii(int value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_ii, jj_ii, kk_ii,
                     0, "ii", dh);
  }


  /**
   * isRequired takes slot 9.
   */
  private static int ii_isRequired = 9;
  private static int jj_isRequired = 0;
  private static int kk_isRequired = 9;

  public static void checkisRequiredValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "isRequired", ii_isRequired, jj_isRequired, kk_isRequired);
  }

  public boolean getisRequired() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_isRequired, jj_isRequired, 0, "isRequired");
    return dh.getBooleanValue();
  }

  public void setisRequired(boolean value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_isRequired, jj_isRequired, kk_isRequired,
                     0, "isRequired", dh);
  }


  /**
   * isTransient takes slot 10.
   */
  private static int ii_isTransient = 10;
  private static int jj_isTransient = 0;
  private static int kk_isTransient = 10;

  public static void checkisTransientValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "isTransient", ii_isTransient, jj_isTransient, kk_isTransient);
  }

  public boolean getisTransient() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_isTransient, jj_isTransient, 0, "isTransient");
    return dh.getBooleanValue();
  }

  public void setisTransient(boolean value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_isTransient, jj_isTransient, kk_isTransient,
                     0, "isTransient", dh);
  }


  /**
   * The property named jj takes slot 11 for ii and kk, with jj_jj 0 like the rest.
   */
  private static int ii_jj = 11;
  private static int jj_jj = 0;
  private static int kk_jj = 11;

  public static void checkjjValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "jj", ii_jj, jj_jj, kk_jj);
  }

  public int getjj() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_jj, jj_jj, 0, "jj");
    return dh.getIntValue();
  }

  public void setjj(int value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_jj, jj_jj, kk_jj,
                     0, "jj", dh);
  }


  /**
   * modFlag takes slot 12 and is read and written as an int.
   */
  private static int ii_modFlag = 12;
  private static int jj_modFlag = 0;
  private static int kk_modFlag = 12;

  public static void checkmodFlagValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "modFlag", ii_modFlag, jj_modFlag, kk_modFlag);
  }

  public int getmodFlag() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_modFlag, jj_modFlag, 0, "modFlag");
    return dh.getIntValue();
  }

  public void setmodFlag(int value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_modFlag, jj_modFlag, kk_modFlag,
                     0, "modFlag", dh);
  }


  /**
   * Unlike every other property, ii and kk differ here: ii is 14 and kk is 13. getprop sends only
   * ii (14), while setprop and checkpropValid also send kk (13).
   */
  private static int ii_prop = 14;
  private static int jj_prop = 0;
  private static int kk_prop = 13;

  public static void checkpropValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "prop", ii_prop, jj_prop, kk_prop);
  }

  public MetaElemDef getprop() throws CacheException
  {
    // The flag is 1 here instead of the 0 used by scalar getters, and the holder is read as an
    // object handle rather than a primitive.
    Dataholder dh = mInternal.getProperty(ii_prop, jj_prop, 1, "prop");
    CacheObject cobj = dh.getCacheObject();
    // A null handle yields null instead of a wrapper. Otherwise newJavaInstance builds the Java
    // object, and the cast throws ClassCastException if it is not a MetaElemDef.
    return (cobj == null) ? null : (MetaElemDef) cobj.newJavaInstance();
  }

  public void setprop(MetaElemDef value) throws CacheException
  {
    // The MetaElemDef is wrapped directly; the write also passes flag 1 so it matches getprop.
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_prop, jj_prop, kk_prop,
                     1, "prop", dh);
  }


  /**
   * relationshipClassifier goes back to equal slots, 15 for both ii and kk.
   */
  private static int ii_relationshipClassifier = 15;
  private static int jj_relationshipClassifier = 0;
  private static int kk_relationshipClassifier = 15;

  public static void checkrelationshipClassifierValid(Database db) throws CacheException
  {
    checkZobjValid(db,  CACHE_CLASS_NAME, "relationshipClassifier", ii_relationshipClassifier, jj_relationshipClassifier, kk_relationshipClassifier);
  }

  public int getrelationshipClassifier() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_relationshipClassifier, jj_relationshipClassifier, 0, "relationshipClassifier");
    return dh.getIntValue();
  }

  public void setrelationshipClassifier(int value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_relationshipClassifier, jj_relationshipClassifier, kk_relationshipClassifier,
                     0, "relationshipClassifier", dh);
  }

  /**
   * Runs the server class method %ClassName with fullname as its only argument and returns the
   * result read as a String.
   */
  public static String sys_ClassName(Database db, boolean fullname) throws  CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(fullname);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
    return res.getString();
  }
  /**
   * The %Delete overloads differ only in how many arguments are packed: none, oid, or oid then
   * concurrency. The result goes to parseStatus and nothing is returned.
   */
  public static void sys_Delete(Database db) throws  CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    db.parseStatus(res);
  }
  public static void sys_Delete(Database db, Oid oid) throws  CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(oid);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    db.parseStatus(res);
  }
  /**
   * Argument order matters: oid first, then concurrency, matching the single-argument overload's
   * first position.
   */
  public static void sys_Delete(Database db, Oid oid, int concurrency) throws  CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(oid);
    args[1] = new Dataholder(concurrency);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
    db.parseStatus(res);
  }
  /**
   * Takes the id as a String for %DeleteId, unlike delete and _deleteId, which take an Id object.
   */
  public static void sys_DeleteId(Database db, String id) throws  CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(id);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
    db.parseStatus(res);
  }
  public static void sys_DeleteId(Database db, String id, int concurrency) throws  CacheException {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(id);
    args[1] = new Dataholder(concurrency);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
    db.parseStatus(res);
  }
  /**
   * The no-argument overload sends an empty array, so the server method runs with val absent
   * rather than with an empty string.
   */
  public static String LogicalToOdbc(Database db) throws  CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
    return res.getString();
  }
  public static String LogicalToOdbc(Database db, String val) throws  CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(val);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
    return res.getString();
  }
  /**
   * Mirrors LogicalToOdbc in the other direction; both overloads read the reply as a String.
   */
  public static String OdbcToLogical(Database db) throws  CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
    return res.getString();
  }
  public static String OdbcToLogical(Database db, String val) throws  CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(val);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
    return res.getString();
  }
  /**
   * Runs propGetObject on this object's server instance and reads the reply as an Oid.
   */
  public Oid propGetObject() throws  CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = mInternal.runInstanceMethod("propGetObject", args, 0);
    return res.getOid();
  }
  /**
   * Same call, with force packed as an int argument.
   */
  public Oid propGetObject(int force) throws  CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(force);
    Dataholder res = mInternal.runInstanceMethod("propGetObject", args, 0);
    return res.getOid();
  }
  /**
   * Like propGetObject, but the reply is read as a String id instead of an Oid.
   */
  public String propGetObjectId() throws  CacheException {
    Dataholder[] args = new Dataholder[0];
    Dataholder res = mInternal.runInstanceMethod("propGetObjectId", args, 0);
    return res.getString();
  }
  public String propGetObjectId(int force) throws  CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(force);
    Dataholder res = mInternal.runInstanceMethod("propGetObjectId", args, 0);
    return res.getString();
  }
  /**
   * Instance methods take no Database argument, so the status is checked through this object's own
   * getDatabase().
   */
  public void propSetObject(Oid newvalue) throws  CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(newvalue);
    Dataholder res = mInternal.runInstanceMethod("propSetObject", args, 0);
    this.getDatabase().parseStatus(res);
  }
  /**
   * Same pattern as propSetObject, but the new reference is given as a String id.
   */
  public void propSetObjectId(String newid) throws  CacheException {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(newid);
    Dataholder res = mInternal.runInstanceMethod("propSetObjectId", args, 0);
    this.getDatabase().parseStatus(res);
  }
}
