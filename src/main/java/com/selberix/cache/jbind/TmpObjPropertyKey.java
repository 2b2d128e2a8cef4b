package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.SystemError;

import java.sql.SQLException;

/**
 *	Table key class used in the unset properties to represent a newly created object in the Temp Cache
 *	that was assigned to a property.
 */
class TmpObjPropertyKey implements Comparable {
	public int oref; //real oref in TempCache
	public String name;

	public TmpObjPropertyKey(int orf, String nm) {
		oref = orf;
		name = nm;
	}

	/**
	 * Orders by oref first and then by name, so a TreeMap keeps all properties of one temp object
	 * together. A null name throws when two keys share an oref.
	 */
	public int compareTo(Object o) {
		TmpObjPropertyKey key = (TmpObjPropertyKey) o;
		if (oref > key.oref) {
			return 1;
		}
		if (oref < key.oref) {
			return -1;
		}
		return name.compareTo(key.name);
	}

	/**
	 * Equality follows compareTo, so any object of another type is unequal instead of causing an
	 * error.
	 */
	public boolean equals(Object o) {
		try {
			return (compareTo(o) == 0);
		}
		catch (ClassCastException x) {
			return false;
		}
	}

	/**
	 * A negative oref writes only the name, with no oref before it.
	 */
	public void appendToSysList(Object list) throws CacheException {
		try {
			if (oref >= 0) {
				SysListProxy.setInteger(list, oref);
			}
			SysListProxy.setString(list, name);
		}
		catch (SQLException x) {
			throw new SystemError(x, "Failed to get property from local cache");
		}
	}

	public String toString() {
		return "$zobjproperty(" + oref + "," + name + ")";
	}

	public String toString(Dataholder value) {
		return "$zobjmethod(" + oref + "," + name + "Set," + value.toOrefString() + ")"; 
	}

	public int getObjectReference() {
		return oref;
	}
}
