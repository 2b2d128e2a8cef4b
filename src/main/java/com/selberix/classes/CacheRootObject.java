package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.cache.SysDatabase;
import com.selberix.objects.Database;
import com.privitec.runtime.DetachedObjectsManager;
import com.privitec.runtime.ObjectCopierToPojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Java root of every proxy of a server object. It bridges the proxy and plain Java objects
 * (POJOs): the copies go through the detached objects manager of the proxy's database.
 */
public abstract class CacheRootObject implements Serializable {

	/**
	 * The client-side handle of the server object. It must be usable without a server call.
	 */
	public abstract CacheObject getProxy();

	public abstract Database getDatabase();

	/**
	 * True once the server object behind this proxy has been closed.
	 */
	public boolean isClosed() {
		return getProxy().isClosed();
	}

	/**
	 * Returns the POJO for this object: the one already bound to it, or a new one filled from it.
	 * With allowProxy false every reachable object is copied, otherwise references and
	 * collections may stay lazy. A stored object's first POJO is registered with it; a copy made
	 * while one is registered is not.
	 */
	public Object detach(boolean allowProxy) throws Exception {
		Object pojo = copier(allowProxy, new HashMap()).detach(this);
		DetachedObjectsManager m = ((SysDatabase) getDatabase()).getDetachedObjectsManager();
		if (this instanceof Persistent && m.findPOJO(this, true) == null)
			m.register(getProxy(), pojo);
		return pojo;
	}

	/**
	 * Fills a lazily loading POJO from this object; references and large collections stay lazy.
	 */
	public void swizzleDefault(Object pojo) throws Exception {
		copier(true, new HashMap()).copyTo(this, pojo);
	}

	/**
	 * Fills a POJO from this object one level deep, whether or not it looks up to date.
	 */
	public void swizzleOneLevel(Object pojo) throws Exception {
		copier(true, new HashMap()).copyTo(this, pojo, 1);
	}

	ObjectCopierToPojo copier(boolean allowProxy, Map traversedObjects) {
		SysDatabase db = (SysDatabase) getDatabase();
		return new ObjectCopierToPojo(db.getDetachedObjectsManager(), allowProxy, db.getClassLoader(), traversedObjects);
	}
}
