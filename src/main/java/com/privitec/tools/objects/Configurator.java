package com.privitec.tools.objects;

import java.util.Collection;

/**
 * What the persister asks of a configuration: the classes to persist, where to find them, and the
 * defaults of the mapping.
 */
public interface Configurator {

    boolean enableOptimisticConcurrency();

    boolean generateForGettersOnly();

    int getDefaultAccessLevel();

    int getDefaultAccessType();

    String getDefaultJavaProjectionPackage();

    Collection getExclusions();

    Collection getJavaClassesToPersist() throws ClassNotFoundException;

    String getJavaSourceDir();

    ClassLoader getLoader();

    String getDollarReplacement();

    String getUnderscoreReplacement();

    boolean rebuildIndices();

    int getMaxStringLength();

    int getMaxStringLengthInKey();
}
