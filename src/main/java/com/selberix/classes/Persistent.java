package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.quick.QuickPersistentObject;
import com.selberix.objects.CacheException;
import com.selberix.objects.CandidateKey;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.Oid;
import com.selberix.objects.reflect.CandidateKeyInfo;
import com.privitec.runtime.ObjectCopierFromPojo;

import java.util.HashMap;
import java.util.Map;

/**
 * Proxy for the server class %Library.Persistent, base of the proxies of stored objects.
 */
public class Persistent extends RegisteredObject {

	private static String CACHE_CLASS_NAME = "%Library.Persistent";

	public Persistent(CacheObject ref) throws CacheException {
		super(ref);
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	public static RegisteredObject _open(Database db, Oid oid) throws CacheException {
		return _open(db, oid, false);
	}

	/**
	 * With dynamic true a generic proxy is made when the object's own Java class is missing.
	 */
	public static RegisteredObject _open(Database db, Oid oid, boolean dynamic) throws CacheException {
		CacheObject cobj = ((SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject) cobj.newJavaInstance(dynamic);
	}

	protected static boolean exists(Database db, Oid oid, String className) throws CacheException {
		return ((SysDatabase) db).existsObject(className, oid.getId());
	}

	/**
	 * The id, or null while the object has never been saved.
	 */
	public Id getId() throws CacheException {
		return mInternal.getId();
	}

	public Oid getOid() throws CacheException {
		return mInternal.getOid();
	}

	/**
	 * Saves this object and the objects it refers to.
	 */
	public void save() throws CacheException {
		save(true);
	}

	public void save(boolean deep) throws CacheException {
		mInternal.save(deep);
	}

	/**
	 * Reads the object again from the database (%Reload; a light object, which runs no methods,
	 * drops its values and reads its row again on next use). Its POJO then counts as out of date.
	 */
	public void _reload() throws CacheException {
		if (mInternal instanceof QuickPersistentObject)
			((QuickPersistentObject) mInternal).invalidate(false);
		else
			getDatabase().parseStatus(mInternal.runInstanceMethod("%Reload", new Dataholder[0], 0));
		mInternal.setStateReadDirty();
	}

	/**
	 * The value of the class's best candidate key for this object, or null if the class has none.
	 */
	public CandidateKey getBestCandidateKey() throws CacheException {
		CandidateKeyInfo info = getCacheClass().getBestCandidateKey();
		if (info == null)
			return null;
		CandidateKey key = new CandidateKey(info);
		key.setFromObject(this);
		return key;
	}

	/**
	 * Copies this object into pojo; traversedObjects maps the proxies already copied to their POJOs.
	 */
	public void copyTo(Object pojo, Map traversedObjects, boolean allowProxy) throws Exception {
		copier(allowProxy, traversedObjects).copyTo(this, pojo);
	}

	/**
	 * Copies pojo into this object, all fields or only the required ones, registers the pair with
	 * the detached objects manager (which saves a new object first), and returns the map of every
	 * POJO reached to its proxy.
	 */
	public Map attach(Object pojo, boolean deep, boolean requiredOnly) throws Exception {
		Map traversed = new HashMap();
		SysDatabase db = (SysDatabase) getDatabase();
		ObjectCopierFromPojo copier = new ObjectCopierFromPojo(db.getDetachedObjectsManager(), db.getClassLoader(), traversed, deep);
		if (requiredOnly)
			copier.copyRequiredFrom(this, pojo, null);
		else
			copier.copyFrom(this, pojo, null);
		db.getDetachedObjectsManager().register(this, pojo);
		return traversed;
	}

	public void attach(Object pojo, ObjectCopierFromPojo copier) throws Exception {
		copier.copyFrom(this, pojo, null);
	}
}
