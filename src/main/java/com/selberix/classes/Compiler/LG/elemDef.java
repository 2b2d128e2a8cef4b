/*
 * Java proxy for the server class named in CACHE_CLASS_NAME: it creates, opens, deserializes and
 * deletes instances through a SysDatabase, and reads or writes fifteen properties through the
 * wrapped object mInternal. Each property has three static indexes, ii, jj and kk. Its getter
 * sends ii and jj, its setter also sends kk, and its check method passes all three, with the
 * property name, to the inherited checkZobjValid. Server class methods run through runClassMethod
 * on the database, while the two instance methods run through runInstanceMethod on mInternal.
 * Every Database argument is cast to SysDatabase before use, so any other Database implementation
 * fails with ClassCastException.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.RegisteredObject;
import com.selberix.classes.SerialObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

public class elemDef extends SerialObject implements Serializable {
	/**
	 * Server class name sent with every create, open, delete and class-method call below and
	 * returned by getCacheClassName, so changing it retargets all of them at once.
	 */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.elemDef";

	/**
	 * Wraps an existing server object reference as is; createClientObject builds its result
	 * through this constructor.
	 */
	public elemDef(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * Creates a new server object from an init string; the SysDatabase cast runs before any server
	 * call, so a wrong Database type fails first.
	 */
	public elemDef(Database db, String initstr) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}

	/**
	 * The client object is wrapped directly in a new elemDef, so the returned RegisteredObject is
	 * always an elemDef.
	 */
	public static RegisteredObject createClientObject(Database db) throws CacheException {
		CacheObject cobj = ((SysDatabase) db).newClientObject(CACHE_CLASS_NAME);
		return new elemDef(cobj);

	}

	/**
	 * Rebuilds an object from serialized bytes; the Java wrapper comes from newJavaInstance and is
	 * cast to SerialObject, so a wrapper of any other type throws ClassCastException here.
	 */
	public static SerialObject open(Database db, byte[] serialState) throws CacheException {
		CacheObject cobj = ((SysDatabase) db).deserializeObject(CACHE_CLASS_NAME, serialState);
		return (SerialObject)cobj.newJavaInstance();

	}

	/**
	 * Creates a new server object with no init string, unlike the two-argument constructor above.
	 */
	public elemDef(Database db) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	/**
	 * The underscore variants only forward to the matching public open or delete overload, giving
	 * a second name for the same call.
	 */
	public static RegisteredObject _open(Database db, Oid oid) throws CacheException {
		return open(db, oid);
	}

	/**
	 * Only the raw data of the Oid is sent, and no concurrency argument is passed, unlike the
	 * three-argument overload below.
	 */
	public static RegisteredObject open(Database db, Oid oid) throws CacheException {
		CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject) cobj.newJavaInstance();
	}

	public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException {
		return open(db, oid, concurrency);
	}

	/**
	 * Same as the two-argument open, except that the concurrency value is forwarded unchanged to
	 * openCacheObject.
	 */
	public static RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException {
		CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
		return (RegisteredObject) cobj.newJavaInstance();
	}

	/**
	 * Deletes by Id directly through deleteObject; compare sys_Delete and sys_DeleteId, which run
	 * server class methods and hand the result to parseStatus.
	 */
	public static void delete(Database db, Id id) throws CacheException {
		((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id);
	}

	public static void delete(Database db, Id id, int concurrency) throws CacheException {
		((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}

	public static void _deleteId(Database db, Id id) throws CacheException {
		delete(db, id);
	}

	public static void _deleteId(Database db, Id id, int concurrency) throws CacheException {
		delete(db, id, concurrency);
	}

	/**
	 * Static accessor, so callers can get the server class name without an instance.
	 */
	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	/**
	 * Class metadata comes from the wrapped object mInternal, not from a lookup by
	 * CACHE_CLASS_NAME.
	 */
	@Override
	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	/**
	 * Delegates to the inherited checker, passing this class's server name together with its Java
	 * class.
	 */
	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, elemDef.class);
	}

	/**
	 * Same delegation as checkAllFieldsValid, but to the inherited method check.
	 */
	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, elemDef.class);
	}
	/**
	 * Property slot indexes: jj is 0 for every property in this class, ii and kk are equal for
	 * each one, and they run from 1 to 15 in declaration order.
	 */
	private static int ii_clientObjTypeClassifier = 1;
	private static int jj_clientObjTypeClassifier = 0;
	private static int kk_clientObjTypeClassifier = 1;

	/**
	 * Passes the property name and its three indexes to the inherited checkZobjValid; every
	 * property below has the same kind of check method.
	 */
	public static void checkclientObjTypeClassifierValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "clientObjTypeClassifier", ii_clientObjTypeClassifier, jj_clientObjTypeClassifier,kk_clientObjTypeClassifier); 
	}

	/**
	 * Reads the slot with ii and jj plus a trailing 0, and converts it with getIntValue, so the
	 * caller gets a primitive int.
	 */
	public int getclientObjTypeClassifier() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_clientObjTypeClassifier, jj_clientObjTypeClassifier, 0, "clientObjTypeClassifier");
