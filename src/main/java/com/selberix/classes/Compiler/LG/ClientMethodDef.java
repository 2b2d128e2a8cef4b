/*
 * Java proxy for the server class named in CACHE_CLASS_NAME, turning each member into a call on a
 * SysDatabase or on the wrapped server object in mInternal, with values converted through
 * Dataholder. Instances come from the constructors, createClientObject or the open overloads.
 * Property getters and setters then read and write server slots addressed by per-property static
 * index triples. Static methods call server class methods by name with a Dataholder argument
 * array, and instance methods go through runInstanceMethod. Server calls that yield a status pass
 * it to parseStatus instead of returning it, and by-reference arguments are copied back into their
 * holder objects from the result array.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.RegisteredObject;
import com.selberix.classes.SYNC.SyncSet;
import com.selberix.classes.SerialObject;
import com.selberix.objects.BooleanHolder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.StringHolder;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no instance fields; all object data lives in the server object behind mInternal, which
 * comes from the base class, and the static fields only hold the class name and property indexes.
 */
public class ClientMethodDef extends SerialObject implements Serializable
{
/**
 * Server class name that every static call, open, delete and creation request in this file passes
 * to SysDatabase; getCacheClassName returns it unchanged.
 */
private static String CACHE_CLASS_NAME = "%Compiler.LG.ClientMethodDef";

	/**
	 * Wraps an existing server object reference without asking the server to create anything.
	 */
	public ClientMethodDef(CacheObject ref) throws CacheException {
		super(ref);
	}
	/**
	 * Asks the server to create a new object of this class from initstr, then wraps it; db must
	 * really be a SysDatabase, or the cast throws ClassCastException.
	 */
	public ClientMethodDef(Database db, String initstr )
		throws CacheException
	{
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}

	/**
	 * Creates the object through newClientObject rather than newCacheObject and returns it wrapped
	 * as a ClientMethodDef.
	 */
	public static RegisteredObject createClientObject(Database db)
		throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
		return new ClientMethodDef(cobj);
	}
	/**
	 * Rebuilds an object from serialized bytes and returns the wrapper that newJavaInstance
	 * produces, cast to SerialObject, instead of calling a constructor of this class directly.
	 */
	public static SerialObject open(Database db, byte[] serialState) 
		throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).deserializeObject(CACHE_CLASS_NAME, serialState);
		return (SerialObject)cobj.newJavaInstance();
	}
	/**
	 * Creates a fresh server object with no init string.
	 */
	public ClientMethodDef(Database db )
		throws CacheException
	{
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	/**
	 * Underscore-named alias that forwards to open(db, oid) with no change in behavior.
	 */
	public static RegisteredObject _open(Database db, Oid oid) throws CacheException {
			return ClientMethodDef.open(db, oid);
	}	

/**
 * Opens a stored object by the raw bytes of its Oid and returns the wrapper from newJavaInstance,
 * cast to RegisteredObject.
 */
public static RegisteredObject open(Database db, Oid oid)
		throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject)cobj.newJavaInstance();
	}
/**
 * Underscore-named alias for the concurrency overload of open.
 */
public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException {
			return ClientMethodDef.open(db, oid, concurrency);
	}	

/**
 * Same as open(db, oid), except that the concurrency value is passed through unchanged to
 * openCacheObject.
 */
public static RegisteredObject open(Database db, Oid oid, int concurrency)
		throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
		return (RegisteredObject)cobj.newJavaInstance();
	}
	
/**
 * Deletes by Id directly through SysDatabase.deleteObject, without opening the object first.
 */
