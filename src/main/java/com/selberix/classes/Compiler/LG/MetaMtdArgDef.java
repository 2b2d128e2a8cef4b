/*
 * Java proxy for the server class %Compiler.LG.MetaMtdArgDef, with an object reference, a string,
 * and two boolean properties reached through a wrapped CacheObject. Constructors and the static
 * open methods get that CacheObject from SysDatabase, either by creating, deserializing or opening
 * by oid. Property accessors read and write through the inherited mInternal using a fixed index
 * triple per property. The remaining wrappers pack arguments into Dataholder arrays and run the
 * named class or instance method on the server. Every static method casts its Database to
 * SysDatabase, so any other Database implementation fails with ClassCastException.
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

/**
  MetaMtdArgDef.java -- Class definition for %Compiler.LG.MetaMtdArgDef
*/
public class MetaMtdArgDef extends SerialObject implements Serializable {

	/**
	 * Fixed for Java serialization; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1911;

	/**
	 * Passed as the class name to every SysDatabase call here; it is not final, so reassigning it
	 * would redirect all of them.
	 */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.MetaMtdArgDef";

	/**
	 * Wraps an already existing server handle; createClientObject uses this constructor.
	 */
	public MetaMtdArgDef(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * The init string is handed to newCacheObject together with the class name.
	 */
	public MetaMtdArgDef(Database db, String initstr) throws CacheException  {
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}

	/**
	 * Uses newClientObject rather than newCacheObject, then wraps the result in this class.
	 */
	public static RegisteredObject createClientObject(Database db) throws CacheException  {
		CacheObject cobj = ((SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
		return new MetaMtdArgDef(cobj);
	}

	/**
	 * Rebuilds an object from serialState; the Java type comes from newJavaInstance, so the cast
	 * is only to SerialObject.
	 */
	public static SerialObject open(Database db, byte[] serialState) throws CacheException  {
		CacheObject cobj = ((SysDatabase)db).deserializeObject(CACHE_CLASS_NAME, serialState);
		return (SerialObject) cobj.newJavaInstance();
	}

	public MetaMtdArgDef(Database db) throws CacheException  {
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}

	/**
	 * Forwards unchanged to open, as do the other underscore-prefixed methods.
	 */
	public static RegisteredObject _open(Database db, Oid oid) throws CacheException  {
		return open(db, oid);
	}

	public static RegisteredObject open(Database db, Oid oid) throws CacheException  {
		// The oid is unwrapped with getData, so a null oid raises NullPointerException before any
		// server call.
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject)(RegisteredObject)cobj.newJavaInstance();
	}

	public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException  {
		return open(db, oid, concurrency);
	}

	/**
	 * Same as the two-argument open, with the concurrency value forwarded to openCacheObject.
	 */
	public static RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException  {
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
		return (RegisteredObject)(RegisteredObject)cobj.newJavaInstance();
	}

	/**
	 * Deletes by Id through SysDatabase.deleteObject, unlike sys_Delete, which runs the server
	 * method %Delete.
	 */
	public static void delete(Database db, Id id) throws CacheException  {
		((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id);
	}

	public static void delete(Database db, Id id, int concurrency) throws CacheException  {
		((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}

	public static void _deleteId(Database db, Id id) throws CacheException  {
		delete(db, id);
	}

	public static void _deleteId(Database db, Id id, int concurrency) throws CacheException  {
		delete(db, id, concurrency);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	/**
	 * Asked of the wrapped object, so it needs no Database argument.
	 */
	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	/**
	 * Delegates to the inherited helper with this class's server name and Java class.
	 */
	public static void checkAllFieldsValid(Database db) throws CacheException  {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, MetaMtdArgDef.class);
	}

	public static void checkAllMethods(Database db) throws CacheException  {
		checkAllMethods(db, CACHE_CLASS_NAME, MetaMtdArgDef.class);
	}

/** property : arg of %Compiler.LG.MetaMtdArgDef */

	private static int ii_arg = 2;
	/**
	 * Each property has an ii, jj, kk triple; get passes ii and jj, set passes all three, and
	 * checkZobjValid checks the triple against the server class.
	 */
	private static int jj_arg = 0;
	private static int kk_arg = 1;

	public static void checkargValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "arg", ii_arg, jj_arg, kk_arg);
	}

	/**
	 * Returns null when the stored value holds no object; otherwise the instance from
	 * newJavaInstance is cast to MetaElemDef, failing with ClassCastException for any other type.
	 */
	public MetaElemDef getarg() throws CacheException {
		// The fourth argument is 1 here and in setarg, the object-valued property, and 0 for the
		// string and boolean properties.
		Dataholder dh = mInternal.getProperty(ii_arg, jj_arg, 1, "arg");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return (MetaElemDef)(MetaElemDef)cobj.newJavaInstance();
	}

	public void setarg(MetaElemDef value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_arg, jj_arg, kk_arg, 1, "arg", dh);
	}

/** property : defaultVal of %Compiler.LG.MetaMtdArgDef */

	private static int ii_defaultVal = 3;
	private static int jj_defaultVal = 0;
	private static int kk_defaultVal = 3;

	public static void checkdefaultValValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "defaultVal", ii_defaultVal, jj_defaultVal, kk_defaultVal);
	}

