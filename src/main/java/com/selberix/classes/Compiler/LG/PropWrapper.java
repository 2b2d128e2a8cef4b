/*
 * Lets Java code work with a server-side object of the class named in CACHE_CLASS_NAME: each Java
 * instance holds a handle to one remote object and forwards every call through it. Property
 * getters and setters call mInternal.getProperty or mInternal.setProperty with a per-property
 * triple of static ints. The static check*Valid methods pass that same triple and the property
 * name to checkZobjValid. Other methods pack their arguments into Dataholder arrays, run the
 * same-named method on the server, and unpack the result. Any Database passed to a static method
 * or constructor must be a SysDatabase; otherwise the cast throws ClassCastException.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.ArrayOfObjects;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.StringHolder;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

/**
 * Only properties whose ii value is not -1 (Compiled, GenFlags, Name, ParentClass) get setters;
 * every other property is exposed only through a getter.
 */
public class PropWrapper extends RegisteredObject implements Serializable
{
  private static final long serialVersionUID = 6732L;
  /**
   * The server class name is used by both creating constructors, every static check and every
   * class-method call, so changing it retargets all of them at once.
   */
  private static String CACHE_CLASS_NAME = "%Compiler.LG.PropWrapper";

  /**
   * Wraps an object that already exists on the server without creating anything; the other two
   * constructors ask the server for a new instance.
   */
  public PropWrapper(CacheObject ref) throws CacheException
  {
    super(ref);
  }


  /**
   * Creates a new server object, passing initstr through to the server as its initial value.
   */
  public PropWrapper(Database db, String initstr) throws CacheException
  {
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
  }


  public PropWrapper(Database db) throws CacheException
  {
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
  }

  public static String getCacheClassName()
  {
    return(CACHE_CLASS_NAME);
  }

 /**
  * Asks the wrapped server object for its class metadata instead of looking it up by
  * CACHE_CLASS_NAME.
  */
 public CacheClass getCacheClass() throws CacheException
  {
    return(mInternal.getCacheClass());
  }

  /**
   * Checks every field declared by this Java class against the server class of the same name.
   */
  public static void checkAllFieldsValid(Database db) throws CacheException
  {
    checkAllFieldsValid(db, CACHE_CLASS_NAME, PropWrapper.class);
  }

  public static void checkAllMethods(Database db) throws CacheException
  {
    checkAllMethods(db, CACHE_CLASS_NAME, PropWrapper.class);
  }

  /**
   * The triple for each property is passed to checkZobjValid as it stands; getters pass only ii
   * and jj, and setters also pass kk.
   */
  private static int ii_CacheType = -1;
  private static int jj_CacheType = 0;
  private static int kk_CacheType = 0;