public static void delete(Database db, Id id) throws CacheException {
			((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id);
	}

public static void delete(Database db, Id id, int concurrency) throws CacheException {
			((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}

/**
 * Underscore-named alias that forwards to delete(db, id).
 */
public static void _deleteId(Database db, Id id) throws CacheException{
		delete(db, id);
	}

/**
 * Underscore-named alias that forwards to delete(db, id, concurrency).
 */
public static void _deleteId(Database db, Id id, int concurrency) throws CacheException{
		delete(db, id, concurrency);
	}
static public String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}
	/**
	 * Class metadata is taken from the wrapped server object, so this needs an instance, unlike
	 * the static getCacheClassName.
	 */
	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}
/**
 * Validates all fields by handing the class name and this Java class to a three-argument
 * checkAllFieldsValid overload that is not defined in this class.
 */
static public void checkAllFieldsValid(Database db) throws CacheException {
	checkAllFieldsValid(db, CACHE_CLASS_NAME, ClientMethodDef.class);
}
/**
 * Same pattern as checkAllFieldsValid, applied to methods.
 */
static public void checkAllMethods(Database db) throws CacheException {
	checkAllMethods(db, CACHE_CLASS_NAME, ClientMethodDef.class);
}
/**
 * Index triple for the args property: ii and jj address the slot in getProperty, and kk is the
 * extra index that setProperty and the validity check take. Here ii is 2 and kk is 1. Because args
 * has no setter, kk only reaches checkZobjValid.
 */
private static int ii__args=2;private static int jj__args=0;private static int kk__args=1;
	/**
	 * Checks the stored index triple for args against the server class definition; every property
	 * below has a check method built on the same pattern.
	 */
	public static void check_argsValid(Database db) throws CacheException
	{
		checkZobjValid(db,CACHE_CLASS_NAME, "args", ii__args,jj__args,kk__args);
	}

	/**
	 * Reads args as an object-valued property, passing 1 as the third getProperty argument where
	 * the literal properties below pass 0. Returns null when no object is stored; otherwise the
	 * wrapper from newJavaInstance is cast to List, so a wrapper of any other type throws
	 * ClassCastException.
	 */
	public List get_args() throws CacheException
	{
	Dataholder dh = mInternal.getProperty(ii__args,jj__args,1,"args");
			CacheObject cobj = dh.getCacheObject();
		if(cobj == null){
			return null;
		}
	
			return (List)(List)cobj.newJavaInstance();
		}
/**
 * conflictingSignature uses the same number, 3, for its read index ii and its write index kk.
 */
private static int ii_conflictingSignature=3;private static int jj_conflictingSignature=0;private static int kk_conflictingSignature=3;
	public static void checkconflictingSignatureValid(Database db) throws CacheException
	{
		checkZobjValid(db,CACHE_CLASS_NAME,"conflictingSignature", ii_conflictingSignature,jj_conflictingSignature,kk_conflictingSignature);
	}

	/**
	 * Reads the literal slot and converts it with getBooleanValue.
	 */
	public boolean getconflictingSignature() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_conflictingSignature,jj_conflictingSignature,0,"conflictingSignature");
	
		return dh.getBooleanValue();
		}

	/**
	 * Boxes the value in a Dataholder and writes it through the ii, jj, kk triple; the 0 here
	 * matches the 0 in the getter, while the object-valued res property passes 1 in both places.
	 */
	public void setconflictingSignature(boolean value) throws CacheException
	{
		Dataholder dh = new com.selberix.cache.Dataholder(value);
mInternal.setProperty(ii_conflictingSignature,jj_conflictingSignature,kk_conflictingSignature,0,"conflictingSignature",dh);
	
	
	}
/**
 * firstDefaultArg is stored at read index 4 and write index 4.
 */
private static int ii_firstDefaultArg=4;private static int jj_firstDefaultArg=0;private static int kk_firstDefaultArg=4;
	public static void checkfirstDefaultArgValid(Database db) throws CacheException
	{
		checkZobjValid(db,CACHE_CLASS_NAME,"firstDefaultArg", ii_firstDefaultArg,jj_firstDefaultArg,kk_firstDefaultArg);
	}

	/**
	 * Returns the server value through getIntValue; no range check is done on the Java side.
	 */
	public int getfirstDefaultArg() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_firstDefaultArg,jj_firstDefaultArg,0,"firstDefaultArg");
	
		return dh.getIntValue();
		}

	/**
	 * Writes the int as a literal, with the same triple pattern as the other literal setters.
	 */
	public void setfirstDefaultArg(int value) throws CacheException
	{
		Dataholder dh = new com.selberix.cache.Dataholder(value);
mInternal.setProperty(ii_firstDefaultArg,jj_firstDefaultArg,kk_firstDefaultArg,0,"firstDefaultArg",dh);
	
	
	}
/**
 * isClassMtd is stored at read index 5 and write index 5.
 */
private static int ii_isClassMtd=5;private static int jj_isClassMtd=0;private static int kk_isClassMtd=5;
	public static void checkisClassMtdValid(Database db) throws CacheException
	{
		checkZobjValid(db,CACHE_CLASS_NAME,"isClassMtd", ii_isClassMtd,jj_isClassMtd,kk_isClassMtd);
	}

	public boolean getisClassMtd() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_isClassMtd,jj_isClassMtd,0,"isClassMtd");
	
		return dh.getBooleanValue();
		}

	/**
	 * Literal boolean write, shaped like setconflictingSignature.
	 */
	public void setisClassMtd(boolean value) throws CacheException
	{
		Dataholder dh = new com.selberix.cache.Dataholder(value);
mInternal.setProperty(ii_isClassMtd,jj_isClassMtd,kk_isClassMtd,0,"isClassMtd",dh);
	
	
	}
