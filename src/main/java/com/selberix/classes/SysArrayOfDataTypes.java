/*
 * Deprecated Java wrapper for the server class %Library.ArrayOfDataTypes. It adds creation,
 * opening by Oid and static class-method calls to the keyed-array instance methods inherited from
 * SysAbstractArray. Instance calls go through mInternal, while the static methods call
 * runClassMethod on the database. That database must be a SysDatabase, because each static method
 * casts it.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CacheClass;

@Deprecated
public class SysArrayOfDataTypes extends SysAbstractArray {

	/**
	 * Hides the parent's constant so the static checks and getCacheClassName in this class use
	 * this server class name.
	 */
	private static String CACHE_CLASS_NAME = "%Library.ArrayOfDataTypes";

	public SysArrayOfDataTypes(CacheObject ref) throws CacheException {
		super(ref);
	}

	public SysArrayOfDataTypes(Database db) throws CacheException {
		// Creates a new server object of this class; a Database that is not a SysDatabase fails
		// the cast with ClassCastException.
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static RegisteredObject _open(Database db, Oid oid)
			throws CacheException {
		// Opens the stored object from the Oid's raw data, then asks the resulting CacheObject to
		// build its Java wrapper, which is returned as a RegisteredObject.
		CacheObject cobj = ((SysDatabase) db).openCacheObject(
				CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject) ((RegisteredObject)cobj.newJavaInstance());
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}
	
	/** Return info of the underlying Caché Class. */
	@Override
	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	/**
	 * Check if all the fields, properties and parameters that the java class
	 * expects exist in the Caché Class.
	 */
	public static void checkAllFieldsValid(Database db) throws CacheException {
		checkAllFieldsValid(db, CACHE_CLASS_NAME, SysArrayOfDataTypes.class);
	}

	/**
	 * Check if all the methods that the java class expects exist in the Caché
	 * Class.
	 */
	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, SysArrayOfDataTypes.class);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void _buildValueArray(Database db, byte[] serialized, byte[] array)
			throws CacheException {
		// Runs as a class method, so no instance is needed; the reply is discarded and nothing
		// comes back to the caller.
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(serialized);
		args[1] = new Dataholder(array);
		((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "BuildValueArray", args, 3);
	}

	public static String _logicalToOdbc(Database db) throws CacheException {
		// This overload sends an empty argument list, unlike the one below that passes _val.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"LogicalToOdbc", args, 0);
		return res.getString();
	}

	public static String _logicalToOdbc(Database db, String _val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"LogicalToOdbc", args, 0);
		return res.getString();
	}

	public static String _odbcToLogical(Database db) throws CacheException {
		// Same pairing as for LogicalToOdbc: this overload sends no value, the next one sends
		// _val.
		Dataholder[] args = new Dataholder[0];
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"OdbcToLogical", args, 0);
		return res.getString();
	}

	public static String _odbcToLogical(Database db, String _val) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_val);
		Dataholder res = ((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME,
				"OdbcToLogical", args, 0);
		return res.getString();
	}

}
