/*
 * Gives Java code a typed handle on a server-side object of the class named by CACHE_CLASS_NAME,
 * with 46 properties: 39 strings, four ints, two booleans and one GenFlags object. A constructor
 * or createClientObject first obtains the underlying CacheObject, which the superclass keeps as
 * mInternal. Every property getter and setter then forwards to mInternal.getProperty or
 * setProperty with static int indexes plus the member name, converting values through Dataholder.
 * Static check methods pass the same index triples and names to the inherited checkZobjValid, so
 * they need only a Database, not an instance. The static sys_ methods run class methods by name
 * through SysDatabase.runClassMethod, while Dump and Validate run instance methods on mInternal.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

/**
 * The constructors that take a Database, createClientObject and the sys_ methods all cast it to
 * SysDatabase, so another Database implementation fails with ClassCastException before any server
 * call is made.
 */
@SuppressWarnings(value={"all"})
public class EJBFlags extends RegisteredObject implements Serializable {
		
		/* determine name of Caché class */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.EJBFlags";
	/**
	 * constructor, maps to Caché constructor(s)
	 *  @see  CacheObject
	 */ 
	public EJBFlags(CacheObject ref) throws CacheException {
		// Wraps an existing handle without contacting the server; createClientObject reaches this
		// constructor after building its handle, and the other two constructors build theirs
		// before calling super.
		super(ref);
	}


	/**
	 * constructor, maps to Cache constructor(s)
	 *  @see  CacheObject
	 */ 
	public EJBFlags(Database db, String initstr) throws CacheException {
		// Creates a new server-side instance and passes initstr to newCacheObject along with the
		// class name; the Database-only constructor below omits that string.
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}
	
	/**
	 * Create an EJBFlags in context of client of database 
	 * connection only.
	 */
	public static RegisteredObject createClientObject(Database db) throws CacheException {
		// Calls newClientObject where the Database constructors call newCacheObject, then wraps
		// the handle through the CacheObject constructor.
		CacheObject cobj = ((SysDatabase)db).newClientObject(CACHE_CLASS_NAME);
		// The declared return type is RegisteredObject, so a caller must cast the result back to
		// EJBFlags to reach the property accessors.
		return new EJBFlags(cobj);		
	}

	/**
	 * constructor, maps to Cache constructor(s)
	 *  @see  CacheObject
	 */ 
	public EJBFlags(Database db) throws CacheException {
		// Same as the two-argument constructor but without an init string, so the server builds
		// the instance from the class name alone.
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME));
	}


	/**
	 * @return the Cache class name connected to this class
	 */
	public static String getCacheClassName() {
		// Returns the static field, which is not final; it is the same string passed to every
		// newCacheObject, runClassMethod and check call in this class.
		return CACHE_CLASS_NAME;
	}


	/**
	 * @return the CacheClass connected to this class.
	 */
	@Override
	public CacheClass getCacheClass() throws CacheException {
		// Asks the wrapped handle for its class description instead of building one from
		// CACHE_CLASS_NAME, so it needs a constructed instance.
		return mInternal.getCacheClass();
	}  


/**
	checking all fields for validity.
*/
	public static void checkAllFieldsValid(Database db) throws CacheException {
		// Static, so no instance is needed; it hands the inherited three-argument overload both
		// the server class name and EJBFlags.class.
		checkAllFieldsValid(db, CACHE_CLASS_NAME, EJBFlags.class);
	}

