/*
 * Wraps a server-side object of the class named by CACHE_CLASS_NAME so Java code can work with it.
 * Constructors and static factories get a CacheObject from the database cast to SysDatabase, and
 * the superclass keeps it as mInternal. Property getters and setters read and write through
 * mInternal using per-property index fields. The static sys_, conversion and init methods call
 * server class methods by name, pass Dataholder arrays, and turn returned status values into
 * exceptions through parseStatus. Any Database given here must really be a SysDatabase, or the
 * cast throws ClassCastException.
 */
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
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;

public class JavaClassDefPointer extends com.selberix.classes.SerialObject implements java.io.Serializable
{
	private static final long serialVersionUID = 7405L;

	/**
  	* Construct a JavaClassDefPointer instance from a CacheObject instance.
  	* @param ref The reference to be wrapped as SerialObject.
  	* @throws com.selberix.objects.CacheException if there was an error.
  	*/
	public JavaClassDefPointer(CacheObject ref) throws CacheException
	{
		super(ref);
	}
			
  	/**
   	* Create a new JavaClassDefPointer, with an initialisation string.
   	* @param db an open connection to a Cache database
   	* @param initstr the initialization string
   	* @throws com.selberix.objects.CacheException if there was an error.
  	*/
	public JavaClassDefPointer(Database db, String initstr) throws CacheException
	{
		// The server object is built with the initialisation string, then handed to the
		// CacheObject constructor path in the superclass.
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}

	public static RegisteredObject createClientObject(Database db) throws CacheException
    {
      	// Creates the object through newClientObject rather than newCacheObject, then wraps it
      	// with the CacheObject constructor of this class.
      	CacheObject cobj = ((SysDatabase) db).newClientObject(CACHE_CLASS_NAME);
    	return new JavaClassDefPointer(cobj);
    }

  	/**
   	* Open the object from its serialized state in the given database.
   	*/
	public static SerialObject open(Database db, byte[] serialState) throws CacheException
    {
      	CacheObject cobj = ((SysDatabase) db).deserializeObject(CACHE_CLASS_NAME, serialState);
        // The Java type comes from newJavaInstance, not from this class, so the cast fails if the
        // deserialized state produces something other than a SerialObject.
        return (SerialObject)cobj.newJavaInstance();
    }

  	/**
   	* Create a new JavaClassDefPointer, no initialisation string is required.
   	* @param db an open connection to a Cache database
   	* @throws com.selberix.objects.CacheException if there was an error.
  	*/
	public JavaClassDefPointer(Database db) throws CacheException
	{
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	/**
	 * The underscore-prefixed methods only forward their arguments unchanged to the public open
	 * and delete overloads of the same shape.
	 */
	public static RegisteredObject _open(Database db, Oid oid) throws CacheException
	{
		return open(db, oid);
	}

	public static RegisteredObject open(Database db, Oid oid) throws CacheException
	{
		// Only the raw data of the Oid is sent, and the Java instance is again produced by the
		// opened object and cast to RegisteredObject.
		CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject)cobj.newJavaInstance();
	}

	public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws CacheException
	{
		return open(db, oid, concurrency);
	}

	public static RegisteredObject open(Database db, Oid oid, int concurrency) throws CacheException
	{
		// The concurrency value is passed through as given, with no check of its range here.
		CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
		return (RegisteredObject)cobj.newJavaInstance();
	}

