/*
 * Each constant is a distinct single bit, so modifiers combine with OR and test with AND:
 * STATIC|LITERAL is 0x0011.
 */
package com.selberix.objects.reflect;

/**
 * This is a definition of CacheModifier constants.
 * 
 * @see CacheModifier
 * 
 */

@Deprecated
public interface CacheModifierConstants {
    public static final int STATIC = 0x0001;
    public static final int BY_REFERENCE = 0x0002;
    public static final int HAS_DEFAULT_VALUE = 0x0004;
    public static final int RETURNS_VALUE = 0x0008;
    public static final int LITERAL = 0x0010;
    public static final int READ_ONLY = 0x0040;
    public static final int SERVER_ONLY = 0x0020;
}