return dh.getIntValue();

	}

	/**
	 * Wraps the value in a Dataholder and writes it with all three indexes; kk is used only on
	 * this write path and in the check method.
	 */
	public void setclientObjTypeClassifier(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_clientObjTypeClassifier,  jj_clientObjTypeClassifier, kk_clientObjTypeClassifier, 0, "clientObjTypeClassifier", dh);

	}
	private static int ii_clientObjTypeId = 2;
	private static int jj_clientObjTypeId = 0;
	private static int kk_clientObjTypeId = 2;

	public static void checkclientObjTypeIdValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "clientObjTypeId", ii_clientObjTypeId, jj_clientObjTypeId,kk_clientObjTypeId); 
	}

	public int getclientObjTypeId() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_clientObjTypeId, jj_clientObjTypeId, 0, "clientObjTypeId");
return dh.getIntValue();

	}

	public void setclientObjTypeId(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_clientObjTypeId,  jj_clientObjTypeId, kk_clientObjTypeId, 0, "clientObjTypeId", dh);

	}
	private static int ii_clientPersistent = 3;
	private static int jj_clientPersistent = 0;
	private static int kk_clientPersistent = 3;

	public static void checkclientPersistentValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "clientPersistent", ii_clientPersistent, jj_clientPersistent,kk_clientPersistent); 
	}

	/**
	 * Boolean property; the holder is converted with getBooleanValue rather than getIntValue.
	 */
	public boolean getclientPersistent() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_clientPersistent, jj_clientPersistent, 0, "clientPersistent");
return dh.getBooleanValue();

	}

	public void setclientPersistent(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_clientPersistent,  jj_clientPersistent, kk_clientPersistent, 0, "clientPersistent", dh);

	}
	private static int ii_clientTypeId = 4;
	private static int jj_clientTypeId = 0;
	private static int kk_clientTypeId = 4;

	public static void checkclientTypeIdValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "clientTypeId", ii_clientTypeId, jj_clientTypeId,kk_clientTypeId); 
	}

	/**
	 * Unlike the other numeric getters, this one returns a boxed Integer taken from getObject with
	 * the class name java.lang.Integer, not a primitive int.
	 */
	public Integer getclientTypeId() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_clientTypeId, jj_clientTypeId, 0, "clientTypeId");
return (Integer)dh.getObject("java.lang.Integer");

	}

	/**
	 * Takes the boxed Integer, matching the getter's return type, so a value read by
	 * getclientTypeId can be passed back unchanged.
	 */
	public void setclientTypeId(Integer value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_clientTypeId,  jj_clientTypeId, kk_clientTypeId, 0, "clientTypeId", dh);

	}
	/**
	 * colnElemCardinality uses slot 5, so its getter sends (5, 0, 0, name) and its setter sends
	 * (5, 0, 5, 0, name, holder).
	 */
	private static int ii_colnElemCardinality = 5;
	private static int jj_colnElemCardinality = 0;
	private static int kk_colnElemCardinality = 5;

	public static void checkcolnElemCardinalityValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemCardinality", ii_colnElemCardinality, jj_colnElemCardinality,kk_colnElemCardinality); 
	}

	public int getcolnElemCardinality() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_colnElemCardinality, jj_colnElemCardinality, 0, "colnElemCardinality");
return dh.getIntValue();

	}

	public void setcolnElemCardinality(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemCardinality,  jj_colnElemCardinality, kk_colnElemCardinality, 0, "colnElemCardinality", dh);

	}
	private static int ii_colnElemInverse = 6;
	private static int jj_colnElemInverse = 0;
	private static int kk_colnElemInverse = 6;

	public static void checkcolnElemInverseValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemInverse", ii_colnElemInverse, jj_colnElemInverse,kk_colnElemInverse); 
	}

	/**
	 * String property, converted with getString.
	 */
	public String getcolnElemInverse() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_colnElemInverse, jj_colnElemInverse, 0, "colnElemInverse");
return dh.getString();

	}

	public void setcolnElemInverse(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemInverse,  jj_colnElemInverse, kk_colnElemInverse, 0, "colnElemInverse", dh);

	}
	private static int ii_colnElemObjTypeClassifier = 7;
	private static int jj_colnElemObjTypeClassifier = 0;
	private static int kk_colnElemObjTypeClassifier = 7;

	public static void checkcolnElemObjTypeClassifierValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemObjTypeClassifier", ii_colnElemObjTypeClassifier, jj_colnElemObjTypeClassifier,kk_colnElemObjTypeClassifier); 
	}

	public int getcolnElemObjTypeClassifier() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_colnElemObjTypeClassifier, jj_colnElemObjTypeClassifier, 0, "colnElemObjTypeClassifier");
