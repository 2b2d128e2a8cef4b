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
 * Java projection of the server class named in CACHE_CLASS_NAME. No property values are kept in
 * Java fields: every getter and setter goes through mInternal, and every static call goes through
 * SysDatabase, so each call is a server round trip.
 */
public class MetaMethodDef extends SerialObject implements Serializable
{

  /**
   * Changing this value makes instances that were serialized with Java serialization under the old
   * value fail to deserialize.
   */
  private static final long serialVersionUID = 6300L;

   /**
    * Every open, delete, validity check and class-method call below sends this name to the server,
    * so it must match the server class exactly. Renaming or moving the Java class does not change
    * it.
    */
   private static String CACHE_CLASS_NAME = "%Compiler.LG.MetaMethodDef";

   /**
    * Constructor. CacheObject ref is expected to be already constructed
    */
  public MetaMethodDef( CacheObject ref ) throws CacheException {
    super(ref);
  }

  /**
   * Create empty object of this type, using object initializer
   */
  public MetaMethodDef( Database db, String initstr )
    throws CacheException {
    // db must be a SysDatabase, as in every static method below; any other Database implementation
    // fails with ClassCastException. initstr is passed unchanged to the server's object
    // initializer.
    super(( (SysDatabase) db ).newCacheObject( CACHE_CLASS_NAME, initstr ) );
  }

  /**
    * Create client-only version of empty object (i.e. without
    * prefetching all data from server)
    * @internal
    */
  public static RegisteredObject createClientObject( Database d )
    throws CacheException {
    // Builds the object without prefetching its data from the server, unlike the constructors.
    CacheObject cobj = ((SysDatabase) d).newClientObject( CACHE_CLASS_NAME );
    return new MetaMethodDef(cobj);
  }

  /**
   * Open this object from an array of bytes.
   */
  public static SerialObject open(Database d, byte[] state)
    throws CacheException {
    // The Java class comes from newJavaInstance, not from this class, so the cast throws
    // ClassCastException if the bytes produce something other than a SerialObject.
    CacheObject cobj = ((SysDatabase) d).deserializeObject(CACHE_CLASS_NAME, state);
    return (SerialObject) cobj.newJavaInstance();
  }


  /**
   * Create empty object of this type 
   */
  public MetaMethodDef( Database db )
    throws CacheException {
    super(( (SysDatabase) db ).newCacheObject( CACHE_CLASS_NAME ) );
  }


  /**
   * Opens object from ID
   */
  public static RegisteredObject _open(Database d, Oid oid)
    throws CacheException {
    // The underscore variants only delegate, so any change in behaviour belongs in open and
    // delete.
    return open(d, oid);
  }
  
  /**
   * Opens object from ID
   */
  public static RegisteredObject open(Database d, Oid oid)
    throws CacheException {
    // oid.getData() is evaluated before the server call, so a null oid throws NullPointerException
    // rather than CacheException.
    CacheObject cobj = ((SysDatabase) d).openCacheObject( CACHE_CLASS_NAME, oid.getData());
    return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
  }

  /**
   * Opens object from ID,
   * <br/>
   * concurrency is the same as for corresponding ObjectScript class metod Open()
   * <br/>
   * semantics of the argument @code{concurrency} is the same as in ObjectScript.
   */
  public static RegisteredObject _open(Database d, Oid oid, int concurrency)
    throws CacheException {
    return open(d, oid, concurrency);
  }

  /**
   * Opens object from ID,
   * <br/>
   * concurrency is the same as for corresponding ObjectScript class metod Open()
   * <br/>
   * semantics of the argument @code{concurrency} is the same as in ObjectScript.
   */
  public static RegisteredObject open(Database d, Oid oid, int concurrency)
    throws CacheException {
    CacheObject cobj = ((SysDatabase) d).openCacheObject( CACHE_CLASS_NAME, oid.getData(), concurrency);
    return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
  }

