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

// NOTE: This class is automatically generated.  All changes will be lost when it is regenerated.

/** * <p>  </p> <h3>Classes, Methods, and Properties matching: MetaElemDef*</h3> <p> * Class %Compiler.LG.MetaElemDef * <ul> *  <li>Method * &nbsp;LogicalToOdbc(val) </li>  *  <li>Method * &nbsp;MakeElemFromClass(Class) </li>  *  <li>Method * &nbsp;MakeFromClass(classDef,Class) </li>  *  <li>Method * &nbsp;OdbcToLogical(val) </li>  *  <li>Property [ Type = %Integer, Writable = 1 ]  * &nbsp;clientObjTypeClassifier   </li> *  <li>Property [ Type = %Integer, Writable = 1 ]  * &nbsp;clientObjTypeId   </li> *  <li>Property [ Type = %Boolean, Writable = 1 ]  * &nbsp;clientPersistent   </li> *  <li>Property [ Type = %Integer, Writable = 1 ]  * &nbsp;clientTypeId   </li> *  <li>Property [ Type = %Integer, Writable = 1 ]  * &nbsp;colnElemCardinality   </li> *  <li>Property [ Type = %String, Writable = 1 ]  * &nbsp;colnElemInverse   </li> *  <li>Property [ Type = %Integer, Writable = 1 ]  * &nbsp;colnElemObjTypeClassifier   </li> *  <li>Property [ Type = %Integer, Writable = 1 ]  * &nbsp;colnElemObjTypeId   </li> *  <li>Property [ Type = %Boolean, Writable = 1 ]  * &nbsp;colnElemPersistent   </li> *  <li>Property [ Type = %Integer, Writable = 1 ]  * &nbsp;colnElemType   </li> *  <li>Property [ Type = %Integer, Writable = 1 ]  * &nbsp;colnElemTypeId   </li> *  <li>Property [ Type = %ListOfDataTypes, Writable = 1 ]  * &nbsp;displayList   </li> *  <li>Property [ Type = %String, Writable = 1 ]  * &nbsp;name   </li> *  <li>Property [ Type = %Integer, Writable = 1 ]  * &nbsp;type   </li> *  <li>Property [ Type = %ListOfDataTypes, Writable = 1 ]  * &nbsp;valueList   </li> *</ul> * </p>  */
public class MetaElemDef extends SerialObject implements Serializable  {

	/**
	 * Changing this value makes Java instances serialized under the old value fail to deserialize,
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 7414L;
	/**
	 * Every server call in this class names its target through this string, so it has to match the
	 * server-side class name exactly, including the leading percent sign.
	 */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.MetaElemDef";

	/** Wraps an existing Caché object reference. */
	public MetaElemDef(CacheObject ref) throws CacheException { super(ref); }

	/** Creates a new instance from an init string. */
	public MetaElemDef(Database db, String initstr) throws CacheException	{
		// The cast requires db to be a SysDatabase. Any other Database implementation fails here
		// with a ClassCastException before a server call is made.
		super((((SysDatabase)(db))).newCacheObject(CACHE_CLASS_NAME,initstr));
	}

	/** Use this method both to create an instance from scratch and to return an accessor object
	 for received oref */
	public static RegisteredObject createClientObject(Database db) throws CacheException	{
		// This uses newClientObject, where the constructors use newCacheObject. Either way the
		// result is always wrapped as a MetaElemDef.
		CacheObject cobj = (((SysDatabase)(db))).newClientObject(CACHE_CLASS_NAME);
		return new MetaElemDef(cobj);
	}

	/** Return an object that is instance of this class corresponding to a serial state */
	public static SerialObject open(Database db, byte[] serialState) throws CacheException {
		// The Java type of the result comes from newJavaInstance, not from this class, which is
		// why the cast to SerialObject is needed.
		CacheObject cobj = (((SysDatabase)(db))).deserializeObject(CACHE_CLASS_NAME, serialState);
		return (SerialObject)cobj.newJavaInstance();

	}

	/** Creates a new instance. */
	public MetaElemDef(Database db) throws CacheException	{
		super((((SysDatabase)(db))).newCacheObject(CACHE_CLASS_NAME));
	}

	/** Delegates to open(Oid). */
	public static RegisteredObject _open(Database db, Oid oid) throws CacheException {
		// The underscore variant only delegates, so keep its signature in step with open(Database,
		// Oid).
		return open(db, oid);
	}