/**
 * isSpecialMethod is stored at read index 6 and write index 6.
 */
private static int ii_isSpecialMethod=6;private static int jj_isSpecialMethod=0;private static int kk_isSpecialMethod=6;
	public static void checkisSpecialMethodValid(Database db) throws CacheException
	{
		checkZobjValid(db,CACHE_CLASS_NAME,"isSpecialMethod", ii_isSpecialMethod,jj_isSpecialMethod,kk_isSpecialMethod);
	}

	public boolean getisSpecialMethod() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_isSpecialMethod,jj_isSpecialMethod,0,"isSpecialMethod");
	
		return dh.getBooleanValue();
		}

	/**
	 * Literal boolean write through the isSpecialMethod triple.
	 */
	public void setisSpecialMethod(boolean value) throws CacheException
	{
		Dataholder dh = new com.selberix.cache.Dataholder(value);
mInternal.setProperty(ii_isSpecialMethod,jj_isSpecialMethod,kk_isSpecialMethod,0,"isSpecialMethod",dh);
	
	
	}
/**
 * methodName is stored at read index 7 and write index 7.
 */
private static int ii_methodName=7;private static int jj_methodName=0;private static int kk_methodName=7;
	public static void checkmethodNameValid(Database db) throws CacheException
	{
		checkZobjValid(db,CACHE_CLASS_NAME,"methodName", ii_methodName,jj_methodName,kk_methodName);
	}

	/**
	 * Returns the slot through getString, with no conversion or trimming here.
	 */
	public java.lang.String getmethodName() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_methodName,jj_methodName,0,"methodName");
	
		return dh.getString();
		}

	/**
	 * Writes the String as a literal through the methodName triple.
	 */
	public void setmethodName(String value) throws CacheException
	{
		Dataholder dh = new com.selberix.cache.Dataholder(value);
mInternal.setProperty(ii_methodName,jj_methodName,kk_methodName,0,"methodName",dh);
	
	
	}
/**
 * res is the only property whose read and write indexes differ: getProperty uses ii 9 while
 * setProperty passes kk 8. Editing either number therefore changes only one direction of access.
 */
private static int ii__res=9;private static int jj__res=0;private static int kk__res=8;
	public static void check_resValid(Database db) throws CacheException
	{
		checkZobjValid(db,CACHE_CLASS_NAME,"res", ii__res,jj__res,kk__res);
	}

	/**
	 * Object-valued read shaped like get_args: null when nothing is stored, otherwise the wrapper
	 * cast to elemDef.
	 */
	public elemDef get_res() throws CacheException
	{
	Dataholder dh = mInternal.getProperty(ii__res,jj__res,1,"res");
			CacheObject cobj = dh.getCacheObject();
		if(cobj == null){
			return null;
		}
	
			return (elemDef)(elemDef)cobj.newJavaInstance();
		}
	/**
	 * Writes the elemDef wrapper as an object reference, passing 1 where the literal setters pass
	 * 0.
	 */
	public void set_res(elemDef value) throws CacheException
	{
		Dataholder dh = new com.selberix.cache.Dataholder(value);
mInternal.setProperty(ii__res,jj__res,kk__res,1,"res",dh);
	
	
	}
/**
 * Calls the server class method %AddJrnObjToSyncSet with object passed by reference. _refs lists
 * the 1-based positions of by-reference arguments: object sits at args[3], the fourth argument,
 * hence 4. The reply holds the return value in res[0] and the updated by-reference value in
 * res[1].
 */
public static int sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, int fileop, Oid oid,  StringHolder object) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[4];
		int[] _refs = new int[1];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(fileop);
args[2] = new Dataholder(oid);
	// The holder's current value is sent in, so the server receives whatever the caller left in
	// it.
	args[3] = Dataholder.create(object.value);
_refs[0]=4;
		Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet",_refs,args,0 );
		// Copies the server's output back into the caller's holder before the integer result is
		// returned.
		object.set(res[1].getString()); 
		return res[0].getIntValue();

	}
/**
 * Same call with changed appended after object, so object stays at position 4 and _refs is
 * unchanged.
 */