  /**
   * Deletes object from ID
   */
  public static void delete(Database d, Id id)
    throws CacheException {
    ((SysDatabase) d).deleteObject( CACHE_CLASS_NAME, id);
  }

  
  /**
   * Deletes object from ID,
   * <br/>
   * concurrency is the same as for corresponding ObjectScript class metod Delete()
   * <br/>
   * semantics of the argument @code{concurrency} is the same as in ObjectScript.
   */
  public static void delete(Database d, Id id, int concurrency)
    throws CacheException {
    ((SysDatabase) d).deleteObject( CACHE_CLASS_NAME, id, concurrency);
  }

  
  /**
   * Deletes object from ID
   */
  public static void _deleteId(Database d, Id id)
    throws CacheException {
    delete(d, id);
  }

  /**
   * Deletes object from ID,
   * <br/>
   * concurrency is the same as for corresponding ObjectScript class metod DeleteId()
   * <br/>
   * semantics of the argument @code{concurrency} is the same as in ObjectScript.
   */
  public static void _deleteId(Database d, Id id, int concurrency)
    throws CacheException {
    delete(d, id, concurrency);
  }

  
  public static String getCacheClassName() {
    return CACHE_CLASS_NAME;
  }

  @Override
  public CacheClass getCacheClass() throws CacheException {
    return mInternal.getCacheClass();
  }

  public static void checkAllFieldsValid(Database db) throws CacheException {


    checkAllFieldsValid(db, CACHE_CLASS_NAME, MetaMethodDef.class);

  }
  
  


  public static void checkAllMethods(Database db) throws CacheException {


    checkAllMethods(db, CACHE_CLASS_NAME, MetaMethodDef.class);

  }

  
  
   /**
    * Each property carries three indices. getProperty uses ii and jj, setProperty also uses kk,
    * and checkZobjValid gets all three. For args (2 and 1) and res (9 and 8), ii and kk differ, so
    * one must never be substituted for the other.
    */
   private static int ii__args = 2;
 private static int jj__args = 0;
 private static int kk__args = 1;

    /**
   * args As %String(MAXLEN = 32000,TRUNCATE = 1)<br/>
   */
  public static void check_argsValid(Database db)
                                          throws CacheException { 

      checkZobjValid(db,  CACHE_CLASS_NAME, "args", ii__args, jj__args, kk__args);

  }

    /**
   * args As %String(MAXLEN = 32000,TRUNCATE = 1)<br/>
   */
  public List get_args()
                                          throws CacheException { 

      // The fourth argument is 1 for object-valued properties (args, res) and 0 for literal ones.
      // A property's getter and setter must use the same flag.
      Dataholder dh = mInternal.getProperty(ii__args, jj__args, 1, "args");
      
    CacheObject cobj = dh.getCacheObject();
    
    // When there is no collection object, callers get null rather than an empty List.
    if (cobj == null)
      return null;
    
    return(List) ((List) cobj.newJavaInstance());
    

  }


  


  
  
   private static int ii_conflictingSignature = 3;
 private static int jj_conflictingSignature = 0;
 private static int kk_conflictingSignature = 3;

    /**
   * conflictingSignature As %Boolean<br/>
   */
  public static void checkconflictingSignatureValid(Database db)
                                          throws CacheException { 

      checkZobjValid(db,  CACHE_CLASS_NAME, "conflictingSignature", ii_conflictingSignature, jj_conflictingSignature, kk_conflictingSignature);

  }

    /**
   * conflictingSignature As %Boolean<br/>
   */
  public boolean getconflictingSignature()
                                          throws CacheException { 

      Dataholder dh = mInternal.getProperty(ii_conflictingSignature, jj_conflictingSignature, 0, "conflictingSignature");
      
    // The value is a primitive, so there is no null to check, unlike the object-valued getters.
    return(boolean) dh.getBooleanValue();
    

  }

