/*
 * The contract a game calls: process start, splash and init, login and account switching, payment,
 * role and event reports, ads, the floating menu, and activity callbacks beyond those inherited
 * from ActivityLifecycle. FWxSDK hands out a single instance of it: a dynamic proxy whose
 * invocation handler is an FxSdkControllerImpl. Every call, default methods included, therefore
 * goes through that handler.
 */
package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torritor.fx.sdk.core.entity.FxFeedBackBean;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PayParams;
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
 * The FX SDK as a game calls it.
 */
public interface FxSdkController extends ActivityLifecycle {

    /**
     * In FxSdkControllerImpl this is where the environment is stored. Until it runs, hosts come
     * from the release defaults.
     */
    void initApplication(Application application);

    void initApplicationAttach(Context base, Application application);

    void showSplashView(Activity activity, FxSplashListener listener);

    /**
     * Returns nothing; the outcome reaches the game only through the callback.
     */
    void init(Activity activity, FxInitConfig config, InitCallback callback);

    void setLogoutCallback(LogoutCallback callback);

    void setSwitchingAccountListener(SwitchAccountListener switchingAccountListener);

    /**
     * login and switchingAccount return void, so their results can only reach the game through a
     * listener set here beforehand.
     */
    void setLoginCallback(LoginCallback callback);

    void setRegisterCallback(RegisterCallback registerCallback);

    void login(Activity activity);

    /**
     * Answers synchronously, unlike most methods here, which report through listeners.
     */
    boolean isLogin();

    void switchingAccount(Activity activity);

    void showFloat(Activity activity);

    void dismissFloat();

    /**
     * payParams.money is in fen, as PayParams states. The result comes back through
     * payResultListener, not as a return value.
     */
    void pay(Activity activity, PayParams payParams, PayResultListener payResultListener);

    /**
     * The overload below takes a single string instead of three.
     */
    @Deprecated
    void initUserInfo(Activity activity, String token, String userID, String userName);

    void initUserInfo(Activity activity, String params);

    void reportedData(Report type, RoleMessage roleMessage);

    void reportGameBehaviorEvent(Map<String, Object> map);

    void isVIP(CallbackListener<Boolean> booleanCallbackListener);

    void showVIPCustomerWindow(Context context);

    /**
     * The identifier is delivered to the callback rather than returned.
     */
    void getDeviceId(Context context, RequestOAIDCallback requestOAIDCallback);

    void logout(boolean isClearLogin);

    void preloadStimulateAd(Activity activity, RequestParams requestParams);

    /**
     * onInnerAdPlayListener may be null, because the two-argument default below passes null.
     */
    void showStimulateAd(Activity activity, RequestParams requestParams, OnInnerAdPlayFinishListener onInnerAdPlayListener);

    /**
     * Shows a stimulated ad when the game does not follow its end.
     */
    default void showStimulateAd(Activity activity, RequestParams requestParams) {
        // Delegates with a null listener, so the three-argument method must accept null.
        showStimulateAd(activity, requestParams, null);
    }

    void exitApp(Activity activity);

    void ingotConsumption(IngotsParams ingotsParams);

    void switchRole(Activity activity);

    void getSDkInfo(SdkInfoCallback sdkInfoCallback);

    void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback cancellationAccountCallback);

    /**
     * The flag and status listener pattern here is shared by setGameIconShowCallback, dataReport
     * and openLink; the results come back as maps or strings through CallbackStatusListener.
     */
    void setGameMenuShowCallback(String flag, CallbackStatusListener<HashMap<String, Object>> statusListener);

    void submitFeedback(FxFeedBackBean bean, CallbackStatusListener<String> statusListener);

    void setGameIconShowCallback(String flag, CallbackStatusListener<HashMap<String, Object>> statusListener);

    void dataReport(String eventName, String eventInfo, HashMap<String, Object> data, CallbackStatusListener<String> statusListener);

    void openLink(String url, HashMap<String, Object> map, CallbackStatusListener<String> callbackStatusListener);

    void registerLifecycle(FragmentActivity activity);

    void onSaveInstanceState(Activity activity, Bundle bundle);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
