/*
 * Serializes a Java object by reading every public field reflectively, mapping each field name to
 * its Cache property name, and looking up that property's index and object flag in the class
 * metadata from SerializationSupport. Each value is wrapped in a Dataholder and recorded in an
 * UnsetProperties, which then writes them into the given wire list.
 */
package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Marshals public fields of Java objects into server lists.
 */
public class Serializer extends SerializationSupport {

    private static final int OREF = -1;

    private boolean mIsUnicode;
    private String mServerLocale;

    public Serializer(boolean isUnicode, String srvlocale, PrintWriter l) {
        super(null, l);
        mIsUnicode = isUnicode;
        mServerLocale = srvlocale;
    }

    public void marshall(Object java, Object wire, Map metadata) throws Exception {
        UnsetProperties u = processJavaObject(java, metadata);
        u.makeSetZList(wire, null);
    }

    private UnsetProperties processJavaObject(Object javaObject, Map metadata) throws Exception {
        Class type = javaObject.getClass();
        if(logger != null) logger.println("Serializing <" + type.getName() + ">.");
        // Called outside the try, so a missing type mapping or metadata surfaces as its own
        // SQLException rather than the generic failure below.
        Map classmeta = getMetaData(metadata, type);
        UnsetProperties u = new UnsetProperties();
        try {
            Field[] fields = type.getFields();
            // The full name set is built before the loop because the name mapper receives it for
            // every field.
            Set fieldNames = new HashSet();
            for(int i=0; i < fields.length; i++) {
                fieldNames.add(fields[i].getName());
            }
            for(int i=0; i < fields.length; i++) {
                Field f = fields[i];
                if(logger != null) logger.println("Getting field " + f.getName());
                f.setAccessible(true);
                Object value = f.get(javaObject);
                setValue(u, f, classmeta, fieldNames, value);
            }
            if(logger != null) logger.println("Done <" + type.getName() + ">.");
            return u;
        } catch(Exception x) {
            if(logger != null) x.printStackTrace(logger);
            throw new SQLException("Failed to get data from object of class "
                                   + type.getName() + ": " + x.getMessage());
        }
    }



    private void setValue(UnsetProperties u, Field f, Map classmeta, Set fieldNames, Object value)
     throws Exception {
        String name = f.getName();
        String cacheName = mNameMapper.cacheFieldNameFor(f, fieldNames);
        Metadata m = (Metadata)classmeta.get(cacheName);
        // A public field with no matching metadata entry aborts the whole object; the catch in
        // processJavaObject rewraps it as an SQLException.
        if(m == null) {
            throw new Exception("No metadata for field " + name + '/' + cacheName);
        }
        Dataholder dh = Dataholder.create(value);
        u.setProperty(OREF, m.index, m.isObj, name, dh);
    }
}
