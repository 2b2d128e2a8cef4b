package com.selberix.cache.metadata;

/**
 * The library classes whose proxy is the package-private Sys twin: com.selberix.classes.X is loaded
 * as com.selberix.classes.SysX.
 */
public interface SysClasses {

    /**
     * Sorted, for Arrays.binarySearch.
     */
    String[] SYS_CLASSES = {
        "com.selberix.classes.ArrayOfDataTypes",
        "com.selberix.classes.ArrayOfObjects",
        "com.selberix.classes.ArrayOfObjectsWithClassName",
        "com.selberix.classes.ListOfDataTypes",
        "com.selberix.classes.ListOfObjects",
        "com.selberix.classes.ListOfObjectsWithClassName",
        "com.selberix.classes.ResultSet"
    };

    /**
     * Where the short name starts in each of them.
     */
    int SYS_CLASSES_NAME_POS = "com.selberix.classes.".length();
}
