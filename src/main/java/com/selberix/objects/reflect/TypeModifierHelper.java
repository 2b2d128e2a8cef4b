/*
 * Static predicates that test a packed type-modifier int against the masks of TypeModifiers: the
 * low byte gives collection shape and streams, the bits under 0xF300 give element kind. Each check
 * is a single mask and comparison, so any combination can be tested independently.
 */
package com.selberix.objects.reflect;

@Deprecated
public class TypeModifierHelper implements TypeModifiers {
    public static boolean isCollection(int mod) {
        return (mod & 0xF) != 0;
    }

    public static boolean isArray(int mod) {
        return (mod & 0x1) != 0;
    }

    /**
     * A relationship also carries the array bit (17 = 0x11), so this excludes it: mod 19 has
     * isArray true but isTrulyArray false.
     */
    public static boolean isTrulyArray(int mod) {
        return (isArray(mod)) && (!isRelationship(mod));
    }

    public static boolean isList(int mod) {
        return (mod & 0x8) != 0;
    }

    /**
     * Matches the whole low byte, so an extra stream bit breaks the match: 21 passes, 21 | 0x20 =
     * 53 does not.
     */
    public static boolean isOneToManyRelationship(int mod) {
        return (mod & 0xFF) == 21;
    }

    public static boolean isParentChildRelationship(int mod) {
        return (mod & 0xFF) == 19;
    }

    /**
     * Needs both 0x1 and 0x10 set; 0x10 alone (16) is not a relationship.
     */
    public static boolean isRelationship(int mod) {
        return (mod & 0x11) == 17;
    }

    public static int getElementType(int mod) {
        return mod & 0xF300;
    }

    public static int getCollectionType(int mod) {
        return mod & 0xFF;
    }

    /**
     * Persistent (0x1200) and serial (0x2200) both contain the object bit 0x200, so isObject is
     * true for them too; e.g. 0x1201 is persistent and an array of objects.
     */
    public static boolean isPersistent(int mod) {
        return (mod & 0xF300) == 4608;
    }

    public static boolean isSerial(int mod) {
        return (mod & 0xF300) == 8704;
    }

    public static boolean isDatatype(int mod) {
        return (mod & 0xF300) == 256;
    }

    public static boolean isObject(int mod) {
        return (mod & 0x200) != 0;
    }

    public static boolean isArrayOfObjects(int mod) {
        return (mod & 0x201) == 513;
    }

    public static boolean isArrayOfDatatypes(int mod) {
        return (mod & 0x101) == 257;
    }

    public static boolean isListOfObjects(int mod) {
        return (mod & 0x208) == 520;
    }

    public static boolean isListOfDatatypes(int mod) {
        return (mod & 0x108) == 264;
    }

    public static boolean isStream(int mod) {
        return (mod & 0x60) != 0;
    }

    public static boolean isBinaryStream(int mod) {
        return (mod & 0x20) != 0;
    }

    public static boolean isCharacterStream(int mod) {
        return (mod & 0x40) != 0;
    }

    /**
     * False for client type 4 in every case, and for 12 and 13 only when streams count as objects;
     * every other id is primitive.
     */
    public static boolean isPrimitive(int clientTypeId, boolean streamsAreObjects) {
        if (clientTypeId == 4) return false;

        if (streamsAreObjects) {
            if (clientTypeId == 12) return false;

            if (clientTypeId == 13) {
                return false;
            }
        }

        return true;
    }
}
