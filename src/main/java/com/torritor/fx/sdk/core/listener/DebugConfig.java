package com.torritor.fx.sdk.core.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.torritor.fx.sdk.core.utils.HostUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The environments the SDK can run against (name -> hosts) and the one chosen, kept in
 * preferences. An unknown or missing choice falls back to the default environment.
 */
public class DebugConfig {

    public static final String CONFIG_NAME = "CONFIG_NAME";
    private static final String SP_NAME = "fx_debug_config";
    private static final String KEY_CONFIG = "config";

    private final Context context;
    private final SharedPreferences sp;
    private final Map<String, Map<String, String>> configs;
    private final String defaultConfig;

    public DebugConfig(Context context, Map<String, Map<String, String>> configs, String defaultConfig) {
        this(context, SP_NAME, configs, defaultConfig);
    }

    /**
     * Keeps the choice in the named preferences file.
     */
    protected DebugConfig(Context context, String spName, Map<String, Map<String, String>> configs, String defaultConfig) {
        this.context = context;
        this.sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        this.configs = configs;
        this.defaultConfig = defaultConfig;
    }

    public List<Config> getDebugConfigSet() {
        List<Config> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> entry : configs.entrySet()) {
            list.add(new Config(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    public Config getConfig() {
        String name = sp.getString(KEY_CONFIG, defaultConfig);
        if (!configs.containsKey(name)) {
            name = defaultConfig;
        }
        return new Config(name, configs.get(name));
    }

    /**
     * Keeps the choice for the next start and clears the hosts learnt and the web cookies of the
     * old environment.
     */
    public void setConfig(String config) {
        sp.edit().putString(KEY_CONFIG, config).commit();
        HostUtil.clearHosts(context);
        CookieManager.getInstance().removeAllCookies(null);
    }

    public static class Config {
        private final String config;
        private final Map<String, String> hosts;

        Config(String config, Map<String, String> hosts) {
            this.config = config;
            this.hosts = hosts;
        }

        public String getConfig() {
            return config;
        }

        public String getHost(String key) {
            return hosts.get(key);
        }

        @Override
        public String toString() {
            return hosts.get(CONFIG_NAME) + " (" + config + ")";
        }
    }
}
