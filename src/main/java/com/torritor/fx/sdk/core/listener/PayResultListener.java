/*
 * Passed to pay; finish() gets an FxPayResult and a message.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxPayResult;

public interface PayResultListener {

    void finish(FxPayResult result, String msg);
}
