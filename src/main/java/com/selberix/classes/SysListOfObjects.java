/*
 * Wraps a server %Library.ListOfObjects on top of SysAbstractList and adds the ElementType
 * property and id-based element calls. Each call packs its arguments into a Dataholder array and
 * runs the instance method of the same name on mInternal. Calls returning a status hand it to
 * parseStatus, while _findObjectId returns its Integer directly.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

/**
 * Binds to %Library.ListOfObjects. Elements are set either as objects or by id; statuses the
 * server returns go to parseStatus.
 */
@Deprecated
public class SysListOfObjects extends SysAbstractList {

	private static String CACHE_CLASS_NAME = "%Library.ListOfObjects";

	public SysListOfObjects(CacheObject ref) throws CacheException {
		super(ref);
	}

	public SysListOfObjects(Database db) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////

	private static int ii_ElementType = 3;
	/**
	 * The triple is passed as is to getProperty and setProperty on mInternal.
	 */
	private static int jj_ElementType = 0;
	private static int kk_ElementType = 3;

	/** Property getter */
	public String get_elementType() throws CacheException {
		// Passes ii and jj with 0, the value the generated getters use for literal properties; kk
		// is sent only by the setter.
		Dataholder dh = mInternal.getProperty(ii_ElementType, jj_ElementType,
				0, "ElementType");
		return dh.getString();
	}

	/** Property setter */
	public void set_elementType(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ElementType, jj_ElementType, kk_ElementType,
				0, "ElementType", dh);
	}

	/**
	 * id goes first and key second, and the server's result is returned unchanged as an Integer.
	 */
	public Integer _findObjectId(String id, Integer key) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("FindObjectId", args, 0);
		return res.getInteger();
	}

	public void _insertObjectId(String id) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
		// A result of kind 0 is requested so the status comes back and can reach parseStatus.
		Dataholder res = mInternal.runInstanceMethod("InsertObjectId", args, 0);
		getDatabase().parseStatus(res);
	}

	/**
	 * Like _insertAt, the id goes first and the position second.
	 */
	public void _insertObjectIdAt(Integer key, String id) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("InsertObjectIdAt", args, 0);
		getDatabase().parseStatus(res);
	}

	/**
	 * Same argument order as _insertObjectIdAt: id first, then the position key.
	 */
	public void _setObjectIdAt(Integer key, String id) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("SetObjectIdAt", args, 0);
		getDatabase().parseStatus(res);
	}

	/**
	 * The element is wrapped as an object Dataholder and sent before the key, matching the order
	 * of the id-based calls.
	 */
	public void _setAt(Integer key, RegisteredObject element) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(element);
		args[1] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("SetAt", args, 0);
		getDatabase().parseStatus(res);
	}
}
