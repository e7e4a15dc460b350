/*
 * Declares each call the SDK can make on a channel plugin, from application setup through login,
 * pay, reporting, ads and account removal, plus the activity lifecycle it inherits. Every method
 * returns void, so results come back only through the listeners and callbacks passed in.
 * AbstractPlatformInterface supplies defaults for the optional calls. ThirdPlatform loads the
 * implementation by reflection, or falls back to a proxy when it cannot.
 */
package com.torritor.fx.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.torritor.fx.sdk.core.FxParamsKey;
import com.torritor.fx.sdk.core.entity.FxFeedBackBean;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.ActivityLifecycle;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CallbackStatusListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.RegisterCallback;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel plugin: the channel SDK that the FX SDK drives.
 */
public interface PlatformInterface extends ActivityLifecycle {

    /**
     * AbstractPlatformInterface keeps the key in its protected paramsKey field for subclasses.
     */
    void setParamKey(FxParamsKey paramsKey);

    /**
     * AbstractPlatformInterface gives no body for this, unlike initApplicationAttach, so each
     * plugin must implement it.
     */
    void initApplication(Application application);

    void initApplicationAttach(Context base, Application application);

    void showSplashView(Activity activity, FxSplashListener listener);

    void init(Activity activity, FxInitConfig config, InitCallback callback);

    void setLogoutCallback(LogoutCallback callback);

    void setSwitchingAccountListener(SwitchAccountListener listener);

    /**
     * The callback setters only register listeners and return nothing, so a plugin must keep the
     * reference itself to report later.
     */
    void setLoginCallback(LoginCallback callback);

    void setRegisterCallback(RegisterCallback callback);

    void login(Activity activity);

    void switchingAccount(Activity activity);

    void onShowFloatWidget(Activity activity);

    void onCloseFloatWidget();

    /**
     * Takes an order that is already built and reports the outcome through the listener's finish.
     */
    void pay(Activity activity, PlatformPayParams payParams, PayResultListener listener);

    void initUserInfo(Activity activity, String token, String userId, String userName);

    /**
     * The Report value names which role event the RoleMessage describes.
     */
    void reportedData(Report type, RoleMessage roleMessage);

    void reportGameBehaviorEvent(Map<String, Object> params);

    void isVIP(CallbackListener<Boolean> listener);

    void showVIPCustomerWindow(Context context);

    void getDeviceId(Context context, RequestOAIDCallback callback);

    void logout(boolean isClearLogin);

    void preloadStimulateAd(Activity activity, RequestParams params);

    void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener listener);

    void exitApp(Activity activity);

    void ingotConsumption(IngotsParams params);

    void switchRole(Activity activity);

    void getSDkInfo(SdkInfoCallback callback);

    void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback callback);

    /**
     * These calls answer through a CallbackStatusListener typed by their result: a map for the
     * menu and icon, a string for feedback, reports and links.
     */
    void setGameMenuShowCallback(String flag, CallbackStatusListener<HashMap<String, Object>> listener);

    void submitFeedback(FxFeedBackBean bean, CallbackStatusListener<String> listener);

    void setGameIconShowCallback(String flag, CallbackStatusListener<HashMap<String, Object>> listener);

    void dataReport(String eventName, String eventInfo, HashMap<String, Object> data, CallbackStatusListener<String> listener);

    void openLink(String url, HashMap<String, Object> map, CallbackStatusListener<String> listener);

    void onSaveInstanceState(Activity activity, Bundle bundle);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