	/**
	 * Deletes by Id through the database directly, without opening a Java wrapper first.
	 */
	public static void delete(Database db, Id id) throws CacheException
	{
		((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id);
	}

	public static void delete(Database db, Id id, int concurrency) throws CacheException
	{
		((SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}

	public static void _deleteId(Database db, Id id) throws CacheException
	{
		delete(db, id);
	}

	public static void _deleteId(Database db, Id id, int concurrency) throws CacheException
	{
		delete(db, id, concurrency);
	}

	public static String getCacheClassName()
	{
		return CACHE_CLASS_NAME;
	}
	
	public CacheClass getCacheClass() throws CacheException
	{
		// Reads class metadata from the wrapped object, so it needs an instance created or opened
		// by one of the paths above.
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException
	{
		// Passes the server class name together with this class literal so the superclass check
		// can compare the two definitions.
		checkAllFieldsValid(db, CACHE_CLASS_NAME, JavaClassDefPointer.class);
	}

	public static void checkAllMethods(Database db) throws CacheException
	{
		checkAllMethods(db, CACHE_CLASS_NAME, JavaClassDefPointer.class);
	}

	/**
	 * Every static call names the server class through this field, and it is shared by all
	 * instances.
	 */
	private static String CACHE_CLASS_NAME = "%Compiler.LG.JavaClassDefPointer";
	
	

	


	/**
	 * Each property has an ii, jj, kk triple: getProperty takes ii and jj, while setProperty and
	 * checkZobjValid take all three, so all three must be changed together.
	 */
	private static int ii_JavaClassDef = 1;
	private static int jj_JavaClassDef = 0;
	private static int kk_JavaClassDef = 1;

	public static void checkJavaClassDefValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "JavaClassDef", ii_JavaClassDef, jj_JavaClassDef, kk_JavaClassDef);
	}

	public ObjectHandle getJavaClassDef() throws CacheException
	{
		// This object-valued property passes 1 as the third argument, while Name and VariantType
		// pass 0.
		Dataholder dh = mInternal.getProperty(ii_JavaClassDef, jj_JavaClassDef, 1, "JavaClassDef");
		CacheObject cobj = dh.getCacheObject();
		// An empty property gives back no CacheObject, and the getter then returns null instead of
		// building a wrapper.
		if(cobj == null)
		{
			return null;
		}
		return (ObjectHandle)cobj.newJavaInstance();
	}

	public void setJavaClassDef(ObjectHandle value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		// The 1 after the triple matches the flag used by the getter, and it differs from the 0
		// used by the literal setters below.
		mInternal.setProperty(ii_JavaClassDef, jj_JavaClassDef, kk_JavaClassDef, 1, "JavaClassDef", dh);
	}

	
	

	private static int ii_Name = 2;
	private static int jj_Name = 0;
	private static int kk_Name = 2;

	public static void checkNameValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "Name", ii_Name, jj_Name, kk_Name);
	}

