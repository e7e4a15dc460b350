/*
 * Base SDK factory that connects the app-market and CPS plugins to the core SDK and gives
 * subclasses default behaviour for the SDK interface. The constructor builds one
 * SDKInvocationHandler that groups this factory and the plugins by interface, and invoke forwards
 * reflective calls to it. init(Application) stores the Application and sets up application-wide
 * libraries. init(Activity, ...) then starts payment polling, OAID-driven activation, the init
 * callback and a retried behaviour report. Most interface methods are empty here, so subclasses
 * must override the ones they support.
 */
package com.torritor.sy.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.exception.SyFunctionException;
import com.torritor.sy.sdk.core.factory.AbstractSDKFactory;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.fun.auth.CancellationAccountCallback;
import com.torritor.sy.sdk.core.fun.auth.LoginCallback;
import com.torritor.sy.sdk.core.fun.auth.RegisterCallback;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorEvent;
import com.torritor.sy.sdk.core.fun.extra.entity.SyFeedBackBean;
import com.torritor.sy.sdk.core.fun.init.SdkInfo;
import com.torritor.sy.sdk.core.fun.init.SdkInfoCallback;
import com.torritor.sy.sdk.core.fun.inner.ad.OnInnerAdPlayFinishListener;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;
import com.torritor.sy.sdk.core.fun.splash.SplashEvent;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.fun.splash.impl.SplashScreenActivity;
import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.listener.OpenGamePayPageListener;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.listener.SwitchAccountCallback;
import com.torritor.sy.sdk.core.listener.SyCallbackStatusListener;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.AppMarketFactory;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.CpsFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.litepal.LitePal;

/**
 * Abstract: subclasses must supply the splash configuration and the debug configuration.
 */
