/*
 * Exposes a server-side object of class %Compiler.LG.WrapperElem to Java as a proxy. Each property
 * accessor and instance method forwards to the handle mInternal inherited from RegisteredObject,
 * and each class method forwards to the SysDatabase. Instances either wrap an existing CacheObject
 * reference or ask a Database to create a new server object, optionally from an init string. A
 * property is read and written in one of two ways: directly through getProperty/setProperty with
 * that property's static index triple, or through a named server instance method such as nameGet
 * or typeSet, whose returned status goes to parseStatus. The static check methods pass each index
 * triple and the class name to inherited validators, so the triples must stay in step with the
 * server class.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.GlobalBinaryStream;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;


/**
 * Declares no instance fields of its own, so every value is fetched from or sent to the server
 * object through mInternal at call time.
 */
public class WrapperElem extends RegisteredObject implements Serializable {

    /**
     * Server class name shared by both creating constructors, every validity check and every
     * class-method call. It is static but not final, so assigning it would redirect all of them at
     * once.
     */
    private static String CACHE_CLASS_NAME = "%Compiler.LG.WrapperElem";


    /**
     * Wraps an already existing server object without creating anything on the server; the
     * reference goes unchanged to the RegisteredObject constructor.
     */
    public WrapperElem(CacheObject ref) throws CacheException { super(ref); }

    /**
     * Creates a new server object of CACHE_CLASS_NAME and passes initstr through to
     * newCacheObject. db must be a SysDatabase at runtime; otherwise the cast throws
     * ClassCastException before any server call is made.
     */
    public WrapperElem(Database db,String initstr) 
        throws CacheException {
        super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME,initstr));
    }

    /**
     * Same as the two-argument constructor but with no init string, and with the same SysDatabase
     * cast requirement on db.
     */
    public WrapperElem(Database db) 
        throws CacheException {
        super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
    }

    public static String getCacheClassName() {
        return CACHE_CLASS_NAME;
    }

    /**
     * Asks the wrapped object for its class description instead of looking it up by
     * CACHE_CLASS_NAME, so the answer reflects the server object actually held.
     */
    @Override
    public CacheClass getCacheClass() throws CacheException {
        return mInternal.getCacheClass();
    }


  /**
   * Forwards to the inherited three-argument checkAllFieldsValid with this class's server name and
   * Java class, so callers need to supply only a Database.
   */
  public static void checkAllFieldsValid(Database db) 
     throws CacheException {
      checkAllFieldsValid(db, CACHE_CLASS_NAME, WrapperElem.class);
  }

  /**
   * Forwards to the inherited checkAllMethods with the same name and class pair as the field check
   * above.
   */
  public static void checkAllMethods(Database db)
     throws CacheException {
         checkAllMethods(db, CACHE_CLASS_NAME, WrapperElem.class);
  }


// ***************************************** 
// * Property class
// *****************************************

  
   private static  int  ii__class  =  1;
   /**
    * Each property below keeps three static indices ii, jj and kk. Direct getters pass ii, jj, a
    * literal 0 and the property name; direct setters pass all three indices, a 0 and the name; the
    * check method hands the whole triple to checkZobjValid. For class the triple is (1, 0, 1).
    */
   private static  int  jj__class  =  0;
   private static  int  kk__class  =  1;

   /**
    * Validates the class property's triple against the server definition; the same values feed
    * get_class and set_class, so a changed index must match on both sides.
    */
   public static void check_classValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"class",ii__class,jj__class,kk__class);
   }

   /**
    * Reads the slot directly through getProperty and converts the holder with getString. kk__class
    * is not used on the read path.
    */
   public String get_class() 
      throws CacheException {
      Dataholder dh = mInternal.getProperty(ii__class,jj__class,0,
                                                        "class");
      return dh.getString();
   }

   /**
    * Wraps the string in a Dataholder and writes it directly with setProperty. Nothing is read
    * back here, so no status goes to parseStatus, unlike the method-based setters further down.
    */
   public void set_class(String value) 
      throws CacheException {
      Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii__class,jj__class,kk__class,0,
                                     "class",dh);
      return;
   }

