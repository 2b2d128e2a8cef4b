/*
 * Maps a server-side persistent class whose objects hold four properties (library, queryName,
 * statement, targetClass) onto a Java proxy built on Persistent. Almost every static method first
 * resolves the server class name through CACHE_CLASS_NAME. That lookup checks two candidate names
 * on each call, and the result is then handed to the database's open, delete, exists or
 * runClassMethod calls. Instance getters and setters read and write through the inherited
 * mInternal object, using a fixed index triple per property. Calls with by-reference arguments
 * pass a _refs array of 1-based argument positions and read the updated values back from the
 * returned array, where element 0 holds the return value. Batch inserts take two steps:
 * addToBatchInsert is called once per row to build a QuickStatement.Batch, and executeBatchInsert
 * then submits it.
 */
package com.selberix.classes.XSQL.DSI;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.classes.Dictionary.CompiledClass;
import com.selberix.classes.Persistent;
import com.selberix.classes.RegisteredObject;
import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.QuickStatement;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheQuery;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.StatusCodeHolder;
import com.selberix.objects.StringHolder;
import com.selberix.objects.reflect.CacheClass;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class JPAQuery extends Persistent {
	
	private static final long serialVersionUID = 6587L; 
	
	public static final String LIB = "9";
	
	public static final String CACHE_CLASS_NAME_2010_1 = "%XSQL.DSI.JPAQuery";
	public static final String CACHE_CLASS_NAME_2010_2 = "%SYS.SQLObjectQuery";
	
	/**
	 * Checks CACHE_CLASS_NAME_2010_2 first, so when both classes are compiled that name wins. It
	 * returns null when neither exists. Because this runs on nearly every call, each call may cost
	 * up to two existence lookups on the server.
	 */
	public static String CACHE_CLASS_NAME(SysDatabase db) throws CacheException 
	{
		if (CompiledClass.exists(db, new Id(JPAQuery.CACHE_CLASS_NAME_2010_2))) {
			return JPAQuery.CACHE_CLASS_NAME_2010_2;
		}
		else if (CompiledClass.exists(db, new Id(JPAQuery.CACHE_CLASS_NAME_2010_1))) {
			return JPAQuery.CACHE_CLASS_NAME_2010_1;
		}
		else {
			return null;
		}
	}	
	
	/**
	 * Returns null in two cases: no candidate class name resolves, or the database gives no
	 * CacheClass for the resolved name. Otherwise it returns that class's full SQL table name.
	 */
	public static String TABLE_NAME(SysDatabase db) throws CacheException 
	{
		String jpaQClassName = CACHE_CLASS_NAME(db);
		if (jpaQClassName == null)
			return null;
		
		CacheClass jpaQClass = db.getCacheClass(jpaQClassName);
		if (jpaQClass == null)
			return null;
		
		return jpaQClass.getFullSQLTableName();
	}
		
	/**
	 * Wraps an existing server object reference without resolving any class name.
	 */
	public JPAQuery ( CacheObject ref) throws CacheException { super(ref); }

	/**
	 * Creates a new server object of the resolved class, seeded with initstr. The casts require db
	 * to be a SysDatabase at runtime.
	 */
	public JPAQuery ( Database db, String initstr) throws CacheException { super (((SysDatabase)db).newCacheObject(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), initstr));  }

	public JPAQuery ( Database db ) throws CacheException {super ( ((SysDatabase)db).newCacheObject(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db)) ) ;}
	
	/**
	 * Passes the whole collection to the database under the resolved class name, so every element
	 * is treated as an object of that class.
	 */
	public static void createObjects (Database db, Collection objects) throws CacheException 
	{
		db.createObjects (JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), objects);
	}
	
	/**
	 * Underscore-prefixed variants here and below just forward to the matching public method with
	 * the same arguments.
	 */
	public static RegisteredObject _open (Database db, Id id) throws CacheException 
	{
		return open(db, id);
	}
	
	/**
	 * The Id is sent in its toString form. newJavaInstance then builds the Java proxy that is
	 * returned.
	 */
	public static RegisteredObject open (Database db, Id id) throws CacheException 
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), id.toString());
		return (RegisteredObject)((RegisteredObject)cobj.newJavaInstance());
	}
	
	public static RegisteredObject _open (Database db, Id id, int concurrency) throws CacheException 
	{
		return open(db, id, concurrency);
	}
	
	/**
	 * Same as the plain Id open, but hands the caller's concurrency value through to the server
	 * unchanged.
	 */
	public static RegisteredObject open (Database db, Id id, int concurrency) throws CacheException 
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), id.toString(), concurrency);
		return (RegisteredObject)((RegisteredObject)cobj.newJavaInstance());
	}
	
	public static RegisteredObject _open (Database db, Oid oid) throws CacheException 
	{
		return open(db, oid);
	}
	
	/**
	 * Oid variants send oid.getData() instead of a string id.
	 */
	public static RegisteredObject open (Database db, Oid oid) throws CacheException 
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), oid.getData());
		return (RegisteredObject)((RegisteredObject)cobj.newJavaInstance());
	}
	
	public static RegisteredObject _open (Database db, Oid oid, int concurrency) throws CacheException 
	{
		return open(db, oid, concurrency);
	}
	
	public static RegisteredObject open (Database db, Oid oid, int concurrency) throws CacheException 
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), oid.getData(), concurrency);
		return (RegisteredObject)((RegisteredObject)cobj.newJavaInstance());
	}
	
	/**
	 * Builds a candidate key named "IDK" on the resolved class. The overload below also fills in a
	 * key value.
	 */
	public static CandidateKey createIDKKey (Database db) throws CacheException 
	{
		return db.getCacheClass(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db)).createKey("IDK");
	}
	
	public static CandidateKey createIDKKey (Database db, String value) throws CacheException 
	{
		return db.getCacheClass(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db)).createKey("IDK", value);
	}
	
	/**
	 * Resolves the class name twice, once inside createIDKKey and once for the delete call.
	 */
	public static void deleteByIDKKey (Database db, String keyValue) throws CacheException 
	{
		CandidateKey key = createIDKKey(db, keyValue);
		((SysDatabase)db).deleteObject(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), key);
	}
	
	public static Persistent openByKey (Database db, CandidateKey key) throws CacheException 
	{
		// Passes -1 as the concurrency argument, while the overload further down lets the caller
		// choose it.
		CacheObject cobj = ((SysDatabase)db).openByKey(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), key, -1);
		return (Persistent)cobj.newJavaInstance();
	}
	
	public static void deleteByKey (Database db, CandidateKey key) throws CacheException 
	{
		((SysDatabase)db).deleteObject(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), key);
	}
	
	public static Persistent openByKey (Database db, CandidateKey key, int concurrency) throws CacheException 
	{
		CacheObject cobj = ((SysDatabase)db).openByKey(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), key, concurrency);
		return (Persistent)cobj.newJavaInstance();
	}
	
	/**
	 * Returns the database's iterator over objects of the resolved class that match condition. The
	 * args overload supplies values for the condition.
	 */
	public static Iterator openByQuery (Database db, String condition, Object[] args) throws CacheException
	{
		return db.openByQuery(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), condition, args);
	}
	
	public static Iterator openByQuery (Database db, String condition) throws CacheException
	{
		return db.openByQuery(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), condition);
	}
	
	public static void saveObjects (Database db, Collection objects) throws CacheException
	{
		db.saveObjects(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), objects);
	}
	
	public static void delete (Database db, Id id) throws CacheException 
	{
		((SysDatabase)db).deleteObject(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), id);
	}
	
	public static void delete (Database db, Id id, int concurrency) throws CacheException 
	{
		((SysDatabase)db).deleteObject(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), id, concurrency);
	}
	
	public static void _deleteId (Database db, Id id) throws CacheException 
	{
		delete(db, id);
	}
	
	public static void _deleteId (Database db, Id id, int concurrency) throws CacheException 
	{
		delete(db, id, concurrency);
	}
	
	public static boolean exists (Database db, Id id) throws CacheException 
	{
		return ((SysDatabase)db).existsObject(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), id);
	}
	
	/**
	 * Boxes the primitive result of exists into a Boolean.
	 */
	public static Boolean _existsId (Database db, Id id) throws CacheException 
	{
		return new Boolean(exists(db, id));
	}
	
	/**
	 * Asks the wrapped server object for its class rather than resolving a class by name, so no
	 * existence lookup happens here.
	 */
	@Override
	public CacheClass getCacheClass()  throws CacheException{ return mInternal.getCacheClass(); }
	/**
	 * Runs the inherited field check, which compares JPAQuery.class against the server class
	 * definition.
	 */
	public static void checkAllFieldsValid(Database db) throws CacheException{ 
		checkAllFieldsValid (db, JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), JPAQuery.class); 
	}	
	public static boolean exists (Database db, Oid oid) throws CacheException{ return exists(db, oid, JPAQuery.CACHE_CLASS_NAME((SysDatabase)db)); }
	public static void checkAllMethods(Database db) throws CacheException{ 
		checkAllMethods(db, JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), JPAQuery.class); 
	}
	
	/**
	 * Index triple for library. The getter passes ii, jj and a literal 0, the setter also passes
	 * kk, and checklibraryValid checks all three against the server class. Any change here must
	 * still pass that check.
	 */
	private static int ii_library = 2;
	private static int jj_library = 0;
	private static int kk_library = 2;
	
	public static void checklibraryValid(Database db) throws CacheException{ 
		checkZobjValid (db, JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "library", ii_library, jj_library, kk_library); 
	}

	/**
	 * Reads the property into a Dataholder and converts it to Integer.
	 */
	public Integer getlibrary() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_library, jj_library, 0, "library");
		return dh.getInteger();
	}

	/**
	 * Wraps the value in a Dataholder and writes it back through mInternal using all three
	 * indexes.
	 */
	public void setlibrary(Integer value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_library, jj_library, kk_library, 0, "library", dh);
	}
	
	/**
	 * Same pattern as library, for the queryName string property.
	 */
	private static int ii_queryName = 3;
	private static int jj_queryName = 0;
	private static int kk_queryName = 3;
	
	public static void checkqueryNameValid(Database db) throws CacheException{ 
		checkZobjValid (db, JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "queryName", ii_queryName, jj_queryName, kk_queryName); 
	}
	
	public String getqueryName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_queryName, jj_queryName, 0, "queryName");
		return dh.getString();
	}

	public void setqueryName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_queryName, jj_queryName, kk_queryName, 0, "queryName", dh);
	}
	
	/**
	 * Same pattern for statement, stored as a string.
	 */
	private static int ii_statement = 4;
	private static int jj_statement = 0;
	private static int kk_statement = 4;
	
	public static void checkstatementValid(Database db) throws CacheException{ 
		checkZobjValid (db, JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "statement", ii_statement, jj_statement, kk_statement); 
	}
	
	public String getstatement() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_statement, jj_statement, 0, "statement");
		return dh.getString();
	}

	public void setstatement(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_statement, jj_statement, kk_statement, 0, "statement", dh);
	}
	
	/**
	 * Same pattern for targetClass, stored as a string.
	 */
	private static int ii_targetClass = 5;
	private static int jj_targetClass = 0;
	private static int kk_targetClass = 5;
	
	public static void checktargetClassValid(Database db) throws CacheException{ 
		checkZobjValid (db, JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "targetClass", ii_targetClass, jj_targetClass, kk_targetClass); 
	}
	
	public String gettargetClass() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_targetClass, jj_targetClass, 0, "targetClass");
		return dh.getString();
	}

	public void settargetClass(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_targetClass, jj_targetClass, kk_targetClass, 0, "targetClass", dh);
	}
			
	/**
	 * Sends three positional arguments to %AddQuery, in the order name, target class, query text.
	 * The returned status goes to db.parseStatus, which is where a failure status is turned into
	 * an exception.
	 */
	public static void sys_AddQuery (Database db, String pQueryName, String pTargetClass, String pQueryText) throws CacheException 
	{
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(pQueryName);
		args[1] = new Dataholder(pTargetClass);
		args[2] = new Dataholder(pQueryText);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%AddQuery", args, 0);
		db.parseStatus(res);
	}
		
	/**
	 * Only case here where a class method's string result is returned directly, without status
	 * parsing.
	 */
	public static String sys_ClassName (Database db, Boolean fullname) throws CacheException 
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%ClassName", args, 0);
		return res.getString();
	}
		
	/**
	 * The three %Delete overloads differ only in how many arguments they send. This one sends an
	 * empty array.
	 */
	public static void sys_Delete (Database db) throws CacheException 
	{
		Dataholder args[] = new Dataholder[0];
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%Delete", args, 0);
		db.parseStatus(res);
	}
		
	public static void sys_Delete (Database db, Oid oid) throws CacheException 
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(oid);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%Delete", args, 0);
		db.parseStatus(res);
	}
		
	public static void sys_Delete (Database db, Oid oid, Integer concurrency) throws CacheException 
	{
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(concurrency);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%Delete", args, 0);
		db.parseStatus(res);
	}
		
	/**
	 * _refs {2, 3} marks args[1] and args[2] as by-reference. res[1] and res[2] come back with
	 * their new values and are copied into the holders before the status is parsed, so the holders
	 * are updated even when parseStatus throws.
	 */
	public static void sys_DeleteExtent (Database db, Integer concurrency, StringHolder deletecount, StringHolder instancecount) throws CacheException 
	{
		int _refs[] = null;
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(concurrency);
		args[1] = Dataholder.create(deletecount.value);
		_refs = new int[2];
		_refs[0] = 2;
		args[2] = Dataholder.create(instancecount.value);
		_refs[1] = 3;
		
		Dataholder res[] = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%DeleteExtent", _refs, args, 0);
		deletecount.set(res[1].getString());
		instancecount.set(res[2].getString());
		db.parseStatus(res[0]);
	}
		
	public static void sys_DeleteId (Database db, String id) throws CacheException 
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(id);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%DeleteId", args, 0);
		db.parseStatus(res);
	}
		
	public static void sys_DeleteId (Database db, String id, Integer concurrency) throws CacheException 
	{
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(concurrency);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%DeleteId", args, 0);
		db.parseStatus(res);
	}
	
	/**
	 * Returns the server's Boolean reply directly. Nothing is passed to parseStatus.
	 */
	public static Boolean sys_Exists (Database db) throws CacheException 
	{
		Dataholder args[] = new Dataholder[0];
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%Exists", args, 0);
		return res.getBoolean();
	}
	
	public static Boolean sys_Exists (Database db, Oid oid) throws CacheException 
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(oid);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%Exists", args, 0);
		return res.getBoolean();
	}
	
	public static Boolean sys_ExistsId (Database db, String id) throws CacheException 
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(id);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%ExistsId", args, 0);
		return res.getBoolean();
	}
	
	public static void sys_KillExtent (Database db) throws CacheException 
	{
		Dataholder args[] = new Dataholder[0];
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%KillExtent", args, 0);
		db.parseStatus(res);
	}
	
	/**
	 * K1 and K2 are the two parts of the IDK key. sys_DeleteQuery, for example, passes LIB as K1.
	 */
	public static Boolean IDKCheck (Database db, String K1, String K2) throws CacheException 
	{
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(K2);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "IDKCheck", args, 0);
		return res.getBoolean();
	}
	
	public static Boolean IDKCheck (Database db, String K1, String K2, Integer lockonly) throws CacheException 
	{
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(K2);
		args[2] = new Dataholder(lockonly);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "IDKCheck", args, 0);
		return res.getBoolean();
	}
	
	public static void IDKDelete (Database db, String K1, String K2) throws CacheException 
	{
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(K2);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "IDKDelete", args, 0);
		db.parseStatus(res);
	}
	
	/**
	 * The action depends on the resolved class name. If it is null, the method returns silently.
	 * For CACHE_CLASS_NAME_2010_1 it deletes by IDK key with LIB as the first part. For any other
	 * name it calls %DeleteQuery with K2 only.
	 */
	public static void sys_DeleteQuery (Database db, String K2) throws CacheException 
	{
		String cacheClassName = CACHE_CLASS_NAME((SysDatabase)db);
		if (cacheClassName == null) {
			return;
		}
		else if (cacheClassName.equals(CACHE_CLASS_NAME_2010_1)) {
			IDKDelete(db, LIB, K2);
		}
		else {
			Dataholder args[] = new Dataholder[1];
			args[0] = new Dataholder(K2);
		
			// Resolves the class name again instead of reusing cacheClassName, which costs another
			// pair of existence lookups.
			Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "%DeleteQuery", args, 0);
			db.parseStatus(res);
		}
	}
	
	/**
	 * Same as the two-part IDKDelete, but adds a concurrency argument as the third positional
	 * value.
	 */
	public static void IDKDelete (Database db, String K1, String K2, Integer concurrency) throws CacheException 
	{
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(K2);
		args[2] = new Dataholder(concurrency);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "IDKDelete", args, 0);
		db.parseStatus(res);
	}
	
	public static Boolean IDKExists (Database db, String K1, String K2) throws CacheException 
	{
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(K2);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "IDKExists", args, 0);
		return res.getBoolean();
	}
	
	/**
	 * _refs {3} makes args[2] by-reference. The server's id comes back in res[1] and is stored in
	 * the holder; the Boolean result comes from res[0].
	 */
	public static Boolean IDKExists (Database db, String K1, String K2, StringHolder id) throws CacheException 
	{
		int _refs[] = null;
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(K2);
		args[2] = Dataholder.create(id.value);
		_refs = new int[1];
		_refs[0] = 3;
		
		Dataholder res[] = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "IDKExists", _refs, args, 0);
		id.set(res[1].getString());
		return res[0].getBoolean();
	}
	
	public static JPAQuery IDKOpen (Database db, String K1, String K2) throws CacheException 
	{
		Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(K2);
		
		// Passes 1 as the final argument, as every object-returning call in this class does, and
		// reads the result with getCacheObject. A null object gives a null return instead of an
		// exception.
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "IDKOpen", args, 1);
		CacheObject cobj = res.getCacheObject();
		if (cobj == null)
			return null;
		else
			return (JPAQuery)((JPAQuery)cobj.newJavaInstance());
	}
	
	public static JPAQuery IDKOpen (Database db, String K1, String K2, Integer concurrency) throws CacheException 
	{
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(K2);
		args[2] = new Dataholder(concurrency);
		
		Dataholder res = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "IDKOpen", args, 1);
		CacheObject cobj = res.getCacheObject();
		if (cobj == null)
			return null;
		else
			return (JPAQuery)((JPAQuery)cobj.newJavaInstance());
	}
	
	/**
	 * _refs {4} makes the status holder, at args[3], by-reference. The status is copied into sc
	 * before the object is checked, so sc is set even when null is returned.
	 */
	public static JPAQuery IDKOpen (Database db, String K1, String K2, Integer concurrency, StatusCodeHolder sc) throws CacheException 
	{
		int _refs[] = null;
		Dataholder args[] = new Dataholder[4];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(K2);
		args[2] = new Dataholder(concurrency);
		args[3] = Dataholder.create(sc.value);
		_refs = new int[1];
		_refs[0] = 4;
		
		Dataholder res[] = db.runClassMethod(JPAQuery.CACHE_CLASS_NAME((SysDatabase)db), "IDKOpen", _refs, args, 1);
		sc.set(res[1].getStatusCode());
		CacheObject cobj = res[0].getCacheObject();
		if (cobj == null)
			return null;
		else
			return (JPAQuery)((JPAQuery)cobj.newJavaInstance());
	}
	
	/**
	 * Uses a fixed query name instead of CACHE_CLASS_NAME, so this ignores which candidate class
	 * is compiled.
	 */
	public static CacheQuery query_Extent (Database db) throws CacheException 
	{	
		return new CacheQuery(db, "%XSQL_DSI.JPAQuery_Extent", 0, 0);
	}
		
	/**
	 * Prepares a call to a fixed stored procedure with three placeholders. The caller must bind
	 * all three and execute it.
	 */
	public static CallableStatement prepare_jpa_add_named_query(Database db) throws CacheException 
	{
		CallableStatement statement = null;
		
		statement = db.prepareCall("{ call %XSQL_DSI.jpa_add_named_query(? , ? , ?) }");
		
		return statement;
	}
	
	/**
	 * Pass null as batch on the first call to create a new batch, then pass the returned object
	 * back in on later calls. Any other object fails the cast at the line that casts to
	 * QuickStatement.Batch. A non-null con must adapt to a CacheConnection; otherwise an
	 * SQLException is thrown.
	 */
	public static Object addToBatchInsert(Object batch, 
										  Connection con, 
										  Integer cos_library, 
										  String cos_queryName, 
										  String cos_statement, 
										  String cos_targetClass) throws SQLException 
	{
										  
 		if (batch == null) {
 			CacheConnection c = null;
 			if (con != null) {
 				try {
 					c = JDBCAdapter.getCacheConnection(con);
 				}
 				catch (CacheException x) {
 					throw new SQLException ("Connection is not a CacheConnection.");
 				}
 			}
 			batch = new QuickStatement.Batch(c.getConnectionInfo());
 		}
 		QuickStatement.Batch qbatch = (QuickStatement.Batch)batch;
		// The order of the set calls fixes each record's layout: the signature id, then library,
		// queryName, statement and targetClass, then an undefined slot.
		int signatureId = 5;
		SysListProxy.setInteger(qbatch.list, signatureId);
		SysListProxy.setIntegerWrapper(qbatch.list, cos_library);
		SysListProxy.setString(qbatch.list, cos_queryName);
		SysListProxy.setString(qbatch.list, cos_statement);
		SysListProxy.setString(qbatch.list, cos_targetClass);
		SysListProxy.setUndefined(qbatch.list);
		
		
		// Closes the current record so the next addToBatchInsert call starts a new row in the same
		// list.
		qbatch.flushRecord();
		
		return qbatch;
	}					
	
	/**
	 * Submits the batch under fixed schema and class names with the constant 12 and nolock, then
	 * wraps the returned ids in an SList.
	 */
	public static List executeBatchInsert(Connection con, Object batch, int nolock) throws SQLException
	{					
		Object ids = QuickStatement.Batch.execute("%XSQL_DSI","JPAQuery",12, batch, con, nolock);
		return new SList(ids);
	}
}
