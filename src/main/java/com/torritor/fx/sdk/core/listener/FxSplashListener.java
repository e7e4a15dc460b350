/*
 * Passed to showSplashView, which signals through finish() with no data.
 */
package com.torritor.fx.sdk.core.listener;

public interface FxSplashListener {

    void finish();
}
