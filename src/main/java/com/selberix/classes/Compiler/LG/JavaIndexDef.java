/*
 * Exposes a server-side class, named by CACHE_CLASS_NAME, as a Java proxy whose property values
 * live in the inherited mInternal object rather than in Java fields. Static factories create,
 * open, deserialize or delete instances by casting the given Database to SysDatabase and passing
 * the class name with an Id, an Oid or serialized bytes. Each open path then turns the returned
 * CacheObject into a Java wrapper with newJavaInstance. Getters and setters call
 * mInternal.getProperty and setProperty with the ii/jj/kk integers declared beside each accessor.
 * The remaining methods forward by name to server class methods through db.runClassMethod, or to
 * instance methods through mInternal.runInstanceMethod, wrapping each argument in a Dataholder.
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
import java.util.List;
import java.util.Map;

/**
 * Proxy whose Java side holds no property fields; every value is fetched from or written to
 * mInternal on each call, so two wrappers over the same server object see each other's writes only
 * as far as that object shares them. The fixed serialVersionUID keeps Java serialization
 * compatible while it stays 5300.
 */
public class JavaIndexDef extends SerialObject implements Serializable {
	private static final long serialVersionUID = 5300;


	/**
	 * Server class name passed by every factory, delete, check and class-method forwarder in this
	 * file. Changing it redirects all of them at once. It is static but not final, so a
	 * reassignment at runtime would also affect every later call from any instance.
	 */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaIndexDef";

	/**
	 * Wraps an existing CacheObject without any database call. createClientObject and the
	 * generated wrappers funnel into this constructor, while the other two constructors hand their
	 * newly created object straight to the same superclass constructor.
	 */
	public JavaIndexDef(CacheObject ref) throws CacheException 
	{	
		super(ref);	
	}


	/**
	 * Creates a new server object of CACHE_CLASS_NAME seeded from initstr through newCacheObject.
	 * The db argument must be a SysDatabase; any other Database implementation fails the cast with
	 * ClassCastException before any server call is made.
	 */
	public JavaIndexDef(Database db, String initstr) throws CacheException
	{
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}


