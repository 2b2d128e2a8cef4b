package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.cache.jdbcutil.ConnectionUtils;
import com.selberix.cache.metadata.AbstractCacheClass;
import com.selberix.classes.ObjectHandle;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerSensitive;
import com.selberix.objects.Logger;
import com.selberix.objects.Oid;
import com.selberix.objects.SystemError;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Simple implementation of CacheIface interface.
 * Basically it is no work here, no cacheing logic.
 */
public class CacheProcessor implements CacheIface {
    private JBindDatabase mDB;
    /**
     * Holds value reps of orefs whose objects were already finalized. It is synchronized because
     * the map can be accessed outside the mDB lock.
     */
    private Map mTempMap;
    private boolean mAssertZobjVal;
    /**
     * Properties changed from Java land.
     */
    private UnsetProperties m_unset_props;

    public CacheProcessor(JBindDatabase db) {
        m_unset_props = new UnsetProperties();
        mDB = db;
        mTempMap = Collections.synchronizedMap(new HashMap());
        mAssertZobjVal = ConnectionUtils.determineAssertZobjVal();
    }

    /**
     * True only if the database still knows the object and the object holds a cached value rep.
     */
    public boolean find(int oref) throws SystemError {
        JBindCacheObject obj = mDB.find(oref);
        if (obj == null) {
            return false;
        }

        return obj.isZobjvalCached();
    }

    public void remove(int oref) throws SystemError {
        JBindCacheObject obj = mDB.find(oref);
        if (obj == null) {
            return;
        }
        obj.invalidateZobjval();
    }

    /**
     * List layout read in order: the changed-oref count, then for each oref its number, an oid
     * sublist, a node count and that many nodes. The reads must follow this exact order.
     */
    public void getData(Object syslist, Map notifyMap, CacheServerSensitive exclusion, boolean useTempMap)
            throws CacheException {
        try {
            int norefs = SysListProxy.getInteger(syslist);
            if (Logger.getDebugCache())
                Logger.out.println("Received " + norefs + " changed orefs " +
                        "in cache from server");
            // Collects the received orefs plus any orefs referenced from object-valued nodes, so
            // watchers of either are notified.
            HashSet changedOrefs = new HashSet();
            for (int noref = 0; noref < norefs; ++noref) {
                int oref = SysListProxy.getInteger(syslist);
                changedOrefs.add(new Integer(oref));

                Object oid = null;
                oid = SysListProxy.getSysList(syslist);
                if (Logger.getDebugCache())
                    Logger.out.println("Got oid = " + oid);

                int nnodes = SysListProxy.getInteger(syslist);

                ZObjectValueRep zobjval = getZobjval(oref, nnodes, oid, useTempMap);
                Map nodes = zobjval.getValueMap();
                PrintWriter logger = null;
                if (Logger.getDebugCache()) {
                    Logger.out.println("Got oref=" + oref + "; nnodes=" + nnodes);
                    logger = Logger.out;
                }

                for (int i = 0; i < nnodes; ++i) {
                    int ret;
                    try {
                        ret = processNode(nodes, syslist, logger, m_unset_props, oref);
                    } catch (SQLException x) {
                        throw new CacheException(x, "Failed to extract server data for cache");
                    }
                    // A negative return value marks an MD node or a null/zero node, and -ret is
                    // its index. If the object or its class is unknown, the slot falls back to
                    // index+1; for example, ret=-3 gives slot 4.
                    if (ret < 0) {
                        int orefSlot = getIdNode(oref, -ret);
                        if (orefSlot < 0) orefSlot = -ret + 1;
                        // A positive value is an oref held in that slot; its watchers are told
                        // too.
                        int o = checkOrefSlotNode(zobjval, orefSlot);
                        if (o > 0)
                            changedOrefs.add(new Integer(o));
                    }
                }
                // In assertion mode, each oref's rebuilt value rep is checked against the server's
                // copy.
                if (mAssertZobjVal) {
                    Object[][] szobjval = mDB.getZobjVal(oref);
                    String[] srvzobjval = (String[]) szobjval[0];
                    zobjval.assertEquals(srvzobjval);
                }
            }

            // Notify client about changes that were in cache.
            synchronized (mDB) {
                notifySensitiveObjects(changedOrefs, notifyMap, exclusion);
            }
        } catch (SQLException ex) {
            throw new SystemError(ex, "Bad data in cache received from server");
        }
    }