abstract public class AbstractSySDKFactory extends AbstractSDKFactory
        implements ActivityLifecycle, SdkFactory, SplashEvent, InvocationHandler {


    /**
     * Set only by init(Application); application() returns null until that call.
     */
    private Application application;
    protected boolean isDebug = false;
    /**
     * Volatile because the init callback may set it on another thread while getSDkInfo reads it.
     */
    protected volatile boolean isInit = false;
    /**
     * Lets the app-market splash be attempted at most once per factory instance; later showSplash
     * calls finish at once.
     */
    private volatile boolean appMarketAlreadyShowSplash = false;
    /**
     * Retry limit for initGameBehaviorReport while the behaviour-report flag is still null; with
     * one-second delays this waits about five seconds.
     */
    private final int MAX_BEHAVIOR_REPORT_TIME = 5;
    /**
     * Incremented before the limit check and never reset in this class: calls 1 to 5 schedule a
     * retry and call 6 stops, so a later init gets no retries once the budget is used up.
     */
    private int behaviorReportTime = 0;
    private final SDKInvocationHandler sdkInvocationHandler;

    public static final String TAG = "sy-sdk";

    /**
     * Registers both the app-market and CPS factories under ActivityLifecycle and under
     * DataReport, and registers this factory as the SplashEvent handler. Calls made through the
     * handler for those interfaces reach these registered targets.
     */
    public AbstractSySDKFactory() {
        AppMarketFactory appMarketFactory = AppMarket.getAppMarketInstance();
        CpsFactory cpsFactory = Cps.getBaseCpsInvoke();
        sdkInvocationHandler = new SDKInvocationHandler.Builder(this, this, syAutoInstance)
                .register(ActivityLifecycle.class, appMarketFactory)
                .register(ActivityLifecycle.class, cpsFactory)
                .register(DataReport.class, cpsFactory)
                .register(DataReport.class, appMarketFactory)
                .registerEvent(SplashEvent.class, this)
                .build();

        // Runs last, so the instance is published globally only after the final handler field is
        // set.
        SyGlobalUtils.instance().register(this);
    }

    /**
     * Lets this factory act as the handler of a java.lang.reflect.Proxy; every call is passed
     * unchanged to sdkInvocationHandler.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return sdkInvocationHandler.invoke(proxy, method, args);
    }


    /**
     * Builds a new map of path suffixes on each call, keyed by WebUrlSuffix. Subclasses can
     * override it to change or add paths.
     */
    protected Map<WebUrlSuffix, String> makeWebUrlMap() {
        Map<WebUrlSuffix, String> result = new HashMap<>();
        result.put(WebUrlSuffix.LOGIN, "/h5sdk/client/v2/login");
        result.put(WebUrlSuffix.PAY, "/h5sdk/charge");
        result.put(WebUrlSuffix.VIP_WINDOW, "/h5sdk/apiYellowLogin/vip-customer?type=snmj");
        result.put(WebUrlSuffix.CUSTOMER, "/h5sdk/suspend");
        result.put(WebUrlSuffix.GIFT, "/h5sdk/apiYellowLogin/arrived");
        result.put(WebUrlSuffix.NEW_GAME, "/h5sdk/apiYellowLogin/newgames");
        result.put(WebUrlSuffix.PERSONAL, "/h5sdk/apiYellowLogin/personal");
        result.put(WebUrlSuffix.FLOAT_BALL_FUN, "/h5sdk/floatWindow");
        result.put(WebUrlSuffix.ANTI_ADDICTION, "/h5sdk/client/antiIndulged");
        result.put(WebUrlSuffix.BOX_ONE_KEY_LOGIN, "/h5sdk/box/v2/login");
        result.put(WebUrlSuffix.BOX_AUTHORIZATION_URL, "");
        result.put(WebUrlSuffix.PERSONAL_INFORMATION_PROTECTION, "");
        result.put(WebUrlSuffix.LOGOUT_URL, "");
        result.put(WebUrlSuffix.WELFARE_DRAW, "/h5sdk/client/drawDown");
        return result;
    }


    @Override
    public void init(Application application) {
        this.application = application;
        // A failure in the error-reporting hook is only printed, so the rest of application setup
        // still runs.
        try {
            sdkInvocationHandler.get(SyErrorEvent.class).syErrorInitApplication(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.init(application);
        Log.d(TAG, "init channelId =  " + this.base().channelId());
        // LitePal must be initialized with the application before any of its database calls.
        LitePal.initialize(application);
        SyIMG.get().init(application);
        AppMarket.singleInstance().initApplication(application);
        Cps.singleInstance().initApplication(application);
        // Starts the web URL request as the last step of application init, after both plugins have
        // received the Application.
        this.config().webUrl().requestInit();
        Log.d(TAG, String.format("init: AppKey:%s\tAppName:%s",
                this.base().appKey(),
                this.base().appName()));
    }

    @Override
    public Application application() {
        return application;
    }

    /**
     * Activity-level init, called after init(Application). Each OAID-dependent step runs from a
     * syncOAID callback, so it waits until the OAID is available.
     */
    @Override
    public void init(Activity context, SyInitConfig config, InitCallback initFinish) {

        SyGlobalUtils.event().payStartPolling();
        SyGlobalUtils.instance().setActivity(context);
        // Goes through the DataReport dispatch, so activeForPermCheck reaches the registered CPS
        // and app-market factories.
        this.base().syncOAID(__ -> sdkInvocationHandler.get(DataReport.class)
                .activeForPermCheck(context));

        AppMarket.init(context);

        // The flag defaults to false, so Cps.init is skipped until the stored
        // "sy-active-report-state" flag is true.
        boolean isDeviceActive = SyGlobalUtils.syUtil()
                .activity().globalSP().getBoolean("sy-active-report-state", false);
        if (isDeviceActive) {
            Cps.init(context);
        }
        // Unlike Cps.init, activation is requested on every init once the OAID arrives.
        this.base().syncOAID(__ -> Cps.active(context, this));
        Log.d(TAG, "init: callbackInvoke");
        // isInit is set before initFinish runs, so a getSDkInfo call made inside the game's
        // callback already sees the SDK as initialized.
        initRegister.invokeCallback(() -> {
            isInit = true;
            Log.d(TAG, "init: callback");
            initFinish.initFinish();
        });
        // Runs straight away instead of waiting for the init callback; it polls on its own until
        // the config flag is known.
        initGameBehaviorReport();
    }

    /**
     * Sends a single "sdk_init" login-flow event, but only when the config reports the flag as
     * true. A null flag means the config is not known yet, so the method reschedules itself once a
     * second until the retry limit.
     */
    private void initGameBehaviorReport() {
        AtomicBoolean isGameBehaviorReport = SyGlobalUtils.config().getIsGameBehaviorReport();
        if (isGameBehaviorReport == null) {
            if (++behaviorReportTime > MAX_BEHAVIOR_REPORT_TIME) {
                return;
            }
            SyHandler.get().postDelayed(() -> {
                AbstractSySDKFactory.this.initGameBehaviorReport();
            }, 1000);
            return;
        }
        if (isGameBehaviorReport == null || !isGameBehaviorReport.get()) {
            return;
        }

        // The "null" strings fill forbidden, real-name and attribute fields that have no value yet
        // at SDK init.
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", "login_flow");

        HashMap<String, Object> ext = new HashMap<>();
        ext.put("progress", "sdk_init");
        ext.put("is_forbidden", "null");
        ext.put("is_forbidden_words", "null");
        ext.put("is_real_name", "null");


        HashMap<String, Object> extAttr = new HashMap<>();
        extAttr.put("null", "null");
        ext.put("ext_attribute", extAttr);
        params.put("ext_json", ext);

        // Dispatched through DataReport, so the registered plugins receive this event.
        sdkInvocationHandler.get(DataReport.class).reportGameBehaviorEvent(params);
    }

    /**
     * 获取splash配置
     *
     * @return splash配置
     */
    abstract protected SplashConfig getSplashConfig();

    /**
     * With the app market live, the first call tries the market's splash. If the market shows it,
     * that path owns splashFinish. If not, the flag is still set and the built-in splash is shown.
     * Every later call finishes at once. Without a live market, the built-in SplashScreenActivity
     * is always used.
     */
    @Override
    public void showSplash(Activity context, SplashFinish splashFinish) {
        if (AppMarket.isLive()) {
            if (appMarketAlreadyShowSplash) {
                splashFinish.finish();
                return;
            }
            if (AppMarket.singleInstance().showSplashView(context, splashFinish)) {
                appMarketAlreadyShowSplash = true;
                return;
            }
            appMarketAlreadyShowSplash = true;
        }
        SplashScreenActivity.show(context, getSplashConfig(), splashFinish);
    }

    @Override
    public void showSplashView(Activity context) {
        // Passes an empty finish callback, so the caller gets no notice when the splash ends.
        showSplash(context, () -> {
        });
    }

    @Override
    public void showSplashView(Activity context, SplashFinish splashFinish) {
        showSplash(context, splashFinish);
    }

    /**
     * Throws unless the user has accepted the privacy protocol. When accepted it does nothing else
     * in this class.
     */
    @Override
    public void login(Activity context) {
        boolean agree = UserProtocolActivity.agree(context);
        if(!agree) {
            throw new SyFunctionException("还未同意隐私协议");
        }
    }

    /**
     * Empty here, like most methods below; a subclass that supports the feature must override it.
     */
    @Override
    public void setRegisterCallBack(RegisterCallback registerCallBack) {

    }

    @Override
    public void logout(boolean isShowLoginPage,boolean isLogoutCallback) {

    }

    @Override
    public void switchAccount(Activity context) {

    }

    @Override
    public void initUserInfo(String token, String userId, String userName) {

    }

    @Override
    public void pay(Activity context, PayInfo payInfo, PayResultListener payResultListener) {

    }

    /**
     * Changes the passed RoleMessage in place. The app key is always set, while the access token
     * and user id are added only when a user is logged in.
     */
    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        roleMessage.setAppKey(this.base().appKey());
        if (this.config().isLogin()) {
            SyUserInfo userInfo = this.config().getUserInfo();
            roleMessage.setAccessToken(userInfo.getAccessToken());
            roleMessage.setUserId(userInfo.getUserId());
        }
    }

    @Override
    public void reportGameBehaviorEvent(HashMap<String, Object> params) {


    }

    @Override
    public void exitApp(Activity context) {

    }

    @Override
    public void exitAppForResult(Activity context, AppExit.ExitCallback exitCallback) {

    }

    @Override
    public void setLoginCallback(LoginCallback loginCallback) {

    }

    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {

    }

    @Override
    public void setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback) {

    }

    @Override
    public void showStimulateAd(
            Activity context,
            RequestParams requestParams,
            OnInnerAdPlayFinishListener onInnerAdPlayFinishListener
    ) {

    }

    @Override
    public void preloadStimulateAd(Activity context, RequestParams requestParams) {

    }

    @Override
    public void isVIP(CallbackListener<Boolean> callback) {

    }

    @Override
    public void showVIPWindows(Context context) {

    }

    @Override
    public void setGameMenuShowCallback(
            String type,
            SyCallbackStatusListener<HashMap<String, Object>> callbackListener
    ) {
    }

    @Override
    public void submitFeedback(
            SyFeedBackBean feedBackBean,
            SyCallbackStatusListener<String> callbackListener
    ) {
    }

    /**
     * The activity lifecycle hooks are empty here. Plugin lifecycle dispatch goes through
     * registerActivityLifecycle instead.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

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
    public void onRestart(Activity activity) {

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
    public void onRequestPermissionsResult(
            Activity activity, int requestCode, String[]
                    permissions, int[] grantResults
    ) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void floatPopupShow(Activity context, boolean isLoginSuccess) {

    }

    @Override
    public void floatPopupDismiss() {

    }

    /**
     * Uses the same syncOAID path as init, so the callback fires once the OAID is available.
     */
    @Override
    public void getOAID(RequestOAIDCallback requestOAIDCallback) {
        this.base().syncOAID(requestOAIDCallback);
    }

    @Override
    public void setOpenGamePayPageListener(OpenGamePayPageListener openGamePayPageListener) {
    }

    /**
     * Hands the activity to the invocation handler, which dispatches its lifecycle to the
     * registered ActivityLifecycle plugins.
     */
    @Override
    public void registerActivityLifecycle(FragmentActivity context) {
        sdkInvocationHandler.registerLifecycle(context);
    }

    @Override
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * Lets a subclass build its debug settings from the given UtilFactory.
     */
    protected abstract DebugConfig getDebugConfig(UtilFactory utilFactory);

    /**
     * Before init completes, this reports failure through the callback with an empty SdkInfo and
     * then throws, so the caller gets both. After init it does nothing in this class.
     */
    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
        if (!isInit) {
            callback.loadMsg(false, new SdkInfo(), "还未初始化");
            throw new SyFunctionException("还未初始化，无法获取");
        }

    }

    /**
     * Empty here; account cancellation must be provided by a subclass.
     */
    @Override
    public void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback callback) {

    }
}
