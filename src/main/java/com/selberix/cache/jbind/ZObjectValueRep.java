package com.selberix.cache.jbind;

import com.selberix.objects.Oid;

import java.util.Map;

/**
 *	Representation of zobjval: a collection of object properties: integer indices and their assciated values
 */

class  ZObjectValueRep extends ZObjValReader {

	/**
	 * Create object representation
	 * @param m a Map of cache objects containing the zobjval nodes for this object
	 * @param oid an oid of the underlying object in Cache
	 */
	public ZObjectValueRep  (Map m, Oid oid) {
		super(m, oid);
	}
	
	/**
	 * Checks whether a zobjval node with a specified index holds a value.
	 * @param ii property index
	 * @return true if the node has a non-null value, false otherwise
	 */
	public boolean isValidNode(int ii) {
		boolean isValid;
	    
		// Locks on the map itself, the same monitor makeNodeInvalid uses. The base-class accessors
		// take no lock.
		synchronized(mValueMap) {		
			isValid = (mValueMap.get(new Integer(ii)) != null);
		}
		
		return isValid;
	}
	
	/**
	 * Make a single zobjval node invalid
	 * @param ii node ordinal to invalidate
	 */
	public void makeNodeInvalid(int ii) {
		// Once removed, both isValidNode and isSwizzled report false for this index.
		synchronized (mValueMap) {
			mValueMap.remove(new Integer(ii));		
		}
	}

	/**
	 * Sets the oid of the underlying object
	 */
	public void setOid(Oid oid) {
		// Not synchronized.
		mOid = oid;
	}
	
}
