package com.torritor.sy.sdk.core.listener;

/**
 * A module of the SDK's util factory.
 */
public interface UtilModule {

    /**
     * Runs once when the module is built, before it is initialised.
     */
    void constructorInit();
}