return dh.getIntValue();

	}

	public void setcolnElemObjTypeClassifier(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemObjTypeClassifier,  jj_colnElemObjTypeClassifier, kk_colnElemObjTypeClassifier, 0, "colnElemObjTypeClassifier", dh);

	}
	private static int ii_colnElemObjTypeId = 8;
	private static int jj_colnElemObjTypeId = 0;
	private static int kk_colnElemObjTypeId = 8;

	public static void checkcolnElemObjTypeIdValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemObjTypeId", ii_colnElemObjTypeId, jj_colnElemObjTypeId,kk_colnElemObjTypeId); 
	}

	public int getcolnElemObjTypeId() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_colnElemObjTypeId, jj_colnElemObjTypeId, 0, "colnElemObjTypeId");
return dh.getIntValue();

	}

	public void setcolnElemObjTypeId(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemObjTypeId,  jj_colnElemObjTypeId, kk_colnElemObjTypeId, 0, "colnElemObjTypeId", dh);

	}
	/**
	 * Slot 9 gives the boolean colnElemPersistent its own get and set indexes, separate from
	 * clientPersistent at slot 3.
	 */
	private static int ii_colnElemPersistent = 9;
	private static int jj_colnElemPersistent = 0;
	private static int kk_colnElemPersistent = 9;

	public static void checkcolnElemPersistentValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemPersistent", ii_colnElemPersistent, jj_colnElemPersistent,kk_colnElemPersistent); 
	}

	public boolean getcolnElemPersistent() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_colnElemPersistent, jj_colnElemPersistent, 0, "colnElemPersistent");
return dh.getBooleanValue();

	}

	public void setcolnElemPersistent(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemPersistent,  jj_colnElemPersistent, kk_colnElemPersistent, 0, "colnElemPersistent", dh);

	}
	private static int ii_colnElemType = 10;
	private static int jj_colnElemType = 0;
	private static int kk_colnElemType = 10;

	public static void checkcolnElemTypeValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemType", ii_colnElemType, jj_colnElemType,kk_colnElemType); 
	}

	public String getcolnElemType() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_colnElemType, jj_colnElemType, 0, "colnElemType");
return dh.getString();

	}

	public void setcolnElemType(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemType,  jj_colnElemType, kk_colnElemType, 0, "colnElemType", dh);

	}
	private static int ii_colnElemTypeId = 11;
	private static int jj_colnElemTypeId = 0;
	private static int kk_colnElemTypeId = 11;

	public static void checkcolnElemTypeIdValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemTypeId", ii_colnElemTypeId, jj_colnElemTypeId,kk_colnElemTypeId); 
	}

	public int getcolnElemTypeId() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_colnElemTypeId, jj_colnElemTypeId, 0, "colnElemTypeId");
return dh.getIntValue();

	}

	public void setcolnElemTypeId(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemTypeId,  jj_colnElemTypeId, kk_colnElemTypeId, 0, "colnElemTypeId", dh);

	}
	private static int ii_displayList = 12;
	private static int jj_displayList = 0;
	private static int kk_displayList = 12;

	public static void checkdisplayListValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "displayList", ii_displayList, jj_displayList,kk_displayList); 
	}

	/**
	 * List-valued property: the holder is converted with getSList, and the setter below wraps an
	 * SList in the same way.
	 */
	public SList getdisplayList() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_displayList, jj_displayList, 0, "displayList");
return dh.getSList();

	}

	public void setdisplayList(SList value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_displayList,  jj_displayList, kk_displayList, 0, "displayList", dh);

	}
	/**
	 * The name property takes slot 13, so its getter sends (13, 0, 0, name) and its setter sends
	 * (13, 0, 13, 0, name, holder).
	 */
	private static int ii_name = 13;
	private static int jj_name = 0;
	private static int kk_name = 13;

	public static void checknameValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "name", ii_name, jj_name,kk_name); 
	}

	public String getname() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_name, jj_name, 0, "name");
return dh.getString();

	}

	public void setname(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_name,  jj_name, kk_name, 0, "name", dh);

	}
	private static int ii_type = 14;
	private static int jj_type = 0;
	private static int kk_type = 14;

	public static void checktypeValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "type", ii_type, jj_type,kk_type); 
	}

	public String gettype() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_type, jj_type, 0, "type");
