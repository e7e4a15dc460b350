package com.torritor.sy.sdk.core.listener;

import android.content.Context;

import java.util.Map;

/**
 * The SY SDK's environments (name -> hosts) and the one chosen, kept in its own preferences.
 */
public class DebugConfig extends com.torritor.fx.sdk.core.listener.DebugConfig {

    public DebugConfig(Context context, Map<String, Map<String, String>> configs, String defaultConfig) {
        super(context, "sy_debug_config", configs, defaultConfig);
    }
}
