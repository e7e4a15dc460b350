/*
 * Declares the calls a game makes into the SDK: init, splash, login and account, payment, role
 * reporting, exit, ads, VIP, feedback, float popup and OAID, plus the activity and splash
 * callbacks it inherits. Every method returns void, so results come back through listeners that
 * are either passed in or set beforehand.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.fun.auth.CancellationAccountCallback;
import com.torritor.sy.sdk.core.fun.auth.LoginCallback;
import com.torritor.sy.sdk.core.fun.auth.RegisterCallback;
import com.torritor.sy.sdk.core.fun.extra.entity.SyFeedBackBean;
import com.torritor.sy.sdk.core.fun.init.SdkInfoCallback;
import com.torritor.sy.sdk.core.fun.inner.ad.OnInnerAdPlayFinishListener;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;
import com.torritor.sy.sdk.core.fun.splash.SplashEvent;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.listener.OpenGamePayPageListener;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.listener.SwitchAccountCallback;
import com.torritor.sy.sdk.core.listener.SyCallbackStatusListener;

import java.util.HashMap;

/**
 * The SY SDK as a game calls it.
 */
public interface SdkFactory extends ActivityLifecycle, SplashEvent {
    /**
     * The application-level init. The overload below takes the game's activity and reports
     * completion through initFinish.
     */
    void init(Application application);

    void init(Activity context, SyInitConfig config, InitCallback initFinish);

    void showSplashView(Activity context);

    void showSplashView(Activity context, SplashFinish splashFinish);

    /**
     * login, logout and switchAccount take no callback. Their outcome reaches the listeners
     * registered through setLoginCallback, setLogoutCallback and setSwitchAccountCallback.
     */
    void login(Activity context);

    void setRegisterCallBack(RegisterCallback registerCallBack);

    void logout(boolean isShowLoginPage, boolean isLogoutCallback);

    void switchAccount(Activity context);

    void initUserInfo(String token, String userId, String userName);

    void pay(Activity context, PayInfo payInfo, PayResultListener payResultListener);

    /**
     * Reports one role event: the Report value names the moment, and roleMessage carries the
     * role's details at that moment.
     */
    void reportedData(Report report, RoleMessage roleMessage);

    void reportGameBehaviorEvent(HashMap<String, Object> params);

    void exitApp(Activity context);

    void exitAppForResult(Activity context, AppExit.ExitCallback exitCallback);

    void setLoginCallback(LoginCallback loginCallback);

    void setLogoutCallback(LogoutCallback logoutCallback);

    void setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback);

    /**
     * The ad result arrives through the listener. preloadStimulateAd takes the same kind of
     * request parameters.
     */
    void showStimulateAd(Activity context, RequestParams requestParams, OnInnerAdPlayFinishListener onInnerAdPlayFinishListener);

    void preloadStimulateAd(Activity context, RequestParams requestParams);

    /**
     * Answers through the callback, not a return value.
     */
    void isVIP(CallbackListener<Boolean> callback);

    void showVIPWindows(Context context);

    void setGameMenuShowCallback(String type, SyCallbackStatusListener<HashMap<String, Object>> callbackListener);

    void submitFeedback(SyFeedBackBean feedBackBean, SyCallbackStatusListener<String> callbackListener);

    void floatPopupShow(Activity context, boolean isLoginSuccess);

    void floatPopupDismiss();

    /**
     * The OAID arrives through the callback.
     */
    void getOAID(RequestOAIDCallback requestOAIDCallback);

    void setOpenGamePayPageListener(OpenGamePayPageListener openGamePayPageListener);

    /**
     * Takes a support-library FragmentActivity rather than a plain Activity.
     */
    void registerActivityLifecycle(FragmentActivity context);

    void setDebug(boolean isDebug);

    void getSDkInfo(SdkInfoCallback callback);

    /**
     * Takes the role being cancelled and reports the outcome through the callback.
     */
    void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback callback);
}