// ***************************************** 
// * Property clientObjTypeClassifier
// *****************************************

  
   private static  int  ii_clientObjTypeClassifier  =  -2;
   private static  int  jj_clientObjTypeClassifier  =  0;
   /**
    * Triple is (-2, 0, 2). Every property in this file with ii of -2 reads and writes only through
    * server instance methods, never through getProperty or setProperty.
    */
   private static  int  kk_clientObjTypeClassifier  =  2;

   /**
    * Only validates the index triple; the accessors below never use it, because they call named
    * server methods instead.
    */
   public static void checkclientObjTypeClassifierValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"clientObjTypeClassifier",ii_clientObjTypeClassifier,jj_clientObjTypeClassifier,kk_clientObjTypeClassifier);
   }

   /**
    * Returns whatever the server method clientObjTypeClassifierGet yields, converted with
    * getIntValue inside that helper.
    */
   public int getclientObjTypeClassifier() 
      throws CacheException {
      return clientObjTypeClassifierGet();
   }

   /**
    * Delegates to clientObjTypeClassifierSet, which sends the value and passes the returned status
    * to parseStatus.
    */
   public void setclientObjTypeClassifier(int value) 
      throws CacheException {
      clientObjTypeClassifierSet(value);
      return;
   }

// ***************************************** 
// * Property clientObjTypeId
// *****************************************

  
   private static  int  ii_clientObjTypeId  =  -1;
   private static  int  jj_clientObjTypeId  =  0;
   /**
    * Triple is (-1, 0, 0). Every property in this file with ii of -1 reads directly by index but
    * writes through a server method, so reads and writes take different routes.
    */
   private static  int  kk_clientObjTypeId  =  0;

   public static void checkclientObjTypeIdValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"clientObjTypeId",ii_clientObjTypeId,jj_clientObjTypeId,kk_clientObjTypeId);
   }

   /**
    * Direct read by index and name, converted with getIntValue.
    */
   public int getclientObjTypeId() 
      throws CacheException {
      Dataholder dh = mInternal.getProperty(ii_clientObjTypeId,jj_clientObjTypeId,0,
                                                        "clientObjTypeId");
      return dh.getIntValue();
   }

   /**
    * Writes through the server method clientObjTypeIdSet instead of setProperty, so the server
    * method, not a plain slot write, decides what is stored.
    */
   public void setclientObjTypeId(int value) 
      throws CacheException {
      clientObjTypeIdSet(value);
      return;
   }

// ***************************************** 
// * Property clientPersistent
// *****************************************

  
   private static  int  ii_clientPersistent  =  -2;
   private static  int  jj_clientPersistent  =  0;
   private static  int  kk_clientPersistent  =  3;

   public static void checkclientPersistentValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"clientPersistent",ii_clientPersistent,jj_clientPersistent,kk_clientPersistent);
   }

   /**
    * Boolean read through the server method clientPersistentGet, which converts the result with
    * getBooleanValue.
    */
   public boolean getclientPersistent() 
      throws CacheException {
      return clientPersistentGet();
   }

   /**
    * Sent to the server through clientPersistentSet; its status is checked with parseStatus.
    */
   public void setclientPersistent(boolean value) 
      throws CacheException {
      clientPersistentSet(value);
      return;
   }

// ***************************************** 
// * Property clientTypeId
// *****************************************

  
   private static  int  ii_clientTypeId  =  -1;
   private static  int  jj_clientTypeId  =  0;
   private static  int  kk_clientTypeId  =  0;

   public static void checkclientTypeIdValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"clientTypeId",ii_clientTypeId,jj_clientTypeId,kk_clientTypeId);
   }

   public int getclientTypeId() 
      throws CacheException {
      // Direct read by index; the matching setter goes through clientTypeIdSet instead.
      Dataholder dh = mInternal.getProperty(ii_clientTypeId,jj_clientTypeId,0,
                                                        "clientTypeId");
      return dh.getIntValue();
   }

   public void setclientTypeId(int value) 
      throws CacheException {
      clientTypeIdSet(value);
      return;
   }

