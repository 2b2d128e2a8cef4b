package com.selberix.classes;

import com.selberix.cache.CacheObject;
import com.selberix.objects.CacheException;

/**
 * Java base of the proxies of persistent classes projected from Java interfaces.
 */
public class PersistentWrapper extends Persistent {

	public PersistentWrapper(CacheObject ref) throws CacheException {
		super(ref);
	}
}
