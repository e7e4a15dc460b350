/*
 * AppUtil.getDeviceId calls invoke once, with the Android id or a stored one.
 */
package com.torritor.fx.sdk.core.listener;

public interface RequestOAIDCallback {

    void invoke(String id);
}
