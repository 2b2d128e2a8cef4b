package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.RegisteredObject;
import com.selberix.classes.SerialObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

/**
 * Generation Flags
 */
public class GenFlags extends SerialObject implements Serializable {
	/**
	 * Changing this value makes previously serialized GenFlags instances fail Java deserialization
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 311;
	/**
	 * Every server call in this class is addressed by this name. It is static and not final, so
	 * reassigning it would redirect all instances at once.
	 */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.GenFlags";
	
	/**
	* Internal class constructor.
	* This class constructor should be called by generated subclasses only !
	* @exception"CacheException"
	* @param ref 
	*/
	public GenFlags(CacheObject ref) throws CacheException {
		// The given CacheObject becomes the backing object for every property read and write
		// through mInternal.
		super(ref);
	}
	
	/**
	* Creates a new instance of GenFlags and assign it corresponding active Database object.
	* @exception"CacheException"
	* @param db 
	* @param initstr 
	*/
	public GenFlags(Database db, String initstr) throws CacheException {
		// The Database must be a SysDatabase, or the cast throws ClassCastException before any
		// server call is made.
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}
	
	/**
	* Creates a new in-memory GenFlags.
	* @exception"CacheException"
	* @param db 
	*/
	public static RegisteredObject createClientObject(Database db) throws CacheException {
		// Unlike the constructors, this uses newClientObject. It returns the new GenFlags typed as
		// RegisteredObject, so callers must cast to reach the property accessors.
		CacheObject cobj = ((SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
		return new GenFlags(cobj);
	}
	
	/**
	* Creates instance of GenFlags from SerialState array (serialVersion)
	* @exception"CacheException"
	* @param db 
	* @param serialState 
	*/
	public static SerialObject open(Database db, byte[] serialState) throws CacheException {
		// serialState must be state produced for %Compiler.LG.GenFlags, since it is deserialized
		// under CACHE_CLASS_NAME.
		CacheObject cobj = ((SysDatabase)db).deserializeObject(CACHE_CLASS_NAME, serialState);
		// The Java instance is chosen by newJavaInstance, not constructed here, and is cast to
		// SerialObject; another type causes a ClassCastException.
		return (SerialObject)cobj.newJavaInstance();
	}
		
	/**
	* Creates a new GenFlags and assign it corresponding active Database object.
	* @exception"CacheException"
	* @param db 
	*/
	public GenFlags(Database db) throws CacheException {
		// With no init string, the server object starts from its default property values.
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}
	
	/**
	* Loads Persistent object for specified Oid
	* @exception"CacheException"
	* @param db 
	* @param oid 
	*/
	public static RegisteredObject _open(Database db, Oid oid) throws CacheException {  
		// This has the same effect as open(db, oid); it exists under the underscore name as well.
		return open(db,oid);
	}
		
	/**
	* Loads Persistent object for specified Oid
	* @exception"CacheException"
	* @param db 
	* @param oid 
	*/
	public static RegisteredObject open(Database db, Oid oid) throws CacheException {  
		// oid.getData() is called before any server work, so a null oid throws
		// NullPointerException.
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject)(RegisteredObject)cobj.newJavaInstance();
	}
	
	/**
	* Loads Persistent object for specified Oid and set specified access concurrency mode
	* @exception"CacheException"
	* @param db 
	* @param oid 
	* @param concurrency 
	*/
	public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException {  
		// This has the same effect as open(db, oid, concurrency).
		return open(db,oid,concurrency);
	}
	
	/**
	* Loads Persistent object for specified Oid and set specified access concurrency mode
	* @exception"CacheException"
	* @param db 
	* @param oid 
	* @param concurrency 
	*/
	public static RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException {  
		// concurrency is passed through unchanged; its allowed values are whatever openCacheObject
		// accepts.
		CacheObject cobj = ((SysDatabase)db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
		return (RegisteredObject)(RegisteredObject)cobj.newJavaInstance();
	}
	
	/**
	* Deletes Persistent object by specified Id
	* @exception"CacheException"
	* @param db 
	* @param id 
	*/
	public static void delete(Database db, Id id) throws CacheException {  
		((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id);
	}
	
	/**
	* Deletes Persistent object by specified Id and set specified access concurrency mode
	* @exception"CacheException"
	* @param db 
	* @param id 
	* @param concurrency 
	*/
	public static void delete(Database db, Id id, int concurrency) throws CacheException {  
		((SysDatabase)db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}
	
	/**
	* Deletes Persistent object by specified Id
	* @exception"CacheException"
	* @param db 
	* @param id 
	*/
	public static void _deleteId(Database db, Id id) throws CacheException {  
		// This has the same effect as delete(db, id); the underscore name only forwards.
		delete(db, id);
	}
	
	/**
	* Deletes Persistent object by specified Id and set specified access concurrency mode
	* @exception"CacheException"
	* @param db 
	* @param id 
	* @param concurrency 
	*/
	public static void _deleteId(Database db, Id id, int concurrency) throws CacheException {  
		// This has the same effect as delete(db, id, concurrency).
		delete(db, id, concurrency);
	}
	
	/**
	* Returns persistent class name associated with this object
	*/
	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}
	
	/**
	* Return CacheClass object for this Object
	* @exception"CacheException"
	*/
	public CacheClass getCacheClass() throws CacheException {
		// The class description comes from the backing object, not from CACHE_CLASS_NAME, so it
		// reflects the object actually held.
		return mInternal.getCacheClass();
	}
	
	/**
	* Checks all fields in GenFlags on virtual methods in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkAllFieldsValid(Database db) throws CacheException {
		// This forwards to the inherited overload with this class's server name and Java class, so
		// it checks only GenFlags members.
		checkAllFieldsValid(db, CACHE_CLASS_NAME, GenFlags.class);
	}
	
	/**
	* Checks all methods in GenFlags on virtual methods in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkAllMethods(Database db) throws CacheException {
		// This forwards to the inherited overload with this class's server name and Java class.
		checkAllMethods(db, CACHE_CLASS_NAME, GenFlags.class);
	}
	
	/**
	 * This ii/jj/kk triple is shared by the check method, the getter and the setter below. The
	 * fields are static and not final, so an assignment to any of them changes every later call
	 * for every instance.
	 */
	private static int ii_BulkInsertGeneration = 1;
	private static int jj_BulkInsertGeneration = 0;
	private static int kk_BulkInsertGeneration = 1;
	
	/**
	* Checks property BulkInsertGeneration on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkBulkInsertGenerationValid(Database db) throws CacheException {
		// The same name and triple used by the accessors are passed here, so a change to either
		// must be made in both places or the check no longer matches what the accessors send.
		checkZobjValid(db, CACHE_CLASS_NAME, "BulkInsertGeneration", ii_BulkInsertGeneration, jj_BulkInsertGeneration, kk_BulkInsertGeneration);
	}
	
	/**
	* return Boolean value of property BulkInsertGeneration
	* @exception"CacheException"
	*/
	public boolean getBulkInsertGeneration() throws CacheException { 
		// The getter sends ii and jj but not kk; only setProperty receives kk.
		Dataholder dh = mInternal.getProperty(ii_BulkInsertGeneration, jj_BulkInsertGeneration, 0, "BulkInsertGeneration");
		// The stored value is converted by getBooleanValue; the server value is not returned raw.
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property BulkInsertGeneration
	* @exception"CacheException"
	* @param value 
	*/
	public void setBulkInsertGeneration(boolean value) throws CacheException {
		// The boolean is wrapped as is; setProperty receives the Dataholder, not the primitive.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_BulkInsertGeneration, jj_BulkInsertGeneration, kk_BulkInsertGeneration, 0, "BulkInsertGeneration", dh);
	}
	
	private static int ii_CPP = 2;
	private static int jj_CPP = 0;
	private static int kk_CPP = 2;
	
	/**
	* Checks property CPP on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkCPPValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "CPP", ii_CPP, jj_CPP, kk_CPP);
	}
	
	/**
	* return Boolean value of property CPP
	* @exception"CacheException"
	*/
	public boolean getCPP() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_CPP, jj_CPP, 0, "CPP");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property CPP
	* @exception"CacheException"
	* @param value 
	*/
	public void setCPP(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_CPP, jj_CPP, kk_CPP, 0, "CPP", dh);
	}
	
	private static int ii_CacheJavaClassDef = 3;
	private static int jj_CacheJavaClassDef = 0;
	private static int kk_CacheJavaClassDef = 3;
	
	/**
	* Checks property CacheJavaClassDef on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkCacheJavaClassDefValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "CacheJavaClassDef", ii_CacheJavaClassDef, jj_CacheJavaClassDef, kk_CacheJavaClassDef);
	}
	
	/**
	* return Boolean value of property CacheJavaClassDef
	* @exception"CacheException"
	*/
	public boolean getCacheJavaClassDef() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_CacheJavaClassDef, jj_CacheJavaClassDef, 0, "CacheJavaClassDef");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property CacheJavaClassDef
	* @exception"CacheException"
	* @param value 
	*/
	public void setCacheJavaClassDef(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_CacheJavaClassDef, jj_CacheJavaClassDef, kk_CacheJavaClassDef, 0, "CacheJavaClassDef", dh);
	}
	
