/*
 * Java proxy for a server-side object of the class named in CACHE_CLASS_NAME. Each instance wraps
 * a CacheObject given to the SerialObject constructor, and every read, write and method call goes
 * through that object (mInternal) or through SysDatabase. Static factories create, open or
 * deserialize the server object and turn it into a Java instance with newJavaInstance. Static
 * delete and sys_ methods act by class name and need no instance. Property accessors address each
 * field by fixed slot numbers plus its server name, and wrap values in Dataholder.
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

public class MetaClassDef extends SerialObject implements Serializable
{
	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5753L;
	
	/**
	 * Server class name sent with every create, open, delete and class-method call in this class;
	 * the field is not final, so reassigning it at runtime would change the target of all of them.
	 */
	static private String CACHE_CLASS_NAME = "%Compiler.LG.MetaClassDef";

	/**
	 * Wraps an already created server object without contacting the database; createClientObject
	 * uses this form.
	 */
	public MetaClassDef (CacheObject ref) throws CacheException
	{
		super (ref);
	}

	/**
	 * Creates a new server object of this class and passes initstr to newCacheObject unchanged; a
	 * Database that is not a SysDatabase fails here with ClassCastException, as in every method
	 * that casts db.
	 */
	public MetaClassDef (Database db,String initstr) throws CacheException
	{
		super (((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME,initstr));
	}

 /**
  * Unlike the constructors, this gets a client object through newClientObject and wraps it
  * directly; the declared return type is RegisteredObject, but the instance is a MetaClassDef.
  */
 public static RegisteredObject createClientObject(Database db) throws CacheException {
	CacheObject cobj = ((SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
	return new MetaClassDef(cobj);
 }

        /**
         * Rebuilds an object from serialized bytes, then lets the CacheObject produce its own Java
         * instance; the cast throws ClassCastException if that instance is not a SerialObject.
         */
        public static SerialObject open(Database db,byte[]serialState) throws CacheException {
          CacheObject cobj = ((SysDatabase)db).deserializeObject(CACHE_CLASS_NAME,serialState);
          return (SerialObject)cobj.newJavaInstance();
        }

	/**
	 * Same as the initstr constructor, but without an initial string.
	 */
	public MetaClassDef (Database db) throws CacheException
	{
		super (((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}
	
	/**
	 * return opened RegisteredObject of class MetaClassDef 
	 * with corresponding Oid oid. To be called by generated stubs
	 */
	static public RegisteredObject _open(Database db, Oid oid) throws CacheException {
            // Delegates unchanged to open(db, oid), so the two must stay equivalent.
            return MetaClassDef.open(db, oid);
	}
		
	/**
	 *  return opened RegisteredObject of class MetaClassDef 
	 * with corresponding Oid oid
	 */
	static public RegisteredObject open(Database db, Oid oid) throws CacheException {
		// Opens the object using the Oid's raw data; the Java instance comes from newJavaInstance,
		// not from a MetaClassDef constructor, so that call decides its runtime class.
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
	}

	/**
	 * Concurrency-aware form of _open; the int is forwarded untouched to open and from there to
	 * openCacheObject.
	 */
	static public RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException {
            return MetaClassDef.open(db, oid, concurrency);
	}

	static public RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException {
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
		return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
	}

	/**
	* deletes RegisteredObject of class MetaClassDef 
	with corresponding id.
	*/
	static public void delete(Database db, Id id) throws CacheException {
		((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id);
	}
        
        /**
         * Deletes by Id through SysDatabase.deleteObject and forwards concurrency; unlike
         * sys_Delete, it runs no server class method and parses no status.
         */
        static public void delete(Database db, Id id, int concurrency) throws CacheException {
		((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}
	
	//stubs
	static public void _deleteId(Database db, Id id) throws CacheException {
		// Both _deleteId overloads only forward to the matching delete overload.
		delete(db,id);
	}

	static public void _deleteId(Database db, Id id, int concurrency) throws CacheException {
		delete(db,id,concurrency);
	}

	//return internal cache class name representing this class 
	//in Cache Database
	public static String getCacheClassName() {
		// Returns the current value of the static name, which all server calls in this class read
		// at call time.
		return CACHE_CLASS_NAME;
	}
	
	// return CacheClass object
	@Override
	public CacheClass getCacheClass() throws CacheException {
		// Asks the wrapped CacheObject, so the result describes the server class of mInternal
		// rather than being looked up from CACHE_CLASS_NAME.
		return mInternal.getCacheClass();
	}

	// check if properties of object being open are valid in curr DB context
	public static void checkAllFieldsValid(Database db) throws CacheException {
		// Hands the server class name and this Java class to the inherited three-argument check;
		// no instance is needed.
		checkAllFieldsValid(db, CACHE_CLASS_NAME, MetaClassDef.class);
	}
	
	// check if methods of given object  are valid in curr DB context
	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, MetaClassDef.class);
	}
	
	//stubs for field "classType" of type int  
	private static int ii_classType = 3;
	private static int jj_classType = 0;
	/**
	 * For each scalar field in this class, kk equals ii. So classType sends 3, 0, 3 to
	 * checkZobjValid and setProperty; only the four list fields use ii minus one.
	 */
	private static int kk_classType = ii_classType;

	public static void checkclassTypeValid(Database db) throws CacheException {
		// The server field name is passed alongside the slot values; the getter and setter must
		// use the same name string.
		checkZobjValid(db,CACHE_CLASS_NAME,"classType",ii_classType,jj_classType,kk_classType);
	}

	public int getclassType() throws CacheException {
		// Reads slot 3 with 0 as the third argument, which every scalar getter uses, while list
		// getters pass 1; the holder is then converted with getIntValue.
		Dataholder dh = mInternal.getProperty(ii_classType, jj_classType, 0, "classType");
		return dh.getIntValue();
	}

	public void setclassType(int value) throws CacheException {
		// Setters pass kk as well as ii and jj, which getters do not; the value is boxed in a
		// Dataholder before sending.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_classType, jj_classType, kk_classType, 0, "classType", dh);
	}

	//stubs for field "clientObjTypeClassifier" of type int  
	private static int ii_clientObjTypeClassifier = 4;
	private static int jj_clientObjTypeClassifier = 0;
	private static int kk_clientObjTypeClassifier = ii_clientObjTypeClassifier;

	public static void checkclientObjTypeClassifierValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"clientObjTypeClassifier",ii_clientObjTypeClassifier,jj_clientObjTypeClassifier,kk_clientObjTypeClassifier);
	}

	public int getclientObjTypeClassifier() throws CacheException {
		// Same pattern as classType, at slot 4 with kk also 4.
		Dataholder dh = mInternal.getProperty(ii_clientObjTypeClassifier, jj_clientObjTypeClassifier, 0, "clientObjTypeClassifier");
		return dh.getIntValue();
	}

	public void setclientObjTypeClassifier(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_clientObjTypeClassifier, jj_clientObjTypeClassifier, kk_clientObjTypeClassifier, 0, "clientObjTypeClassifier", dh);
	}

	//stubs for list field "dict"  
	private static int ii_dict = 6;
	private static int jj_dict = 0;
	/**
	 * For list fields kk is ii minus one: dict gives 6 - 1 = 5, so checkdictValid sends 6, 0, 5
	 * instead of three matching values.
	 */
	private static int kk_dict = ii_dict-1;

	public static void checkdictValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"dict",ii_dict,jj_dict,kk_dict);
	}

	public List getdict() throws CacheException {
		// Passes 1 instead of 0, the flag each list getter in this class uses.
		Dataholder dh = mInternal.getProperty(ii_dict, jj_dict, 1, "dict");
		CacheObject cobj = dh.getCacheObject();
		// A holder without a CacheObject yields null rather than an empty list, so callers must
		// check for null.
		if (cobj==null) return null;
		// The List is whatever Java instance the server object produces; the cast throws
		// ClassCastException if it is not a List. This field is read-only here.
		return ( (List) ((List) cobj.newJavaInstance())) ;
	}

	//stubs for field "dictCount" of type int  
	private static int ii_dictCount = 7;
	private static int jj_dictCount = 0;
	private static int kk_dictCount = ii_dictCount;

	public static void checkdictCountValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"dictCount",ii_dictCount,jj_dictCount,kk_dictCount);
	}

	public int getdictCount() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_dictCount, jj_dictCount, 0, "dictCount");
		return dh.getIntValue();
	}

	public void setdictCount(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_dictCount, jj_dictCount, kk_dictCount, 0, "dictCount", dh);
	}

	//stubs for field "hasDeleteId" of type boolean  
	private static int ii_hasDeleteId = 8;
	private static int jj_hasDeleteId = 0;
	private static int kk_hasDeleteId = ii_hasDeleteId;

	public static void checkhasDeleteIdValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"hasDeleteId",ii_hasDeleteId,jj_hasDeleteId,kk_hasDeleteId);
	}

	public boolean gethasDeleteId() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_hasDeleteId, jj_hasDeleteId, 0, "hasDeleteId");
		// Boolean fields follow the int pattern but read through getBooleanValue; the setter
		// builds its Dataholder from a boolean.
		return dh.getBooleanValue();
	}

	public void sethasDeleteId(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasDeleteId, jj_hasDeleteId, kk_hasDeleteId, 0, "hasDeleteId", dh);
	}

	//stubs for field "hasExistsId" of type boolean  
	private static int ii_hasExistsId = 9;
	private static int jj_hasExistsId = 0;
	private static int kk_hasExistsId = ii_hasExistsId;

	public static void checkhasExistsIdValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"hasExistsId",ii_hasExistsId,jj_hasExistsId,kk_hasExistsId);
	}

	public boolean gethasExistsId() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_hasExistsId, jj_hasExistsId, 0, "hasExistsId");
		return dh.getBooleanValue();
	}

	public void sethasExistsId(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasExistsId, jj_hasExistsId, kk_hasExistsId, 0, "hasExistsId", dh);
	}

	//stubs for field "hasNew" of type boolean  
	private static int ii_hasNew = 10;
	private static int jj_hasNew = 0;
	private static int kk_hasNew = ii_hasNew;

	public static void checkhasNewValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"hasNew",ii_hasNew,jj_hasNew,kk_hasNew);
	}

	public boolean gethasNew() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_hasNew, jj_hasNew, 0, "hasNew");
		return dh.getBooleanValue();
	}

	public void sethasNew(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasNew, jj_hasNew, kk_hasNew, 0, "hasNew", dh);
	}

	//stubs for field "hasOpen" of type boolean  
	private static int ii_hasOpen = 11;
	private static int jj_hasOpen = 0;
	private static int kk_hasOpen = ii_hasOpen;

	public static void checkhasOpenValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"hasOpen",ii_hasOpen,jj_hasOpen,kk_hasOpen);
	}

	public boolean gethasOpen() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_hasOpen, jj_hasOpen, 0, "hasOpen");
		return dh.getBooleanValue();
	}

	public void sethasOpen(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasOpen, jj_hasOpen, kk_hasOpen, 0, "hasOpen", dh);
	}

	//stubs for field "hasOpenId" of type boolean  
	private static int ii_hasOpenId = 12;
	private static int jj_hasOpenId = 0;
	private static int kk_hasOpenId = ii_hasOpenId;

	public static void checkhasOpenIdValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"hasOpenId",ii_hasOpenId,jj_hasOpenId,kk_hasOpenId);
	}

	public boolean gethasOpenId() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_hasOpenId, jj_hasOpenId, 0, "hasOpenId");
		return dh.getBooleanValue();
	}

	public void sethasOpenId(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasOpenId, jj_hasOpenId, kk_hasOpenId, 0, "hasOpenId", dh);
	}

	//stubs for field "isAbstract" of type boolean  
	private static int ii_isAbstract = 13;
	private static int jj_isAbstract = 0;
	private static int kk_isAbstract = ii_isAbstract;

	public static void checkisAbstractValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"isAbstract",ii_isAbstract,jj_isAbstract,kk_isAbstract);
	}

	public boolean getisAbstract() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_isAbstract, jj_isAbstract, 0, "isAbstract");
		return dh.getBooleanValue();
	}

	public void setisAbstract(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_isAbstract, jj_isAbstract, kk_isAbstract, 0, "isAbstract", dh);
	}

	//stubs for list field "methods"  
	private static int ii_methods = 16;
	private static int jj_methods = 0;
	/**
	 * Follows the list-field rule: kk is 16 - 1 = 15.
	 */
	private static int kk_methods = ii_methods-1;

	public static void checkmethodsValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"methods",ii_methods,jj_methods,kk_methods);
	}

	public List getmethods() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_methods, jj_methods, 1, "methods");
		CacheObject cobj = dh.getCacheObject();
		if (cobj==null) return null;
		// As with dict, null comes back when the property holds no object.
		return ( (List) ((List) cobj.newJavaInstance())) ;
	}

	//stubs for field "name" of type String  
	private static int ii_name = 17;
	private static int jj_name = 0;
	private static int kk_name = ii_name;

	public static void checknameValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"name",ii_name,jj_name,kk_name);
	}

	public String getname() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_name, jj_name, 0, "name");
		// String fields read through getString; what an unset value returns depends on Dataholder.
		return dh.getString();
	}

	public void setname(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_name, jj_name, kk_name, 0, "name", dh);
	}

	//stubs for field "_package" of type String  
	private static int ii__package = 18;
	private static int jj__package = 0;
	/**
	 * The Java member carries an underscore because package is a Java keyword, but each server
	 * call here passes the plain name "package"; keep the two apart when editing.
	 */
	private static int kk__package = ii__package;

	public static void check_packageValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"package",ii__package,jj__package,kk__package);
	}

	public String get_package() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii__package, jj__package, 0, "package");
		return dh.getString();
	}

	public void set_package(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii__package, jj__package, kk__package, 0, "package", dh);
	}

	//stubs for list field "properties"  
	private static int ii_properties = 20;
	private static int jj_properties = 0;
	/**
	 * Properties list: kk is 20 - 1 = 19.
	 */
	private static int kk_properties = ii_properties-1;

	public static void checkpropertiesValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"properties",ii_properties,jj_properties,kk_properties);
	}

	public List getproperties() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_properties, jj_properties, 1, "properties");
		CacheObject cobj = dh.getCacheObject();
		if (cobj==null) return null;
		// Null when no object is held, otherwise the server-produced List.
		return ( (List) ((List) cobj.newJavaInstance())) ;
	}

	//stubs for list field "queries"  
	private static int ii_queries = 22;
	private static int jj_queries = 0;
	/**
	 * Queries list: kk is 22 - 1 = 21.
	 */
	private static int kk_queries = ii_queries-1;

	public static void checkqueriesValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"queries",ii_queries,jj_queries,kk_queries);
	}

	public List getqueries() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_queries, jj_queries, 1, "queries");
		CacheObject cobj = dh.getCacheObject();
		if (cobj==null) return null;
		return ( (List) ((List) cobj.newJavaInstance())) ;
	}

	//stubs for field "shortname" of type String  
	private static int ii_shortname = 23;
	private static int jj_shortname = 0;
	private static int kk_shortname = ii_shortname;

	public static void checkshortnameValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"shortname",ii_shortname,jj_shortname,kk_shortname);
	}

	public String getshortname() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_shortname, jj_shortname, 0, "shortname");
		return dh.getString();
	}

	public void setshortname(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_shortname, jj_shortname, kk_shortname, 0, "shortname", dh);
	}

	//stubs for field "staticDictCount" of type int  
	private static int ii_staticDictCount = 24;
	private static int jj_staticDictCount = 0;
	private static int kk_staticDictCount = ii_staticDictCount;

	public static void checkstaticDictCountValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"staticDictCount",ii_staticDictCount,jj_staticDictCount,kk_staticDictCount);
	}

	public int getstaticDictCount() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_staticDictCount, jj_staticDictCount, 0, "staticDictCount");
		// Read the same way as dictCount, from slot 24.
		return dh.getIntValue();
	}

	public void setstaticDictCount(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_staticDictCount, jj_staticDictCount, kk_staticDictCount, 0, "staticDictCount", dh);
	}

	//stubs for field "_super" of type String  
	private static int ii__super = 25;
	private static int jj__super = 0;
	/**
	 * super is also a reserved word, so the Java names start with an underscore while the server
	 * receives "super".
	 */
	private static int kk__super = ii__super;

	public static void check_superValid(Database db) throws CacheException {
		checkZobjValid(db,CACHE_CLASS_NAME,"super",ii__super,jj__super,kk__super);
	}

	public String get_super() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii__super, jj__super, 0, "super");
		return dh.getString();
	}

	public void set_super(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii__super, jj__super, kk__super, 0, "super", dh);
	}

	//Stub for method %ClassName
	public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
		// Class methods take their arguments as a Dataholder array in server parameter order; here
		// fullname is the only one, and the result is read as a string.
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);

		// The trailing 0 is the same value in every runClassMethod and runInstanceMethod call in
		// this class.
		Dataholder res = ((SysDatabase)db).runClassMethod(MetaClassDef.CACHE_CLASS_NAME,"%ClassName",args,0);
		return res.getString();
	}

	//Stub for method %Delete without arguments
	public static void sys_Delete(Database db) throws CacheException {
		// An empty array calls the server method with no arguments at all.
		Dataholder[] args = new Dataholder[0];

		Dataholder res = ((SysDatabase)db).runClassMethod(MetaClassDef.CACHE_CLASS_NAME,"%Delete",args,0);
		// Status-returning methods hand the result to parseStatus instead of returning it, which
		// is why these stubs are void.
		db.parseStatus(res);
	}

	//Stub for method %Delete 
	public static void sys_Delete(Database db, Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);

		Dataholder res = ((SysDatabase)db).runClassMethod(MetaClassDef.CACHE_CLASS_NAME,"%Delete",args,0);
		db.parseStatus(res);
	}
        
        public static void sys_Delete(Database db, Oid oid, int concurrency) throws CacheException {
             Dataholder[] args = new Dataholder[2];
             args[0] = new Dataholder(oid);
             // Concurrency goes second, after the Oid; the order of the array is the order the
             // server method receives.
             args[1] = new Dataholder(concurrency);
             Dataholder res = ((SysDatabase)db).runClassMethod(MetaClassDef.CACHE_CLASS_NAME,"%Delete",args,0);
             db.parseStatus(res);
       }

	//Stub for method %DeleteId
	public static void sys_DeleteId(Database db, String id) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		// The id is sent as a String here, while delete and _deleteId take an Id object and go
		// through deleteObject instead.
		args[0] = new Dataholder(id);

		Dataholder res = ((SysDatabase)db).runClassMethod(MetaClassDef.CACHE_CLASS_NAME,"%DeleteId",args,0);
		db.parseStatus(res);
	}
        
        public static void sys_DeleteId(Database db, String id, int concurrency) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
                // Same ordering as the Oid overload: id first, concurrency second.
                args[1] = new Dataholder(concurrency);

		Dataholder res = ((SysDatabase)db).runClassMethod(MetaClassDef.CACHE_CLASS_NAME,"%DeleteId",args,0);
		db.parseStatus(res);
	}

	//Stub for method GetProperties
	public void GetProperties(String Class, int LanguageType, GenFlags GenFlags) throws CacheException {
		// Instance method: runs on this object's mInternal and checks the status through
		// getDatabase() rather than a passed-in Database; the three arguments are wrapped in
		// declaration order.
		Dataholder[] args = new Dataholder[3];
		args[0] = new Dataholder(Class);
		args[1] = new Dataholder(LanguageType);
		// GenFlags is wrapped as an object argument; its type is in this package, so it needs no
		// import.
		args[2] = new Dataholder(GenFlags);

		Dataholder res = mInternal.runInstanceMethod("GetProperties",args,0);
		getDatabase().parseStatus(res);
	}

	//Stub for method LogicalToOdbc
	public static String LogicalToOdbc(Database db) throws CacheException {
		// Sends no argument; only the overload below passes a value to convert.
		Dataholder[] args = new Dataholder[0];

		Dataholder res = ((SysDatabase)db).runClassMethod(MetaClassDef.CACHE_CLASS_NAME,"LogicalToOdbc",args,0);
		return res.getString();
	}

	//Stub for method LogicalToOdbc
	public static String LogicalToOdbc(Database db, String val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		// val is the single argument, and the converted value comes back through getString.
		args[0] = new Dataholder(val);

		Dataholder res = ((SysDatabase)db).runClassMethod(MetaClassDef.CACHE_CLASS_NAME,"LogicalToOdbc",args,0);
		return res.getString();
	}

	//Stub for method OdbcToLogical
	public static String OdbcToLogical(Database db) throws CacheException {
		// Mirror of the no-argument LogicalToOdbc, calling the reverse server method.
		Dataholder[] args = new Dataholder[0];

		Dataholder res = ((SysDatabase)db).runClassMethod(MetaClassDef.CACHE_CLASS_NAME,"OdbcToLogical",args,0);
		return res.getString();
	}

	//Stub for method OdbcToLogical
	public static String OdbcToLogical(Database db, String val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		// val is wrapped as the only argument; the result is read as a string, like the other
		// converters.
		args[0] = new Dataholder(val);

		Dataholder res = ((SysDatabase)db).runClassMethod(MetaClassDef.CACHE_CLASS_NAME,"OdbcToLogical",args,0);
		return res.getString();
	}

}
