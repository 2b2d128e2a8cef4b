/*
 * Identifies one pending zobjval node by object reference and property index, ordering first by
 * reference and then by index, for use as a TreeMap key in UnsetProperties. appendToSysList writes
 * it as reference, index and group.
 */
package com.selberix.cache.jbind;

import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.SystemError;

import java.sql.SQLException;

/**
 *	Table key class used in unset properties to represent
 *	one zobjval node
 */
class ZObjectValueKey implements Comparable {

	private int mObjectReference;
	private int mII;

	/**
	 * Create an instance of this ordered key.
	 */
	public ZObjectValueKey(int intObjectReference, int intII) {
		mObjectReference = intObjectReference;
		mII = intII;
	}

	public void appendToSysList(Object list) throws CacheException {
		try {
			// A negative reference is left out, so only index and group 0 are written.
			if (mObjectReference >= 0) {
				SysListProxy.setInteger(list, mObjectReference); //object reference
			}
			SysListProxy.setInteger(list, mII); //ii
			SysListProxy.setInteger(list, 0); //group
		} catch (SQLException x) {
			throw new SystemError(x, "Error putting data into cache");
		}
	}

	public int compareTo(Object obj) {
		// Only the sign matters; for example, oref 5 against 3 gives 2, so the first key sorts
		// after.
		int i = mObjectReference - ((ZObjectValueKey) obj).mObjectReference;
		if (i != 0) {
			return i;
		}
		i = mII - ((ZObjectValueKey) obj).mII;
		return i;
	}

	public boolean equals(Object obj) {
		return (
			(mObjectReference == ((ZObjectValueKey) obj).mObjectReference)
				&& (mII == ((ZObjectValueKey) obj).mII));
	}

	public int getObjectReference() {
		return mObjectReference;
	}

	public int getII() {
		return mII;
	}

	/**
	 * Built from the same two fields equals compares, so equal keys share a hash.
	 */
	public int hashCode() {
		int result;
		result = mObjectReference;
		result = 31 * result + mII;
		return result;
	}

	public String toString() {
		return "$zobjval(" + mObjectReference + "," + mII + ")";
	}
}
