/*
 * Shared constants: names of server-side library classes used as data, persistent, serial, list
 * and stream types, the Java root class for generated classes, and integer codes grouped into
 * class, property and collection parameters.
 */
package com.selberix.cache;

import com.selberix.classes.CacheRootObject;

public interface ClassGenerationConstants {
    /**
     * Most type names below carry this package prefix, while XML_ADAPTOR lives in a different
     * package.
     */
    public static final String LIBRARY_PACKAGE      = "%Library";
    public static final String INTEGER_TYPE         = "%Library.Integer";
    public static final String ENUM_TYPE            = "%Library.EnumString";
    public static final String FLOAT_TYPE           = "%Library.Float";
    public static final String BOOLEAN_TYPE         = "%Library.Boolean";
    public static final String STRING_TYPE          = "%Library.String";
    public static final String DATE_TYPE            = "%Library.Date";
    public static final String TIME_TYPE            = "%Library.Time";
    public static final String TIMEST_TYPE          = "%Library.TimeStamp";
    public static final String BASIC_TYPE           = "%Library.RegisteredObject";
    public static final String PERSISTENT_TYPE      = "%Library.Persistent";
    public static final String SERIAL_TYPE          = "%Library.SerialObject";
    public static final String POPULATE             = "%Library.Populate";
    public static final String XML_ADAPTOR          = "%XML.Adaptor";
    public static final String OBJECT_LIST_TYPE     = "%Library.ListOfObjects";
    public static final String DATA_LIST_TYPE       = "%Library.ListOfDataTypes";
    public static final String GLOBAL_B_STREAM      = "%Library.GlobalBinaryStream";
    public static final String GLOBAL_C_STREAM      = "%Library.GlobalCharacterStream";

    /**
     * The Java-side base class, held as a Class literal rather than as a name.
     */
    public static final Class BASE_CACHE_CLASS      = CacheRootObject.class;

    /* Class Parameters */
    public static final int NAME                    = 1;
    /**
     * Class parameter codes stay below 1000, with CLASS_END at 999 the largest. They are not
     * declared in numeric order: CLASS_SQL_NAME (15) follows SUPER (51), and two codes come after
     * CLASS_END.
     */
    public static final int CLASS_CLIENT_NAME       = 11;
    public static final int TYPE_PERSISTENT         = 21;
    public static final int TYPE_SERIAL             = 22;
    public static final int TYPE_ABSTRACT           = 31;
    public static final int SUPER                   = 51;
    public static final int CLASS_SQL_NAME          = 15;
    public static final int CLASS_END               = 999;
    public static final int JAVAPACKAGE             = 101;
    public static final int ALLOWEDEXCEPTIONS       = 120;

    /* Property Parameters */
    public static final int SINGLE_PROPERTY         = 2010;
    /**
     * Property codes run from 2010 up to PROPERTY_END at 2900, and the property kinds and
     * RELATIONSHIP step by tens.
     */
    public static final int ARRAY_PROPERTY          = 2020;
    public static final int LIST_PROPERTY           = 2030;
    public static final int RELATIONSHIP            = 2050;
    /**
     * Codes in the 2100s describe a property's names and types, and codes in the 2200s its
     * parameters.
     */
    public static final int PROPERTY_NAME           = 2110;
    public static final int PROPERTY_TYPE           = 2120;
    public static final int PROPERTY_CLIENT_NAME    = 2130;
    public static final int PROPERTY_SQL_NAME       = 2135;
    public static final int PROPERTY_JAVA_TYPE      = 2140;
    public static final int PROPERTY_PARAMETER      = 2210;
    public static final int PROPERTY_MAXLEN         = 2220;
    public static final int PROPERTY_REQUIRED       = 2230;
    public static final int PROPERTY_END            = 2900;

    /* Collection Parameters */
    public static final int COLLECTION_WITH_CLASSNAME = 3100;
}