return dh.getString();

	}

	public void settype(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_type,  jj_type, kk_type, 0, "type", dh);

	}
	private static int ii_valueList = 15;
	private static int jj_valueList = 0;
	private static int kk_valueList = 15;

	public static void checkvalueListValid(Database db)
		 throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "valueList", ii_valueList, jj_valueList,kk_valueList); 
	}

	/**
	 * Second SList property, read from slot 15, the last index in this class.
	 */
	public SList getvalueList() throws CacheException {
Dataholder dh = mInternal.getProperty(ii_valueList, jj_valueList, 0, "valueList");
return dh.getSList();

	}

	public void setvalueList(SList value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_valueList,  jj_valueList, kk_valueList, 0, "valueList", dh);

	}

	/**
	 * Runs the server class method %ClassName with fullname as its only argument and returns the
	 * string result; this call and every runClassMethod call below pass 0 as the final argument.
	 */
	public static String sys_ClassName(Database db, boolean fullname)
		 throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
		return (String)res.getString();

	}

	/**
	 * Runs %Delete with the Oid and passes the returned holder to db.parseStatus instead of
	 * returning it, so none of the sys_Delete overloads has a result value.
	 */
	public static void sys_Delete(Database db, Oid oid)
		 throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		db.parseStatus(res);

	}

	/**
	 * Sends an empty argument array, so the Oid is left out of the call, not sent as null.
	 */
	public static void sys_Delete(Database db)
		 throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		db.parseStatus(res);

	}

	/**
	 * Argument order matters: the Oid is in position 0 and concurrency in position 1 of the array
	 * sent to the server.
	 */
	public static void sys_Delete(Database db, Oid oid, int concurrency)
		 throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		db.parseStatus(res);

	}

	/**
	 * Deletes by string id rather than by Oid, with the returned status handled by parseStatus as
	 * in sys_Delete.
	 */
	public static void sys_DeleteId(Database db, String id)
		 throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
		db.parseStatus(res);

	}

	/**
	 * Same as the single-id overload, with concurrency added as the second array element.
	 */
	public static void sys_DeleteId(Database db, String id, int concurrency)
		 throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
		db.parseStatus(res);

	}

	/**
	 * The %Extends result is returned as an int read with getIntValue, not as a boolean; sys_IsA
	 * does the same.
	 */
	public static int sys_Extends(Database db, String isclass)
		 throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
		return (int)res.getIntValue();

	}

	/**
	 * Zero-argument overload: the parameter name is omitted from the call rather than sent as an
	 * empty value.
	 */
	public static String sys_GetParameter(Database db)
		 throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return (String)res.getString();

	}

	public static String sys_GetParameter(Database db, String paramname)
		 throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(paramname);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return (String)res.getString();

	}

	public static int sys_IsA(Database db, String isclass)
		 throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
		return (int)res.getIntValue();

	}

	/**
	 * Packs four arguments in a fixed order (guid, filterObject, filingType, filter) and reads the
	 * single result with getBooleanValue.
	 */
	public static boolean sys_OnBeforeAddToSync(Database db, String guid, ObjectHandle filterObject, int filingType, String filter)
		 throws CacheException {
		Dataholder[] args = new Dataholder[4];
		args[0] = new Dataholder(guid);
		args[1] = new Dataholder(filterObject);
		args[2] = new Dataholder(filingType);
		args[3] = new Dataholder(filter);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%OnBeforeAddToSync", args, 0);
		return (boolean)res.getBooleanValue();

	}

	/**
	 * No arguments are sent; the package name string comes back from the server class method.
	 */
	public static String sys_PackageName(Database db)
		 throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
		return (String)res.getString();

	}

	/**
	 * Converts one value by running the server class method LogicalToOdbc, and returns the string
	 * that getString reads from the result.
	 */
	public static String LogicalToOdbc(Database db, String val)
		 throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return (String)res.getString();

	}

	/**
	 * Overload that sends no value, so the server method runs with an empty argument array.
	 */
	public static String LogicalToOdbc(Database db)
		 throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return (String)res.getString();

	}

	/**
	 * Runs on this instance through mInternal rather than on the class through the database,
	 * passes 3 as the final argument where the class methods pass 0, and discards the result.
	 */
	public void MakeElemFromClass(String Class)
		 throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("MakeElemFromClass",args, 3);

	}

	/**
	 * Same call shape as MakeElemFromClass: one class-name argument, final argument 3, and no
	 * value returned.
	 */
	public void MakeFromClass(String Class)
		 throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("MakeFromClass",args, 3);

	}

	/**
	 * Mirror of LogicalToOdbc: one value goes to the server method OdbcToLogical, and its string
	 * result is returned.
	 */
	public static String OdbcToLogical(Database db, String val)
		 throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return (String)res.getString();

	}

	/**
	 * Overload with no value, matching the zero-argument LogicalToOdbc.
	 */
	public static String OdbcToLogical(Database db)
		 throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return (String)res.getString();

	}

}