// ***************************************** 
// * Property colnElemCardinality
// *****************************************

  
   private static  int  ii_colnElemCardinality  =  -1;
   private static  int  jj_colnElemCardinality  =  0;
   private static  int  kk_colnElemCardinality  =  0;

   public static void checkcolnElemCardinalityValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"colnElemCardinality",ii_colnElemCardinality,jj_colnElemCardinality,kk_colnElemCardinality);
   }

   public int getcolnElemCardinality() 
      throws CacheException {
      // Direct int read by index; setcolnElemCardinality writes through the server method
      // colnElemCardinalitySet.
      Dataholder dh = mInternal.getProperty(ii_colnElemCardinality,jj_colnElemCardinality,0,
                                                        "colnElemCardinality");
      return dh.getIntValue();
   }

   public void setcolnElemCardinality(int value) 
      throws CacheException {
      colnElemCardinalitySet(value);
      return;
   }

// ***************************************** 
// * Property colnElemInverse
// *****************************************

  
   private static  int  ii_colnElemInverse  =  -2;
   private static  int  jj_colnElemInverse  =  0;
   private static  int  kk_colnElemInverse  =  4;

   public static void checkcolnElemInverseValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"colnElemInverse",ii_colnElemInverse,jj_colnElemInverse,kk_colnElemInverse);
   }

   public String getcolnElemInverse() 
      throws CacheException {
      // String value obtained only through the server method colnElemInverseGet; the triple (-2,
      // 0, 4) is used solely by the check.
      return colnElemInverseGet();
   }

   public void setcolnElemInverse(String value) 
      throws CacheException {
      colnElemInverseSet(value);
      return;
   }

// ***************************************** 
// * Property colnElemObjTypeClassifier
// *****************************************

  
   private static  int  ii_colnElemObjTypeClassifier  =  -2;
   private static  int  jj_colnElemObjTypeClassifier  =  0;
   private static  int  kk_colnElemObjTypeClassifier  =  5;

   public static void checkcolnElemObjTypeClassifierValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"colnElemObjTypeClassifier",ii_colnElemObjTypeClassifier,jj_colnElemObjTypeClassifier,kk_colnElemObjTypeClassifier);
   }

   public int getcolnElemObjTypeClassifier() 
      throws CacheException {
      // Int value obtained through colnElemObjTypeClassifierGet; the setter likewise uses a server
      // method.
      return colnElemObjTypeClassifierGet();
   }

   public void setcolnElemObjTypeClassifier(int value) 
      throws CacheException {
      colnElemObjTypeClassifierSet(value);
      return;
   }

// ***************************************** 
// * Property colnElemObjTypeId
// *****************************************

  
   private static  int  ii_colnElemObjTypeId  =  -1;
   private static  int  jj_colnElemObjTypeId  =  0;
   private static  int  kk_colnElemObjTypeId  =  0;

   public static void checkcolnElemObjTypeIdValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"colnElemObjTypeId",ii_colnElemObjTypeId,jj_colnElemObjTypeId,kk_colnElemObjTypeId);
   }

   public int getcolnElemObjTypeId() 
      throws CacheException {
      // Direct int read; writes go through colnElemObjTypeIdSet, whose status is parsed.
      Dataholder dh = mInternal.getProperty(ii_colnElemObjTypeId,jj_colnElemObjTypeId,0,
                                                        "colnElemObjTypeId");
      return dh.getIntValue();
   }

   public void setcolnElemObjTypeId(int value) 
      throws CacheException {
      colnElemObjTypeIdSet(value);
      return;
   }

// ***************************************** 
// * Property colnElemPersistent
// *****************************************

  
   private static  int  ii_colnElemPersistent  =  -2;
   private static  int  jj_colnElemPersistent  =  0;
   private static  int  kk_colnElemPersistent  =  6;

   public static void checkcolnElemPersistentValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"colnElemPersistent",ii_colnElemPersistent,jj_colnElemPersistent,kk_colnElemPersistent);
   }

   public boolean getcolnElemPersistent() 
      throws CacheException {
      // Boolean obtained through colnElemPersistentGet rather than by index.
      return colnElemPersistentGet();
   }

   public void setcolnElemPersistent(boolean value) 
      throws CacheException {
      colnElemPersistentSet(value);
      return;
   }