	/**
	 * Unlike the constructors, this obtains its object from newClientObject rather than
	 * newCacheObject. It then wraps it through the CacheObject constructor. The declared return
	 * type is RegisteredObject, although the runtime type is always JavaIndexDef here.
	 */
	public static RegisteredObject createClientObject(Database db) throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
		return new JavaIndexDef(cobj);
		
	}


	/**
	 * Rebuilds an instance from serialized bytes. deserializeObject reconstructs the CacheObject,
	 * and newJavaInstance picks the Java wrapper. That wrapper is then cast to SerialObject, so a
	 * wrapper of any other type would fail with ClassCastException.
	 */
	public static SerialObject open(Database db, byte[] serialState) throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).deserializeObject(CACHE_CLASS_NAME, serialState);
		return (SerialObject)cobj.newJavaInstance();	
	}


	/**
	 * Same as the initstr constructor but with no seed string. The new object starts from whatever
	 * newCacheObject produces for the bare class name.
	 */
	public JavaIndexDef(Database db) throws CacheException
	{
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}


	/**
	 * Each underscore-named _open overload only forwards its arguments unchanged to the open
	 * overload with the same parameters. Any change in behavior therefore belongs in open, and the
	 * aliases follow automatically.
	 */
	public static RegisteredObject _open(Database db, Id id) throws CacheException
	{
		return open(db, id);
	}


	/**
	 * Opens by Id, keying the lookup by id.toString(). A null id would throw NullPointerException
	 * here, before the database is contacted. The wrapper made by newJavaInstance is cast to
	 * RegisteredObject.
	 */
	public static RegisteredObject open(Database db, Id id) throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, id.toString());
		return (RegisteredObject)((CacheObject)cobj).newJavaInstance();
	}


	public static RegisteredObject _open(Database db, Id id, int concurrency) throws CacheException
	{
		return open(db, id, concurrency);
	}


	/**
	 * The concurrency value is passed through untouched to openCacheObject. Nothing in this file
	 * checks or limits its range.
	 */
	public static RegisteredObject open(Database db, Id id, int concurrency) throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, id.toString(), concurrency);
		return (RegisteredObject)((CacheObject)cobj).newJavaInstance();
	}


	public static RegisteredObject _open(Database db, Oid oid) throws CacheException
	{
		return open(db, oid);
	}


	/**
	 * The Oid overloads key the lookup by oid.getData(), whereas the Id overloads use toString().
	 * The two key forms are not interchangeable when changing either path.
	 */
	public static RegisteredObject open(Database db, Oid oid) throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject)((CacheObject)cobj).newJavaInstance();
	}


	public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException
	{
		return open(db, oid, concurrency);
	}


	/**
	 * Combines the Oid key from getData() with the concurrency argument. Otherwise it matches
	 * open(Database, Oid).
	 */
	public static RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException
	{
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
		return (RegisteredObject)((CacheObject)cobj).newJavaInstance();
	}


	/**
	 * Removes by Id through SysDatabase.deleteObject without opening or wrapping the object first.
	 * Nothing is returned, so a caller learns of a failure only through what deleteObject throws.
	 */
	public static void delete(Database db, Id id) throws CacheException
	{
		((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id);
	}


	/**
	 * Same removal with a concurrency value handed on to deleteObject.
	 */
	public static void delete(Database db, Id id, int concurrency) throws CacheException
	{
		((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}


	/**
	 * The _deleteId aliases delegate to delete, so the actual removal has a single path per
	 * signature.
	 */
	public static void _deleteId(Database db, Id id) throws CacheException
	{
		delete(db, id);
	}


	public static void _deleteId(Database db, Id id, int concurrency) throws CacheException
	{
		delete(db, id, concurrency);
	}


	/**
	 * Static access to the class name for callers that hold no instance, such as code choosing
	 * which class to open.
	 */
	public static String getCacheClassName()
	{
		return CACHE_CLASS_NAME;
	}


	/**
	 * Unlike getCacheClassName, this needs a constructed or opened instance because it reads
	 * through mInternal.
	 */
	public CacheClass getCacheClass() throws CacheException 
	{
		return mInternal.getCacheClass();
	}


	/**
	 * Hands the class name and JavaIndexDef.class to the inherited static helper of the same name.
	 * No instance is needed, only a Database.
	 */
	public static void checkAllFieldsValid(Database db) throws CacheException
	{
		checkAllFieldsValid(db, CACHE_CLASS_NAME, JavaIndexDef.class);
	}


	/**
	 * Same pattern as checkAllFieldsValid, delegating to the inherited checkAllMethods with this
	 * class's name and Class object.
	 */
	public static void checkAllMethods(Database db) throws CacheException
	{
		checkAllMethods(db, CACHE_CLASS_NAME, JavaIndexDef.class);
	}





	/**
	 * The ii, jj and kk values for ColumnNumberList. The getter passes ii and jj to getProperty,
	 * and the check method passes all three to checkZobjValid. In every triple in this file jj is
	 * 0, kk equals ii, and ii differs between properties, so a new block must get its own value
	 * rather than a copied one.
	 */
	private static int ii_ColumnNumberList = 15;
	private static int jj_ColumnNumberList = 0;
	private static int kk_ColumnNumberList = 15;

	/**
	 * Passes the property name with its ii/jj/kk triple to the inherited checkZobjValid. Any edit
	 * to the three constants above is therefore what this check works with.
	 */
	public static void checkColumnNumberListValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "ColumnNumberList", ii_ColumnNumberList, jj_ColumnNumberList, kk_ColumnNumberList);
	}


	/**
	 * Object-valued property. Unlike the scalar getters, it passes 1 instead of 0 as the fourth
	 * argument of getProperty. It then reads the holder with getCacheObject instead of a typed
	 * getter. No setter exists for it in this file.
	 */
	public List getColumnNumberList() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_ColumnNumberList, jj_ColumnNumberList, 1, "ColumnNumberList");
		CacheObject cobj = dh.getCacheObject();
		// A missing object yields null directly, so newJavaInstance is never called on null.
		// Callers must handle a null list.
		if (cobj == null) {
			return null;
		} else {
			// The wrapper from newJavaInstance is cast to the raw List type. A wrapper that does
			// not implement List would throw ClassCastException here.
			return (List)((CacheObject)cobj).newJavaInstance();
		}
	}



	private static int ii_Condition = 9;
	private static int jj_Condition = 0;
	private static int kk_Condition = 9;

	public static void checkConditionValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Condition", ii_Condition, jj_Condition, kk_Condition);
	}


	/**
	 * String read with flag 0 through getString. Whatever getString yields, null included, reaches
	 * the caller unchanged.
	 */
	public String getCondition() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Condition, jj_Condition, 0, "Condition");
		return (String)(dh.getString());
	}


	/**
	 * Wraps value in a new Dataholder and writes it with the full triple. setProperty receives kk
	 * while getProperty never does, so kk matters only for writes and for checkZobjValid.
	 */
	public void setCondition(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Condition, jj_Condition, kk_Condition, 0, "Condition", dh);
	}



	private static int ii_Data = 4;
	private static int jj_Data = 0;
	private static int kk_Data = 4;

	public static void checkDataValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Data", ii_Data, jj_Data, kk_Data);
	}


	/**
	 * Data follows the same string read and write pattern as Condition, using its own triple of 4,
	 * 0 and 4.
	 */
	public String getData() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Data, jj_Data, 0, "Data");
		return (String)(dh.getString());
	}


	public void setData(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Data, jj_Data, kk_Data, 0, "Data", dh);
	}



	private static int ii_Description = 16;
	private static int jj_Description = 0;
	private static int kk_Description = 16;

	public static void checkDescriptionValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Description", ii_Description, jj_Description, kk_Description);
	}


	/**
	 * Description uses the same string pattern, with triple 16, 0 and 16.
	 */
	public String getDescription() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Description, jj_Description, 0, "Description");
		return (String)(dh.getString());
	}


	public void setDescription(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Description, jj_Description, kk_Description, 0, "Description", dh);
	}



	private static int ii_Extent = 7;
	private static int jj_Extent = 0;
	private static int kk_Extent = 7;

	public static void checkExtentValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Extent", ii_Extent, jj_Extent, kk_Extent);
	}


	/**
	 * Boolean flag read through getBooleanValue. setExtent builds its Dataholder from the
	 * primitive, so the pair round-trips a Java boolean.
	 */
	public boolean getExtent() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Extent, jj_Extent, 0, "Extent");
		return (boolean)(dh.getBooleanValue());
	}


	public void setExtent(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Extent, jj_Extent, kk_Extent, 0, "Extent", dh);
	}



	private static int ii_IdKey = 17;
	private static int jj_IdKey = 0;
	private static int kk_IdKey = 17;

	public static void checkIdKeyValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "IdKey", ii_IdKey, jj_IdKey, kk_IdKey);
	}


	/**
	 * IdKey is another boolean flag with the same read and write pattern as Extent, keyed by 17.
	 */
	public boolean getIdKey() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_IdKey, jj_IdKey, 0, "IdKey");
		return (boolean)(dh.getBooleanValue());
	}


	public void setIdKey(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_IdKey, jj_IdKey, kk_IdKey, 0, "IdKey", dh);
	}



	private static int ii_IndexColumns = 14;
	private static int jj_IndexColumns = 0;
	private static int kk_IndexColumns = 14;

	public static void checkIndexColumnsValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "IndexColumns", ii_IndexColumns, jj_IndexColumns, kk_IndexColumns);
	}


	/**
	 * IndexColumns is read with the scalar flag 0 even though it yields a list. The value comes
	 * back through getSList, unlike ColumnNumberList, which is fetched as a referenced object
	 * through getCacheObject.
	 */
	public SList getIndexColumns() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_IndexColumns, jj_IndexColumns, 0, "IndexColumns");
		return (SList)(dh.getSList());
	}


	/**
	 * Stores the SList through a Dataholder built from it. Unlike the two object-valued
	 * properties, this list can be replaced as a whole with a setter.
	 */
	public void setIndexColumns(SList value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_IndexColumns, jj_IndexColumns, kk_IndexColumns, 0, "IndexColumns", dh);
	}



	private static int ii_Internal = 10;
	private static int jj_Internal = 0;
	private static int kk_Internal = 10;

	public static void checkInternalValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Internal", ii_Internal, jj_Internal, kk_Internal);
	}


	/**
	 * Internal is a boolean flag keyed by 10, read and written like Extent.
	 */
	public boolean getInternal() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Internal, jj_Internal, 0, "Internal");
		return (boolean)(dh.getBooleanValue());
	}


	public void setInternal(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Internal, jj_Internal, kk_Internal, 0, "Internal", dh);
	}



	private static int ii_Name = 5;
	private static int jj_Name = 0;
	private static int kk_Name = 5;

	public static void checkNameValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
	}


	/**
	 * Name uses the plain string pattern with triple 5, 0 and 5. Its server-side conversions are
	 * NameDisplayToLogical, NameLogicalToDisplay and NameIsValid below.
	 */
	public String getName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
		return (String)(dh.getString());
	}


	public void setName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
	}



	private static int ii_ObjectName = 18;
	private static int jj_ObjectName = 0;
	private static int kk_ObjectName = 18;

	public static void checkObjectNameValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "ObjectName", ii_ObjectName, jj_ObjectName, kk_ObjectName);
	}


	/**
	 * ObjectName uses the string pattern with triple 18, 0 and 18.
	 */
	public String getObjectName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_ObjectName, jj_ObjectName, 0, "ObjectName");
		return (String)(dh.getString());
	}


	public void setObjectName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ObjectName, jj_ObjectName, kk_ObjectName, 0, "ObjectName", dh);
	}



	private static int ii_Parameters = 8;
	private static int jj_Parameters = 0;
	private static int kk_Parameters = 8;

	public static void checkParametersValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Parameters", ii_Parameters, jj_Parameters, kk_Parameters);
	}


	/**
	 * Same pattern as getColumnNumberList: flag 1, null when no object is held, otherwise the
	 * wrapper cast to the raw Map type. No setter exists here, so changes go through the returned
	 * Map or the server.
	 */
	public Map getParameters() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Parameters, jj_Parameters, 1, "Parameters");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) {
			return null;
		} else {
			return (Map)((CacheObject)cobj).newJavaInstance();
		}
	}



	private static int ii_PrimaryKey = 20;
	private static int jj_PrimaryKey = 0;
	private static int kk_PrimaryKey = 20;

	public static void checkPrimaryKeyValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "PrimaryKey", ii_PrimaryKey, jj_PrimaryKey, kk_PrimaryKey);
	}


	/**
	 * PrimaryKey is a boolean flag keyed by 20, read and written like Extent.
	 */
	public boolean getPrimaryKey() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_PrimaryKey, jj_PrimaryKey, 0, "PrimaryKey");
		return (boolean)(dh.getBooleanValue());
	}


	public void setPrimaryKey(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_PrimaryKey, jj_PrimaryKey, kk_PrimaryKey, 0, "PrimaryKey", dh);
	}



	private static int ii_Properties = 2;
	private static int jj_Properties = 0;
	private static int kk_Properties = 2;

	public static void checkPropertiesValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Properties", ii_Properties, jj_Properties, kk_Properties);
	}


	/**
	 * Properties uses the string pattern with triple 2, 0 and 2.
	 */
	public String getProperties() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Properties, jj_Properties, 0, "Properties");
		return (String)(dh.getString());
	}


	public void setProperties(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Properties, jj_Properties, kk_Properties, 0, "Properties", dh);
	}



	private static int ii_Runnable = 6;
	private static int jj_Runnable = 0;
	private static int kk_Runnable = 6;

	public static void checkRunnableValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Runnable", ii_Runnable, jj_Runnable, kk_Runnable);
	}


	/**
	 * Integer property read through getIntValue. RunnableDisplayToLogical and
	 * RunnableLogicalToDisplay below convert between this int and its string form on the server.
	 */
	public int getRunnable() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Runnable, jj_Runnable, 0, "Runnable");
		return (int)(dh.getIntValue());
	}


	public void setRunnable(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Runnable, jj_Runnable, kk_Runnable, 0, "Runnable", dh);
	}



	private static int ii_SequenceNumber = 21;
	private static int jj_SequenceNumber = 0;
	private static int kk_SequenceNumber = 21;

	public static void checkSequenceNumberValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "SequenceNumber", ii_SequenceNumber, jj_SequenceNumber, kk_SequenceNumber);
	}


	/**
	 * SequenceNumber is an int property keyed by 21, read and written like Runnable.
	 */
	public int getSequenceNumber() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_SequenceNumber, jj_SequenceNumber, 0, "SequenceNumber");
		return (int)(dh.getIntValue());
	}


	public void setSequenceNumber(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_SequenceNumber, jj_SequenceNumber, kk_SequenceNumber, 0, "SequenceNumber", dh);
	}



	private static int ii_SqlName = 3;
	private static int jj_SqlName = 0;
	private static int kk_SqlName = 3;

	public static void checkSqlNameValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "SqlName", ii_SqlName, jj_SqlName, kk_SqlName);
	}


	/**
	 * SqlName uses the string pattern with triple 3, 0 and 3.
	 */
	public String getSqlName() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_SqlName, jj_SqlName, 0, "SqlName");
		return (String)(dh.getString());
	}


	public void setSqlName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_SqlName, jj_SqlName, kk_SqlName, 0, "SqlName", dh);
	}



	private static int ii_Type = 1;
	private static int jj_Type = 0;
	private static int kk_Type = 1;

	public static void checkTypeValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Type", ii_Type, jj_Type, kk_Type);
	}


	/**
	 * Type uses the string pattern with the lowest key in the file, triple 1, 0 and 1.
	 */
	public String getType() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Type, jj_Type, 0, "Type");
		return (String)(dh.getString());
	}


	public void setType(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Type, jj_Type, kk_Type, 0, "Type", dh);
	}



	private static int ii_Unique = 12;
	private static int jj_Unique = 0;
	private static int kk_Unique = 12;

	public static void checkUniqueValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Unique", ii_Unique, jj_Unique, kk_Unique);
	}


	/**
	 * Unique is a boolean flag keyed by 12, read and written like Extent.
	 */
	public boolean getUnique() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_Unique, jj_Unique, 0, "Unique");
		return (boolean)(dh.getBooleanValue());
	}


	public void setUnique(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Unique, jj_Unique, kk_Unique, 0, "Unique", dh);
	}






	/**
	 * Forwards to the server's %ClassName with fullname as the only argument and returns the
	 * string result. Every runClassMethod call in this file passes 0 as its last argument.
	 */
	public static String sys_ClassName(Database db, boolean fullname) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
		return (String)res.getString();
	}


	/**
	 * Zero-argument %Delete sends an empty args array. The returned holder goes to db.parseStatus
	 * instead of being returned, so the outcome is handled there and the method itself yields
	 * nothing.
	 */
	public static void sys_Delete(Database db) throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		db.parseStatus(res);
	}


	/**
	 * Oid form of %Delete, with the oid as the single argument. Compare delete(Database, Id),
	 * which goes through SysDatabase.deleteObject instead of a server class method.
	 */
	public static void sys_Delete(Database db, Oid oid) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		db.parseStatus(res);
	}


	/**
	 * Arguments are positional: the oid goes to index 0 and concurrency to index 1. Swapping them
	 * changes what the server method receives.
	 */
	public static void sys_Delete(Database db, Oid oid, int concurrency) throws CacheException
	{
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(concurrency);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		db.parseStatus(res);
	}


	/**
	 * %DeleteId takes the id as a plain String. delete(Database, Id), by contrast, hands an Id
	 * object to deleteObject.
	 */
	public static void sys_DeleteId(Database db, String id) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
		db.parseStatus(res);
	}


	public static void sys_DeleteId(Database db, String id, int concurrency) throws CacheException
	{
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(concurrency);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
		db.parseStatus(res);
	}


	/**
	 * The %IsA result is read with getIntValue, so the caller gets the server's integer rather
	 * than a boolean.
	 */
	public static int sys_IsA(Database db, String isclass) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
		return (int)res.getIntValue();
	}


	/**
	 * Converts a display string to the int logical form on the server.
	 * ColumnNumberListLogicalToDisplay below goes the other way.
	 */
	public static int ColumnNumberListDisplayToLogical(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "ColumnNumberListDisplayToLogical", args, 0);
		return (int)res.getIntValue();
	}


	/**
	 * Instance forwarder: it uses mInternal.runInstanceMethod, which takes no class name, so it
	 * needs a live instance. This form sends an empty array, and the overload below adds force as
	 * the only argument.
	 */
	public Oid ColumnNumberListGetObject() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("ColumnNumberListGetObject", args, 0);
		return (Oid)res.getOid();
	}


	public Oid ColumnNumberListGetObject(int force) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("ColumnNumberListGetObject", args, 0);
		return (Oid)res.getOid();
	}


	/**
	 * Returns the referenced object's id as a String through getString, whereas
	 * ColumnNumberListGetObject returns an Oid through getOid.
	 */
	public String ColumnNumberListGetObjectId() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("ColumnNumberListGetObjectId", args, 0);
		return (String)res.getString();
	}


	public String ColumnNumberListGetObjectId(int force) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("ColumnNumberListGetObjectId", args, 0);
		return (String)res.getString();
	}


	/**
	 * Validation forwarders like this return nothing. The server's status is passed to
	 * db.parseStatus, the same handling the %Delete forwarders use.
	 */
	public static void ColumnNumberListIsValid(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "ColumnNumberListIsValid", args, 0);
		db.parseStatus(res);
	}


	public static String ColumnNumberListLogicalToDisplay(Database db, int _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "ColumnNumberListLogicalToDisplay", args, 0);
		return (String)res.getString();
	}


	/**
	 * Same validation pattern for Condition, sending the raw string value.
	 */
	public static void ConditionIsValid(Database db, String value) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "ConditionIsValid", args, 0);
		db.parseStatus(res);
	}


	public static void DataIsValid(Database db, String value) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "DataIsValid", args, 0);
		db.parseStatus(res);
	}


	public static void DescriptionIsValid(Database db, String value) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "DescriptionIsValid", args, 0);
		db.parseStatus(res);
	}


	/**
	 * Boolean properties each have a DisplayToLogical returning boolean and a LogicalToDisplay
	 * taking boolean. Here that pair is for Extent.
	 */
	public static boolean ExtentDisplayToLogical(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "ExtentDisplayToLogical", args, 0);
		return (boolean)res.getBooleanValue();
	}


	/**
	 * The zero-argument IsValid overloads send an empty array, so the server method runs without
	 * the value that the one-argument overload supplies.
	 */
	public static void ExtentIsValid(Database db) throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "ExtentIsValid", args, 0);
		db.parseStatus(res);
	}


	public static void ExtentIsValid(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "ExtentIsValid", args, 0);
		db.parseStatus(res);
	}


	/**
	 * Wraps the primitive boolean as the single argument and returns the server's display string.
	 */
	public static String ExtentLogicalToDisplay(Database db, boolean _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "ExtentLogicalToDisplay", args, 0);
		return (String)res.getString();
	}


	/**
	 * IdKey display-to-logical conversion, returning the boolean read through getBooleanValue.
	 */
	public static boolean IdKeyDisplayToLogical(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "IdKeyDisplayToLogical", args, 0);
		return (boolean)res.getBooleanValue();
	}


	public static void IdKeyIsValid(Database db) throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "IdKeyIsValid", args, 0);
		db.parseStatus(res);
	}


	public static void IdKeyIsValid(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "IdKeyIsValid", args, 0);
		db.parseStatus(res);
	}


	public static String IdKeyLogicalToDisplay(Database db, boolean _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "IdKeyLogicalToDisplay", args, 0);
		return (String)res.getString();
	}


	/**
	 * IndexColumnsIsValid takes a String, although getIndexColumns returns an SList, so callers
	 * validate a string form of the value.
	 */
	public static void IndexColumnsIsValid(Database db, String value) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "IndexColumnsIsValid", args, 0);
		db.parseStatus(res);
	}


	/**
	 * Internal follows the same four-method pattern as Extent: display-to-logical, two IsValid
	 * overloads and logical-to-display.
	 */
	public static boolean InternalDisplayToLogical(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "InternalDisplayToLogical", args, 0);
		return (boolean)res.getBooleanValue();
	}


	public static void InternalIsValid(Database db) throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "InternalIsValid", args, 0);
		db.parseStatus(res);
	}


	public static void InternalIsValid(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "InternalIsValid", args, 0);
		db.parseStatus(res);
	}


	public static String InternalLogicalToDisplay(Database db, boolean _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "InternalLogicalToDisplay", args, 0);
		return (String)res.getString();
	}


	/**
	 * Not tied to any property name. The zero-argument form sends no value, and the overload below
	 * sends val as the single argument.
	 */
	public static String LogicalToOdbc(Database db) throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return (String)res.getString();
	}


	public static String LogicalToOdbc(Database db, String val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return (String)res.getString();
	}


	public static String NameDisplayToLogical(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "NameDisplayToLogical", args, 0);
		return (String)res.getString();
	}


	public static void NameIsValid(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "NameIsValid", args, 0);
		db.parseStatus(res);
	}


	public static String NameLogicalToDisplay(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "NameLogicalToDisplay", args, 0);
		return (String)res.getString();
	}


	public static void ObjectNameIsValid(Database db, String value) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "ObjectNameIsValid", args, 0);
		db.parseStatus(res);
	}


	/**
	 * Converts in the opposite direction to LogicalToOdbc, with the same pairing of a
	 * zero-argument form and a one-argument form.
	 */
	public static String OdbcToLogical(Database db) throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return (String)res.getString();
	}


	public static String OdbcToLogical(Database db, String val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return (String)res.getString();
	}


	/**
	 * Parameters counterpart of ColumnNumberListGetObject, returning an Oid through
	 * runInstanceMethod on this instance.
	 */
	public Oid ParametersGetObject() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("ParametersGetObject", args, 0);
		return (Oid)res.getOid();
	}


	public Oid ParametersGetObject(int force) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("ParametersGetObject", args, 0);
		return (Oid)res.getOid();
	}


	/**
	 * Returns the Parameters object's id as a String rather than an Oid.
	 */
	public String ParametersGetObjectId() throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("ParametersGetObjectId", args, 0);
		return (String)res.getString();
	}


	public String ParametersGetObjectId(int force) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("ParametersGetObjectId", args, 0);
		return (String)res.getString();
	}


	public static void ParametersIsValid(Database db, String value) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "ParametersIsValid", args, 0);
		db.parseStatus(res);
	}


	/**
	 * PrimaryKey display-to-logical conversion, the first of its four boolean-property forwarders.
	 */
	public static boolean PrimaryKeyDisplayToLogical(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "PrimaryKeyDisplayToLogical", args, 0);
		return (boolean)res.getBooleanValue();
	}


	public static void PrimaryKeyIsValid(Database db) throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "PrimaryKeyIsValid", args, 0);
		db.parseStatus(res);
	}


	public static void PrimaryKeyIsValid(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "PrimaryKeyIsValid", args, 0);
		db.parseStatus(res);
	}


	public static String PrimaryKeyLogicalToDisplay(Database db, boolean _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "PrimaryKeyLogicalToDisplay", args, 0);
		return (String)res.getString();
	}


	public static void PropertiesIsValid(Database db, String value) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "PropertiesIsValid", args, 0);
		db.parseStatus(res);
	}


	/**
	 * Int properties use int in their conversions, as Runnable does here: DisplayToLogical returns
	 * int, and LogicalToDisplay takes int.
	 */
	public static int RunnableDisplayToLogical(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "RunnableDisplayToLogical", args, 0);
		return (int)res.getIntValue();
	}


	public static void RunnableIsValid(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "RunnableIsValid", args, 0);
		db.parseStatus(res);
	}


	public static String RunnableLogicalToDisplay(Database db, int _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "RunnableLogicalToDisplay", args, 0);
		return (String)res.getString();
	}


	/**
	 * SequenceNumber conversion to the int logical form, matching the Runnable methods.
	 */
	public static int SequenceNumberDisplayToLogical(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "SequenceNumberDisplayToLogical", args, 0);
		return (int)res.getIntValue();
	}


	public static void SequenceNumberIsValid(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "SequenceNumberIsValid", args, 0);
		db.parseStatus(res);
	}


	public static String SequenceNumberLogicalToDisplay(Database db, int _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "SequenceNumberLogicalToDisplay", args, 0);
		return (String)res.getString();
	}


	/**
	 * Validation forwarder for SqlName, sending the raw string value to the server.
	 */
	public static void SqlNameIsValid(Database db, String value) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "SqlNameIsValid", args, 0);
		db.parseStatus(res);
	}


	/**
	 * Validation forwarder for Type, with the same handling of the status through parseStatus.
	 */
	public static void TypeIsValid(Database db, String value) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(value);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "TypeIsValid", args, 0);
		db.parseStatus(res);
	}


	/**
	 * Unique display-to-logical conversion, returning a boolean like the other flag properties.
	 */
	public static boolean UniqueDisplayToLogical(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "UniqueDisplayToLogical", args, 0);
		return (boolean)res.getBooleanValue();
	}


	public static void UniqueIsValid(Database db) throws CacheException
	{
		Dataholder[] args = new Dataholder[0];
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "UniqueIsValid", args, 0);
		db.parseStatus(res);
	}


	public static void UniqueIsValid(Database db, String _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "UniqueIsValid", args, 0);
		db.parseStatus(res);
	}


	/**
	 * Last of the display/logical pairs. It wraps the boolean, calls the server method and returns
	 * its display string.
	 */
	public static String UniqueLogicalToDisplay(Database db, boolean _val) throws CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = db.runClassMethod(CACHE_CLASS_NAME, "UniqueLogicalToDisplay", args, 0);
		return (String)res.getString();
	}



}
