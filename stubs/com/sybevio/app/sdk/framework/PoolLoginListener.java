// Stand-in for the Pool aggregation framework (the host that loads PoolProxyChannel): not the real framework.
package com.sybevio.app.sdk.framework;

public interface PoolLoginListener {

    void onLoginSuccess(PoolLoginInfo poolLoginInfo);

    void onLoginFailed(String reason);
}
