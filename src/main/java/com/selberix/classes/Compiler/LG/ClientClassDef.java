/*
 * Serves as a Java-side proxy for the server class named in CACHE_CLASS_NAME, letting a client
 * create, open, deserialize and delete its objects and read or write their properties.
 * Constructors and static open helpers get a CacheObject from SysDatabase and wrap it. Each
 * property has a fixed triple of index fields that its getter, setter and check method all read,
 * and these hand values to the inherited mInternal. The static sys_ and conversion methods pack
 * their arguments into a Dataholder array in server parameter order, call runClassMethod, and then
 * convert the result, pass it to parseStatus, or copy by-reference values back into holder
 * objects. Every Database argument is cast to SysDatabase, so any other Database implementation
 * fails with ClassCastException before anything reaches the server.
 */
package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.RegisteredObject;
import com.selberix.classes.SerialObject;
import com.selberix.objects.BooleanHolder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.StringHolder;

import java.util.List;

public class ClientClassDef
	extends SerialObject
	implements java.io.Serializable
{
	// ----- internal methods and members -----
	private static String CACHE_CLASS_NAME = "%Compiler.LG.ClientClassDef";
	
	/**
	 * Wraps an existing CacheObject without calling the server. createClientObject builds its
	 * result this way.
	 */
	public ClientClassDef(CacheObject ref) throws CacheException
	{
		super(ref);
	}

	/**
	 * Creates a new server object of this class and passes initstr through unchanged to
	 * newCacheObject.
	 */
	public ClientClassDef(Database db, String initstr) throws CacheException
	{
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}

	/**
	 * Uses newClientObject rather than newCacheObject, which the constructors use. The declared
	 * type is RegisteredObject, but the object returned is always a ClientClassDef.
	 */
	static public RegisteredObject createClientObject(Database db) throws CacheException
	{
		CacheObject cobj = ((SysDatabase) db).newClientObject(CACHE_CLASS_NAME);
		return new ClientClassDef(cobj);
	}

	/**
	 * Rebuilds an object from serialState. The Java type comes from cobj.newJavaInstance, not from
	 * this class, and the cast fails with ClassCastException if that instance is not a
	 * SerialObject.
	 */
	static public SerialObject open(Database db, byte [] serialState)
		throws CacheException
	{
		CacheObject cobj =
			((SysDatabase) db).deserializeObject(CACHE_CLASS_NAME, serialState);
		return (SerialObject) cobj.newJavaInstance();
	}
	
	/**
	 * Same as the initstr constructor, but calls the newCacheObject overload that takes no init
	 * string.
	 */
	public ClientClassDef(Database db) throws CacheException
	{
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}
	
	/**
	 * Delegates to open with the same arguments, so the two names behave the same.
	 */
	public static RegisteredObject _open(Database mInternal, Oid oid) throws CacheException
	{
		return open(mInternal, oid);
	}

	/**
	 * Only the raw data of oid is sent to the server. A null oid throws NullPointerException
	 * before openCacheObject runs.
	 */
	public static RegisteredObject open(Database mInternal, Oid oid) throws CacheException
	{
		CacheObject cobj =
			((SysDatabase) mInternal).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return ((RegisteredObject)(RegisteredObject) cobj.newJavaInstance());
	}

	public static RegisteredObject _open(Database mInternal, Oid oid, int concurrency) throws CacheException
	{
		return open(mInternal, oid, concurrency);
	}

	/**
	 * concurrency is passed to openCacheObject as is. This class does no range check on it.
	 */
	public static RegisteredObject open(Database mInternal, Oid oid, int concurrency) throws CacheException
	{
		CacheObject cobj =
			((SysDatabase) mInternal).openCacheObject(
				CACHE_CLASS_NAME,
				oid.getData(),
				concurrency);
		return ((RegisteredObject)(RegisteredObject) cobj.newJavaInstance());
	}

	/**
	 * Removes a stored object by Id without opening it first, so no Java instance is needed.
	 */
	public static void delete(Database mInternal, Id id) throws CacheException
	{
		((SysDatabase) mInternal).deleteObject(CACHE_CLASS_NAME, id);
	}

	public static void delete(Database mInternal, Id id, int concurrency) throws CacheException
	{
		((SysDatabase) mInternal).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}

	/**
	 * Like _open, these only delegate to the matching delete overload.
	 */
	public static void _deleteId(Database mInternal, Id id) throws CacheException
	{
		delete(mInternal, id);
	}

	public static void _deleteId(Database mInternal, Id id, int concurrency) throws CacheException
	{
		delete(mInternal, id, concurrency);
	}

	public static String getCacheClassName()
	{
		return CACHE_CLASS_NAME;
	}
	
	/**
	 * Unlike the static helpers, this needs an instance, because it asks the wrapped object
	 * through mInternal.
	 */
	public com.selberix.objects.reflect.CacheClass getCacheClass() throws CacheException
	{
		return mInternal.getCacheClass();
	}
	
	/**
	 * Calls the inherited three-argument form with this class's server name and Java class. No
	 * such overload is declared here.
	 */
	public static void checkAllFieldsValid(Database mInternal) throws CacheException
	{
		checkAllFieldsValid(mInternal, CACHE_CLASS_NAME, ClientClassDef.class);
	}

	public static void checkAllMethods(Database mInternal) throws CacheException
	{
		checkAllMethods(mInternal, CACHE_CLASS_NAME, ClientClassDef.class);
	}
	
	
	/**
	 * Each property owns an ii, jj and kk field. Getters pass ii and jj, setters also pass kk, and
	 * the check method passes all three. For scalar properties ii equals kk, while methods,
	 * properties and queries use different pairs (12/11, 16/15, 18/17). jj is 0 for all of them.
	 */
	private static int ii_classType = 3;
	private static int jj_classType = 0;
	private static int kk_classType = 3;

	/**
	 * Passes the server property name with its index triple to the inherited checkZobjValid. The
	 * getter and setter read the same static fields, so a change to one value affects all three
	 * methods.
	 */
	public static void checkclassTypeValid(Database mInternal)
		throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "classType", ii_classType, jj_classType, kk_classType);
	}

	public int getclassType()
		throws CacheException
	{
		// Scalar getters pass 0 as the fourth argument, where the list getters pass 1. The name
		// string travels with the indices.
		Dataholder dh = mInternal.getProperty(ii_classType, jj_classType, 0, "classType");
		// The Dataholder is converted to int here, so the caller never sees the holder.
		return dh.getIntValue();
	}

	public void setclassType(int value)
		throws CacheException
	{
		// The value is boxed in a Dataholder before being sent. setProperty also receives kk,
		// which the getter never passes.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_classType, jj_classType, kk_classType, 0, "classType", dh);
	}

	private static int ii_clientObjTypeClassifier = 4;
	private static int jj_clientObjTypeClassifier = 0;
	private static int kk_clientObjTypeClassifier = 4;

	public static void checkclientObjTypeClassifierValid(Database mInternal)
		throws CacheException
	{
		checkZobjValid(
			mInternal,
			CACHE_CLASS_NAME,
			"clientObjTypeClassifier",
			ii_clientObjTypeClassifier,
			jj_clientObjTypeClassifier,
			kk_clientObjTypeClassifier);
	}

	public int getclientObjTypeClassifier()
		throws CacheException
	{
		// Same pattern as getclassType, with index 4 for both ii and kk.
		Dataholder dh = mInternal.getProperty(ii_clientObjTypeClassifier, jj_clientObjTypeClassifier, 0, "clientObjTypeClassifier");
		return dh.getIntValue();
	}

	public void setclientObjTypeClassifier(int value)
		throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		// Writes through the same ii/jj/kk fields that checkclientObjTypeClassifierValid passes.
		mInternal.setProperty(ii_clientObjTypeClassifier, jj_clientObjTypeClassifier, kk_clientObjTypeClassifier, 0, "clientObjTypeClassifier", dh);
	}

	private static int ii_hasDeleteId = 5;
	private static int jj_hasDeleteId = 0;
	private static int kk_hasDeleteId = 5;

	public static void checkhasDeleteIdValid(Database mInternal)
		throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "hasDeleteId", ii_hasDeleteId, jj_hasDeleteId, kk_hasDeleteId);
	}

	public boolean gethasDeleteId()
		throws CacheException
	{
		// Boolean properties are read with getBooleanValue instead of getIntValue. The getProperty
		// arguments are otherwise built the same way.
		Dataholder dh = mInternal.getProperty(ii_hasDeleteId, jj_hasDeleteId, 0, "hasDeleteId");
		return dh.getBooleanValue();
	}

	public void sethasDeleteId(boolean value)
		throws CacheException
	{
		// Dataholder has a boolean constructor, so no conversion is needed before setProperty.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasDeleteId, jj_hasDeleteId, kk_hasDeleteId, 0, "hasDeleteId", dh);
	}

	private static int ii_hasExistsId = 6;
	private static int jj_hasExistsId = 0;
	private static int kk_hasExistsId = 6;

	public static void checkhasExistsIdValid(Database mInternal)
		throws CacheException
	{
		checkZobjValid(mInternal,
			CACHE_CLASS_NAME,
			"hasExistsId",
			ii_hasExistsId,
			jj_hasExistsId,
			kk_hasExistsId);
	}

	public boolean gethasExistsId()
		throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_hasExistsId, jj_hasExistsId, 0, "hasExistsId");
		return dh.getBooleanValue();
	}

	public void sethasExistsId(boolean value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		// Writes through the same index fields that gethasExistsId reads.
		mInternal.setProperty(ii_hasExistsId, jj_hasExistsId, kk_hasExistsId, 0, "hasExistsId", dh);
	}

	private static int ii_hasNew = 7;
	private static int jj_hasNew = 0;
	private static int kk_hasNew = 7;

	public static void checkhasNewValid(Database mInternal) throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "hasNew", ii_hasNew, jj_hasNew, kk_hasNew);
	}

	public boolean gethasNew() throws CacheException
	{
		// ii and kk are both 7 for this property.
		Dataholder dh = mInternal.getProperty(ii_hasNew, jj_hasNew, 0, "hasNew");
		return dh.getBooleanValue();
	}
	
	public void sethasNew(boolean value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasNew, jj_hasNew, kk_hasNew, 0, "hasNew", dh);
	}

	private static int ii_hasOpen = 8;
	private static int jj_hasOpen = 0;
	private static int kk_hasOpen = 8;

	public static void checkhasOpenValid(Database mInternal) throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "hasOpen", ii_hasOpen, jj_hasOpen, kk_hasOpen);
	}

	public boolean gethasOpen() throws CacheException
	{
		// Reads with indices 8/0/0, the same fields that checkhasOpenValid passes.
		Dataholder dh = mInternal.getProperty(ii_hasOpen, jj_hasOpen, 0, "hasOpen");
		return dh.getBooleanValue();
	}
	
	public void sethasOpen(boolean value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasOpen, jj_hasOpen, kk_hasOpen, 0, "hasOpen", dh);
	}

	private static int ii_hasOpenId = 9;
	private static int jj_hasOpenId = 0;
	private static int kk_hasOpenId = 9;

	public static void checkhasOpenIdValid(Database mInternal) throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "hasOpenId", ii_hasOpenId, jj_hasOpenId, kk_hasOpenId);
	}

	public boolean gethasOpenId() throws CacheException
	{
		// Reads with indices 9/0/0.
		Dataholder dh = mInternal.getProperty(ii_hasOpenId, jj_hasOpenId, 0, "hasOpenId");
		return dh.getBooleanValue();
	}
	
	public void sethasOpenId(boolean value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasOpenId, jj_hasOpenId, kk_hasOpenId, 0, "hasOpenId", dh);
	}

	private static int ii_isAbstract = 10;
	private static int jj_isAbstract = 0;
	private static int kk_isAbstract = 10;

	public static void checkisAbstractValid(Database mInternal) throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "isAbstract", ii_isAbstract, jj_isAbstract, kk_isAbstract);
	}

	public boolean getisAbstract() throws CacheException
	{
		// Reads with indices 10/0/0.
		Dataholder dh = mInternal.getProperty(ii_isAbstract, jj_isAbstract, 0, "isAbstract");
		return dh.getBooleanValue();
	}
	
	public void setisAbstract(boolean value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_isAbstract, jj_isAbstract, kk_isAbstract, 0, "isAbstract", dh);
	}

	/**
	 * ii (12) and kk (11) differ here. checkmethodsValid passes the same pair, so the getter and
	 * the check stay consistent only as long as all three fields are edited together.
	 */
	private static int ii_methods = 12;
	private static int jj_methods = 0;
	private static int kk_methods = 11;

	public static void checkmethodsValid(Database mInternal) throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "methods", ii_methods, jj_methods, kk_methods);
	}

	/**
	 * List getters pass 1 instead of 0 and take a CacheObject from the result. They return null
	 * when the server gives none; otherwise they return the Java instance built for it, cast to a
	 * raw List. Only a getter is declared for this property.
	 */
	public List getmethods() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_methods, jj_methods, 1, "methods");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return ((List) (List) cobj.newJavaInstance());
	}
	
	private static int ii_name = 13;
	private static int jj_name = 0;
	private static int kk_name = 13;

	public static void checknameValid(Database mInternal) throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "name", ii_name, jj_name, kk_name);
	}

	public String getname() throws CacheException
	{
		// String properties are read with getString.
		Dataholder dh = mInternal.getProperty(ii_name, jj_name, 0, "name");
		return dh.getString();
	}
	
	public void setname(String value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_name, jj_name, kk_name, 0, "name", dh);
	}

	/**
	 * The Java names use a leading underscore (_package, get_package) because package is a Java
	 * keyword. The server-side name stays "package".
	 */
	private static int ii__package = 14;
	private static int jj__package = 0;
	private static int kk__package = 14;

	public static void check_packageValid(Database mInternal) throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "package", ii__package, jj__package, kk__package);
	}

	public String get_package() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii__package, jj__package, 0, "package");
		return dh.getString();
	}
	
	public void set_package(String value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii__package, jj__package, kk__package, 0, "package", dh);
	}

	/**
	 * As with methods, ii (16) and kk (15) differ.
	 */
	private static int ii_properties = 16;
	private static int jj_properties = 0;
	private static int kk_properties = 15;

	public static void checkpropertiesValid(Database mInternal) throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "properties", ii_properties, jj_properties, kk_properties);
	}

	public List getproperties() throws CacheException
	{
		// The same list pattern as getmethods: null when the server holds no object, otherwise the
		// Java instance cast to List.
		Dataholder dh = mInternal.getProperty(ii_properties, jj_properties, 1, "properties");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return ((List) (List) cobj.newJavaInstance());
	}
	
	/**
	 * ii is 18 and kk is 17.
	 */
	private static int ii_queries = 18;
	private static int jj_queries = 0;
	private static int kk_queries = 17;

	public static void checkqueriesValid(Database mInternal) throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "queries", ii_queries, jj_queries, kk_queries);
	}

	public List getqueries() throws CacheException
	{
		// Returns null rather than an empty list when no collection object comes back.
		Dataholder dh = mInternal.getProperty(ii_queries, jj_queries, 1, "queries");
		CacheObject cobj = dh.getCacheObject();
		if (cobj == null) return null;
		return ((List) (List) cobj.newJavaInstance());
	}
 	
	private static int ii_shortname = 19;
	private static int jj_shortname = 0;
	private static int kk_shortname = 19;

	public static void checkshortnameValid(Database mInternal) throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "shortname", ii_shortname, jj_shortname, kk_shortname);
	}

	public String getshortname() throws CacheException
	{
		// Reads with indices 19/0/0.
		Dataholder dh = mInternal.getProperty(ii_shortname, jj_shortname, 0, "shortname");
		return dh.getString();
	}
	
	public void setshortname(String value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_shortname, jj_shortname, kk_shortname, 0, "shortname", dh);
	}

	/**
	 * The underscore avoids the Java keyword super. The server property is still named "super".
	 */
	private static int ii__super = 20;
	private static int jj__super = 0;
	private static int kk__super = 20;

	public static void check_superValid(Database mInternal) throws CacheException
	{
		checkZobjValid(mInternal, CACHE_CLASS_NAME, "super", ii__super, jj__super, kk__super);
	}

	public String get_super() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii__super, jj__super, 0, "super");
		return dh.getString();
	}
	
	public void set_super(String value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii__super, jj__super, kk__super, 0, "super", dh);
	}
	
	/**
	 * object is an in/out argument. Its current value is sent as args[3], and refs[0] = 4 marks
	 * that fourth argument as by-reference. The array result holds the method's int return in
	 * res[0] and the new value of object in res[1]. For example, a holder passed in with some
	 * string comes back holding whatever res[1] carries.
	 */
	public static int sys_AddJrnObjToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		int fileop,
		Oid oid,
		StringHolder object) throws CacheException
	{
		Dataholder [] args = new Dataholder[4];
		int [] refs = new int[1];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(fileop);
		args[ 2 ] = new Dataholder(oid);
		args[ 3 ] = Dataholder.create((String) object.value);		
		refs[ 0 ] = 4;
		Dataholder [] res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", refs, args, 0);
		// The holder is updated before the int return is read. If converting res[1] throws, the
		// holder keeps its old value.
		object.set(res[1].getString());
		return res[0].getIntValue();
	}	
	/**
	 * Each longer overload adds one argument after the same first four. object stays at position
	 * four, so refs[0] stays 4 in all five overloads.
	 */
	public static int sys_AddJrnObjToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		int fileop,
		Oid oid,
		StringHolder object,
		SList changed) throws CacheException
	{
		Dataholder [] args = new Dataholder[5];
		int [] refs = new int[1];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(fileop);
		args[ 2 ] = new Dataholder(oid);
		args[ 3 ] = Dataholder.create((String) object.value);		
		refs[ 0 ] = 4;
		args[ 4 ] = new Dataholder(changed);
		Dataholder [] res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", refs, args, 0);
		object.set(res[1].getString());
		return res[0].getIntValue();
	}	
	/**
	 * Adds guid as args[5]. The by-reference handling is unchanged.
	 */
	public static int sys_AddJrnObjToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		int fileop,
		Oid oid,
		StringHolder object,
		SList changed,
		String guid) throws CacheException
	{
		Dataholder [] args = new Dataholder[6];
		int [] refs = new int[1];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(fileop);
		args[ 2 ] = new Dataholder(oid);
		args[ 3 ] = Dataholder.create((String) object.value);		
		refs[ 0 ] = 4;
		args[ 4 ] = new Dataholder(changed);
		args[ 5 ] = new Dataholder(guid);
		Dataholder [] res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", refs, args, 0);
		object.set(res[1].getString());
		return res[0].getIntValue();
	}	
	/**
	 * Adds originSystem as args[6].
	 */
	public static int sys_AddJrnObjToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		int fileop,
		Oid oid,
		StringHolder object,
		SList changed,
		String guid,
		String originSystem) throws CacheException
	{
		Dataholder [] args = new Dataholder[7];
		int [] refs = new int[1];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(fileop);
		args[ 2 ] = new Dataholder(oid);
		args[ 3 ] = Dataholder.create((String) object.value);		
		refs[ 0 ] = 4;
		args[ 4 ] = new Dataholder(changed);
		args[ 5 ] = new Dataholder(guid);
		args[ 6 ] = new Dataholder(originSystem);
		Dataholder [] res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", refs, args, 0);
		object.set(res[1].getString());
		return res[0].getIntValue();
	}	
	/**
	 * Adds originNS as args[7], the longest form, with eight arguments.
	 */
	public static int sys_AddJrnObjToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		int fileop,
		Oid oid,
		StringHolder object,
		SList changed,
		String guid,
		String originSystem,
		String originNS) throws CacheException
	{
		Dataholder [] args = new Dataholder[8];
		int [] refs = new int[1];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(fileop);
		args[ 2 ] = new Dataholder(oid);
		args[ 3 ] = Dataholder.create((String) object.value);		
		refs[ 0 ] = 4;
		args[ 4 ] = new Dataholder(changed);
		args[ 5 ] = new Dataholder(guid);
		args[ 6 ] = new Dataholder(originSystem);
		args[ 7 ] = new Dataholder(originNS);
		Dataholder [] res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", refs, args, 0);
		object.set(res[1].getString());
		return res[0].getIntValue();
	}	
	/**
	 * No argument here is by-reference, so this uses the runClassMethod overload without refs and
	 * gets back a single Dataholder rather than an array.
	 */
	public static int sys_AddToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS) throws CacheException
	{
		Dataholder [] args = new Dataholder[1];
		args[ 0 ] = new Dataholder(objSS);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}	
	/**
	 * Adds oref as the second argument.
	 */
	public static int sys_AddToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		ObjectHandle oref) throws CacheException
	{
		Dataholder [] args = new Dataholder[2];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(oref);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}	
	/**
	 * Adds fileop as the third argument.
	 */
	public static int sys_AddToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		ObjectHandle oref,
		int fileop) throws CacheException
	{
		Dataholder [] args = new Dataholder[3];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(oref);
		args[ 2 ] = new Dataholder(fileop);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}	
	/**
	 * Adds oid as the fourth argument.
	 */
	public static int sys_AddToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		ObjectHandle oref,
		int fileop,
		Oid oid) throws CacheException
	{
		Dataholder [] args = new Dataholder[4];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(oref);
		args[ 2 ] = new Dataholder(fileop);
		args[ 3 ] = new Dataholder(oid);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}	
	/**
	 * Adds changed as the fifth argument.
	 */
	public static int sys_AddToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		ObjectHandle oref,
		int fileop,
		Oid oid,
		SList changed) throws CacheException
	{
		Dataholder [] args = new Dataholder[5];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(oref);
		args[ 2 ] = new Dataholder(fileop);
		args[ 3 ] = new Dataholder(oid);
		args[ 4 ] = new Dataholder(changed);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}	
	/**
	 * Adds guid as the sixth argument.
	 */
	public static int sys_AddToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		ObjectHandle oref,
		int fileop,
		Oid oid,
		SList changed,
		String guid) throws CacheException
	{
		Dataholder [] args = new Dataholder[6];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(oref);
		args[ 2 ] = new Dataholder(fileop);
		args[ 3 ] = new Dataholder(oid);
		args[ 4 ] = new Dataholder(changed);
		args[ 5 ] = new Dataholder(guid);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}	
	/**
	 * Adds originSystem as the seventh argument.
	 */
	public static int sys_AddToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		ObjectHandle oref,
		int fileop,
		Oid oid,
		SList changed,
		String guid,
		String originSystem) throws CacheException
	{
		Dataholder [] args = new Dataholder[7];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(oref);
		args[ 2 ] = new Dataholder(fileop);
		args[ 3 ] = new Dataholder(oid);
		args[ 4 ] = new Dataholder(changed);
		args[ 5 ] = new Dataholder(guid);
		args[ 6 ] = new Dataholder(originSystem);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}	
	/**
	 * The eight-argument form. The positions match the sys_AddJrnObjToSyncSet overloads from
	 * changed onward.
	 */
	public static int sys_AddToSyncSet(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		ObjectHandle oref,
		int fileop,
		Oid oid,
		SList changed,
		String guid,
		String originSystem,
		String originNS) throws CacheException
	{
		Dataholder [] args = new Dataholder[8];
		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(oref);
		args[ 2 ] = new Dataholder(fileop);
		args[ 3 ] = new Dataholder(oid);
		args[ 4 ] = new Dataholder(changed);
		args[ 5 ] = new Dataholder(guid);
		args[ 6 ] = new Dataholder(originSystem);
		args[ 7 ] = new Dataholder(originNS);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);
		return res.getIntValue();
	}	
	/**
	 * fullname is sent as a boolean, and the server result is returned as a String.
	 */
	public static String sys_ClassName(
		Database mInternal,
		boolean fullname) throws CacheException
	{
		Dataholder [] args = new Dataholder[1];
		args[ 0 ] = new Dataholder(fullname);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);
		return res.getString();
	}	
	/**
	 * In static methods, mInternal is the Database parameter, not the inherited field. The result
	 * is a status that goes to parseStatus and is never returned.
	 */
	public static void sys_Delete(
		Database mInternal) throws CacheException
	{
		Dataholder [] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		mInternal.parseStatus(res);
	}	
	/**
	 * Adds oid as the single argument. The status is handled the same way.
	 */
	public static void sys_Delete(
		Database mInternal,
		Oid oid) throws CacheException
	{
		Dataholder [] args = new Dataholder[1];
		args[ 0 ] = new Dataholder(oid);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		mInternal.parseStatus(res);
	}	
	/**
	 * Adds concurrency after oid.
	 */
	public static void sys_Delete(
		Database mInternal,
		Oid oid,
		int concurrency) throws CacheException
	{
		Dataholder [] args = new Dataholder[2];
		args[ 0 ] = new Dataholder(oid);
		args[ 1 ] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);
		mInternal.parseStatus(res);
	}	
	/**
	 * Takes the id as a String, unlike delete(Database, Id), and calls %DeleteId instead of
	 * deleteObject.
	 */
	public static void sys_DeleteId(
		Database mInternal,
		String id) throws CacheException
	{
		Dataholder [] args = new Dataholder[1];
		args[ 0 ] = new Dataholder(id);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
		mInternal.parseStatus(res);
	}	
	/**
	 * Adds concurrency after id.
	 */
	public static void sys_DeleteId(
		Database mInternal,
		String id,
		int concurrency) throws CacheException
	{
		Dataholder [] args = new Dataholder[2];
		args[ 0 ] = new Dataholder(id);
		args[ 1 ] = new Dataholder(concurrency);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);
		mInternal.parseStatus(res);
	}	
	/**
	 * Returns the server's answer as an int, not a boolean.
	 */
	public static int sys_Extends(
		Database mInternal,
		String isclass) throws CacheException
	{
		Dataholder [] args = new Dataholder[1];
		args[ 0 ] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);
		return res.getIntValue();
	}	
	/**
	 * Sends no arguments. The overload below sends paramname.
	 */
	public static String sys_GetParameter(
		Database mInternal) throws CacheException
	{
		Dataholder [] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}	
	public static String sys_GetParameter(
		Database mInternal,
		String paramname) throws CacheException
	{
		Dataholder [] args = new Dataholder[1];
		args[ 0 ] = new Dataholder(paramname);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);
		return res.getString();
	}	
	/**
	 * Same shape as sys_Extends but calls %IsA.
	 */
	public static int sys_IsA(
		Database mInternal,
		String isclass) throws CacheException
	{
		Dataholder [] args = new Dataholder[1];
		args[ 0 ] = new Dataholder(isclass);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);
		return res.getIntValue();
	}	
	/**
	 * Sends four arguments in the order guid, filterObject, filingType, filter, and converts the
	 * result to boolean.
	 */
	public static boolean sys_OnBeforeAddToSync(
		Database mInternal,
		String guid,
		ObjectHandle filterObject,
		int filingType,
		String filter) throws CacheException
	{
		Dataholder [] args = new Dataholder[4];
		args[ 0 ] = new Dataholder(guid);
		args[ 1 ] = new Dataholder(filterObject);
		args[ 2 ] = new Dataholder(filingType);
		args[ 3 ] = new Dataholder(filter);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%OnBeforeAddToSync", args, 0);
		return res.getBooleanValue();
	}	
	/**
	 * Sends no arguments and returns the server's String result.
	 */
	public static String sys_PackageName(
		Database mInternal) throws CacheException
	{
		Dataholder [] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);
		return res.getString();
	}	
	/**
	 * Sends oid, objSS and iPtr in that order. The result is treated as a status.
	 */
	public static void sys_ResolveConcurrencyConflict(
		Database mInternal,
		Oid oid,
		com.selberix.classes.SYNC.SyncSet objSS,
		int iPtr) throws CacheException
	{
		Dataholder [] args = new Dataholder[3];
		args[ 0 ] = new Dataholder(oid);
		args[ 1 ] = new Dataholder(objSS);
		args[ 2 ] = new Dataholder(iPtr);
		Dataholder res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%ResolveConcurrencyConflict", args, 0);
		mInternal.parseStatus(res);
	}	
	/**
	 * bAcceptYours is the by-reference fourth argument (refs[0] = 4). It is written back from
	 * res[1] before parseStatus checks res[0], so the holder is updated even if parseStatus then
	 * throws.
	 */
	public static void sys_ResolveConcurrencyConflict(
		Database mInternal,
		Oid oid,
		com.selberix.classes.SYNC.SyncSet objSS,
		int iPtr,
		BooleanHolder bAcceptYours) throws CacheException
	{
		Dataholder [] args = new Dataholder[4];
		int [] refs = new int[1];
		args[ 0 ] = new Dataholder(oid);
		args[ 1 ] = new Dataholder(objSS);
		args[ 2 ] = new Dataholder(iPtr);
		args[ 3 ] = Dataholder.create(bAcceptYours.value);		
		refs[ 0 ] = 4;
		Dataholder [] res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%ResolveConcurrencyConflict", refs, args, 0);
		bAcceptYours.set(res[1].getBooleanValue());
		mInternal.parseStatus(res[0]);
	}	
	/**
	 * oref is in/out and goes in as args[2], with refs[0] = 3. After the call there are three
	 * cases. No object back sets the holder to null. An object with the same oref as before leaves
	 * the holder untouched. A different oref replaces it with a new Java instance. For example, a
	 * held handle with oref 7 stays in place if 7 comes back, and is replaced if 9 comes back.
	 */
	public static void sys_SyncObjectIn(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		int iPtr,
		ObjectHandleHolder oref) throws CacheException
	{
		Dataholder [] args = new Dataholder[3];
		int [] refs = new int[1];

		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(iPtr);
		ObjectHandle handle = (ObjectHandle)oref.value;
		// An empty holder gives oldRef 0, and null is sent in place of the number.
		int oldRef = (handle == null) ? 0 : ((ObjectHandle)handle).getOref(); 
		if (handle != null)
			args[ 2 ] = new Dataholder(512,oldRef);
		else
			args[ 2 ] = new Dataholder(512, null);
		refs[ 0 ] = 3;
		// The holder is updated before parseStatus reads res[0]. A failing status therefore still
		// leaves the holder changed.
		Dataholder [] res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%SyncObjectIn", refs, args, 0);
		CacheObject cobj = res[1].getCacheObject();
		if (cobj != null)
		{
			if (cobj.getOref() != oldRef)
			{
				ObjectHandle ro = (ObjectHandle)((ObjectHandle) cobj.newJavaInstance());
				oref.set((ObjectHandle)ro);
			}
		}
		else
			oref.set((ObjectHandle) null);
		mInternal.parseStatus(res[0]);
	}	
	/**
	 * Same as the four-argument form, with fileop appended as args[3]. refs is set before args[3],
	 * which does not matter, since only the final array contents are sent.
	 */
	public static void sys_SyncObjectIn(
		Database mInternal,
		com.selberix.classes.SYNC.SyncSet objSS,
		int iPtr,
		ObjectHandleHolder oref,
		int fileop) throws CacheException
	{
		Dataholder [] args = new Dataholder[4];
		int [] refs = new int[1];

		args[ 0 ] = new Dataholder(objSS);
		args[ 1 ] = new Dataholder(iPtr);
		ObjectHandle handle = (ObjectHandle)oref.value;
		int oldRef = (handle == null) ? 0 : ((ObjectHandle)handle).getOref(); 
		if (handle != null)
			args[ 2 ] = new Dataholder(512,oldRef);
		else
			args[ 2 ] = new Dataholder(512, null);
		refs[ 0 ] = 3;
		args[ 3 ] = new Dataholder(fileop);
		Dataholder [] res = ((SysDatabase) mInternal).runClassMethod(CACHE_CLASS_NAME, "%SyncObjectIn", refs, args, 0);
		CacheObject cobj = res[1].getCacheObject();
		if (cobj != null)
		{
			if (cobj.getOref() != oldRef)
			{
				ObjectHandle ro = (ObjectHandle)((ObjectHandle) cobj.newJavaInstance());
				oref.set((ObjectHandle)ro);
			}
		}
		else
			oref.set((ObjectHandle) null);
		mInternal.parseStatus(res[0]);
	}	
	/**
	 * An instance method. It goes through runInstanceMethod on the wrapped object, and checks the
	 * status through getDatabase() because there is no Database parameter. GenFlags is not
	 * imported, so it resolves from this package.
	 */
	public void GetProperties(String Class, int LanguageType, GenFlags GenFlags) throws CacheException
	{
		Dataholder args[] = new Dataholder[3];
		args[0] = new Dataholder(Class);
		args[1] = new Dataholder(LanguageType);
		args[2] = new Dataholder(GenFlags);
		// The method name has no % prefix, unlike the sys_ calls, and is sent exactly as written
		// here.
		Dataholder res = mInternal.runInstanceMethod("GetProperties",  args, 0);
		getDatabase().parseStatus(res);
	}
	/**
	 * The Database parameter is named db here instead of mInternal. With no argument, nothing is
	 * sent, and the server's String result is returned.
	 */
	public static String LogicalToOdbc(Database db) throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return res.getString();
	}
	/**
	 * Sends val as the single argument.
	 */
	public static String LogicalToOdbc(Database db, String val) throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);
		return res.getString();
	}
	/**
	 * Mirrors LogicalToOdbc in the other direction: a no-argument form here and a single-argument
	 * form below.
	 */
	public static String OdbcToLogical(Database db) throws CacheException
	{
		Dataholder args[] = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return res.getString();
	}
	/**
	 * Sends val and returns the String result.
	 */
	public static String OdbcToLogical(Database db, String val) throws CacheException
	{
		Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(val);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);
		return res.getString();
	}
}
