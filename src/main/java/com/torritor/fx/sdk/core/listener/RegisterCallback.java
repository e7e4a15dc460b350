/*
 * Set through setRegisterCallback; unlike LoginCallback, its loginResult has no account-switch
 * flag.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxResult;

public interface RegisterCallback {

    void loginResult(FxResult result, FxAuthInfo authInfo, String msg);
}
