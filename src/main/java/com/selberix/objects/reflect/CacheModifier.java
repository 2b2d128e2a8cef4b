package com.selberix.objects.reflect;

/**
 * This set of static methods is used to test the modifiers returned by
 * the getModifiers() methods of fields, methods and arguments.
 * 
 * @see CacheField
 * @see CacheMethod
 * @see CacheClass
 * @see TypeModifiers
 * 
 */

@Deprecated
public class CacheModifier implements CacheModifierConstants {
    /**
     * Returns true if a modifier is static.
     */
    public static boolean isStatic (int modifier)
    {
        // Each test checks one bit, so a combined modifier such as STATIC|LITERAL (0x0011) passes
        // both isStatic and isLiteral.
        return ((modifier & STATIC) != 0);
    };

    /**
     * Returns true if a modifier is byReference.
     */
    public static boolean byReference (int modifier)
    {
        return ((modifier & BY_REFERENCE) != 0);
    };

    /**
     * Returns true if a constant field has a default value.
     */
    public static boolean hasDefaultValue (int modifier)
    {
        return ((modifier & HAS_DEFAULT_VALUE) != 0);
    };

    /**
     * Returns true if a method returns a value.
     */
    public static boolean returnsValue (int modifier)
    {
        return ((modifier & RETURNS_VALUE) != 0);
    };

    /**
     * Returns true if a property is literal.
     */
    public static boolean isLiteral (int modifier)
    {
        return ((modifier & LITERAL) != 0);
    };

    /**
     * Returns true if the Method or Field is Server Only.
     */
    public static boolean isServerOnly (int modifier)
    {
        return (modifier & SERVER_ONLY) != 0;
    };

    /**
     * Returns true if the Method or Field is Read Only.
     */
    public static boolean isReadOnly(int modifier)
    {
        return ((modifier & READ_ONLY) != 0);
    };

    /**
     * Returns a String representation of the modifiers passed in.
     *
     * @param modifier The modifiers as an integer as returned by getModifiers
     *                 method.
     */
    public static String toString (int modifier)
    {
        // Names are appended in a fixed order, each followed by one space.
        StringBuffer sb = new StringBuffer ();
        int len;

        if (isStatic (modifier))
            sb.append ("STATIC ");

        if (byReference (modifier))
            sb.append ("BY_REFERENCE ");

        if (hasDefaultValue (modifier))
            sb.append ("HAS_DEFAULT_VALUE ");

        if (returnsValue (modifier))
            sb.append ("RETURNS_VALUE ");

        if (isLiteral (modifier))
            sb.append ("LITERAL ");

        if (isServerOnly (modifier))
            sb.append ("SERVER_ONLY ");

        // Drops the trailing space left by the last name. For example, 0x0003 gives "STATIC
        // BY_REFERENCE". With no tested bit set, the result is the empty string.
        if ((len = sb.length ()) > 0)
            return  sb.toString ().substring (0, len-1);
        else
            return "";
    };
}
