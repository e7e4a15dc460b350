/*
 * Adapts the Fx platform plugin interface onto QuickSDK. init registers the QuickSDK notifiers
 * once and reads manifest meta-data. It initializes QuickSDK only once a stored privacy-agreement
 * flag is set, or after the user accepts the privacy dialog. Login, pay, role reporting, logout
 * and exit are then forwarded to QuickSDK singletons on the UI thread, and their results come back
 * through the notifiers, which relay them to the Fx callbacks stored by the setters, init and pay.
 * Shared state (isInit, the last UserInfo and role, accountId and the cached OAID) is written by
 * the notifiers and read by pay, login and the auth and info builders, so login and pay proceed
 * only after QuickSDK reports init success.
 */
package com.lanneza.third.fx.lianyun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.Stack;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxFeedBackBean;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxPayResult;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.FxSdkInfo;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.CallbackStatusListener;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.RegisterCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.plugin.AbstractPlatformInterface;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Fx platform plugin backed by QuickSDK.
 */
public class ThirdGamePlugins extends AbstractPlatformInterface {

    /**
     * SharedPreferences file and key recording that the user accepted the privacy dialog; once the
     * flag is true, init skips showPrivace and initializes QuickSDK directly.
     */
    public static final String USER_PROTOCOL_SP_NAME = "Quick-AgreementResult-key-name";
    public static final String USER_PROTOCOL_AGREE_KEY = "quickUserAgreementResult";

    private static final String TAG = "fx-third-quicksdk";
    /**
     * Quantifier handed to QuickSdkParamHelper for both the order extend params and the OrderInfo
     * built for pay.
     */
    private static final String DEFAULT_QUANTIFIER = "个";

    /**
     * Receives results from notifyLogin for both plain login and account switching; the
     * switchAccount flag tells them apart.
     */
    private LoginCallback mAccountCallBackLister;
    /**
     * Replaced on every pay call, so PayNotifier results go to whichever listener the most recent
     * pay stored.
     */
    private PayResultListener mWxPayCallback;
    private InitCallback mInitCallback;
    private LogoutCallback mLogoutCallback;
    /**
     * Latest activity seen by any entry point; logout, role submission, meta reads, IMEI/OAID
     * reads and the exit finish all use it.
     */
    private Activity mActivity;
    /**
     * Created lazily by getSDkInfo; handleLoginSuccess takes the IMEI from it, so auth info
     * carries an empty IMEI until getSDkInfo has run.
     */
    private FxSdkInfo fxSdkInfo;

    /**
     * Set on login or switch success and cleared on logout; it supplies the username for orders
     * and pay extend params.
     */
    private UserInfo lastUserInfo;
    /**
     * Snapshot of the last reported role, merged into the role sent with a payment; cleared on
     * logout.
     */
    private GameRoleInfo lastGameRoleInfo;

    /**
     * Written only by the InitNotifier; login and pay report failure while it is false.
     */
    private boolean isInit = false;
    private boolean isLogin = false;
    /**
     * Guards ensureQuickSdkNotifiers so that repeated init calls do not register the notifiers
     * again.
     */
    private boolean notifiersReady = false;
    private String accountId = "";
    /**
     * OAID cache; readOaid asks QuickSDK again only while this is empty.
     */
    private String sdkOaid = "";


    @Override
    public void initApplication(final Application application) {
        Log.w(TAG, "initApplication");
    }


    @Override
    public void showSplashView(final Activity activity, FxSplashListener finish) {
        // No splash is shown; the listener is told to finish at once.
        Log.w(TAG, "showSplashView");
        if (finish != null) {
            finish.finish();
        }
    }


