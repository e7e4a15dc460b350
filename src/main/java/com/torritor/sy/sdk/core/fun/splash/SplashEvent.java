package com.torritor.sy.sdk.core.fun.splash;

import android.app.Activity;

/**
 * Splash events, answered by the SDK factory.
 */
public interface SplashEvent {
    void showSplash(Activity context, SplashFinish splashFinish);
}
