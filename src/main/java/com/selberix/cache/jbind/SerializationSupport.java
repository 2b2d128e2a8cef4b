/*
 * Resolves a Java class to its Cache class name and turns the server's metadata for that class
 * into a map from field name to Metadata. The type map is consulted first; when it lacks the class
 * and a JavaCacheClassMapper exists, the mapper maps the class and its whole type map is merged
 * in. The metadata map passed in by callers holds either raw server lists or already parsed maps,
 * and each parsed map is stored back under its class name, so later calls reuse it.
 */
package com.selberix.cache.jbind;

import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.Logger;
import com.privitec.tools.objects.DefaultMappingTool;
import com.privitec.tools.objects.JavaCacheClassMapper;
import com.privitec.tools.objects.MappingToolInterface;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SerializationSupport {

    protected MappingToolInterface mNameMapper;
    private JavaCacheClassMapper mTypeMapper;
    protected PrintWriter logger;
    private Map mTypeMap;

    protected SerializationSupport(Map typeMap, PrintWriter l) {
        logger = l;
        // An explicit writer wins; otherwise the shared debug output is used only when debugging
        // and cache debugging are both on.
        if (logger == null && Logger.debugOn() && Logger.getDebugCache()) {
            logger = Logger.out;
        }
        mTypeMap = typeMap;
        mNameMapper = new DefaultMappingTool();
        // A mapper is created only when no type map is supplied, so a caller-supplied map must
        // already hold every class it will meet, or getMetaData throws.
        if(mTypeMap == null) {
            if(mTypeMapper == null) {
                mTypeMapper = new JavaCacheClassMapper();
            }
            mTypeMap = new HashMap();
        }
    }

    protected Map getMetaData(Map metadata, Class type) throws SQLException {
        // find cache class name for the java class
        String cacheType = (String)mTypeMap.get(type.getName());
        if(cacheType == null && mTypeMapper != null) {
            try {
                mTypeMapper.mapClass(type);
            } catch (Exception x) {
                if(logger != null) x.printStackTrace(logger);
                throw new SQLException("Failed to get Type Map for class "
                                        + type.getName() + ". Reason: " + x.toString());
            }
            mTypeMap.putAll(mTypeMapper.getTypeMap());
            cacheType = (String)mTypeMap.get(type.getName());
        }
        if(cacheType == null) throw new SQLException("No type mapping for class " + type.getName());

        Map classmeta = processMetadata(cacheType, metadata);
        return classmeta;
    }

    private Map processMetadata(String className, Map metadata) throws SQLException {
        Object meta = metadata.get(className);
        if(meta == null) {
            throw new SQLException("No metadata for Cache class " + className);
        }
        if(meta instanceof Map) {
            if(logger != null) logger.println("Already have metadata for class " + className);
            return (Map)meta;
        }
        if(logger != null) logger.println("Getting metadata for class " + className);
        // The raw entry starts with the name of the class it describes, which must match the
        // requested name before its field list is read.
        String classname = SysListProxy.getString(meta);
        if(!className.equals(classname)) {
            throw new SQLException("Unexpected metadata. Expected for class " + className
                                + " got for " + classname);
        }
        Object list = SysListProxy.getSysList(meta);
        Map classmeta = new HashMap();
        // Each field record is five consecutive items: name, index, subIndex, kind and a flag
        // whose negation becomes isObj, so a true flag gives isObj false.
        while (!SysListProxy.atEnd(list)) {
            String fieldname = SysListProxy.getString(list);
            int index = SysListProxy.getInteger(list);
            int subIndex = SysListProxy.getInteger(list);
            int kind = SysListProxy.getInteger(list);
            boolean isObj = !SysListProxy.getBoolean(list);

            classmeta.put(fieldname, new Metadata(index, subIndex, kind, isObj));
            if(logger != null) {
                logger.println("\t" + fieldname + ": "
                               + index + '-' + subIndex + '-' + kind
                               + '-' + isObj);
            }
        }
        // keep the parsed map for later calls
        metadata.put(classname, classmeta);
        return classmeta;
    }

    protected static class Metadata {
        int index;
        int subIndex;
        int kind;
        boolean isObj;

        public Metadata(int index, int subIndex, int kind, boolean obj) {
            this.index = index;
            this.subIndex = subIndex;
            this.kind = kind;
            isObj = obj;
        }
    }
}