public static int sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, int fileop, Oid oid,  StringHolder object, SList changed) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[5];
		int[] _refs = new int[1];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(fileop);
args[2] = new Dataholder(oid);
	args[3] = Dataholder.create(object.value);
_refs[0]=4;
args[4] = new Dataholder(changed);
		Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet",_refs,args,0 );
		object.set(res[1].getString()); 
		return res[0].getIntValue();

	}
/**
 * Adds guid as a sixth argument; the by-reference position is still 4.
 */
public static int sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, int fileop, Oid oid,  StringHolder object, SList changed, String guid) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[6];
		int[] _refs = new int[1];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(fileop);
args[2] = new Dataholder(oid);
	args[3] = Dataholder.create(object.value);
_refs[0]=4;
args[4] = new Dataholder(changed);
args[5] = new Dataholder(guid);
		Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet",_refs,args,0 );
		object.set(res[1].getString()); 
		return res[0].getIntValue();

	}
/**
 * Adds originSystem as a seventh argument, with the same reply handling.
 */
public static int sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, int fileop, Oid oid,  StringHolder object, SList changed, String guid, String originSystem) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[7];
		int[] _refs = new int[1];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(fileop);
args[2] = new Dataholder(oid);
	args[3] = Dataholder.create(object.value);
_refs[0]=4;
args[4] = new Dataholder(changed);
args[5] = new Dataholder(guid);
args[6] = new Dataholder(originSystem);
		Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet",_refs,args,0 );
		object.set(res[1].getString()); 
		return res[0].getIntValue();

	}
/**
 * The longest overload, with eight arguments; res[0] and res[1] are read exactly as in the shorter
 * forms.
 */
public static int sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, int fileop, Oid oid,  StringHolder object, SList changed, String guid, String originSystem, String originNS) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[8];
		int[] _refs = new int[1];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(fileop);
args[2] = new Dataholder(oid);
	args[3] = Dataholder.create(object.value);
_refs[0]=4;
args[4] = new Dataholder(changed);
args[5] = new Dataholder(guid);
args[6] = new Dataholder(originSystem);
args[7] = new Dataholder(originNS);
		Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet",_refs,args,0 );
		object.set(res[1].getString()); 
		return res[0].getIntValue();

	}
/**
 * With no by-reference arguments, the runClassMethod overload without _refs returns a single
 * Dataholder, which is read here as an int.
 */
public static int sys_AddToSyncSet(Database db, SyncSet objSS) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(objSS);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet",args,0 );
		return res.getIntValue();

	}
/**
 * Each %AddToSyncSet overload sends only the arguments it receives; omitted trailing arguments are
 * not sent at all.
 */
public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(oref);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet",args,0 );
		return res.getIntValue();

	}
/**
 * Adds fileop as the third argument.
 */
public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(oref);
args[2] = new Dataholder(fileop);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet",args,0 );
		return res.getIntValue();

	}
/**
 * Adds oid as the fourth argument.
 */
public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop, Oid oid) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[4];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(oref);
args[2] = new Dataholder(fileop);
args[3] = new Dataholder(oid);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet",args,0 );
		return res.getIntValue();

	}
/**
 * Adds changed as the fifth argument.
 */
public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop, Oid oid, SList changed) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[5];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(oref);
args[2] = new Dataholder(fileop);
args[3] = new Dataholder(oid);
args[4] = new Dataholder(changed);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet",args,0 );
		return res.getIntValue();

	}
/**
 * Adds guid as the sixth argument.
 */
public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop, Oid oid, SList changed, String guid) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[6];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(oref);
args[2] = new Dataholder(fileop);
args[3] = new Dataholder(oid);
args[4] = new Dataholder(changed);
args[5] = new Dataholder(guid);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet",args,0 );
		return res.getIntValue();

	}
/**
 * Adds originSystem as the seventh argument.
 */
public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop, Oid oid, SList changed, String guid, String originSystem) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[7];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(oref);
args[2] = new Dataholder(fileop);
args[3] = new Dataholder(oid);
args[4] = new Dataholder(changed);
args[5] = new Dataholder(guid);
args[6] = new Dataholder(originSystem);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet",args,0 );
		return res.getIntValue();

	}
/**
 * Sends all eight arguments and returns the server's integer reply.
 */
public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop, Oid oid, SList changed, String guid, String originSystem, String originNS) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[8];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(oref);
args[2] = new Dataholder(fileop);
args[3] = new Dataholder(oid);
args[4] = new Dataholder(changed);
args[5] = new Dataholder(guid);
args[6] = new Dataholder(originSystem);
args[7] = new Dataholder(originNS);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet",args,0 );
		return res.getIntValue();

	}
