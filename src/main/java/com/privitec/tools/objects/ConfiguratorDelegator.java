/*
 * Passes every Configurator call unchanged to the configurator given at construction and returns
 * its answer. Because the class is not final, a subclass can override a single answer and let the
 * rest through.
 */
package com.privitec.tools.objects;

import java.util.Collection;

/**
 * Configurator that forwards every call to a wrapped configurator
 */
public class ConfiguratorDelegator implements Configurator {

    /**
     * Never null-checked; with a null configurator, every forwarded call throws
     * NullPointerException.
     */
    private Configurator mConfigurator;

    public ConfiguratorDelegator(Configurator configurator) {
        mConfigurator = configurator;
    }

    @Override
    public boolean enableOptimisticConcurrency() {
        return mConfigurator.enableOptimisticConcurrency();
    }

    @Override
    public boolean generateForGettersOnly() {
        return mConfigurator.generateForGettersOnly();
    }

    @Override
    public int getDefaultAccessLevel() {
        return mConfigurator.getDefaultAccessLevel();
    }

    @Override
    public int getDefaultAccessType() {
        return mConfigurator.getDefaultAccessType();
    }

    @Override
    public String getDefaultJavaProjectionPackage() {
        return mConfigurator.getDefaultJavaProjectionPackage();
    }

    @Override
    public Collection getExclusions() {
        return mConfigurator.getExclusions();
    }

    @Override
    public Collection getJavaClassesToPersist() throws ClassNotFoundException {
        return mConfigurator.getJavaClassesToPersist();
    }

    @Override
    public String getJavaSourceDir() {
        return mConfigurator.getJavaSourceDir();
    }

    @Override
    public ClassLoader getLoader() {
        return mConfigurator.getLoader();
    }

    @Override
    public String getDollarReplacement() {
        return mConfigurator.getDollarReplacement();
    }

    @Override
    public String getUnderscoreReplacement() {
        return mConfigurator.getUnderscoreReplacement();
    }

    @Override
    public boolean rebuildIndices() {
        return mConfigurator.rebuildIndices();
    }

    @Override
    public int getMaxStringLength() {
        return mConfigurator.getMaxStringLength();
    }

    @Override
    public int getMaxStringLengthInKey() {
        return mConfigurator.getMaxStringLengthInKey();
    }
}
