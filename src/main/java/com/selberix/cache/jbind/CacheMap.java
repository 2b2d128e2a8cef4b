package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;

import java.util.HashMap;

/**
 * Value reps keyed by integer oref; inserting an oref already present replaces its previous rep.
 */
class CacheMap {

    /**
     * Plain HashMap with no locking in this class.
     */
    private HashMap m_map;

    public CacheMap() {
        m_map = new HashMap();
    }

    /**
     * Returns true if exist pval in cache.
     *
     * @param intObjectReference ref of object in DB to find in cache
     * @return true if ref is found
     */
    boolean find(int intObjectReference) {
        return m_map.containsKey(new Integer(intObjectReference));
    }

    /**
     * remove in cache.
     *
     * @param intObjectReference obj ref
     */

    void remove(int intObjectReference) {
        m_map.remove(new Integer(intObjectReference));
    }

    /**
     * Inserts pval in cache.
     * 
     * @param intObjectReference object ref
     * @param pval  property value rep
     */
    void insert(int intObjectReference, ZObjectValueRep pval) {
        m_map.put(new Integer(intObjectReference), pval);
    }

 /**
     * is swizzled property with object reference.
     *
     * @param intObjectReference obj ref
     * @param intII               index of property node
     * @param intJJ               index of subscript node
     * @return true if swizzled
     * @throws CacheException
     */
    public boolean isSwizzled(int intObjectReference, int intII, int intJJ)
            throws CacheException {
        // Only the property node index is consulted; intJJ is not used. An oref that is not cached
        // counts as not swizzled.
        ZObjectValueRep zobjval = (ZObjectValueRep) m_map.get(new Integer(intObjectReference));
        if (zobjval == null) {
            return false;
        }

        return zobjval.isSwizzled(intII);
    }

    /**
     * returns property of object reference  .
     *
     * @param intObjectReference object ref
     * @param intII               index of property node
     * @param intJJ               index of subscript node
     * @return DataHolder property value
     * @throws CacheException
     */
    public Dataholder getProperty(int intObjectReference, int intII, int intJJ)
            throws CacheException {
        // Returns null when the oref has no cached value rep.
        ZObjectValueRep zobjval = (ZObjectValueRep) m_map.get(new Integer(intObjectReference));
        if (zobjval == null) {
            return null;
        }

        return zobjval.getProperty(intII);
    }

    public boolean isValidNode(int intObjectReference,int intII) {
        // Unlike the lookups above, this has no absence check: the oref must have been inserted
        // first, or the call throws NullPointerException.
        return ((ZObjectValueRep) m_map.get(new Integer(intObjectReference))).isValidNode(intII);
    }

}