    /**
   * conflictingSignature As %Boolean<br/>
   */
  public void setconflictingSignature(boolean value)
                                          throws CacheException { 

      Dataholder dh = new Dataholder(value);
      // kk is the extra index that setProperty needs and getProperty does not. The same pattern
      // holds for every setter below.
      mInternal.setProperty(ii_conflictingSignature, jj_conflictingSignature, kk_conflictingSignature, 0, "conflictingSignature", dh);

  }


  


  
  
   private static int ii_firstDefaultArg = 4;
 private static int jj_firstDefaultArg = 0;
 private static int kk_firstDefaultArg = 4;

    /**
   * firstDefaultArg As %Integer<br/>
   */
  public static void checkfirstDefaultArgValid(Database db)
                                          throws CacheException { 

      checkZobjValid(db,  CACHE_CLASS_NAME, "firstDefaultArg", ii_firstDefaultArg, jj_firstDefaultArg, kk_firstDefaultArg);

  }

    /**
   * firstDefaultArg As %Integer<br/>
   */
  public int getfirstDefaultArg()
                                          throws CacheException { 

      Dataholder dh = mInternal.getProperty(ii_firstDefaultArg, jj_firstDefaultArg, 0, "firstDefaultArg");
      
    return(int) dh.getIntValue();
    

  }

    /**
   * firstDefaultArg As %Integer<br/>
   */
  public void setfirstDefaultArg(int value)
                                          throws CacheException { 

      Dataholder dh = new Dataholder(value);
      mInternal.setProperty(ii_firstDefaultArg, jj_firstDefaultArg, kk_firstDefaultArg, 0, "firstDefaultArg", dh);

  }


  


  
  
   private static int ii_isClassMtd = 5;
 private static int jj_isClassMtd = 0;
 private static int kk_isClassMtd = 5;

    /**
   * isClassMtd As %Boolean<br/>
   */
  public static void checkisClassMtdValid(Database db)
                                          throws CacheException { 

      checkZobjValid(db,  CACHE_CLASS_NAME, "isClassMtd", ii_isClassMtd, jj_isClassMtd, kk_isClassMtd);

  }

    /**
   * isClassMtd As %Boolean<br/>
   */
  public boolean getisClassMtd()
                                          throws CacheException { 

      Dataholder dh = mInternal.getProperty(ii_isClassMtd, jj_isClassMtd, 0, "isClassMtd");
      
    return(boolean) dh.getBooleanValue();
    

  }

    /**
   * isClassMtd As %Boolean<br/>
   */
  public void setisClassMtd(boolean value)
                                          throws CacheException { 

      Dataholder dh = new Dataholder(value);
      mInternal.setProperty(ii_isClassMtd, jj_isClassMtd, kk_isClassMtd, 0, "isClassMtd", dh);

  }


  


  
  
   private static int ii_isSpecialMethod = 6;
 private static int jj_isSpecialMethod = 0;
 private static int kk_isSpecialMethod = 6;

    /**
   * isSpecialMethod As %Boolean<br/>
   */
  public static void checkisSpecialMethodValid(Database db)
                                          throws CacheException { 

      checkZobjValid(db,  CACHE_CLASS_NAME, "isSpecialMethod", ii_isSpecialMethod, jj_isSpecialMethod, kk_isSpecialMethod);

  }

    /**
   * isSpecialMethod As %Boolean<br/>
   */
  public boolean getisSpecialMethod()
                                          throws CacheException { 

      Dataholder dh = mInternal.getProperty(ii_isSpecialMethod, jj_isSpecialMethod, 0, "isSpecialMethod");
      
    return(boolean) dh.getBooleanValue();
    

  }

    /**
   * isSpecialMethod As %Boolean<br/>
   */
  public void setisSpecialMethod(boolean value)
                                          throws CacheException { 

      Dataholder dh = new Dataholder(value);
      mInternal.setProperty(ii_isSpecialMethod, jj_isSpecialMethod, kk_isSpecialMethod, 0, "isSpecialMethod", dh);

  }


  


  
  
