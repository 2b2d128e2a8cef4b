/*
 * Java proxy for a server-side serial object whose class name is held in CACHE_CLASS_NAME.
 * Constructors and the static factories either wrap an existing CacheObject or ask SysDatabase to
 * create, open or deserialize one, then hand back a Java instance of it. The instance accessors
 * read and write six properties through the inherited mInternal handle, addressing each property
 * by a fixed index triple. The static class methods pack their arguments into Dataholder arrays
 * and run the named server method through runClassMethod. Results are read from the returned
 * Dataholder, or passed to db.parseStatus for the delete variants.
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
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

public class MetaQueryDef extends SerialObject implements Serializable {
   
	private static final long serialVersionUID = 289L;
	/**
	 * The static factories, deletes, field checks and class-method calls all pass this name to the
	 * server; the property accessors and getCacheClass go through mInternal instead.
	 */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.MetaQueryDef";

   
	/**
	 * Wraps an already existing CacheObject and creates nothing new on the server.
	 */
	public  MetaQueryDef(CacheObject ref) throws CacheException {
      super(ref);
   }

   
	/**
	 * Creates a new server object of this class, passing initstr along with the class name to
	 * newCacheObject.
	 */
	public  MetaQueryDef(Database db, String initstr) throws CacheException {
      super( ((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr) );
   }

   
	/**
	 * Unlike the constructors, this goes through newClientObject and returns the result typed only
	 * as RegisteredObject.
	 */
	public  static RegisteredObject  createClientObject(Database db) throws CacheException {
		CacheObject cobj = ((SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
	    return new MetaQueryDef(cobj);
   }	
   
	/**
	 * Rebuilds an object from its serialized state, then lets the CacheObject produce its own Java
	 * instance, which is cast to SerialObject.
	 */
	public static SerialObject open(Database db, byte [] serialState) throws CacheException {
		CacheObject cobj = ((SysDatabase)db).deserializeObject(CACHE_CLASS_NAME, serialState);
		return (SerialObject)cobj.newJavaInstance();
	}

	/**
	 * Same as the initstr constructor but calls the newCacheObject overload without an init
	 * string.
	 */
	public  MetaQueryDef(Database db) throws CacheException {
      super( ((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME) );
   }

   
	/**
	 * Underscore-prefixed alias that only forwards to open(db, oid).
	 */
	public static RegisteredObject
_open(Database db, Oid oid) throws CacheException {
	   return (RegisteredObject)open(db, oid);
   }

   
	public static RegisteredObject
open(Database db, Oid oid) throws CacheException  {
	  // Passes the data held by oid, not the Oid itself, to openCacheObject.
	  CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
      return (RegisteredObject)((RegisteredObject)cobj.newJavaInstance());
   }

   
	public static RegisteredObject
_open(Database db, Oid oid, int concurrency) throws CacheException {
	   return (RegisteredObject)open(db, oid, concurrency);
   }

   
	public static RegisteredObject
open(Database db, Oid oid, int concurrency) throws CacheException  {
	  // The concurrency value is forwarded unchanged to openCacheObject.
	  CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
      return (RegisteredObject)((RegisteredObject)cobj.newJavaInstance());
   }

   
	/**
	 * Deletes directly through SysDatabase.deleteObject, unlike sys_Delete, which runs the
	 * server's %Delete class method.
	 */
	public static void
delete(Database db, Id id) throws CacheException {
	   ((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id);
   }

   
	/**
	 * Same as delete(db, id) with a concurrency value forwarded to deleteObject.
	 */
	public static void
delete(Database db, Id id, int concurrency) throws CacheException {
	   ((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
   }

   
	/**
	 * Alias that forwards to delete(db, id).
	 */
	public static void
_deleteId(Database db, Id id) throws CacheException {
	   delete(db, id);
   }

   
	/**
	 * Alias that forwards to delete(db, id, concurrency).
	 */
	public static void
_deleteId(Database db, Id id, int concurrency) throws CacheException {
	   delete(db, id, concurrency);
   }

   public static String getCacheClassName() {
	return CACHE_CLASS_NAME;
   }

	public CacheClass getCacheClass() throws CacheException {
	      // Asks the wrapped object for its class description rather than looking it up by
	      // CACHE_CLASS_NAME.
	      return mInternal.getCacheClass();
	}
	
	public static void checkAllFieldsValid(Database db) throws CacheException {
		// Delegates to the inherited helper, giving it both the server class name and this Java
		// class so the two can be compared.
		checkAllFieldsValid(db, CACHE_CLASS_NAME, MetaQueryDef.class);
	}
	
	public static void checkAllMethods(Database db) throws CacheException {
		// Same pattern as checkAllFieldsValid, applied to methods.
		checkAllMethods(db, CACHE_CLASS_NAME, MetaQueryDef.class);
	}
	
    //  colNames

	private static int ii_colNames = 1;
	/**
	 * Each property has an ii/jj/kk triple; here ii and kk equal the property's position (colNames
	 * is 1, 0, 1 and storedProcName is 6, 0, 6), and jj is 0 for each.
	 */
	private static int jj_colNames = 0;
	private static int kk_colNames = 1;

	// CheckValidation
	public static void checkcolNamesValid(Database db) throws CacheException {
		// Passes the property's name and full triple to the inherited check.
		checkZobjValid(db, CACHE_CLASS_NAME, "colNames", ii_colNames, jj_colNames, kk_colNames);
	}
	
	// GetMethod
	public SList getcolNames() throws CacheException {
		// Reads use only ii and jj, with a literal 0 in the third slot; kk is used by the setter
		// and the validity check.
		Dataholder dh = mInternal.getProperty(ii_colNames, jj_colNames, 0, "colNames");
		// Returns the value as an SList; the other getters use getBytes, getIntValue or getString
		// according to the property type.
		return dh.getSList();
	}
	
	// SetMethod
	public void setcolNames(SList value) throws CacheException {
		// Wraps the value in a Dataholder, and setProperty receives ii, jj and kk together with a
		// 0 and the property name.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colNames, jj_colNames, kk_colNames, 0, "colNames", dh);
	}
    //  defaultArgs

	private static int ii_defaultArgs = 2;
	private static int jj_defaultArgs = 0;
	private static int kk_defaultArgs = 2;

	// CheckValidation
	public static void checkdefaultArgsValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "defaultArgs", ii_defaultArgs, jj_defaultArgs, kk_defaultArgs);
	}
	
	// GetMethod
	public SList getdefaultArgs() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_defaultArgs, jj_defaultArgs, 0, "defaultArgs");
		return dh.getSList();
	}
	
	// SetMethod
	public void setdefaultArgs(SList value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_defaultArgs, jj_defaultArgs, kk_defaultArgs, 0, "defaultArgs", dh);
	}
    //  formalSpecParsed

	private static int ii_formalSpecParsed = 3;
	private static int jj_formalSpecParsed = 0;
	private static int kk_formalSpecParsed = 3;

	// CheckValidation
	public static void checkformalSpecParsedValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "formalSpecParsed", ii_formalSpecParsed, jj_formalSpecParsed, kk_formalSpecParsed);
	}
	
	// GetMethod
	public byte[] getformalSpecParsed() throws CacheException {
		// Same read pattern as getcolNames, but the value comes back as a byte array.
		Dataholder dh = mInternal.getProperty(ii_formalSpecParsed, jj_formalSpecParsed, 0, "formalSpecParsed");
		return dh.getBytes();
	}
	
	// SetMethod
	public void setformalSpecParsed(byte[] value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_formalSpecParsed, jj_formalSpecParsed, kk_formalSpecParsed, 0, "formalSpecParsed", dh);
	}
    //  numParams

	private static int ii_numParams = 4;
	private static int jj_numParams = 0;
	private static int kk_numParams = 4;

	// CheckValidation
	public static void checknumParamsValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "numParams", ii_numParams, jj_numParams, kk_numParams);
	}
	
	// GetMethod
	public int getnumParams() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_numParams, jj_numParams, 0, "numParams");
		// numParams is read through getIntValue, so the getter returns a primitive int.
		return dh.getIntValue();
	}
	
	// SetMethod
	public void setnumParams(int value) throws CacheException {
		// The int overload of the Dataholder constructor carries the value to setProperty.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_numParams, jj_numParams, kk_numParams, 0, "numParams", dh);
	}
    //  queryName

	private static int ii_queryName = 5;
	private static int jj_queryName = 0;
	private static int kk_queryName = 5;

	// CheckValidation
	public static void checkqueryNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "queryName", ii_queryName, jj_queryName, kk_queryName);
	}
	
	// GetMethod
	public String getqueryName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_queryName, jj_queryName, 0, "queryName");
		return dh.getString();
	}
	
	// SetMethod
	public void setqueryName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_queryName, jj_queryName, kk_queryName, 0, "queryName", dh);
	}
    //  storedProcName

	private static int ii_storedProcName = 6;
	private static int jj_storedProcName = 0;
	private static int kk_storedProcName = 6;

	// CheckValidation
	public static void checkstoredProcNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "storedProcName", ii_storedProcName, jj_storedProcName, kk_storedProcName);
	}
	
	// GetMethod
	public String getstoredProcName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_storedProcName, jj_storedProcName, 0, "storedProcName");
		return dh.getString();
	}
	
	// SetMethod
	public void setstoredProcName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_storedProcName, jj_storedProcName, kk_storedProcName, 0, "storedProcName", dh);
	}

