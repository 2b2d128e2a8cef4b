package com.selberix.classes;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts the elements of collections of data types between their server form (strings) and
 * Java values. Types are named as Dataholder.getObject(String) accepts them.
 */
class DataConverter {

	/**
	 * Java types of the server data type classes.
	 */
	private static final Map JAVA_TYPES = new HashMap();

	static {
		JAVA_TYPES.put("%Library.Integer", "java.lang.Integer");
		JAVA_TYPES.put("%Library.Float", "java.lang.Double");
		JAVA_TYPES.put("%Library.Boolean", "java.lang.Boolean");
		JAVA_TYPES.put("%Library.String", "java.lang.String");
		JAVA_TYPES.put("%Library.EnumString", "java.lang.String");
		JAVA_TYPES.put("%Library.Date", "java.sql.Date");
		JAVA_TYPES.put("%Library.Time", "java.sql.Time");
		JAVA_TYPES.put("%Library.TimeStamp", "java.sql.Timestamp");
	}

	/**
	 * Turns a class name into the Java type of its values. A Java type name is kept; a server
	 * class ("%Integer" or "%Library.Integer") gives the Java type of the data type class it
	 * derives from; one that derives from none of them gives java.lang.String.
	 */
	static String convertClassName(String className, Database db) throws CacheException {
		try {
			Dataholder.toIntType(className);
			return className;
		} catch (CacheException x) {
			// not a Java type name
		}
		CacheClass cls = null;
		String name = className;
		while (name != null) {
			if (name.startsWith("%") && name.indexOf('.') < 0)
				name = "%Library." + name.substring(1);
			if (JAVA_TYPES.containsKey(name))
				return (String) JAVA_TYPES.get(name);
			cls = (cls == null ? db.getCacheClass(name) : cls).getSuperclass();
			name = (cls == null) ? null : cls.getName();
		}
		return "java.lang.String";
	}

	static Object string2datatype(Object value, String type) throws CacheException {
		return Dataholder.create(value).getObject(type);
	}

	static String datatype2string(Object value) throws CacheException {
		return Dataholder.create(value).getString();
	}

	/**
	 * The server's empty string is null in Java.
	 */
	static Object string2object(String value) throws CacheException {
		return (value == null || value.length() == 0) ? null : value;
	}
}
