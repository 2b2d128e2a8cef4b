/*
 * Java proxy that mirrors one server class, named by CACHE_CLASS_NAME, and forwards every
 * operation to it. The constructors either wrap an existing CacheObject or have a SysDatabase
 * create a new server object, which the inherited mInternal handle then reaches. Getters read
 * through mInternal.getProperty using the static ii/jj index fields. Setters for class, dynamic
 * and i write straight through setProperty, while the other setters call a server instance method
 * ending in "Set" and pass its status to parseStatus. Static sys_ methods run server class methods
 * by name, and the instance methods run server instance methods by name.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.GlobalBinaryStream;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.IntegerHolder;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

/* Java proxy for %Compiler.LG.WrapperQueryDef */
@SuppressWarnings("serial")
public
class WrapperQueryDef
  extends RegisteredObject
  implements Serializable
{
  /**
   * Wraps a server object reference the caller already holds instead of asking the database to
   * create a new one.
   */
  public WrapperQueryDef(CacheObject ref) throws CacheException
    {
      super(ref);
    }
  /**
   * The cast means any Database that is not a SysDatabase fails with ClassCastException before a
   * server object exists; initstr goes to newCacheObject together with the class name.
   */
  public WrapperQueryDef(Database db, String initstr) throws CacheException
    {
      super(((SysDatabase)db).newCacheObject(getCacheClassName(), initstr));
    }
  /**
   * Same creation path as the initstr constructor, but newCacheObject receives only the class
   * name.
   */
  public WrapperQueryDef(Database db) throws CacheException
    {
      super(((SysDatabase)db).newCacheObject(getCacheClassName()));
    }
  /**
   * Must be static because the constructors call it inside their super(...) argument, where
   * instance members cannot yet be used.
   */
  public static String getCacheClassName()
    {
      return CACHE_CLASS_NAME;
    }
  @Override
  public CacheClass getCacheClass() throws CacheException
    {
      // Asks the wrapped object for its class rather than resolving CACHE_CLASS_NAME.
      return mInternal.getCacheClass();
    }
  /**
   * Hands the server class name and this Java class to the inherited field check.
   */
  public static void checkAllFieldsValid(Database db) throws CacheException
    {
      checkAllFieldsValid(db, CACHE_CLASS_NAME, WrapperQueryDef.class);
    }
  /**
   * Hands the server class name and this Java class to the inherited method check.
   */
  public static void checkAllMethods(Database db) throws CacheException
    {
      checkAllMethods(db, CACHE_CLASS_NAME, WrapperQueryDef.class);
    }
  /**
   * Not final, so reassigning it would redirect every constructor, check and sys_ call that reads
   * it through getCacheClassName.
   */
  private static String CACHE_CLASS_NAME = "%Compiler.LG.WrapperQueryDef";

//property declarations/getters/setters/checker

  public static void check_classValid(Database db) throws CacheException
    {
      // Passes the property name with its full ii/jj/kk triple, which is 1, 0, 1 for class.
      checkZobjValid(db, CACHE_CLASS_NAME, "class",
        ii__class, jj__class, kk__class);
    }

  public String get_class() throws CacheException
      {
        Dataholder dh;

        // Getters pass only ii and jj plus a literal 0 and the property name, and never kk.
        dh = mInternal.getProperty(ii__class, jj__class, 0, "class");
        return dh.getString();
      }
  /**
   * Writes the value directly with setProperty and does not call a server "Set" method, so no
   * status is parsed here.
   */
  public void set_class(String value) throws CacheException
      {
        Dataholder dh;

        dh = new Dataholder(value);

        mInternal.setProperty(
          ii__class,
          jj__class,
          kk__class,
          0, "class", dh);
      }

  /**
   * Only the setProperty path uses kk; each directly written property has ii equal to kk: class
   * 1/1, dynamic 2/2, i 3/3.
   */
  private static int ii__class = 1;
  private static int jj__class = 0;
  private static int kk__class = 1;


  public static void checkcountValid(Database db) throws CacheException
    {
      checkZobjValid(db, CACHE_CLASS_NAME, "count",
        ii_count, jj_count, kk_count);
    }

  public int getcount() throws CacheException
      {
        Dataholder dh;

        dh = mInternal.getProperty(ii_count, jj_count, 0, "count");
        // The server value is converted with getIntValue, so the result is a Java int.
        return dh.getIntValue();
      }
  /**
   * Goes through countSet, so a failing server status surfaces from parseStatus as a
   * CacheException.
   */
  public void setcount(int value) throws CacheException
      {
        countSet(value);
    }

  /**
   * Properties whose setters call a "Set" method carry the triple -1, 0, 0; their getters still
   * pass -1 and 0 to getProperty.
   */
  private static int ii_count = -1;
  private static int jj_count = 0;
  private static int kk_count = 0;


  public static void checkdefaultArgsValid(Database db) throws CacheException
    {
      checkZobjValid(db, CACHE_CLASS_NAME, "defaultArgs",
        ii_defaultArgs, jj_defaultArgs, kk_defaultArgs);
    }

  public SList getdefaultArgs() throws CacheException
      {
        Dataholder dh;

        dh = mInternal.getProperty(ii_defaultArgs, jj_defaultArgs, 0, "defaultArgs");
        // Returned as an SList through getSList.
        return dh.getSList();
      }
  public void setdefaultArgs(SList value) throws CacheException
      {
        // Forwards to defaultArgsSet, so the status check happens there.
        defaultArgsSet(value);
    }

  private static int ii_defaultArgs = -1;
  private static int jj_defaultArgs = 0;
  private static int kk_defaultArgs = 0;


  public static void checkdynamicValid(Database db) throws CacheException
    {
      checkZobjValid(db, CACHE_CLASS_NAME, "dynamic",
        ii_dynamic, jj_dynamic, kk_dynamic);
    }

  public String getdynamic() throws CacheException
      {
        Dataholder dh;

        dh = mInternal.getProperty(ii_dynamic, jj_dynamic, 0, "dynamic");
        return dh.getString();
      }
  public void setdynamic(String value) throws CacheException
      {
        Dataholder dh;

        dh = new Dataholder(value);

        // Same direct setProperty write as set_class, using the dynamic triple 2, 0, 2.
        mInternal.setProperty(
          ii_dynamic,
          jj_dynamic,
          kk_dynamic,
          0, "dynamic", dh);
      }

  private static int ii_dynamic = 2;
  private static int jj_dynamic = 0;
  private static int kk_dynamic = 2;


  public static void checkiValid(Database db) throws CacheException
    {
      checkZobjValid(db, CACHE_CLASS_NAME, "i",
        ii_i, jj_i, kk_i);
    }

  public String geti() throws CacheException
      {
        Dataholder dh;

        // Reads the property named "i" with indices 3 and 0.
        dh = mInternal.getProperty(ii_i, jj_i, 0, "i");
        return dh.getString();
      }
  public void seti(String value) throws CacheException
      {
        Dataholder dh;

        dh = new Dataholder(value);

        // Writes through setProperty with the triple 3, 0, 3; no status is checked.
        mInternal.setProperty(
          ii_i,
          jj_i,
          kk_i,
          0, "i", dh);
      }

  private static int ii_i = 3;
  private static int jj_i = 0;
  private static int kk_i = 3;


  public static void checknumParamsValid(Database db) throws CacheException
    {
      checkZobjValid(db, CACHE_CLASS_NAME, "numParams",
        ii_numParams, jj_numParams, kk_numParams);
    }

  public int getnumParams() throws CacheException
      {
        Dataholder dh;

        dh = mInternal.getProperty(ii_numParams, jj_numParams, 0, "numParams");
        return dh.getIntValue();
      }
  public void setnumParams(int value) throws CacheException
      {
        // Forwards to numParamsSet, whose status is parsed.
        numParamsSet(value);
    }

  private static int ii_numParams = -1;
  private static int jj_numParams = 0;
  private static int kk_numParams = 0;


  public static void checkqueryNameValid(Database db) throws CacheException
    {
      checkZobjValid(db, CACHE_CLASS_NAME, "queryName",
        ii_queryName, jj_queryName, kk_queryName);
    }

  public String getqueryName() throws CacheException
      {
        Dataholder dh;

        dh = mInternal.getProperty(ii_queryName, jj_queryName, 0, "queryName");
        return dh.getString();
      }
  public void setqueryName(String value) throws CacheException
      {
        // Forwards to queryNameSet, whose status is parsed.
        queryNameSet(value);
    }

  private static int ii_queryName = -1;
  private static int jj_queryName = 0;
  private static int kk_queryName = 0;


  public static void checkstoredProcNameValid(Database db) throws CacheException
    {
      checkZobjValid(db, CACHE_CLASS_NAME, "storedProcName",
        ii_storedProcName, jj_storedProcName, kk_storedProcName);
    }

  public String getstoredProcName() throws CacheException
      {
        Dataholder dh;

        dh = mInternal.getProperty(ii_storedProcName, jj_storedProcName, 0, "storedProcName");
        return dh.getString();
      }
  public void setstoredProcName(String value) throws CacheException
      {
        // Forwards to storedProcNameSet, whose status is parsed.
        storedProcNameSet(value);
    }

  private static int ii_storedProcName = -1;
  private static int jj_storedProcName = 0;
  private static int kk_storedProcName = 0;


//sys methods

  public static String sys_ClassName(Database db, boolean fullname) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[1];
      // The boolean is wrapped as the single argument; each sys_ method passes 0 as the last
      // argument of runClassMethod.
      args[0] = new Dataholder(fullname);
      res = ((SysDatabase)db).runClassMethod(getCacheClassName(),
          "%ClassName", args, 0);
      return res.getString();
    }
  public static int sys_Extends(Database db, String isclass) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[1];
      args[0] = new Dataholder(isclass);
      res = ((SysDatabase)db).runClassMethod(getCacheClassName(),
          "%Extends", args, 0);
      // Converts the server result to int with getIntValue instead of Java boolean.
      return res.getIntValue();
    }
  public static String sys_GetParameter(Database db) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      // This overload sends an empty argument array; the other overload sends paramname as its one
      // argument.
      args = new Dataholder[0];
      res = ((SysDatabase)db).runClassMethod(getCacheClassName(),
          "%GetParameter", args, 0);
      return res.getString();
    }
  public static String sys_GetParameter(Database db, String paramname) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[1];
      args[0] = new Dataholder(paramname);
      res = ((SysDatabase)db).runClassMethod(getCacheClassName(),
          "%GetParameter", args, 0);
      return res.getString();
    }
  public static int sys_IsA(Database db, String isclass) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[1];
      args[0] = new Dataholder(isclass);
      res = ((SysDatabase)db).runClassMethod(getCacheClassName(),
          "%IsA", args, 0);
      // Also returned as an int from getIntValue.
      return res.getIntValue();
    }
  public static String sys_PackageName(Database db) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[0];
      // Sends no arguments and returns the result as a String.
      res = ((SysDatabase)db).runClassMethod(getCacheClassName(),
          "%PackageName", args, 0);
      return res.getString();
    }

