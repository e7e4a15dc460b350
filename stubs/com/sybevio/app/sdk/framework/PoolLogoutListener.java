// Stand-in for the Pool aggregation framework (the host that loads PoolProxyChannel): not the real framework.
package com.sybevio.app.sdk.framework;

public interface PoolLogoutListener {

    void onLogoutSuccess();
}