//--------------METHODS---------------------

	// ClassMethod *ClassName
	public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
		// The args array is sized to the number of arguments passed, and each argument is wrapped
		// in a Dataholder in order.
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		// Runs %ClassName on the server with the trailing 0 argument, and the string result is
		// returned.
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
		return res.getString();
	}

	// ClassMethod *Delete
	public static void sys_Delete(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		// The %Delete result is handed to db.parseStatus instead of being returned.
		db.parseStatus(res);
	}

	// ClassMethod *Delete
	public static void sys_Delete(Database db, Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		db.parseStatus(res);
	}

	// ClassMethod *Delete
	public static void sys_Delete(Database db, Oid oid, int concurrency) throws CacheException {
		// Arguments are positional: oid goes first and concurrency second, matching the
		// one-argument overload plus one more slot.
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		db.parseStatus(res);
	}

	// ClassMethod *DeleteId
	public static void sys_DeleteId(Database db, String id) throws CacheException {
		// This variant takes the id as a String and runs %DeleteId on the server, whereas
		// delete(db, Id) calls deleteObject directly.
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
		db.parseStatus(res);
	}

	// ClassMethod *DeleteId
	public static void sys_DeleteId(Database db, String id, int concurrency) throws CacheException {
		// Adds concurrency as the second positional argument after id.
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
		db.parseStatus(res);
	}

	// ClassMethod LogicalToOdbc
	public static String LogicalToOdbc(Database db) throws CacheException {
		// The zero-argument overload sends an empty args array, so the server method runs without
		// val.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return res.getString();
	}

	// ClassMethod LogicalToOdbc
	public static String LogicalToOdbc(Database db, String val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		// Wraps val as the single argument; the converted string is read back from the result.
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return res.getString();
	}

	// ClassMethod OdbcToLogical
	public static String OdbcToLogical(Database db) throws CacheException {
		// Mirrors the zero-argument LogicalToOdbc, calling OdbcToLogical instead.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return res.getString();
	}

	// ClassMethod OdbcToLogical
	public static String OdbcToLogical(Database db, String val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		// Wraps val as the single argument of OdbcToLogical and returns the result as a string.
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return res.getString();
	}

}