   private static int ii_methodName = 7;
 private static int jj_methodName = 0;
 private static int kk_methodName = 7;

    /**
   * methodName As %String(MAXLEN = 250)<br/>
   */
  public static void checkmethodNameValid(Database db)
                                          throws CacheException { 

      checkZobjValid(db,  CACHE_CLASS_NAME, "methodName", ii_methodName, jj_methodName, kk_methodName);

  }

    /**
   * methodName As %String(MAXLEN = 250)<br/>
   */
  public String getmethodName()
                                          throws CacheException { 

      Dataholder dh = mInternal.getProperty(ii_methodName, jj_methodName, 0, "methodName");
      
    return(String) dh.getString();
    

  }

    /**
   * methodName As %String(MAXLEN = 250)<br/>
   */
  public void setmethodName(String value)
                                          throws CacheException { 

      Dataholder dh = new Dataholder(value);
      mInternal.setProperty(ii_methodName, jj_methodName, kk_methodName, 0, "methodName", dh);

  }


  

  
  
   /**
    * ii jumps from 7 to 9 here while kk only goes from 7 to 8. Copy these values as they stand; do
    * not derive them from the neighbouring properties.
    */
   private static int ii__res = 9;
 private static int jj__res = 0;
 private static int kk__res = 8;

    /**
   * res As %Compiler.LG.MetaElemDef<br/>
   */
  public static void check_resValid(Database db)
                                          throws CacheException { 

      checkZobjValid(db,  CACHE_CLASS_NAME, "res", ii__res, jj__res, kk__res);

  }

    /**
   * res As %Compiler.LG.MetaElemDef<br/>
   */
  public MetaElemDef get_res()
                                          throws CacheException { 

      Dataholder dh = mInternal.getProperty(ii__res, jj__res, 1, "res");
      
    CacheObject cobj = dh.getCacheObject();
    
    // Returns null when no res object is set, so callers must check before use.
    if (cobj == null)
      return null;
    
    return(MetaElemDef) ((MetaElemDef) cobj.newJavaInstance());
    

  }


    /**
   * res As %Compiler.LG.MetaElemDef<br/>
   */
  public void set_res(MetaElemDef value)
                                          throws CacheException { 

      Dataholder dh = new Dataholder(value);
      // Uses flag 1, matching get_res; a literal flag of 0 would not pair with the getter.
      mInternal.setProperty(ii__res, jj__res, kk__res, 1, "res", dh);

  }


  
  
    
    /**
   * If fFullName = 1, this method returns the publicly exposed name of this class.  Otherwise it returns the privately-used internal name of this class.
   * <br/>
   * %ClassName(fFullName As %Integer)<br/>
   */
  public static String sys_ClassName(Database db, boolean fullname)
 
                     throws CacheException
  {

    // The array length must equal the number of arguments sent, because the server receives them
    // by position.
    Dataholder[] args = new Dataholder[1];

      
    // The boolean is sent as is, although the server signature declares fFullName As %Integer.
    args[0] = new Dataholder(fullname);
      

    Dataholder res = ( (SysDatabase) db ).runClassMethod( CACHE_CLASS_NAME, "%ClassName", args, 0);
    
    return (String) res.getString();
    

  }


    
    /**
   * Deletes the object given by an [<b>id</b>] from the database.
   * <br/>
   * %Delete()<br/>
   */
  public static void sys_Delete(Database db)
 
                     throws CacheException
  {

    Dataholder[] args = new Dataholder[0];

      

    // No oid is sent, so nothing here names which object the server should delete.
    Dataholder res = ( (SysDatabase) db ).runClassMethod( CACHE_CLASS_NAME, "%Delete", args, 0);
    
    
    // %Delete yields a status rather than a value. It is handed to parseStatus, and the caller
    // gets no return value.
    db.parseStatus(res);

  }


