/*
 * Keeps the util factory, config factory and handler it is constructed with. The shown code only
 * stores them and never reads them.
 */
package com.torritor.sy.sdk.core.config;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

/**
 * The user's settings and the thread they are kept on.
 */
public class UserConfig {

    private final UtilFactory utilFactory;
    private final ConfigFactory configFactory;
    private final SyHandler handler;

    public UserConfig(UtilFactory utilFactory, ConfigFactory configFactory, SyHandler handler) {
        this.utilFactory = utilFactory;
        this.configFactory = configFactory;
        this.handler = handler;
    }
}
