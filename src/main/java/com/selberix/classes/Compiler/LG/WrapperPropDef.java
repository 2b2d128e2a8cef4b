/*
 * Acts as the Java-side proxy for a persistent database class named by CACHE_CLASS_NAME. Each
 * instance wraps the mInternal object inherited from Persistent, and every property read, property
 * write and method call is forwarded to it as Dataholder values. The static members need no
 * instance: they open, query, save, delete and check objects through the Database cast to
 * SysDatabase, or run class methods by name with runClassMethod. Each property's access uses a
 * static triple of ii, jj and kk fields, and its getter, setter and check method must all read the
 * same triple. The last two static methods build and run a JDBC batch insert through
 * QuickStatement.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.classes.GlobalBinaryStream;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.Persistent;
import com.selberix.classes.RegisteredObject;
import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.QuickStatement;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheQuery;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.IntegerHolder;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.StatusCodeHolder;
import com.selberix.objects.StringHolder;
import com.selberix.objects.reflect.CacheClass;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class WrapperPropDef extends Persistent {

	/**
	 * Wraps an existing CacheObject reference as it is; the other two constructors first create a
	 * new object of CACHE_CLASS_NAME in the database and then wrap that.
	 */
	public WrapperPropDef(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * Creates a new database object and passes initstr to newCacheObject along with the class
	 * name; db must be a SysDatabase, or the cast throws ClassCastException before anything is
	 * created.
	 */
	public WrapperPropDef(Database db, String initstr) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}

	/**
	 * Same as the constructor above, but calls newCacheObject with only the class name and no init
	 * string.
	 */
	public WrapperPropDef(Database db) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	/**
	 * Create a collection of objects of class WrapperPropDef
	 */

	public static void createObjects(Database db, Collection objects)
			throws CacheException {
		// Hands the whole collection to the database in one call, tagged with this class name,
		// instead of creating objects one by one.
		db.createObjects(CACHE_CLASS_NAME, objects);
	}

	/**
	 * Objects persistence
	 */
	public static RegisteredObject _open(Database db, Id id)
			throws CacheException {
		// The underscore-prefixed variants only delegate to the public overload with the same
		// parameters, so any change in behavior belongs in open.
		return open(db, id);
	}

	public static RegisteredObject open(Database db, Id id)
			throws CacheException {
		// The Id is sent as its string form, while the Oid overloads below send oid.getData()
		// instead.
		CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME,
				id.toString());
		// newJavaInstance builds the Java wrapper for the opened object; the declared return type
		// is RegisteredObject, so callers cast the result to WrapperPropDef themselves.
		return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
	}

	public static RegisteredObject _open(Database db, Id id, int concurrency)
			throws CacheException {
		return open(db, id, concurrency);
	}

	public static RegisteredObject open(Database db, Id id, int concurrency)
			throws CacheException {
		// Works like the two-argument open, except that concurrency is passed unchanged to
		// openCacheObject.
		CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME,
				id.toString(), concurrency);
		return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
	}

	public static RegisteredObject _open(Database db, Oid oid)
			throws CacheException {
		return open(db, oid);
	}

	public static RegisteredObject open(Database db, Oid oid)
			throws CacheException {
		// Opens by the raw data of the Oid rather than by an Id string; apart from that it matches
		// open by Id.
		CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME,
				oid.getData());
		return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
	}

	public static RegisteredObject _open(Database db, Oid oid, int concurrency)
			throws CacheException {
		return open(db, oid, concurrency);
	}

	public static RegisteredObject open(Database db, Oid oid, int concurrency)
			throws CacheException {
		CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME,
				oid.getData(), concurrency);
		return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
	}

	public static Iterator openByQuery(Database db, String condition,
			Object[] args) throws CacheException {
		// Passes condition and args through together with the class name; the Iterator comes
		// straight from the database, and this method does nothing to it.
		return db.openByQuery(CACHE_CLASS_NAME, condition, args);
	}

	public static Iterator openByQuery(Database db, String condition)
			throws CacheException {
		// Overload for a condition that has no argument array.
		return db.openByQuery(CACHE_CLASS_NAME, condition);
	}

	/**
	 * Save a collection of objects of class WrapperPropDef
	 */
	public static void saveObjects(Database db, Collection objects)
			throws CacheException {
		// Saves the whole collection in one database call, tagged with this class name.
		db.saveObjects(CACHE_CLASS_NAME, objects);
	}

	/**
	 * Delete a single persistant object by id
	 */
	public static void delete(Database db, Id id) throws CacheException {
		((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id);
	}

	/**
	 * Delete a single persistant object by id
	 */
	public static void delete(Database db, Id id, int concurrency)
			throws CacheException {
		((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}

	public static void _deleteId(Database db, Id id) throws CacheException {
		// Only delegates to delete with the same arguments.
		delete(db, id);
	}

	public static void _deleteId(Database db, Id id, int concurrency)
			throws CacheException {
		delete(db, id, concurrency);
	}

	/**
	 * Check if a object having this id exists
	 */
	public static boolean exists(Database db, Id id) throws CacheException {
		// Asks SysDatabase directly by Id; the Oid overload further down uses the inherited
		// three-argument exists instead.
		return ((SysDatabase) db).existsObject(CACHE_CLASS_NAME, id);
	}

	public static Boolean _existsId(Database db, Id id) throws CacheException {
		// Boxes the primitive result of exists in a new Boolean object for callers that need the
		// wrapper type.
		return new Boolean(exists(db, id));
	}

	/**
	 * Every static database call in this file uses this class name. It is private and static but
	 * not final. query_Extent and executeBatchInsert use their own string literals instead of this
	 * field, so renaming the class means updating those literals as well.
	 */
	static private String CACHE_CLASS_NAME = "%Compiler.LG.WrapperPropDef";

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	@Override
	public CacheClass getCacheClass() throws CacheException {
		// Asks the wrapped object for its class instead of looking it up from CACHE_CLASS_NAME.
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
		// Passes both the database class name and WrapperPropDef.class to the inherited check, so
		// both sides of the comparison are named here.
		checkAllFieldsValid(db, CACHE_CLASS_NAME, WrapperPropDef.class);
	}

	public static boolean exists(Database db, Oid oid) throws CacheException {
		return exists(db, oid, CACHE_CLASS_NAME);
	}

	public static void checkAllMethods(Database db) throws CacheException {
		// Same pattern as checkAllFieldsValid, but for methods.
		checkAllMethods(db, CACHE_CLASS_NAME, WrapperPropDef.class);
	}

	/**
	 * Index triple for the "class" property. get_class passes ii, jj and a literal 0; set_class
	 * passes ii, jj, kk and 0; check_classValid passes all three to checkZobjValid. Changing one
	 * of these numbers without the others puts the three methods out of step.
	 */
	private static int ii__class = 3;
	private static int jj__class = 0;
	private static int kk__class = 3;

	public static void check_classValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "class", ii__class, jj__class,
				kk__class);
	}

	public String get_class() throws CacheException {
		// The property name goes along as a string next to the indices, and the value is read back
		// as a String.
		Dataholder dh = mInternal.getProperty(ii__class, jj__class, 0, "class");
		return (dh.getString());
	}

	public void set_class(String value) throws CacheException {

		// The value goes straight into a Dataholder and setProperty. The setters whose ii is -1
		// run a database method instead.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii__class, jj__class, kk__class, 0, "class", dh);
	}

	/**
	 * Properties whose ii is -1 (count, hasGet, hasSet, ii, jj and modFlag) are read through
	 * getProperty but written through the matching ...Set instance method further down.
	 */
	private static int ii_count = -1;
	private static int jj_count = 0;
	private static int kk_count = 0;

	public static void checkcountValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "count", ii_count, jj_count,
				kk_count);
	}

	/**
	 * Reads the stored value and converts it to a Java int with getIntValue.
	 */
	public int getcount() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_count, jj_count, 0, "count");
		return (dh.getIntValue());
	}

	public void setcount(int value) throws CacheException {
		// Goes through countSet, which runs a database method and checks the status it returns,
		// rather than calling setProperty.
		this.countSet(value);
	}

	private static int ii_dynamic = 4;
	private static int jj_dynamic = 0;
	private static int kk_dynamic = 4;

	/**
	 * The check uses the same triple as getdynamic and setdynamic, so it checks the indices those
	 * two actually use.
	 */
	public static void checkdynamicValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "dynamic", ii_dynamic, jj_dynamic,
				kk_dynamic);
	}

	public String getdynamic() throws CacheException {
		// Reads like get_class, with the indices of the dynamic property and a String result.
		Dataholder dh = mInternal.getProperty(ii_dynamic, jj_dynamic, 0,
				"dynamic");
		return (dh.getString());
	}

	public void setdynamic(String value) throws CacheException {

		Dataholder dh = new Dataholder(value);
		// Writes with all three dynamic indices, following the same pattern as set_class.
		mInternal
				.setProperty(ii_dynamic, jj_dynamic, kk_dynamic, 0, "dynamic", dh);
	}

	private static int ii_hasGet = -1;
	private static int jj_hasGet = 0;
	private static int kk_hasGet = 0;

	public static void checkhasGetValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "hasGet", ii_hasGet, jj_hasGet,
				kk_hasGet);
	}

	public boolean gethasGet() throws CacheException {
		// Read as a boolean through getBooleanValue; the write goes through hasGetSet.
		Dataholder dh = mInternal.getProperty(ii_hasGet, jj_hasGet, 0, "hasGet");
		return (dh.getBooleanValue());
	}

	public void sethasGet(boolean value) throws CacheException {
		this.hasGetSet(value);
	}

	/**
	 * Properties whose ii is -2 (hasGetAsMtd and hasSetAsMtd) are read and written only through
	 * database instance methods in this file; getProperty and setProperty are never used for them.
	 */
	private static int ii_hasGetAsMtd = -2;
	private static int jj_hasGetAsMtd = 0;
	private static int kk_hasGetAsMtd = 5;

	public static void checkhasGetAsMtdValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "hasGetAsMtd", ii_hasGetAsMtd,
				jj_hasGetAsMtd, kk_hasGetAsMtd);
	}

	public String gethasGetAsMtd() throws CacheException {
		// Reads through hasGetAsMtdGet, so the value is whatever that database method returns, not
		// a stored property slot.
		return this.hasGetAsMtdGet();
	}

	public void sethasGetAsMtd(String value) throws CacheException {
		// Writes through hasGetAsMtdSet, which passes the returned status to parseStatus.
		this.hasGetAsMtdSet(value);
	}

	private static int ii_hasSet = -1;
	private static int jj_hasSet = 0;
	private static int kk_hasSet = 0;

	public static void checkhasSetValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "hasSet", ii_hasSet, jj_hasSet,
				kk_hasSet);
	}

	public boolean gethasSet() throws CacheException {
		// Read as a boolean; writing uses hasSetSet, just as hasGet uses hasGetSet.
		Dataholder dh = mInternal.getProperty(ii_hasSet, jj_hasSet, 0, "hasSet");
		return (dh.getBooleanValue());
	}

	public void sethasSet(boolean value) throws CacheException {
		this.hasSetSet(value);
	}

	private static int ii_hasSetAsMtd = -2;
	private static int jj_hasSetAsMtd = 0;
	private static int kk_hasSetAsMtd = 6;

	public static void checkhasSetAsMtdValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "hasSetAsMtd", ii_hasSetAsMtd,
				jj_hasSetAsMtd, kk_hasSetAsMtd);
	}

	public String gethasSetAsMtd() throws CacheException {
		// Reads through hasSetAsMtdGet, following the same pattern as gethasGetAsMtd.
		return this.hasSetAsMtdGet();
	}

	public void sethasSetAsMtd(String value) throws CacheException {
		this.hasSetAsMtdSet(value);
	}

	/**
	 * Triple for the String property named "i"; it is a different thing from the int argument
	 * named i in GetAt and MakeFrom.
	 */
	private static int ii_i = 7;
	private static int jj_i = 0;
	private static int kk_i = 7;

	public static void checkiValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "i", ii_i, jj_i, kk_i);
	}

	public String geti() throws CacheException {
		// Reads the "i" property as a String through the triple above.
		Dataholder dh = mInternal.getProperty(ii_i, jj_i, 0, "i");
		return (dh.getString());
	}

	public void seti(String value) throws CacheException {

		Dataholder dh = new Dataholder(value);
		// Writes directly with setProperty, because ii_i is not negative.
		mInternal.setProperty(ii_i, jj_i, kk_i, 0, "i", dh);
	}

	/**
	 * Triple for the int property named "ii"; it is a different thing from the ii_ prefixed static
	 * fields that hold indices.
	 */
	private static int ii_ii = -1;
	private static int jj_ii = 0;
	private static int kk_ii = 0;

	public static void checkiiValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ii", ii_ii, jj_ii, kk_ii);
	}

	public int getii() throws CacheException {
		// Reads the "ii" property as an int; the write goes through iiSet.
		Dataholder dh = mInternal.getProperty(ii_ii, jj_ii, 0, "ii");
		return (dh.getIntValue());
	}

	public void setii(int value) throws CacheException {
		this.iiSet(value);
	}

	private static int ii_jj = -1;
	private static int jj_jj = 0;
	private static int kk_jj = 0;

	public static void checkjjValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "jj", ii_jj, jj_jj, kk_jj);
	}

	public int getjj() throws CacheException {
		// Reads the "jj" property as an int; the write goes through jjSet.
		Dataholder dh = mInternal.getProperty(ii_jj, jj_jj, 0, "jj");
		return (dh.getIntValue());
	}

	public void setjj(int value) throws CacheException {
		this.jjSet(value);
	}

	private static int ii_modFlag = -1;
	private static int jj_modFlag = 0;
	private static int kk_modFlag = 0;

	public static void checkmodFlagValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "modFlag", ii_modFlag, jj_modFlag,
				kk_modFlag);
	}

	public int getmodFlag() throws CacheException {
		// Reads the "modFlag" property as an int; the write goes through modFlagSet.
		Dataholder dh = mInternal.getProperty(ii_modFlag, jj_modFlag, 0,
				"modFlag");
		return (dh.getIntValue());
	}

	public void setmodFlag(int value) throws CacheException {
		this.modFlagSet(value);
	}

	/**
	 * Triple for prop, the only object-valued property here. Its getter and setter pass 1 in the
	 * position where the scalar properties pass 0.
	 */
	private static int ii_prop = 9;
	private static int jj_prop = 0;
	private static int kk_prop = 8;

	public static void checkpropValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "prop", ii_prop, jj_prop, kk_prop);
	}

	public WrapperElem getprop() throws CacheException {
		// The 1 in the fourth argument goes with reading the result as a CacheObject rather than
		// as a string, int or boolean.
		Dataholder dh = mInternal.getProperty(ii_prop, jj_prop, 1, "prop");
		CacheObject cobj = dh.getCacheObject();
		// An unset reference comes back as a null CacheObject and is returned as null instead of
		// being wrapped.
		if (cobj == null) {
			return (null);
		} else {
			return ((WrapperElem) ((WrapperElem) cobj.newJavaInstance()));
		}
	}

	public void setprop(WrapperElem value) throws CacheException {

		// The WrapperElem is placed in the Dataholder as it is; null handling is left to
		// Dataholder.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_prop, jj_prop, kk_prop, 1, "prop", dh);
	}

	public static void sys_1Check(Database db) throws CacheException {
		// An empty args array sends no arguments; the overloads below send one or two, filled in
		// order from args[0].
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%1Check", args, 0);
		// The class method returns a status rather than a value, so it goes to parseStatus and
		// nothing is returned.
		db.parseStatus(res);
	}

	public static void sys_1Check(Database db, String id) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%1Check", args, 0);
		db.parseStatus(res);
	}

	public static void sys_1Check(Database db, String id, boolean lockonly)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(lockonly);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%1Check", args, 0);
		db.parseStatus(res);
	}

	public static boolean sys_BMEBuilt(Database db, StringHolder bmeName)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		// By-reference call: _refs holds the 1-based positions of the arguments that come back, so
		// bmeName at args[0] is position 1. The result array has the return value in res[0] and
		// the returned bmeName in res[1].
		int[] _refs = new int[1];
		args[0] = Dataholder.create(bmeName.value);
		_refs[0] = 1;
		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%BMEBuilt", _refs, args, 0);
		// The holder is updated before the boolean is returned, so the caller gets both.
		bmeName.set(res[1].getString());
		return res[0].getBooleanValue();
	}

	public static void sys_BuildIndices(Database db) throws CacheException {
		// The overloads of %BuildIndices add idxlist, autoPurge and lockExtent in that fixed
		// order, so each longer overload only appends to the shorter one.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%BuildIndices", args, 0);
		db.parseStatus(res);
	}

	public static void sys_BuildIndices(Database db, SList idxlist)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(idxlist);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%BuildIndices", args, 0);
		db.parseStatus(res);
	}

	public static void sys_BuildIndices(Database db, SList idxlist,
			boolean autoPurge) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(idxlist);
		args[1] = new Dataholder(autoPurge);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%BuildIndices", args, 0);
		db.parseStatus(res);
	}

	public static void sys_BuildIndices(Database db, SList idxlist,
			boolean autoPurge, boolean lockExtent) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		args[0] = new Dataholder(idxlist);
		args[1] = new Dataholder(autoPurge);
		args[2] = new Dataholder(lockExtent);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%BuildIndices", args, 0);
		db.parseStatus(res);
	}

	public static void sys_CheckUnique(Database db) throws CacheException {
		// Same status-returning pattern, with either no arguments or an idxlist.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%CheckUnique", args, 0);
		db.parseStatus(res);
	}

	public static void sys_CheckUnique(Database db, SList idxlist)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(idxlist);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%CheckUnique", args, 0);
		db.parseStatus(res);
	}

	public static String sys_ClassName(Database db, boolean fullname)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		// fullname is sent as a boolean, and the class name comes back as a String.
		args[0] = new Dataholder(fullname);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%ClassName", args, 0);
		return (res.getString());
	}

	public static void sys_Delete(Database db) throws CacheException {
		// %Delete is called as a class method here, with no oid, an oid, or an oid and
		// concurrency; its status goes to parseStatus.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%Delete", args, 0);
		db.parseStatus(res);
	}

	public static void sys_Delete(Database db, Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%Delete", args, 0);
		db.parseStatus(res);
	}

	public static void sys_Delete(Database db, Oid oid, int concurrency)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%Delete", args, 0);
		db.parseStatus(res);
	}

	public static void sys_DeleteExtent(Database db, int concurrency,
			StringHolder deletecount, StringHolder instancecount)
			throws CacheException {
		// Three arguments, two of them by reference: deletecount at args[1] is position 2 and
		// instancecount at args[2] is position 3, listed in _refs in that order. Their new values
		// come back in res[1] and res[2] in the same order, and the status comes back in res[0].
		Dataholder[] args = new Dataholder[3];
		int[] _refs = new int[2];
		args[0] = new Dataholder(concurrency);
		args[1] = Dataholder.create(deletecount.value);
		_refs[0] = 2;
		args[2] = Dataholder.create(instancecount.value);
		_refs[1] = 3;
		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%DeleteExtent", _refs, args, 0);
		// Both holders are filled before the status in res[0] is examined.
		deletecount.set(res[1].getString());
		instancecount.set(res[2].getString());
		db.parseStatus(res[0]);
	}

	public static void sys_DeleteId(Database db, String id) throws CacheException {
		// Deletes by a String id, unlike the Id-based delete near the top, which goes through
		// SysDatabase.deleteObject.
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%DeleteId", args, 0);
		db.parseStatus(res);
	}

	public static void sys_DeleteId(Database db, String id, int concurrency)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%DeleteId", args, 0);
		db.parseStatus(res);
	}

	public static boolean sys_Exists(Database db) throws CacheException {
		// With no arguments, %Exists is run without an oid; the overload below sends one.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%Exists", args, 0);
		return (res.getBooleanValue());
	}

	public static boolean sys_Exists(Database db, Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%Exists", args, 0);
		return (res.getBooleanValue());
	}

	public static boolean sys_ExistsId(Database db, String id)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%ExistsId", args, 0);
		return (res.getBooleanValue());
	}

	public static int sys_Extends(Database db, String isclass)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%Extends", args, 0);
		return (res.getIntValue());
	}

	public static String sys_GUID(Database db, Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
		// Both %GUID and %GUIDSet take the oid first; the second %GUIDSet overload adds a guid
		// string and returns a String.
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%GUID", args, 0);
		return (res.getString());
	}

	public static String sys_GUIDSet(Database db, Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%GUIDSet", args, 0);
		return (res.getString());
	}

	public static String sys_GUIDSet(Database db, Oid oid, String guid)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(guid);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%GUIDSet", args, 0);
		return (res.getString());
	}

	public static int sys_GetLock(Database db, String id) throws CacheException {
		// Returns the int result as it is instead of passing it to parseStatus as the lock and
		// unlock methods do.
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%GetLock", args, 0);
		return (res.getIntValue());
	}

	public static int sys_GetLock(Database db, String id, boolean shared)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(shared);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%GetLock", args, 0);
		return (res.getIntValue());
	}

	public static String sys_GetParameter(Database db) throws CacheException {
		// With no arguments the parameter name is omitted; the overload below sends it as a
		// String.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%GetParameter", args, 0);
		return (res.getString());
	}

	public static String sys_GetParameter(Database db, String paramname)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(paramname);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%GetParameter", args, 0);
		return (res.getString());
	}

	public static int sys_IsA(Database db, String isclass) throws CacheException {
		// Returns the database's int result for the given class name.
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%IsA", args, 0);
		return (res.getIntValue());
	}

	public static void sys_KillExtent(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%KillExtent", args, 0);
		db.parseStatus(res);
	}

	public static void sys_LoadFromMemory(Database db, String id,
			StringHolder objstate, StringHolder obj) throws CacheException {
		// The same by-reference layout as sys_DeleteExtent: id at position 1 is plain, objstate
		// and obj at positions 2 and 3 come back in res[1] and res[2], and the status comes back
		// in res[0].
		Dataholder[] args = new Dataholder[3];
		int[] _refs = new int[2];
		args[0] = new Dataholder(id);
		args[1] = Dataholder.create(objstate.value);
		_refs[0] = 2;
		args[2] = Dataholder.create(obj.value);
		_refs[1] = 3;
		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%LoadFromMemory", _refs, args, 0);
		// Both holders are set before the status is parsed.
		objstate.set(res[1].getString());
		obj.set(res[2].getString());
		db.parseStatus(res[0]);
	}

	public static void sys_LockExtent(Database db) throws CacheException {
		// The lock and unlock class methods all pass their status to parseStatus; the shared and
		// immediate flags are appended in that order when given.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%LockExtent", args, 0);
		db.parseStatus(res);
	}

	public static void sys_LockExtent(Database db, boolean shared)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(shared);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%LockExtent", args, 0);
		db.parseStatus(res);
	}

	public static void sys_LockId(Database db, String id) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%LockId", args, 0);
		db.parseStatus(res);
	}

	public static void sys_LockId(Database db, String id, boolean shared)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(shared);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%LockId", args, 0);
		db.parseStatus(res);
	}

	public static boolean sys_OnBeforeAddToSync(Database db, String guid,
			ObjectHandle filterObject, int filingType, String filter)
			throws CacheException {
		// Four arguments in fixed positions: guid, filterObject, filingType, filter. The boolean
		// result is returned, not parsed as a status.
		Dataholder[] args = new Dataholder[4];
		args[0] = new Dataholder(guid);
		args[1] = new Dataholder(filterObject);
		args[2] = new Dataholder(filingType);
		args[3] = new Dataholder(filter);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%OnBeforeAddToSync", args, 0);
		return (res.getBooleanValue());
	}

	public static String sys_PackageName(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%PackageName", args, 0);
		return (res.getString());
	}

	public static void sys_PurgeIndices(Database db) throws CacheException {
		// The %PurgeIndices, %SortBegin and %SortEnd overloads each add idxlist and then one more
		// value, and all of them check the returned status.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%PurgeIndices", args, 0);
		db.parseStatus(res);
	}

	public static void sys_PurgeIndices(Database db, SList idxlist)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(idxlist);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%PurgeIndices", args, 0);
		db.parseStatus(res);
	}

	public static void sys_PurgeIndices(Database db, SList idxlist,
			boolean lockExtent) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(idxlist);
		args[1] = new Dataholder(lockExtent);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%PurgeIndices", args, 0);
		db.parseStatus(res);
	}

	public static void sys_SortBegin(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%SortBegin", args, 0);
		db.parseStatus(res);
	}

	public static void sys_SortBegin(Database db, SList idxlist)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(idxlist);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%SortBegin", args, 0);
		db.parseStatus(res);
	}

	public static void sys_SortBegin(Database db, SList idxlist, int excludeunique)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(idxlist);
		args[1] = new Dataholder(excludeunique);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%SortBegin", args, 0);
		db.parseStatus(res);
	}

	public static void sys_SortEnd(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%SortEnd", args, 0);
		db.parseStatus(res);
	}

	public static void sys_SortEnd(Database db, SList idxlist)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(idxlist);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%SortEnd", args, 0);
		db.parseStatus(res);
	}

	public static void sys_SortEnd(Database db, SList idxlist, int commit)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(idxlist);
		args[1] = new Dataholder(commit);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%SortEnd", args, 0);
		db.parseStatus(res);
	}

	public static void sys_UnlockExtent(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%UnlockExtent", args, 0);
		db.parseStatus(res);
	}

	public static void sys_UnlockExtent(Database db, boolean shared)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(shared);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%UnlockExtent", args, 0);
		db.parseStatus(res);
	}

	public static void sys_UnlockExtent(Database db, boolean shared,
			boolean immediate) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(shared);
		args[1] = new Dataholder(immediate);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%UnlockExtent", args, 0);
		db.parseStatus(res);
	}

	public static void sys_UnlockId(Database db, String id) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%UnlockId", args, 0);
		db.parseStatus(res);
	}

	public static void sys_UnlockId(Database db, String id, boolean shared)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(shared);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%UnlockId", args, 0);
		db.parseStatus(res);
	}

	public static void sys_UnlockId(Database db, String id, boolean shared,
			boolean immediate) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(shared);
		args[2] = new Dataholder(immediate);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"%UnlockId", args, 0);
		db.parseStatus(res);
	}

	/**
	 * Instance methods run on the wrapped object through mInternal.runInstanceMethod. The last
	 * argument is 0 in most calls, 1 where an object result is read, and 3 for send and serialize,
	 * which read no result.
	 */
	public int Count() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("Count", args, 0);
		return (res.getIntValue());
	}

	public WrapperPropDef GetAt(int i) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(i);
		// Passes 1 as the last argument because the result is read as an object; a null object
		// gives null.
		Dataholder res = mInternal.runInstanceMethod("GetAt", args, 1);
		CacheObject cobj = res.getCacheObject();
		if (cobj == null) {
			return (null);
		} else {
			return ((WrapperPropDef) ((WrapperPropDef) cobj.newJavaInstance()));
		}
	}

	/**
	 * i is in/out: its value is sent at position 1 and replaced by res[1], and the object comes
	 * from res[0]. When res[0] holds no object, null is returned but i has already been updated.
	 */
	public WrapperPropDef GetNext(IntegerHolder i) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] _refs = new int[1];
		args[0] = Dataholder.create(i.value);
		_refs[0] = 1;
		Dataholder[] res = mInternal.runInstanceMethod("GetNext", _refs,
				args, 1);
		i.set(res[1].getIntValue());
		CacheObject cobj = res[0].getCacheObject();
		if (cobj == null) {
			return (null);
		} else {
			return ((WrapperPropDef) ((WrapperPropDef) cobj.newJavaInstance()));
		}
	}

	public boolean IDKEYCheck(String K1, int lockonly) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(lockonly);
		// Both arguments are plain; the boolean result is returned directly.
		Dataholder res = mInternal.runInstanceMethod("IDKEYCheck", args, 0);
		return (res.getBooleanValue());
	}

	public boolean IDKEYExists(String K1, StringHolder id) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		int[] _refs = new int[1];
		// K1 is plain and id is by reference at position 2; the found id comes back in res[1] and
		// the boolean in res[0].
		args[0] = new Dataholder(K1);
		args[1] = Dataholder.create(id.value);
		_refs[0] = 2;
		Dataholder[] res = mInternal.runInstanceMethod("IDKEYExists", _refs,
				args, 0);
		id.set(res[1].getString());
		return res[0].getBooleanValue();
	}

	/**
	 * sc is by reference at position 3, and the status code returned in res[1] is stored in sc
	 * instead of being parsed, so callers read sc to learn the outcome. The object comes from
	 * res[0], and a null object gives null.
	 */
	public ObjectHandle IDKEYOpen(String K1, int concurrency, StatusCodeHolder sc)
			throws CacheException {
		Dataholder[] args = new Dataholder[3];
		int[] _refs = new int[1];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(concurrency);
		args[2] = Dataholder.create(sc.value);
		_refs[0] = 3;
		Dataholder[] res = mInternal.runInstanceMethod("IDKEYOpen", _refs,
				args, 1);
		sc.set(res[1].getStatusCode());
		CacheObject cobj = res[0].getCacheObject();
		if (cobj == null) {
			return (null);
		} else {
			return ((ObjectHandle) ((ObjectHandle) cobj.newJavaInstance()));
		}
	}

	/**
	 * Sends a PropWrapper and an int; the status is parsed through this object's own Database from
	 * getDatabase, not through a db passed in.
	 */
	public void MakeFrom(PropWrapper Property, int i) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(Property);
		args[1] = new Dataholder(i);
		Dataholder res = mInternal.runInstanceMethod("MakeFrom", args, 0);
		this.getDatabase().parseStatus(res);
	}

	/**
	 * Backs setcount; like the other ...Set methods, it gets the Database from this object for
	 * parseStatus.
	 */
	public void countSet(int value) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = mInternal.runInstanceMethod("countSet", args, 0);
		this.getDatabase().parseStatus(res);
	}

	public String hasGetAsMtdGet() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("hasGetAsMtdGet", args, 0);
		// Returns the method's String result directly, with no status check.
		return (res.getString());
	}

	public void hasGetAsMtdSet(String value) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = mInternal.runInstanceMethod("hasGetAsMtdSet", args, 0);
		this.getDatabase().parseStatus(res);
	}

	public void hasGetSet(boolean value) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = mInternal.runInstanceMethod("hasGetSet", args, 0);
		this.getDatabase().parseStatus(res);
	}

	public String hasSetAsMtdGet() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("hasSetAsMtdGet", args, 0);
		return (res.getString());
	}

	public void hasSetAsMtdSet(String value) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = mInternal.runInstanceMethod("hasSetAsMtdSet", args, 0);
		this.getDatabase().parseStatus(res);
	}

	public void hasSetSet(boolean value) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = mInternal.runInstanceMethod("hasSetSet", args, 0);
		this.getDatabase().parseStatus(res);
	}

	public void iiSet(int value) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = mInternal.runInstanceMethod("iiSet", args, 0);
		this.getDatabase().parseStatus(res);
	}

	/**
	 * Takes no arguments and has no return value; only the status is checked.
	 */
	public void init() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("init", args, 0);
		this.getDatabase().parseStatus(res);
	}

	public void jjSet(int value) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = mInternal.runInstanceMethod("jjSet", args, 0);
		this.getDatabase().parseStatus(res);
	}

	public void modFlagSet(int value) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = mInternal.runInstanceMethod("modFlagSet", args, 0);
		this.getDatabase().parseStatus(res);
	}

	public void send() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		// Runs with mode 3 and ignores whatever comes back, so failures show only as a
		// CacheException from the call itself.
		mInternal.runInstanceMethod("send", args, 3);
	}

	public void serialize(GlobalBinaryStream out) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		// Sends the GlobalBinaryStream as the only argument, with the same mode and the same
		// ignored result as send.
		args[0] = new Dataholder(out);
		mInternal.runInstanceMethod("serialize", args, 3);
	}

	public static CacheQuery query_Extent(Database db) throws CacheException {

		// The query name is a literal with an underscore-separated package and an _Extent suffix,
		// not built from CACHE_CLASS_NAME; the two zeros are passed to CacheQuery as they are.
		return new CacheQuery(db,
				"%Compiler_LG.WrapperPropDef_Extent", 0, 0);
	}

	/** routines to support bulk insert */

	public static Object addToBatchInsert(Object batch, Connection con,
			String _class, String dynamic, String hasGetAsMtd,
			String hasSetAsMtd, String i) throws SQLException {

		// A null batch means this is the first record. A new batch is created here, and later
		// calls pass back the object this method returns so that further records are appended.
		if (batch == null) {
			// Used as it is when con is null, so a batch can be built without a connection.
			ConnectionInfo cInfo = new ConnectionInfo(-1,null,true);
			if (con != null) {
				try {
					// A non-null con must adapt to a CacheConnection; if it does not, the
					// CacheException is replaced by an SQLException with a fixed message.
					CacheConnection c = JDBCAdapter.getCacheConnection(con);
					cInfo = c.getConnectionInfo();
				}
				catch (CacheException x) { 
					throw new SQLException("Connection is not a CacheConnection.");
				}
			}
			batch = new QuickStatement.Batch(cInfo);
		}

		// When a non-null batch that is not a QuickStatement.Batch is passed in, this cast throws
		// ClassCastException.
		QuickStatement.Batch qbatch = (QuickStatement.Batch) batch;

		// Record layout: the integer 7, then _class, dynamic, hasGetAsMtd, hasSetAsMtd and i as
		// strings, then two undefined entries. Only these five string values come from the caller;
		// changing the order or the count of these writes changes the record sent.
		SysListProxy.setInteger(qbatch.list, 7);
		SysListProxy.setString(qbatch.list, _class);

		SysListProxy.setString(qbatch.list, dynamic);
		SysListProxy.setString(qbatch.list, hasGetAsMtd);
		SysListProxy.setString(qbatch.list, hasSetAsMtd);
		SysListProxy.setString(qbatch.list, i);
		SysListProxy.setUndefined(qbatch.list);
		SysListProxy.setUndefined(qbatch.list);

		// Runs once per call, after all the values are written, so each call adds one record to
		// the batch.
		qbatch.flushRecord();

		// Returns the same batch, new or reused, for the next call or for executeBatchInsert.
		return qbatch;
	}

	public static List executeBatchInsert(Connection con, Object batch,
			int nolock) throws SQLException {
		// The package and class are passed as literals, separate from CACHE_CLASS_NAME; 4, batch,
		// con and nolock go to QuickStatement.Batch.execute, and the ids it returns are wrapped in
		// an SList.
		Object ids = QuickStatement.Batch.execute("%Compiler_LG",
				"WrapperPropDef", 4, batch, con, nolock);
		return new SList(ids);
	}
}
