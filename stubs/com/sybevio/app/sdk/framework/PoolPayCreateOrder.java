// Stand-in for the Pool aggregation framework (the host that loads PoolProxyChannel): not the real framework.
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The framework's order-creation call. This stand-in makes the order itself: a query id of its
 * own, the amount, product, server and role of the purchase. With no user or no amount it fails.
 */
public class PoolPayCreateOrder {

    private static final AtomicLong NEXT_ORDER = new AtomicLong(System.currentTimeMillis());

    private final PoolPayInfo payInfo;
    private final String userId;
    private final String url;

    public PoolPayCreateOrder(PoolPayInfo payInfo, String userId, String url) {
        this.payInfo = payInfo;
        this.userId = userId;
        this.url = url;
    }

    public void createOrder(Activity activity, PoolPayOrderListener listener) {
        if (TextUtils.isEmpty(userId)) {
            listener.onCreateOrderFailed("create order failed: not logged in");
            return;
        }
        if (TextUtils.isEmpty(payInfo.getAmount())) {
            listener.onCreateOrderFailed("create order failed: no amount");
            return;
        }
        PoolSdkLog.logInfo("create order for user " + userId + " at " + url);
        listener.onCreateOrderSuccess(new PoolPayOrderInfo("Q" + NEXT_ORDER.incrementAndGet(), payInfo));
    }
}
