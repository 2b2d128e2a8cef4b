package com.privitec.runtime.dynamic;

/**
 * Implemented by the generated lazy proxies of POJOs; the proxy's interceptor answers these
 * methods by name.
 */
public interface Shadow {

    /**
     * Whether the object's state has been fetched from the database.
     */
    boolean isLoaded();

    /**
     * Drops the loaded state, so the next access fetches it again.
     */
    void unswizzle();

    /**
     * Loads the referenced objects.
     */
    void swizzle();

    /**
     * Fetches the state if it is not loaded yet.
     */
    void shadowObject_fetchData();
}