/**
	checking all methods for validity.
 */
	public static void checkAllMethods(Database db) throws CacheException {
		// Passes the same pair as checkAllFieldsValid; the per-property check methods below each
		// cover one member by its index triple.
		checkAllMethods(db, CACHE_CLASS_NAME, EJBFlags.class);
	}


	/**
	 Checks if class member %Trace is valid
	 */
	private static int ii__Trace = 1;
	// jj is 0 for every property in this class; getters send the ii and jj values, while setters
	// send all three indexes.
	private static int jj__Trace = 0;
	// kk__Trace equals ii__Trace at 1 and only the setter uses it; none of these index fields is
	// final, so assigning one at runtime would redirect every instance's accessor and its check at
	// once.
	private static int kk__Trace = 1;
	
	// Static and needing only a Database, this check passes exactly the indexes and member name
	// that get_Trace and set_Trace use, so it covers the same member the accessors reach.
	@SuppressWarnings("unused")
	public static void check_TraceValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "%Trace", ii__Trace, jj__Trace, kk__Trace);
	}

	// The server member keeps its leading percent sign in "%Trace", while the Java names use an
	// underscore because % cannot appear in a Java identifier.
	public /*property*/ int get_Trace() throws CacheException {
	// Sends ii (1), jj (0), the literal 0 and the name; scalar getters in this class all pass that
	// literal 0, and only the GenFlags getter passes 1.
	Dataholder dh = mInternal.getProperty(ii__Trace, jj__Trace, 0, "%Trace");
	// Converts the holder to a Java int; the other int properties, CMP, Quick and UsePrimaryKeys,
	// read the same way.
	return dh.getIntValue();
	}

	/** 
	 *	set property %Trace
	 */
	@SuppressWarnings("unused")
	public /*property*/ void set_Trace(int value) throws CacheException {
		// The int overload of the Dataholder constructor is chosen from the parameter type at
		// compile time.
		Dataholder dh = new Dataholder(value);
	// Unlike the getter, the setter also passes kk (1) before the literal 0, so a write uses three
	// indexes where a read uses two.
	mInternal.setProperty(ii__Trace, jj__Trace, kk__Trace, 0, "%Trace", dh);
	}

	/**
	 Checks if class member AppServerControlsConcurrency is valid
	 */
	private static int ii_AppServerControlsConcurrency = 2;
	private static int jj_AppServerControlsConcurrency = 0;
	// AppServerControlsConcurrency reads through (2, 0) and writes through (2, 0, 2); it travels
	// as a String both ways.
	private static int kk_AppServerControlsConcurrency = 2;
	
	@SuppressWarnings("unused")
	public static void checkAppServerControlsConcurrencyValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "AppServerControlsConcurrency", ii_AppServerControlsConcurrency, jj_AppServerControlsConcurrency, kk_AppServerControlsConcurrency);
	}

	public /*property*/ String getAppServerControlsConcurrency() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_AppServerControlsConcurrency, jj_AppServerControlsConcurrency, 0, "AppServerControlsConcurrency");
	return dh.getString();
	}

	/** 
	 *	set property AppServerControlsConcurrency
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setAppServerControlsConcurrency(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_AppServerControlsConcurrency, jj_AppServerControlsConcurrency, kk_AppServerControlsConcurrency, 0, "AppServerControlsConcurrency", dh);
	}

	/**
	 Checks if class member ApplicationDir is valid
	 */
	private static int ii_ApplicationDir = 3;
	private static int jj_ApplicationDir = 0;
	// ApplicationDir sits at index 3 for both read and write, with jj 0, and is exchanged as a
	// String.
	private static int kk_ApplicationDir = 3;
	
	@SuppressWarnings("unused")
	public static void checkApplicationDirValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ApplicationDir", ii_ApplicationDir, jj_ApplicationDir, kk_ApplicationDir);
	}

	public /*property*/ String getApplicationDir() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ApplicationDir, jj_ApplicationDir, 0, "ApplicationDir");
	return dh.getString();
	}

	/** 
	 *	set property ApplicationDir
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setApplicationDir(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ApplicationDir, jj_ApplicationDir, kk_ApplicationDir, 0, "ApplicationDir", dh);
	}

	/**
	 Checks if class member BeanName is valid
	 */
	private static int ii_BeanName = 4;
	private static int jj_BeanName = 0;
	// BeanName uses index 4 for read and write; getString returns it, and a String-built
	// Dataholder carries writes.
	private static int kk_BeanName = 4;
	
	@SuppressWarnings("unused")
	public static void checkBeanNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "BeanName", ii_BeanName, jj_BeanName, kk_BeanName);
	}

	public /*property*/ String getBeanName() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_BeanName, jj_BeanName, 0, "BeanName");
	return dh.getString();
	}

	/** 
	 *	set property BeanName
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setBeanName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_BeanName, jj_BeanName, kk_BeanName, 0, "BeanName", dh);
	}

	/**
	 Checks if class member CMP is valid
	 */
	private static int ii_CMP = 5;
	private static int jj_CMP = 0;
	// CMP uses index 5 both ways and, unlike most properties here, is an int read through
	// getIntValue.
	private static int kk_CMP = 5;
	
	@SuppressWarnings("unused")
	public static void checkCMPValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "CMP", ii_CMP, jj_CMP, kk_CMP);
	}

	public /*property*/ int getCMP() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_CMP, jj_CMP, 0, "CMP");
	return dh.getIntValue();
	}

	/** 
	 *	set property CMP
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setCMP(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_CMP, jj_CMP, kk_CMP, 0, "CMP", dh);
	}

	/**
	 Checks if class member CacheEJBPath is valid
	 */
	private static int ii_CacheEJBPath = 6;
	private static int jj_CacheEJBPath = 0;
	// CacheEJBPath sits at index 6 for both getter and setter and is a String.
	private static int kk_CacheEJBPath = 6;
	
	@SuppressWarnings("unused")
	public static void checkCacheEJBPathValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "CacheEJBPath", ii_CacheEJBPath, jj_CacheEJBPath, kk_CacheEJBPath);
	}

	public /*property*/ String getCacheEJBPath() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_CacheEJBPath, jj_CacheEJBPath, 0, "CacheEJBPath");
	return dh.getString();
	}

	/** 
	 *	set property CacheEJBPath
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setCacheEJBPath(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_CacheEJBPath, jj_CacheEJBPath, kk_CacheEJBPath, 0, "CacheEJBPath", dh);
	}

	/**
	 Checks if class member CacheHost is valid
	 */
	private static int ii_CacheHost = 7;
	private static int jj_CacheHost = 0;
	// CacheHost uses 6's neighbour 7 for both indexes; a read is getProperty(7, 0, 0, name) and a
	// write setProperty(7, 0, 7, 0, name, holder).
	private static int kk_CacheHost = 7;
	
	@SuppressWarnings("unused")
	public static void checkCacheHostValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "CacheHost", ii_CacheHost, jj_CacheHost, kk_CacheHost);
	}

	public /*property*/ String getCacheHost() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_CacheHost, jj_CacheHost, 0, "CacheHost");
	return dh.getString();
	}

	/** 
	 *	set property CacheHost
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setCacheHost(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_CacheHost, jj_CacheHost, kk_CacheHost, 0, "CacheHost", dh);
	}

	/**
	 Checks if class member CachePath is valid
	 */
	private static int ii_CachePath = 8;
	private static int jj_CachePath = 0;
	// CachePath uses index 8 for read and write and is handled as a String.
	private static int kk_CachePath = 8;
	
	@SuppressWarnings("unused")
	public static void checkCachePathValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "CachePath", ii_CachePath, jj_CachePath, kk_CachePath);
	}

	public /*property*/ String getCachePath() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_CachePath, jj_CachePath, 0, "CachePath");
	return dh.getString();
	}

	/** 
	 *	set property CachePath
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setCachePath(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_CachePath, jj_CachePath, kk_CachePath, 0, "CachePath", dh);
	}

	/**
	 Checks if class member CachePort is valid
	 */
	private static int ii_CachePort = 9;
	private static int jj_CachePort = 0;
	// CachePort uses index 9 both ways and is read and written as a String, not an int, so callers
	// must convert any numeric port themselves.
	private static int kk_CachePort = 9;
	
	@SuppressWarnings("unused")
	public static void checkCachePortValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "CachePort", ii_CachePort, jj_CachePort, kk_CachePort);
	}

	public /*property*/ String getCachePort() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_CachePort, jj_CachePort, 0, "CachePort");
	return dh.getString();
	}

	/** 
	 *	set property CachePort
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setCachePort(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_CachePort, jj_CachePort, kk_CachePort, 0, "CachePort", dh);
	}

	/**
	 Checks if class member Caching is valid
	 */
	private static int ii_Caching = 10;
	private static int jj_Caching = 0;
	// Caching sits at index 10 for both getter and setter and is a String.
	private static int kk_Caching = 10;
	
	@SuppressWarnings("unused")
	public static void checkCachingValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Caching", ii_Caching, jj_Caching, kk_Caching);
	}

	public /*property*/ String getCaching() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_Caching, jj_Caching, 0, "Caching");
	return dh.getString();
	}

	/** 
	 *	set property Caching
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setCaching(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Caching, jj_Caching, kk_Caching, 0, "Caching", dh);
	}

	/**
	 Checks if class member ClassList is valid
	 */
	private static int ii_ClassList = 11;
	private static int jj_ClassList = 0;
	// ClassList uses index 11 both ways; the getter returns whatever string getString yields from
	// the holder.
	private static int kk_ClassList = 11;
	
	@SuppressWarnings("unused")
	public static void checkClassListValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ClassList", ii_ClassList, jj_ClassList, kk_ClassList);
	}

	public /*property*/ String getClassList() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ClassList, jj_ClassList, 0, "ClassList");
	return dh.getString();
	}

	/** 
	 *	set property ClassList
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setClassList(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ClassList, jj_ClassList, kk_ClassList, 0, "ClassList", dh);
	}

	/**
	 Checks if class member ClassPath is valid
	 */
	private static int ii_ClassPath = 12;
	private static int jj_ClassPath = 0;
	// ClassPath uses index 12 for read and write and is exchanged as a String.
	private static int kk_ClassPath = 12;
	
	@SuppressWarnings("unused")
	public static void checkClassPathValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ClassPath", ii_ClassPath, jj_ClassPath, kk_ClassPath);
	}

	public /*property*/ String getClassPath() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ClassPath, jj_ClassPath, 0, "ClassPath");
	return dh.getString();
	}

	/** 
	 *	set property ClassPath
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setClassPath(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ClassPath, jj_ClassPath, kk_ClassPath, 0, "ClassPath", dh);
	}

	/**
	 Checks if class member ClientDir is valid
	 */
	private static int ii_ClientDir = 13;
	private static int jj_ClientDir = 0;
	// ClientDir uses index 13 both ways and is a String.
	private static int kk_ClientDir = 13;
	
	@SuppressWarnings("unused")
	public static void checkClientDirValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ClientDir", ii_ClientDir, jj_ClientDir, kk_ClientDir);
	}

	public /*property*/ String getClientDir() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ClientDir, jj_ClientDir, 0, "ClientDir");
	return dh.getString();
	}

	/** 
	 *	set property ClientDir
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setClientDir(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ClientDir, jj_ClientDir, kk_ClientDir, 0, "ClientDir", dh);
	}

	/**
	 Checks if class member ClientName is valid
	 */
	private static int ii_ClientName = 14;
	private static int jj_ClientName = 0;
	// ClientName sits at index 14 for both indexes and is read through getString.
	private static int kk_ClientName = 14;
	
	@SuppressWarnings("unused")
	public static void checkClientNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ClientName", ii_ClientName, jj_ClientName, kk_ClientName);
	}

	public /*property*/ String getClientName() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ClientName, jj_ClientName, 0, "ClientName");
	return dh.getString();
	}

	/** 
	 *	set property ClientName
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setClientName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ClientName, jj_ClientName, kk_ClientName, 0, "ClientName", dh);
	}

	/**
	 Checks if class member DisplayName is valid
	 */
	private static int ii_DisplayName = 15;
	private static int jj_DisplayName = 0;
	// DisplayName uses index 15 for read and write and is a String.
	private static int kk_DisplayName = 15;
	
	@SuppressWarnings("unused")
	public static void checkDisplayNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "DisplayName", ii_DisplayName, jj_DisplayName, kk_DisplayName);
	}

	public /*property*/ String getDisplayName() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_DisplayName, jj_DisplayName, 0, "DisplayName");
	return dh.getString();
	}

	/** 
	 *	set property DisplayName
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setDisplayName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_DisplayName, jj_DisplayName, kk_DisplayName, 0, "DisplayName", dh);
	}

	/**
	 Checks if class member DriverManager is valid
	 */
	private static int ii_DriverManager = 16;
	private static int jj_DriverManager = 0;
	// DriverManager uses index 16 both ways and is a String.
	private static int kk_DriverManager = 16;
	
	@SuppressWarnings("unused")
	public static void checkDriverManagerValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "DriverManager", ii_DriverManager, jj_DriverManager, kk_DriverManager);
	}

	public /*property*/ String getDriverManager() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_DriverManager, jj_DriverManager, 0, "DriverManager");
	return dh.getString();
	}

	/** 
	 *	set property DriverManager
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setDriverManager(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_DriverManager, jj_DriverManager, kk_DriverManager, 0, "DriverManager", dh);
	}

	/**
	 Checks if class member EARDir is valid
	 */
	private static int ii_EARDir = 17;
	private static int jj_EARDir = 0;
	// EARDir uses index 17 for read and write; it is the last property before the index sequence
	// breaks at GenFlags.
	private static int kk_EARDir = 17;
	
	@SuppressWarnings("unused")
	public static void checkEARDirValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "EARDir", ii_EARDir, jj_EARDir, kk_EARDir);
	}

	public /*property*/ String getEARDir() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_EARDir, jj_EARDir, 0, "EARDir");
	return dh.getString();
	}

	/** 
	 *	set property EARDir
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setEARDir(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_EARDir, jj_EARDir, kk_EARDir, 0, "EARDir", dh);
	}

	/**
	 Checks if class member GenFlags is valid
	 */
	private static int ii_GenFlags = 19;
	// jj stays 0 here as everywhere, but GenFlags is the one property whose read and write indexes
	// differ.
	private static int jj_GenFlags = 0;
	// kk_GenFlags is 18 while ii_GenFlags is 19, so the getter sends 19 and the setter sends both
	// 19 and 18; no property here uses ii 18 or kk 19.
	private static int kk_GenFlags = 18;
	
	// The check passes the full triple (19, 0, 18), so it covers both indexes the accessors use.
	@SuppressWarnings("unused")
	public static void checkGenFlagsValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "GenFlags", ii_GenFlags, jj_GenFlags, kk_GenFlags);
	}

	// Returns a Java wrapper object rather than a scalar, built from the CacheObject held in the
	// property.
	public /*property*/ GenFlags getGenFlags() throws CacheException {
	// Passes the literal 1 where every scalar getter passes 0, and the setter below does the same.
	Dataholder dh = mInternal.getProperty(ii_GenFlags, jj_GenFlags, 1, "GenFlags");
	CacheObject cobj = dh.getCacheObject();
	// An empty property yields null here, so callers must null-check before using the result.
	if (cobj == null) return null;
	// newJavaInstance builds the Java-side wrapper for the handle; if that wrapper is not a
	// GenFlags, the cast throws ClassCastException.
	return (GenFlags) (GenFlags) cobj.newJavaInstance();
	}

	/** 
	 *	set property GenFlags
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setGenFlags(GenFlags value) throws CacheException {
		// The Dataholder overload is picked from the static type GenFlags at compile time, not
		// from the runtime object.
		Dataholder dh = new Dataholder(value);
	// Writes through index 19 for ii and 18 for kk, with the literal 1 marking the object-typed
	// property as in the getter.
	mInternal.setProperty(ii_GenFlags, jj_GenFlags, kk_GenFlags, 1, "GenFlags", dh);
	}

	/**
	 Checks if class member IsJavaBinding is valid
	 */
	private static int ii_IsJavaBinding = 20;
	private static int jj_IsJavaBinding = 0;
	// IsJavaBinding uses index 20 both ways and is one of two boolean properties, read through
	// getBooleanValue.
	private static int kk_IsJavaBinding = 20;
	
	@SuppressWarnings("unused")
	public static void checkIsJavaBindingValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "IsJavaBinding", ii_IsJavaBinding, jj_IsJavaBinding, kk_IsJavaBinding);
	}

	public /*property*/ boolean getIsJavaBinding() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_IsJavaBinding, jj_IsJavaBinding, 0, "IsJavaBinding");
	return dh.getBooleanValue();
	}

	/** 
	 *	set property IsJavaBinding
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setIsJavaBinding(boolean value) throws CacheException {
		// The boolean overload of Dataholder wraps the value; ProjectEAR is written the same way.
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_IsJavaBinding, jj_IsJavaBinding, kk_IsJavaBinding, 0, "IsJavaBinding", dh);
	}

	/**
	 Checks if class member JavaDir is valid
	 */
	private static int ii_JavaDir = 21;
	private static int jj_JavaDir = 0;
	// JavaDir uses index 21 for read and write and is a String.
	private static int kk_JavaDir = 21;
	
	@SuppressWarnings("unused")
	public static void checkJavaDirValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "JavaDir", ii_JavaDir, jj_JavaDir, kk_JavaDir);
	}

	public /*property*/ String getJavaDir() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_JavaDir, jj_JavaDir, 0, "JavaDir");
	return dh.getString();
	}

	/** 
	 *	set property JavaDir
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setJavaDir(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_JavaDir, jj_JavaDir, kk_JavaDir, 0, "JavaDir", dh);
	}

	/**
	 Checks if class member JavaHome is valid
	 */
	private static int ii_JavaHome = 22;
	private static int jj_JavaHome = 0;
	// JavaHome sits at index 22 for both getter and setter and is a String.
	private static int kk_JavaHome = 22;
	
	@SuppressWarnings("unused")
	public static void checkJavaHomeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "JavaHome", ii_JavaHome, jj_JavaHome, kk_JavaHome);
	}

	public /*property*/ String getJavaHome() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_JavaHome, jj_JavaHome, 0, "JavaHome");
	return dh.getString();
	}

	/** 
	 *	set property JavaHome
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setJavaHome(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_JavaHome, jj_JavaHome, kk_JavaHome, 0, "JavaHome", dh);
	}

	/**
	 Checks if class member MetaInfDir is valid
	 */
	private static int ii_MetaInfDir = 23;
	private static int jj_MetaInfDir = 0;
	// MetaInfDir uses index 23 both ways and is exchanged as a String.
	private static int kk_MetaInfDir = 23;
	
	@SuppressWarnings("unused")
	public static void checkMetaInfDirValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "MetaInfDir", ii_MetaInfDir, jj_MetaInfDir, kk_MetaInfDir);
	}

	public /*property*/ String getMetaInfDir() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_MetaInfDir, jj_MetaInfDir, 0, "MetaInfDir");
	return dh.getString();
	}

	/** 
	 *	set property MetaInfDir
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setMetaInfDir(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_MetaInfDir, jj_MetaInfDir, kk_MetaInfDir, 0, "MetaInfDir", dh);
	}

	/**
	 Checks if class member Msg is valid
	 */
	private static int ii_Msg = 24;
	private static int jj_Msg = 0;
	// Msg uses index 24 for read and write and is a String; nothing here limits who may set it.
	private static int kk_Msg = 24;
	
	@SuppressWarnings("unused")
	public static void checkMsgValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Msg", ii_Msg, jj_Msg, kk_Msg);
	}

	public /*property*/ String getMsg() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_Msg, jj_Msg, 0, "Msg");
	return dh.getString();
	}

	/** 
	 *	set property Msg
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setMsg(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Msg, jj_Msg, kk_Msg, 0, "Msg", dh);
	}

	/**
	 Checks if class member ObjDir is valid
	 */
	private static int ii_ObjDir = 25;
	private static int jj_ObjDir = 0;
	// ObjDir sits at index 25 for both indexes and is a String.
	private static int kk_ObjDir = 25;
	
	@SuppressWarnings("unused")
	public static void checkObjDirValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ObjDir", ii_ObjDir, jj_ObjDir, kk_ObjDir);
	}

	public /*property*/ String getObjDir() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ObjDir, jj_ObjDir, 0, "ObjDir");
	return dh.getString();
	}

	/** 
	 *	set property ObjDir
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setObjDir(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ObjDir, jj_ObjDir, kk_ObjDir, 0, "ObjDir", dh);
	}

	/**
	 Checks if class member ObjDirNode is valid
	 */
	private static int ii_ObjDirNode = 26;
	private static int jj_ObjDirNode = 0;
	// ObjDirNode uses index 26 both ways and is a String, separate from ObjDir at 25.
	private static int kk_ObjDirNode = 26;
	
	@SuppressWarnings("unused")
	public static void checkObjDirNodeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ObjDirNode", ii_ObjDirNode, jj_ObjDirNode, kk_ObjDirNode);
	}

	public /*property*/ String getObjDirNode() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ObjDirNode, jj_ObjDirNode, 0, "ObjDirNode");
	return dh.getString();
	}

	/** 
	 *	set property ObjDirNode
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setObjDirNode(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ObjDirNode, jj_ObjDirNode, kk_ObjDirNode, 0, "ObjDirNode", dh);
	}

	/**
	 Checks if class member Package is valid
	 */
	private static int ii_Package = 27;
	private static int jj_Package = 0;
	// Package uses index 27 for read and write; the getter getPackage returns this server
	// property, not a Java package.
	private static int kk_Package = 27;
	
	@SuppressWarnings("unused")
	public static void checkPackageValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Package", ii_Package, jj_Package, kk_Package);
	}

	public /*property*/ String getPackage() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_Package, jj_Package, 0, "Package");
	return dh.getString();
	}

	/** 
	 *	set property Package
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setPackage(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Package, jj_Package, kk_Package, 0, "Package", dh);
	}

	/**
	 Checks if class member Path is valid
	 */
	private static int ii_Path = 28;
	private static int jj_Path = 0;
	// Path sits at index 28 for both getter and setter and is a String.
	private static int kk_Path = 28;
	
	@SuppressWarnings("unused")
	public static void checkPathValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Path", ii_Path, jj_Path, kk_Path);
	}

	public /*property*/ String getPath() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_Path, jj_Path, 0, "Path");
	return dh.getString();
	}

	/** 
	 *	set property Path
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setPath(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Path, jj_Path, kk_Path, 0, "Path", dh);
	}

	/**
	 Checks if class member ProjectEAR is valid
	 */
	private static int ii_ProjectEAR = 29;
	private static int jj_ProjectEAR = 0;
	// ProjectEAR uses index 29 both ways and is a boolean, converted through getBooleanValue on
	// read.
	private static int kk_ProjectEAR = 29;
	
	@SuppressWarnings("unused")
	public static void checkProjectEARValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ProjectEAR", ii_ProjectEAR, jj_ProjectEAR, kk_ProjectEAR);
	}

	public /*property*/ boolean getProjectEAR() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ProjectEAR, jj_ProjectEAR, 0, "ProjectEAR");
	return dh.getBooleanValue();
	}

	/** 
	 *	set property ProjectEAR
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setProjectEAR(boolean value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ProjectEAR, jj_ProjectEAR, kk_ProjectEAR, 0, "ProjectEAR", dh);
	}

	/**
	 Checks if class member Quick is valid
	 */
	private static int ii_Quick = 31;
	private static int jj_Quick = 0;
	// Quick uses index 31 for read and write, so no property here uses 30; it is an int, read
	// through getIntValue.
	private static int kk_Quick = 31;
	
	@SuppressWarnings("unused")
	public static void checkQuickValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Quick", ii_Quick, jj_Quick, kk_Quick);
	}

	public /*property*/ int getQuick() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_Quick, jj_Quick, 0, "Quick");
	return dh.getIntValue();
	}

	/** 
	 *	set property Quick
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setQuick(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Quick, jj_Quick, kk_Quick, 0, "Quick", dh);
	}

	/**
	 Checks if class member RunClassPath is valid
	 */
	private static int ii_RunClassPath = 32;
	private static int jj_RunClassPath = 0;
	// RunClassPath sits at index 32 both ways and is a String, distinct from ClassPath at 12.
	private static int kk_RunClassPath = 32;
	
	@SuppressWarnings("unused")
	public static void checkRunClassPathValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "RunClassPath", ii_RunClassPath, jj_RunClassPath, kk_RunClassPath);
	}

	public /*property*/ String getRunClassPath() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_RunClassPath, jj_RunClassPath, 0, "RunClassPath");
	return dh.getString();
	}

	/** 
	 *	set property RunClassPath
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setRunClassPath(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_RunClassPath, jj_RunClassPath, kk_RunClassPath, 0, "RunClassPath", dh);
	}

	/**
	 Checks if class member ServerType is valid
	 */
	private static int ii_ServerType = 33;
	private static int jj_ServerType = 0;
	// ServerType uses index 33 for read and write and is a String.
	private static int kk_ServerType = 33;
	
	@SuppressWarnings("unused")
	public static void checkServerTypeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ServerType", ii_ServerType, jj_ServerType, kk_ServerType);
	}

	public /*property*/ String getServerType() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ServerType, jj_ServerType, 0, "ServerType");
	return dh.getString();
	}

	/** 
	 *	set property ServerType
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setServerType(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ServerType, jj_ServerType, kk_ServerType, 0, "ServerType", dh);
	}

	/**
	 Checks if class member ServicePack is valid
	 */
	private static int ii_ServicePack = 34;
	private static int jj_ServicePack = 0;
	// ServicePack uses index 34 both ways and is exchanged as a String.
	private static int kk_ServicePack = 34;
	
	@SuppressWarnings("unused")
	public static void checkServicePackValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ServicePack", ii_ServicePack, jj_ServicePack, kk_ServicePack);
	}

	public /*property*/ String getServicePack() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ServicePack, jj_ServicePack, 0, "ServicePack");
	return dh.getString();
	}

	/** 
	 *	set property ServicePack
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setServicePack(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ServicePack, jj_ServicePack, kk_ServicePack, 0, "ServicePack", dh);
	}

	/**
	 Checks if class member ServletClass is valid
	 */
	private static int ii_ServletClass = 35;
	private static int jj_ServletClass = 0;
	// ServletClass sits at index 35 for both indexes and is a String.
	private static int kk_ServletClass = 35;
	
	@SuppressWarnings("unused")
	public static void checkServletClassValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ServletClass", ii_ServletClass, jj_ServletClass, kk_ServletClass);
	}

	public /*property*/ String getServletClass() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ServletClass, jj_ServletClass, 0, "ServletClass");
	return dh.getString();
	}

	/** 
	 *	set property ServletClass
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setServletClass(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ServletClass, jj_ServletClass, kk_ServletClass, 0, "ServletClass", dh);
	}

	/**
	 Checks if class member ServletDir is valid
	 */
	private static int ii_ServletDir = 36;
	private static int jj_ServletDir = 0;
	// ServletDir uses index 36 for read and write and is a String.
	private static int kk_ServletDir = 36;
	
	@SuppressWarnings("unused")
	public static void checkServletDirValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ServletDir", ii_ServletDir, jj_ServletDir, kk_ServletDir);
	}

	public /*property*/ String getServletDir() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ServletDir, jj_ServletDir, 0, "ServletDir");
	return dh.getString();
	}

	/** 
	 *	set property ServletDir
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setServletDir(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ServletDir, jj_ServletDir, kk_ServletDir, 0, "ServletDir", dh);
	}

	/**
	 Checks if class member ServletName is valid
	 */
	private static int ii_ServletName = 37;
	private static int jj_ServletName = 0;
	// ServletName uses index 37 both ways and is a String.
	private static int kk_ServletName = 37;
	
	@SuppressWarnings("unused")
	public static void checkServletNameValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "ServletName", ii_ServletName, jj_ServletName, kk_ServletName);
	}

	public /*property*/ String getServletName() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_ServletName, jj_ServletName, 0, "ServletName");
	return dh.getString();
	}

	/** 
	 *	set property ServletName
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setServletName(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_ServletName, jj_ServletName, kk_ServletName, 0, "ServletName", dh);
	}

	/**
	 Checks if class member SrcDir is valid
	 */
	private static int ii_SrcDir = 38;
	private static int jj_SrcDir = 0;
	// SrcDir sits at index 38 for getter and setter and is a String.
	private static int kk_SrcDir = 38;
	
	@SuppressWarnings("unused")
	public static void checkSrcDirValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SrcDir", ii_SrcDir, jj_SrcDir, kk_SrcDir);
	}

	public /*property*/ String getSrcDir() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_SrcDir, jj_SrcDir, 0, "SrcDir");
	return dh.getString();
	}

	/** 
	 *	set property SrcDir
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setSrcDir(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_SrcDir, jj_SrcDir, kk_SrcDir, 0, "SrcDir", dh);
	}

	/**
	 Checks if class member SrcDirNode is valid
	 */
	private static int ii_SrcDirNode = 39;
	private static int jj_SrcDirNode = 0;
	// SrcDirNode uses index 39 both ways and is a String, separate from SrcDir at 38.
	private static int kk_SrcDirNode = 39;
	
	@SuppressWarnings("unused")
	public static void checkSrcDirNodeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "SrcDirNode", ii_SrcDirNode, jj_SrcDirNode, kk_SrcDirNode);
	}

	public /*property*/ String getSrcDirNode() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_SrcDirNode, jj_SrcDirNode, 0, "SrcDirNode");
	return dh.getString();
	}

	/** 
	 *	set property SrcDirNode
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setSrcDirNode(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_SrcDirNode, jj_SrcDirNode, kk_SrcDirNode, 0, "SrcDirNode", dh);
	}

	/**
	 Checks if class member TestBean is valid
	 */
	private static int ii_TestBean = 40;
	private static int jj_TestBean = 0;
	// TestBean uses index 40 for read and write and is a String.
	private static int kk_TestBean = 40;
	
	@SuppressWarnings("unused")
	public static void checkTestBeanValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "TestBean", ii_TestBean, jj_TestBean, kk_TestBean);
	}

	public /*property*/ String getTestBean() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_TestBean, jj_TestBean, 0, "TestBean");
	return dh.getString();
	}

	/** 
	 *	set property TestBean
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setTestBean(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_TestBean, jj_TestBean, kk_TestBean, 0, "TestBean", dh);
	}

	/**
	 Checks if class member Title is valid
	 */
	private static int ii_Title = 41;
	private static int jj_Title = 0;
	// Title sits at index 41 for both indexes and is a String.
	private static int kk_Title = 41;
	
	@SuppressWarnings("unused")
	public static void checkTitleValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "Title", ii_Title, jj_Title, kk_Title);
	}

	public /*property*/ String getTitle() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_Title, jj_Title, 0, "Title");
	return dh.getString();
	}

	/** 
	 *	set property Title
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setTitle(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_Title, jj_Title, kk_Title, 0, "Title", dh);
	}

	/**
	 Checks if class member TopDir is valid
	 */
	private static int ii_TopDir = 42;
	private static int jj_TopDir = 0;
	// TopDir uses index 42 both ways and is exchanged as a String.
	private static int kk_TopDir = 42;
	
	@SuppressWarnings("unused")
	public static void checkTopDirValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "TopDir", ii_TopDir, jj_TopDir, kk_TopDir);
	}

	public /*property*/ String getTopDir() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_TopDir, jj_TopDir, 0, "TopDir");
	return dh.getString();
	}

	/** 
	 *	set property TopDir
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setTopDir(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_TopDir, jj_TopDir, kk_TopDir, 0, "TopDir", dh);
	}

	/**
	 Checks if class member TransactionIsolation is valid
	 */
	private static int ii_TransactionIsolation = 43;
	private static int jj_TransactionIsolation = 0;
	// TransactionIsolation uses index 43 for read and write and is a String, so any level is
	// passed through as text.
	private static int kk_TransactionIsolation = 43;
	
	@SuppressWarnings("unused")
	public static void checkTransactionIsolationValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "TransactionIsolation", ii_TransactionIsolation, jj_TransactionIsolation, kk_TransactionIsolation);
	}

	public /*property*/ String getTransactionIsolation() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_TransactionIsolation, jj_TransactionIsolation, 0, "TransactionIsolation");
	return dh.getString();
	}

	/** 
	 *	set property TransactionIsolation
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setTransactionIsolation(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_TransactionIsolation, jj_TransactionIsolation, kk_TransactionIsolation, 0, "TransactionIsolation", dh);
	}

	/**
	 Checks if class member UrlPattern is valid
	 */
	private static int ii_UrlPattern = 44;
	private static int jj_UrlPattern = 0;
	// UrlPattern sits at index 44 for both getter and setter and is a String.
	private static int kk_UrlPattern = 44;
	
	@SuppressWarnings("unused")
	public static void checkUrlPatternValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "UrlPattern", ii_UrlPattern, jj_UrlPattern, kk_UrlPattern);
	}

	public /*property*/ String getUrlPattern() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_UrlPattern, jj_UrlPattern, 0, "UrlPattern");
	return dh.getString();
	}

	/** 
	 *	set property UrlPattern
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setUrlPattern(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_UrlPattern, jj_UrlPattern, kk_UrlPattern, 0, "UrlPattern", dh);
	}

	/**
	 Checks if class member UsePrimaryKeys is valid
	 */
	private static int ii_UsePrimaryKeys = 45;
	private static int jj_UsePrimaryKeys = 0;
	// UsePrimaryKeys uses index 45 both ways and is an int, the last of the four int properties.
	private static int kk_UsePrimaryKeys = 45;
	
	@SuppressWarnings("unused")
	public static void checkUsePrimaryKeysValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "UsePrimaryKeys", ii_UsePrimaryKeys, jj_UsePrimaryKeys, kk_UsePrimaryKeys);
	}

	public /*property*/ int getUsePrimaryKeys() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_UsePrimaryKeys, jj_UsePrimaryKeys, 0, "UsePrimaryKeys");
	return dh.getIntValue();
	}

	/** 
	 *	set property UsePrimaryKeys
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setUsePrimaryKeys(int value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_UsePrimaryKeys, jj_UsePrimaryKeys, kk_UsePrimaryKeys, 0, "UsePrimaryKeys", dh);
	}

	/**
	 Checks if class member WebLogicHome is valid
	 */
	private static int ii_WebLogicHome = 46;
	private static int jj_WebLogicHome = 0;
	// WebLogicHome uses index 46 for read and write and is a String.
	private static int kk_WebLogicHome = 46;
	
	@SuppressWarnings("unused")
	public static void checkWebLogicHomeValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "WebLogicHome", ii_WebLogicHome, jj_WebLogicHome, kk_WebLogicHome);
	}

	public /*property*/ String getWebLogicHome() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_WebLogicHome, jj_WebLogicHome, 0, "WebLogicHome");
	return dh.getString();
	}

	/** 
	 *	set property WebLogicHome
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setWebLogicHome(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_WebLogicHome, jj_WebLogicHome, kk_WebLogicHome, 0, "WebLogicHome", dh);
	}

	/**
	 Checks if class member WebLogicTestTable is valid
	 */
	private static int ii_WebLogicTestTable = 47;
	private static int jj_WebLogicTestTable = 0;
	// WebLogicTestTable sits at index 47 for both indexes and is a String.
	private static int kk_WebLogicTestTable = 47;
	
	@SuppressWarnings("unused")
	public static void checkWebLogicTestTableValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "WebLogicTestTable", ii_WebLogicTestTable, jj_WebLogicTestTable, kk_WebLogicTestTable);
	}

	public /*property*/ String getWebLogicTestTable() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_WebLogicTestTable, jj_WebLogicTestTable, 0, "WebLogicTestTable");
	return dh.getString();
	}

	/** 
	 *	set property WebLogicTestTable
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setWebLogicTestTable(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_WebLogicTestTable, jj_WebLogicTestTable, kk_WebLogicTestTable, 0, "WebLogicTestTable", dh);
	}

	/**
	 Checks if class member WelcomeFile is valid
	 */
	private static int ii_WelcomeFile = 48;
	private static int jj_WelcomeFile = 0;
	// WelcomeFile uses index 48 both ways, the highest index in this class, and is a String.
	private static int kk_WelcomeFile = 48;
	
	@SuppressWarnings("unused")
	public static void checkWelcomeFileValid(Database db) throws CacheException {
		checkZobjValid(db, CACHE_CLASS_NAME, "WelcomeFile", ii_WelcomeFile, jj_WelcomeFile, kk_WelcomeFile);
	}

	public /*property*/ String getWelcomeFile() throws CacheException {
	Dataholder dh = mInternal.getProperty(ii_WelcomeFile, jj_WelcomeFile, 0, "WelcomeFile");
	return dh.getString();
	}

	/** 
	 *	set property WelcomeFile
	 */
	@SuppressWarnings("unused")
	public /*property*/ void setWelcomeFile(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
	mInternal.setProperty(ii_WelcomeFile, jj_WelcomeFile, kk_WelcomeFile, 0, "WelcomeFile", dh);
	}



	/**
	 *	Determine the cache Classname for this class.   
	 */
	public static String sys_ClassName(Database db, boolean fullname) throws CacheException {
		// Static class-method calls need no instance, so each sys_ method builds its own argument
		// array sized to the server method's arguments.
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);
		// Runs "%ClassName" on the class named by CACHE_CLASS_NAME with the literal 0 that every
		// sys_ call here passes; the reply comes back as a string.
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
		return res.getString();
	}


	/**
	 *	Checks whether this class extends the named class.
	 */
	public static int sys_Extends(Database db, String isclass) throws CacheException {
		// One argument: the class name to test against.
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
		// The result stays an int from getIntValue rather than a boolean, so callers compare it
		// themselves; for example, a reply of 1 is returned as 1.
		return res.getIntValue();
	}


	/**
	 *	Return a list of parameters for this class.
	 */
	public static String sys_GetParameter(Database db) throws CacheException {
		// An empty array calls "%GetParameter" with no arguments; the overload below sends one
		// name to the same server method.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}


	/**
	 *	Return the value of a single parameter for this class. 
	 */
	public static String sys_GetParameter(Database db, String paramname) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(paramname);
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		// Returns the reply as a string through getString, the same conversion as the no-argument
		// overload.
		return res.getString();
	}


	/**
	 *	Is this object an instance of the named class?
	 */
	public static int sys_IsA(Database db, String isclass) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
		// Like sys_Extends, it runs a class method on CACHE_CLASS_NAME, so it tests the class
		// itself, not a particular wrapped instance, and returns an int.
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
		return res.getIntValue();
	}


	/**
	 *	Determine the package name for this class.
	 */
	public static String sys_PackageName(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
		// Takes no arguments and returns the server's reply as a string.
		Dataholder res = ((SysDatabase)db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
		return res.getString();
	}


	/**
	 *	Dumps the instance variables of the current object. 
	 */
	public void Dump() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		// Unlike the class methods, this runs on the wrapped instance through mInternal with the
		// literal 3, and its result is discarded.
		mInternal.runInstanceMethod("Dump", args, 3);
	}


	/**
	 *	Validates the current object; the returned status is checked by the database.
	 */
	public void Validate() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		// Runs with the literal 0, as the sys_ calls do, and keeps the returned holder for the
		// status check.
		Dataholder res = mInternal.runInstanceMethod("Validate", args, 0);
		// Hands the holder to the Database from getDatabase, so any error in the returned status
		// is reported there rather than through a return value.
		getDatabase().parseStatus(res);
	}

}
