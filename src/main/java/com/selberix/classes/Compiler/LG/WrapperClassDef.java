/*
 * Exposes a server-side class, named by CACHE_CLASS_NAME, as a Java proxy: each instance wraps a
 * server object through the inherited mInternal handle, and each property is read or written by
 * handing its position, subscript and storage index, with the value in a Dataholder, to
 * mInternal.getProperty or setProperty. Object-valued properties (GenFlags, methods, properties,
 * queries) come back as a CacheObject that newJavaInstance turns into a Java proxy, or null when
 * unset. Static check methods pass the same indexes to inherited validators for comparison with
 * the server class. The remaining methods pack arguments into Dataholder arrays and run server
 * class or instance methods by name, sending status results to the database's parseStatus.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.GlobalBinaryStream;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;

/**
 * Declares no instance fields of its own; every property value lives in the server object reached
 * through mInternal, and the static pos, sub and store ints below only say where each property
 * sits.
 */
public class WrapperClassDef extends RegisteredObject implements java.io.Serializable
{
  /**
   * Every constructor, static validator and class-method call uses this name, so changing it
   * points the whole proxy at a different server class.
   */
  private static String CACHE_CLASS_NAME = "%Compiler.LG.WrapperClassDef";
  
  /**
   * Wraps a server object reference that already exists, without asking the database to create a
   * new one.
   */
  public WrapperClassDef(CacheObject ref) throws CacheException { super(ref); };
  
  /**
   * Asks the database to create a new server object, passing initstr as its initial string; the
   * cast means a Database that is not a SysDatabase fails here with ClassCastException.
   */
  public WrapperClassDef(Database database, String initstr) throws CacheException {
    super (((SysDatabase) database).newCacheObject(CACHE_CLASS_NAME, initstr));
  }

  /**
   * Same as the constructor above, but creates the server object without an initial string.
   */
  public WrapperClassDef(Database database) throws CacheException {
    super (((SysDatabase) database).newCacheObject(CACHE_CLASS_NAME));
  }

  public static String getCacheClassName() {
    return CACHE_CLASS_NAME;
  }
  
  /**
   * Takes the class metadata from the wrapped object rather than looking it up through
   * CACHE_CLASS_NAME.
   */
  public CacheClass getCacheClass() throws CacheException
  {
    return mInternal.getCacheClass();
  }
  
 /**
  * Passes both the server class name and this Java class to the inherited checker, so the two
  * descriptions can be compared together.
  */
 public static void checkAllFieldsValid(Database database) throws CacheException
  {
   checkAllFieldsValid(database, CACHE_CLASS_NAME, WrapperClassDef.class);
  }
  
public static void checkAllMethods(Database database) throws CacheException
  {
   checkAllMethods(database, CACHE_CLASS_NAME, WrapperClassDef.class);
  }
  
  /**
   * Each property has a triple: pos goes to getProperty and setProperty, sub is the subscript, and
   * store goes only to setProperty and checkZobjValid; for GenFlags these are 2, 0 and 1, so reads
   * and writes use different numbers.
   */
  private static int posGenFlags = 2;
  private static int subGenFlags = 0;
  private static int storeGenFlags = 1;
  