    @Override
    public void init(final Activity activity, FxInitConfig mInitConfig, InitCallback callback) {
        Log.w(TAG, "init");
        // The activity and callback are stored before the null check, so a null activity still
        // replaces them, but init then returns without ever calling back.
        mActivity = activity;
        mInitCallback = callback;
        if (activity == null) {
            Log.e(TAG, "init failed: activity is null");
            return;
        }
        WXGameAppUtils.runInUiThread(() -> {
            // Notifiers are set before Sdk.init is called, so the InitNotifier is already
            // registered when QuickSDK starts initializing.
            ensureQuickSdkNotifiers();

            QuickSDK.getInstance()
                    .setDebugMode(false)
                    .setIsLandScape(readBooleanMeta(activity, "QUICKSDK_IS_LANDSCAPE", true));
            final String productCode = meta(activity, "QUICKSDK_PRODUCT_CODE", "");
            final String productKey = meta(activity, "QUICKSDK_PRODUCT_KEY", "");
            // Only the emptiness of the product code is logged, never its value.
            Log.i(TAG, "QuickSDK init productCode empty=" + TextUtils.isEmpty(productCode));

            final SharedPreferences sp = activity.getSharedPreferences(USER_PROTOCOL_SP_NAME, Context.MODE_PRIVATE);
            if (sp.getBoolean(USER_PROTOCOL_AGREE_KEY, false)) {
                Log.w(TAG, "showPrivace false");
                // The one-argument init is used only when both code and key are empty; if either
                // is set, both are passed, so a set code with an empty key still uses the
                // three-argument form.
                if (TextUtils.isEmpty(productCode) && TextUtils.isEmpty(productKey)) {
                    Sdk.getInstance().init(activity);
                } else {
                    Sdk.getInstance().init(activity, productCode, productKey);
                }
            } else {
                Sdk.getInstance().showPrivace(activity, new BaseCallBack() {
                    @Override
                    public void onSuccess(Object... objects) {
                        Log.w(TAG, "showPrivace onSuccess");
                        // The agreement is persisted before init, so the dialog is skipped on the
                        // next launch; apply writes it asynchronously.
                        sp.edit().putBoolean(USER_PROTOCOL_AGREE_KEY, true).apply();
                        if (TextUtils.isEmpty(productCode) && TextUtils.isEmpty(productKey)) {
                            Sdk.getInstance().init(activity);
                        } else {
                            Sdk.getInstance().init(activity, productCode, productKey);
                        }
                    }

                    @Override
                    public void onFailed(Object... objects) {
                        Log.w(TAG, "showPrivace onFailed");
                        // Declining the privacy dialog finishes the activity and ends the process,
                        // so the init callback is never invoked.
                        activity.finish();
                        System.exit(0);
                    }
                });
            }
        });
    }

    @Override
    public Map<String, String> getPayOrderExtendParams(Activity activity, PayParams payParams) {
        Log.w(TAG, "getPayOrderExtendParams");
        // Before any login the username is empty, so the extend params are built from an empty
        // name and the default quantifier.
        return QuickSdkParamHelper.buildPayOrderExtendParams(currentUsername(), DEFAULT_QUANTIFIER);
    }


    @Override
    public void setLoginCallback(LoginCallback callback) {
        Log.w(TAG, "setLoginCallback");
        mAccountCallBackLister = callback;
    }

    @Override
    public void setRegisterCallback(RegisterCallback callback) {
        // The register callback is not stored, and nothing in this class reports registration.
        Log.w(TAG, "setRegisterCallback");
    }

    @Override
    public void login(Activity activity) {
        Log.w(TAG, "login");
        mActivity = activity;
        if (activity == null) {
            notifyLogin(FxResult.FAILURE, null, "activity is null", false);
            return;
        }
        // Until the InitNotifier reports success, login fails through notifyLogin instead of
        // throwing.
        if (!isInit) {
            Log.e(TAG, "login failed: QuickSDK is not initialized");
            notifyLogin(FxResult.FAILURE, null, "QuickSDK not initialized", false);
            return;
        }
        // The result arrives later through the LoginNotifier, which leads to handleLoginSuccess,
        // or to a cancel or failure notifyLogin.
        WXGameAppUtils.runInUiThread(() -> User.getInstance().login(activity));
    }