	/**
	 * An ii of -1 with kk of 0 appears only on properties that have a getter and no setter in this
	 * class. The same pattern holds for IsPojo, JavaDoc, ProjectAbstractStream,
	 * ProjectByRefMethodsToPojo, UseDeepestBase, documaticHost, documaticPort and generationType.
	 */
	private static int ii_CheckUpToDate = -1;
	private static int jj_CheckUpToDate = 0;
	private static int kk_CheckUpToDate = 0;
	
	/**
	* Checks property CheckUpToDate on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkCheckUpToDateValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "CheckUpToDate", ii_CheckUpToDate, jj_CheckUpToDate, kk_CheckUpToDate);
	}
	
	/**
	* return Boolean value of property CheckUpToDate
	* @exception"CacheException"
	*/
	public boolean getCheckUpToDate() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_CheckUpToDate, jj_CheckUpToDate, 0, "CheckUpToDate");
		return dh.getBooleanValue();
	}
	
	private static int ii_CompiledMethods = 4;
	private static int jj_CompiledMethods = 0;
	private static int kk_CompiledMethods = 4;
	
	/**
	* Checks property CompiledMethods on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkCompiledMethodsValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "CompiledMethods", ii_CompiledMethods, jj_CompiledMethods, kk_CompiledMethods);
	}
	
	/**
	* return Int value of property CompiledMethods
	* @exception"CacheException"
	*/
	public int getCompiledMethods() throws CacheException { 
		// CompiledMethods is read as an int, unlike most flags here, which are booleans.
		Dataholder dh = mInternal.getProperty(ii_CompiledMethods, jj_CompiledMethods, 0, "CompiledMethods");
		return dh.getIntValue();
	}
	
	/**
	* Sets specified Int value as value of property CompiledMethods
	* @exception"CacheException"
	* @param value 
	*/
	public void setCompiledMethods(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_CompiledMethods, jj_CompiledMethods, kk_CompiledMethods, 0, "CompiledMethods", dh);
	}
	
	private static int ii_Dynamic = 5;
	private static int jj_Dynamic = 0;
	private static int kk_Dynamic = 5;
	
	/**
	* Checks property Dynamic on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkDynamicValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Dynamic", ii_Dynamic, jj_Dynamic, kk_Dynamic);
	}
	
	/**
	* return Boolean value of property Dynamic
	* @exception"CacheException"
	*/
	public boolean getDynamic() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_Dynamic, jj_Dynamic, 0, "Dynamic");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property Dynamic
	* @exception"CacheException"
	* @param value 
	*/
	public void setDynamic(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Dynamic, jj_Dynamic, kk_Dynamic, 0, "Dynamic", dh);
	}
	
	private static int ii_EJB = 6;
	private static int jj_EJB = 0;
	private static int kk_EJB = 6;
	
	/**
	* Checks property EJB on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkEJBValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "EJB", ii_EJB, jj_EJB, kk_EJB);
	}
	
	/**
	* return Boolean value of property EJB
	* @exception"CacheException"
	*/
	public boolean getEJB() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_EJB, jj_EJB, 0, "EJB");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property EJB
	* @exception"CacheException"
	* @param value 
	*/
	public void setEJB(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_EJB, jj_EJB, kk_EJB, 0, "EJB", dh);
	}
	
	private static int ii_ExcludeJavaMethods = 7;
	private static int jj_ExcludeJavaMethods = 0;
	private static int kk_ExcludeJavaMethods = 7;
	
	/**
	* Checks property ExcludeJavaMethods on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkExcludeJavaMethodsValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ExcludeJavaMethods", ii_ExcludeJavaMethods, jj_ExcludeJavaMethods, kk_ExcludeJavaMethods);
	}
	
	/**
	* return Int value of property ExcludeJavaMethods
	* @exception"CacheException"
	*/
	public int getExcludeJavaMethods() throws CacheException { 
		// ExcludeJavaMethods is an int property, so its accessors use getIntValue and an int
		// Dataholder.
		Dataholder dh = mInternal.getProperty(ii_ExcludeJavaMethods, jj_ExcludeJavaMethods, 0, "ExcludeJavaMethods");
		return dh.getIntValue();
	}
	
	/**
	* Sets specified Int value as value of property ExcludeJavaMethods
	* @exception"CacheException"
	* @param value 
	*/
	public void setExcludeJavaMethods(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ExcludeJavaMethods, jj_ExcludeJavaMethods, kk_ExcludeJavaMethods, 0, "ExcludeJavaMethods", dh);
	}
	
	private static int ii_ExcludeSpecials = 8;
	private static int jj_ExcludeSpecials = 0;
	private static int kk_ExcludeSpecials = 8;
	
	/**
	* Checks property ExcludeSpecials on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkExcludeSpecialsValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ExcludeSpecials", ii_ExcludeSpecials, jj_ExcludeSpecials, kk_ExcludeSpecials);
	}
	
	/**
	* return Int value of property ExcludeSpecials
	* @exception"CacheException"
	*/
	public int getExcludeSpecials() throws CacheException { 
		// The property is read as an int here, while the server method GetExcludeSpecials below
		// answers a boolean.
		Dataholder dh = mInternal.getProperty(ii_ExcludeSpecials, jj_ExcludeSpecials, 0, "ExcludeSpecials");
		return dh.getIntValue();
	}
	
	/**
	* Sets specified Int value as value of property ExcludeSpecials
	* @exception"CacheException"
	* @param value 
	*/
	public void setExcludeSpecials(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ExcludeSpecials, jj_ExcludeSpecials, kk_ExcludeSpecials, 0, "ExcludeSpecials", dh);
	}
	
	private static int ii_ExcludeStatics = 9;
	private static int jj_ExcludeStatics = 0;
	private static int kk_ExcludeStatics = 9;
	
	/**
	* Checks property ExcludeStatics on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkExcludeStaticsValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ExcludeStatics", ii_ExcludeStatics, jj_ExcludeStatics, kk_ExcludeStatics);
	}
	
	/**
	* return Boolean value of property ExcludeStatics
	* @exception"CacheException"
	*/
	public boolean getExcludeStatics() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_ExcludeStatics, jj_ExcludeStatics, 0, "ExcludeStatics");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property ExcludeStatics
	* @exception"CacheException"
	* @param value 
	*/
	public void setExcludeStatics(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ExcludeStatics, jj_ExcludeStatics, kk_ExcludeStatics, 0, "ExcludeStatics", dh);
	}
	
	private static int ii_ExplainDependencies = 10;
	private static int jj_ExplainDependencies = 0;
	private static int kk_ExplainDependencies = 10;
	
	/**
	* Checks property ExplainDependencies on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkExplainDependenciesValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ExplainDependencies", ii_ExplainDependencies, jj_ExplainDependencies, kk_ExplainDependencies);
	}
	
	/**
	* return Boolean value of property ExplainDependencies
	* @exception"CacheException"
	*/
	public boolean getExplainDependencies() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_ExplainDependencies, jj_ExplainDependencies, 0, "ExplainDependencies");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property ExplainDependencies
	* @exception"CacheException"
	* @param value 
	*/
	public void setExplainDependencies(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ExplainDependencies, jj_ExplainDependencies, kk_ExplainDependencies, 0, "ExplainDependencies", dh);
	}
	
	private static int ii_IncludeSubClasses = 11;
	private static int jj_IncludeSubClasses = 0;
	private static int kk_IncludeSubClasses = 11;
	
	/**
	* Checks property IncludeSubClasses on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkIncludeSubClassesValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "IncludeSubClasses", ii_IncludeSubClasses, jj_IncludeSubClasses, kk_IncludeSubClasses);
	}
	
	/**
	* return Boolean value of property IncludeSubClasses
	* @exception"CacheException"
	*/
	public boolean getIncludeSubClasses() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_IncludeSubClasses, jj_IncludeSubClasses, 0, "IncludeSubClasses");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property IncludeSubClasses
	* @exception"CacheException"
	* @param value 
	*/
	public void setIncludeSubClasses(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_IncludeSubClasses, jj_IncludeSubClasses, kk_IncludeSubClasses, 0, "IncludeSubClasses", dh);
	}
	
	private static int ii_IsInterface = 12;
	private static int jj_IsInterface = 0;
	private static int kk_IsInterface = 12;
	
	/**
	* Checks property IsInterface on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkIsInterfaceValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "IsInterface", ii_IsInterface, jj_IsInterface, kk_IsInterface);
	}
	
	/**
	* return Boolean value of property IsInterface
	* @exception"CacheException"
	*/
	public boolean getIsInterface() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_IsInterface, jj_IsInterface, 0, "IsInterface");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property IsInterface
	* @exception"CacheException"
	* @param value 
	*/
	public void setIsInterface(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_IsInterface, jj_IsInterface, kk_IsInterface, 0, "IsInterface", dh);
	}
	
	/**
	 * Same -1 pattern as CheckUpToDate; there is a getter for IsPojo but no setter.
	 */
	private static int ii_IsPojo = -1;
	private static int jj_IsPojo = 0;
	private static int kk_IsPojo = 0;
	
	/**
	* Checks property IsPojo on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkIsPojoValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "IsPojo", ii_IsPojo, jj_IsPojo, kk_IsPojo);
	}
	
	/**
	* return Boolean value of property IsPojo
	* @exception"CacheException"
	*/
	public boolean getIsPojo() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_IsPojo, jj_IsPojo, 0, "IsPojo");
		return dh.getBooleanValue();
	}
	
	private static int ii_IsPojoImplementation = 13;
	private static int jj_IsPojoImplementation = 0;
	private static int kk_IsPojoImplementation = 13;
	
	/**
	* Checks property IsPojoImplementation on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkIsPojoImplementationValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "IsPojoImplementation", ii_IsPojoImplementation, jj_IsPojoImplementation, kk_IsPojoImplementation);
	}
	
	/**
	* return Boolean value of property IsPojoImplementation
	* @exception"CacheException"
	*/
	public boolean getIsPojoImplementation() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_IsPojoImplementation, jj_IsPojoImplementation, 0, "IsPojoImplementation");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property IsPojoImplementation
	* @exception"CacheException"
	* @param value 
	*/
	public void setIsPojoImplementation(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_IsPojoImplementation, jj_IsPojoImplementation, kk_IsPojoImplementation, 0, "IsPojoImplementation", dh);
	}
	
	private static int ii_Java = 14;
	private static int jj_Java = 0;
	private static int kk_Java = 14;
	
	/**
	* Checks property Java on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkJavaValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Java", ii_Java, jj_Java, kk_Java);
	}
	
	/**
	* return Boolean value of property Java
	* @exception"CacheException"
	*/
	public boolean getJava() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_Java, jj_Java, 0, "Java");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property Java
	* @exception"CacheException"
	* @param value 
	*/
	public void setJava(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Java, jj_Java, kk_Java, 0, "Java", dh);
	}
	
	/**
	 * JavaBlock is the only property here whose ii and kk differ (16 and 15). The getter passes
	 * only ii and jj, while the setter also passes kk, so keep the two values separate when
	 * editing.
	 */
	private static int ii_JavaBlock = 16;
	private static int jj_JavaBlock = 0;
	private static int kk_JavaBlock = 15;
	
	/**
	* Checks property JavaBlock on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkJavaBlockValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "JavaBlock", ii_JavaBlock, jj_JavaBlock, kk_JavaBlock);
	}
	
	/**
	* return JavaBlock value of property JavaBlock
	* @exception"CacheException"
	*/
	public JavaBlock getJavaBlock() throws CacheException { 
		// The fourth argument is 1 only for the object-valued properties (JavaBlock,
		// SingleMethodCache, SinglePropertyCache), in both getter and setter. Boolean, int and
		// String properties pass 0, so a property that changes type must change this flag in both
		// places.
		Dataholder dh = mInternal.getProperty(ii_JavaBlock, jj_JavaBlock, 1, "JavaBlock");
		CacheObject cobj = dh.getCacheObject();
		// An unset object property yields no CacheObject, so null is returned instead of calling
		// newJavaInstance on null.
		if(cobj == null)
			return null;
		// The instance built by newJavaInstance is cast to JavaBlock; a ClassCastException follows
		// if the server hands back an object of another class.
		return (JavaBlock)(JavaBlock)cobj.newJavaInstance();
	}
	
	/**
	* Sets specified JavaBlock value as value of property JavaBlock
	* @exception"CacheException"
	* @param value 
	*/
	public void setJavaBlock(JavaBlock value) throws CacheException {
		// A null JavaBlock is still wrapped and sent; the getter maps an unset value back to null.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_JavaBlock, jj_JavaBlock, kk_JavaBlock, 1, "JavaBlock", dh);
	}
	
	/**
	 * Same -1 pattern as CheckUpToDate; JavaDoc is read-only through this class.
	 */
	private static int ii_JavaDoc = -1;
	private static int jj_JavaDoc = 0;
	private static int kk_JavaDoc = 0;
	
	/**
	* Checks property JavaDoc on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkJavaDocValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "JavaDoc", ii_JavaDoc, jj_JavaDoc, kk_JavaDoc);
	}
	
	/**
	* return Boolean value of property JavaDoc
	* @exception"CacheException"
	*/
	public boolean getJavaDoc() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_JavaDoc, jj_JavaDoc, 0, "JavaDoc");
		return dh.getBooleanValue();
	}
	
	private static int ii_MethodList = 18;
	private static int jj_MethodList = 0;
	private static int kk_MethodList = 18;
	
	/**
	* Checks property MethodList on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkMethodListValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "MethodList", ii_MethodList, jj_MethodList, kk_MethodList);
	}
	
	/**
	* return String value of property MethodList
	* @exception"CacheException"
	*/
	public String getMethodList() throws CacheException { 
		// The value is returned as a String by getString, with no parsing of list contents.
		Dataholder dh = mInternal.getProperty(ii_MethodList, jj_MethodList, 0, "MethodList");
		return dh.getString();
	}
	
	/**
	* Sets specified String value as value of property MethodList
	* @exception"CacheException"
	* @param value 
	*/
	public void setMethodList(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_MethodList, jj_MethodList, kk_MethodList, 0, "MethodList", dh);
	}
	
	/**
	 * Same -1 pattern; ProjectAbstractStream has a getter only.
	 */
	private static int ii_ProjectAbstractStream = -1;
	private static int jj_ProjectAbstractStream = 0;
	private static int kk_ProjectAbstractStream = 0;
	
	/**
	* Checks property ProjectAbstractStream on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkProjectAbstractStreamValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ProjectAbstractStream", ii_ProjectAbstractStream, jj_ProjectAbstractStream, kk_ProjectAbstractStream);
	}
	
	/**
	* return Boolean value of property ProjectAbstractStream
	* @exception"CacheException"
	*/
	public boolean getProjectAbstractStream() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_ProjectAbstractStream, jj_ProjectAbstractStream, 0, "ProjectAbstractStream");
		return dh.getBooleanValue();
	}
	
	/**
	 * Same -1 pattern; ProjectByRefMethodsToPojo has a getter only.
	 */
	private static int ii_ProjectByRefMethodsToPojo = -1;
	private static int jj_ProjectByRefMethodsToPojo = 0;
	private static int kk_ProjectByRefMethodsToPojo = 0;
	
	/**
	* Checks property ProjectByRefMethodsToPojo on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkProjectByRefMethodsToPojoValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ProjectByRefMethodsToPojo", ii_ProjectByRefMethodsToPojo, jj_ProjectByRefMethodsToPojo, kk_ProjectByRefMethodsToPojo);
	}
	
	/**
	* return Boolean value of property ProjectByRefMethodsToPojo
	* @exception"CacheException"
	*/
	public boolean getProjectByRefMethodsToPojo() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_ProjectByRefMethodsToPojo, jj_ProjectByRefMethodsToPojo, 0, "ProjectByRefMethodsToPojo");
		return dh.getBooleanValue();
	}
	
	private static int ii_ProjectEAR = 19;
	private static int jj_ProjectEAR = 0;
	private static int kk_ProjectEAR = 19;
	
	/**
	* Checks property ProjectEAR on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkProjectEARValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ProjectEAR", ii_ProjectEAR, jj_ProjectEAR, kk_ProjectEAR);
	}
	
	/**
	* return Boolean value of property ProjectEAR
	* @exception"CacheException"
	*/
	public boolean getProjectEAR() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_ProjectEAR, jj_ProjectEAR, 0, "ProjectEAR");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property ProjectEAR
	* @exception"CacheException"
	* @param value 
	*/
	public void setProjectEAR(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ProjectEAR, jj_ProjectEAR, kk_ProjectEAR, 0, "ProjectEAR", dh);
	}
	
	private static int ii_PropList = 20;
	private static int jj_PropList = 0;
	private static int kk_PropList = 20;
	
	/**
	* Checks property PropList on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkPropListValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "PropList", ii_PropList, jj_PropList, kk_PropList);
	}
	
	/**
	* return String value of property PropList
	* @exception"CacheException"
	*/
	public String getPropList() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_PropList, jj_PropList, 0, "PropList");
		return dh.getString();
	}
	
	/**
	* Sets specified String value as value of property PropList
	* @exception"CacheException"
	* @param value 
	*/
	public void setPropList(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_PropList, jj_PropList, kk_PropList, 0, "PropList", dh);
	}
	
	private static int ii_QueryList = 21;
	private static int jj_QueryList = 0;
	private static int kk_QueryList = 21;
	
	/**
	* Checks property QueryList on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkQueryListValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "QueryList", ii_QueryList, jj_QueryList, kk_QueryList);
	}
	
	/**
	* return String value of property QueryList
	* @exception"CacheException"
	*/
	public String getQueryList() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_QueryList, jj_QueryList, 0, "QueryList");
		return dh.getString();
	}
	
	/**
	* Sets specified String value as value of property QueryList
	* @exception"CacheException"
	* @param value 
	*/
	public void setQueryList(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_QueryList, jj_QueryList, kk_QueryList, 0, "QueryList", dh);
	}
	
	private static int ii_SavedMethodClass = 22;
	private static int jj_SavedMethodClass = 0;
	private static int kk_SavedMethodClass = 22;
	
	/**
	* Checks property SavedMethodClass on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkSavedMethodClassValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SavedMethodClass", ii_SavedMethodClass, jj_SavedMethodClass, kk_SavedMethodClass);
	}
	
	/**
	* return String value of property SavedMethodClass
	* @exception"CacheException"
	*/
	public String getSavedMethodClass() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_SavedMethodClass, jj_SavedMethodClass, 0, "SavedMethodClass");
		return dh.getString();
	}
	
	/**
	* Sets specified String value as value of property SavedMethodClass
	* @exception"CacheException"
	* @param value 
	*/
	public void setSavedMethodClass(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_SavedMethodClass, jj_SavedMethodClass, kk_SavedMethodClass, 0, "SavedMethodClass", dh);
	}
	
	private static int ii_SavedPropertyClass = 23;
	private static int jj_SavedPropertyClass = 0;
	private static int kk_SavedPropertyClass = 23;
	
	/**
	* Checks property SavedPropertyClass on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkSavedPropertyClassValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SavedPropertyClass", ii_SavedPropertyClass, jj_SavedPropertyClass, kk_SavedPropertyClass);
	}
	
	/**
	* return String value of property SavedPropertyClass
	* @exception"CacheException"
	*/
	public String getSavedPropertyClass() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_SavedPropertyClass, jj_SavedPropertyClass, 0, "SavedPropertyClass");
		return dh.getString();
	}
	
	/**
	* Sets specified String value as value of property SavedPropertyClass
	* @exception"CacheException"
	* @param value 
	*/
	public void setSavedPropertyClass(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_SavedPropertyClass, jj_SavedPropertyClass, kk_SavedPropertyClass, 0, "SavedPropertyClass", dh);
	}
	
	private static int ii_SingleMethodCache = 24;
	private static int jj_SingleMethodCache = 0;
	private static int kk_SingleMethodCache = 24;
	
	/**
	* Checks property SingleMethodCache on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkSingleMethodCacheValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SingleMethodCache", ii_SingleMethodCache, jj_SingleMethodCache, kk_SingleMethodCache);
	}
	
	/**
	* return ObjectHandle value of property SingleMethodCache
	* @exception"CacheException"
	*/
	public ObjectHandle getSingleMethodCache() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_SingleMethodCache, jj_SingleMethodCache, 1, "SingleMethodCache");
		// SingleMethodCache may be unset; the null check below prevents a NullPointerException on
		// newJavaInstance.
		CacheObject cobj = dh.getCacheObject();
		if(cobj == null)
			return null;
		// The result is cast to ObjectHandle, the declared type of this property.
		return (ObjectHandle)(ObjectHandle)cobj.newJavaInstance();
	}
	
	/**
	* Sets specified ObjectHandle value as value of property SingleMethodCache
	* @exception"CacheException"
	* @param value 
	*/
	public void setSingleMethodCache(ObjectHandle value) throws CacheException {
		// The setter passes 1 as the fourth argument, matching the getter for this object-valued
		// property.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_SingleMethodCache, jj_SingleMethodCache, kk_SingleMethodCache, 1, "SingleMethodCache", dh);
	}
	
	private static int ii_SinglePropertyCache = 25;
	private static int jj_SinglePropertyCache = 0;
	private static int kk_SinglePropertyCache = 25;
	
	/**
	* Checks property SinglePropertyCache on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkSinglePropertyCacheValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SinglePropertyCache", ii_SinglePropertyCache, jj_SinglePropertyCache, kk_SinglePropertyCache);
	}
	
	/**
	* return ObjectHandle value of property SinglePropertyCache
	* @exception"CacheException"
	*/
	public ObjectHandle getSinglePropertyCache() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_SinglePropertyCache, jj_SinglePropertyCache, 1, "SinglePropertyCache");
		// As with SingleMethodCache, an unset value is returned as null.
		CacheObject cobj = dh.getCacheObject();
		if(cobj == null)
			return null;
		return (ObjectHandle)(ObjectHandle)cobj.newJavaInstance();
	}
	
	/**
	* Sets specified ObjectHandle value as value of property SinglePropertyCache
	* @exception"CacheException"
	* @param value 
	*/
	public void setSinglePropertyCache(ObjectHandle value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		// The fourth argument 1 must match the getter's, or the value would be sent as a
		// non-object.
		mInternal.setProperty(ii_SinglePropertyCache, jj_SinglePropertyCache, kk_SinglePropertyCache, 1, "SinglePropertyCache", dh);
	}
	
	private static int ii_TreatStreamsAsObjects = 26;
	private static int jj_TreatStreamsAsObjects = 0;
	private static int kk_TreatStreamsAsObjects = 26;
	
	/**
	* Checks property TreatStreamsAsObjects on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkTreatStreamsAsObjectsValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "TreatStreamsAsObjects", ii_TreatStreamsAsObjects, jj_TreatStreamsAsObjects, kk_TreatStreamsAsObjects);
	}
	
	/**
	* return Int value of property TreatStreamsAsObjects
	* @exception"CacheException"
	*/
	public int getTreatStreamsAsObjects() throws CacheException { 
		// TreatStreamsAsObjects is read as an int here, while GetTreatStreamsAsObjects below
		// returns a boolean from the server method.
		Dataholder dh = mInternal.getProperty(ii_TreatStreamsAsObjects, jj_TreatStreamsAsObjects, 0, "TreatStreamsAsObjects");
		return dh.getIntValue();
	}
	
	/**
	* Sets specified Int value as value of property TreatStreamsAsObjects
	* @exception"CacheException"
	* @param value 
	*/
	public void setTreatStreamsAsObjects(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_TreatStreamsAsObjects, jj_TreatStreamsAsObjects, kk_TreatStreamsAsObjects, 0, "TreatStreamsAsObjects", dh);
	}
	
	/**
	 * Same -1 pattern; UseDeepestBase has a getter only.
	 */
	private static int ii_UseDeepestBase = -1;
	private static int jj_UseDeepestBase = 0;
	private static int kk_UseDeepestBase = 0;
	
	/**
	* Checks property UseDeepestBase on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkUseDeepestBaseValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "UseDeepestBase", ii_UseDeepestBase, jj_UseDeepestBase, kk_UseDeepestBase);
	}
	
	/**
	* return Boolean value of property UseDeepestBase
	* @exception"CacheException"
	*/
	public boolean getUseDeepestBase() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_UseDeepestBase, jj_UseDeepestBase, 0, "UseDeepestBase");
		return dh.getBooleanValue();
	}
	
	private static int ii_UseNames = 27;
	private static int jj_UseNames = 0;
	private static int kk_UseNames = 27;
	
	/**
	* Checks property UseNames on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkUseNamesValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "UseNames", ii_UseNames, jj_UseNames, kk_UseNames);
	}
	
	/**
	* return Boolean value of property UseNames
	* @exception"CacheException"
	*/
	public boolean getUseNames() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_UseNames, jj_UseNames, 0, "UseNames");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property UseNames
	* @exception"CacheException"
	* @param value 
	*/
	public void setUseNames(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_UseNames, jj_UseNames, kk_UseNames, 0, "UseNames", dh);
	}
	
	private static int ii_UsePojoRulesForEvenGenTypes = 28;
	private static int jj_UsePojoRulesForEvenGenTypes = 0;
	private static int kk_UsePojoRulesForEvenGenTypes = 28;
	
	/**
	* Checks property UsePojoRulesForEvenGenTypes on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkUsePojoRulesForEvenGenTypesValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "UsePojoRulesForEvenGenTypes", ii_UsePojoRulesForEvenGenTypes, jj_UsePojoRulesForEvenGenTypes, kk_UsePojoRulesForEvenGenTypes);
	}
	
	/**
	* return Boolean value of property UsePojoRulesForEvenGenTypes
	* @exception"CacheException"
	*/
	public boolean getUsePojoRulesForEvenGenTypes() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_UsePojoRulesForEvenGenTypes, jj_UsePojoRulesForEvenGenTypes, 0, "UsePojoRulesForEvenGenTypes");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property UsePojoRulesForEvenGenTypes
	* @exception"CacheException"
	* @param value 
	*/
	public void setUsePojoRulesForEvenGenTypes(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_UsePojoRulesForEvenGenTypes, jj_UsePojoRulesForEvenGenTypes, kk_UsePojoRulesForEvenGenTypes, 0, "UsePojoRulesForEvenGenTypes", dh);
	}
	
	private static int ii_UsePojoRulesForInterfaces = 29;
	private static int jj_UsePojoRulesForInterfaces = 0;
	private static int kk_UsePojoRulesForInterfaces = 29;
	
	/**
	* Checks property UsePojoRulesForInterfaces on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkUsePojoRulesForInterfacesValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "UsePojoRulesForInterfaces", ii_UsePojoRulesForInterfaces, jj_UsePojoRulesForInterfaces, kk_UsePojoRulesForInterfaces);
	}
	
	/**
	* return Boolean value of property UsePojoRulesForInterfaces
	* @exception"CacheException"
	*/
	public boolean getUsePojoRulesForInterfaces() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_UsePojoRulesForInterfaces, jj_UsePojoRulesForInterfaces, 0, "UsePojoRulesForInterfaces");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property UsePojoRulesForInterfaces
	* @exception"CacheException"
	* @param value 
	*/
	public void setUsePojoRulesForInterfaces(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_UsePojoRulesForInterfaces, jj_UsePojoRulesForInterfaces, kk_UsePojoRulesForInterfaces, 0, "UsePojoRulesForInterfaces", dh);
	}
	
	private static int ii_display = 30;
	private static int jj_display = 0;
	private static int kk_display = 30;
	
	/**
	* Checks property display on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkdisplayValid(Database db) throws CacheException {
		// The lower-case property name is sent exactly as written; the server name must match its
		// case.
		checkZobjValid(db, CACHE_CLASS_NAME, "display", ii_display, jj_display, kk_display);
	}
	
	/**
	* return Boolean value of property display
	* @exception"CacheException"
	*/
	public boolean getdisplay() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_display, jj_display, 0, "display");
		return dh.getBooleanValue();
	}
	
	/**
	* Sets specified Boolean value as value of property display
	* @exception"CacheException"
	* @param value 
	*/
	public void setdisplay(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_display, jj_display, kk_display, 0, "display", dh);
	}
	
	/**
	 * Same -1 pattern; documaticHost is read as a String and has no setter.
	 */
	private static int ii_documaticHost = -1;
	private static int jj_documaticHost = 0;
	private static int kk_documaticHost = 0;
	
	/**
	* Checks property documaticHost on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkdocumaticHostValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "documaticHost", ii_documaticHost, jj_documaticHost, kk_documaticHost);
	}
	
	/**
	* return String value of property documaticHost
	* @exception"CacheException"
	*/
	public String getdocumaticHost() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_documaticHost, jj_documaticHost, 0, "documaticHost");
		return dh.getString();
	}
	
	/**
	 * Same -1 pattern; documaticPort is read as a String, not an int, and has no setter.
	 */
	private static int ii_documaticPort = -1;
	private static int jj_documaticPort = 0;
	private static int kk_documaticPort = 0;
	
	/**
	* Checks property documaticPort on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkdocumaticPortValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "documaticPort", ii_documaticPort, jj_documaticPort, kk_documaticPort);
	}
	
	/**
	* return String value of property documaticPort
	* @exception"CacheException"
	*/
	public String getdocumaticPort() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_documaticPort, jj_documaticPort, 0, "documaticPort");
		return dh.getString();
	}
	
	/**
	 * Same -1 pattern; generationType has a getter only.
	 */
	private static int ii_generationType = -1;
	private static int jj_generationType = 0;
	private static int kk_generationType = 0;
	
	/**
	* Checks property generationType on virtual method in caché database instance
	* @exception"CacheException"
	* @param db 
	*/
	public static void checkgenerationTypeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "generationType", ii_generationType, jj_generationType, kk_generationType);
	}
	
	/**
	* return String value of property generationType
	* @exception"CacheException"
	*/
	public String getgenerationType() throws CacheException { 
		Dataholder dh = mInternal.getProperty(ii_generationType, jj_generationType, 0, "generationType");
		return dh.getString();
	}
	
	/**
	Returns the name of this class.
	* @exception"CacheException"
	* @param db 
	* @param fullname 
	*/
	public static String sys_ClassName(Database db, boolean fullname) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		// fullname is wrapped as a boolean Dataholder, the only argument to %ClassName.
		dh[0] = new Dataholder(fullname);
		// The position in the array is the argument position on the server, so fullname must stay
		// at index 0.
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", dh, 0);
		return res.getString();
	}
	
	/**
	Deletes the persistent instance of the object, if any, from the database.
	* @exception"CacheException"
	* @param db 
	*/
	public static void sys_Delete(Database db) throws CacheException { 
		// An empty argument array calls %Delete with no arguments, leaving every parameter to the
		// server's defaults.
		Dataholder dh[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", dh, 0);
		// The result is handed to parseStatus instead of being returned, so a caller learns of
		// failure only through what that call throws.
		db.parseStatus(res);
	}
	
	/**
	Deletes the persistent instance of the object, if any, from the database.
	* @exception"CacheException"
	* @param db 
	* @param oid 
	*/
	public static void sys_Delete(Database db, Oid oid) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		// The Oid is wrapped whole; no null check is made before it is sent.
		dh[0] = new Dataholder(oid);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", dh, 0);
		db.parseStatus(res);
	}
	
	/**
	Deletes the persistent instance of the object, if any, from the database.
	* @exception"CacheException"
	* @param db 
	* @param oid 
	* @param concurrency 
	*/
	public static void sys_Delete(Database db, Oid oid, int concurrency) throws CacheException { 
		// Argument order is oid then concurrency, matching the two-argument overload with one more
		// value appended.
		Dataholder dh[] = new Dataholder[2];
		dh[0] = new Dataholder(oid);
		dh[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Delete", dh, 0);
		db.parseStatus(res);
	}
	
	/**
	This method is used to directly delete objects on the server.
	* @exception"CacheException"
	* @param db 
	* @param id 
	*/
	public static void sys_DeleteId(Database db, String id) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		// The id is sent as a String, unlike delete(Database, Id), which passes an Id object to
		// deleteObject.
		dh[0] = new Dataholder(id);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", dh, 0);
		db.parseStatus(res);
	}
	
	/**
	This method is used to directly delete objects on the server.
	* @exception"CacheException"
	* @param db 
	* @param id 
	* @param concurrency 
	*/
	public static void sys_DeleteId(Database db, String id, int concurrency) throws CacheException { 
		// Argument order is id then concurrency; swapping them would send the id as the
		// concurrency value.
		Dataholder dh[] = new Dataholder[2];
		dh[0] = new Dataholder(id);
		dh[1] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", dh, 0);
		db.parseStatus(res);
	}
	
	/**
	* @exception"CacheException"
	* @param Name 
	* @param CommaSeparatedList 
	*/
	public void Contains(String Name, String CommaSeparatedList) throws CacheException { 
		Dataholder dh[] = new Dataholder[2];
		dh[0] = new Dataholder(Name);
		dh[1] = new Dataholder(CommaSeparatedList);
		// The wrappers that pass 3 never read what runInstanceMethod returns, so any result of the
		// server method is not visible through these Java methods.
		mInternal.runInstanceMethod("Contains", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void ContainsCacheException(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("ContainsCacheException", dh, 3);
	}
	
	/**
	Dump the current flags
	* @exception"CacheException"
	*/
	public void Dump() throws CacheException { 
		Dataholder dh[] = new Dataholder[0];
		mInternal.runInstanceMethod("Dump", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	* @param Exception 
	*/
	public void FindException(String Class, String Exception) throws CacheException { 
		Dataholder dh[] = new Dataholder[2];
		// Class goes at index 0 and Exception at index 1, matching the server method's argument
		// order.
		dh[0] = new Dataholder(Class);
		dh[1] = new Dataholder(Exception);
		mInternal.runInstanceMethod("FindException", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetEagerFetchRequired(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetEagerFetchRequired", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetExceptionCount(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetExceptionCount", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	* @param next 
	*/
	public void GetExceptionNext(String Class, String next) throws CacheException { 
		Dataholder dh[] = new Dataholder[2];
		// Class then next, in the server method's argument order.
		dh[0] = new Dataholder(Class);
		dh[1] = new Dataholder(next);
		mInternal.runInstanceMethod("GetExceptionNext", dh, 3);
	}
	
	/**
	Return ExcludeSpecials
	* @exception"CacheException"
	*/
	public boolean GetExcludeSpecials() throws CacheException { 
		Dataholder dh[] = new Dataholder[0];
		// This differs from getExcludeSpecials only in case. This one runs the server method and
		// reads a boolean, while the property getter reads the stored value as an int.
		Dataholder res = mInternal.runInstanceMethod("GetExcludeSpecials", dh, 0);
		return res.getBooleanValue();
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetExtends(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetExtends", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetFirstException(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetFirstException", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetIdPlaceholder(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetIdPlaceholder", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetImplShortName(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetImplShortName", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetImplements(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetImplements", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetInterfaceShortName(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetInterfaceShortName", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetJavaBlock(String Class) throws CacheException { 
		// This is not the property getter getJavaBlock(). It runs the server method with a class
		// name and returns nothing to the caller.
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetJavaBlock", dh, 3);
	}
	
	/**
	Query the type of language binding
	* @exception"CacheException"
	*/
	public int GetLanguageType() throws CacheException { 
		Dataholder dh[] = new Dataholder[0];
		// Unlike the void wrappers, this one passes 0 and reads the returned holder as an int.
		Dataholder res = mInternal.runInstanceMethod("GetLanguageType", dh, 0);
		return res.getIntValue();
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetPackageImplName(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetPackageImplName", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetPackageInterfaceName(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetPackageInterfaceName", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetPackagePojoName(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetPackagePojoName", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetPojoShortName(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetPojoShortName", dh, 3);
	}
	
	/**
	Get the current Projection Mode
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetProjectionMode(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetProjectionMode", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetResolveNameCollisions(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetResolveNameCollisions", dh, 3);
	}
	
	/**
	Return TreatStreamsAsObjects
	* @exception"CacheException"
	*/
	public boolean GetTreatStreamsAsObjects() throws CacheException { 
		// This differs from getTreatStreamsAsObjects only in case. This one runs the server method
		// and reads a boolean, while the property getter reads an int.
		Dataholder dh[] = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetTreatStreamsAsObjects", dh, 0);
		return res.getBooleanValue();
	}
	
	/**
	* @exception"CacheException"
	* @param Class 
	*/
	public void GetUseSameNames(String Class) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(Class);
		mInternal.runInstanceMethod("GetUseSameNames", dh, 3);
	}
	
	/**
	* @exception"CacheException"
	* @param db 
	*/
	public static String LogicalToOdbc(Database db) throws CacheException { 
		// The no-argument overload sends an empty array, so the server method runs without val.
		Dataholder dh[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", dh, 0);
		return res.getString();
	}
	
	/**
	* @exception"CacheException"
	* @param db 
	* @param val 
	*/
	public static String LogicalToOdbc(Database db, String val) throws CacheException { 
		// val is the single argument at index 0; a null val is still wrapped and sent.
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", dh, 0);
		return res.getString();
	}
	
	/**
	* @exception"CacheException"
	* @param db 
	*/
	public static String OdbcToLogical(Database db) throws CacheException { 
		// The no-argument overload sends an empty array, so the server method runs without val.
		Dataholder dh[] = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", dh, 0);
		return res.getString();
	}
	
	/**
	* @exception"CacheException"
	* @param db 
	* @param val 
	*/
	public static String OdbcToLogical(Database db, String val) throws CacheException { 
		Dataholder dh[] = new Dataholder[1];
		dh[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", dh, 0);
		return res.getString();
	}
}
