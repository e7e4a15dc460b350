// Stand-in for the Pool aggregation framework (the host that loads PoolProxyChannel): not the real framework.
package com.sybevio.app.sdk.framework;

public class PoolSdkHelper {

    /** Set by the channel once its SDK init has started. */
    public static boolean hasInit;
}
