/*
 * Builds a one-button alert listing the selected environment and both publishing hosts. The values
 * are read from FxGlobalUtil at the moment show is called, and anything still unset appears as a
 * dash.
 */
package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;

import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.fx.sdk.core.listener.DebugConfig;

/**
 * Shows the environment and publishing hosts in use.
 */
public class UriTipDialog {

    public static void show(Activity activity) {
        DebugConfig debugConfig = FxGlobalUtil.instance().getDebugConfig();
        HostConfig host = FxGlobalUtil.instance().getHost();
        // The environment is shown as the string form of debugConfig.getConfig(), so its text
        // depends on DebugConfig.Config's toString.
        String message = "环境：" + (debugConfig == null ? "-" : debugConfig.getConfig())
                + "\n发行地址：" + (host == null ? "-" : host.getHost())
                + "\n新版发行地址：" + (host == null ? "-" : host.getNewHost());
        // Like any AlertDialog, it has to be shown on the main thread with a live activity.
        new AlertDialog.Builder(activity)
                .setTitle("地址信息")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
