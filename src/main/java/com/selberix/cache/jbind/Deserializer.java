/*
 * Rebuilds a Java object graph from a server list, using reflection and the field metadata
 * supplied with the call. Each object record in the list is an "oref@..." string, then a node
 * count, then that many nodes, each read by CacheProcessor.processNode. unmarshall reads the first
 * record, loads the named class and fills its public fields from the stored nodes. A field that
 * holds an object reference is resolved recursively, reading further records from the same input
 * until the needed oref appears. Parsed records and built objects are both kept per oref, so an
 * oref reached twice yields the same instance.
 */
package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.jdbc.SysListProxy;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Deserializer extends SerializationSupport {

    /**
     * Parsed node maps keyed by oref, filled as records are read from the input.
     */
    private Map objects = new HashMap();
    /**
     * Objects already built, keyed by oref, so shared and cyclic references resolve to one
     * instance.
     */
    private Map instances = new HashMap();
    /**
     * List being read, set by unmarshall; every later record read consumes it in order.
     */
    private Object input;

    public Deserializer(PrintWriter l) {
        this(null, l);
    }

    public Deserializer(Map typeMap, PrintWriter l) {
        super(typeMap, l);
    }

    public Object unmarshall(String javaClassName, Object input, Map metadata) throws SQLException, ClassNotFoundException {
        this.input = input;
        int oref = processOref();
        Class returnType = Class.forName(javaClassName);
        Object ret = instantiate(oref, returnType, metadata);
        return ret;
    }

    /**
     * Reads a bare record with no oref header; passing null for the unset-properties argument
     * makes processNode store every node.
     */
    public Map processObject(Object input) throws SQLException {
        int nnodes = SysListProxy.getInteger(input);
        Map nodes = new HashMap(nnodes);
        if (logger != null)
            logger.println("Got object; nnodes=" + nnodes);
        for (int i = 0; i < nnodes; ++i) {
            CacheProcessor.processNode(nodes, input, logger, null, 0);
        }
        return nodes;
    }

    /**
     * The record header must contain '@'; only the digits before it are parsed as the oref.
     */
    private int processOref() throws SQLException {
        String orefInfo = SysListProxy.getString(input);
        int at = orefInfo.indexOf('@');
        int oref = Integer.parseInt(orefInfo.substring(0, at));
        orefInfo.substring(at + 1);

        int nnodes = SysListProxy.getInteger(input);
        Map nodes = new HashMap(nnodes);
        if (logger != null)
            logger.println("Got oref=" + oref + "; nnodes=" + nnodes);
        for (int i = 0; i < nnodes; ++i) {
            CacheProcessor.processNode(nodes, input, logger, null, 0);
        }
        // Holds no Oid, since these records are never matched to a server object id.
        ZObjectValueRep zobjval = new ZObjectValueRep(nodes, null);
        objects.put(new Integer(oref), zobjval);
        return oref;
    }

    private Object instantiate(int oref, Class type, Map metadata) throws SQLException {
        if (logger != null)
            logger.println("Instantiating <" + type.getName() + ">." + oref);

        Object built = instances.get(new Integer(oref));
        if (built != null)
            return built;

        ZObjectValueRep zobjval = (ZObjectValueRep) objects.get(new Integer(oref));
        if (zobjval == null) {
            if (logger != null)
                logger.println("Looking for oref " + oref + " in input");
            int ref = 0;
            // Consumes records in input order, storing each one, until the wanted oref's record
            // has been read.
            do {
                ref = processOref();
            } while (ref != oref);
            zobjval = (ZObjectValueRep) objects.get(new Integer(oref));
        }

        Map classmeta = getMetaData(metadata, type);

        try {
            // Requires a no-argument constructor that is accessible through reflection.
            Object obj = type.newInstance();
            // Registered before any field is filled, so a reference that leads back to this oref
            // returns this instance instead of recursing forever.
            instances.put(new Integer(oref), obj);
            Field[] fields = type.getFields();
            Set fieldNames = new HashSet();
            for (int i = 0; i < fields.length; ++i) {
                fieldNames.add(fields[i].getName());
            }
            for (int i = 0; i < fields.length; ++i) {
                Field f = fields[i];
                if (logger != null)
                    logger.println("Setting field " + f.getName());

                Object value = getValue(zobjval, f, classmeta, fieldNames, metadata);
                f.set(obj, value);
            }

            if (logger != null)
                logger.println("Done <" + type.getName() + ">." + oref);

            return obj;
        } catch (Exception x) {
            if (logger != null)
                x.printStackTrace(logger);
            // Every reflection or lookup failure, including a field with no metadata, reaches the
            // caller as an SQLException carrying the original message.
            throw new SQLException("Failed to instantiate object of class " + type.getName() + ": " + x.getMessage());
        }
    }

    private Object getValue(ZObjectValueRep zobjval, Field f, Map classmeta, Set fieldNames, Map metadata) throws Exception {
        String name = f.getName();
        // The set of all public field names is passed along so the mapper can choose the
        // server-side name for this field.
        String cacheName = mNameMapper.cacheFieldNameFor(f, fieldNames);

        Metadata m = (Metadata) classmeta.get(cacheName);
        if (m == null)
            throw new Exception("No metadata for field " + name + '/' + cacheName);

        Dataholder dh = zobjval.getProperty(m.index);
        // A null or empty reference string leaves the field null; otherwise the oref before '@' is
        // built as the field's declared type.
        if (m.isObj) {
            String refStr = dh.getString();
            if (refStr == null || refStr.length() == 0)
                return null;
            int at = refStr.indexOf('@');
            int oref = Integer.parseInt(refStr.substring(0, at));
            refStr.substring(at + 1);

            Object o = instantiate(oref, f.getType(), metadata);
            return o;
        } else {
            // Values other than object references are converted by the holder to the field's
            // declared Java type name.
            return dh.getObject(f.getType().getName());
        }
    }
}
