/*
 * Gives Java code a proxy for one server-side object of the class named in CACHE_CLASS_NAME,
 * forwarding property reads and writes and method calls through the inherited mInternal handle or,
 * for static members, through a SysDatabase. Arguments are wrapped in Dataholder objects and
 * results unwrapped into Java types. Where the server method's result is a status, it goes to
 * parseStatus instead of being returned. By-reference parameters use holder objects: the holder's
 * value is sent and then replaced with the server's value. The static Execute, Fetch and Close
 * methods of each query group share a handle that callers must carry in one ByteArrayHolder across
 * those calls.
 */
package com.selberix.classes.SYNC;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.ArrayOfObjects;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.ByteArrayHolder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheQuery;
import com.selberix.objects.Database;
import com.selberix.objects.IntegerHolder;
import com.selberix.objects.SList;
import com.selberix.objects.StringHolder;
import com.selberix.objects.SysListHolder;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

/**
 * Declares no instance fields, so every getter goes through mInternal.getProperty rather than
 * reading a Java field, and every setter writes straight through mInternal.setProperty.
 */
public class SyncSet extends RegisteredObject implements Serializable {

	/**
	 * Used as the server class name by the constructors, the static class-method calls and the
	 * validity checks; the query_ methods build their own query names as literal strings with the
	 * same prefix, so a rename has to touch both.
	 */
	private static String CACHE_CLASS_NAME = "%SYNC.SyncSet";
	
	/**
	 * Wraps an existing server object reference; nothing is created on the server.
	 */
	public SyncSet(CacheObject ref) throws CacheException {
		super(ref);
	}
	
	/**
	 * Asks the database to create a new server object of CACHE_CLASS_NAME, passing initstr along;
	 * db must be a SysDatabase, otherwise the cast throws ClassCastException before any server
	 * call is made.
	 */
	public SyncSet(Database db, String initstr) throws CacheException {
		super( ((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr) );
	}
	
	/**
	 * Same as the constructor above but without an initialisation string.
	 */
	public SyncSet(Database db) throws CacheException {
		super( ((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME) );
	}
	
	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}
	
	/**
	 * Returns a CacheClass object which represents the 
	 * Cache class on the server side.
	*/
	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}
	