// ***************************************** 
// * Property colnElemType
// *****************************************

  
   private static  int  ii_colnElemType  =  -1;
   private static  int  jj_colnElemType  =  0;
   private static  int  kk_colnElemType  =  0;

   public static void checkcolnElemTypeValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"colnElemType",ii_colnElemType,jj_colnElemType,kk_colnElemType);
   }

   public String getcolnElemType() 
      throws CacheException {
      // Direct string read by index; setcolnElemType writes through colnElemTypeSet.
      Dataholder dh = mInternal.getProperty(ii_colnElemType,jj_colnElemType,0,
                                                        "colnElemType");
      return dh.getString();
   }

   public void setcolnElemType(String value) 
      throws CacheException {
      colnElemTypeSet(value);
      return;
   }

// ***************************************** 
// * Property colnElemTypeId
// *****************************************

  
   private static  int  ii_colnElemTypeId  =  -1;
   private static  int  jj_colnElemTypeId  =  0;
   private static  int  kk_colnElemTypeId  =  0;

   public static void checkcolnElemTypeIdValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"colnElemTypeId",ii_colnElemTypeId,jj_colnElemTypeId,kk_colnElemTypeId);
   }

   public int getcolnElemTypeId() 
      throws CacheException {
      // Direct int read; the setter routes through colnElemTypeIdSet.
      Dataholder dh = mInternal.getProperty(ii_colnElemTypeId,jj_colnElemTypeId,0,
                                                        "colnElemTypeId");
      return dh.getIntValue();
   }

   public void setcolnElemTypeId(int value) 
      throws CacheException {
      colnElemTypeIdSet(value);
      return;
   }

// ***************************************** 
// * Property displayList
// *****************************************

  
   private static  int  ii_displayList  =  -2;
   private static  int  jj_displayList  =  0;
   private static  int  kk_displayList  =  7;

   public static void checkdisplayListValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"displayList",ii_displayList,jj_displayList,kk_displayList);
   }

   /**
    * Returns the SList produced by the server method displayListGet; no direct slot read exists
    * for this property.
    */
   public SList getdisplayList() 
      throws CacheException {
      return displayListGet();
   }

   /**
    * Sends the whole list through displayListSet, which parses the returned status.
    */
   public void setdisplayList(SList value) 
      throws CacheException {
      displayListSet(value);
      return;
   }

// ***************************************** 
// * Property dynamic
// *****************************************

  
   private static  int  ii_dynamic  =  8;
   private static  int  jj_dynamic  =  0;
   /**
    * Triple is (8, 0, 8). Like class, i, j, majorNode and minorNode, this property has a
    * non-negative ii and is read and written directly by index.
    */
   private static  int  kk_dynamic  =  8;

   public static void checkdynamicValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"dynamic",ii_dynamic,jj_dynamic,kk_dynamic);
   }

   public int getdynamic() 
      throws CacheException {
      // Direct int read through getProperty with ii, jj and 0.
      Dataholder dh = mInternal.getProperty(ii_dynamic,jj_dynamic,0,
                                                        "dynamic");
      return dh.getIntValue();
   }

   public void setdynamic(int value) 
      throws CacheException {
      // Direct write with setProperty using the full triple; no status is returned or parsed.
      Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_dynamic,jj_dynamic,kk_dynamic,0,
                                     "dynamic",dh);
      return;
   }

// ***************************************** 
// * Property i
// *****************************************

  
   private static  int  ii_i  =  9;
   private static  int  jj_i  =  0;
   private static  int  kk_i  =  9;

   public static void checkiValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"i",ii_i,jj_i,kk_i);
   }

   public int geti() 
      throws CacheException {
      // Direct int read of i with triple (9, 0, 9).
      Dataholder dh = mInternal.getProperty(ii_i,jj_i,0,
                                                        "i");
      return dh.getIntValue();
   }

   public void seti(int value) 
      throws CacheException {
      // Direct write of i with setProperty; nothing is checked afterwards.
      Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_i,jj_i,kk_i,0,
                                     "i",dh);
      return;
   }

