package com.torritor.fx.sdk.core.plugin;

import android.app.Activity;

import com.torritor.fx.sdk.core.entity.PayParams;

import java.util.Map;

/**
 * A platform that sends extra fields with the publishing platform's order.
 */
public interface PayOrderExtendParamsProvider {

    Map<String, String> getPayOrderExtendParams(Activity activity, PayParams payParams);
}
