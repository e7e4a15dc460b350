package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxResult;

public interface LoginCallback {

    /**
     * @param isClearLogin true when the login came from switching accounts
     */
    void loginResult(FxResult result, FxAuthInfo authInfo, String msg, boolean isClearLogin);
}
