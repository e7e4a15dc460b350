package com.torritor.sy.sdk.core.plugin.am;

/**
 * Ends the app, when the app market lets it.
 */
public interface AmExitAppCallback {
    void exit();
}
