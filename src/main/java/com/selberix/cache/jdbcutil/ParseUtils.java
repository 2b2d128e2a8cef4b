package com.selberix.cache.jdbcutil;

import com.selberix.objects.CacheException;

import java.util.StringTokenizer;

/**
 * Various useful SQL parsing and naming utils
 */
public class ParseUtils {
    /**
     * Make select query of %ID values from the given table, optionally restricted by a condition
     *
     * @param cacheTableName table to select from
     * @param condition optional where condition
     * @return the select query
     */
    public static String sqlForOpenyQuery(String cacheTableName, String condition) {
        String sql = "select %ID from " + cacheTableName;

        if (condition != null && condition.trim().length() > 0)
            sql += " where " + condition;

        return sql;
    }

    /**
     * Parse query and retrieve table that is queried (first in the "select" clause, must contain %ID column as first column
     *
     * @param query
     * @return
     * @throws CacheException if %ID colum not found
     */
    public static String retrieveTableNameFromQuery(String query) throws CacheException {
        StringTokenizer st = new StringTokenizer(query, " ,.\t\n", true);
        String first = st.nextToken();

        if (!first.trim().equalsIgnoreCase("SELECT"))
            throw new CacheException("Invalid query (first term is not SELECT): " + query);

        return retrieveTableNameFromQuery(st, null);
    }

    /**
     * Parse query and retrieve table that is queried (first in the "select" clause, must contain %ID column as
     * the fully qualified column name
     *
     * @param st     Tokenizes input query
     * @param prefix Optional StringBuffer that collects reserved-word prefix tokens (up to the first column name)
     * @return
     * @throws CacheException if %ID colum not found
     */
    public static String retrieveTableNameFromQuery(StringTokenizer st, StringBuffer prefix) throws CacheException {
        StringBuffer btable = new StringBuffer();
        String prevToken = null;

        while (st.hasMoreTokens()) {
            String toc = st.nextToken();

            if (SQLReservedWords.isReserved(toc)) {
                // "TOP" is copied to the prefix together with its argument
                if (toc.trim().equalsIgnoreCase("TOP")) {
                    String t2 = "";

                    // Skip whitespace
                    do {
                        t2 = st.nextToken();
                    } while (t2.trim().length() == 0);

                    if (prefix == null) {
                        prevToken = null;
                        continue;
                    }

                    if (prevToken != null)
                        prefix.append(prevToken).append(' ');

                    prefix.append(toc);
                    prefix.append(" ").append(t2).append(" ");
                    prevToken = null;
                    continue;
                }

                prevToken = toc;
                continue;
            }

            if (prevToken != null) {
                if (toc.trim().equals(".")) {
                    // The reserved word is part of a qualified name
                    btable.append(prevToken);
                } else if (prefix != null)
                    prefix.append(prevToken).append(' ');
            }

            prevToken = null;

            // Look for %ID in the token; everything collected before it is the table qualifier
            String utoc = toc.toUpperCase();
            int idx = utoc.indexOf("%ID");

            if (idx < 0) {
                btable.append(toc);
                continue;
            }

            // %ID must be qualified with the table name
            if (btable.toString().trim().length() < 1)
                throw new CacheException("The first column is not fully qualified %ID column.");

            String table = btable.toString();
            // Order of this operation is: 1. Trim, 2. Chop the last dot if any, 3. remove blanks
            table = table.trim();
            int dot = table.lastIndexOf('.');

            if (dot == table.length() - 1) {
                // This must be trailing dot
                table = table.substring(0, dot);
            }

            table = table.replaceAll(" ", "");

            return table;
        }

        // Out of tokens -- must be syntatically incorrect
        throw new CacheException("The first column is not fully qualified %ID column.");
    }

    /**
     * Convert Cache class name in Package Format to a Schema.Table name
     *
     * @param className
     * @return
     */
    public static String className2tableName(String className) {
        int idx = className.lastIndexOf('.');

        if (idx < 0)
            return className;

        String table = className.substring(idx + 1);
        String schema = className.substring(0, idx);

        if (schema.equals("User"))
            schema = "SQLUser";
        else
            schema = schema.replace('.', '_');

        return schema + '.' + table;
    }

    /**
     * Convert Cache table name in Schema.Table form to a class name in Package Format
     *
     * @param tableName
     * @return
     */
    public static String tableName2className(String tableName) {
        int idx = tableName.lastIndexOf('.');

        if (idx < 0)
            return tableName;

        String table = tableName.substring(idx + 1);
        String schema = tableName.substring(0, idx);

        if (schema.equals("SQLUser"))
            schema = "User";
        else
            schema = schema.replace('_', '.');

        return schema + '.' + table;
    }
}