    @Override
    public void initUserInfo(Activity activity, String param, String accountId, String extInfo) {
        Log.w(TAG, "initUserInfo");
        mActivity = activity;
        // Marks the user as logged in and stores the caller's accountId without contacting
        // QuickSDK.
        isLogin = true;
        this.accountId = QuickSdkParamHelper.safe(accountId);
    }


    @Override
    public void pay(Activity activity, PlatformPayParams payParams, PayResultListener callback) {
        Log.w(TAG, "pay");
        mActivity = activity;
        // The listener is stored before validation, so the early failures below still reach it
        // through notifyPay.
        mWxPayCallback = callback;
        if (activity == null || payParams == null) {
            notifyPay(FxPayResult.FAILURE, "pay params is null");
            return;
        }
        if (!isInit) {
            notifyPay(FxPayResult.FAILURE, "QuickSDK not initialized");
            return;
        }
        final OrderInfo orderInfo = buildOrderInfo(payParams);
        // Combines the role built from the pay params with the last reported role, which is null
        // if no role has been reported since the last logout.
        final GameRoleInfo gameRole = QuickSdkGameRoleInfoCache.mergeForPay(lastGameRoleInfo, buildGameRoleInfo(payParams));
        // The outcome arrives through the PayNotifier, which maps success, cancel and failure onto
        // FxPayResult.
        WXGameAppUtils.runInUiThread(() -> Payment.getInstance().pay(activity, orderInfo, gameRole));
    }



    @Override
    public void reportedData(Report type, RoleMessage roleInfo) {
        Log.v(TAG, "reportedData: " + type);
        // Reports made before any activity has been seen, or with a null role or type, are dropped
        // silently.
        if (mActivity == null || roleInfo == null || type == null) {
            return;
        }
        switch (type) {
            // CREATE_ROLE submits with create=true; ENTER_GAME and UPGRADE_LEVEL submit with
            // false; every other Report value is only logged.
            case CREATE_ROLE:
                submitRoleInfo(roleInfo, true);
                break;
            case ENTER_GAME:
            case UPGRADE_LEVEL:
                submitRoleInfo(roleInfo, false);
                break;
            default:
                Log.d(TAG, "reportedData ignored by QuickSDK: " + type);
                break;
        }
    }

    @Override
    public void reportGameBehaviorEvent(Map<String, Object> params) {
        Log.w(TAG, "reportGameBehaviorEvent");
    }

