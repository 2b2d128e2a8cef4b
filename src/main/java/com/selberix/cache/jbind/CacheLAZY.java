package com.selberix.cache.jbind;

/**
 * Lazy mode implementation of CacheIface.
 * Behaves like {@link com.selberix.cache.jbind.CacheProcessor} but reports its own cache type.
 */
class CacheLAZY extends CacheProcessor {

    public CacheLAZY(JBindDatabase db) {
        super(db);
    }

    /**
     * Type code 2 marks lazy mode; the base processor reports 1.
     */
    public int getType() { return 2; }

}
