package com.selberix.cache;

/**
 *
 * Implements name convention utilities for Cache Java and Cache.
 *<br>
 * Class supports replacement policies for the following characters:
 * <li><code>$ -> Dollar|Dlr|D</code>
 * <li><code>_ -> Underscore|Und|U</code>
 *
 */

public class NameConversionUtil
{

    /**
     * String to replace underscores .
     */
    private String uReplacement = null;

    /**
     * String to replace dollars .
     */
    private String dReplacement = null;

    /**
     * Defines default replacement policy for given character
     *
     * @param what character to replace
     * @param replacement what to replace character with. if null, default replacement will be used
     */
    public void setDefaultReplacement(char what, String replacement)
    {
        // Only '_' and '$' have a policy. Passing null restores the default shortening chain.
        switch (what)
        {
            case '_':
                uReplacement = replacement;
                break;
            case '$':
                dReplacement = replacement;
                break;
            default:
                throw new IllegalArgumentException("No replacement policy for " + what);
        }
    }

    /**
     * Replaces dollars by predefined replacement string.
     * Without a predefined replacement, shorter replacements are tried
     * while the resulting name is longer than 31 characters.
     */
    public String replaceDollars(String name)
    {
        // A set replacement is applied without any length check.
        if (dReplacement != null)
            return replace(name, '$', dReplacement);
        String rep = replace(name, '$', "Dollar");
        // Each fallback starts again from the original name. With 20 characters including two '$',
        // "Dollar" adds 5 per '$' for a total of 30, which fits in 31. The "D" result is returned
        // even when it is still too long.
        if (rep.length() > 31)
            rep = replace(name, '$', "Dlr");
        if (rep.length() > 31)
            rep = replace(name, '$', "D");
        return rep;
    }

    /**
     * Replaces underscores by predefined replacement string.
     * same rules apply as for dollar
     */
    public String replaceUnderscores(String name)
    {
        if (uReplacement != null)
            return replace(name, '_', uReplacement);
        String rep = replace(name, '_', "Underscore");
        if (rep.length() > 31)
            rep = replace(name, '_', "Und");
        if (rep.length() > 31)
            rep = replace(name, '_', "U");
        return rep;
    }

    /**
     * Replaces defined characters with predefined constants
     *
     * @param name name to replace characters
     * @return replaced name
     */
    public String replaceAll(String name)
    {
        // Dollars are replaced first, so the underscore length check sees the name with dollars
        // already expanded.
        return replaceUnderscores(replaceDollars(name));
    }

    /**
     * Replace metacharacters literally
     */
    public String replace(String name, char what, String with)
    {
        // \Q and \E quote the character so '$' is matched literally rather than as an end anchor.
        // The replacement string is not quoted, so a '$' or '\' in it keeps its meaning in
        // String.replaceAll.
        String regexp = "\\Q" + what + "\\E";
        return name.replaceAll(regexp, with);
    }

}
