package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.InvalidMethodException;
import com.selberix.objects.InvalidPropertyException;
import com.selberix.objects.ObjectClosedException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheMethod;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Proxy for the server class %Library.RegisteredObject and base of all the proxies. Every call
 * goes to the server object through mInternal. Each Java instance holds one open count on
 * mInternal from construction until release() (or finalization).
 */
public class RegisteredObject extends CacheRootObject implements ObjectHandle, Serializable {

	private static String CACHE_CLASS_NAME = "%Library.RegisteredObject";

	protected CacheObject mInternal;

	private boolean mReleased = false;

	public RegisteredObject(CacheObject ref) throws CacheException {
		ref.increaseCount();
		mInternal = ref;
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	/** Return info of the underlying Caché Class. */
	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	/**
	 * Runs every public static check...Valid(Database) method of javaClass, so each property's
	 * ii, jj and kk are verified against the server class.
	 */
	protected static void checkAllFieldsValid(Database db, String cacheClass, Class javaClass) throws CacheException {
		Method[] methods = javaClass.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			String name = m.getName();
			Class[] par = m.getParameterTypes();
			if (name.startsWith("check") && name.endsWith("Valid") && !name.equals("checkAllFieldsValid")
					&& Modifier.isStatic(m.getModifiers()) && par.length == 1 && par[0] == Database.class) {
				try {
					m.invoke(null, new Object[] {db});
				} catch (InvocationTargetException x) {
					if (x.getTargetException() instanceof CacheException)
						throw (CacheException) x.getTargetException();
					throw new CacheException(x.getTargetException(), "Check " + name + " failed for class " + cacheClass);
				} catch (IllegalAccessException x) {
					throw new CacheException(x, "Check " + name + " failed for class " + cacheClass);
				}
			}
		}
	}

	/**
	 * Throws InvalidMethodException for the first method defined in the server class that has no
	 * Java method of its Java name in javaClass.
	 */
	protected static void checkAllMethods(Database db, String cacheClass, Class javaClass) throws CacheException {
		CacheMethod[] methods = db.getCacheClass(cacheClass).getMethods();
		Method[] jmethods = javaClass.getMethods();
		for (int i = 0; i < methods.length; i++) {
			String jname = methods[i].getJavaName();
			if (!methods[i].isDefinedInClass() || jname == null)
				continue;
			boolean found = false;
			for (int j = 0; j < jmethods.length && !found; j++)
				found = jname.equals(jmethods[j].getName());
			if (!found)
				throw new InvalidMethodException(db, cacheClass, methods[i].getName());
		}
	}

	/**
	 * Throws InvalidPropertyException unless the server class has the property prop with these
	 * ii, jj and kk.
	 */
	protected static void checkZobjValid(Database db, String cacheClass, String prop, int ii, int jj, int kk) throws CacheException {
		CacheField f = db.getCacheClass(cacheClass).getField(prop);
		if (f == null)
			throw new InvalidPropertyException(db, cacheClass, prop, ii, 0, "No property " + prop + " in class " + cacheClass);
		if (f.getII() != ii || f.getJJ() != jj || f.getKK() != kk)
			throw new InvalidPropertyException(db, cacheClass, prop, ii, f.getII(), "Invalid property " + prop + " in class "
					+ cacheClass + ". ZObj indexes in Java: " + ii + "," + jj + "," + kk + "; in Cache: "
					+ f.getII() + "," + f.getJJ() + "," + f.getKK());
	}

	// ObjectHandle

	public int getOref() throws ObjectClosedException {
		return mInternal.getOref();
	}

	public Object getZRef() throws CacheException {
		return mInternal.getZRef();
	}

	public CacheObject getProxy() {
		return mInternal;
	}

	public Database getDatabase() {
		return mInternal.getDatabase();
	}

	public void _close() throws CacheException {
		release();
	}

	public void _validateObject() throws CacheException {
		Dataholder res = mInternal.runInstanceMethod("%ValidateObject", new Dataholder[0], 0);
		getDatabase().parseStatus(res);
	}

	public void _validateObject(Integer invoke) throws CacheException {
		Dataholder[] args = {new Dataholder(invoke)};
		Dataholder res = mInternal.runInstanceMethod("%ValidateObject", args, 0);
		getDatabase().parseStatus(res);
	}

	public void _normalizeObject() throws CacheException {
		Dataholder res = mInternal.runInstanceMethod("%NormalizeObject", new Dataholder[0], 0);
		getDatabase().parseStatus(res);
	}

	public String _packageName() throws CacheException {
		return mInternal.runInstanceMethod("%PackageName", new Dataholder[0], 0).getString();
	}

	public String _className() throws CacheException {
		return mInternal.runInstanceMethod("%ClassName", new Dataholder[0], 0).getString();
	}

	public String _className(Boolean quote) throws CacheException {
		Dataholder[] args = {new Dataholder(quote)};
		return mInternal.runInstanceMethod("%ClassName", args, 0).getString();
	}

	public Integer _isModified() throws CacheException {
		return mInternal.runInstanceMethod("%IsModified", new Dataholder[0], 0).getInteger();
	}

	/**
	 * A new server object copied from this one (%ConstructClone), or null if the server gives none.
	 */
	public RegisteredObject constructClone() throws CacheException {
		Dataholder res = mInternal.runInstanceMethod("%ConstructClone", new Dataholder[0], 1);
		CacheObject cobj = res.getCacheObject();
		if (cobj == null)
			return null;
		return (RegisteredObject) cobj.newJavaInstance();
	}

	/**
	 * Gives up this instance's open count on the server object. Later calls do nothing.
	 */
	public void release() throws CacheException {
		if (!mReleased) {
			mReleased = true;
			mInternal.decreaseCount();
		}
	}

	public Object getUserData() {
		return mInternal.getUserData();
	}

	public void setUserData(Object data) {
		mInternal.setUserData(data);
	}

	/**
	 * Two proxies are equal when they stand for the same server object.
	 */
	public boolean equals(Object obj) {
		return this == obj || obj instanceof RegisteredObject && mInternal.getMe().equals(((RegisteredObject) obj).mInternal.getMe());
	}

	public int hashCode() {
		return mInternal.getMe().hashCode();
	}

	protected void finalize() throws Throwable {
		try {
			if (mInternal != null && !mInternal.isClosed())
				release();
		} catch (CacheException x) {
		}
		super.finalize();
	}
}
