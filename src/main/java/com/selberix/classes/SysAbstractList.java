/*
 * Wraps a server-side %Library.AbstractList, whose elements are addressed by Integer position, so
 * Java code can call its instance methods. Each method packs its arguments into a Dataholder
 * array, invokes the server method of the same name through mInternal.runInstanceMethod, and then
 * converts the reply, returns the raw Dataholder, or hands a status reply to the database's
 * parseStatus. GetNext and GetPrevious update an IntegerHolder in place so a caller can step
 * through positions with repeated calls. The static checks compare this class with the server
 * class named by CACHE_CLASS_NAME.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.IntegerHolder;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

class SysAbstractList extends SerialObject implements Serializable {

	/**
	 * Kept per class because static fields are hidden rather than overridden; the checks below
	 * rely on this class's own value.
	 */
	private static String CACHE_CLASS_NAME = "%Library.AbstractList";

	public SysAbstractList(CacheObject ref) throws CacheException {
		super(ref);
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
		checkAllFieldsValid(db, CACHE_CLASS_NAME, SysAbstractList.class);
	}

	/**
	 * Check if all the methods that the java class expects exist in the Caché
	 * Class.
	 */
	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, SysAbstractList.class);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void _clear() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("Clear", args,
				0);
		// The reply is a status, so it is passed to parseStatus and no value is returned.
		getDatabase().parseStatus(res);
	}

	public Integer _count() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("Count", args,
				0);
		return res.getInteger();
	}

	/**
	 * Sends the element first and the key second, and converts the reply to an Integer position.
	 */
	public Integer _find(String element, Integer key)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(element);
		args[1] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("Find", args,
				0);
		return res.getInteger();
	}

	public Object _getAt(Integer key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("GetAt", args, 0);
		// Unlike the array wrapper, this returns the Dataholder itself, so the caller chooses how
		// to convert the element.
		return res;
	}

	public String _getNext(IntegerHolder key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(key.value);
		refs[0] = 1;
		// refs marks the key as a by-reference argument; the reply array carries the element at
		// index 0 and the position written back by the server at index 1.
		Dataholder[] res = mInternal.runInstanceMethod("GetNext", refs,
				args, 0);
		// Storing the new position in the holder lets a loop of calls advance one position at a
		// time.
		key.set(res[1].getInteger());
		return res[0].getString();
	}

	public String _getPrevious(IntegerHolder key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(key.value);
		refs[0] = 1;
		Dataholder[] res = mInternal.runInstanceMethod("GetPrevious",
				refs, args, 0);
		key.set(res[1].getInteger());
		return res[0].getString();
	}

	public void _insert(Object element) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		// Dataholder.create takes any Object here, whereas _insertOrdered and _setAt accept only a
		// String element.
		args[0] = Dataholder.create(element);
		Dataholder res = mInternal.runInstanceMethod("Insert", args,
				0);
		getDatabase().parseStatus(res);
	}

	public void _insertAt(Integer key, Object element)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		// The element goes first and the position second, the reverse of the parameter order, as
		// in _setAt.
		args[0] = Dataholder.create(element);
		args[1] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("InsertAt", args,
				0);
		getDatabase().parseStatus(res);
	}

	public void _insertList(String inslist) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(inslist);
		Dataholder res = mInternal.runInstanceMethod("InsertList", args,
				0);
		getDatabase().parseStatus(res);
	}

	public void _insertOrdered(String element)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(element);
		Dataholder res = mInternal.runInstanceMethod("InsertOrdered",
				args, 0);
		getDatabase().parseStatus(res);
	}

	public Integer _next(Integer key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("Next", args,
				0);
		return res.getInteger();
	}

	public Integer _previous(Integer key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("Previous", args,
				0);
		return res.getInteger();
	}

	/**
	 * The removed value is returned still wrapped in its Dataholder, with no conversion.
	 */
	public Dataholder _removeAt(Integer key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("RemoveAt", args, 0);
		return res;
	}

	public void _setAt(Integer key, String element)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(element);
		args[1] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("SetAt", args,
				0);
		getDatabase().parseStatus(res);
	}
}
