/*
 * Wraps one object of the server class named in CACHE_CLASS_NAME so Java code can use it, and
 * gives access to its one property, Name. Each instance holds a CacheObject in the inherited
 * mInternal. The constructors either wrap an existing CacheObject or ask the SysDatabase to make a
 * new one for the class name, with or without an init string. The static sys_ methods call server
 * class methods by name: they pack arguments into a Dataholder array and unwrap the reply as a
 * string or int. The static check methods pass the class name and property slot numbers to
 * inherited validation helpers.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

public class EJBSerial extends RegisteredObject implements Serializable
{
  /**
   * Every constructor, class-method call and check below reads this one value, so changing it
   * points all of them at a different server class.
   */
  private static String CACHE_CLASS_NAME = "%Compiler.LG.EJBSerial";
  
  public EJBSerial(CacheObject ref) throws CacheException {
    super(ref);
  }

  public EJBSerial(Database db, String initstr) throws CacheException {
  	super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
  }

  /**
   * Unlike the constructors, this builds the wrapped object with newClientObject instead of
   * newCacheObject, then wraps it through the CacheObject constructor.
   */
  public static RegisteredObject createClientObject(Database db) throws CacheException {
	CacheObject cobj = ((SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
	return new EJBSerial(cobj);
  }

  public EJBSerial(Database db) throws CacheException
  {
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
  }
  
  public static String getCacheClassName() {
    return CACHE_CLASS_NAME;
  }
  
  public CacheClass getCacheClass() throws CacheException {
    return mInternal.getCacheClass();
  }
  
  public static void checkAllFieldsValid(Database db) throws CacheException {
    checkAllFieldsValid(db, CACHE_CLASS_NAME, EJBSerial.class);
  }
  
  public static void checkAllMethods(Database db) throws CacheException {
    checkAllMethods(db, CACHE_CLASS_NAME, EJBSerial.class);
  }
  
  /**
   * These three numbers locate Name in the property calls. getName passes only ii and jj, while
   * setName and checkNameValid pass all three, so kk matters for writes and checks but not for
   * reads.
   */
  private static int ii_Name = 1;
  private static int jj_Name = 0;
  private static int kk_Name = 1;

  public static void checkNameValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
  }

  public String getName() throws CacheException {
    // The 0 after the slot numbers is also passed by the string and boolean getters in the sibling
    // classes, while their getters for object-valued properties pass 1.
    Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
    return dh.getString();
  }


  public void setName(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
  }

  public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
    Dataholder args[] = new Dataholder[1];
    args[0] = new Dataholder(fullname);
    // The final 0 is the same in every class method here that returns a string or int. JavaBlock
    // passes 1 where it expects an object back.
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args,  0);
    return res.getString();
  }

  public static int sys_Extends(Database db, String isclass) throws CacheException {
    Dataholder args[] = new Dataholder[1];
    args[0] = new Dataholder(isclass);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args,  0);
    return res.getIntValue();
  }

  public static String sys_GetParameter(Database db) throws CacheException {
    // This overload sends an empty argument array, so the server method gets no parameter name,
    // unlike the overload below.
    Dataholder args[] = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args,  0);
    return res.getString();
  }

  public static String sys_GetParameter(Database db, String paramname) throws CacheException {
    Dataholder args[] = new Dataholder[1];
    args[0] = new Dataholder(paramname);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args,  0);
    return res.getString();
  }

  public static int sys_IsA(Database db, String isclass) throws CacheException {
    Dataholder args[] = new Dataholder[1];
    args[0] = new Dataholder(isclass);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args,  0);
    return res.getIntValue();
  }

  public static String sys_PackageName(Database db) throws CacheException {
    Dataholder args[] = new Dataholder[0];
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args,  0);
    return res.getString();
  }

};
