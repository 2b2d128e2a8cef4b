package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Oid;

import java.util.Map;

/**
 * Read view over one object's zobjval nodes, keyed by Integer property index.
 */
public class ZObjValReader {

	protected static final int MAX_ZOBJVAL_NODE = 6;
	protected Map mValueMap; //Map<Integer,Dataholder>
	protected Oid mOid; //oid for current state of this object

	/**
	 * Create object representation
	 * @param m a Map of cache objects containing the zobjval nodes for this object
	 * @param oid an oid of the underlying object in Cache
	 */
	public ZObjValReader(Map m, Oid oid) {
		mValueMap = m;
		mOid = oid;
	}

	/**
	 * Checks the state of property with a specified property index.
	 * A property may be either local (exists only in object memory) or
	 * swizzled (is loaded from the database server into object memory).
	 * @param ii property index
	 * @return true if property is loaded into memory, false otherwise
	 */
	public boolean isSwizzled(int ii) throws CacheException {
		
		// A missing node counts as not swizzled, the same as a node that holds a null reference.
		Dataholder dh = (Dataholder) mValueMap.get(new Integer(ii));
		if (dh == null) {
			return false;
		}

		return !isObjNull(dh);
	}

	/**
	 * Get a value of an object attribute with specified index
	 * @param ii an attribute index
	 */
	public Dataholder getProperty(int ii) throws CacheException {
		// Returns null for an index with no node rather than throwing.
		Dataholder dh = (Dataholder) mValueMap.get(new Integer(ii));
		return dh;
	}

	/**
	 * Set the value of an object attribute with specified index
	 * @param ii an attribute index
	 * @param value an attribute value
	 */
	protected void setCachedObject(int ii, Dataholder value) {
		// A reader built with a null map ignores sets. The other map accessors would throw
		// NullPointerException on it.
		if (mValueMap == null) {
			return;
		}		
		mValueMap.put(new Integer(ii), value);
	}

	/**
	 * Get an oid of the underlying cache object
	 */
	public Oid getOid() {
		return mOid;
	}

	/**
	 * @return the map of all object attributes  
	 */
	protected Map getValueMap() {
		return mValueMap;
	}

	/**
	 * @see com.selberix.cache.jbind.ZObjValReader#isSwizzled(int )
	 * Determined whether a non-primitive object property is loaded
	 * @param dh the data holder containing an oref to the object, or a cached object proxy, 
	 *	or a class name for a result class
	 */
	private static final boolean isObjNull(Dataholder dh) throws CacheException {
		// The listed reference types are null when their oref is 0. Type 1026 is a cached proxy
		// and is never null. Any other type is null when its binary form is missing or empty.
		switch (dh.getType()) {
			case 2:
			case 4:
			case 6:
			case 15:
			case 512:
			case 4096:
				int ref = getOrefFromDataholder(dh);
				return (ref == 0);
			case 1026:
				// This is a cached object, never null...
				return false;
			default:
				byte[] b = dh.getBinary();
				return (b == null || b.length == 0);
		}
	}

	/**
	 * Takes the digits before '@' when present, so "12@X" gives 12 and "12" gives 12. A null
	 * string gives 0. Non-numeric text throws an unchecked NumberFormatException.
	 */
	private static int getOrefFromDataholder(Dataholder dh) throws CacheException {
		String refStr = null;
		try {
			refStr = dh.getString();
		} catch (Exception e) {
			throw new CacheException(e, "Invalid oref: " + dh.getObject());
		}
		if (refStr == null) {
			return 0;
		}
		int at = refStr.indexOf('@');
		if (at >= 0) {
			return Integer.parseInt(refStr.substring(0, at));
		}
		return Integer.parseInt(refStr);
	}

	public String toString() {
		String prefix;
		if (mOid != null) {
			prefix = mOid.toString() + ": ";
		} else {
			prefix = "";
		}
		return prefix + mValueMap.toString();
	}

	/**
	 * Checks that the given zobjval node values match the cached ones
	 * @param zobjval values read from database
	 */
	public void assertEquals(String[] zobjval) {
		// Node 0 is skipped, and array index i is compared with map key i. A null entry matches an
		// absent node or one that prints as "null". Otherwise the string forms must be equal.
		for (int i = 1; i < zobjval.length; ++i) {
			String value = zobjval[i];
			Object myvalue = mValueMap.get(new Integer(i));
			if (value == null) {
				if (myvalue != null && !myvalue.toString().equals("null")) {
					throw new IllegalStateException("Assertion Failure: ZobjVal mismatch at node #" + i + ": " + value + "/" + myvalue);

				}
			} else if (myvalue == null || !value.equals(myvalue.toString())) {
				throw new IllegalStateException("Assertion Failure: ZobjVal mismatch at node #" + i + ": " + value + "/" + myvalue);
			}
		}
	}
}
