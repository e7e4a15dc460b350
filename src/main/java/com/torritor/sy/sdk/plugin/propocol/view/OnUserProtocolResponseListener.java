package com.torritor.sy.sdk.plugin.propocol.view;

/**
 * The user's answer to the protocol screen.
 */
public interface OnUserProtocolResponseListener {

    void agree();

    void unAgree();
}
