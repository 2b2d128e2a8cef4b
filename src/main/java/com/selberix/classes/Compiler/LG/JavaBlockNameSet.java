/*
 * Wraps one object of the server class named in CACHE_CLASS_NAME. It holds three string
 * properties, Implementation, Interface and Pojo, which JavaBlock uses as the value type of its
 * JavaShortName and Package properties. Each getter reads through the inherited mInternal with its
 * property's ii and jj numbers. Each setter wraps the string in a Dataholder and also passes kk.
 * The constructors either wrap an existing CacheObject or create a new server object, with or
 * without an init string. The static check methods send the class name and slot numbers to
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

public class JavaBlockNameSet extends RegisteredObject implements Serializable
{
  private final static long serialVersionUID = 1772L;
  
  /**
   * Constructors, sys_ClassName and the static check methods all take the server class name from
   * here.
   */
  private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaBlockNameSet";
  
  public JavaBlockNameSet(CacheObject ref) throws CacheException {
    super(ref);
  }

  public JavaBlockNameSet(Database db, String initstr) throws CacheException {
  	super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
  }

  public JavaBlockNameSet(Database db) throws CacheException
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
    checkAllFieldsValid(db, CACHE_CLASS_NAME, JavaBlockNameSet.class);
  }
  
  public static void checkAllMethods(Database db) throws CacheException {
    checkAllMethods(db, CACHE_CLASS_NAME, JavaBlockNameSet.class);
  }
  
  /**
   * The three properties use slots 1, 2 and 3, with jj always 0 and kk equal to ii.
   * getImplementation reads with 1 and 0, while the setter and check pass 1, 0 and 1.
   */
  private static int ii_Implementation = 1;
  private static int jj_Implementation = 0;
  private static int kk_Implementation = 1;

  public static void checkImplementationValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "Implementation", ii_Implementation, jj_Implementation, kk_Implementation);
  }

  /**
   * The 0 after the slot numbers is the same value the string getters in JavaBlock pass. getString
   * unwraps the stored value as a Java string.
   */
  public String getImplementation() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_Implementation, jj_Implementation, 0, "Implementation");
    return dh.getString();
  }


  /**
   * The fourth argument is 0, as in every string setter here. JavaBlock's setters for
   * object-valued JavaBlockNameSet properties pass 1 instead.
   */
  public void setImplementation(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Implementation, jj_Implementation, kk_Implementation, 0, "Implementation", dh);
  }



  private static int ii_Interface = 2;
  private static int jj_Interface = 0;
  private static int kk_Interface = 2;

  public static void checkInterfaceValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "Interface", ii_Interface, jj_Interface, kk_Interface);
  }

  public String getInterface() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_Interface, jj_Interface, 0, "Interface");
    return dh.getString();
  }


  public void setInterface(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Interface, jj_Interface, kk_Interface, 0, "Interface", dh);
  }



  private static int ii_Pojo = 3;
  private static int jj_Pojo = 0;
  private static int kk_Pojo = 3;

  public static void checkPojoValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "Pojo", ii_Pojo, jj_Pojo, kk_Pojo);
  }

  public String getPojo() throws CacheException {
    Dataholder dh = mInternal.getProperty(ii_Pojo, jj_Pojo, 0, "Pojo");
    return dh.getString();
  }


  public void setPojo(String value) throws CacheException {
    Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Pojo, jj_Pojo, kk_Pojo, 0, "Pojo", dh);
  }


  /**
   * Asks the server for the class name through %ClassName. The fullname flag is sent as the only
   * argument and the reply is returned as a string.
   */
  public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
    Dataholder args[] = new Dataholder[1];
    args[0] = new Dataholder(fullname);
    Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args,  0);
    return res.getString();
  }

};
