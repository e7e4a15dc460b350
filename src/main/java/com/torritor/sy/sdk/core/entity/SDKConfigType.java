package com.torritor.sy.sdk.core.entity;

/**
 * The moments at which a WeCom rule may show.
 */
public enum SDKConfigType {
    LOGIN, ENTER_GAME, LEVEL_UP, PAY_SUCCESS;

    /**
     * The preferences key that keeps this rule.
     */
    public String toSpKey() {
        return "sy_sdk_config_" + name().toLowerCase();
    }
}