    private int getIdNode(int oref, int ii1) throws CacheException {
        JBindCacheObject cobj = mDB.find(oref);
        if (cobj == null) return -1;
        AbstractCacheClass cclass = (AbstractCacheClass) cobj.getCacheClass();
        return cclass.getOrefSlot(ii1);
    }

    /**
     * Returns the oref referenced by the node, or 0 when there is none. String-typed values count
     * only if they contain "@%Collection" and their oref part parses as a number.
     */
    private static int checkOrefSlotNode(ZObjectValueRep zobjval, int node) throws CacheException {
        Dataholder dh = zobjval.getProperty(node);
        if ((dh == null) || dh.getObject() == null) return 0;

        switch (dh.getType()) {
            case 1026:
                return dh.getCacheObject().getOref();
            case 24:
            case 4096:
                String orefStr = dh.getString();
                int at = orefStr.indexOf("@%Collection");
                if (at < 0) return 0;
                try {
                    return JBindDatabase.parseOrefString(orefStr).oref;
                } catch (NumberFormatException x) {
                    return 0;
                }
        }
        return 0;
    }

    /**
     * returns object value rep for object.
     *
     * @param oref     object ref
     * @param nnodes   number of nodes in object
     * @param oid      object id received from server
     * @param useTempMap whether a value rep of a finalized object is kept in the temporary map
     * @return ZObjectValueRep    value rep
     * @throws com.selberix.objects.CacheException
     */
    private ZObjectValueRep getZobjval(int oref, int nnodes, Object oid, boolean useTempMap) throws CacheException {
        // A live object keeps its existing value rep, so new nodes merge into it. A finalized
        // object still gets a fresh rep so the list is read through; that rep is kept in the
        // temporary map only when useTempMap is set.
        synchronized (mDB) {
            ZObjectValueRep zobjval = null;
            boolean active = mDB.isObjectAlive(oref);
            if (active) {
                // Object is not finalized yet
                JBindCacheObject obj = mDB.find(oref);
                zobjval = obj.getZobjval();
                if (zobjval == null) {
                    zobjval = newZObjVal(nnodes, oid);
                    obj.setZobjval(zobjval);
                }
            } else {
                // Object is finalized. Put in temporary storage
                // for later handle of object resurection requests
                zobjval = newZObjVal(nnodes, oid);
            }
            if (!active && useTempMap)
                mTempMap.put(new Integer(oref), zobjval);
            return zobjval;
        }
    }
    
    private static ZObjectValueRep newZObjVal(int nnodes, Object oid) {
        // nnodes is only the initial capacity of the node map.
        Map m = new HashMap(nnodes);
        return new ZObjectValueRep(m, new Oid(oid));
    }
    
    /**
     * Searches for pval of cache object in temporary map
     * @throws com.selberix.objects.CacheException
     */
    public synchronized void checkIfInTempMap(JBindCacheObject cobj) throws CacheException {
        if (mTempMap == null)
            throw new SystemError("Temporary map can not be null");

        int oref = cobj.getOref();
        // remove, not get, so a parked value rep is handed to at most one object.
        ZObjectValueRep zobjval = (ZObjectValueRep) mTempMap.remove(new Integer(oref));
        if (zobjval == null) return; // Not found in temp map

        cobj.setZobjval(zobjval);
    }

    /**
     * Clears temporary map.
     * Any zobjval in temporary map are those which were not resurected by 
     * calling checkIfInTempMap().
     */
    public void clearTempMap() {
        mTempMap.clear();
    }

