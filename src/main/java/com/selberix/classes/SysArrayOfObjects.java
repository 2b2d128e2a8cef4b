/*
 * Deprecated wrapper for the server class %Library.ArrayOfObjects, a keyed array whose elements
 * are objects. It reuses SysAbstractArray's calls, but overrides GetAt, GetNext and GetPrevious to
 * read the reply as an integer object reference and turn it into a Java wrapper through
 * getCacheObjectUnsafe and newJavaInstance. Those overrides return null when a
 * CacheNullValueException is raised. Further methods read and set elements by Oid or by id, and
 * the cursor-style GetObject methods write the key back into a StringHolder. The ElementType
 * property is read and written with a fixed set of three index values that check_elementTypeValid
 * verifies against the server class.
 */
package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheNullValueException;
import com.selberix.objects.Database;
import com.selberix.objects.Oid;
import com.selberix.objects.StringHolder;
import com.selberix.objects.reflect.CacheClass;

@Deprecated
public class SysArrayOfObjects extends SysAbstractArray {

	/**
	 * Hides the parent's constant so this class's checks and getCacheClassName name the objects
	 * array class.
	 */
	private static String CACHE_CLASS_NAME = "%Library.ArrayOfObjects";

	public SysArrayOfObjects(CacheObject ref) throws CacheException {
		super(ref);
	}

	public SysArrayOfObjects(Database db) throws CacheException {
		super(((SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	public static RegisteredObject _open(Database db, Oid oid)
			throws CacheException {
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
		checkAllFieldsValid(db, CACHE_CLASS_NAME, SysArrayOfObjects.class);
	}

	/**
	 * Check if all the methods that the java class expects exist in the Caché
	 * Class.
	 */
	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, SysArrayOfObjects.class);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////

	private static int ii_ElementType = 3;
	/**
	 * Together with ii_ElementType these locate the ElementType property: the getter passes ii and
	 * jj, the setter passes all three, and check_elementTypeValid hands all three to
	 * checkZobjValid, so they must stay in step.
	 */
	private static int jj_ElementType = 0;
	private static int kk_ElementType = 3;

	/** Check if property is described correctly... */
	public static void check_elementTypeValid(Database db)
			throws CacheException {
		// Compares the property name and the three stored values with the server class named by
		// CACHE_CLASS_NAME.
		checkZobjValid(db, CACHE_CLASS_NAME, "ElementType", ii_ElementType,
				jj_ElementType, kk_ElementType);
	}

	/** Property getter */
	public String get_elementType() throws CacheException {
		// The value is read with getString, and 0 is passed where the setter passes
		// kk_ElementType.
		Dataholder dh = mInternal.getProperty(ii_ElementType, jj_ElementType,
				0, "ElementType");
		return dh.getString();
	}

	/** Property setter
	 * @param value
	 */
	public void set_elementType(String value) throws CacheException {
		Dataholder dh = new Dataholder(value);
		mInternal.setProperty(ii_ElementType, jj_ElementType, kk_ElementType,
				0, "ElementType", dh);
	}

	public void _unSwizzleAt(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		// The reply is ignored, so neither a value nor a status reaches the caller; the overload
		// below adds the force argument.
		mInternal.runInstanceMethod("%UnSwizzleAt", args, 3);
	}

	public void _unSwizzleAt(String key, Integer force)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(key);
		args[1] = new Dataholder(force);
		mInternal.runInstanceMethod("%UnSwizzleAt", args, 3);
	}

	public static void _buildValueArray(Database db, byte[] serialized, byte[] array)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(serialized);
		args[1] = new Dataholder(array);
		((SysDatabase) db).runClassMethod(CACHE_CLASS_NAME, "BuildValueArray", args, 3);
	}

	// relationship objects are searched with FindObject instead of Find
	public String _find(Oid element, String key) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(element);
		args[1] = new Dataholder(key);
		String method = "Find";
		// Checks the live class name on every call: when the underlying object is a
		// %Library.RelationshipObject the call goes to FindObject, otherwise to Find, with the
		// same two arguments.
		if("%Library.RelationshipObject".equals(this.getCacheClass().getName())){
			method="FindObject";
		}
		Dataholder res = mInternal.runInstanceMethod(method, args, 0);
		return res.getString();
	}

	@Override
	public Object _getAt(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		// Unlike the base version, the reply here is read as an integer reference to a server
		// object.
		Dataholder res = mInternal.runInstanceMethod("GetAt", args, 1);
		//return java object instance
		try {
			int retref = res.getIntValue();
			String newClassName = RegisteredObject.getCacheClassName();
			// The reference is resolved using RegisteredObject's class name, and the resulting
			// CacheObject builds the Java instance that is returned.
			CacheObject cobj = mInternal.getDatabase().getCacheObjectUnsafe(newClassName, retref);
			return (RegisteredObject)((RegisteredObject)cobj.newJavaInstance());
		} catch (CacheNullValueException x) {
			return null;
		}
	}
	