/**
 * Forwards fullname as a boolean and returns the server's string reply.
 */
public static java.lang.String sys_ClassName(Database db,  boolean fullname) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName",args,0 );
		return res.getString();

	}
/**
 * Status-returning server call that sends no arguments; nothing is returned, and the status goes
 * to parseStatus.
 */
public static void sys_Delete(Database db ) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete",args,0 );
		db.parseStatus(res); 
	}
/**
 * Sends oid as the only argument and checks the resulting status.
 */
public static void sys_Delete(Database db, Oid oid) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(oid);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete",args,0 );
		db.parseStatus(res); 
	}
/**
 * Sends oid and concurrency, in that order, and checks the status.
 */
public static void sys_Delete(Database db, Oid oid, int concurrency) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(oid);
args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete",args,0 );
		db.parseStatus(res); 
	}
/**
 * Deletes by a String id through the server method %DeleteId, unlike the static delete, which goes
 * through SysDatabase.deleteObject with an Id.
 */
public static void sys_DeleteId(Database db, java.lang.String id) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId",args,0 );
		db.parseStatus(res); 
	}
/**
 * Sends id and concurrency, in that order, and checks the status.
 */
public static void sys_DeleteId(Database db, java.lang.String id, int concurrency) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(id);
args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId",args,0 );
		db.parseStatus(res); 
	}
/**
 * Passes isclass and returns the server's integer reply unchanged; callers interpret the number
 * themselves.
 */
public static int sys_Extends(Database db, java.lang.String isclass) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Extends",args,0 );
		return res.getIntValue();

	}
/**
 * Sends an empty argument list and returns the server's string reply.
 */
public static java.lang.String sys_GetParameter(Database db ) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter",args,0 );
		return res.getString();

	}
/**
 * Sends paramname and returns the string reply.
 */
public static java.lang.String sys_GetParameter(Database db, java.lang.String paramname) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(paramname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter",args,0 );
		return res.getString();

	}
/**
 * Passes isclass and returns the integer reply unchanged.
 */
public static int sys_IsA(Database db, java.lang.String isclass) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%IsA",args,0 );
		return res.getIntValue();

	}
/**
 * Sends four arguments in the order guid, filterObject, filingType, filter; unlike most class
 * calls here, the reply is read as a boolean.
 */
public static boolean sys_OnBeforeAddToSync(Database db,  java.lang.String guid,  ObjectHandle filterObject, int filingType,  java.lang.String filter) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[4];
		args[0] = new Dataholder(guid);
args[1] = new Dataholder(filterObject);
args[2] = new Dataholder(filingType);
args[3] = new Dataholder(filter);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%OnBeforeAddToSync",args,0 );
		return res.getBooleanValue();

	}
/**
 * Sends no arguments and returns the string reply.
 */
public static java.lang.String sys_PackageName(Database db ) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PackageName",args,0 );
		return res.getString();

	}
/**
 * Sends oid, objSS and iPtr, then checks the returned status.
 */
public static void sys_ResolveConcurrencyConflict(Database db, Oid oid, SyncSet objSS, int iPtr) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(oid);
args[1] = new Dataholder(objSS);
args[2] = new Dataholder(iPtr);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ResolveConcurrencyConflict",args,0 );
		db.parseStatus(res); 
	}
/**
 * bAcceptYours is the only by-reference argument, at position 4 (args[3]). The holder is updated
 * from res[1] before res[0], the status, reaches parseStatus, so it is already written by the time
 * the status is examined.
 */
public static void sys_ResolveConcurrencyConflict(Database db, Oid oid, SyncSet objSS, int iPtr,  BooleanHolder bAcceptYours) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[4];
		int[] _refs = new int[1];
		args[0] = new Dataholder(oid);
args[1] = new Dataholder(objSS);
args[2] = new Dataholder(iPtr);
	args[3] = Dataholder.create(bAcceptYours.value);
_refs[0]=4;
		Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ResolveConcurrencyConflict",_refs,args,0 );
		bAcceptYours.set(res[1].getBooleanValue()); 
		db.parseStatus(res[0]); 
	}
/**
 * oref is passed by reference at position 3 (args[2]), sent as the handle's oref number, or as
 * null when the holder is empty. After the call, a returned object with the same oref as the one
 * sent leaves the existing wrapper in the holder; a different oref gets a fresh wrapper. For
 * example, sending oref 7 and getting 7 back keeps the same ObjectHandle.
 */
