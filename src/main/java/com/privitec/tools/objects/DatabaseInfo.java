/*
 * Reads the methods of the database class %Library.PopulateUtils and turns each one into a
 * call-shaped string of its argument defaults, for use as populate() options.
 */
package com.privitec.tools.objects;

import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheMethod;
import com.privitec.runtime.CacheObjectManager;

/**
 * Contains methods for retrieving information from database
 */
public class DatabaseInfo {
    /**
     * returns all available populator options in format descriptor to
     * populate() method option
     */
    public static String [] getAvailablePopspecs(CacheObjectManager objectManager) throws Exception {
        // The object manager overload only fetches the full database and hands it to the Database
        // overload.
        return getAvailablePopspecs (objectManager.getFullDatabase());
    }

    public static String [] getAvailablePopspecs (Database db) throws Exception {
        CacheClass poputils = db.getCacheClass("%Library.PopulateUtils");
        CacheMethod[] methods = poputils.getMethods();
        String[] options = new String[methods.length];
        for (int i=0; i<methods.length; i++) {
            CacheMethod m = methods[i];
            String option = m.getName()+"(";
            CacheArgument[] args = m.getArgumentTypes();
            for (int j=0; j<args.length; j++) {
                CacheArgument arg = args[j];
                if (j > 0) option += ", ";
                String v = arg.getDefaultValueString();
                // Double quotes in a default are escaped with a backslash, so a default "x"
                // appears as \"x\" and Foo(1, "x") becomes Foo(1, \"x\"). A null default is
                // concatenated as the text null.
                if (v != null) v = v.replaceAll("\"", "\\\\\"");
                option += v;
            }
            option += ")";
            options[i] = option;
        }
        return options;
    }
}