	/**
	 * Hands both the server class name and SyncSet.class to the inherited checkAllFieldsValid, so
	 * the check sees the Java side and the server side of this class together.
	 */
	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, SyncSet.class);
	}
	
	/**
	 * Same pairing of server class name and SyncSet.class, passed to the inherited method check.
	 */
	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, SyncSet.class);
	}
	
	/**
	 * Each property has three indices. All three go, in this order, to checkZobjValid and
	 * setProperty, while getProperty takes only the first two. An accessor and its check must
	 * therefore keep using the same fields.
	 */
	private static int ii_FilterObject = 3;
	private static int jj_FilterObject = 0;
	private static int kk_FilterObject = 2;
	
	/**
	 * Validates FilterObject with exactly the indices its getter and setter use, so changing one
	 * of the three fields changes all three paths at once.
	 */
	public static void checkFilterObjectValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "FilterObject", ii_FilterObject, jj_FilterObject, kk_FilterObject);
	}
	
	/**
	 * Passes 1 where the scalar getters pass 0 and reads the result as an object reference. If no
	 * object comes back the method returns null; otherwise newJavaInstance builds the Java
	 * wrapper, which is cast to RegisteredObject.
	 */
	public RegisteredObject getFilterObject() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_FilterObject, jj_FilterObject, 1, "FilterObject");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null)
			return null;
		return (RegisteredObject) (RegisteredObject) cobj.newJavaInstance();
	}
	
	/**
	 * Wraps the value in a Dataholder and writes it with the same flag 1 the getter reads with;
	 * kk_FilterObject is 2 while ii_FilterObject is 3, so the write index is not the read index
	 * here.
	 */
	public void setFilterObject(RegisteredObject value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_FilterObject, jj_FilterObject, kk_FilterObject, 1, "FilterObject", dh);
	}
	
	/**
	 * For SyncSystem the first and third index are both 6, unlike FilterObject's 3 and 2, so none
	 * of these values can be derived from another.
	 */
	private static int ii_SyncSystem = 6;
	private static int jj_SyncSystem = 0;
	private static int kk_SyncSystem = 6;
	
	public static void checkSyncSystemValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SyncSystem", ii_SyncSystem, jj_SyncSystem, kk_SyncSystem);
	}
	
	/**
	 * String property read with flag 0; getString converts the holder's content.
	 */
	public String getSyncSystem() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_SyncSystem, jj_SyncSystem, 0, "SyncSystem");
		return dh.getString();
	}
	
	/**
	 * Writes with flag 0 and all three SyncSystem indices.
	 */
	public void setSyncSystem(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_SyncSystem, jj_SyncSystem, kk_SyncSystem, 0, "SyncSystem", dh);
	}
	
	private static int ii_Unresolved = 7;
	private static int jj_Unresolved = 0;
	private static int kk_Unresolved = 7;
	
	public static void checkUnresolvedValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Unresolved", ii_Unresolved, jj_Unresolved, kk_Unresolved);
	}
	
	/**
	 * Returns the boxed Integer from getInteger, so the result is an object type, not an int.
	 */
	public Integer getUnresolved() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Unresolved, jj_Unresolved, 0, "Unresolved");
		return dh.getInteger();
	}
	
	public void setUnresolved(Integer value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Unresolved, jj_Unresolved, kk_Unresolved, 0, "Unresolved", dh);
	}
	
	/**
	 * sId uses 8, 0 and 8, following the same shape as Unresolved's 7, 0 and 7.
	 */
	private static int ii_sId = 8;
	private static int jj_sId = 0;
	private static int kk_sId = 8;
	
	public static void checksIdValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "sId", ii_sId, jj_sId, kk_sId);
	}
	
	public String getsId() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_sId, jj_sId, 0, "sId");
		return dh.getString();
	}
	
	public void setsId(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_sId, jj_sId, kk_sId, 0, "sId", dh);
	}
	
	/**
	 * Class method: needs no object instance, only the database; the fullname flag is sent as the
	 * single argument and the result is read as a String.
	 */
	public static String sys_ClassName(Database db, Boolean fullname) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
		return res.getString();
	}
	
	/**
	 * Sends isclass as the only argument and reads the reply as an Integer.
	 */
	public static Integer sys_Extends(Database db, String isclass) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
		return res.getInteger();
	}
	
	/**
	 * Sends an empty argument array, so the server method gets no parameter name at all; the
	 * overload below sends one.
	 */
	public static String sys_GetParameter(Database db) throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}
	
	public static String sys_GetParameter(Database db, String paramname) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(paramname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}
	
	/**
	 * Same call shape as sys_Extends, with the server method name %IsA.
	 */
	public static Integer sys_IsA(Database db, String isclass) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
		return res.getInteger();
	}
	
	public static String sys_PackageName(Database db) throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
		return res.getString();
	}
	
	/**
	 * Instance method with four by-value arguments in the order the server method declares them;
	 * the array position of each argument is its parameter position.
	 */
	public Integer AddJournaledObject(Integer iTranPtr, Integer iObjPtr, String srcSystem, String srcNS) throws CacheException {
		Dataholder args[] = new Dataholder[4];
		args[0] = new Dataholder(iTranPtr);
		args[1] = new Dataholder(iObjPtr);
		args[2] = new Dataholder(srcSystem);
		args[3] = new Dataholder(srcNS);
		Dataholder res = mInternal.runInstanceMethod("AddJournaledObject", args, 0);
		return res.getInteger();
	}
	
	/**
	 * The AddJournaledTransaction overloads differ only in how many leading arguments they send:
	 * an array of length n sends exactly n arguments and the rest are not sent.
	 */
	public Integer AddJournaledTransaction() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("AddJournaledTransaction", args, 0);
		return res.getInteger();
	}
	
	public Integer AddJournaledTransaction(Integer iTranPtr) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(iTranPtr);
		Dataholder res = mInternal.runInstanceMethod("AddJournaledTransaction", args, 0);
		return res.getInteger();
	}
	
	/**
	 * The SList exclusion list is wrapped directly in a Dataholder like any scalar argument.
	 */
	public Integer AddJournaledTransaction(Integer iTranPtr, SList lExclude) throws CacheException {
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(iTranPtr);
		args[1] = new Dataholder(lExclude);
		Dataholder res = mInternal.runInstanceMethod("AddJournaledTransaction", args, 0);
		return res.getInteger();
	}
	
	/**
	 * The AddObject overloads grow one trailing argument at a time, from none up to class, id,
	 * fileop and guid.
	 */
	public Integer AddObject() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("AddObject", args, 0);
		return res.getInteger();
	}
	
	public Integer AddObject(String _class) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(_class);
		Dataholder res = mInternal.runInstanceMethod("AddObject", args, 0);
		return res.getInteger();
	}
	
	public Integer AddObject(String _class, String id) throws CacheException {
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(_class);
		args[1] = new Dataholder(id);
		Dataholder res = mInternal.runInstanceMethod("AddObject", args, 0);
		return res.getInteger();
	}
	
	public Integer AddObject(String _class, String id, Integer fileop) throws CacheException {
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(_class);
		args[1] = new Dataholder(id);
		args[2] = new Dataholder(fileop);
		Dataholder res = mInternal.runInstanceMethod("AddObject", args, 0);
		return res.getInteger();
	}
	
	public Integer AddObject(String _class, String id, Integer fileop, String guid) throws CacheException {
		Dataholder args[] = new Dataholder[4];
		args[0] = new Dataholder(_class);
		args[1] = new Dataholder(id);
		args[2] = new Dataholder(fileop);
		args[3] = new Dataholder(guid);
		Dataholder res = mInternal.runInstanceMethod("AddObject", args, 0);
		return res.getInteger();
	}
	
	/**
	 * The AddTransactions overloads follow the same pattern: none, start, start and end, then
	 * start, end and an exclusion list.
	 */
	public Integer AddTransactions() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("AddTransactions", args, 0);
		return res.getInteger();
	}
	
	public Integer AddTransactions(Integer iTranStart) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(iTranStart);
		Dataholder res = mInternal.runInstanceMethod("AddTransactions", args, 0);
		return res.getInteger();
	}
	
	public Integer AddTransactions(Integer iTranStart, Integer iTranEnd) throws CacheException {
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(iTranStart);
		args[1] = new Dataholder(iTranEnd);
		Dataholder res = mInternal.runInstanceMethod("AddTransactions", args, 0);
		return res.getInteger();
	}
	
	public Integer AddTransactions(Integer iTranStart, Integer iTranEnd, SList lExclude) throws CacheException {
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(iTranStart);
		args[1] = new Dataholder(iTranEnd);
		args[2] = new Dataholder(lExclude);
		Dataholder res = mInternal.runInstanceMethod("AddTransactions", args, 0);
		return res.getInteger();
	}
	
	/**
	 * The server's return value is treated as a status and passed to the database's parseStatus
	 * instead of being returned, so the method returns void.
	 */
	public void Clear() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("Clear", args, 0);
		getDatabase().parseStatus(res);
	}
	
	/**
	 * By-reference call. _refs holds the one-based position of each argument passed by reference,
	 * here 1 for qHandle. The returned array has the method's own result at index 0 and the
	 * updated reference values from index 1 on, in _refs order.
	 */
	public static void CollectionValuesClose(Database db, ByteArrayHolder qHandle) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CollectionValuesClose", _refs, args, 0);
		// The holder is updated before the status is examined, so it already holds the server's
		// handle when parseStatus runs.
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * The handle holder is both input and output, so the holder filled here must then be passed to
	 * the Fetch and Close calls of the same group.
	 */
	public static void CollectionValuesExecute(Database db, ByteArrayHolder qHandle) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CollectionValuesExecute", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * sid follows the handle as a plain value; _refs still lists only position 1, so only qHandle
	 * is written back.
	 */
	public static void CollectionValuesExecute(Database db, ByteArrayHolder qHandle, Integer sid) throws CacheException {
		Dataholder args[] = new Dataholder[2];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = new Dataholder(sid);
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CollectionValuesExecute", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * iObjPtr is a third by-value argument; the by-reference layout is unchanged.
	 */
	public static void CollectionValuesExecute(Database db, ByteArrayHolder qHandle, Integer sid, Integer iObjPtr) throws CacheException {
		Dataholder args[] = new Dataholder[3];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = new Dataholder(sid);
		args[2] = new Dataholder(iObjPtr);
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CollectionValuesExecute", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * Four arguments, of which only the first is by reference; res therefore has just two entries
	 * worth reading, the status and the new handle.
	 */
	public static void CollectionValuesExecute(Database db, ByteArrayHolder qHandle, Integer sid, Integer iObjPtr, String CollName) throws CacheException {
		Dataholder args[] = new Dataholder[4];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = new Dataholder(sid);
		args[2] = new Dataholder(iObjPtr);
		args[3] = new Dataholder(CollName);
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CollectionValuesExecute", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * Two by-reference arguments, so _refs is {1, 2}: res[1] becomes the new handle and res[2] the
	 * fetched row, converted with getSList.
	 */
	public static void CollectionValuesFetch(Database db, ByteArrayHolder qHandle, SysListHolder Row) throws CacheException {
		Dataholder args[] = new Dataholder[2];
		int _refs[] = new int[2];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = Dataholder.create(Row.value);
		_refs[1] = 2;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CollectionValuesFetch", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		Row.set( res[2].getSList() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * Adding AtEnd makes _refs {1, 2, 3}, and res[3] is read as an Integer into AtEnd. The
	 * overload without AtEnd gives the caller no such value from the server.
	 */
	public static void CollectionValuesFetch(Database db, ByteArrayHolder qHandle, SysListHolder Row, IntegerHolder AtEnd) throws CacheException {
		Dataholder args[] = new Dataholder[3];
		int _refs[] = new int[3];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = Dataholder.create(Row.value);
		_refs[1] = 2;
		args[2] = Dataholder.create(AtEnd.value);
		_refs[2] = 3;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "CollectionValuesFetch", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		Row.set( res[2].getSList() );
		AtEnd.set( res[3].getInteger() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * Plain instance call with no arguments, read as an Integer.
	 */
	public Integer ErrCount() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("ErrCount", args, 0);
		return res.getInteger();
	}
	
	/**
	 * The Errors group uses the same handle protocol as CollectionValues: Execute fills the
	 * holder, and Fetch and Close send it back and store the returned bytes.
	 */
	public static void ErrorsClose(Database db, ByteArrayHolder qHandle) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "ErrorsClose", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	public static void ErrorsExecute(Database db, ByteArrayHolder qHandle) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "ErrorsExecute", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * sid is the only extra argument this group's Execute takes, passed by value after the handle.
	 */
	public static void ErrorsExecute(Database db, ByteArrayHolder qHandle, Integer sid) throws CacheException {
		Dataholder args[] = new Dataholder[2];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = new Dataholder(sid);
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "ErrorsExecute", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * Same layout as CollectionValuesFetch: handle at position 1, row at position 2.
	 */
	public static void ErrorsFetch(Database db, ByteArrayHolder qHandle, SysListHolder Row) throws CacheException {
		Dataholder args[] = new Dataholder[2];
		int _refs[] = new int[2];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = Dataholder.create(Row.value);
		_refs[1] = 2;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "ErrorsFetch", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		Row.set( res[2].getSList() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * Adds AtEnd at position 3, read back from res[3].
	 */
	public static void ErrorsFetch(Database db, ByteArrayHolder qHandle, SysListHolder Row, IntegerHolder AtEnd) throws CacheException {
		Dataholder args[] = new Dataholder[3];
		int _refs[] = new int[3];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = Dataholder.create(Row.value);
		_refs[1] = 2;
		args[2] = Dataholder.create(AtEnd.value);
		_refs[2] = 3;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "ErrorsFetch", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		Row.set( res[2].getSList() );
		AtEnd.set( res[3].getInteger() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * The ExportFile overloads add file, qspec and bUpdate one at a time; each turns the server's
	 * status into parseStatus rather than a return value.
	 */
	public void ExportFile() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("ExportFile", args, 0);
		getDatabase().parseStatus(res);
	}
	
	public void ExportFile(String file) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(file);
		Dataholder res = mInternal.runInstanceMethod("ExportFile", args, 0);
		getDatabase().parseStatus(res);
	}
	
	public void ExportFile(String file, String qspec) throws CacheException {
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(file);
		args[1] = new Dataholder(qspec);
		Dataholder res = mInternal.runInstanceMethod("ExportFile", args, 0);
		getDatabase().parseStatus(res);
	}
	
	public void ExportFile(String file, String qspec, Boolean bUpdate) throws CacheException {
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(file);
		args[1] = new Dataholder(qspec);
		args[2] = new Dataholder(bUpdate);
		Dataholder res = mInternal.runInstanceMethod("ExportFile", args, 0);
		getDatabase().parseStatus(res);
	}
	
	/**
	 * Sends the guid and returns the server's reply as an Integer.
	 */
	public Integer FindLastGUID(String guid) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(guid);
		Dataholder res = mInternal.runInstanceMethod("FindLastGUID", args, 0);
		return res.getInteger();
	}
	
	public Integer GetFirstTransaction() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetFirstTransaction", args, 0);
		return res.getInteger();
	}
	
	/**
	 * Static by-reference call. num is argument 1 and its updated value comes back in res[1],
	 * while res[0], the method's own result, is returned as a String.
	 */
	public static String GetLastTRN(Database db, StringHolder num) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(num.value);
		_refs[0] = 1;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "GetLastTRN", _refs, args, 0);
		num.set( res[1].getString() );
		return res[0].getString();
	}
	
	/**
	 * No arguments; the Integer reply is returned directly, with no status check.
	 */
	public Integer GetLastTransaction() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetLastTransaction", args, 0);
		return res.getInteger();
	}
	
	public Integer GetLastTransactionTime() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetLastTransactionTime", args, 0);
		return res.getInteger();
	}
	
	/**
	 * Passes 1 as the last argument, as the other object-returning calls do. A null reference
	 * gives null; otherwise the wrapper from newJavaInstance is cast to ArrayOfObjects.
	 */
	public ArrayOfObjects GetLatestUnresolved() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetLatestUnresolved", args, 1);
		CacheObject cobj = res.getCacheObject();
		if (cobj == null)
			return null;
		return (ArrayOfObjects) (ArrayOfObjects) cobj.newJavaInstance();
	}
	
	/**
	 * Same shape as GetLastTRN: num is sent, then overwritten with res[1], and res[0] is returned.
	 */
	public static String GetNextTRN(Database db, StringHolder num) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(num.value);
		_refs[0] = 1;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "GetNextTRN", _refs, args, 0);
		num.set( res[1].getString() );
		return res[0].getString();
	}
	
	public String GlobalName() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GlobalName", args, 0);
		return res.getString();
	}
	
	/**
	 * Only errorlog is by reference. It is the fifth argument, so _refs[0] is 5 and its new value
	 * comes back in res[1]. The status in res[0] goes to parseStatus after errorlog has been
	 * updated.
	 */
	public void Import(String file, Integer lastSync, Integer maxTS, String qspec, StringHolder errorlog) throws CacheException {
		Dataholder args[] = new Dataholder[5];
		int _refs[] = new int[1];
		args[0] = new Dataholder(file);
		args[1] = new Dataholder(lastSync);
		args[2] = new Dataholder(maxTS);
		args[3] = new Dataholder(qspec);
		args[4] = Dataholder.create(errorlog.value);
		_refs[0] = 5;
		Dataholder res[] = mInternal.runInstanceMethod("Import", _refs, args, 0);
		errorlog.set( res[1].getString() );
		getDatabase().parseStatus(res[0]);
	}
	
	/**
	 * diag is added as the sixth argument; _refs stays {5} because diag is passed by value, so
	 * res[1] is still errorlog.
	 */
	public void Import(String file, Integer lastSync, Integer maxTS, String qspec, StringHolder errorlog, Integer diag) throws CacheException {
		Dataholder args[] = new Dataholder[6];
		int _refs[] = new int[1];
		args[0] = new Dataholder(file);
		args[1] = new Dataholder(lastSync);
		args[2] = new Dataholder(maxTS);
		args[3] = new Dataholder(qspec);
		args[4] = Dataholder.create(errorlog.value);
		_refs[0] = 5;
		args[5] = new Dataholder(diag);
		Dataholder res[] = mInternal.runInstanceMethod("Import", _refs, args, 0);
		errorlog.set( res[1].getString() );
		getDatabase().parseStatus(res[0]);
	}
	
	/**
	 * The only call here that reads its reply with getBoolean.
	 */
	public Boolean IsEmpty() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("IsEmpty", args, 0);
		return res.getBoolean();
	}
	
	/**
	 * errorlog is the third argument, so _refs[0] is 3 and res[1] carries its new value back
	 * before the status is checked.
	 */
	public void OpenFile(String file, String qspec, StringHolder errorlog) throws CacheException {
		Dataholder args[] = new Dataholder[3];
		int _refs[] = new int[1];
		args[0] = new Dataholder(file);
		args[1] = new Dataholder(qspec);
		args[2] = Dataholder.create(errorlog.value);
		_refs[0] = 3;
		Dataholder res[] = mInternal.runInstanceMethod("OpenFile", _refs, args, 0);
		errorlog.set( res[1].getString() );
		getDatabase().parseStatus(res[0]);
	}
	
	/**
	 * The PropertyValues group repeats the handle protocol: the same ByteArrayHolder goes from
	 * Execute through Fetch to Close.
	 */
	public static void PropertyValuesClose(Database db, ByteArrayHolder qHandle) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "PropertyValuesClose", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	public static void PropertyValuesExecute(Database db, ByteArrayHolder qHandle) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "PropertyValuesExecute", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * sid is sent by value after the handle.
	 */
	public static void PropertyValuesExecute(Database db, ByteArrayHolder qHandle, Integer sid) throws CacheException {
		Dataholder args[] = new Dataholder[2];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = new Dataholder(sid);
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "PropertyValuesExecute", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * iObjPtr is sent as a third by-value argument; this group's Execute stops at three arguments.
	 */
	public static void PropertyValuesExecute(Database db, ByteArrayHolder qHandle, Integer sid, Integer iObjPtr) throws CacheException {
		Dataholder args[] = new Dataholder[3];
		int _refs[] = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = new Dataholder(sid);
		args[2] = new Dataholder(iObjPtr);
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "PropertyValuesExecute", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * Handle and row by reference, with _refs {1, 2}; the row arrives in res[2] as an SList.
	 */
	public static void PropertyValuesFetch(Database db, ByteArrayHolder qHandle, SysListHolder Row) throws CacheException {
		Dataholder args[] = new Dataholder[2];
		int _refs[] = new int[2];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = Dataholder.create(Row.value);
		_refs[1] = 2;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "PropertyValuesFetch", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		Row.set( res[2].getSList() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * AtEnd at position 3 is copied back from res[3] into its holder.
	 */
	public static void PropertyValuesFetch(Database db, ByteArrayHolder qHandle, SysListHolder Row, IntegerHolder AtEnd) throws CacheException {
		Dataholder args[] = new Dataholder[3];
		int _refs[] = new int[3];
		args[0] = Dataholder.create(qHandle.value);
		_refs[0] = 1;
		args[1] = Dataholder.create(Row.value);
		_refs[1] = 2;
		args[2] = Dataholder.create(AtEnd.value);
		_refs[2] = 3;
		Dataholder res[] = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "PropertyValuesFetch", _refs, args, 0);
		qHandle.set( res[1].getBytes() );
		Row.set( res[2].getSList() );
		AtEnd.set( res[3].getInteger() );
		db.parseStatus(res[0]);
	}
	
	/**
	 * Sends the pointer by value and treats the reply as a status for parseStatus.
	 */
	public void Requeue(Integer iPtr) throws CacheException {
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(iPtr);
		Dataholder res = mInternal.runInstanceMethod("Requeue", args, 0);
		getDatabase().parseStatus(res);
	}
	
	/**
	 * Object-returning call with flag 1; a null reference gives null, otherwise the wrapper is
	 * cast to SyncSetObject.
	 */
	public SyncSetObject UnresolvedFirst() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("UnresolvedFirst", args, 1);
		CacheObject cobj = res.getCacheObject();
		if (cobj == null)
			return null;
		return (SyncSetObject) (SyncSetObject) cobj.newJavaInstance();
	}
	
	/**
	 * Neither UnresolvedFirst nor UnresolvedNext sends a position, so no cursor is kept in this
	 * Java object between the two calls.
	 */
	public SyncSetObject UnresolvedNext() throws CacheException {
		Dataholder args[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("UnresolvedNext", args, 1);
		CacheObject cobj = res.getCacheObject();
		if (cobj == null)
			return null;
		return (SyncSetObject) (SyncSetObject) cobj.newJavaInstance();
	}
	
	/**
	 * Both arguments are by reference, _refs {1, 2}, and res[1] and res[2] are copied back into
	 * the two holders. The last argument is 3 here, unlike the 0 or 1 used by the other calls.
	 */
	public void nextPointer(StringHolder iTranPtr, StringHolder iTranLast) throws CacheException {
		Dataholder args[] = new Dataholder[2];
		int _refs[] = new int[2];
		args[0] = Dataholder.create(iTranPtr.value);
		_refs[0] = 1;
		args[1] = Dataholder.create(iTranLast.value);
		_refs[1] = 2;
		Dataholder res[] = mInternal.runInstanceMethod("nextPointer", _refs, args, 3);
		iTranPtr.set( res[1].getString() );
		iTranLast.set( res[2].getString() );
	}
	
	/**
	 * Builds a CacheQuery for the server query named after this class and query; the two integers
	 * are passed to the constructor unchanged, and none of the static Execute, Fetch or Close
	 * methods above is used.
	 */
	public static CacheQuery query_CollectionValues(Database db) throws CacheException {
		return new CacheQuery(db, "%SYNC.SyncSet_CollectionValues", 3, 1);
	}
	
	/**
	 * Same construction for the Errors query, with its own literal name and numbers.
	 */
	public static CacheQuery query_Errors(Database db) throws CacheException {
		return new CacheQuery(db, "%SYNC.SyncSet_Errors", 1, 1);
	}
	
	/**
	 * Same construction for the PropertyValues query.
	 */
	public static CacheQuery query_PropertyValues(Database db) throws CacheException {
		return new CacheQuery(db, "%SYNC.SyncSet_PropertyValues", 2, 1);
	}
	
}
