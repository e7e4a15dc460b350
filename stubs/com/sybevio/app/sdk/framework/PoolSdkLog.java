// Stand-in for the Pool aggregation framework (the host that loads PoolProxyChannel): not the real framework.
package com.sybevio.app.sdk.framework;

import android.util.Log;

public class PoolSdkLog {

    public static void logInfo(String msg) {
        Log.i("PoolSDK", msg);
    }
}
