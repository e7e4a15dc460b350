package com.torritor.fx.sdk.core.plugin;

import android.app.Activity;

/**
 * A platform that has a tip of its own to show (its hosts and state).
 */
public interface ShowTipCallback {

    void showTip(Activity activity);
}