	/** This method opens an instance of this object's class with default concurrency. */
	public static RegisteredObject open(Database db, Oid oid) throws CacheException	{
		// oid.getData() is read unconditionally, so a null oid throws NullPointerException here.
		CacheObject cobj = (((SysDatabase)(db))).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject)(RegisteredObject)cobj.newJavaInstance();
	}

	/** Delegates to open(Oid,int). */
	public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException {
		// The underscore variant only delegates, so keep its signature in step with open(Database,
		// Oid, int).
		return open(db, oid, concurrency);
	}

	/** This method opens an instance of this object's class using the passed
	 *  flags as BITWISE OR'd values for concurrency control. */
	public static RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException {
		// As in the two-argument open, a null oid throws NullPointerException here. The
		// concurrency flags are passed through unchanged.
		CacheObject cobj = (((SysDatabase)(db))).openCacheObject(CACHE_CLASS_NAME, oid.getData(),concurrency);
		return (RegisteredObject)(RegisteredObject)cobj.newJavaInstance();
	}

	/** This method deletes an object from the database. */
	public static void delete(Database db, Id id)  throws CacheException {
		(((SysDatabase)(db))).deleteObject(CACHE_CLASS_NAME, id);
	}

	/** This method deletes an object from the database, using the passed
	 *  flags as BITWISE OR'd values for concurrency control. */
	public static void delete(Database db, Id id, int concurrency)  throws CacheException {
		(((SysDatabase)(db))).deleteObject(CACHE_CLASS_NAME, id,concurrency);
	}

	/** Delegates to delete(Id). */
	public static void _deleteId(Database db, Id id)  throws CacheException {
		// The underscore variant only delegates, so keep it in step with delete(Database, Id).
		delete(db, id);
	}

	/** Delegates to delete(Id,int). */
	public static void _deleteId(Database db, Id id, int concurrency)  throws CacheException {
		// The underscore variant only delegates, so keep it in step with delete(Database, Id,
		// int).
		delete(db, id,concurrency);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	@Override
	public CacheClass getCacheClass() throws CacheException	 {
		// This asks the wrapped object for its class, rather than looking it up by
		// CACHE_CLASS_NAME.
		return mInternal.getCacheClass();
	}

	/** Validates this class's fields */
	public static void checkAllFieldsValid(Database db) throws CacheException {
		// MetaElemDef.class is passed explicitly, so a call made through a subclass still checks
		// the fields declared for MetaElemDef.
		checkAllFieldsValid(db, CACHE_CLASS_NAME, MetaElemDef.class);
	}

	/** Validates this class's methods */
	public static void checkAllMethods(Database db) throws CacheException {
		// As with the field check, the methods checked are those of MetaElemDef itself, whichever
		// class the call comes through.
		checkAllMethods(db, CACHE_CLASS_NAME, MetaElemDef.class);
	}

	/**
	 * Each property has three fields like these, and its check method, getter and setter all read
	 * the same three. Here ii and kk are equal and jj is 0. The same pattern repeats for every
	 * property below, with values counting up from 1 to 15 in declaration order. Editing one value
	 * changes what all three calls receive for that property.
	 */
	private static int ii_clientObjTypeClassifier  = 1;
	private static int jj_clientObjTypeClassifier  = 0;
	private static int kk_clientObjTypeClassifier = 1;

	/**	<ul>
	 *  <li>dt: 	%Integer;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkclientObjTypeClassifierValid(Database db) throws CacheException {
		// The check reads the same three fields the getter and setter use, so it stays in step
		// with them as long as the fields are not edited.
		checkZobjValid(db, CACHE_CLASS_NAME, "clientObjTypeClassifier", ii_clientObjTypeClassifier, jj_clientObjTypeClassifier, kk_clientObjTypeClassifier);
	}

	/**
	 * Getters pass ii, jj and a literal 0 but never kk. Only setters pass kk, placed between jj
	 * and the 0.
	 */
	public int getclientObjTypeClassifier() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_clientObjTypeClassifier, jj_clientObjTypeClassifier, 0,"clientObjTypeClassifier");
		return dh.getIntValue();
	}

	public void setclientObjTypeClassifier(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_clientObjTypeClassifier, jj_clientObjTypeClassifier, kk_clientObjTypeClassifier, 0,"clientObjTypeClassifier",dh);
	}

	private static int ii_clientObjTypeId  = 2;
	private static int jj_clientObjTypeId  = 0;
	private static int kk_clientObjTypeId = 2;

	/**	<ul>
	 *  <li>dt: 	%Integer;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkclientObjTypeIdValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "clientObjTypeId", ii_clientObjTypeId, jj_clientObjTypeId, kk_clientObjTypeId);
	}

	public int getclientObjTypeId() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_clientObjTypeId, jj_clientObjTypeId, 0,"clientObjTypeId");
		return dh.getIntValue();
	}

	public void setclientObjTypeId(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_clientObjTypeId, jj_clientObjTypeId, kk_clientObjTypeId, 0,"clientObjTypeId",dh);
	}

	private static int ii_clientPersistent  = 3;
	private static int jj_clientPersistent  = 0;
	private static int kk_clientPersistent = 3;

	/**	<ul>
	 *  <li>dt: 	%Boolean;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkclientPersistentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "clientPersistent", ii_clientPersistent, jj_clientPersistent, kk_clientPersistent);
	}

	public boolean getclientPersistent() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_clientPersistent, jj_clientPersistent, 0,"clientPersistent");
		return dh.getBooleanValue();
	}

	public void setclientPersistent(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_clientPersistent, jj_clientPersistent, kk_clientPersistent, 0,"clientPersistent",dh);
	}

	private static int ii_clientTypeId  = 4;
	private static int jj_clientTypeId  = 0;
	private static int kk_clientTypeId = 4;

	/**	<ul>
	 *  <li>dt: 	%Integer;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkclientTypeIdValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "clientTypeId", ii_clientTypeId, jj_clientTypeId, kk_clientTypeId);
	}

	/**
	 * Unlike most integer getters here, this returns a boxed Integer through getObject. Assigning
	 * the result to an int unboxes it, which throws NullPointerException if the result is null.
	 */
	public Integer getclientTypeId() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_clientTypeId, jj_clientTypeId, 0,"clientTypeId");
		return (Integer)dh.getObject("java.lang.Integer");
	}

	/**
	 * This takes an Integer rather than an int, so a null can reach the Dataholder constructor.
	 */
	public void setclientTypeId(Integer value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_clientTypeId, jj_clientTypeId, kk_clientTypeId, 0,"clientTypeId",dh);
	}

	private static int ii_colnElemCardinality  = 5;
	private static int jj_colnElemCardinality  = 0;
	private static int kk_colnElemCardinality = 5;

	/**	<ul>
	 *  <li>dt: 	%Integer;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkcolnElemCardinalityValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemCardinality", ii_colnElemCardinality, jj_colnElemCardinality, kk_colnElemCardinality);
	}

	public int getcolnElemCardinality() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_colnElemCardinality, jj_colnElemCardinality, 0,"colnElemCardinality");
		return dh.getIntValue();
	}

	public void setcolnElemCardinality(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemCardinality, jj_colnElemCardinality, kk_colnElemCardinality, 0,"colnElemCardinality",dh);
	}

	private static int ii_colnElemInverse  = 6;
	private static int jj_colnElemInverse  = 0;
	private static int kk_colnElemInverse = 6;

	/**	<ul>
	 *  <li>dt: 	%String;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkcolnElemInverseValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemInverse", ii_colnElemInverse, jj_colnElemInverse, kk_colnElemInverse);
	}

	public String getcolnElemInverse() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_colnElemInverse, jj_colnElemInverse, 0,"colnElemInverse");
		return dh.getString();
	}

	public void setcolnElemInverse(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemInverse, jj_colnElemInverse, kk_colnElemInverse, 0,"colnElemInverse",dh);
	}

	private static int ii_colnElemObjTypeClassifier  = 7;
	private static int jj_colnElemObjTypeClassifier  = 0;
	private static int kk_colnElemObjTypeClassifier = 7;

	/**	<ul>
	 *  <li>dt: 	%Integer;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkcolnElemObjTypeClassifierValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemObjTypeClassifier", ii_colnElemObjTypeClassifier, jj_colnElemObjTypeClassifier, kk_colnElemObjTypeClassifier);
	}

	public int getcolnElemObjTypeClassifier() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_colnElemObjTypeClassifier, jj_colnElemObjTypeClassifier, 0,"colnElemObjTypeClassifier");
		return dh.getIntValue();
	}

	public void setcolnElemObjTypeClassifier(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemObjTypeClassifier, jj_colnElemObjTypeClassifier, kk_colnElemObjTypeClassifier, 0,"colnElemObjTypeClassifier",dh);
	}

	private static int ii_colnElemObjTypeId  = 8;
	private static int jj_colnElemObjTypeId  = 0;
	private static int kk_colnElemObjTypeId = 8;

	/**	<ul>
	 *  <li>dt: 	%Integer;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkcolnElemObjTypeIdValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemObjTypeId", ii_colnElemObjTypeId, jj_colnElemObjTypeId, kk_colnElemObjTypeId);
	}

	public int getcolnElemObjTypeId() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_colnElemObjTypeId, jj_colnElemObjTypeId, 0,"colnElemObjTypeId");
		return dh.getIntValue();
	}

	public void setcolnElemObjTypeId(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemObjTypeId, jj_colnElemObjTypeId, kk_colnElemObjTypeId, 0,"colnElemObjTypeId",dh);
	}

	private static int ii_colnElemPersistent  = 9;
	private static int jj_colnElemPersistent  = 0;
	private static int kk_colnElemPersistent = 9;

	/**	<ul>
	 *  <li>dt: 	%Boolean;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkcolnElemPersistentValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemPersistent", ii_colnElemPersistent, jj_colnElemPersistent, kk_colnElemPersistent);
	}

	public boolean getcolnElemPersistent() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_colnElemPersistent, jj_colnElemPersistent, 0,"colnElemPersistent");
		return dh.getBooleanValue();
	}

	public void setcolnElemPersistent(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemPersistent, jj_colnElemPersistent, kk_colnElemPersistent, 0,"colnElemPersistent",dh);
	}

	private static int ii_colnElemType  = 10;
	private static int jj_colnElemType  = 0;
	private static int kk_colnElemType = 10;

	/**	<ul>
	 *  <li>dt: 	%Integer;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkcolnElemTypeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemType", ii_colnElemType, jj_colnElemType, kk_colnElemType);
	}

	/**
	 * Boxed like getclientTypeId, so the same unboxing rule applies to callers.
	 */
	public Integer getcolnElemType() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_colnElemType, jj_colnElemType, 0,"colnElemType");
		return (Integer)dh.getObject("java.lang.Integer");
	}

	public void setcolnElemType(Integer value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemType, jj_colnElemType, kk_colnElemType, 0,"colnElemType",dh);
	}

	private static int ii_colnElemTypeId  = 11;
	private static int jj_colnElemTypeId  = 0;
	private static int kk_colnElemTypeId = 11;

	/**	<ul>
	 *  <li>dt: 	%Integer;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkcolnElemTypeIdValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "colnElemTypeId", ii_colnElemTypeId, jj_colnElemTypeId, kk_colnElemTypeId);
	}

	public int getcolnElemTypeId() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_colnElemTypeId, jj_colnElemTypeId, 0,"colnElemTypeId");
		return dh.getIntValue();
	}

	public void setcolnElemTypeId(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_colnElemTypeId, jj_colnElemTypeId, kk_colnElemTypeId, 0,"colnElemTypeId",dh);
	}

	private static int ii_displayList  = 12;
	private static int jj_displayList  = 0;
	private static int kk_displayList = 12;

	/**	<ul>
	 *  <li>dt: 	%ListOfDataTypes;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkdisplayListValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "displayList", ii_displayList, jj_displayList, kk_displayList);
	}

	/**
	 * The list comes back through getSList. The setter below hands the given SList straight to a
	 * Dataholder.
	 */
	public SList getdisplayList() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_displayList, jj_displayList, 0,"displayList");
		return dh.getSList();
	}

	public void setdisplayList(SList value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_displayList, jj_displayList, kk_displayList, 0,"displayList",dh);
	}

	private static int ii_name  = 13;
	private static int jj_name  = 0;
	private static int kk_name = 13;

	/**	<ul>
	 *  <li>dt: 	%String;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checknameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "name", ii_name, jj_name, kk_name);
	}

	public String getname() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_name, jj_name, 0,"name");
		return dh.getString();
	}

	public void setname(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_name, jj_name, kk_name, 0,"name",dh);
	}

	private static int ii_type  = 14;
	private static int jj_type  = 0;
	private static int kk_type = 14;

	/**	<ul>
	 *  <li>dt: 	%Integer;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checktypeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "type", ii_type, jj_type, kk_type);
	}

	/**
	 * Boxed like getclientTypeId, so the same unboxing rule applies to callers.
	 */
	public Integer gettype() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_type, jj_type, 0,"type");
		return (Integer)dh.getObject("java.lang.Integer");
	}

	public void settype(Integer value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_type, jj_type, kk_type, 0,"type",dh);
	}

	private static int ii_valueList  = 15;
	private static int jj_valueList  = 0;
	private static int kk_valueList = 15;

	/**	<ul>
	 *  <li>dt: 	%ListOfDataTypes;
	 *  <li>Parameters:  no
	 *  <li>Attribute:  no
	 *<ul> */
	public static void checkvalueListValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "valueList", ii_valueList, jj_valueList, kk_valueList);
	}

	/**
	 * This is handled the same way as displayList, through getSList and a Dataholder around the
	 * given SList.
	 */
	public SList getvalueList() throws CacheException {
		Dataholder dh = mInternal.getProperty(ii_valueList, jj_valueList, 0,"valueList");
		return dh.getSList();
	}

	public void setvalueList(SList value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_valueList, jj_valueList, kk_valueList, 0,"valueList",dh);
	}

	/**	Method %ClassName

	 *<ul> */
	public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
		// fullname is the only argument sent, and the server's string result is returned as is.
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		Dataholder res = (((SysDatabase)(db))).runClassMethod(CACHE_CLASS_NAME,"%ClassName",args,0);
		return res.getString();
	}

	/**	Method %Delete
	oid
	concurrency
	 *<ul> */
	public static void sys_Delete(Database db) throws CacheException {
		// This overload sends an empty argument array, so oid and concurrency are left to whatever
		// the server method does without them.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = (((SysDatabase)(db))).runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
		// The returned status goes to parseStatus instead of being returned, so the %Delete and
		// %DeleteId wrappers give the caller no value.
		db.parseStatus(res);
	}

	/**	Method %Delete
	oid
	concurrency
	 *<ul> */
	public static void sys_Delete(Database db, Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
		Dataholder res = (((SysDatabase)(db))).runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
		db.parseStatus(res);
	}

	/**	Method %Delete
	oid
	concurrency
	 *<ul> */
	public static void sys_Delete(Database db, Oid oid, int concurrency) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(concurrency);
		Dataholder res = (((SysDatabase)(db))).runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
		db.parseStatus(res);
	}

	/**	Method %DeleteId
	id
	concurrency
	 *<ul> */
	public static void sys_DeleteId(Database db, String id) throws CacheException {
		// The id is sent as a String, unlike the static delete methods above, which take an Id and
		// go through deleteObject.
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		Dataholder res = (((SysDatabase)(db))).runClassMethod(CACHE_CLASS_NAME,"%DeleteId",args,0);
		db.parseStatus(res);
	}

	/**	Method %DeleteId
	id
	concurrency
	 *<ul> */
	public static void sys_DeleteId(Database db, String id, int concurrency) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(concurrency);
		Dataholder res = (((SysDatabase)(db))).runClassMethod(CACHE_CLASS_NAME,"%DeleteId",args,0);
		db.parseStatus(res);
	}

	/**	Method LogicalToOdbc
	val
	 *<ul> */
	public static String LogicalToOdbc(Database db) throws CacheException {
		// This overload sends no val argument. Only the overload with a String passes a value to
		// convert.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = (((SysDatabase)(db))).runClassMethod(CACHE_CLASS_NAME,"LogicalToOdbc",args,0);
		return res.getString();
	}

	/**	Method LogicalToOdbc
	val
	 *<ul> */
	public static String LogicalToOdbc(Database db, String val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = (((SysDatabase)(db))).runClassMethod(CACHE_CLASS_NAME,"LogicalToOdbc",args,0);
		return res.getString();
	}

	/**	Method MakeElemFromClass
	Class
	 *<ul> */
	public void MakeElemFromClass(String Class) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(Class);
		// Instance methods run through mInternal on this object and return nothing. The class
		// methods in this file go through the database instead.
		mInternal.runInstanceMethod("MakeElemFromClass", args, 3);
	}

	/**	Method MakeFromClass
	classDef
	Class
	 *<ul> */
	public void MakeFromClass(MetaClassDef classDef, String Class) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		// Arguments are sent by position, so classDef has to stay first and the class name string
		// second.
		args[0] = new Dataholder(classDef);
		args[1] = new Dataholder(Class);
		mInternal.runInstanceMethod("MakeFromClass", args, 3);
	}

	/**	Method OdbcToLogical
	val
	 *<ul> */
	public static String OdbcToLogical(Database db) throws CacheException {
		// Like the argument-free LogicalToOdbc, this sends an empty argument array.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = (((SysDatabase)(db))).runClassMethod(CACHE_CLASS_NAME,"OdbcToLogical",args,0);
		return res.getString();
	}

	/**	Method OdbcToLogical
	val
	 *<ul> */
	public static String OdbcToLogical(Database db, String val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = (((SysDatabase)(db))).runClassMethod(CACHE_CLASS_NAME,"OdbcToLogical",args,0);
		return res.getString();
	}
}