  /**
   * Deletes the object given by an [<b>oid, concurrency</b>] from the database.
   * <br/>
   * %Delete(&oids)<br/>
   */
  public static void sys_Delete(Database db, Oid oid)
   throws CacheException
  {

    Dataholder[] args = new Dataholder[1];

      
    args[0] = new Dataholder(oid);
      

    Dataholder res = ( (SysDatabase) db ).runClassMethod( CACHE_CLASS_NAME, "%Delete", args, 0);
    
    
    
    db.parseStatus(res);

  }

  /**
   * Deletes the object given by an [<b>oid, concurrency</b>] from the database.
   * <br/>
   * %Delete(&oids)<br/>
   */
  public static void sys_Delete(Database db, Oid oid, int concurrency)
   throws CacheException
  {

    Dataholder[] args = new Dataholder[2];

      
    args[0] = new Dataholder(oid);
      

    // concurrency goes second, after the oid, to match the server's parameter order.
    args[1] = new Dataholder(concurrency);
      

    Dataholder res = ( (SysDatabase) db ).runClassMethod( CACHE_CLASS_NAME, "%Delete", args, 0);
    
    
    
    db.parseStatus(res);

  }


  /**
   * Deletes the object given by an [<b>id</b>] from the database.
   * <br/>
   * %DeleteId(&id)<br/>
   */
  public static void sys_DeleteId(Database db, String id)
   throws CacheException
  {

    Dataholder[] args = new Dataholder[1];

      
    // The id goes as a String, unlike the Id taken by delete and _deleteId above.
    args[0] = new Dataholder(id);
      

    Dataholder res = ( (SysDatabase) db ).runClassMethod( CACHE_CLASS_NAME, "%DeleteId", args, 0);
    
    
    
    db.parseStatus(res);

  }

  /**
   * Deletes the object given by an [<b>id</b>] from the database.
   * <br/>
   * %DeleteId(&id)<br/>
   */
  public static void sys_DeleteId(Database db, String id, int concurrency)
   throws CacheException
  {

    Dataholder[] args = new Dataholder[2];

      
    args[0] = new Dataholder(id);
      

    args[1] = new Dataholder(concurrency);
      

    Dataholder res = ( (SysDatabase) db ).runClassMethod( CACHE_CLASS_NAME, "%DeleteId", args, 0);
    
    
    
    db.parseStatus(res);

  }


  

    
    /**
   * FilterAndTransform(Class As %String = "", Property As %Compiler.LG.PropWrapper = "", GenFlags As %Compiler.LG.GenFlags = "")<br/>
   */
  public void FilterAndTransform(String Class, PropWrapper Property, GenFlags GenFlags)
  throws CacheException
  {

    Dataholder[] args = new Dataholder[3];

      
    args[0] = new Dataholder(Class);
      

    args[1] = new Dataholder(Property);
      

    args[2] = new Dataholder(GenFlags);
      

    // Runs against the server object behind mInternal, so this instance must still be attached to
    // it. The status is checked through getDatabase() because there is no db parameter.
    Dataholder res = mInternal.runInstanceMethod("FilterAndTransform", args, 0);
    
    getDatabase().parseStatus(res);

  }


    
    /**
   * LogicalToOdbc(val As %String = "")
   * <br/>
   * Converts the given node value from Logical to Odbc format.<br/>
   * [Language = objectscript]<br/>
   */
  public static String LogicalToOdbc(Database db)
 