	public Integer getName() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_Name, jj_Name, 0, "Name");
		// The type name given to getObject picks the Java conversion, and the result is then cast
		// to Integer.
		return (Integer)dh.getObject("java.lang.Integer");
	}

	public void setName(Integer value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_Name, jj_Name, kk_Name, 0, "Name", dh);
	}

	
	

	private static int ii_VariantType = 3;
	private static int jj_VariantType = 0;
	private static int kk_VariantType = 3;

	public static void checkVariantTypeValid(Database db) throws CacheException
	{
		checkZobjValid(db, CACHE_CLASS_NAME, "VariantType", ii_VariantType, jj_VariantType, kk_VariantType);
	}

	public int getVariantType() throws CacheException
	{
		Dataholder dh = mInternal.getProperty(ii_VariantType, jj_VariantType, 0, "VariantType");
		// Returns the value as a primitive int, unlike getName, which returns a boxed Integer.
		return dh.getIntValue();
	}

	public void setVariantType(int value) throws CacheException
	{
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_VariantType, jj_VariantType, kk_VariantType, 0, "VariantType", dh);
	}

	
	

	public static String sys_ClassName(Database db, boolean fullname) throws CacheException
    {
      	Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(fullname);
       
        // Each server call in this class passes 0 as the last argument of runClassMethod. Here the
        // single argument is the boolean fullname flag.
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%ClassName", args, 0);

        return res.getString();
    }

	

	public static void sys_Delete(Database db) throws CacheException
    {
      	Dataholder args[] = new Dataholder[0];
		
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);

        // The result holds a status rather than data, and parseStatus throws when that status
        // reports a failure.
        db.parseStatus(res); //  may throw Exceptions
    }

	

	public static void sys_Delete(Database db, Oid oid) throws CacheException
    {
      	Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(oid);
		
        // Arguments go to the server method by position, so the Oid is the first argument of
        // %Delete.
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);

        db.parseStatus(res); //  may throw Exceptions
    }

	

	public static void sys_Delete(Database db, Oid oid, int concurrency) throws CacheException
    {
      	Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(concurrency);
		
        // The second argument carries the concurrency value after the Oid.
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%Delete", args, 0);

        db.parseStatus(res); //  may throw Exceptions
    }

	

	public static void sys_DeleteId(Database db, String id) throws CacheException
    {
      	Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(id);
		
        // This overload sends the id as a String, while the static delete methods take an Id
        // object.
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);

        db.parseStatus(res); //  may throw Exceptions
    }

	

	public static void sys_DeleteId(Database db, String id, int concurrency) throws CacheException
    {
      	Dataholder args[] = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(concurrency);
		
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "%DeleteId", args, 0);

        db.parseStatus(res); //  may throw Exceptions
    }

	

	public static String LogicalToOdbc(Database db) throws CacheException
    {
      	Dataholder args[] = new Dataholder[0];
		
        // The no-argument overload calls the server method with an empty argument array.
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);

        return res.getString();
    }

	

	public static String LogicalToOdbc(Database db, String val) throws CacheException
    {
      	Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(val);
		
        // The single String argument is sent as is, and the server result is read back as a
        // String.
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "LogicalToOdbc", args, 0);

        return res.getString();
    }

	

	public static String OdbcToLogical(Database db) throws CacheException
    {
      	Dataholder args[] = new Dataholder[0];
		
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);

        return res.getString();
    }

	

	public static String OdbcToLogical(Database db, String val) throws CacheException
    {
      	Dataholder args[] = new Dataholder[1];
		args[0] = new Dataholder(val);
		
        Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "OdbcToLogical", args, 0);

        return res.getString();
    }

	

	public static void init(Database db, JavaClassDef javaDef, String type, ObjectHandleHolder retVal, GenFlags genFlags) throws CacheException
    {
      	Dataholder args[] = new Dataholder[4];
      	// out lists which argument positions the server hands back after the call.
      	int out[] = new int[1];
		args[0] = new Dataholder(javaDef);
		args[1] = new Dataholder(type);
		ObjectHandle oldValue = (ObjectHandle)retVal.value;
		// A holder without a handle gives an oref of 0, and the comparison after the call also
		// uses 0 in that case.
		int oldOref = (oldValue == null)? 0: oldValue.getOref();
		// 512 marks the argument as an object reference passed by reference
		if (oldValue != null)
		{
			args[2] = new Dataholder(512, oldOref);
		}
		else
		{
			args[2] = new Dataholder(512, null);
		}
		// 3 names the third argument, args[2], as the by-reference value to return, and it comes
		// back in res[1].
		out[0] = 3;
		args[3] = new Dataholder(genFlags);
		
        // res[0] holds the method status and res[1] holds the new value of the by-reference
        // argument.
        Dataholder res[] = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "init", out, args, 0);

		CacheObject cobj = res[1].getCacheObject();
		if(cobj != null)
		{
			// The holder is replaced only when the server returns a different oref, so an
			// unchanged object keeps its existing Java handle. A null return clears the holder.
			if(cobj.getOref() != oldOref)
			{
				ObjectHandle newValue = (JavaClassDefPointer)cobj.newJavaInstance();
				retVal.set(newValue);
			}
		}
		else retVal.set((ObjectHandle) null);

		// The status is checked after retVal is updated, so the holder already shows the server's
		// value even when this throws.
		db.parseStatus(res[0]); //  may throw Exceptions
    }

	
}