    @Override
    public void exitApp(Activity activity) {
        Log.w(TAG, "exitApp");
        mActivity = activity;
        if (activity == null) {
            return;
        }
        // QuickSDK runs its exit flow, and only the ExitNotifier success finishes mActivity.
        WXGameAppUtils.runInUiThread(() -> Sdk.getInstance().exit(activity));
    }

    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        // The callback goes to the superclass and is also kept locally, because notifyLogout reads
        // only the local copy.
        super.setLogoutCallback(logoutCallback);
        Log.w(TAG, "setLogoutCallback");
        mLogoutCallback = logoutCallback;
    }

    @Override
    public void logout(boolean normalExit) {
        Log.w(TAG, "logout: " + normalExit);
        // logout takes no activity, so it uses the stored one and does nothing before any activity
        // has been seen; success comes back through the LogoutNotifier, which clears the user
        // state.
        if (mActivity == null) {
            Log.e(TAG, "logout failed: activity is null");
            return;
        }
        WXGameAppUtils.runInUiThread(() -> User.getInstance().logout(mActivity));
    }

    @Override
    public void switchingAccount(Activity activity) {
        Log.w(TAG, "switchingAccount");
        mActivity = activity;
        if (activity == null) {
            // Uses the same QuickSDK login call as login; only the null-activity failure here is
            // flagged as a switch.
            notifyLogin(FxResult.FAILURE, null, "activity is null", true);
            return;
        }
        WXGameAppUtils.runInUiThread(() -> User.getInstance().login(activity));
    }

    /**
     * Each lifecycle hook calls the superclass first and then forwards to the Sdk singleton;
     * onCreate, onNewIntent and onActivityResult also refresh mActivity.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.w(TAG, "onCreate");
        mActivity = activity;
        super.onCreate(activity, savedInstanceState);
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.w(TAG, "onStart");
        super.onStart(activity);
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.w(TAG, "onResume");
        super.onResume(activity);
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.w(TAG, "onPause");
        super.onPause(activity);
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.w(TAG, "onRestart");
        super.onRestart(activity);
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.w(TAG, "onNewIntent");
        super.onNewIntent(activity, intent);
        mActivity = activity;
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
        Log.w(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(activity, config);
        Sdk.getInstance().onConfigurationChanged(config);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.w(TAG, "onWindowFocusChanged: " + hasFocus);
        super.onWindowFocusChanged(activity, hasFocus);
        Sdk.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.w(TAG, "onDestroy");
        super.onDestroy(activity);
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.w(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.w(TAG, "onActivityResult");
        super.onActivityResult(activity, requestCode, resultCode, data);
        mActivity = activity;
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        Log.w(TAG, "onSaveInstanceState");
        // Unlike the other hooks, this one is not forwarded to QuickSDK.
        super.onSaveInstanceState(activity, bundle);
    }

    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
        Log.w(TAG, "getSDkInfo");

        // One FxSdkInfo is reused across calls, but its fields are refreshed on each call.
        if (fxSdkInfo == null) {
            fxSdkInfo = new FxSdkInfo();
        }

        fxSdkInfo.setImei(readImei());
        fxSdkInfo.setOaid(readOaid());
        // When mActivity is null, meta returns the defaults, so the channel and app key come back
        // empty.
        fxSdkInfo.setChannel(meta(mActivity, "WX_FX_CHANNEL_ID", ""));
        fxSdkInfo.setAppKey(meta(mActivity, "YW_APPKEY", ""));

        if (callback != null) {
            // Always reports success with an empty message, even when the IMEI or OAID could not
            // be read.
            callback.loadMsg(true, fxSdkInfo, "");
        }
    }

    /**
     * Like the feedback, icon, data-report and link methods below, this only logs, and its
     * listener is never invoked.
     */
    @Override
    public void setGameMenuShowCallback(String flag, CallbackStatusListener<HashMap<String, Object>> callbackStatusListener) {
        Log.w(TAG, "setGameMenuShowCallback");
    }

    @Override
    public void submitFeedback(FxFeedBackBean fxFeedBackBean, CallbackStatusListener<String> callbackStatusListener) {
        Log.w(TAG, "submitFeedback");

    }

    @Override
    public void setGameIconShowCallback(String flag, CallbackStatusListener<HashMap<String, Object>> callbackStatusListener) {
        Log.w(TAG, "setGameIconShowCallback");

    }

    @Override
    public void dataReport(String eventName, String eventInfo, HashMap<String, Object> data, CallbackStatusListener<String> callbackStatusListener) {
        Log.w(TAG, "dataReport");

    }

    @Override
    public void openLink(String url, HashMap<String, Object> map, CallbackStatusListener<String> callbackStatusListener) {
        Log.w(TAG, "openLink");

    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.w(TAG, "onBackPressed");
        // Back presses go through exitApp, so the QuickSDK exit flow decides whether the activity
        // finishes.
        exitApp(activity);
    }


    /**
     * Register QuickSDK callbacks exactly once per plugin instance.
     */
    private void ensureQuickSdkNotifiers() {
        if (notifiersReady) {
            return;
        }
        // The flag is set before registration, so a second call returns at once even while this
        // one is still running.
        notifiersReady = true;

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "QuickSDK init success");
                isInit = true;
                // isInit is mirrored into the FxUserBean singleton, so other code sees the same
                // initialized state.
                FxUserBean.getInstance().setIsInit(true);
                // initFinish is posted to the UI thread and fires only on success.
                WXGameAppUtils.runInUiThread(() -> {
                    if (mInitCallback != null) {
                        mInitCallback.initFinish();
                    }
                });
            }

            @Override
            public void onFailed(String code, String message) {
                Log.e(TAG, "QuickSDK init failed: " + code + ", trace=" + message);
                // On failure the flags are cleared and the error is logged, so later login and pay
                // calls report "QuickSDK not initialized".
                isInit = false;
                FxUserBean.getInstance().setIsInit(false);
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                handleLoginSuccess(userInfo, false);
            }

            @Override
            public void onCancel() {
                notifyLogin(FxResult.CANCEL, null, "login cancel", false);
            }

            @Override
            public void onFailed(String code, String message) {
                // Only the code goes into the callback message; QuickSDK's message text goes to
                // the log.
                notifyLogin(FxResult.FAILURE, null, "login failed: " + code, false);
                Log.e(TAG, "QuickSDK login failed trace=" + message);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "QuickSDK logout success");
                // Clears all per-user state, so later orders carry an empty username and pay has
                // no cached role to merge.
                isLogin = false;
                accountId = "";
                lastUserInfo = null;
                lastGameRoleInfo = null;
                notifyLogout();
            }

            @Override
            public void onFailed(String code, String message) {
                Log.e(TAG, "QuickSDK logout failed: " + code + ", trace=" + message);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A switch success follows the same path as login, with switchAccount=true passed
                // on to the callback.
                handleLoginSuccess(userInfo, true);
            }

            @Override
            public void onCancel() {
                notifyLogin(FxResult.CANCEL, null, "switch account cancel", true);
            }

            @Override
            public void onFailed(String code, String message) {
                notifyLogin(FxResult.FAILURE, null, "switch account failed: " + code, true);
                Log.e(TAG, "QuickSDK switch account failed trace=" + message);
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String code, String message, String trade) {
                Log.i(TAG, "QuickSDK pay success");
                notifyPay(FxPayResult.SUCCESS, "pay success");
            }

            @Override
            public void onCancel(String code) {
                notifyPay(FxPayResult.CANCEL, "pay cancel");
            }

            @Override
            public void onFailed(String code, String message, String trace) {
                notifyPay(FxPayResult.FAILURE, "pay failed: " + message);
                Log.e(TAG, "QuickSDK pay failed: " + message + ", trace=" + trace);
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "QuickSDK exit success");
                // The finish is posted to the UI thread and uses whatever mActivity holds when it
                // runs.
                WXGameAppUtils.runInUiThread(() -> {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                });
            }

            @Override
            public void onFailed(String code, String message) {
                Log.e(TAG, "QuickSDK exit failed: " + code + ", trace=" + message);
            }
        });
    }

    /**
     * Turns a QuickSDK UserInfo into FxAuthInfo: it records the user, resolves the channel extras,
     * builds the authorize code and fills the remaining fields from manifest meta-data and device
     * ids, then reports success.
     */
    private void handleLoginSuccess(UserInfo userInfo, boolean switchAccount) {
        if (userInfo == null) {
            notifyLogin(FxResult.FAILURE, null, "login userInfo is null", switchAccount);
            return;
        }
        lastUserInfo = userInfo;
        isLogin = true;
        // accountId follows the QuickSDK UID, so pay and other calls see the account that logged
        // in most recently.
        accountId = QuickSdkParamHelper.safe(userInfo.getUID());

        // The meta-data key quick_channelId_name gives the name used to look up the extras config,
        // defaulting to "channel"; the null check also covers AppUtil returning null.
        String channel = AppUtil.getMetaData(mActivity, "quick_channelId_name", "channel");
        if (channel == null) {
            channel = "channel";
        }
        String extrasParams = Extend.getInstance().getExtrasConfig(channel);
        // If QuickSDK has no extras config under that name, the quick_channelId meta-data is used,
        // or "" if it is absent; the same value feeds both the authorize code and the channel.
        if (TextUtils.isEmpty(extrasParams)) {
            extrasParams = AppUtil.getMetaData(mActivity, "quick_channelId", "");
        }

        // The authorize code is built from the token, UID and channel extras by the helper.
        String authorizeCode = QuickSdkParamHelper.buildAuthorizeCode(
                userInfo.getToken(),
                userInfo.getUID(),
                extrasParams);
        FxAuthInfo mFxAuthInfo = new FxAuthInfo(
                authorizeCode,
                userInfo.getUID(),
                userInfo.getUserName());
        mFxAuthInfo.setAppKey(meta(mActivity, "YW_APPKEY", ""));
        mFxAuthInfo.setExtInfo(QuickSdkParamHelper.safe(userInfo.getExtra()));
        mFxAuthInfo.setChannel(extrasParams);
        mFxAuthInfo.setGameId(meta(mActivity, "WX_FX_GAME_ID", ""));
        mFxAuthInfo.setGameSecret(meta(mActivity, "WX_FX_GAME_SECRET", ""));
        // The IMEI is read only from fxSdkInfo and is empty if getSDkInfo has not run; the OAID is
        // read through readOaid and may call QuickSDK.
        mFxAuthInfo.setImei(fxSdkInfo != null ? QuickSdkParamHelper.safe(fxSdkInfo.getImei()) : "");
        mFxAuthInfo.setOaid(readOaid());

        Log.d(TAG, "QuickSDK login success");
        notifyLogin(FxResult.SUCCESS, mFxAuthInfo, "login success", switchAccount);
    }

    private OrderInfo buildOrderInfo(PlatformPayParams params) {
        return QuickSdkParamHelper.buildOrderInfo(params, currentUsername(), DEFAULT_QUANTIFIER);
    }

    /**
     * Builds the role for a payment from the pay params; the balance is fixed at "0" and the party
     * name is empty, while the create time, power and profession are not set here.
     */
    private GameRoleInfo buildGameRoleInfo(PlatformPayParams params) {
        GameRoleInfo gameRole = new GameRoleInfo();
        gameRole.setServerID(QuickSdkParamHelper.safe(params.getServerId()));
        gameRole.setServerName(QuickSdkParamHelper.safe(params.getServerName()));
        gameRole.setGameRoleID(QuickSdkParamHelper.safe(params.getAppRoleId()));
        gameRole.setGameRoleName(QuickSdkParamHelper.safe(params.getAppRoleName()));
        gameRole.setGameUserLevel(QuickSdkParamHelper.safe(params.getAppRoleLevel()));
        gameRole.setVipLevel(QuickSdkParamHelper.safe(params.getAppRoleVipLevel()));
        gameRole.setGameBalance("0");
        gameRole.setPartyName("");
        return gameRole;
    }

    /**
     * Builds the role for QuickSDK reports; numeric fields go through numberString, so a null
     * value becomes "0", and money goes through toPlainString, so 1E+3 becomes "1000".
     */
    private GameRoleInfo buildGameRoleInfo(RoleMessage data) {
        GameRoleInfo gameRole = new GameRoleInfo();
        gameRole.setServerID(QuickSdkParamHelper.safe(data.getServerId()));
        gameRole.setServerName(QuickSdkParamHelper.safe(data.getServerName()));
        gameRole.setGameRoleID(QuickSdkParamHelper.safe(data.getRoleId()));
        gameRole.setGameRoleName(QuickSdkParamHelper.safe(data.getRoleName()));
        gameRole.setGameUserLevel(numberString(data.getLevel()));
        gameRole.setVipLevel(numberString(data.getVipLevel()));
        gameRole.setGameBalance(decimalString(data.getMoney()));
        gameRole.setPartyName(QuickSdkParamHelper.safe(data.getGuild()));
        // The create time prefers the role's own value and falls back to the server creation time
        // in seconds.
        gameRole.setRoleCreateTime(roleCreateTime(data));
        gameRole.setGameRolePower(numberString(data.getBattlePower()));
        gameRole.setProfessionId(QuickSdkParamHelper.safe(data.getProfessionId()));
        gameRole.setProfession(QuickSdkParamHelper.safe(data.getProfessionName()));
        // Fields that RoleMessage has no source for are sent as empty strings.
        gameRole.setPartyId("");
        gameRole.setPartyRoleId("");
        gameRole.setPartyRoleName("");
        gameRole.setFriendlist("");
        gameRole.setGameRoleGender("");
        return gameRole;
    }

    private void submitRoleInfo(RoleMessage data, boolean create) {
        final GameRoleInfo gameRole = buildGameRoleInfo(data);
        // What is cached is the value returned by copyOf, not the object posted to QuickSDK below;
        // pay later merges with this cached copy.
        lastGameRoleInfo = QuickSdkGameRoleInfoCache.copyOf(gameRole);
        // mActivity is read when the lambda runs, so it is the activity current at that moment.
        WXGameAppUtils.runInUiThread(() -> User.getInstance().setGameRoleInfo(mActivity, gameRole, create));
    }

    /**
     * The notify methods all post to the UI thread and skip the call when no callback has been
     * registered.
     */
    private void notifyLogin(FxResult status, FxAuthInfo mFxAuthInfo, String message, boolean switchAccount) {
        WXGameAppUtils.runInUiThread(() -> {
            if (mAccountCallBackLister != null) {
                mAccountCallBackLister.loginResult(status, mFxAuthInfo, message, switchAccount);
            }
        });
    }

    private void notifyPay(FxPayResult status, String message) {
        WXGameAppUtils.runInUiThread(() -> {
            if (mWxPayCallback != null) {
                mWxPayCallback.finish(status, message);
            }
        });
    }

    private void notifyLogout() {
        WXGameAppUtils.runInUiThread(() -> {
            if (mLogoutCallback != null) {
                mLogoutCallback.logout();
            }
        });
    }

    private String currentUsername() {
        return lastUserInfo == null ? "" : QuickSdkParamHelper.safe(lastUserInfo.getUserName());
    }

    private static String numberString(Number number) {
        // A null value gives "0"; otherwise String.valueOf is used, so 35 gives "35".
        return number == null ? "0" : String.valueOf(number);
    }

    private static String decimalString(BigDecimal value) {
        // toPlainString avoids exponent notation; a null value gives "0".
        return value == null ? "0" : value.toPlainString();
    }

    private static String roleCreateTime(RoleMessage data) {
        Long createTime = data.getRoleCreateTime();
        if (createTime != null) {
            return String.valueOf(createTime);
        }
        Date serverCreateTime = data.getServerCreatedTime();
        // getTime is in milliseconds and is divided by 1000, so 5000 ms gives "5"; with neither
        // value set, the result is an empty string.
        return serverCreateTime == null ? "" : String.valueOf(serverCreateTime.getTime() / 1000);
    }

    private static String meta(Context context, String key, String defaultValue) {
        // A null context skips the lookup and returns the default.
        return context == null ? defaultValue : AppUtil.getMetaData(context, key, defaultValue);
    }

    private static boolean readBooleanMeta(Context context, String key, boolean defaultValue) {
        return Boolean.parseBoolean(meta(context, key, String.valueOf(defaultValue)));
    }

    private String readImei() {
        if (mActivity == null) {
            return "";
        }
        try {
            // On Android 10 and above the IMEI is not read at all. On older versions it is read
            // only with READ_PHONE_STATE granted, and any exception is logged and gives "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return "";
            }
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                return telephonyManager == null ? "" : QuickSdkParamHelper.safe(Stack.getDeviceId(telephonyManager));
            }
        } catch (Exception e) {
            Log.e(TAG, "read imei failed", e);
        }
        return "";
    }

    private String readOaid() {
        // Once non-empty, the OAID is cached for the life of this instance; an empty result leads
        // to a new query on the next call.
        if (!TextUtils.isEmpty(sdkOaid)) {
            return sdkOaid;
        }
        if (mActivity == null) {
            return "";
        }
        try {
            sdkOaid = QuickSdkParamHelper.safe(Extend.getInstance().getOAID(mActivity));
        } catch (Exception e) {
            Log.e(TAG, "read oaid failed", e);
            // A failed read leaves the cache empty, so the next call tries again.
            sdkOaid = "";
        }
        return sdkOaid;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The label is resolved from its string resource id; any exception, such as a missing
            // resource, is logged and yields null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            Log.e(TAG, "getAppName failed", e);
        }
        return null;
    }
}