                     throws CacheException
  {

    Dataholder[] args = new Dataholder[0];

      

    // No argument is sent, so the server-side default val = "" applies. The same holds for the
    // no-argument OdbcToLogical and for the res accessors, where force = 0 applies.
    Dataholder res = ( (SysDatabase) db ).runClassMethod( CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
    
    return (String) res.getString();
    

  }


  /**
   * LogicalToOdbc(val As %String = "")
   * <br/>
   * Converts the given node value from Logical to Odbc format.<br/>
   * [Language = objectscript]<br/>
   */
  public static String LogicalToOdbc(Database db, String val)
  throws CacheException
  {

    Dataholder[] args = new Dataholder[1];

      
    args[0] = new Dataholder(val);
      

    Dataholder res = ( (SysDatabase) db ).runClassMethod( CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
    
    
    return (String) res.getString();
    

  }

  
  

    
    /**
   * OdbcToLogical(val As %String = "")
   * <br/>
   * Converts the given node value from Odbc to Logical format.<br/>
   * [Language = objectscript]<br/>
   */
  public static String OdbcToLogical(Database db)
 
                     throws CacheException
  {

    Dataholder[] args = new Dataholder[0];

      

    Dataholder res = ( (SysDatabase) db ).runClassMethod( CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
    
    return (String) res.getString();
    

  }


  /**
   * OdbcToLogical(val As %String = "")
   * <br/>
   * Converts the given node value from Odbc to Logical format.<br/>
   * [Language = objectscript]<br/>
   */
  public static String OdbcToLogical(Database db, String val)
  throws CacheException
  {

    Dataholder[] args = new Dataholder[1];

      
    args[0] = new Dataholder(val);
      

    Dataholder res = ( (SysDatabase) db ).runClassMethod( CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
    
    
    return (String) res.getString();
    

  }

  
  

    
    /**
   * Method for accessing the Oid of the referenced object.
   * <br/>
   * resGetObject()<br/>
   */
  public Oid resGetObject()
 
                     throws CacheException
  {

    Dataholder[] args = new Dataholder[0];

      

    Dataholder res = mInternal.runInstanceMethod("resGetObject", args, 0);
    
    // Returns the Oid of the object referenced by res, not the oid of this object.
    return res.getOid();
    

  }


  /**
   * Method for accessing the Oid of the referenced object.
   * <br/>
   * resGetObject(force As %Integer = 0)<br/>
   */
  public Oid resGetObject(int force)
  throws CacheException
  {

    Dataholder[] args = new Dataholder[1];

      
    args[0] = new Dataholder(force);
      

    Dataholder res = mInternal.runInstanceMethod("resGetObject", args, 0);
    
    
    return res.getOid();
    

  }

  
  

    
    /**
   * Method for accessing the Id of the referenced object.
   * <br/>
   * resGetObjectId()<br/>
   */
  public String resGetObjectId()
 
                     throws CacheException
  {

    Dataholder[] args = new Dataholder[0];

      

    Dataholder res = mInternal.runInstanceMethod("resGetObjectId", args, 0);
    
    return (String) res.getString();
    

  }


  /**
   * Method for accessing the Id of the referenced object.
   * <br/>
   * resGetObjectId(force As %Integer = 0)<br/>
   */
  public String resGetObjectId(int force)
  throws CacheException
  {

    Dataholder[] args = new Dataholder[1];

      
    args[0] = new Dataholder(force);
      

    Dataholder res = mInternal.runInstanceMethod("resGetObjectId", args, 0);
    
    
    return (String) res.getString();
    

  }

  
  

    
    /**
   * Assigns the REFERENCED object.
   * <br/>
   * resSetObject(&newvalue As %Oid)<br/>
   */
  public void resSetObject(Oid newvalue)
  throws CacheException
  {

    Dataholder[] args = new Dataholder[1];

      
    args[0] = new Dataholder(newvalue);
      

    // The result is a status, so it is passed to parseStatus instead of being returned.
    // resSetObjectId below follows the same pattern.
    Dataholder res = mInternal.runInstanceMethod("resSetObject", args, 0);
    
    getDatabase().parseStatus(res);

  }


    
    /**
   * Assigns the REFERENCED object.
   * <br/>
   * resSetObjectId(newid As %String)<br/>
   */
  public void resSetObjectId(String newid)
  throws CacheException
  {

    Dataholder[] args = new Dataholder[1];

      
    args[0] = new Dataholder(newid);
      

    Dataholder res = mInternal.runInstanceMethod("resSetObjectId", args, 0);
    
    getDatabase().parseStatus(res);

  }


  

 }
