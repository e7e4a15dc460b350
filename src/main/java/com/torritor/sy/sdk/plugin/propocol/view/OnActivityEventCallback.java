package com.torritor.sy.sdk.plugin.propocol.view;

/**
 * What the protocol fragments ask of the activity that hosts them.
 */
public interface OnActivityEventCallback {

    void agreeProtocol();

    void disagreeProtocol();

    void replaceToTip();
}
