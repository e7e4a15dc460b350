// Stand-in for the Pool aggregation framework (the host that loads PoolProxyChannel): not the real framework.
package com.sybevio.app.sdk.framework;

/** The host's listener for channel events (11: init succeeded, -11: init failed). */
public interface PoolSDKCallBackListener {

    void poolSdkCallBack(int code, String msg);
}