  /**
   * Sends the name GenFlags with its three indexes to the inherited checkZobjValid; the other
   * check methods below do the same for their own property.
   */
  public static void checkGenFlagsValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "GenFlags", posGenFlags, subGenFlags, storeGenFlags);
   }
  
  public GenFlags getGenFlags() throws CacheException 
  {
   // The fourth argument 1 marks an object-valued property; the scalar getters below pass 0 and
   // read the value straight from the Dataholder.
   Dataholder dh = mInternal.getProperty(posGenFlags, subGenFlags, 1, "GenFlags");
   CacheObject cobj = dh.getCacheObject();
   // An unset reference comes back as a null CacheObject, so the caller gets null instead of a
   // proxy around nothing.
   if (cobj == null) return null;
   // The proxy built by newJavaInstance is cast to GenFlags, so a server object of an unrelated
   // class would end in ClassCastException here.
   return (GenFlags) ((GenFlags) cobj.newJavaInstance());
  }

  public void setGenFlags(GenFlags value) throws CacheException 
  {
   // The proxy travels inside the Dataholder; with flag 1, setProperty receives it as an object
   // reference, sent with store 1 while the getter reads position 2.
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posGenFlags, subGenFlags, storeGenFlags, 1, "GenFlags", dh);
  }
  
  private static int posClassType = 3;
  private static int subClassType = 0;
  private static int storeClassType = 3;
  
  public static void checkclassTypeValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "classType", posClassType, subClassType, storeClassType);
   }
  
  public int getclassType() throws CacheException 
  {
   // Scalar read: flag 0 and the int is taken directly from the holder, with no object conversion.
   Dataholder dh = mInternal.getProperty(posClassType, subClassType, 0, "classType");
   return dh.getIntValue();
  }

  public void setclassType(int value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    // For classType the store slot 3 equals the read position, unlike the three object collections
    // further down.
    mInternal.setProperty(posClassType, subClassType, storeClassType, 0, "classType", dh);
  }
  
  private static int posDynamic = 4;
  private static int subDynamic = 0;
  private static int storeDynamic = 4;
  
  public static void checkdynamicValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "dynamic", posDynamic, subDynamic, storeDynamic);
   }
  
  public int getdynamic() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(posDynamic, subDynamic, 0, "dynamic");
   return dh.getIntValue();
  }

  public void setdynamic(int value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posDynamic, subDynamic, storeDynamic, 0, "dynamic", dh);
  }
  
  private static int posHasDeleteId = 5;
  private static int subHasDeleteId = 0;
  private static int storeHasDeleteId = 5;
  
  public static void checkhasDeleteIdValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "hasDeleteId", posHasDeleteId, subHasDeleteId, storeHasDeleteId);
   }
  
  /**
   * Booleans follow the same scalar path as ints, only decoded with getBooleanValue; the
   * hasExistsId, hasNew, hasOpen and hasOpenId accessors repeat this pattern with positions 6 to
   * 9.
   */
  public boolean gethasDeleteId() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(posHasDeleteId, subHasDeleteId, 0, "hasDeleteId");
   return dh.getBooleanValue();
  }

  public void sethasDeleteId(boolean value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posHasDeleteId, subHasDeleteId, storeHasDeleteId, 0, "hasDeleteId", dh);
  }
  
  private static int posHasExistsId = 6;
  private static int subHasExistsId = 0;
  private static int storeHasExistsId = 6;
  
  public static void checkhasExistsIdValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "hasExistsId", posHasExistsId, subHasExistsId, storeHasExistsId);
   }
  
  public boolean gethasExistsId() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(posHasExistsId, subHasExistsId, 0, "hasExistsId");
   return dh.getBooleanValue();
  }

  public void sethasExistsId(boolean value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posHasExistsId, subHasExistsId, storeHasExistsId, 0, "hasExistsId", dh);
  }
  
  private static int posHasNew = 7;
  private static int subHasNew = 0;
  private static int storeHasNew = 7;
  
  public static void checkhasNewValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "hasNew", posHasNew, subHasNew, storeHasNew);
   }
  
  public boolean gethasNew() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(posHasNew, subHasNew, 0, "hasNew");
   return dh.getBooleanValue();
  }

  public void sethasNew(boolean value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posHasNew, subHasNew, storeHasNew, 0, "hasNew", dh);
  }
  
  private static int posHasOpen = 8;
  private static int subHasOpen = 0;
  private static int storeHasOpen = 8;
  
  public static void checkhasOpenValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "hasOpen", posHasOpen, subHasOpen, storeHasOpen);
   }
  
  public boolean gethasOpen() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(posHasOpen, subHasOpen, 0, "hasOpen");
   return dh.getBooleanValue();
  }

  public void sethasOpen(boolean value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posHasOpen, subHasOpen, storeHasOpen, 0, "hasOpen", dh);
  }
  
  private static int posHasOpenId = 9;
  private static int subHasOpenId = 0;
  private static int storeHasOpenId = 9;
  
  public static void checkhasOpenIdValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "hasOpenId", posHasOpenId, subHasOpenId, storeHasOpenId);
   }
  
  public boolean gethasOpenId() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(posHasOpenId, subHasOpenId, 0, "hasOpenId");
   return dh.getBooleanValue();
  }

  public void sethasOpenId(boolean value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posHasOpenId, subHasOpenId, storeHasOpenId, 0, "hasOpenId", dh);
  }
  
  /**
   * methods is read from position 11 but written and validated with store 10; properties (15 and
   * 14) and queries (17 and 16) show the same one-step gap, so copying pos into store would change
   * which slot setProperty is given.
   */
  private static int posMethods = 11;
  private static int subMethods = 0;
  private static int storeMethods = 10;
  
  public static void checkmethodsValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "methods", posMethods, subMethods, storeMethods);
   }
  
  public WrapperMethodDef getmethods() throws CacheException 
  {
   // Fetched with flag 1 like GenFlags, then cast to WrapperMethodDef after the null check.
   Dataholder dh = mInternal.getProperty(posMethods, subMethods, 1, "methods");
   CacheObject cobj = dh.getCacheObject();
   if (cobj == null) return null;
   return (WrapperMethodDef) ((WrapperMethodDef) cobj.newJavaInstance());
  }

  public void setmethods(WrapperMethodDef value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    // Writes the WrapperMethodDef proxy as an object reference at store slot 10.
    mInternal.setProperty(posMethods, subMethods, storeMethods, 1, "methods", dh);
  }
  
  private static int posName = 12;
  private static int subName = 0;
  private static int storeName = 12;
  
  public static void checknameValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "name", posName, subName, storeName);
   }
  
  public String getname() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(posName, subName, 0, "name");
   // Strings come out through getString; name, shortname, package, super and timestamp all read
   // this way.
   return dh.getString();
  }

  public void setname(String value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posName, subName, storeName, 0, "name", dh);
  }
  
  /**
   * package and super are Java reserved words, so fields and methods get an underscore prefix
   * while the property name sent to the server stays plain.
   */
  private static int pos_package = 13;
  private static int sub_package = 0;
  private static int store_package = 13;
  
  public static void check_packageValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "package", pos_package, sub_package, store_package);
   }
  
  public String get_package() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(pos_package, sub_package, 0, "package");
   return dh.getString();
  }

  public void set_package(String value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(pos_package, sub_package, store_package, 0, "package", dh);
  }
  
  private static int posProperties = 15;
  private static int subProperties = 0;
  private static int storeProperties = 14;
  
  public static void checkpropertiesValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "properties", posProperties, subProperties, storeProperties);
   }
  
  /**
   * Object getter for the properties collection: returns null when the reference is unset,
   * otherwise a WrapperPropDef proxy.
   */
  public WrapperPropDef getproperties() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(posProperties, subProperties, 1, "properties");
   CacheObject cobj = dh.getCacheObject();
   if (cobj == null) return null;
   return (WrapperPropDef) ((WrapperPropDef) cobj.newJavaInstance());
  }

  public void setproperties(WrapperPropDef value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posProperties, subProperties, storeProperties, 1, "properties", dh);
  }
  
  private static int posQueries = 17;
  private static int subQueries = 0;
  private static int storeQueries = 16;
  
  public static void checkqueriesValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "queries", posQueries, subQueries, storeQueries);
   }
  
  /**
   * Object getter for the queries collection, read at position 17 and converted to a
   * WrapperQueryDef proxy.
   */
  public WrapperQueryDef getqueries() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(posQueries, subQueries, 1, "queries");
   CacheObject cobj = dh.getCacheObject();
   if (cobj == null) return null;
   return (WrapperQueryDef) ((WrapperQueryDef) cobj.newJavaInstance());
  }

  public void setqueries(WrapperQueryDef value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posQueries, subQueries, storeQueries, 1, "queries", dh);
  }
  
  private static int posShortname = 18;
  private static int subShortname = 0;
  private static int storeShortname = 18;
  
  public static void checkshortnameValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "shortname", posShortname, subShortname, storeShortname);
   }
  
  public String getshortname() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(posShortname, subShortname, 0, "shortname");
   return dh.getString();
  }

  public void setshortname(String value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posShortname, subShortname, storeShortname, 0, "shortname", dh);
  }
  
  /**
   * stale is a boolean with pos and store both 19; writing it only sets the stored value through
   * setProperty.
   */
  private static int posStale = 19;
  private static int subStale = 0;
  private static int storeStale = 19;
  
  public static void checkstaleValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "stale", posStale, subStale, storeStale);
   }
  
  public boolean getstale() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(posStale, subStale, 0, "stale");
   return dh.getBooleanValue();
  }

  public void setstale(boolean value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(posStale, subStale, storeStale, 0, "stale", dh);
  }
  
  private static int pos_super = 20;
  private static int sub_super = 0;
  private static int store_super = 20;
  
  public static void check_superValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "super", pos_super, sub_super, store_super);
   }
  
  /**
   * Reads the property named super, exposed as get_super because super cannot be a Java method
   * name.
   */
  public String get_super() throws CacheException 
  {
   Dataholder dh = mInternal.getProperty(pos_super, sub_super, 0, "super");
   return dh.getString();
  }

  public void set_super(String value) throws CacheException 
  {
   Dataholder dh = new Dataholder(value);
    mInternal.setProperty(pos_super, sub_super, store_super, 0, "super", dh);
  }
  
  /**
   * timestamp has position -1 and store 0, while every other property here has a position of 2 or
   * more.
   */
  private static int posTimestamp = -1;
  private static int subTimestamp = 0;
  private static int storeTimestamp = 0;
  
  public static void checktimestampValid(Database database) throws CacheException
  {
    checkZobjValid(database, CACHE_CLASS_NAME, "timestamp", posTimestamp, subTimestamp, storeTimestamp);
   }
  
  public String gettimestamp() throws CacheException 
  {
   // Reads at position -1 through the same scalar getProperty path used by the other string
   // properties.
   Dataholder dh = mInternal.getProperty(posTimestamp, subTimestamp, 0, "timestamp");
   return dh.getString();
  }

  public void settimestamp(String value) throws CacheException 
  {
   // Unlike every other setter here, writing goes through the server instance method timestampSet
   // instead of setProperty, so its returned status passes through parseStatus.
   timestampSet(value);
  }
  
 

 /**
  * Static: needs only the database, cast to SysDatabase, and runs %ClassName on the server class
  * with fullname as its one argument; the trailing 0 matches the other calls that read a result,
  * while send and serialize pass 3.
  */
 public static String sys_ClassName(Database database, boolean fullname) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(fullname);
    
    Dataholder res = ((SysDatabase)database).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
    return res.getString();
  }

        public static int sys_Extends(Database database, String isclass) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(isclass);
    
    Dataholder res = ((SysDatabase)database).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
    // The answer is decoded as an int, not a boolean, so callers compare it with zero.
    return res.getIntValue();
  }

        /**
         * Overload with an empty argument array; the next one sends paramname as its single
         * argument to the same %GetParameter.
         */
        public static String sys_GetParameter(Database database) throws CacheException
  {
    Dataholder[] args = new Dataholder [0];
    
    Dataholder res = ((SysDatabase)database).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
    return res.getString();
  }

        public static String sys_GetParameter(Database database, String paramname) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(paramname);
    
    Dataholder res = ((SysDatabase)database).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
    return res.getString();
  }

        /**
         * Same shape as sys_Extends but calls %IsA; the result is also an int.
         */
        public static int sys_IsA(Database database, String isclass) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(isclass);
    
    Dataholder res = ((SysDatabase)database).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
    return res.getIntValue();
  }

        /**
         * Takes no arguments beyond the database and returns the server's answer as a string.
         */
        public static String sys_PackageName(Database database) throws CacheException
  {
    Dataholder[] args = new Dataholder [0];
    
    Dataholder res = ((SysDatabase)database).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
    return res.getString();
  }

        /**
         * Runs on this instance rather than the class; the result is treated as a status and
         * handed to parseStatus instead of being returned.
         */
        public void FilterAndTransform(String Class, String PropName1) throws CacheException
  {
    Dataholder[] args = new Dataholder [2];
        args[0] = new Dataholder(Class);
        args[1] = new Dataholder(PropName1);
    
    Dataholder res = mInternal.runInstanceMethod("FilterAndTransform", args, 0);
    getDatabase().parseStatus(res);
  }

        /**
         * Returns the stored id of the GenFlags reference as a string; force is sent unchanged as
         * an int.
         */
        public String GenFlagsGetObjectId(int force) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(force);
    
    Dataholder res = mInternal.runInstanceMethod("GenFlagsGetObjectId", args, 0);
    return res.getString();
  }

        /**
         * Sets the GenFlags reference from an Oid rather than from a proxy as setGenFlags does;
         * the status goes to parseStatus.
         */
        public void GenFlagsSetObject(Oid newvalue) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(newvalue);
    
    Dataholder res = mInternal.runInstanceMethod("GenFlagsSetObject", args, 0);
    getDatabase().parseStatus(res);
  }

        /**
         * Sets the GenFlags reference from a bare id string instead of an Oid.
         */
        public void GenFlagsSetObjectId(String newid) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(newid);
    
    Dataholder res = mInternal.runInstanceMethod("GenFlagsSetObjectId", args, 0);
    getDatabase().parseStatus(res);
  }

        /**
         * Arguments are positional: class name, language type, exclusion flag, then the GenFlags
         * proxy, and the server method receives them in this order; reordering the array changes
         * their meaning.
         */
        public void GetMethods(String Class, int LanguageType, int ExcludeSpecials, GenFlags GenFlags) throws CacheException
  {
    Dataholder[] args = new Dataholder [4];
        args[0] = new Dataholder(Class);
        args[1] = new Dataholder(LanguageType);
        args[2] = new Dataholder(ExcludeSpecials);
        args[3] = new Dataholder(GenFlags);
    
    Dataholder res = mInternal.runInstanceMethod("GetMethods", args, 0);
    getDatabase().parseStatus(res);
  }

        /**
         * Like GetMethods without the exclusion flag, so GenFlags moves to index 2.
         */
        public void GetProperties(String Class, int LanguageType, GenFlags GenFlags) throws CacheException
  {
    Dataholder[] args = new Dataholder [3];
        args[0] = new Dataholder(Class);
        args[1] = new Dataholder(LanguageType);
        args[2] = new Dataholder(GenFlags);
    
    Dataholder res = mInternal.runInstanceMethod("GetProperties", args, 0);
    getDatabase().parseStatus(res);
  }

        /**
         * Sends only the class name and language type; no GenFlags argument is passed here.
         */
        public void GetQueries(String Class, int LanguageType) throws CacheException
  {
    Dataholder[] args = new Dataholder [2];
        args[0] = new Dataholder(Class);
        args[1] = new Dataholder(LanguageType);
    
    Dataholder res = mInternal.runInstanceMethod("GetQueries", args, 0);
    getDatabase().parseStatus(res);
  }

        /**
         * Counterpart of GenFlagsGetObjectId for the properties reference.
         */
        public String propertiesGetObjectId(int force) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(force);
    
    Dataholder res = mInternal.runInstanceMethod("propertiesGetObjectId", args, 0);
    return res.getString();
  }

        /**
         * Sets the properties reference from an Oid and checks the returned status.
         */
        public void propertiesSetObject(Oid newvalue) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(newvalue);
    
    Dataholder res = mInternal.runInstanceMethod("propertiesSetObject", args, 0);
    getDatabase().parseStatus(res);
  }

        /**
         * Sets the properties reference from an id string and checks the returned status.
         */
        public void propertiesSetObjectId(String newid) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(newid);
    
    Dataholder res = mInternal.runInstanceMethod("propertiesSetObjectId", args, 0);
    getDatabase().parseStatus(res);
  }

        public void send() throws CacheException
  {
    Dataholder[] args = new Dataholder [0];
    
    // Passes 3 as the last argument and drops the returned Dataholder, so no status is checked
    // here.
    mInternal.runInstanceMethod("send", args, 3);
  }

        public void serialize(GlobalBinaryStream out) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(out);
    
    // The stream goes to the server wrapped in a Dataholder; like send it passes 3 and skips
    // parseStatus.
    mInternal.runInstanceMethod("serialize", args, 3);
  }

        public void timestampSet(String value) throws CacheException
  {
    Dataholder[] args = new Dataholder [1];
        args[0] = new Dataholder(value);
    
    // settimestamp delegates here, so every timestamp write reaches the server as this method
    // call.
    Dataholder res = mInternal.runInstanceMethod("timestampSet", args, 0);
    getDatabase().parseStatus(res);
  }

}