	/**
	 * Read as a string from the Dataholder.
	 */
	public String getdefaultVal() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_defaultVal, jj_defaultVal, 0, "defaultVal");
		return dh.getString();
	}

	public void setdefaultVal(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_defaultVal, jj_defaultVal, kk_defaultVal, 0, "defaultVal", dh);
	}

/** property : isByRef of %Compiler.LG.MetaMtdArgDef */

	private static int ii_isByRef = 4;
	private static int jj_isByRef = 0;
	private static int kk_isByRef = 4;

	public static void checkisByRefValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "isByRef", ii_isByRef, jj_isByRef, kk_isByRef);
	}

	/**
	 * Converted by getBooleanValue.
	 */
	public boolean getisByRef() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_isByRef, jj_isByRef, 0, "isByRef");
		return dh.getBooleanValue();
	}

	public void setisByRef(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_isByRef, jj_isByRef, kk_isByRef, 0, "isByRef", dh);
	}

/** property : isDefault of %Compiler.LG.MetaMtdArgDef */

	private static int ii_isDefault = 5;
	private static int jj_isDefault = 0;
	private static int kk_isDefault = 5;

	public static void checkisDefaultValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "isDefault", ii_isDefault, jj_isDefault, kk_isDefault);
	}

	public boolean getisDefault() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_isDefault, jj_isDefault, 0, "isDefault");
		return dh.getBooleanValue();
	}

	public void setisDefault(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_isDefault, jj_isDefault, kk_isDefault, 0, "isDefault", dh);
	}


	/**
	 * The flag is sent as the only argument; each runClassMethod call in this class passes 0 as
	 * the last argument.
	 */
	public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%ClassName",args,0);
		return res.getString();
	}

	/**
	 * No status is returned; the result is handed to parseStatus, which the other %Delete and
	 * %DeleteId wrappers also do.
	 */
	public static void sys_Delete(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
		db.parseStatus(res);
	}

	/**
	 * The Oid is wrapped whole in a Dataholder, not unwrapped with getData as open does.
	 */
	public static void sys_Delete(Database db, Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
		db.parseStatus(res);
	}

	public static void sys_Delete(Database db, Oid oid, int concurrency) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
		db.parseStatus(res);
	}

	/**
	 * Takes the id as a String, not the Id type used by delete.
	 */
	public static void sys_DeleteId(Database db, String id) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%DeleteId",args,0);
		db.parseStatus(res);
	}

	public static void sys_DeleteId(Database db, String id, int concurrency) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"%DeleteId",args,0);
		db.parseStatus(res);
	}

	/**
	 * This overload sends no value at all; the server method receives zero arguments.
	 */
	public static String LogicalToOdbc(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"LogicalToOdbc",args,0);
		return res.getString();
	}

	/**
	 * For example, LogicalToOdbc(db, "x") sends one argument, "x", and returns the server's string
	 * result.
	 */
	public static String LogicalToOdbc(Database db, String val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"LogicalToOdbc",args,0);
		return res.getString();
	}

	public static String OdbcToLogical(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"OdbcToLogical",args,0);
		return res.getString();
	}

	public static String OdbcToLogical(Database db, String val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME,"OdbcToLogical",args,0);
		return res.getString();
	}


	/**
	 * Runs on the wrapped instance through runInstanceMethod rather than on the class; the result
	 * is read as an Oid.
	 */
	public Oid argGetObject() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("argGetObject",args,0);
		return res.getOid();
	}

	/**
	 * The force value is sent as an int argument; the no-argument overload omits it entirely.
	 */
	public Oid argGetObject(int force) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("argGetObject",args,0);
		return res.getOid();
	}

	/**
	 * Returns the referenced id as a string, the counterpart of argSetObjectId.
	 */
	public String argGetObjectId() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("argGetObjectId",args,0);
		return res.getString();
	}

	public String argGetObjectId(int force) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("argGetObjectId",args,0);
		return res.getString();
	}

	/**
	 * Uses getDatabase rather than a passed Database to check the returned status.
	 */
	public void argSetObject(Oid newvalue) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(newvalue);
		Dataholder res = mInternal.runInstanceMethod("argSetObject",args,0);
		getDatabase().parseStatus(res);
	}

	/**
	 * Sets the reference by id string, with the status checked the same way.
	 */
	public void argSetObjectId(String newid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(newid);
		Dataholder res = mInternal.runInstanceMethod("argSetObjectId",args,0);
		getDatabase().parseStatus(res);
	}

}
