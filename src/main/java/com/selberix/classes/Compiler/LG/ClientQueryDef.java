/*
 * Java proxy for the server class named by CACHE_CLASS_NAME, holding its server object handle in
 * the inherited mInternal. Constructors and the static open and createClientObject methods get a
 * CacheObject from the database and wrap it, and the property accessors read and write through
 * mInternal using per-property index triples. The remaining static methods pack their arguments
 * into Dataholder arrays and call runClassMethod by method name. Where a parameter is
 * by-reference, they copy the returned value back into the caller's holder, and some hand the
 * returned status to db.parseStatus. Every database call casts the Database argument to
 * SysDatabase, so any other Database implementation fails with ClassCastException.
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

/**
 *  
 * This class contains information for client invocation 
 * of SQL query/stored procedure
 */
@SuppressWarnings("all")
public class ClientQueryDef extends SerialObject implements Serializable {
	
	/// The name of the Cache class
	private static String CACHE_CLASS_NAME = "%Compiler.LG.ClientQueryDef";
		
	
  /**
    * Constructor from under-binding layer
  */
  public ClientQueryDef(CacheObject ref) throws CacheException {
      // Passes the given handle straight to the superclass; unlike the other constructors it does
      // not ask the database to create or open anything.
      super(ref);
  }

  /**
    * Constructor from ClassName and args
  */
  public ClientQueryDef(Database db,String initstr) throws CacheException {
    // Asks the database to create a new server object of CACHE_CLASS_NAME from initstr, then wraps
    // the resulting handle.
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME,initstr));
  }

  /**
   * Uses newClientObject instead of newCacheObject and wraps the handle in a new ClientQueryDef,
   * but returns it typed as RegisteredObject, so callers must downcast to reach the property
   * accessors.
   */
  public static RegisteredObject createClientObject(Database db) throws CacheException {
    CacheObject cobj = ((SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
    return new ClientQueryDef(cobj);
  }

  /**
   * Rebuilds an object from serialized bytes by class name; newJavaInstance picks the Java
   * wrapper, and the cast throws ClassCastException if that wrapper is not a SerialObject.
   */
  public static SerialObject open(Database db, byte[] serialState) throws CacheException {
    CacheObject cobj = ((SysDatabase)db).deserializeObject(CACHE_CLASS_NAME,serialState);
    return (SerialObject) cobj.newJavaInstance();
  }

  
  /**
   * Constructor from ClassName and args
   */
  public ClientQueryDef(Database db) throws CacheException {
    // Same as the initstr constructor but creates the server object with no initial value.
    super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
  }

  /**
   * Alternate entry point that only forwards to open(db, oid) with the same arguments.
   */
  @SuppressWarnings("unused")
  public static RegisteredObject _open(Database db,Oid oid) throws CacheException {
    return (RegisteredObject) open(db,oid);
  }

  /**
   * Sends the raw form from oid.getData() rather than the Oid itself; a null oid throws
   * NullPointerException before the database is contacted.
   */
  public static RegisteredObject open(Database db,Oid oid) throws CacheException {
    CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME,oid.getData());
    return (RegisteredObject) (RegisteredObject) cobj.newJavaInstance();
  }

  @SuppressWarnings("unused")
  public static RegisteredObject _open(Database db,Oid oid,int concurrency) throws CacheException {
    return (RegisteredObject) open(db,oid,concurrency);
  }

  /**
   * The concurrency value is passed through unchanged; its meaning is decided by openCacheObject
   * on the database side.
   */
  public static RegisteredObject open(Database db,Oid oid,int concurrency) throws CacheException {
    CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME,oid.getData(),concurrency);
    return (RegisteredObject) (RegisteredObject) cobj.newJavaInstance();
  }

  /**
   * Deletes by Id through deleteObject directly, whereas sys_DeleteId takes a String id and runs
   * the server method %DeleteId, then checks its status.
   */
  public static void delete(Database db,Id id) throws CacheException {
    ((SysDatabase)db).deleteObject(CACHE_CLASS_NAME,id);
  }

  public static void delete(Database db,Id id,int concurrency) throws CacheException {
    ((SysDatabase)db).deleteObject(CACHE_CLASS_NAME,id,concurrency);
  }

  /**
   * Both _deleteId overloads just forward to the matching delete overload.
   */
  @SuppressWarnings("unused")
  public static void _deleteId(Database db,Id id) throws CacheException {
	  delete(db, id);
  }
  @SuppressWarnings("unused")
  public static void _deleteId(Database db,Id id,int concurrency) throws CacheException {
	  delete(db, id, concurrency);
  }

  
  /**
   * Static, so it needs no database or instance; every call in this class uses this name to
   * address the server class.
   */
  public static String getCacheClassName() {
        return CACHE_CLASS_NAME;
  }

  /**
   * Unlike getCacheClassName, this asks the live handle in mInternal and so needs a constructed
   * instance.
   */
  public CacheClass getCacheClass() throws CacheException {
        return mInternal.getCacheClass();
  }

  /**
   * Passes ClientQueryDef.class along with the server class name so the inherited checker can
   * compare this Java type against the server definition; checkAllMethods does the same for
   * methods.
   */
  public static void checkAllFieldsValid(Database db) throws CacheException {
    checkAllFieldsValid(db, CACHE_CLASS_NAME, ClientQueryDef.class);
  }

  public static void checkAllMethods(Database db) throws CacheException {
    checkAllMethods(db, CACHE_CLASS_NAME, ClientQueryDef.class);
  }


  /*********************** defaultArgs ***************************/

  private static int ii_defaultArgs = 1;
  /**
   * Each property has an ii, jj, kk triple: ii and jj go to both getProperty and setProperty, kk
   * only to setProperty. For defaultArgs, ii and kk are 1 and jj is 0, and the other properties
   * follow the same shape (numParams 2, queryName 3, storedProcName 4).
   */
  private static int jj_defaultArgs = 0;
  private static int kk_defaultArgs = 1;

  /**
   * Validates this one property by name and its triple, so the numbers here must match what
   * checkZobjValid expects for defaultArgs.
   */
  public static void checkdefaultArgsValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "defaultArgs", ii_defaultArgs, jj_defaultArgs, kk_defaultArgs);
  }

	/**
	 * Reads through mInternal with the ii and jj indices plus a literal 0, and converts the
	 * Dataholder to an SList.
	 */
	public SList getdefaultArgs() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_defaultArgs, jj_defaultArgs, 0, "defaultArgs");
		return dh.getSList();
	}

	/**
	 * Wraps the list in a Dataholder and writes it using all three indices, which is the only
	 * place kk_defaultArgs is used.
	 */
	public void setdefaultArgs(SList value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_defaultArgs, jj_defaultArgs, kk_defaultArgs, 0, "defaultArgs", dh);
	}

  /*********************** numParams ***************************/

  private static int ii_numParams = 2;
  private static int jj_numParams = 0;
  private static int kk_numParams = 2;

  /**
   * Same validation as for defaultArgs, using the numParams triple (2, 0, 2).
   */
  public static void checknumParamsValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "numParams", ii_numParams, jj_numParams, kk_numParams);
  }

	/**
	 * Returns the stored value converted with getIntValue, so the result is a primitive int.
	 */
	public int getnumParams() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_numParams, jj_numParams, 0, "numParams");
		return dh.getIntValue();
	}

	/**
	 * The int is boxed into a Dataholder and written with ii, jj and kk for numParams.
	 */
	public void setnumParams(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_numParams, jj_numParams, kk_numParams, 0, "numParams", dh);
	}

  /*********************** queryName ***************************/

  private static int ii_queryName = 3;
  private static int jj_queryName = 0;
  private static int kk_queryName = 3;

  /**
   * Validates queryName with its triple (3, 0, 3).
   */
  public static void checkqueryNameValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "queryName", ii_queryName, jj_queryName, kk_queryName);
  }

	/**
	 * The Dataholder is converted with getString.
	 */
	public String getqueryName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_queryName, jj_queryName, 0, "queryName");
		return dh.getString();
	}

	/**
	 * Writes through the same Dataholder path as the other setters; only the indices and property
	 * name differ.
	 */
	public void setqueryName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_queryName, jj_queryName, kk_queryName, 0, "queryName", dh);
	}

  /*********************** storedProcName ***************************/

  private static int ii_storedProcName = 4;
  private static int jj_storedProcName = 0;
  private static int kk_storedProcName = 4;

  /**
   * Validates storedProcName with its triple (4, 0, 4).
   */
  public static void checkstoredProcNameValid(Database db) throws CacheException {
    checkZobjValid(db, CACHE_CLASS_NAME, "storedProcName", ii_storedProcName, jj_storedProcName, kk_storedProcName);
  }

	/**
	 * Same read path as queryName, one slot further on.
	 */
	public String getstoredProcName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_storedProcName, jj_storedProcName, 0, "storedProcName");
		return dh.getString();
	}

	/**
	 * Writes storedProcName using its own triple; copying another property's numbers here would
	 * address the wrong slot.
	 */
	public void setstoredProcName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_storedProcName, jj_storedProcName, kk_storedProcName, 0, "storedProcName", dh);
	}

	/**
	 * Runs %AddJrnObjToSyncSet with the fourth argument, object, as by-reference. _refs holds the
	 * 1-based position 4, which matches args[3]. The call then returns an array: res[0] holds the
	 * method's return value and res[1] the new value of the by-reference argument. object must be
	 * non-null because object.value is read before the call.
	 */
	public static int sys_AddJrnObjToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, int fileop, com.selberix.objects.Oid oid, com.selberix.objects.StringHolder object) throws CacheException {
		Dataholder[] args = new Dataholder[4];
		int _refs[] = new int[1];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(fileop);
		args[2] = new Dataholder(oid);
		args[3] = Dataholder.create(object.value);
		_refs[0] = 4;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);
	  // The holder is updated only after runClassMethod returns, so if it throws, object keeps its
	  // old value.
	  object.set(res[1].getString()); // by-reference param
		return res[0].getIntValue();
	}

	/**
	 * Adds changed as a fifth argument after the by-reference slot; _refs stays {4} because object
	 * is still fourth.
	 */
	public static int sys_AddJrnObjToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, int fileop, com.selberix.objects.Oid oid, com.selberix.objects.StringHolder object, SList changed) throws CacheException {
		Dataholder[] args = new Dataholder[5];
		int _refs[] = new int[1];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(fileop);
		args[2] = new Dataholder(oid);
		args[3] = Dataholder.create(object.value);
		_refs[0] = 4;
		args[4] = new Dataholder(changed);
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);
	  object.set(res[1].getString()); // by-reference param
		return res[0].getIntValue();
	}

	/**
	 * Adds guid as the sixth argument; positions and result handling match the shorter overloads.
	 */
	public static int sys_AddJrnObjToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, int fileop, com.selberix.objects.Oid oid, com.selberix.objects.StringHolder object, SList changed, String guid) throws CacheException {
		Dataholder[] args = new Dataholder[6];
		int _refs[] = new int[1];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(fileop);
		args[2] = new Dataholder(oid);
		args[3] = Dataholder.create(object.value);
		_refs[0] = 4;
		args[4] = new Dataholder(changed);
		args[5] = new Dataholder(guid);
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);
	  object.set(res[1].getString()); // by-reference param
		return res[0].getIntValue();
	}

	/**
	 * Adds originSystem as the seventh argument.
	 */
	public static int sys_AddJrnObjToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, int fileop, com.selberix.objects.Oid oid, com.selberix.objects.StringHolder object, SList changed, String guid, String originSystem) throws CacheException {
		Dataholder[] args = new Dataholder[7];
		int _refs[] = new int[1];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(fileop);
		args[2] = new Dataholder(oid);
		args[3] = Dataholder.create(object.value);
		_refs[0] = 4;
		args[4] = new Dataholder(changed);
		args[5] = new Dataholder(guid);
		args[6] = new Dataholder(originSystem);
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);
	  object.set(res[1].getString()); // by-reference param
		return res[0].getIntValue();
	}

	/**
	 * Adds originNS as the eighth argument; this is the longest form, and each shorter overload
	 * drops trailing arguments from it.
	 */
	public static int sys_AddJrnObjToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, int fileop, com.selberix.objects.Oid oid, com.selberix.objects.StringHolder object, SList changed, String guid, String originSystem, String originNS) throws CacheException {
		Dataholder[] args = new Dataholder[8];
		int _refs[] = new int[1];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(fileop);
		args[2] = new Dataholder(oid);
		args[3] = Dataholder.create(object.value);
		_refs[0] = 4;
		args[4] = new Dataholder(changed);
		args[5] = new Dataholder(guid);
		args[6] = new Dataholder(originSystem);
		args[7] = new Dataholder(originNS);
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);
	  object.set(res[1].getString()); // by-reference param
		return res[0].getIntValue();
	}

	/**
	 * No argument is by-reference here, so this uses the runClassMethod form without _refs, which
	 * returns a single Dataholder read as an int.
	 */
	public static int sys_AddToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(objSS);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}

	/**
	 * Each following overload appends one more argument in a fixed order (oref, fileop, oid,
	 * changed, guid, originSystem, originNS) to the same %AddToSyncSet call.
	 */
	public static int sys_AddToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, com.selberix.classes.ObjectHandle oref) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(oref);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}

	public static int sys_AddToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, com.selberix.classes.ObjectHandle oref, int fileop) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(oref);
		args[2] = new Dataholder(fileop);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}

	/**
	 * Unlike sys_AddJrnObjToSyncSet, oid here is the fourth argument, after oref and fileop.
	 */
	public static int sys_AddToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, com.selberix.classes.ObjectHandle oref, int fileop, com.selberix.objects.Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[4];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(oref);
		args[2] = new Dataholder(fileop);
		args[3] = new Dataholder(oid);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}

	public static int sys_AddToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, com.selberix.classes.ObjectHandle oref, int fileop, com.selberix.objects.Oid oid, SList changed) throws CacheException {
		Dataholder[] args = new Dataholder[5];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(oref);
		args[2] = new Dataholder(fileop);
		args[3] = new Dataholder(oid);
		args[4] = new Dataholder(changed);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}

	public static int sys_AddToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, com.selberix.classes.ObjectHandle oref, int fileop, com.selberix.objects.Oid oid, SList changed, String guid) throws CacheException {
		Dataholder[] args = new Dataholder[6];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(oref);
		args[2] = new Dataholder(fileop);
		args[3] = new Dataholder(oid);
		args[4] = new Dataholder(changed);
		args[5] = new Dataholder(guid);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}

	public static int sys_AddToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, com.selberix.classes.ObjectHandle oref, int fileop, com.selberix.objects.Oid oid, SList changed, String guid, String originSystem) throws CacheException {
		Dataholder[] args = new Dataholder[7];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(oref);
		args[2] = new Dataholder(fileop);
		args[3] = new Dataholder(oid);
		args[4] = new Dataholder(changed);
		args[5] = new Dataholder(guid);
		args[6] = new Dataholder(originSystem);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}

	/**
	 * Longest form, sending eight arguments.
	 */
	public static int sys_AddToSyncSet(Database db, com.selberix.classes.SYNC.SyncSet objSS, com.selberix.classes.ObjectHandle oref, int fileop, com.selberix.objects.Oid oid, SList changed, String guid, String originSystem, String originNS) throws CacheException {
		Dataholder[] args = new Dataholder[8];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(oref);
		args[2] = new Dataholder(fileop);
		args[3] = new Dataholder(oid);
		args[4] = new Dataholder(changed);
		args[5] = new Dataholder(guid);
		args[6] = new Dataholder(originSystem);
		args[7] = new Dataholder(originNS);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}

	/**
	 * Runs %ClassName with the fullname flag and returns the server's string as is.
	 */
	public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
		return res.getString();
	}

	/**
	 * The return value is not given to the caller; instead the result goes to db.parseStatus, and
	 * the Oid and concurrency overloads below do the same.
	 */
	public static void sys_Delete(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
	  db.parseStatus(res);
	}

	public static void sys_Delete(Database db, Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
	  db.parseStatus(res);
	}

	public static void sys_Delete(Database db, Oid oid, int concurrency) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
	  db.parseStatus(res);
	}

	/**
	 * Takes the id as a plain String, unlike delete(Database, Id), and checks the returned status
	 * with parseStatus.
	 */
	public static void sys_DeleteId(Database db, String id) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
	  db.parseStatus(res);
	}

	public static void sys_DeleteId(Database db, String id, int concurrency) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
	  db.parseStatus(res);
	}

	/**
	 * Returns the server's answer as an int rather than a boolean; sys_IsA below does the same.
	 */
	public static int sys_Extends(Database db, String isclass) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
		return res.getIntValue();
	}

	/**
	 * Sends an empty argument array, so the server method runs with no parameter name.
	 */
	public static String sys_GetParameter(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}

	public static String sys_GetParameter(Database db, String paramname) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(paramname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}

	public static int sys_IsA(Database db, String isclass) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
		return res.getIntValue();
	}

	/**
	 * Only this method reads its result with getBooleanValue; filingType and filter are sent as
	 * given.
	 */
	public static boolean sys_OnBeforeAddToSync(Database db, String guid, com.selberix.classes.ObjectHandle filterObject, int filingType, String filter) throws CacheException {
		Dataholder[] args = new Dataholder[4];
		args[0] = new Dataholder(guid);
		args[1] = new Dataholder(filterObject);
		args[2] = new Dataholder(filingType);
		args[3] = new Dataholder(filter);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%OnBeforeAddToSync", args, 0);
		return res.getBooleanValue();
	}

	public static String sys_PackageName(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
		return res.getString();
	}

	/**
	 * No argument is by-reference, so the single Dataholder result is handed to parseStatus.
	 */
	public static void sys_ResolveConcurrencyConflict(Database db, Oid oid, com.selberix.classes.SYNC.SyncSet objSS, int iPtr) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(objSS);
		args[2] = new Dataholder(iPtr);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ResolveConcurrencyConflict", args, 0);
	  db.parseStatus(res);
	}

	/**
	 * bAcceptYours is the by-reference fourth argument, so _refs holds 4 and the result array
	 * carries the status in res[0] and the new flag in res[1].
	 */
	public static void sys_ResolveConcurrencyConflict(Database db, Oid oid, com.selberix.classes.SYNC.SyncSet objSS, int iPtr, BooleanHolder bAcceptYours) throws CacheException {
		Dataholder[] args = new Dataholder[4];
		int _refs[] = new int[1];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(objSS);
		args[2] = new Dataholder(iPtr);
		args[3] = Dataholder.create(bAcceptYours.value);
		_refs[0] = 4;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ResolveConcurrencyConflict", _refs, args, 0);
	  // The flag is copied back before the status is checked, so bAcceptYours is already updated
	  // even if parseStatus then throws.
	  bAcceptYours.set(res[1].getBooleanValue()); // by-reference param
	  db.parseStatus(res[0]);
	}

	/**
	 * Passes oref by reference as the third argument (_refs holds 3), sent as the handle's oref
	 * number with type code 512, or null when the holder is empty. After the call the holder is
	 * refreshed from res[1]. For example, if it held an object with oref 7 and the server returns
	 * oref 7, the existing Java object is kept; if the server returns oref 9, a new wrapper
	 * replaces it.
	 */
	public static void sys_SyncObjectIn(Database db, com.selberix.classes.SYNC.SyncSet objSS, int iPtr, com.selberix.objects.ObjectHandleHolder oref) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		int _refs[] = new int[1];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(iPtr);
		com.selberix.classes.ObjectHandle ro_3 = oref.value;
		// Records the outgoing oref, with 0 standing for an empty holder, so the reply can be
		// compared against it.
		int oldref_3 = (ro_3==null)? 0 : ((com.selberix.classes.ObjectHandle) ro_3).getOref();
		if (ro_3 != null)
			args[2] = new Dataholder(512,((com.selberix.classes.ObjectHandle) ro_3).getOref());
		else args[2] = new Dataholder(512,null);
		_refs[0] = 3;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SyncObjectIn", _refs, args, 0);
		// update ref object
		{
		    CacheObject cobj = res[1].getCacheObject();
		    if (cobj != null)
		    {
		    	// A new Java wrapper is built only when the returned oref differs from the one
		    	// sent, which keeps the caller's existing Java object when the server hands back
		    	// the same object.
		    	if (cobj != null && cobj.getOref() != oldref_3) {
			        com.selberix.classes.ObjectHandle ro = (com.selberix.classes.ObjectHandle) (com.selberix.classes.ObjectHandle) cobj.newJavaInstance();
			        oref.set(ro);
			    }
			}
			else oref.set((com.selberix.classes.ObjectHandle) null);
		}
			  // The status is checked last, so the holder reflects the server's reply even when
			  // this throws.
			  db.parseStatus(res[0]);
	}

	/**
	 * Same as the three-argument form with fileop appended as the fourth argument; the
	 * by-reference position stays 3.
	 */
	public static void sys_SyncObjectIn(Database db, com.selberix.classes.SYNC.SyncSet objSS, int iPtr, com.selberix.objects.ObjectHandleHolder oref, int fileop) throws CacheException {
		Dataholder[] args = new Dataholder[4];
		int _refs[] = new int[1];
		args[0] = new Dataholder(objSS);
		args[1] = new Dataholder(iPtr);
		com.selberix.classes.ObjectHandle ro_3 = oref.value;
		int oldref_3 = (ro_3==null)? 0 : ((com.selberix.classes.ObjectHandle) ro_3).getOref();
		if (ro_3 != null)
			args[2] = new Dataholder(512,((com.selberix.classes.ObjectHandle) ro_3).getOref());
		else args[2] = new Dataholder(512,null);
		_refs[0] = 3;
		args[3] = new Dataholder(fileop);
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%SyncObjectIn", _refs, args, 0);
		// update ref object
		{
		    CacheObject cobj = res[1].getCacheObject();
		    if (cobj != null)
		    {
		    	// Same rule as the other overload: a new wrapper is made only when the oref
		    	// changes, and the holder is set to null when none comes back.
		    	if (cobj != null && cobj.getOref() != oldref_3) {
			        com.selberix.classes.ObjectHandle ro = (com.selberix.classes.ObjectHandle) (com.selberix.classes.ObjectHandle) cobj.newJavaInstance();
			        oref.set(ro);
			    }
			}
			else oref.set((com.selberix.classes.ObjectHandle) null);
		}
			  // As above, the status is parsed after the holder has been updated.
			  db.parseStatus(res[0]);
	}

	/**
	 * The no-argument form sends an empty array, so the server method runs without a val value.
	 */
	public static String LogicalToOdbc(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return res.getString();
	}

	/**
	 * Sends val as the single argument and returns the converted string from the server.
	 */
	public static String LogicalToOdbc(Database db, String val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return res.getString();
	}

	/**
	 * Inverse direction of LogicalToOdbc, with the same no-argument and single-val pair of
	 * overloads.
	 */
	public static String OdbcToLogical(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return res.getString();
	}

	public static String OdbcToLogical(Database db, String val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return res.getString();
	}

  
}
