package com.selberix.classes.Compiler.LG;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.RegisteredObject;
import com.selberix.classes.SYNC.SyncSet;
import com.selberix.classes.SerialObject;
import com.selberix.objects.BooleanHolder;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.Oid;
import com.selberix.objects.SList;
import com.selberix.objects.StringHolder;
import com.selberix.objects.reflect.CacheClass;

/**
 * Java binding for the server serial class %Compiler.LG.ClientPropDef. Every call goes through the
 * server: properties are read and written by index through mInternal, and the static wrappers run
 * class methods by name.
 */
public class ClientPropDef extends SerialObject implements java.io.Serializable
{
	/**
	 * Every static wrapper passes this name to SysDatabase, so it must match the server class name
	 * exactly or each call fails on the server.
	 */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.ClientPropDef";

	/**
	 * Wraps an existing server object reference; nothing is created or loaded here.
	 */
	public ClientPropDef(CacheObject ref)
	throws com.selberix.objects.CacheException
	{
		super(ref);
	}

	/**
	 * Creates a new server instance, passing initstr to newCacheObject along with the class name.
	 */
	public ClientPropDef(Database db, String initstr)
	throws com.selberix.objects.CacheException
	{
		super(((SysDatabase)db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}

	/** <EM>Client only</EM> <br><br>
	  * Creates a new instance of the class from the Java class
	  * <code>ClientPropDef</code>.
	  */
	public static RegisteredObject createClientObject(Database db)
	throws com.selberix.objects.CacheException
	{
		// Uses newClientObject, unlike the constructors, which use newCacheObject.
		CacheObject cobj =  ((SysDatabase) db).newClientObject(CACHE_CLASS_NAME);
		return (RegisteredObject) new ClientPropDef(cobj);
	}

	/** deserialize the serial state in db and create a <code>SerialObject</code> Object */
	public static SerialObject open(Database db, byte[] serialState)
	throws com.selberix.objects.CacheException
	{
		// Rebuilds the object from bytes previously produced by serializing this class; no OID is
		// involved, as with any serial object.
		CacheObject cobj = ((SysDatabase) db).deserializeObject(CACHE_CLASS_NAME, serialState);

		// newJavaInstance picks the Java wrapper class, so the result is cast only to
		// SerialObject, not to ClientPropDef.
		return (SerialObject) cobj.newJavaInstance();
	}

	/** Creates a new Object of the Java's ClientPropDef type. */
	public ClientPropDef(Database db)
	throws com.selberix.objects.CacheException
	{
		// No init string here; the other constructor is the one that passes one.
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	/** Opens (loads) the Object with the specified OID. */
	public static RegisteredObject _open(Database db, Oid oid)
	throws com.selberix.objects.CacheException
	{
		// Underscore alias; behaves exactly like open(db, oid).
		return open(db, oid);
	}

	/** Opens (loads) the Object with the specified OID.
	  */
	public static RegisteredObject open(Database db, Oid oid)
	throws com.selberix.objects.CacheException
	{
		// Only the OID's raw data is sent; the class name comes from CACHE_CLASS_NAME, not from
		// the OID.
		CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
	}

	/** Opens (loads) the Object with the specified OID and concurrency. */
	public static RegisteredObject _open(Database db, Oid oid, int concurrency)
	throws com.selberix.objects.CacheException
	{
		// Underscore alias; behaves exactly like open(db, oid, concurrency).
		return open(db, oid, concurrency);
	}

	/** Opens (loads) the Object with the specified OID and concurrency.
	  */
	public static RegisteredObject open(Database db, Oid oid, int concurrency)
	throws com.selberix.objects.CacheException
	{
		// The concurrency value is passed through unchecked; its meaning is left to the server.
		CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
		return (RegisteredObject) ((RegisteredObject) cobj.newJavaInstance());
	}

	/** Deletes the Object with the specified Id. */
	public static void delete(Database db, Id id)
	throws com.selberix.objects.CacheException
	{
		((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id);
	}

	/** Deletes the Object with the specified Id and concurrency level. */
	public static void delete(Database db, Id id, int concurrency)
	throws com.selberix.objects.CacheException
	{
		((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}

	/** Deletes the Object with the specified Id. */
	public static void _deleteId(Database db, Id id)
	throws com.selberix.objects.CacheException
	{
		// Underscore alias for delete(db, id).
		delete(db, id);
	}

	/** Deletes the Object with the specified Id and concurrency level. */
	public static void _deleteId(Database db, Id id, int concurrency)
	throws com.selberix.objects.CacheException
	{
		// Underscore alias for delete(db, id, concurrency).
		delete(db, id, concurrency);
	}

	/** Our Caché datatype name*/
	public static String getCacheClassName() { return CACHE_CLASS_NAME; }

	/** Get class definition for this Java class. This class definition can be introspected
	  * using {@link com.selberix.objects.reflect} methods.
	  *
	  */
	public CacheClass getCacheClass()
	throws com.selberix.objects.CacheException
	{
		// Fetched from the server connection through mInternal, so it needs a live database.
		return mInternal.getCacheClass();
	}

	/** Method to check that all fields exist as they should. This method connects to Caché
	  * and validates that all fields are mapped in JDK interface correctly.
	  *
	  */
	public static void checkAllFieldsValid(Database db)
	throws com.selberix.objects.CacheException
	{
		// Checks the Java members of this class against the server class of the same name.
		checkAllFieldsValid(db, CACHE_CLASS_NAME, ClientPropDef.class);
	}

	/** Method to check that all methods exist as they should. This method connects to Caché
	  * and validates that all methods are mapped in JDK interface correctly.
	  *
	  */
	public static void checkAllMethods(Database db)
	throws com.selberix.objects.CacheException
	{
		// Same check as checkAllFieldsValid, but for methods.
		checkAllMethods(db, CACHE_CLASS_NAME, ClientPropDef.class);
	}

	/**
	 * Each property has an (ii, jj, kk) triple. Getters pass ii and jj; setters also pass kk. For
	 * most properties ii equals kk, but for prop they are 12 and 11, so one can't be derived from
	 * the other. Each triple must match the server class layout.
	 */
	private static int  ii_calculated = 1, jj_calculated = 0, kk_calculated = 1;

	public static void checkcalculatedValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 // Gets the same triple the getter and setter use, so it tests exactly the indices they
		 // rely on.
		 checkZobjValid(db, CACHE_CLASS_NAME, "calculated", ii_calculated, jj_calculated, kk_calculated);
	}

	/** This is a wrapper for the property "calculated"
	  */
	public int getcalculated()
	throws com.selberix.objects.CacheException
	{
		// The 0 marks a literal value. prop passes 1 and reads the result back as an object.
		Dataholder dh = mInternal.getProperty(ii_calculated, jj_calculated, 0,"calculated");
		return dh.getIntValue();
	}

	/** This is a wrapper for the property "calculated"
	  */
	public void setcalculated(int value)
	throws com.selberix.objects.CacheException
	{
		// The int is wrapped as-is; there is no range check on the Java side.
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_calculated, jj_calculated, kk_calculated, 0, "calculated", dh);
	}
	

	/**
	 * Same pattern as calculated: ii equals kk (2) and jj is 0.
	 */
	private static int  ii_definedGet = 2, jj_definedGet = 0, kk_definedGet = 2;

	public static void checkdefinedGetValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 checkZobjValid(db, CACHE_CLASS_NAME, "definedGet", ii_definedGet, jj_definedGet, kk_definedGet);
	}

	/** This is a wrapper for the property "definedGet"
	  */
	public int getdefinedGet()
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_definedGet, jj_definedGet, 0,"definedGet");
		return dh.getIntValue();
	}

	/** This is a wrapper for the property "definedGet"
	  */
	public void setdefinedGet(int value)
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_definedGet, jj_definedGet, kk_definedGet, 0, "definedGet", dh);
	}
	

	private static int  ii_definedSet = 3, jj_definedSet = 0, kk_definedSet = 3;

	public static void checkdefinedSetValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 checkZobjValid(db, CACHE_CLASS_NAME, "definedSet", ii_definedSet, jj_definedSet, kk_definedSet);
	}

	/** This is a wrapper for the property "definedSet"
	  */
	public int getdefinedSet()
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_definedSet, jj_definedSet, 0,"definedSet");
		return dh.getIntValue();
	}

	/** This is a wrapper for the property "definedSet"
	  */
	public void setdefinedSet(int value)
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_definedSet, jj_definedSet, kk_definedSet, 0, "definedSet", dh);
	}
	

	private static int  ii_hasGet = 4, jj_hasGet = 0, kk_hasGet = 4;

	public static void checkhasGetValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 checkZobjValid(db, CACHE_CLASS_NAME, "hasGet", ii_hasGet, jj_hasGet, kk_hasGet);
	}

	/** This is a wrapper for the property "hasGet"
	  */
	public boolean gethasGet()
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_hasGet, jj_hasGet, 0,"hasGet");
		// The value is read back as a boolean. The int properties use getIntValue, so the
		// accessor's type must match the server property's type.
		return dh.getBooleanValue();
	}

	/** This is a wrapper for the property "hasGet"
	  */
	public void sethasGet(boolean value)
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasGet, jj_hasGet, kk_hasGet, 0, "hasGet", dh);
	}
	

	private static int  ii_hasGetAsMtd = 5, jj_hasGetAsMtd = 0, kk_hasGetAsMtd = 5;

	public static void checkhasGetAsMtdValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 checkZobjValid(db, CACHE_CLASS_NAME, "hasGetAsMtd", ii_hasGetAsMtd, jj_hasGetAsMtd, kk_hasGetAsMtd);
	}

	/** This is a wrapper for the property "hasGetAsMtd"
	  */
	public boolean gethasGetAsMtd()
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_hasGetAsMtd, jj_hasGetAsMtd, 0,"hasGetAsMtd");
		return dh.getBooleanValue();
	}

	/** This is a wrapper for the property "hasGetAsMtd"
	  */
	public void sethasGetAsMtd(boolean value)
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasGetAsMtd, jj_hasGetAsMtd, kk_hasGetAsMtd, 0, "hasGetAsMtd", dh);
	}
	

	private static int  ii_hasSet = 6, jj_hasSet = 0, kk_hasSet = 6;

	public static void checkhasSetValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 checkZobjValid(db, CACHE_CLASS_NAME, "hasSet", ii_hasSet, jj_hasSet, kk_hasSet);
	}

	/** This is a wrapper for the property "hasSet"
	  */
	public boolean gethasSet()
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_hasSet, jj_hasSet, 0,"hasSet");
		return dh.getBooleanValue();
	}

	/** This is a wrapper for the property "hasSet"
	  */
	public void sethasSet(boolean value)
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasSet, jj_hasSet, kk_hasSet, 0, "hasSet", dh);
	}
	

	private static int  ii_hasSetAsMtd = 7, jj_hasSetAsMtd = 0, kk_hasSetAsMtd = 7;

	public static void checkhasSetAsMtdValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 checkZobjValid(db, CACHE_CLASS_NAME, "hasSetAsMtd", ii_hasSetAsMtd, jj_hasSetAsMtd, kk_hasSetAsMtd);
	}

	/** This is a wrapper for the property "hasSetAsMtd"
	  */
	public boolean gethasSetAsMtd()
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_hasSetAsMtd, jj_hasSetAsMtd, 0,"hasSetAsMtd");
		return dh.getBooleanValue();
	}

	/** This is a wrapper for the property "hasSetAsMtd"
	  */
	public void sethasSetAsMtd(boolean value)
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_hasSetAsMtd, jj_hasSetAsMtd, kk_hasSetAsMtd, 0, "hasSetAsMtd", dh);
	}
	

	private static int  ii_ii = 8, jj_ii = 0, kk_ii = 8;

	public static void checkiiValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 checkZobjValid(db, CACHE_CLASS_NAME, "ii", ii_ii, jj_ii, kk_ii);
	}

	/** This is a wrapper for the property "ii"
	  */
	public int getii()
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_ii, jj_ii, 0,"ii");
		return dh.getIntValue();
	}

	/** This is a wrapper for the property "ii"
	  */
	public void setii(int value)
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ii, jj_ii, kk_ii, 0, "ii", dh);
	}
	

	private static int  ii_jj = 9, jj_jj = 0, kk_jj = 9;

	public static void checkjjValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 checkZobjValid(db, CACHE_CLASS_NAME, "jj", ii_jj, jj_jj, kk_jj);
	}

	/** This is a wrapper for the property "jj"
	  */
	public int getjj()
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_jj, jj_jj, 0,"jj");
		return dh.getIntValue();
	}

	/** This is a wrapper for the property "jj"
	  */
	public void setjj(int value)
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_jj, jj_jj, kk_jj, 0, "jj", dh);
	}
	

	private static int  ii_modFlag = 10, jj_modFlag = 0, kk_modFlag = 10;

	public static void checkmodFlagValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 checkZobjValid(db, CACHE_CLASS_NAME, "modFlag", ii_modFlag, jj_modFlag, kk_modFlag);
	}

	/** This is a wrapper for the property "modFlag"
	  */
	public int getmodFlag()
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_modFlag, jj_modFlag, 0,"modFlag");
		return dh.getIntValue();
	}

	/** This is a wrapper for the property "modFlag"
	  */
	public void setmodFlag(int value)
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_modFlag, jj_modFlag, kk_modFlag, 0, "modFlag", dh);
	}
	

	/**
	 * Unlike every other property, ii (12) and kk (11) differ here. Don't change one to match the
	 * other without checking the server layout.
	 */
	private static int  ii_prop = 12, jj_prop = 0, kk_prop = 11;

	public static void checkpropValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 checkZobjValid(db, CACHE_CLASS_NAME, "prop", ii_prop, jj_prop, kk_prop);
	}

	/** This is a wrapper for the property "prop"
	  */
	public elemDef getprop()
	throws com.selberix.objects.CacheException
	{
		// Passes 1 instead of 0 because this property holds an object (elemDef), not a literal.
		Dataholder dh = mInternal.getProperty(ii_prop, jj_prop, 1,"prop");
		CacheObject cobj = dh.getCacheObject();
		// An empty object property returns null rather than a wrapper around nothing.
		if (cobj == null) return null;
		// A new Java wrapper is built from the returned server object on each call.
		return (elemDef) ((elemDef) cobj.newJavaInstance());
	}

	/** This is a wrapper for the property "prop"
	  */
	public void setprop(elemDef value)
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = new Dataholder(value);
		// Uses the object flag 1, matching the getter; value is wrapped the same way for null or
		// non-null.
		mInternal.setProperty(ii_prop, jj_prop, kk_prop, 1, "prop", dh);
	}
	

	private static int  ii_relationshipClassifier = 13, jj_relationshipClassifier = 0, kk_relationshipClassifier = 13;

	public static void checkrelationshipClassifierValid(Database db)
	throws com.selberix.objects.CacheException
	{
		 checkZobjValid(db, CACHE_CLASS_NAME, "relationshipClassifier", ii_relationshipClassifier, jj_relationshipClassifier, kk_relationshipClassifier);
	}

	/** This is a wrapper for the property "relationshipClassifier"
	  */
	public int getrelationshipClassifier()
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_relationshipClassifier, jj_relationshipClassifier, 0,"relationshipClassifier");
		return dh.getIntValue();
	}

	/** This is a wrapper for the property "relationshipClassifier"
	  */
	public void setrelationshipClassifier(int value)
	throws com.selberix.objects.CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_relationshipClassifier, jj_relationshipClassifier, kk_relationshipClassifier, 0, "relationshipClassifier", dh);
	}
	

	/** method wrapper around a class variant of  the %AddJrnObjToSyncSet method
	  */
    public static int sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, int fileop, Oid oid, StringHolder object) throws com.selberix.objects.CacheException
    {     
		// Four inputs. object is sent in, and its updated value comes back through the reference
		// list.
		Dataholder[] args = new Dataholder[4];
		// _refs holds 1-based argument positions to pass by reference. Here 4 means args[3], the
		// object string.
		int[] _refs = new int[1];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: fileop type: int
        args[1] = new Dataholder(fileop);
       //Argument: oid type: Oid
        args[2] = new Dataholder(oid);
       //Argument: object type: String
        args[3] = Dataholder.create(object.value);
		// argument 4 is passed by reference
		_refs[0] = 4;

		// This overload of runClassMethod takes _refs and returns an array: res[0] is the method's
		// return value, then one entry per by-reference argument in _refs order.
		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);

		// Copies the server's updated value back into the caller's holder. This happens before the
		// return value is read, so the holder changes even if the result signals failure.
		object.set(res[1].getString());

        // The result is returned as a raw int and never passed to parseStatus, so a failing result
        // here does not throw.
        return (int) res[0].getIntValue();
    }

	/** method wrapper around a class variant of  the %AddJrnObjToSyncSet method
	  */
    public static int sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, int fileop, Oid oid, StringHolder object, SList changed) throws com.selberix.objects.CacheException
    {     
		// Same as the four-argument overload, plus changed.
		Dataholder[] args = new Dataholder[5];
		int[] _refs = new int[1];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: fileop type: int
        args[1] = new Dataholder(fileop);
       //Argument: oid type: Oid
        args[2] = new Dataholder(oid);
       //Argument: object type: String
        args[3] = Dataholder.create(object.value);
       //Argument: changed type: com.selberix.objects.SList
		_refs[0] = 4;
        // changed is by value only. _refs still lists just position 4, so nothing from changed is
        // read back.
        args[4] = new Dataholder(changed);

		// res has two entries: the return value and the single by-reference object string.
		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);

		object.set(res[1].getString());

        return (int) res[0].getIntValue();
    }

	/** method wrapper around a class variant of  the %AddJrnObjToSyncSet method
	  */
    public static int sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, int fileop, Oid oid, StringHolder object, SList changed, String guid) throws com.selberix.objects.CacheException
    {     
		// Adds guid. By-reference handling is the same as in the shorter overloads: only position
		// 4.
		Dataholder[] args = new Dataholder[6];
		int[] _refs = new int[1];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: fileop type: int
        args[1] = new Dataholder(fileop);
       //Argument: oid type: Oid
        args[2] = new Dataholder(oid);
       //Argument: object type: String
        args[3] = Dataholder.create(object.value);
       //Argument: changed type: com.selberix.objects.SList
		_refs[0] = 4;
        args[4] = new Dataholder(changed);
       //Argument: guid type: String
        args[5] = new Dataholder(guid);

		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);

		object.set(res[1].getString());

        return (int) res[0].getIntValue();
    }

	/** method wrapper around a class variant of  the %AddJrnObjToSyncSet method
	  */
    public static int sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, int fileop, Oid oid, StringHolder object, SList changed, String guid, String originSystem) throws com.selberix.objects.CacheException
    {     
		// Adds originSystem; still only position 4 is by reference.
		Dataholder[] args = new Dataholder[7];
		int[] _refs = new int[1];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: fileop type: int
        args[1] = new Dataholder(fileop);
       //Argument: oid type: Oid
        args[2] = new Dataholder(oid);
       //Argument: object type: String
        args[3] = Dataholder.create(object.value);
       //Argument: changed type: com.selberix.objects.SList
		_refs[0] = 4;
        args[4] = new Dataholder(changed);
       //Argument: guid type: String
        args[5] = new Dataholder(guid);
       //Argument: originSystem type: String
        args[6] = new Dataholder(originSystem);

		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);

		object.set(res[1].getString());

        return (int) res[0].getIntValue();
    }

	/** method wrapper around a class variant of  the %AddJrnObjToSyncSet method
	  */
    public static int sys_AddJrnObjToSyncSet(Database db, SyncSet objSS, int fileop, Oid oid, StringHolder object, SList changed, String guid, String originSystem, String originNS) throws com.selberix.objects.CacheException
    {     
		// Longest overload. Arguments keep the server's order, so adding one means appending it,
		// not inserting it.
		Dataholder[] args = new Dataholder[8];
		int[] _refs = new int[1];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: fileop type: int
        args[1] = new Dataholder(fileop);
       //Argument: oid type: Oid
        args[2] = new Dataholder(oid);
       //Argument: object type: String
        args[3] = Dataholder.create(object.value);
       //Argument: changed type: com.selberix.objects.SList
		_refs[0] = 4;
        args[4] = new Dataholder(changed);
       //Argument: guid type: String
        args[5] = new Dataholder(guid);
       //Argument: originSystem type: String
        args[6] = new Dataholder(originSystem);
       //Argument: originNS type: String
        args[7] = new Dataholder(originNS);

		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddJrnObjToSyncSet", _refs, args, 0);

		object.set(res[1].getString());

        return (int) res[0].getIntValue();
    }

	/** method wrapper around a class variant of  the %AddToSyncSet method
	  */
    public static int sys_AddToSyncSet(Database db, SyncSet objSS) throws com.selberix.objects.CacheException
    {     
		// Overloads of %AddToSyncSet have no by-reference arguments, so they use the
		// runClassMethod form that returns a single Dataholder.
		Dataholder[] args = new Dataholder[1];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);

        // Returned as a raw int without parseStatus, as with %AddJrnObjToSyncSet.
        return (int) res.getIntValue();
    }

	/** method wrapper around a class variant of  the %AddToSyncSet method
	  */
    public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[2];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: oref type: class
        args[1] = new Dataholder(oref);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);

        return (int) res.getIntValue();
    }

	/** method wrapper around a class variant of  the %AddToSyncSet method
	  */
    public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[3];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: oref type: class
        args[1] = new Dataholder(oref);
       //Argument: fileop type: int
        args[2] = new Dataholder(fileop);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);

        return (int) res.getIntValue();
    }

	/** method wrapper around a class variant of  the %AddToSyncSet method
	  */
    public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop, Oid oid) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[4];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: oref type: class
        args[1] = new Dataholder(oref);
       //Argument: fileop type: int
        args[2] = new Dataholder(fileop);
       //Argument: oid type: Oid
        args[3] = new Dataholder(oid);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);

        return (int) res.getIntValue();
    }

	/** method wrapper around a class variant of  the %AddToSyncSet method
	  */
    public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop, Oid oid, SList changed) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[5];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: oref type: class
        args[1] = new Dataholder(oref);
       //Argument: fileop type: int
        args[2] = new Dataholder(fileop);
       //Argument: oid type: Oid
        args[3] = new Dataholder(oid);
       //Argument: changed type: com.selberix.objects.SList
        args[4] = new Dataholder(changed);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);

        return (int) res.getIntValue();
    }

	/** method wrapper around a class variant of  the %AddToSyncSet method
	  */
    public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop, Oid oid, SList changed, String guid) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[6];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: oref type: class
        args[1] = new Dataholder(oref);
       //Argument: fileop type: int
        args[2] = new Dataholder(fileop);
       //Argument: oid type: Oid
        args[3] = new Dataholder(oid);
       //Argument: changed type: com.selberix.objects.SList
        args[4] = new Dataholder(changed);
       //Argument: guid type: String
        args[5] = new Dataholder(guid);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);

        return (int) res.getIntValue();
    }

	/** method wrapper around a class variant of  the %AddToSyncSet method
	  */
    public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop, Oid oid, SList changed, String guid, String originSystem) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[7];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: oref type: class
        args[1] = new Dataholder(oref);
       //Argument: fileop type: int
        args[2] = new Dataholder(fileop);
       //Argument: oid type: Oid
        args[3] = new Dataholder(oid);
       //Argument: changed type: com.selberix.objects.SList
        args[4] = new Dataholder(changed);
       //Argument: guid type: String
        args[5] = new Dataholder(guid);
       //Argument: originSystem type: String
        args[6] = new Dataholder(originSystem);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);

        return (int) res.getIntValue();
    }

	/** method wrapper around a class variant of  the %AddToSyncSet method
	  */
    public static int sys_AddToSyncSet(Database db, SyncSet objSS, ObjectHandle oref, int fileop, Oid oid, SList changed, String guid, String originSystem, String originNS) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[8];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: oref type: class
        args[1] = new Dataholder(oref);
       //Argument: fileop type: int
        args[2] = new Dataholder(fileop);
       //Argument: oid type: Oid
        args[3] = new Dataholder(oid);
       //Argument: changed type: com.selberix.objects.SList
        args[4] = new Dataholder(changed);
       //Argument: guid type: String
        args[5] = new Dataholder(guid);
       //Argument: originSystem type: String
        args[6] = new Dataholder(originSystem);
       //Argument: originNS type: String
        args[7] = new Dataholder(originNS);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%AddToSyncSet", args, 0);

        return (int) res.getIntValue();
    }

	/** method wrapper around a class variant of  the %ClassName method
	  */
    public static String sys_ClassName(Database db, boolean fullname) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[1];
       //Argument: fullname type: boolean
        args[0] = new Dataholder(fullname);

		// Runs on the class, not on an instance, so no object needs to be open.
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);

        return (String) res.getString();
    }

	/** method wrapper around a class variant of  the %Delete method
	  */
    public static void sys_Delete(Database db) throws com.selberix.objects.CacheException
    {     
		// Empty argument array. The server method runs with all of its parameters omitted.
		Dataholder[] args = new Dataholder[0];

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);

		// The server returns a status. parseStatus turns it into the exception path, which is why
		// these wrappers return void.
		db.parseStatus(res);
    }

	/** method wrapper around a class variant of  the %Delete method
	  */
    public static void sys_Delete(Database db, Oid oid) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[1];
       //Argument: oid type: Oid
        args[0] = new Dataholder(oid);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);

		db.parseStatus(res);
    }

	/** method wrapper around a class variant of  the %Delete method
	  */
    public static void sys_Delete(Database db, Oid oid, int concurrency) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[2];
       //Argument: oid type: Oid
        args[0] = new Dataholder(oid);
       //Argument: concurrency type: int
        args[1] = new Dataholder(concurrency);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);

		db.parseStatus(res);
    }

	/** method wrapper around a class variant of  the %DeleteId method
	  */
    public static void sys_DeleteId(Database db, String id) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[1];
       //Argument: id type: String
        args[0] = new Dataholder(id);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);

		db.parseStatus(res);
    }

	/** method wrapper around a class variant of  the %DeleteId method
	  */
    public static void sys_DeleteId(Database db, String id, int concurrency) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[2];
       //Argument: id type: String
        args[0] = new Dataholder(id);
       //Argument: concurrency type: int
        args[1] = new Dataholder(concurrency);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);

		db.parseStatus(res);
    }

	/** method wrapper around a class variant of  the %Extends method
	  */
    public static int sys_Extends(Database db, String isclass) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[1];
       //Argument: isclass type: String
        args[0] = new Dataholder(isclass);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Extends", args, 0);

        // Returned as an int rather than a boolean; the caller interprets the value.
        return (int) res.getIntValue();
    }

	/** method wrapper around a class variant of  the %GetParameter method
	  */
    public static String sys_GetParameter(Database db) throws com.selberix.objects.CacheException
    {     
		// Called without a parameter name, so the result is whatever the server returns when none
		// is given.
		Dataholder[] args = new Dataholder[0];

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);

        return (String) res.getString();
    }

	/** method wrapper around a class variant of  the %GetParameter method
	  */
    public static String sys_GetParameter(Database db, String paramname) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[1];
       //Argument: paramname type: String
        args[0] = new Dataholder(paramname);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%GetParameter", args, 0);

        return (String) res.getString();
    }

	/** method wrapper around a class variant of  the %IsA method
	  */
    public static int sys_IsA(Database db, String isclass) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[1];
       //Argument: isclass type: String
        args[0] = new Dataholder(isclass);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%IsA", args, 0);

        return (int) res.getIntValue();
    }

	/** method wrapper around a class variant of  the %OnBeforeAddToSync method
	  */
    public static boolean sys_OnBeforeAddToSync(Database db, String guid, ObjectHandle filterObject, int filingType, String filter) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[4];
       //Argument: guid type: String
        args[0] = new Dataholder(guid);
       //Argument: filterObject type: class
        args[1] = new Dataholder(filterObject);
       //Argument: filingType type: int
        args[2] = new Dataholder(filingType);
       //Argument: filter type: String
        args[3] = new Dataholder(filter);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%OnBeforeAddToSync", args, 0);

        // Unlike the status-returning wrappers, the result is read directly as a boolean, and
        // nothing is passed to parseStatus.
        return (boolean) res.getBooleanValue();
    }

	/** method wrapper around a class variant of  the %PackageName method
	  */
    public static String sys_PackageName(Database db) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[0];

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%PackageName", args, 0);

        return (String) res.getString();
    }

	/** method wrapper around a class variant of  the %ResolveConcurrencyConflict method
	  */
    public static void sys_ResolveConcurrencyConflict(Database db, Oid oid, SyncSet objSS, int iPtr) throws com.selberix.objects.CacheException
    {     
		// The three-argument form has no by-reference output, so res is a single status.
		Dataholder[] args = new Dataholder[3];
       //Argument: oid type: Oid
        args[0] = new Dataholder(oid);
       //Argument: objSS type: class
        args[1] = new Dataholder(objSS);
       //Argument: iPtr type: int
        args[2] = new Dataholder(iPtr);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%ResolveConcurrencyConflict", args, 0);

		db.parseStatus(res);
    }

	/** method wrapper around a class variant of  the %ResolveConcurrencyConflict method
	  */
    public static void sys_ResolveConcurrencyConflict(Database db, Oid oid, SyncSet objSS, int iPtr, BooleanHolder bAcceptYours) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[4];
		int[] _refs = new int[1];
       //Argument: oid type: Oid
        args[0] = new Dataholder(oid);
       //Argument: objSS type: class
        args[1] = new Dataholder(objSS);
       //Argument: iPtr type: int
        args[2] = new Dataholder(iPtr);
       //Argument: bAcceptYours type: boolean
        args[3] = Dataholder.create(bAcceptYours.value);
		// Position 4 is bAcceptYours (args[3]). Its value is sent in and the server's value comes
		// back.
		_refs[0] = 4;

		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%ResolveConcurrencyConflict", _refs, args, 0);

		// The holder is updated before parseStatus, so bAcceptYours reflects the server's value
		// even when the status then throws.
		bAcceptYours.set(res[1].getBooleanValue());

		// The status is in res[0] because res[1] holds the by-reference output.
		db.parseStatus(res[0]);
    }

	/** method wrapper around a class variant of  the %SyncObjectIn method
	  */
    public static void sys_SyncObjectIn(Database db, SyncSet objSS, int iPtr, ObjectHandleHolder oref) throws com.selberix.objects.CacheException
    {     
		Dataholder[] args = new Dataholder[3];
		int[] _refs = new int[1];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: iPtr type: int
        args[1] = new Dataholder(iPtr);
       //Argument: oref type: class
		ObjectHandle  ro_3 = (ObjectHandle) oref.value; 
        // 0 stands for "no current object". It is compared with the returned oref below to decide
        // whether the holder needs a new wrapper.
        int oldref_3 = (ro_3 == null)  ? 0 : ro_3.getOref();
		// Either way the argument is built with the same type code. Only the oref differs: the
		// current one, or null.
		if(ro_3 != null)
			args[2] = new Dataholder(512, oldref_3);
		else
			args[2] = new Dataholder(512, null);
		// Position 3 is oref (args[2]). It is by reference, so the server can replace the object.
		_refs[0] = 3;

		// res[1] is the oref value as the server left it.
		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%SyncObjectIn", _refs, args, 0);

		// only replace the holder's object when the server returned a different oref
		CacheObject cobj = res[1].getCacheObject();
		if (cobj != null){
			// Comparing orefs keeps the caller's existing Java wrapper when the server returned
			// the same object.
			if (cobj.getOref() != oldref_3){
				ObjectHandle ro = (ObjectHandle) ((ObjectHandle) cobj.newJavaInstance()); 
				oref.set(ro);
			}

		}else{
			// A null result always clears the holder, even if it held an object before the call.
			oref.set((ObjectHandle)null);
		}

		// Status is checked last, so the holder is already updated when this throws.
		db.parseStatus(res[0]);
    }

	/** method wrapper around a class variant of  the %SyncObjectIn method
	  */
    public static void sys_SyncObjectIn(Database db, SyncSet objSS, int iPtr, ObjectHandleHolder oref, int fileop) throws com.selberix.objects.CacheException
    {     
		// Same as the four-argument form, plus fileop.
		Dataholder[] args = new Dataholder[4];
		int[] _refs = new int[1];
       //Argument: objSS type: class
        args[0] = new Dataholder(objSS);
       //Argument: iPtr type: int
        args[1] = new Dataholder(iPtr);
       //Argument: oref type: class
		ObjectHandle  ro_3 = (ObjectHandle) oref.value; 
        // 0 stands for "no current object", as in the overload above.
        int oldref_3 = (ro_3 == null)  ? 0 : ro_3.getOref();
		if(ro_3 != null)
			args[2] = new Dataholder(512, oldref_3);
		else
			args[2] = new Dataholder(512, null);
		// Position 3 is still oref. fileop is appended after it and is by value.
		_refs[0] = 3;
       //Argument: fileop type: int
        args[3] = new Dataholder(fileop);

		Dataholder[] res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%SyncObjectIn", _refs, args, 0);

		CacheObject cobj = res[1].getCacheObject();
		if (cobj != null){
			// As above, the holder keeps its wrapper when the oref is unchanged.
			if (cobj.getOref() != oldref_3){
				ObjectHandle ro = (ObjectHandle) ((ObjectHandle) cobj.newJavaInstance()); 
				oref.set(ro);
			}

		}else{
			// A null result clears the holder.
			oref.set((ObjectHandle)null);
		}

		// Status is checked last, after the holder has been updated.
		db.parseStatus(res[0]);
    }

	/**
	 * No value argument, so the server method runs with its input omitted.
	 */
	public static String LogicalToOdbc(Database db) throws com.selberix.objects.CacheException
	{
		Dataholder[] args = new Dataholder[0];

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);

		return res.getString();
	}

	/**
	 * The result string is returned without any status check.
	 */
	public static String LogicalToOdbc(Database db, String val) throws com.selberix.objects.CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);

		return res.getString();
	}

	/**
	 * No value argument, so the server method runs with its input omitted.
	 */
	public static String OdbcToLogical(Database db) throws com.selberix.objects.CacheException
	{
		Dataholder[] args = new Dataholder[0];

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);

		return res.getString();
	}

	public static String OdbcToLogical(Database db, String val) throws com.selberix.objects.CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(val);

		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);

		return res.getString();
	}

	/**
	 * force is passed through unchanged. The id is returned as a string, and nothing is passed to
	 * parseStatus.
	 */
	public String propGetObjectId(int force)
	throws com.selberix.objects.CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(force);

		// An instance method, so it runs against this object through mInternal, not against the
		// class.
		Dataholder res = mInternal.runInstanceMethod("propGetObjectId", args, 0);

		return res.getString();
	}

	public void propSetObject(Oid newvalue)
	throws com.selberix.objects.CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(newvalue);

		Dataholder res = mInternal.runInstanceMethod("propSetObject", args, 0);

		// Unlike propGetObjectId, the result is a status, and a failure throws here.
		getDatabase().parseStatus(res);

	}

	public void propSetObjectId(String newid)
	throws com.selberix.objects.CacheException
	{
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(newid);

		// Takes an id string, whereas propSetObject takes an Oid.
		Dataholder res = mInternal.runInstanceMethod("propSetObjectId", args, 0);

		// A failing status throws instead of being returned.
		getDatabase().parseStatus(res);

	}

}
