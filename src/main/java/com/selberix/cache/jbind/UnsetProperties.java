/*
 * Buffers the property values assigned to newly created objects until they can be sent to the
 * server together in one list. Primitive values go into one map keyed by object reference and
 * index. Object values go into two maps: one keyed by reference and index for lookups, and one
 * keyed by reference and property name for writing out. makeSetZList writes primitives first, then
 * object values, and then empties all three maps. Every public method synchronizes on the
 * instance.
 */
package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.Logger;
import com.selberix.objects.SystemError;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 *	Class defining the set of properties set on a newly creted object that must be 
 *	propagated to the CACHE object
 */

class UnsetProperties {
	/**
	 * Primitive values keyed by ZObjectValueKey; being a TreeMap, makeSetZList emits them in
	 * ascending (oref, index) order.
	 */
	private Map mPrimProperties;

	private Map mObjProperties;

	/**
	 * Holds the same object values as mObjProperties but keyed by oref and name; this map is the
	 * one makeSetZList writes out.
	 */
	private Map mTmpObjProperties;

	public UnsetProperties() {
		mPrimProperties = new TreeMap();
		mObjProperties = new TreeMap();
		mTmpObjProperties = new TreeMap();
	}

	public synchronized void setProperty(int oref, int ii, boolean isObj, String name, Dataholder dhValue)
	  throws CacheException {
		if (isObj) {
			mObjProperties.put(new ZObjectValueKey(oref, ii), dhValue);
			// Both object maps are updated together so lookups by index and output by name see the
			// same value; a repeated assignment replaces the earlier one.
			mTmpObjProperties.put(new TmpObjPropertyKey(oref, name), dhValue);
		} else {
			mPrimProperties.put(new ZObjectValueKey(oref, ii), dhValue);
		}
	}

	public synchronized boolean find(int oref, int ii, boolean isObj) {
		if (isObj) {
			return mObjProperties.containsKey(new ZObjectValueKey(oref, ii));
		}
		return mPrimProperties.containsKey(new ZObjectValueKey(oref, ii));
	}

	/**
	 * True when a value of either kind is pending; the object map is checked first.
	 */
	public synchronized boolean has(int oref, int ii) {
		boolean has = mObjProperties.containsKey(new ZObjectValueKey(oref, ii));
		if (!has) {
			has = mPrimProperties.containsKey(new ZObjectValueKey(oref, ii));
		}
		return has;
	}

	public synchronized Dataholder getProperty(int oref, int ii, boolean isObj)
	  throws CacheException {
		Map map = (isObj)? mObjProperties : mPrimProperties;
		Dataholder p = (Dataholder) map.get(new ZObjectValueKey(oref, ii));
		if (p == null) {
			// Throws instead of returning null, so callers test with find first.
			throw new CacheException("Property not found: oref=" + oref + ", %i=" + ii);
		}
		return p;
	}

	public synchronized void makeSetZList(Object list, CacheIface cache) throws CacheException {
		try {
			// first, put primitive properties into list
			SysListProxy.setInteger(list, mPrimProperties.size());
			
			Iterator iter = mPrimProperties.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				ZObjectValueKey key = (ZObjectValueKey) entry.getKey();
				// Each primitive entry becomes oref (omitted if negative), index, group 0 from the
				// key, then the index again, then the value.
				key.appendToSysList(list);
				
				Dataholder p = (Dataholder) entry.getValue();
				SysListProxy.setInteger(list, key.getII());
				p.stuff(list);
				if (Logger.getDebugCache()) {
					Logger.out.println("Setting prim: " + key + " <- " + p);
				}
			}

			// The count comes from mObjProperties while the entries come from mTmpObjProperties.
			SysListProxy.setInteger(list, mObjProperties.size());
			Iterator iter1 = mTmpObjProperties.entrySet().iterator();
			while (iter1.hasNext()) {
				Map.Entry entry = (Map.Entry) iter1.next();
				TmpObjPropertyKey key = (TmpObjPropertyKey) entry.getKey();
				key.appendToSysList(list);
				
				Dataholder d = (Dataholder) entry.getValue();
				d.stuff(list);
				if (Logger.getDebugCache()) {
					Logger.out.println("Setting obj: " + key.toString(d));
				}
			}

		} catch (SQLException x) {
			throw new SystemError(x, "Failed to get property from local cache");
		}

		// Reached only when writing succeeded; after a SystemError the values stay buffered.
		clear();
	}

	protected synchronized void clear() {
		mPrimProperties.clear();
		mObjProperties.clear();
		mTmpObjProperties.clear();
	}
}
