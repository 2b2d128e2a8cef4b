/*
 * Immutable holder for a named query's name, query text and result class, built once through the
 * constructor.
 */
package com.privitec.tools.objects;

public class NamedQuery {

    private String name;
    private String queryText;
    private Class resultClass;

    public NamedQuery(String n, String query, Class clazz) {
        name = n;
        queryText = query;
        // void.class means the query has no result class, so getResultClass() returns null for it.
        if (clazz == void.class) {
            resultClass = null;
        } else {
            resultClass = clazz;
        }
    }

    public String getName() {
        return name;
    }

    public String getQueryText() {
        return queryText;
    }

    public Class getResultClass() {
        return resultClass;
    }

}
