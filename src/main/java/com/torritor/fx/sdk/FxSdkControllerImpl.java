/*
 * Supplies what AbstractFxSdkController asks for: the meta-data key reader, the table of
 * environments, and the hosts of whichever environment is selected. initApplication first stores a
 * DebugConfig in FxGlobalUtil, built from the table with the release entry as its default, and
 * only then hands over to the base class. host() reads the selected environment from there, and
 * falls back to the release entry while nothing has been stored.
 */
package com.torritor.fx.sdk;

import android.app.Application;
import android.content.Context;

import com.torritor.fx.sdk.core.AbstractFxSdkController;
import com.torritor.fx.sdk.core.FxGlobalUtil;
import com.torritor.fx.sdk.core.FxParamsKey;
import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.fx.sdk.core.listener.DebugConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's controller: its keys come from meta-data and its hosts from the chosen environment.
 */
public class FxSdkControllerImpl extends AbstractFxSdkController {

    /**
     * Keys inside each environment's map. FX_HOST is the old API base and FX_NEW_HOST the new one,
     * in the order HostConfig's constructor takes them.
     */
    public static final String FX_HOST = "FX_HOST";
    public static final String FX_NEW_HOST = "FX_NEW_HOST";
    /**
     * Key of the release entry in DEBUG_CONFIG_MAP; it is also passed to DebugConfig as the
     * default environment.
     */
    public static final String RELEASE_CONFIG = "configRelease";

    /**
     * Environment name -> its hosts; the release one is the default.
     */
    public static final Map<String, Map<String, String>> DEBUG_CONFIG_MAP = new LinkedHashMap<>();

    static {
        // Each entry holds a display name under DebugConfig.CONFIG_NAME plus both hosts. The
        // LinkedHashMap keeps release before test when iterated.
        Map<String, String> release = new HashMap<>();
        release.put(DebugConfig.CONFIG_NAME, "正式环境");
        release.put(FX_HOST, "https://fxapi.sample.example/");
        release.put(FX_NEW_HOST, "https://wxfxapi.sample.example/");
        DEBUG_CONFIG_MAP.put(RELEASE_CONFIG, release);
        Map<String, String> test = new HashMap<>();
        test.put(DebugConfig.CONFIG_NAME, "测试环境");
        test.put(FX_HOST, "https://fxapi-test.sample.example/");
        test.put(FX_NEW_HOST, "https://wxfxapi-test.sample.example/");
        DEBUG_CONFIG_MAP.put("configTest", test);
    }

    /**
     * Has no state, and every getter reads meta-data from the Context it is given, so one shared
     * instance serves all calls.
     */
    private static final FxParamsKey PARAMS = new FxParamsKey();

    @Override
    public void initApplication(Application application) {
        // This must come before super.initApplication, so that any host() call made during the
        // base class's initialisation already sees the selected environment.
        FxGlobalUtil.instance().setDebugConfig(debugConfig(application));
        super.initApplication(application);
    }

    @Override
    protected DebugConfig debugConfig(Context context) {
        return new DebugConfig(context, debugConfigMap(), RELEASE_CONFIG);
    }

    @Override
    protected FxParamsKey getParams() {
        return PARAMS;
    }

    /**
     * The chosen environment's hosts; the release ones until the application is initialised.
     */
    @Override
    protected HostConfig host() {
        // Null until initApplication has stored it.
        DebugConfig debugConfig = FxGlobalUtil.instance().getDebugConfig();
        if (debugConfig == null) {
            // Release hosts taken straight from the static table, so a HostConfig is available
            // even before initialisation.
            Map<String, String> release = DEBUG_CONFIG_MAP.get(RELEASE_CONFIG);
            return new HostConfig(release.get(FX_HOST), release.get(FX_NEW_HOST));
        }
        // Whichever environment DebugConfig has selected; its two hosts are looked up with the
        // same keys the table uses.
        DebugConfig.Config config = debugConfig.getConfig();
        return new HostConfig(config.getHost(FX_HOST), config.getHost(FX_NEW_HOST));
    }

    @Override
    protected Map<String, Map<String, String>> debugConfigMap() {
        return DEBUG_CONFIG_MAP;
    }
}
