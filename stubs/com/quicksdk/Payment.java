// Stand-in for the QuickSDK channel SDK (sign-in and billing service): not the real SDK.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Billing. Every order is answered unpaid (cancelled) unless a test has called setPaid(true). */
public class Payment {

    private static final Payment INSTANCE = new Payment();

    private boolean paid;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** Only a test's own call switches orders to paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Gson gson = new Gson();
        Log.d(Sdk.TAG, "pay " + gson.toJson(orderInfo) + " role " + gson.toJson(roleInfo));
        if (User.getInstance().current == null) {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "not logged in", "");
        } else if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess("Q" + System.currentTimeMillis(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            QuickSDK.getInstance().payNotifier.onCancel(orderInfo.getCpOrderID());
        }
    }
}
