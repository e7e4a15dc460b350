package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.plugin.ShowTipCallback;
import site.leojay.yw.utils.mdid2.Device2;

/**
 * What the SDK shares across its parts: the application, keys, hosts and environments.
 */
public class FxGlobalUtil {

    private static final FxGlobalUtil INSTANCE = new FxGlobalUtil();

    private final Device2 device2 = new Device2();
    private FxParamsKey params;
    private Application application;
    private HostConfig host;
    private DebugConfig debugConfig;
    private ShowTipCallback showTipCallback;

    public static FxGlobalUtil instance() {
        return INSTANCE;
    }

    public FxParamsKey getParams() {
        return params;
    }

    public void setParams(FxParamsKey params) {
        this.params = params;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public HostConfig getHost() {
        return host;
    }

    public void setHost(HostConfig host) {
        this.host = host;
    }

    public void setShowTipCallback(ShowTipCallback showTipCallback) {
        this.showTipCallback = showTipCallback;
    }

    public Device2 getDevice2() {
        return device2;
    }

    /**
     * The SDK's environments; null until the application is initialised.
     */
    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public void setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
    }

    /**
     * The platform's environments. The platform has none of its own, so the SDK's apply.
     */
    public DebugConfig getPlatformDebugConfig() {
        return debugConfig;
    }

    /**
     * Shows the platform's tip, when the platform has one.
     */
    public void showPlatformTip(Activity activity) {
        if (showTipCallback != null) {
            showTipCallback.showTip(activity);
        } else {
            Toast.makeText(activity, "渠道没有提示信息", Toast.LENGTH_SHORT).show();
        }
    }
}
