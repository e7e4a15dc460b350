/*
 * Outcome of a third-party login: either the login message or the error.
 */
package com.torritor.sy.sdk.core.plugin;

import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;

public interface SyThirdLoginCallback {
    void loginSuccess(SyWebThirdLoginMsg msg);

    void loginFailure(Throwable t);
}
