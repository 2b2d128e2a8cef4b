/*
 * Wraps a server-side %Library.AbstractArray object so Java code can call its keyed-array instance
 * methods by name. Each wrapper packs its arguments into a Dataholder array in the order the
 * server method takes them, sends it through mInternal.runInstanceMethod, and converts the single
 * reply to a Java type. The GetNext and GetPrevious wrappers also write an updated key back into a
 * StringHolder, so repeated calls walk the array. Methods whose reply is a status pass it to the
 * database's parseStatus instead of returning it. The static check methods compare this Java class
 * against the server class named by CACHE_CLASS_NAME.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.StringHolder;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;

class SysAbstractArray extends SerialObject implements Serializable {

	/**
	 * Static members are hidden, not overridden, so each subclass declares its own copy of this
	 * constant and its own getCacheClassName, and the static checks in each class pick up that
	 * class's value.
	 */
	private static String CACHE_CLASS_NAME = "%Library.AbstractArray";

	public SysAbstractArray(CacheObject ref) throws CacheException {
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
		// The class literal is passed explicitly because a static method cannot tell which
		// subclass it was reached through.
		checkAllFieldsValid(db, CACHE_CLASS_NAME, SysAbstractArray.class);
	}

	/**
	 * Check if all the methods that the java class expects exist in the Caché
	 * Class.
	 */
	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, SysAbstractArray.class);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void _clear() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("Clear", args,
				0);
		// Clear answers with a status rather than a value, so the reply goes to parseStatus and
		// nothing is returned.
		getDatabase().parseStatus(res);
	}

	public Integer _count() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("Count", args,
				0);
		return res.getInteger();
	}

	public Boolean _define(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("Define", args,
				0);
		return res.getBoolean();
	}

	public String _find(String element, String key)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(element);
		args[1] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("Find", args,
				0);
		return res.getString();
	}

	public Object _getAt() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("GetAt", args,
				0);
		// Whatever type the stored element has, the reply is converted with getString, even though
		// the signature declares Object.
		return res.getString();
	}

	public Object _getAt(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("GetAt", args,
				0);
		return res.getString();
	}

	/**
	 * Steps through the array by key: the current key is sent as a by-reference argument (refs
	 * marks it), and the reply array holds the element at index 0 and the key the server moved to
	 * at index 1.
	 */
	public Object _getNext(StringHolder key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(key.value);
		refs[0] = 1;
		Dataholder[] res = mInternal.runInstanceMethod("GetNext", refs,
				args, 0);
		// Writing the new key back into the holder is what lets the caller's next call continue
		// from this position.
		key.set(res[1].getString());
		return res[0].getString();
	}

	public Object _getPrevious(StringHolder key)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(key.value);
		refs[0] = 1;
		Dataholder[] res = mInternal.runInstanceMethod("GetPrevious",
				refs, args, 0);
		key.set(res[1].getString());
		return res[0].getString();
	}

	public Boolean _isDefined(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("IsDefined", args,
				0);
		return res.getBoolean();
	}

	public String _next() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("Next", args,
				0);
		return res.getString();
	}

	public String _next(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("Next", args, 0);
		return res.getString();
	}

	public String _previous() throws CacheException {
		Dataholder[] args = new Dataholder[0];
		Dataholder res = mInternal.runInstanceMethod("Previous", args,
				0);
		return res.getString();
	}

	public String _previous(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("Previous", args,
				0);
		return res.getString();
	}

	public Object _removeAt(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("RemoveAt", args,
				0);
		return res.getString();
	}

	public void _setAt(Object key, Object element)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		// The element goes in the first argument slot and the key in the second, the reverse of
		// this method's parameter order; Dataholder.create accepts any Object for both.
		args[0] = Dataholder.create(element);
		args[1] = Dataholder.create(key);
		Dataholder res = mInternal.runInstanceMethod("SetAt", args,
				0);
		// The status reply is checked by parseStatus and not returned to the caller.
		getDatabase().parseStatus(res);
	}
}
