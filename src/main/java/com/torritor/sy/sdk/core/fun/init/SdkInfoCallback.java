/*
 * Receives a load outcome as a success flag, info and message.
 */
package com.torritor.sy.sdk.core.fun.init;

public interface SdkInfoCallback {
    void loadMsg(boolean success, SdkInfo info, String msg);
}
