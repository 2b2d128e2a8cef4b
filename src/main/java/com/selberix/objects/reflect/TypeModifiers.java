/*
 * Bit layout for type-modifier ints. The COLLECTION_TYPE byte holds the array (0x1) and list (0x8)
 * bits, relationship kinds that add 0x10 to the array bit, and 0x20 and 0x40 for binary and
 * character streams; ELEMENT_TYPE (0xF300) selects the element kind. Combined constants are ORs of
 * these, e.g. ARRAY_OF_OBJECTS 513 = OBJECT 512 | array 1, and PERSISTENT 4608 = 0x1000 | OBJECT.
 */
package com.selberix.objects.reflect;

@Deprecated
public interface TypeModifiers {
    public static final int COLLECTION_TYPE = 255;
    public static final int COLLECTION = 15;
    public static final int COLLECTION_ARRAY = 1;
    public static final int COLLECTION_LIST = 8;
    public static final int COLLECTION_RELATIONSHIP = 17;
    public static final int COLLECTION_PC_RELATIONSHIP = 19;
    public static final int COLLECTION_OM_RELATIONSHIP = 21;

    public static final int TYPE_C_STREAM = 64;
    public static final int TYPE_B_STREAM = 32;
    public static final int STREAM = 96;

    public static final int ELEMENT_TYPE = 62208;
    public static final int DATATYPE = 256;
    public static final int OBJECT = 512;
    public static final int PERSISTENT = 4608;
    public static final int SERIAL = 8704;
    public static final int SPECIAL = 32768;

    public static final int ARRAY_OF_OBJECTS = 513;
    public static final int ARRAY_OF_DATATYPES = 257;
    public static final int LIST_OF_OBJECTS = 520;
    public static final int LIST_OF_DATATYPES = 264;
    /**
     * SPECIAL added to LIST_OF_DATATYPES: 32768 + 264 = 33032.
     */
    public static final int LIST_OF_DATATYPES_A = 33032;

    /**
     * 0x800 lies outside both the collection byte and ELEMENT_TYPE, so neither getter in
     * TypeModifierHelper includes it.
     */
    public static final int ABSTRACT = 2048;

    /**
     * Numbered 0 to 3, a separate code set from the bit masks above.
     */
    public static final int LG_CLASS_TYPE_UNKNOWN = 0;
    public static final int LG_CLASS_TYPE_PERSISTENT = 1;
    public static final int LG_CLASS_TYPE_SERIAL = 2;
    public static final int LG_CLASS_TYPE_DATATYPE = 3;
}
