/*
 * Rewrites wrapper type names, accessor calls and mutator names used in generated code into their
 * primitive forms. getType, getMutator and the one-argument getAccessor translate only when the
 * shared GenFlags has primitive data types on and the input is a known key. Otherwise they return
 * the input unchanged. The two-argument getAccessor ignores the flag and chooses an accessor from
 * the declared primitive type.
 */
package com.selberix.codegenerator.java;

import java.util.HashMap;

public class DictionaryForPrimitives {
    private HashMap mPrimitiveTypes = new HashMap();

    private HashMap mPrimitiveAccessors;

    private HashMap mDeclaredTypeAccessors;

    private HashMap mPrimitiveMutators;

    private GenFlags mGenFlags;

    DictionaryForPrimitives(GenFlags genFlags) {
        // Both the simple and the java.lang spellings are keys, so either converts; for example
        // "java.lang.Integer" becomes "int". Wrappers not listed here, such as "Short", pass
        // through unchanged.
        mPrimitiveTypes.put("Boolean", "boolean");
        mPrimitiveTypes.put("Double", "double");
        mPrimitiveTypes.put("Integer", "int");
        mPrimitiveTypes.put("Long", "long");
        mPrimitiveTypes.put("java.lang.Boolean", "boolean");
        mPrimitiveTypes.put("java.lang.Double", "double");
        mPrimitiveTypes.put("java.lang.Integer", "int");
        mPrimitiveTypes.put("java.lang.Long", "long");
        mPrimitiveAccessors = new HashMap();
        mPrimitiveAccessors.put("getBoolean()", "getBooleanValue()");
        mPrimitiveAccessors.put("getDouble()", "getDoubleValue()");
        mPrimitiveAccessors.put("getInteger()", "getIntValue()");
        mPrimitiveAccessors.put("getLong()", "getLongValue()");
        // This map is keyed by primitive names and also covers short, byte and char, which have no
        // wrapper entries above.
        mDeclaredTypeAccessors = new HashMap();
        mDeclaredTypeAccessors.put("boolean", "getBooleanValue()");
        mDeclaredTypeAccessors.put("double", "getDoubleValue()");
        mDeclaredTypeAccessors.put("int", "getIntValue()");
        mDeclaredTypeAccessors.put("long", "getLongValue()");
        mDeclaredTypeAccessors.put("short", "getShortValue()");
        mDeclaredTypeAccessors.put("byte", "getByteValue()");
        mDeclaredTypeAccessors.put("char", "getCharValue()");
        mPrimitiveMutators = new HashMap();
        mPrimitiveMutators.put("setBooleanWrapper", "setBoolean");
        mPrimitiveMutators.put("setDoubleWrapper", "setDouble");
        mPrimitiveMutators.put("setIntegerWrapper", "setInteger");
        mPrimitiveMutators.put("setLongWrapper", "setLong");
        // The flag is read from this GenFlags on every call, so changes to its
        // primitive-data-types field affect later translations.
        mGenFlags = genFlags;
    }

    /**
     * With the flag on, "Integer" gives "int" and "String" gives "String". With the flag off, the
     * input is always returned as is.
     */
    String getType(String type) {
        if (!mGenFlags.mPrimitiveDataTypes) {
            return type;
        } else {
            if (mPrimitiveTypes.containsKey(type)) {
                return (String) mPrimitiveTypes.get(type);
            } else {
                return type;
            }
        }
    }

    String getAccessor(String accessor) {
        if (!mGenFlags.mPrimitiveDataTypes) {
            return accessor;
        } else {
            if (mPrimitiveAccessors.containsKey(accessor)) {
                return (String) mPrimitiveAccessors.get(accessor);
            } else {
                return accessor;
            }
        }
    }

    String getMutator(String mutator) {
        if (!mGenFlags.mPrimitiveDataTypes) {
            return mutator;
        } else {
            if (mPrimitiveMutators.containsKey(mutator)) {
                return (String) mPrimitiveMutators.get(mutator);
            } else {
                return mutator;
            }
        }
    }

    /**
     * For example, ("char", "get()") gives "getCharValue()", while ("String", "get()") returns
     * "get()" unchanged.
     */
    String getAccessor(String declaredType, String accessor) {
        if (mDeclaredTypeAccessors.containsKey(declaredType)) {
            return (String) mDeclaredTypeAccessors.get(declaredType);
        }
        return accessor;
    }
}