  public static void checkCacheTypeValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "CacheType", ii_CacheType,
                   jj_CacheType, kk_CacheType);
  }

  /**
   * Reads the property by index pair and name; the 0 is the same literal that every string getter
   * here passes.
   */
  public String getCacheType() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_CacheType, jj_CacheType, 0,
                                          "CacheType");
    return(dh.getString());
  }

  private static int ii_Compiled = 1;
  private static int jj_Compiled = 0;
  private static int kk_Compiled = 1;

  public static void checkCompiledValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "Compiled", ii_Compiled, jj_Compiled,
                   kk_Compiled);
  }

  public String getCompiled() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_Compiled, jj_Compiled, 0,
                                          "Compiled");
    return(dh.getString());
  }

  /**
   * Wraps the string in a Dataholder and writes it to the remote object, using indices 1, 0 and 1
   * for Compiled.
   */
  public void setCompiled(String value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Compiled, jj_Compiled, kk_Compiled, 0, "Compiled",
                          dh);
  }

  private static int ii_Description = -1;
  private static int jj_Description = 0;
  private static int kk_Description = 0;

  public static void checkDescriptionValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "Description", ii_Description,
                   jj_Description, kk_Description);
  }

  public String getDescription() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_Description, jj_Description, 0,
                                          "Description");
    return(dh.getString());
  }

  private static int ii_DisplayList = -1;
  private static int jj_DisplayList = 0;
  private static int kk_DisplayList = 0;

  public static void checkDisplayListValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "DisplayList", ii_DisplayList,
                   jj_DisplayList, kk_DisplayList);
  }

  public SList getDisplayList() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_DisplayList, jj_DisplayList, 0,
                                          "DisplayList");
    return(dh.getSList());
  }

  /**
   * GenFlags is the only object-valued property with a setter, and its accessors pass 1 where the
   * string accessors pass 0.
   */
  private static int ii_GenFlags = 3;
  private static int jj_GenFlags = 0;
  private static int kk_GenFlags = 2;

  public static void checkGenFlagsValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "GenFlags", ii_GenFlags, jj_GenFlags,
                   kk_GenFlags);
  }

  public GenFlags getGenFlags() throws CacheException
  {
    // The result is read as a cache object rather than a string, so an unset reference comes back
    // as null.
    Dataholder dh = mInternal.getProperty(ii_GenFlags, jj_GenFlags, 1,
                                          "GenFlags");
    CacheObject cobj = dh.getCacheObject();
    if (cobj == null)
    {
      return null;
    }
    else
    {
      // Builds the Java wrapper that the server object reports for itself; if that wrapper is not
      // a GenFlags, the cast throws ClassCastException.
      return(GenFlags)((GenFlags)(cobj.newJavaInstance()));
    }
  }

  /**
   * A null value is still wrapped in a Dataholder and sent, so the server receives whatever
   * Dataholder makes of null.
   */
  public void setGenFlags(GenFlags value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_GenFlags, jj_GenFlags, kk_GenFlags, 1, "GenFlags",
                          dh);
  }

  private static int ii_Name = 4;
  private static int jj_Name = 0;
  private static int kk_Name = 4;

  public static void checkNameValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
  }

  public String getName() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
    return(dh.getString());
  }

  public void setName(String value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
  }

  private static int ii_ParentClass = 5;
  private static int jj_ParentClass = 0;
  private static int kk_ParentClass = 5;

  public static void checkParentClassValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "ParentClass", ii_ParentClass,
                   jj_ParentClass, kk_ParentClass);
  }

  public String getParentClass() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_ParentClass, jj_ParentClass, 0,
                                          "ParentClass");
    return(dh.getString());
  }

  public void setParentClass(String value) throws CacheException
  {
    Dataholder dh = new Dataholder(value);
    mInternal.setProperty(ii_ParentClass, jj_ParentClass, kk_ParentClass, 0,
                          "ParentClass", dh);
  }

  private static int ii_PropertyData = -1;
  private static int jj_PropertyData = 0;
  private static int kk_PropertyData = 0;

  public static void checkPropertyDataValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "PropertyData", ii_PropertyData,
                   jj_PropertyData, kk_PropertyData);
  }

  public String getPropertyData() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_PropertyData, jj_PropertyData, 0,
                                          "PropertyData");
    return(dh.getString());
  }

  private static int ii_ValueList = -1;
  private static int jj_ValueList = 0;
  private static int kk_ValueList = 0;

  public static void checkValueListValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "ValueList", ii_ValueList,
                   jj_ValueList, kk_ValueList);
  }

  public SList getValueList() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_ValueList, jj_ValueList, 0,
                                          "ValueList");
    return(dh.getSList());
  }

  /**
   * The ii, jj and kk properties below follow the same read-only pattern as the others whose ii is
   * -1.
   */
  private static int ii_ii = -1;
  private static int jj_ii = 0;
  private static int kk_ii = 0;

  public static void checkiiValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "ii", ii_ii, jj_ii, kk_ii);
  }

  /**
   * Reads the remote property named "ii" and returns it as an int.
   */
  public int getii() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_ii, jj_ii, 0, "ii");
    return(dh.getIntValue());
  }

  private static int ii_jj = -1;
  private static int jj_jj = 0;
  private static int kk_jj = 0;

  public static void checkjjValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "jj", ii_jj, jj_jj, kk_jj);
  }

  public int getjj() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_jj, jj_jj, 0, "jj");
    return(dh.getIntValue());
  }

  private static int ii_kk = -1;
  private static int jj_kk = 0;
  private static int kk_kk = 0;

  public static void checkkkValid(Database db) throws CacheException
  {
    checkZobjValid(db, CACHE_CLASS_NAME, "kk", ii_kk, jj_kk, kk_kk);
  }

  public int getkk() throws CacheException
  {
    Dataholder dh = mInternal.getProperty(ii_kk, jj_kk, 0, "kk");
    return(dh.getIntValue());
  }

  /**
   * Runs the server's %ClassName class method with the fullname flag and returns the name as a
   * string.
   */
  public static String sys_ClassName(Database db, boolean fullname)
                                                      throws CacheException
  {
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(fullname);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                                             "%ClassName", args, 0);
    return(res.getString());
  }

  /**
   * Runs the remote Count method with no arguments and returns its int result.
   */
  public int Count() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("Count", args, 0);
    return(res.getIntValue());
  }

  /**
   * Calls the server class method with Properties passed by reference, then updates the holder
   * from what the server returns.
   */
  public static void CreateCompiledPropertyArray(Database db, String Class,
   ObjectHandleHolder Properties, int TreatStreamsAsObjects, String DerivedClass,
   GenFlags GenFlags) throws CacheException
  {
    Dataholder[] res;
    Dataholder[] args = new Dataholder[5];
    int[] refs = new int[1];
    args[0] = new Dataholder(Class);
    // The holder's current handle decides what is sent: its oref if it holds one, otherwise null.
    ObjectHandle currentHandle = Properties.value;
    // oldRef is 0 when the holder is empty; it is compared later to tell whether the server
    // replaced the object.
    int oldRef = (currentHandle == null ? 0 : currentHandle.getOref());
    if (currentHandle != null)
    {
      // Both branches use type code 512, so only the value differs between an existing handle and
      // an empty one.
      args[1] = new Dataholder(512, oldRef);
    }
    else
    {
      args[1] = new Dataholder(512, null);
    }
    // refs lists the arguments passed by reference by one-based position, so 2 marks args[1];
    // GetNext likewise uses 1 for args[0].
    refs[0] = 2;
    args[2] = new Dataholder(TreatStreamsAsObjects);
    args[3] = new Dataholder(DerivedClass);
    args[4] = new Dataholder(GenFlags);
    // With refs supplied, the call returns an array: res[0] holds the status and res[1] holds the
    // new value of the reference argument.
    res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CreateCompiledPropertyArray", refs, args, 0);
    CacheObject cobj = res[1].getCacheObject();
    if (cobj != null)
    {
      // A fresh Java wrapper is built only when the oref changed. For example, if the holder held
      // oref 7 and 7 comes back, the existing Java object is kept; if the holder was empty (oldRef
      // 0) and 12 comes back, a new ArrayOfObjects is stored.
      if(cobj.getOref() != oldRef)
      {
        ArrayOfObjects ro = (ArrayOfObjects)(((ArrayOfObjects)(cobj.newJavaInstance())));
        Properties.set(ro);
      }
    }
    else
    {
      // A null reference from the server clears the holder even if it held a handle before the
      // call.
      Properties.set((ObjectHandle)null);
    }
    // The status is parsed only after the holder is updated, so if parseStatus throws, the holder
    // already shows the server's value.
    db.parseStatus(res[0]);
  }

  /**
   * Passes all five arguments by value and parses the single result as a status; Properties is
   * sent as an object, not through a holder.
   */
  public static void CreateProperty(Database db, String Class, String Property,
   PropWrapper Properties, int TreatStreamsAsObjects, GenFlags GenFlags)
                                                        throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[5];
    args[0] = new Dataholder(Class);
    args[1] = new Dataholder(Property);
    args[2] = new Dataholder(Properties);
    args[3] = new Dataholder(TreatStreamsAsObjects);
    args[4] = new Dataholder(GenFlags);
    res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CreateProperty", args, 0);
    db.parseStatus(res);
  }

  /**
   * Follows the same by-reference steps as CreateCompiledPropertyArray, but sends four arguments
   * with no DerivedClass.
   */
  public static void CreatePropertyArray(Database db, String Class,
   ObjectHandleHolder Properties, int TreatStreamsAsObjects, GenFlags GenFlags)
                                                             throws CacheException
  {
    Dataholder[] res;
    Dataholder[] args = new Dataholder[4];
    int[] refs = new int[1];
    args[0] = new Dataholder(Class);
    ObjectHandle currentHandle = Properties.value;
    int oldRef = (currentHandle == null ? 0 : currentHandle.getOref());
    if (currentHandle != null)
    {
      args[1] = new Dataholder(512, oldRef);
    }
    else
    {
      args[1] = new Dataholder(512, null);
    }
    refs[0] = 2;
    args[2] = new Dataholder(TreatStreamsAsObjects);
    args[3] = new Dataholder(GenFlags);
    res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CreatePropertyArray", refs, args, 0);
    CacheObject cobj = res[1].getCacheObject();
    if (cobj != null)
    {
      if(cobj.getOref() != oldRef)
      {
        // Unlike CreateCompiledPropertyArray, the returned object is wrapped as a PropWrapper
        // rather than an ArrayOfObjects.
        PropWrapper ro = (PropWrapper)(((PropWrapper)(cobj.newJavaInstance())));
        Properties.set(ro);
      }
    }
    else
    {
      Properties.set((ObjectHandle)null);
    }
    db.parseStatus(res[0]);
  }

  /**
   * Runs the remote GenFlagsGetObject method with no arguments; the overload below runs the same
   * method with a force argument added.
   */
  public Oid GenFlagsGetObject() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GenFlagsGetObject", args, 0);
    return(res.getOid());
  }

  /**
   * force is sent as an int; its effect is decided by the server method.
   */
  public Oid GenFlagsGetObject(int force) throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(force);
    res  = mInternal.runInstanceMethod("GenFlagsGetObject", args, 0);
    return(res.getOid());
  }

  /**
   * Returns the result of the remote GenFlagsGetObjectId call as a string; the overload below adds
   * the force argument.
   */
  public String GenFlagsGetObjectId() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GenFlagsGetObjectId", args, 0);
    return(res.getString());
  }

  public String GenFlagsGetObjectId(int force) throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(force);
    res  = mInternal.runInstanceMethod("GenFlagsGetObjectId", args, 0);
    return(res.getString());
  }

  /**
   * Unlike the getters, this method treats the remote result as a status and hands it to the
   * owning database's parseStatus.
   */
  public void GenFlagsSetObject(Oid newvalue) throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(newvalue);
    res  = mInternal.runInstanceMethod("GenFlagsSetObject", args, 0);
    this.getDatabase().parseStatus(res);
  }

  /**
   * Sends the id string to the remote GenFlagsSetObjectId method and parses the returned status
   * the same way as GenFlagsSetObject.
   */
  public void GenFlagsSetObjectId(String newid) throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(newid);
    res  = mInternal.runInstanceMethod("GenFlagsSetObjectId", args, 0);
    this.getDatabase().parseStatus(res);
  }

  /**
   * Like the other zero-argument Get methods below, this runs the same-named remote method and
   * converts its single result.
   */
  public boolean GetArray() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetArray", args, 0);
    return(res.getBooleanValue());
  }

  public String GetBaseClass() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetBaseClass", args, 0);
    return(res.getString());
  }

  public String GetCMPFieldName() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetCMPFieldName", args, 0);
    return(res.getString());
  }

  public boolean GetCalculated() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetCalculated", args, 0);
    return(res.getBooleanValue());
  }

  public boolean GetCollection() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetCollection", args, 0);
    return(res.getBooleanValue());
  }

  public String GetElementType() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetElementType", args, 0);
    return(res.getString());
  }

  public String GetElementTypeCode() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetElementTypeCode", args, 0);
    return(res.getString());
  }

  public boolean GetEmbedded() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetEmbedded", args, 0);
    return(res.getBooleanValue());
  }

  public String GetFullType() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetFullType", args, 0);
    return(res.getString());
  }

  public boolean GetIsOverriden() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetIsOverriden", args, 0);
    return(res.getBooleanValue());
  }

  public boolean GetList() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetList", args, 0);
    return(res.getBooleanValue());
  }

  /**
   * key is an in/out parameter: the current key goes to the server, and the holder receives the
   * key the server returns.
   */
  public PropWrapper GetNext(StringHolder key) throws CacheException
  {
    Dataholder[] res;
    Dataholder[] args = new Dataholder[1];
    int[] refs = new int[1];
    // Dataholder.create is used here for the key value instead of the constructor used by the
    // other arguments.
    args[0] = Dataholder.create(key.value);
    // Marks args[0], the key, as passed by reference.
    refs[0] = 1;
    res  = mInternal.runInstanceMethod("GetNext", refs, args, 1);
    // The key is updated before the returned object is checked, so it changes even when the call
    // returns null.
    key.set(res[1].getString());
    // res[0] holds the method's return value and res[1] holds the updated key.
    CacheObject cobj = res[0].getCacheObject();
    if (cobj == null)
    {
      return null;
    }
    else
    {
      return(PropWrapper)((PropWrapper)(cobj.newJavaInstance()));
    }
  }

  public boolean GetPersistent() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetPersistent", args, 0);
    return(res.getBooleanValue());
  }

  public boolean GetPrimitive() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetPrimitive", args, 0);
    return(res.getBooleanValue());
  }

  /**
   * The overload sends StreamsAreObjects as a boolean to the same remote GetPrimitive method.
   */
  public boolean GetPrimitive(boolean StreamsAreObjects) throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[1];
    args[0] = new Dataholder(StreamsAreObjects);
    res  = mInternal.runInstanceMethod("GetPrimitive", args, 0);
    return(res.getBooleanValue());
  }

  /**
   * Returns the remote GetType result as an int.
   */
  public int GetType() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("GetType", args, 0);
    return(res.getIntValue());
  }

  public boolean IsGetPrivate() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("IsGetPrivate", args, 0);
    return(res.getBooleanValue());
  }

  public boolean IsSetPrivate() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("IsSetPrivate", args, 0);
    return(res.getBooleanValue());
  }

  public boolean ReadOnly() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("ReadOnly", args, 0);
    return(res.getBooleanValue());
  }

  /**
   * Sends Name and table to the remote SetIIJJKK method; no result is read, so the call is made
   * only for its effect on the server object.
   */
  public void SetIIJJKK(String Name, String table) throws CacheException
  {
    Dataholder[] args = new Dataholder[2];
    args[0] = new Dataholder(Name);
    args[1] = new Dataholder(table);
    mInternal.runInstanceMethod("SetIIJJKK", args, 3);
  }

  /**
   * Calls the remote SetIsOverriden method and returns its result as a boolean.
   */
  public boolean SetIsOverriden() throws CacheException
  {
    Dataholder res;
    Dataholder[] args = new Dataholder[0];
    res  = mInternal.runInstanceMethod("SetIsOverriden", args, 0);
    return(res.getBooleanValue());
  }


}