public static void sys_SyncObjectIn(Database db, SyncSet objSS, int iPtr,   ObjectHandleHolder oref) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[3];
		int[] _refs = new int[1];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(iPtr);
ObjectHandle ro = oref.value;
// oldref_3 is 0 when the holder is empty, and the comparison after the call uses it.
int oldref_3 = ro == null ? 0 : ro.getOref();
if(ro != null){
// The first Dataholder argument is identical in both branches; only the oref payload differs.
args[2] = new Dataholder(512,oldref_3);
}else{
args[2] = new Dataholder(512,null);
}
_refs[0]=3;
		Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SyncObjectIn",_refs,args,0 );
		CacheObject cobj = res[1].getCacheObject();
		if(cobj != null){
			if(cobj.getOref() != oldref_3){
				ObjectHandle ro_loc = (ObjectHandle)(ObjectHandle)cobj.newJavaInstance();
				oref.set(ro_loc); 
			}
		}else{
		// When the server returns no object, the holder is cleared even if it held a handle before
		// the call.
		oref.set((ObjectHandle)null);
		}
		// The status is checked last, after the holder has been updated.
		db.parseStatus(res[0]); 
	}
/**
 * Same as the overload above, with fileop appended after the by-reference slot, which stays at
 * position 3.
 */
public static void sys_SyncObjectIn(Database db, SyncSet objSS, int iPtr,   ObjectHandleHolder oref, int fileop) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[4];
		int[] _refs = new int[1];
		args[0] = new Dataholder(objSS);
args[1] = new Dataholder(iPtr);
ObjectHandle ro = oref.value;
int oldref_3 = ro == null ? 0 : ro.getOref();
if(ro != null){
args[2] = new Dataholder(512,oldref_3);
}else{
args[2] = new Dataholder(512,null);
}
_refs[0]=3;
args[3] = new Dataholder(fileop);
		Dataholder[] res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SyncObjectIn",_refs,args,0 );
		CacheObject cobj = res[1].getCacheObject();
		if(cobj != null){
			if(cobj.getOref() != oldref_3){
				ObjectHandle ro_loc = (ObjectHandle)(ObjectHandle)cobj.newJavaInstance();
				oref.set(ro_loc); 
			}
		}else{
		oref.set((ObjectHandle)null);
		}
		db.parseStatus(res[0]); 
	}
/**
 * Instance method: it runs on the wrapped server object through mInternal instead of by class
 * name, and checks the status through this object's own Database.
 */
public  void FilterAndTransform( java.lang.String Class, PropWrapper Property, GenFlags GenFlags) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(Class);
args[1] = new Dataholder(Property);
args[2] = new Dataholder(GenFlags);
		Dataholder res = mInternal.runInstanceMethod("FilterAndTransform",args,0 );
		getDatabase().parseStatus(res); 
	}
/**
 * The zero-argument overload sends an empty argument list and returns the server's string.
 */
public static java.lang.String LogicalToOdbc(Database db ) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc",args,0 );
		return res.getString();

	}
/**
 * Sends val and returns the converted string the server gives back.
 */
public static java.lang.String LogicalToOdbc(Database db, java.lang.String val) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc",args,0 );
		return res.getString();

	}
/**
 * Sends an empty argument list and returns the server's string.
 */
public static java.lang.String OdbcToLogical(Database db ) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical",args,0 );
		return res.getString();

	}
/**
 * Sends val and returns the converted string the server gives back.
 */
public static java.lang.String OdbcToLogical(Database db, java.lang.String val) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical",args,0 );
		return res.getString();

	}
/**
 * Instance call that forwards force as an int and returns the server's string reply.
 */
public java.lang.String resGetObjectId( int force) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("resGetObjectId",args,0 );
		return res.getString();

	}
/**
 * Instance call that sends an Oid and checks the returned status through getDatabase.
 */
public void resSetObject( Oid newvalue) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(newvalue);
		Dataholder res = mInternal.runInstanceMethod("resSetObject",args,0 );
		getDatabase().parseStatus(res); 
	}
/**
 * Same as resSetObject, except that it sends a String id instead of an Oid.
 */
public void resSetObjectId( java.lang.String newid) 
throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(newid);
		Dataholder res = mInternal.runInstanceMethod("resSetObjectId",args,0 );
		getDatabase().parseStatus(res); 
	}
 }