    /**
     * Reads a single property node from the list and stores it in nodes.
     * Returns the negated node index for special or null nodes.
     */
    public static int processNode(Map nodes, Object syslist, PrintWriter logger, UnsetProperties up, int oref)
            throws SQLException {
        int ii = SysListProxy.getInteger(syslist);
        boolean md = false;
        if (ii < 0) {
            md = true;
            ii = -ii;
        }
        if (logger != null) logger.print("ii = " + ii);
        if (md) {
            processMDProperty(ii, nodes, syslist, logger);
            return -ii;
        }

        // Our node comes from inside syslist and is processed in place
        Object data = SysListProxy.getWrappedItem(syslist);
        if (SysListProxy.isNullOrZero(data)) md = true;

        Dataholder dh = new Dataholder(Dataholder.WRAPPED_ITEM, data);
        if (logger != null) {
            String value = (data == null) ? null : data.toString();
            if (value != null)
                value = value.substring(4, value.length() - 1);
            logger.println(": val = " + value);
            // restore value content after toString()
            if (data != null) SysListProxy.rewind(data);
        }
        Integer iKey = new Integer(ii);
        synchronized (nodes) {
            if (up == null) {
                nodes.put(iKey, dh);
            } else {
                synchronized (up) {
                    if (!up.has(oref, ii))
                        nodes.put(iKey, dh);
                }
            }
        }
        if (md) return -ii;
        return ii;
    }

    /**
     * The byte payload is read only to advance the list position; nodes is left unchanged.
     */
    private static void processMDProperty(int ii,
                                   Map nodes, // not used yet 
                                   Object syslist, PrintWriter logger) throws SQLException {
        byte[] b = SysListProxy.getByte(syslist);
        if (logger != null) {
            if (b != null)
                logger.println(": val = byte[" + b.length + "]");
            else
                logger.println(": val = null");
        }
        // Ignore that
    }


    /**
     * Returns a property value that was set from Java and not yet sent to server.
     *
     * @param oref object ref
     * @param ii               index of property node
     * @param propType         property type
     * @param strName          property name
     * @return property value or null if not found
     * @throws com.selberix.objects.CacheException
     */
    public Dataholder getProperty(int oref, int ii, int propType, String strName) throws CacheException {
        // Only values set from Java and not yet sent are returned; there is no server-data cache
        // here.
        return getUnsetProperty(oref, ii, propType);
    }

    public int getType() { return 1; }

    public void putData(Object sysListMaker) throws CacheException {
        m_unset_props.makeSetZList(sysListMaker, this);
    }
    /**
     * Maps each sensitive object to the orefs it watches, given as Integer or ObjectHandle; a null
     * set means every change. Each receiver gets its own set, never changedOrefs itself. A
     * receiver whose onServerCall returns false is unregistered, so the map's iterator must
     * support remove.
     */
    protected static void notifySensitiveObjects(HashSet changedOrefs, Map sensetiveObjectsSet, CacheServerSensitive exclusion) throws CacheException {
        if (sensetiveObjectsSet == null)
            return;
        if (changedOrefs.isEmpty())
            return;
        // Notify registered objects about the changed orefs they are interested in.

        Iterator it = sensetiveObjectsSet.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            CacheServerSensitive obj = (CacheServerSensitive) e.getKey();
            if (obj.equals(exclusion))
                continue; // exclude object from notification
            Set interestingObjects = (Set) e.getValue();
            Set toSend = null;
            if (interestingObjects == null) {
                toSend = (Set) changedOrefs.clone();
            } else {
                toSend = new HashSet(interestingObjects);
                Iterator it1 = toSend.iterator();
                while (it1.hasNext()) {
                    Object o = it1.next();
                    Integer oref;
                    if (o instanceof ObjectHandle)
                        oref = new Integer(((ObjectHandle) o).getOref());
                    else
                        oref = (Integer) o;
                    if (!changedOrefs.contains(oref))
                        it1.remove();
                }
            }
            if (!toSend.isEmpty())
                if (!obj.onServerCall(toSend))
                    it.remove(); // remove sensetive objects
        }
    }

    public void setProperty(int oref, int ii, int propType, String name, Dataholder dhValue) throws CacheException {
        // propType 1 marks an object-valued property.
        boolean isObj = (propType == 1);
        m_unset_props.setProperty(oref, ii, isObj, name, dhValue);
    }
    protected Dataholder getUnsetProperty(int oref, int intII, int propType) throws CacheException {
        boolean isObj = (propType == 1);
        // The lock spans find and getProperty so the entry cannot change between them; a
        // CacheException from getProperty is reported as not found.
        synchronized (m_unset_props) {
            if (m_unset_props.find(oref, intII, isObj)) {
                try {
                    return m_unset_props.getProperty(oref, intII, isObj);
                } catch (CacheException e) {
                    return null;
                }
            } else
                return null;
        }
    }
}