// ***************************************** 
// * Property j
// *****************************************

  
   private static  int  ii_j  =  10;
   private static  int  jj_j  =  0;
   private static  int  kk_j  =  10;

   public static void checkjValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"j",ii_j,jj_j,kk_j);
   }

   public int getj() 
      throws CacheException {
      // Direct int read of j with triple (10, 0, 10).
      Dataholder dh = mInternal.getProperty(ii_j,jj_j,0,
                                                        "j");
      return dh.getIntValue();
   }

   public void setj(int value) 
      throws CacheException {
      // Direct write of j with setProperty, in the same way as seti.
      Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_j,jj_j,kk_j,0,
                                     "j",dh);
      return;
   }

// ***************************************** 
// * Property majorNode
// *****************************************

  
   private static  int  ii_majorNode  =  11;
   private static  int  jj_majorNode  =  0;
   private static  int  kk_majorNode  =  11;

   public static void checkmajorNodeValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"majorNode",ii_majorNode,jj_majorNode,kk_majorNode);
   }

   public String getmajorNode() 
      throws CacheException {
      // Direct string read of majorNode with triple (11, 0, 11).
      Dataholder dh = mInternal.getProperty(ii_majorNode,jj_majorNode,0,
                                                        "majorNode");
      return dh.getString();
   }

   public void setmajorNode(String value) 
      throws CacheException {
      // Direct string write of majorNode; no status is read back.
      Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_majorNode,jj_majorNode,kk_majorNode,0,
                                     "majorNode",dh);
      return;
   }

// ***************************************** 
// * Property minorNode
// *****************************************

  
   private static  int  ii_minorNode  =  12;
   private static  int  jj_minorNode  =  0;
   private static  int  kk_minorNode  =  12;

   public static void checkminorNodeValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"minorNode",ii_minorNode,jj_minorNode,kk_minorNode);
   }

   public String getminorNode() 
      throws CacheException {
      // Direct string read of minorNode with triple (12, 0, 12).
      Dataholder dh = mInternal.getProperty(ii_minorNode,jj_minorNode,0,
                                                        "minorNode");
      return dh.getString();
   }

   public void setminorNode(String value) 
      throws CacheException {
      // Direct string write of minorNode, in the same way as setmajorNode.
      Dataholder dh = new Dataholder(value);
        mInternal.setProperty(ii_minorNode,jj_minorNode,kk_minorNode,0,
                                     "minorNode",dh);
      return;
   }

// ***************************************** 
// * Property name
// *****************************************

  
   private static  int  ii_name  =  -2;
   private static  int  jj_name  =  0;
   private static  int  kk_name  =  13;

   public static void checknameValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"name",ii_name,jj_name,kk_name);
   }

   public String getname() 
      throws CacheException {
      // Name obtained through the server method nameGet; the triple (-2, 0, 13) is used only for
      // validation.
      return nameGet();
   }

   public void setname(String value) 
      throws CacheException {
      // Written through nameSet, which passes the returned status to parseStatus.
      nameSet(value);
      return;
   }

// ***************************************** 
// * Property type
// *****************************************

  
   private static  int  ii_type  =  -1;
   private static  int  jj_type  =  0;
   private static  int  kk_type  =  0;

   public static void checktypeValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"type",ii_type,jj_type,kk_type);
   }

   public String gettype() 
      throws CacheException {
      // Direct string read of type by index.
      Dataholder dh = mInternal.getProperty(ii_type,jj_type,0,
                                                        "type");
      return dh.getString();
   }

   public void settype(String value) 
      throws CacheException {
      // Written through the server method typeSet rather than setProperty.
      typeSet(value);
      return;
   }

