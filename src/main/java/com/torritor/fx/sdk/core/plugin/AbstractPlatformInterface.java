/*
 * Gives channel plugins a default for each optional PlatformInterface call, so a subclass writes
 * only the abstract rest, such as init, login and pay. Two setters keep what they receive in
 * protected fields for subclasses to use. The other defaults either do nothing, log at info level
 * under TAG, or answer a fixed value. The device id goes to AppUtil, and the order-extension hook
 * returns null.
 */
package com.torritor.fx.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.torritor.fx.sdk.core.FxParamsKey;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;
import com.torritor.fx.sdk.core.utils.AppUtil;

import java.util.Map;

/**
 * The base of a channel plugin. It answers for what a channel does not offer: not a VIP, no
 * customer window, float or ad, and the device id the SDK reads itself. A plugin overrides what
 * its channel has.
 */
public abstract class AbstractPlatformInterface implements PlatformInterface, PayOrderExtendParamsProvider {

    protected static final String TAG = "fx-core-platform";

    /**
     * Null until setParamKey runs; subclasses read it directly, so they must not use it before
     * then.
     */
    protected FxParamsKey paramsKey;
    /**
     * Kept for subclasses; it is null until setLogoutCallback runs, so guard it before calling
     * logout().
     */
    protected LogoutCallback logoutCallback;

    @Override
    public void setParamKey(FxParamsKey paramsKey) {
        this.paramsKey = paramsKey;
    }

    @Override
    public void initApplicationAttach(Context base, Application application) {
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
        this.logoutCallback = callback;
    }

    @Override
    public void setSwitchingAccountListener(SwitchAccountListener listener) {
    }

    @Override
    public Map<String, String> getPayOrderExtendParams(Activity activity, PayParams payParams) {
        // Returns null rather than an empty map, so a caller that iterates the result must check
        // for null first.
        return null;
    }

    @Override
    public void onShowFloatWidget(Activity activity) {
        // Logs only, so a float request has no visible effect unless a subclass overrides this.
        Log.i(TAG, "onShowFloatWidget: the platform has no float");
    }

    @Override
    public void onCloseFloatWidget() {
        Log.i(TAG, "onCloseFloatWidget: the platform has no float");
    }

    @Override
    public void isVIP(CallbackListener<Boolean> listener) {
        // Answers at once on the calling thread with false; a null listener throws
        // NullPointerException.
        listener.callback(false);
    }

    @Override
    public void showVIPCustomerWindow(Context context) {
        Log.i(TAG, "showVIPCustomerWindow: the platform has no customer window");
    }

    @Override
    public void getDeviceId(Context context, RequestOAIDCallback callback) {
        // AppUtil answers synchronously with the Android id, or with an id it made once and kept
        // in preferences.
        AppUtil.getDeviceId(context, callback);
    }

    @Override
    public void preloadStimulateAd(Activity activity, RequestParams params) {
        Log.i(TAG, "preloadStimulateAd: the platform has no ads");
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener listener) {
        Log.i(TAG, "showStimulateAd: the platform has no ads");
    }

    /**
     * Does nothing, so the call is dropped unless a plugin overrides it.
     */
    @Override
    public void ingotConsumption(IngotsParams params) {
    }

    @Override
    public void switchRole(Activity activity) {
    }

    /**
     * The callback is never invoked here, so a caller waiting on it gets no answer unless a
     * subclass overrides this.
     */
    @Override
    public void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback callback) {
    }

    /**
     * The lifecycle hooks from here on are empty, so a plugin overrides only the events its
     * channel needs.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
