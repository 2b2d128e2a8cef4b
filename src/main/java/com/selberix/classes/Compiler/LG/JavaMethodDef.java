/*
 * Wraps a server-side class, named by CACHE_CLASS_NAME, as a Java object whose state lives in the
 * inherited mInternal handle. Static factories, open and delete helpers cast the Database to
 * SysDatabase and work on server objects under that class name. Instance getters and setters read
 * and write properties through mInternal using fixed per-property index constants. The sys_ and
 * conversion methods call server class methods by name with a Dataholder argument array. Methods
 * that return a status hand it to parseStatus instead of returning it.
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

public class JavaMethodDef
extends MetaMethodDef
implements Serializable
{
	/**
	 * Fixed Java serialization identifier; changing it makes instances serialized under the old
	 * value fail to deserialize with InvalidClassException.
	 */
	static final private long serialVersionUID = 335L;
	/**
	 * Server class name passed by every factory, open, delete, check and class-method call below;
	 * it is not final, so reassigning it would redirect all of them at once.
	 */
	private static String CACHE_CLASS_NAME =  "%Compiler.LG.JavaMethodDef";

	/**
	 * Wraps a server object handle that was already obtained; the superclass keeps it, and
	 * instance methods reach it as mInternal.
	 */
	public JavaMethodDef(CacheObject ref) throws CacheException
	{

		super(ref);
	}

	/**
	 * Creates a new server object from an init string; a Database that is not a SysDatabase fails
	 * here with ClassCastException.
	 */
	public JavaMethodDef(Database db, String initstr) throws CacheException
	{
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}

	/**
	 * Same wrapping as the constructors, but the handle comes from newClientObject rather than
	 * newCacheObject, and it is returned as the RegisteredObject supertype.
	 */
	public static RegisteredObject createClientObject(Database db) throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
		return new JavaMethodDef(cobj);
	}

	/**
	 * Rebuilds an object from serialized bytes under this class name, then lets the handle create
	 * its own Java instance; that instance must be a SerialObject or the cast throws.
	 */
	public static SerialObject open(Database db, byte[] serialState) throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).deserializeObject(CACHE_CLASS_NAME, serialState);
		return (SerialObject)cobj.newJavaInstance();
	}

	public JavaMethodDef(Database db) throws CacheException
	{
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	/**
	 * Alias that only delegates to open(db, oid), so both return the same result.
	 */
	public static RegisteredObject _open(Database db, Oid oid) throws CacheException
	{
		return open(db, oid);
	}

	/**
	 * The server lookup is keyed by oid.getData(); a null oid throws NullPointerException before
	 * any server call is made.
	 */
	public static RegisteredObject open(Database db, Oid oid) throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject) (RegisteredObject)cobj.newJavaInstance();
	}

	public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException
	{
		return open(db, oid, concurrency);
	}

	/**
	 * Same as the two-argument open, with concurrency forwarded unchanged to openCacheObject.
	 */
	public static RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
		return (RegisteredObject) (RegisteredObject)cobj.newJavaInstance();
	}

	/**
	 * Deletes by Id through deleteObject without opening the object first.
	 */
	public static void delete(Database db, Id id) throws CacheException
	{
		((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id);
	}

	public static void delete(Database db, Id id, int concurrency) throws CacheException
	{
		((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}

	/**
	 * Aliases that only forward to the matching delete overload.
	 */
	public static void _deleteId(Database db, Id id) throws CacheException
	{
		delete(db, id);
	}

	public static void _deleteId(Database db, Id id, int concurrency) throws CacheException
	{
		delete(db, id, concurrency);
	}

	public static String getCacheClassName()
	{
		return CACHE_CLASS_NAME;
	}

	/**
	 * Reads the class description from the wrapped handle rather than from the static name.
	 */
	public CacheClass getCacheClass() throws CacheException
	{
		return mInternal.getCacheClass();
	}

	/**
	 * Passes the Java class with the server name so the inherited checker can compare the two.
	 */
	public static void checkAllFieldsValid(Database db) throws CacheException
	{
		checkAllFieldsValid(db, CACHE_CLASS_NAME, JavaMethodDef.class);
	}

	public static void checkAllMethods(Database db) throws CacheException
	{
		checkAllMethods(db, CACHE_CLASS_NAME, JavaMethodDef.class);
	}

	/**
	 * Index triple for isDefinedInClass: getProperty receives only ii and jj (10, 0), while
	 * setProperty also receives kk (10, 0, 10). The triples are not always uniform; jargs uses ii
	 * 14 with kk 13.
	 */
	private static int ii_isDefinedInClass = 10;
	private static int jj_isDefinedInClass = 0;
	private static int kk_isDefinedInClass = 10;

	/**
	 * Hands the property name and all three of its indices to the inherited checkZobjValid.
	 */
	public static void checkisDefinedInClassValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "isDefinedInClass", ii_isDefinedInClass, jj_isDefinedInClass, kk_isDefinedInClass);
	}

	/**
	 * A fourth argument of 0 is used for scalar properties and 1 for the object-valued ones
	 * (jargs, jres); this call asks for (10, 0, 0) and reads the holder as a boolean.
	 */
	public boolean getisDefinedInClass() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_isDefinedInClass, jj_isDefinedInClass, 0, "isDefinedInClass");
		return dh.getBooleanValue();
	}

	/**
	 * Boxes the flag in a Dataholder and writes it with indices (10, 0, 10) and flag 0.
	 */
	public void setisDefinedInClass(boolean value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_isDefinedInClass, jj_isDefinedInClass, kk_isDefinedInClass, 0, "isDefinedInClass", dh);
	}

	private static int ii_isJavaMethod = 11;
	private static int jj_isJavaMethod = 0;
	private static int kk_isJavaMethod = 11;

	public static void checkisJavaMethodValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "isJavaMethod", ii_isJavaMethod, jj_isJavaMethod, kk_isJavaMethod);
	}

	public boolean getisJavaMethod() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_isJavaMethod, jj_isJavaMethod, 0, "isJavaMethod");
		return dh.getBooleanValue();
	}

	public void setisJavaMethod(boolean value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_isJavaMethod, jj_isJavaMethod, kk_isJavaMethod, 0, "isJavaMethod", dh);
	}

	private static int ii_isSQLProc = 12;
	private static int jj_isSQLProc = 0;
	private static int kk_isSQLProc = 12;

	public static void checkisSQLProcValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "isSQLProc", ii_isSQLProc, jj_isSQLProc, kk_isSQLProc);
	}

	public boolean getisSQLProc() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_isSQLProc, jj_isSQLProc, 0, "isSQLProc");
		return dh.getBooleanValue();
	}

	public void setisSQLProc(boolean value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_isSQLProc, jj_isSQLProc, kk_isSQLProc, 0, "isSQLProc", dh);
	}

	/**
	 * Object-valued property: ii 14 and kk 13 differ, so the getter and the check use different
	 * second-position indices.
	 */
	private static int ii_jargs = 14;
	private static int jj_jargs = 0;
	private static int kk_jargs = 13;

	public static void checkjargsValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "jargs", ii_jargs, jj_jargs, kk_jargs);
	}

	/**
	 * Reads with the object flag 1; returns null when the property holds no object, otherwise the
	 * instance the handle creates, cast to a raw List.
	 */
	public List getjargs() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_jargs, jj_jargs, 1, "jargs");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null)
			return null;
		else
			 return (List) (List)cobj.newJavaInstance();
	}

	private static int ii_jmethodName = 15;
	private static int jj_jmethodName = 0;
	private static int kk_jmethodName = 15;

	public static void checkjmethodNameValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "jmethodName", ii_jmethodName, jj_jmethodName, kk_jmethodName);
	}

	public String getjmethodName() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_jmethodName, jj_jmethodName, 0, "jmethodName");
		return dh.getString();
	}

	public void setjmethodName(String value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_jmethodName, jj_jmethodName, kk_jmethodName, 0, "jmethodName", dh);
	}

	/**
	 * ii 17 and kk 16 differ, as with jargs.
	 */
	private static int ii_jres = 17;
	private static int jj_jres = 0;
	private static int kk_jres = 16;

	public static void checkjresValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "jres", ii_jres, jj_jres, kk_jres);
	}

	/**
	 * Same null handling as getjargs: an empty reference gives null, otherwise the created
	 * instance is cast to JavaElemDef.
	 */
	public JavaElemDef getjres() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_jres, jj_jres, 1, "jres");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null)
			return null;
		else
			 return (JavaElemDef) (JavaElemDef)cobj.newJavaInstance();
	}

	/**
	 * Writes the wrapped JavaElemDef with the object flag 1, matching the getter.
	 */
	public void setjres(JavaElemDef value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_jres, jj_jres, kk_jres, 1, "jres", dh);
	}

	private static int ii_sqlName = 18;
	private static int jj_sqlName = 0;
	private static int kk_sqlName = 18;

	public static void checksqlNameValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "sqlName", ii_sqlName, jj_sqlName, kk_sqlName);
	}

	public String getsqlName() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_sqlName, jj_sqlName, 0, "sqlName");
		return dh.getString();
	}

	public void setsqlName(String value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_sqlName, jj_sqlName, kk_sqlName, 0, "sqlName", dh);
	}

	/**
	 * Calls the server class method with a one-element argument array holding fullname and returns
	 * its string result.
	 */
	public static String sys_ClassName(Database db, boolean fullname) throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
		return res.getString();
	}

	/**
	 * Runs %Delete with no arguments; the result is a status, so it is passed to parseStatus
	 * rather than returned.
	 */
	public static void sys_Delete(Database db) throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		db.parseStatus(res);
	}

	/**
	 * Same as above with the oid as the single argument.
	 */
	public static void sys_Delete(Database db, Oid oid) throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(oid);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		db.parseStatus(res);
	}

	/**
	 * The argument order oid, then concurrency, is positional and must match the server method's
	 * parameters.
	 */
	public static void sys_Delete(Database db, Oid oid, int concurrency) throws CacheException
	{
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		db.parseStatus(res);
	}

	/**
	 * Unlike delete(Database, Id), which calls deleteObject directly, this runs the server's
	 * %DeleteId with a string id and checks the returned status.
	 */
	public static void sys_DeleteId(Database db, String id) throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
		db.parseStatus(res);
	}

	public static void sys_DeleteId(Database db, String id, int concurrency) throws CacheException
	{
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
		db.parseStatus(res);
	}

	/**
	 * Sends an empty argument array, so the server method runs without val; the one-argument
	 * overload passes it.
	 */
	public static String LogicalToOdbc(Database db) throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return res.getString();
	}

	public static String LogicalToOdbc(Database db, String val) throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return res.getString();
	}

	/**
	 * Mirrors LogicalToOdbc in the other direction: either no argument or val, returning the
	 * server's string.
	 */
	public static String OdbcToLogical(Database db) throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return res.getString();
	}

	public static String OdbcToLogical(Database db, String val) throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return res.getString();
	}

	/**
	 * Runs a server instance method on the wrapped handle and returns its result as an Oid for the
	 * jres reference.
	 */
	public Oid jresGetObject() throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("jresGetObject", args, 0);
		return res.getOid();
	}

	/**
	 * Same as above, with force forwarded as the single int argument.
	 */
	public Oid jresGetObject(int force) throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("jresGetObject", args, 0);
		return res.getOid();
	}

	/**
	 * Same call pattern as jresGetObject, but the result is read as a string id.
	 */
	public String jresGetObjectId() throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("jresGetObjectId", args, 0);
		return res.getString();
	}

	public String jresGetObjectId(int force) throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("jresGetObjectId", args, 0);
		return res.getString();
	}

	/**
	 * Sets the jres reference by Oid on the server; the returned status goes through the inherited
	 * getDatabase().parseStatus.
	 */
	public void jresSetObject(Oid newvalue) throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(newvalue);
		Dataholder res = mInternal.runInstanceMethod("jresSetObject", args, 0);
		getDatabase().parseStatus(res);
	}

	/**
	 * Same as jresSetObject, but the reference is given as a string id.
	 */
	public void jresSetObjectId(String newid) throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(newid);
		Dataholder res = mInternal.runInstanceMethod("jresSetObjectId", args, 0);
		getDatabase().parseStatus(res);
	}

}