// ***************************************** 
// * Property valueList
// *****************************************

  
   private static  int  ii_valueList  =  -1;
   private static  int  jj_valueList  =  0;
   private static  int  kk_valueList  =  0;

   public static void checkvalueListValid(Database db) 
      throws CacheException {
      checkZobjValid(db, CACHE_CLASS_NAME,"valueList",ii_valueList,jj_valueList,kk_valueList);
   }

   public SList getvalueList() 
      throws CacheException {
      // Direct read converted with getSList; the setter goes through valueListSet.
      Dataholder dh = mInternal.getProperty(ii_valueList,jj_valueList,0,
                                                        "valueList");
      return dh.getSList();
   }

   public void setvalueList(SList value) 
      throws CacheException {
      valueListSet(value);
      return;
   }

    // ***************************************** 
    // * Class method definitions
    // ***************************************** 
 

    public static String sys_ClassName(Database db,boolean fullname) 
        throws CacheException {
        // Class methods build a Dataholder array whose positions match the server method's
        // parameters, then call runClassMethod with the class name, the server method name, the
        // arguments and 0.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(fullname);
        // The db argument must be a SysDatabase, or the cast throws ClassCastException; the result
        // holder is converted to a String.
        Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                "%ClassName",args,0);
        return res.getString();
    }
 

    public static int sys_Extends(Database db,String isclass) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(isclass);
        Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                "%Extends",args,0);
        // Returns the server's answer as an int rather than a boolean, so callers compare it
        // against 0 themselves.
        return res.getIntValue();
    }
 

    public static String sys_GetParameter(Database db) 
        throws CacheException {
        // Zero-argument overload of %GetParameter: sends an empty argument array, so the server
        // method runs with no parameter name.
        Dataholder[] args = new Dataholder[0];
        Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                "%GetParameter",args,0);
        return res.getString();
    }
 

    public static String sys_GetParameter(Database db,String paramname) 
        throws CacheException {
        // One-argument overload that sends paramname as the single positional argument.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(paramname);
        Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                "%GetParameter",args,0);
        return res.getString();
    }
 

    public static int sys_IsA(Database db,String isclass) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(isclass);
        Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                "%IsA",args,0);
        // %IsA result is also returned as a raw int from getIntValue.
        return res.getIntValue();
    }
 

    public static String sys_PackageName(Database db) 
        throws CacheException {
        // Sends no arguments and returns the package name as a String.
        Dataholder[] args = new Dataholder[0];
        Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,
                "%PackageName",args,0);
        return res.getString();
    }

    // ***************************************** 
    // * Instance method definitions
    // ***************************************** 
 

    public void MakeElemFromClass(String Class) 
        throws CacheException {
        // Passes 3 as the last argument to runInstanceMethod and discards the returned holder, so
        // no status is checked here, unlike MakeFromMethodArg.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(Class);
        mInternal.runInstanceMethod("MakeElemFromClass",args,3);
        return ;
    }
 

    public void MakeFromClass(String Class) 
        throws CacheException {
        // Same call shape as MakeElemFromClass: one string argument, last argument 3, result
        // ignored.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(Class);
        mInternal.runInstanceMethod("MakeFromClass",args,3);
        return ;
    }
 

    public void MakeFromMethodArg(MethWrapper Method,int i,int j) 
        throws CacheException {
        // Packs the MethWrapper proxy and both indices in that order; the server receives them
        // positionally, so reordering breaks the call. For example, i = 2 and j = 1 go out as
        // args[1] = 2 and args[2] = 1.
        Dataholder[] args = new Dataholder[3];
        args[0] = new Dataholder(Method);
        args[1] = new Dataholder(i);
        args[2] = new Dataholder(j);
        Dataholder res = mInternal.runInstanceMethod("MakeFromMethodArg",args,0);
        // The returned holder is a status, and parseStatus interprets it; without this line a
        // server-side failure would go unnoticed.
        getDatabase().parseStatus(res);
        return ;
    }
 

    public void MakeFromMethodReturn(MethWrapper Method,int i) 
        throws CacheException {
        // Sends the method proxy and one index, then parses the returned status in the same way as
        // MakeFromMethodArg.
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(Method);
        args[1] = new Dataholder(i);
        Dataholder res = mInternal.runInstanceMethod("MakeFromMethodReturn",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public void MakeFromProp(PropWrapper Property,int i) 
        throws CacheException {
        // Sends the PropWrapper proxy and an index, and the status goes through parseStatus.
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(Property);
        args[1] = new Dataholder(i);
        Dataholder res = mInternal.runInstanceMethod("MakeFromProp",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public void MakeTypesFromCT(String CT) 
        throws CacheException {
        // Single string argument, last argument 3, and the result is ignored, so failures reported
        // only as a status would not be seen.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(CT);
        mInternal.runInstanceMethod("MakeTypesFromCT",args,3);
        return ;
    }
 

    public void MakecolnElemTypesFromCT(String CT) 
        throws CacheException {
        // Same shape as MakeTypesFromCT, but runs the server method MakecolnElemTypesFromCT.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(CT);
        mInternal.runInstanceMethod("MakecolnElemTypesFromCT",args,3);
        return ;
    }
 

    public void Transform(String Class,PropWrapper Property) 
        throws CacheException {
        // Sends a class name string followed by a PropWrapper proxy in that positional order, then
        // checks the status.
        Dataholder[] args = new Dataholder[2];
        args[0] = new Dataholder(Class);
        args[1] = new Dataholder(Property);
        Dataholder res = mInternal.runInstanceMethod("Transform",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public int clientObjTypeClassifierGet() 
        throws CacheException {
        // Server-side getter behind getclientObjTypeClassifier; sends no arguments and converts
        // the result with getIntValue.
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("clientObjTypeClassifierGet",args,0);
        return res.getIntValue();
    }
 

    public void clientObjTypeClassifierSet(int value) 
        throws CacheException {
        // The value-setting helpers from here on share one pattern: wrap the value in a
        // one-element array, run the named server method with last argument 0, and pass the result
        // to parseStatus.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("clientObjTypeClassifierSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public void clientObjTypeIdSet(int value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("clientObjTypeIdSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public boolean clientPersistentGet() 
        throws CacheException {
        // Converts the result with getBooleanValue for getclientPersistent.
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("clientPersistentGet",args,0);
        return res.getBooleanValue();
    }
 

    public void clientPersistentSet(boolean value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("clientPersistentSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public void clientTypeIdSet(int value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("clientTypeIdSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public void colnElemCardinalitySet(int value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("colnElemCardinalitySet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public String colnElemInverseGet() 
        throws CacheException {
        // Backs getcolnElemInverse; the result is read as a String.
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("colnElemInverseGet",args,0);
        return res.getString();
    }
 

    public void colnElemInverseSet(String value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("colnElemInverseSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public int colnElemObjTypeClassifierGet() 
        throws CacheException {
        // Backs getcolnElemObjTypeClassifier and reads the result as an int.
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("colnElemObjTypeClassifierGet",args,0);
        return res.getIntValue();
    }
 

    public void colnElemObjTypeClassifierSet(int value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("colnElemObjTypeClassifierSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public void colnElemObjTypeIdSet(int value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("colnElemObjTypeIdSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public boolean colnElemPersistentGet() 
        throws CacheException {
        // Backs getcolnElemPersistent and reads the result as a boolean.
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("colnElemPersistentGet",args,0);
        return res.getBooleanValue();
    }
 

    public void colnElemPersistentSet(boolean value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("colnElemPersistentSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public void colnElemTypeIdSet(int value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("colnElemTypeIdSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public void colnElemTypeSet(String value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("colnElemTypeSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public SList displayListGet() 
        throws CacheException {
        // Backs getdisplayList; the returned holder is converted with getSList.
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("displayListGet",args,0);
        return res.getSList();
    }
 

    public void displayListSet(SList value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("displayListSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public String nameGet() 
        throws CacheException {
        // Backs getname and reads the result as a String.
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("nameGet",args,0);
        return res.getString();
    }
 

    public void nameSet(String value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        Dataholder res = mInternal.runInstanceMethod("nameSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public SList send() 
        throws CacheException {
        // Runs the server method send with no arguments and returns its result as an SList; no
        // status check is applied.
        Dataholder[] args = new Dataholder[0];
        Dataholder res = mInternal.runInstanceMethod("send",args,0);
        return res.getSList();
    }
 

    public void serialize(GlobalBinaryStream out) 
        throws CacheException {
        // Wraps the stream in a Dataholder and runs serialize with last argument 3, ignoring the
        // returned holder.
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(out);
        mInternal.runInstanceMethod("serialize",args,3);
        return ;
    }
 

    public void typeSet(String value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        // Backs settype; the status from typeSet goes through parseStatus.
        Dataholder res = mInternal.runInstanceMethod("typeSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

    public void valueListSet(SList value) 
        throws CacheException {
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(value);
        // Backs setvalueList; the whole SList is sent as one argument and the status is parsed.
        Dataholder res = mInternal.runInstanceMethod("valueListSet",args,0);
        getDatabase().parseStatus(res);
        return ;
    }
 

}
