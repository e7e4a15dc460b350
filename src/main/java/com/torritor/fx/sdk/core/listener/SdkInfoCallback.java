/*
 * Passed to getSDkInfo; loadMsg gives success, the info and a message.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxSdkInfo;

public interface SdkInfoCallback {

    void loadMsg(boolean success, FxSdkInfo info, String msg);
}