	@Override
	public Object _getNext(StringHolder key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(key.value);
		refs[0] = 1;
		Dataholder[] res = mInternal.runInstanceMethod("GetNext", refs,
				args, 1);
		// The key is stored back before the element is resolved, so if resolution throws, the
		// holder already holds the new key.
		key.set(res[1].getString());
		//return java object instance
		try {
			int retref = res[0].getIntValue();
			String newClassName = RegisteredObject.getCacheClassName();
			CacheObject cobj = mInternal.getDatabase().getCacheObjectUnsafe(newClassName, retref);
			return (ObjectHandle)((ObjectHandle)cobj.newJavaInstance());
		} catch (CacheNullValueException x) {
			return null;
		}
	}

	public Oid _getObjectAt(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("GetObjectAt", args,
				0);
		return res.getOid();
	}

	public Oid _getObjectAt(String key, Integer force)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(key);
		args[1] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("GetObjectAt", args,
				0);
		return res.getOid();
	}

	public String _getObjectIdAt(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("GetObjectIdAt", args,
				0);
		return res.getString();
	}

	public String _getObjectIdAt(String key, Integer force)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(key);
		args[1] = new Dataholder(force);
		Dataholder res = mInternal.runInstanceMethod("GetObjectIdAt",
				args, 0);
		return res.getString();
	}

	public String _getObjectIdNext(StringHolder key)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(key.value);
		refs[0] = 1;
		Dataholder[] res = mInternal.runInstanceMethod("GetObjectIdNext",
				refs, args, 0);
		key.set(res[1].getString());
		return res[0].getString();
	}

	public String _getObjectIdPrevious(StringHolder key)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(key.value);
		refs[0] = 1;
		Dataholder[] res = mInternal.runInstanceMethod(
				"GetObjectIdPrevious", refs, args, 0);
		key.set(res[1].getString());
		return res[0].getString();
	}

	public Oid _getObjectNext(StringHolder key)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(key.value);
		refs[0] = 1;
		Dataholder[] res = mInternal.runInstanceMethod("GetObjectNext",
				refs, args, 0);
		// Same cursor pattern as _getObjectIdNext, but the element at index 0 comes back as an
		// Oid.
		key.set(res[1].getString());
		return res[0].getOid();
	}

	public Oid _getObjectPrevious(StringHolder key)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(key.value);
		refs[0] = 1;
		Dataholder[] res = mInternal.runInstanceMethod("GetObjectPrevious",
				refs, args, 0);
		key.set(res[1].getString());
		return res[0].getOid();
	}

	@Override
	public Object _getPrevious(StringHolder key)
			throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = new Dataholder(key.value);
		refs[0] = 1;
		Dataholder[] res = mInternal.runInstanceMethod("GetPrevious",
				refs, args, 1);
		key.set(res[1].getString());
		//return java object instance
		try {
			int retref = res[0].getIntValue();
			String newClassName = RegisteredObject.getCacheClassName();
			CacheObject cobj = mInternal.getDatabase().getCacheObjectUnsafe(newClassName, retref);
			return (RegisteredObject)((RegisteredObject)cobj.newJavaInstance());
		} catch (CacheNullValueException x) {
			return null;
		}
	}

	@Override
	public Object _removeAt(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("RemoveAt", args,
				0);
		// Overrides the base to convert the removed value to an Oid instead of a string.
		return res.getOid();
	}

	public void _setAt(String key, RegisteredObject oref)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		// The object goes first and the key second; the reply is ignored, so unlike the base
		// _setAt no status is parsed.
		args[0] = new Dataholder(oref);
		args[1] = new Dataholder(key);
		mInternal.runInstanceMethod("SetAt", args, 3);
	}

	public void _setObjectAt(Object key, Oid oid)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(oid);
		// The key goes through Dataholder.create, so any Object key is accepted, while the Oid
		// goes in the first slot.
		args[1] = Dataholder.create(key);
		mInternal.runInstanceMethod("SetObjectAt", args, 3);
	}

	public void _setObjectIdAt(Object key, String id)
			throws CacheException {
		Dataholder[] args = new Dataholder[2];
		// Same layout as _setObjectAt, with an id string in place of the Oid.
		args[0] = new Dataholder(id);
		args[1] = Dataholder.create(key);
		mInternal.runInstanceMethod("SetObjectIdAt", args, 3);
	}

	@Override
	public Boolean _define(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("Define", args,
				0);
		return res.getBoolean();
	}

	@Override
	public Boolean _isDefined(String key) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(key);
		Dataholder res = mInternal.runInstanceMethod("IsDefined", args,
				0);
		return res.getBoolean();
	}

}