//instance methods


  public void Count() throws CacheException
    {
      Dataholder args[];

      // Passes 3 as the last argument and reads no result, so this method returns nothing to the
      // caller.
      args = new Dataholder[0];
      mInternal.runInstanceMethod(
        "Count",
        args, 3);
    }
  public WrapperQueryDef GetAt(int i) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[1];
      args[0] = new Dataholder(i);
      // Passes 1 as the last argument, and the result is read as an object reference.
      res = mInternal.runInstanceMethod(
        "GetAt",
        args, 1);
      CacheObject cobj = res.getCacheObject();
      // A server result with no object becomes Java null and no proxy is created.
      if (cobj == null) {
        return null;
      }
      // The cast throws ClassCastException if newJavaInstance produces a proxy of another class.
      return (WrapperQueryDef)cobj.newJavaInstance();
    }
  public WrapperQueryDef GetNext(IntegerHolder i) throws CacheException
    {
      Dataholder args[];
      Dataholder res[];
      int refs[];

      args = new Dataholder[1];
      // Only the current value of the holder is copied into the argument.
      args[0] = Dataholder.create(i.value);
      // the argument at position 1 is passed by reference
      refs = new int[1];
      // Marks argument position 1 as by-reference, so res[0] holds the returned object and res[1]
      // holds the updated value of i.
      refs[0] = 1;
      res = mInternal.runInstanceMethod(
        "GetNext",
        refs, args, 1);
      // The holder is updated before the null check, so i changes even when null is returned; for
      // example, passing 2 leaves i with whatever value the server wrote back.
      i.set(res[1].getIntValue());
      CacheObject cobj = res[0].getCacheObject();
      if (cobj == null) {
        return null;
      }
      return (WrapperQueryDef)cobj.newJavaInstance();
    }
  public void MakeFrom(String Class, String query, String procname, String paramcount, String defaultargs, int i) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      // The six arguments keep the parameter order, and paramcount is sent as a String even though
      // numParams reads back as an int.
      args = new Dataholder[6];
      args[0] = new Dataholder(Class);
      args[1] = new Dataholder(query);
      args[2] = new Dataholder(procname);
      args[3] = new Dataholder(paramcount);
      args[4] = new Dataholder(defaultargs);
      args[5] = new Dataholder(i);
      res = mInternal.runInstanceMethod(
        "MakeFrom",
        args, 0);
      // A failing status returned by MakeFrom surfaces here as a CacheException.
      getDatabase().parseStatus(res);
    }
  public void countSet(int value) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[1];
      args[0] = new Dataholder(value);
      res = mInternal.runInstanceMethod(
        "countSet",
        args, 0);
      // parseStatus converts a failing server status into a CacheException; setcount depends on
      // this.
      getDatabase().parseStatus(res);
    }
  public void defaultArgsSet(SList value) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[1];
      args[0] = new Dataholder(value);
      res = mInternal.runInstanceMethod(
        "defaultArgsSet",
        args, 0);
      // Same status check for the SList value passed on from setdefaultArgs.
      getDatabase().parseStatus(res);
    }
  public void init() throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[0];
      // Sends no arguments, and the server status is parsed the same way as in the Set methods.
      res = mInternal.runInstanceMethod(
        "init",
        args, 0);
      getDatabase().parseStatus(res);
    }
  public void numParamsSet(int value) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[1];
      args[0] = new Dataholder(value);
      res = mInternal.runInstanceMethod(
        "numParamsSet",
        args, 0);
      // Status check for the value passed on from setnumParams.
      getDatabase().parseStatus(res);
    }
  public void queryNameSet(String value) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[1];
      args[0] = new Dataholder(value);
      res = mInternal.runInstanceMethod(
        "queryNameSet",
        args, 0);
      // Status check for the value passed on from setqueryName.
      getDatabase().parseStatus(res);
    }
  public SList send() throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[0];
      res = mInternal.runInstanceMethod(
        "send",
        args, 0);
      // The result is returned as an SList and is not passed through parseStatus.
      return res.getSList();
    }
  public void serialize(GlobalBinaryStream out) throws CacheException
    {
      Dataholder args[];

      args = new Dataholder[1];
      // The stream is wrapped as the only argument; like Count, this method passes 3 and reads no
      // result.
      args[0] = new Dataholder(out);
      mInternal.runInstanceMethod(
        "serialize",
        args, 3);
    }
  public void storedProcNameSet(String value) throws CacheException
    {
      Dataholder args[];
      Dataholder res;

      args = new Dataholder[1];
      args[0] = new Dataholder(value);
      res = mInternal.runInstanceMethod(
        "storedProcNameSet",
        args, 0);
      // Status check for the value passed on from setstoredProcName.
      getDatabase().parseStatus(res);
    }
}
