/*
 * Implements the SDK's public calls mostly by forwarding them to the single platform object from
 * ThirdPlatform.instance(), while keeping user state, order creation and lifecycle routing here.
 * Subclasses supply the params keys, host configuration and debug configuration, and the
 * constructor already reads getParams() and host(). The calls have a needed order: initApplication
 * stores globals, init keeps the activity, initUserInfo queries the access version, swaps the Api
 * host and sets the FxUserBean flags, and only then does pay get past its gates. Payment creates
 * an order on the old or new protocol, merges the response into PlatformPayParams and hands that
 * to the platform's pay. State is shared through the FxUserBean and FxGlobalUtil singletons and
 * the replaceable defaultApi field.
 */
package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.auto.service.Auto;
import com.torritor.fx.sdk.core.api.AccessVersionResp;
import com.torritor.fx.sdk.core.api.Api;
import com.torritor.fx.sdk.core.api.ApiManager;
import com.torritor.fx.sdk.core.api.EntityCallback;
import com.torritor.fx.sdk.core.api.RequestCallback;
import com.torritor.fx.sdk.core.api.Resp;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxFeedBackBean;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxPayResult;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.ActivityLifecycle;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CallbackStatusListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.DebugConfig;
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
import com.torritor.fx.sdk.core.plugin.PayOrderExtendParamsProvider;
import com.torritor.fx.sdk.core.plugin.PlatformInterface;
import com.torritor.fx.sdk.core.plugin.ShowTipCallback;
import com.torritor.fx.sdk.core.plugin.ThirdPlatform;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.torritor.fx.sdk.core.utils.HostUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Also acts as an InvocationHandler, so it can stand behind a dynamic proxy of the controller
 * interface.
 */
public abstract class AbstractFxSdkController implements FxSdkController, InvocationHandler {

    public static final String TAG = "fx-core-AbsFxController";
    /**
     * Minimum gap in milliseconds between accepted pay calls. A call at 5000 is accepted, one at
     * 5800 (gap 800 ≤ 1000) is dropped silently, and one at 6100 (gap 1100) goes ahead.
     */
    private static final long TIME_INTERVAL = 1000L;

    /**
     * Built with this controller as the ActivityLifecycle, so Lifecycle events come back into this
     * class's onX methods, which forward them to the platform.
     */
    private final FxLifecycleObservable fxLifecycleObservable;
    /**
     * Cached from getParams() in initApplication. pay, initUserInfo and oauthAfter read
     * getParams() again on each call.
     */
    private String platformId, gameId, gameSecret;

    /**
     * Fixed at construction. Nearly every public method forwards to it.
     */
    private final PlatformInterface platformInterface;
    /**
     * Starts on host().getHost(). setApiDefault replaces it once the access-version response
     * arrives, so requests sent before that use the configured default host.
     */
    private Api defaultApi;
    /**
     * Starts at 0, so the first pay call always passes the debounce, because current epoch millis
     * are far above 1000.
     */
    private long mLastClickTime = 0;
    /**
     * Empty until init is called. The login callback then falls back to the Application as its
     * context.
     */
    private WeakReference<Activity> activityWeakReference = new WeakReference<>(null);

    /**
     * getParams() and host() run here, inside the superclass constructor, before the subclass's
     * own field initializers. Their implementations must therefore work without those fields.
     */
    public AbstractFxSdkController() {
        fxLifecycleObservable = new FxLifecycleObservable(this);
        platformInterface = ThirdPlatform.instance();
        platformInterface.setParamKey(getParams());
        FxGlobalUtil.instance().setParams(getParams());
        defaultApi = Api.create(host().getHost());
    }

    /**
     * 设置api host
     *
     * @param url api地址
     */
    private void setApiDefault(String url, boolean isNewVersion) {
        // An empty url, such as a version response with no host list, falls back to HostConfig:
        // the new host for version 2 and the old host otherwise.
        if (TextUtils.isEmpty(url)) {
            HostConfig hostConfig = host();
            url = isNewVersion ? hostConfig.getNewHost() : hostConfig.getHost();
        }
        // Every later pay, payNew, roleUpload and oauthAfter request goes through this new
        // instance.
        defaultApi = Api.create(url);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Calls made through a proxy built on this handler are passed, with their Method and
        // arguments, to Auto.methodInvoke together with this controller.
        return Auto.methodInvoke(this, method, args);
    }

    @Override
    public void initApplication(Application application) {
        // The Application and host are stored before device setup and platform init, so code
        // reading FxGlobalUtil during those steps can find them.
        FxGlobalUtil.instance().setApplication(application);
        HostConfig hostConfig = host();
        FxGlobalUtil.instance().setHost(hostConfig);
        // The platform is registered as the tip callback only when it also implements
        // ShowTipCallback.
        if (platformInterface instanceof ShowTipCallback) {
            FxGlobalUtil.instance().setShowTipCallback((ShowTipCallback) platformInterface);
        }
        // Any Throwable from device init is printed and swallowed, so application startup
        // continues.
        try {
            FxGlobalUtil.instance().getDevice2().init(application);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        platformId = getParams().getPlatformId(application);
        gameId = getParams().getGameId(application);
        gameSecret = getParams().getGameSecret(application);
        // Platform init runs last, after all global state above is in place.
        platformInterface.initApplication(application);
    }

    @Override
    public void initApplicationAttach(Context base, Application application) {
        platformInterface.initApplicationAttach(base, application);
    }

    @Override
    public void showSplashView(Activity activity, FxSplashListener listener) {
        platformInterface.showSplashView(activity, listener);
    }

    @Override
    public void init(Activity activity, FxInitConfig config, InitCallback callback) {
        // Kept for the login callback, which needs a Context to read the params keys.
        activityWeakReference = new WeakReference<>(activity);
        platformInterface.init(activity, config, callback);
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
        platformInterface.setLogoutCallback(callback);
    }

    @Override
    public void setSwitchingAccountListener(SwitchAccountListener switchingAccountListener) {
        platformInterface.setSwitchingAccountListener(switchingAccountListener);
    }

    /**
     * 使用sdk内部的用户登录逻辑，返回SDK内的FxAuthInfo
     *
     * @param callback LoginCallback
     */
    @Override
    public void setLoginCallback(LoginCallback callback) {
        // Wraps the caller's callback. Before passing authInfo on, it stamps in game id, game
        // secret and channel from the params keys and stores its ext info in FxUserBean.
        platformInterface.setLoginCallback((result, authInfo, msg, isClearLogin) -> {
            Context context = activityWeakReference.get();
            if (context == null) {
                context = FxGlobalUtil.instance().getApplication();
            }
            // With no context or no authInfo, the result is forwarded unchanged and FxUserBean is
            // not touched.
            if (context == null || authInfo == null) {
                callback.loginResult(result, authInfo, msg, isClearLogin);
                return;
            }
            FxParamsKey params = FxGlobalUtil.instance().getParams();
            authInfo.setGameId(params.getGameId(context));
            authInfo.setGameSecret(params.getGameSecret(context));
            authInfo.setChannel(params.getPlatformId(context));
            String fx_ext_info = authInfo.getExtInfo();
            // This ext info is read again later as fx_ext_info by oauthAfter and fxCreateOrderNew.
            FxUserBean.getInstance().setExtInfo(fx_ext_info);
            callback.loginResult(result, authInfo, msg, isClearLogin);
        });
    }

    @Override
    public void setRegisterCallback(RegisterCallback registerCallback) {
        // Forwards each register result to the caller's callback unchanged.
        platformInterface.setRegisterCallback(new RegisterCallback() {
            @Override
            public void loginResult(FxResult fxResult, FxAuthInfo fxAuthInfo, String msg) {
                registerCallback.loginResult(fxResult, fxAuthInfo, msg);
            }
        });
    }

    @Override
    public void login(Activity activity) {
        // Login is refused with a toast until FxUserBean reports that initialization is done.
        if (!FxUserBean.getInstance().isInit()) {
            Toast.makeText(activity, "请先完成初始化再调用登录", Toast.LENGTH_SHORT).show();
            return;
        }
        platformInterface.login(activity);
    }

    @Override
    public boolean isLogin() {
        // Depends only on the fx user id. That id is set by initUserInfo or oauthAfter and cleared
        // by logout.
        return FxUserBean.getInstance().getFxUserId() != null;
    }

    @Override
    public void switchingAccount(Activity activity) {
        platformInterface.switchingAccount(activity);
    }

    @Override
    public void showFloat(Activity activity) {
        platformInterface.onShowFloatWidget(activity);
    }

    @Override
    public void pay(Activity activity, PayParams payParams, PayResultListener payResultListener) {
        Log.d(TAG, "pay: ");
        // Debounce: calls at most TIME_INTERVAL apart are dropped without any listener callback.
        long curClickTime = System.currentTimeMillis();
        long sinceLastClick = curClickTime - mLastClickTime;
        if (sinceLastClick <= TIME_INTERVAL) {
            return;
        }
        mLastClickTime = curClickTime;

        // The gates run in this order: user info initialized, enter-game reported, fx user id
        // present, pay environment queried. initUserInfo sets the first and last flags after a
        // successful version query.
        if (!FxUserBean.getInstance().isInitUserInfo()) {
            Toast.makeText(activity, "请先完成初始化用户信息再调用支付", Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing ENTER_GAME report only shows a warning. There is no return, so payment
        // continues.
        if (!FxUserBean.getInstance().isEnterGame()) {
            Toast.makeText(activity, "请先确认进入游戏事件是否正确上报", Toast.LENGTH_SHORT).show();
        }

        String fxUserId = FxUserBean.getInstance().getFxUserId();
        if (fxUserId == null) {
            Toast.makeText(activity, "未初始化用户信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set together with the init-user-info flag, so a failed version query blocks here or at
        // the earlier check.
        if (!FxUserBean.getInstance().isQueryPayEnv()) {
            Toast.makeText(activity, "支付环境异常，请重启再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        String gameId = getParams().getGameId(activity);
        String gameSecret = getParams().getGameSecret(activity);
        String platformId = getParams().getPlatformId(activity);
        String tp = payParams.getExtension();
        Log.e(TAG, "pay1: " + gameId + "---" + platformId + "---" + tp + "\n" + payParams);

        // 额外的下单参数
        HashMap<String, String> payOrderExtendParams = getPayOrderExtendParams(activity, payParams, false);

        // 发行平台-版本切换
        if (FxUserBean.getInstance().isFxNewVersion()) {
            // The version 2 flag comes from the access-version response in initUserInfo. The new
            // path signs its request and builds its own extended params.
            fxCreateOrderNew(activity, fxUserId, payParams, payResultListener);
        } else {
            // Old protocol: no signature is computed here, money is sent in its String.valueOf
            // form, an empty extension is sent as "", and the extended params may carry the
            // platform "12" extras.
            defaultApi.pay(fxUserId
                    , platformId
                    , gameId
                    , payParams.getNotifyUrl()
                    , payParams.getProductID()
                    , String.valueOf(payParams.getMoney())
                    , payParams.getRoleID()
                    , payParams.getCpTradeNo()
                    , payParams.getServerID()
                    , payParams.getServerName()
                    , payParams.getRoleName()
                    , TextUtils.isEmpty(tp) ? "" : tp
                    , payOrderExtendParams
            ).enqueue(new EntityCallback<Resp<Map>>() {
                @Override
                public void onResponse(Call<Resp<Map>> call, Resp<Map> response) throws Exception {
                    // ret 1 means the order was created. The content map is overlaid on base
                    // params built from the caller's PayParams, and the result goes to the
                    // platform's pay.
                    if (response.getRet() == 1) {
                        Log.w(TAG, "onResponse: " + AppUtil.toJson(response));
                        //  订单创建成功之后，调用接口
                        Map pay_obj = response.getContent();

                        // 创建基础支付参数，订单数据有值则使用，没有则为空 (平台且有问题的时候有默认值兜底)
                        PlatformPayParams baseParams = createBasePlatformPayParams(payParams);
                        // 先填入content为了后续扩展
                        baseParams.setContentObj(pay_obj != null ? pay_obj : response);
                        // 按照老发行平台协议填充参数（有值覆盖，无值不改动）
                        fillPayParamsByOldOrderResp(baseParams, pay_obj);

                        // 调用第三方支付
                        platformInterface.pay(activity, baseParams, payResultListener);
                    } else {
                        throw new Exception("发行支付异常：" + AppUtil.toJson(response));
                    }
                }

                @Override
                public void onFailure(Call<Resp<Map>> call, Throwable t) {
                    super.onFailure(call, t);
                    // Network or parse failures reach the caller as FAILURE with the throwable's
                    // message.
                    payResultListener.finish(FxPayResult.FAILURE, t.getMessage());
                }
            });
        }
    }

    /**
     * Creates an order on the version 2 protocol with a signed request, then hands the merged
     * parameters to the platform's pay.
     */
    private void fxCreateOrderNew(Activity activity, String userId, PayParams payParams, PayResultListener payResultListener) {
        Log.w(TAG, "fxCreateOrderNew: ");
        String gameId = getParams().getGameId(activity);
        String gameSecret = getParams().getGameSecret(activity);
        String platformId = getParams().getPlatformId(activity);
        // An empty extension becomes "". The same value is sent as tp and is not part of the
        // signature.
        String tp = TextUtils.isEmpty(payParams.getExtension()) ? "" : payParams.getExtension();
        // Unix seconds. The same string is both signed and sent.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Signed fields are listed with keys in alphabetical order and joined by &, and the game
        // secret is appended straight after the last value with no separator. With order A1, role
        // R, channel C, product P, server S, timestamp 100, user U and game G, the string begins
        // "app_order_id=A1&app_role_id=R&channel_id=C" and ends "xx_game_id=G" followed by the
        // secret. A signed value must have the same string form here and in the request below.
        String signParams = "app_order_id=" + payParams.getCpTradeNo()
                + "&app_role_id=" + payParams.getRoleID()
                + "&channel_id=" + platformId
                + "&product_id=" + payParams.getProductID()
                + "&server_id=" + payParams.getServerID()
                + "&timestamp=" + timestamp
                + "&total_fee=" + payParams.getMoney()
                + "&user_id=" + userId
                + "&xx_game_id=" + gameId
                + gameSecret;
        // Signature sent as a lowercase MD5 hex digest.
        String sign = AppUtil.md5(signParams).toLowerCase();
        try {
            JSONObject deviceJSON = new JSONObject();
            // oaid 固定上报为 "null"
            deviceJSON.put("oaid", "null");
            // Serialises to the JSON text {"oaid":"null"}.
            String oaidJson = deviceJSON.toString();
            // isNewVersion is true here, so only entries from a PayOrderExtendParamsProvider are
            // added and the platform "12" extras are not.
            defaultApi.payNew(platformId
                    , gameId
                    , userId
                    , payParams.getServerID()
                    , payParams.getServerName()
                    , payParams.getCpTradeNo()
                    , payParams.getRoleID()
                    , payParams.getRoleName()
                    , String.valueOf(payParams.getMoney())
                    , payParams.getNotifyUrl()
                    , oaidJson
                    , payParams.getProductID()
                    , tp
                    , FxUserBean.getInstance().getExtInfo()
                    , timestamp
                    , sign
                    , getPayOrderExtendParams(activity, payParams, true)
            ).enqueue(new EntityCallback<Resp<Map>>() {
                @Override
                public void onResponse(Call<Resp<Map>> call, Resp<Map> response) throws Exception {
                    // ret 1 leads to building base params, keeping the raw content, replacing
                    // extInfo with the content's text when it is non-null, and overlaying fields.
                    if (response.getRet() == 1) {
                        // 创建基础支付参数，订单数据有值则使用，没有则为空 (异常有默认值兜底)
                        PlatformPayParams baseParams = createBasePlatformPayParams(payParams);
                        // 保持最原始报文
                        Map content = response.getContent();
                        baseParams.setContentObj(content != null ? content : response);
                        // A null content yields "", so extInfo keeps the extension value set by
                        // createBasePlatformPayParams.
                        setIfNotEmpty(baseParams::setExtInfo, objectToString(content));

                        // 填充字段
                        try {
                            Map data = response.getContent();
                            // A parse error inside the overlay is logged, and the partly filled
                            // base params are still used for payment.
                            fillPayParamsByNewOrderResp(baseParams, data);
                        } catch (Exception e) {
                            // 出现异常兜底处理，有值则填充，无则按照默认的
                            Log.w(TAG, "新发行下单回包解析异常，使用基础支付参数兜底", e);
                        }

                        platformInterface.pay(activity, baseParams, payResultListener);
                    } else {
                        // Unlike the old path, a non-1 ret is reported straight to the listener
                        // with the server's msg.
                        payResultListener.finish(FxPayResult.FAILURE, response.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<Resp<Map>> call, Throwable t) {
                    super.onFailure(call, t);
                    payResultListener.finish(FxPayResult.FAILURE, t.getMessage());
                }
            });
        } catch (JSONException ignored) {
        }
    }

    /**
     * 除了发行平台必要参数，额外需要填入的参数进行扩展
     *
     * @param activity     activity
     * @param payParams    充值参数
     * @param isNewVersion 是否为新版本（true使用新版本参数）
     * @return 扩展的参数
     */
    private HashMap<String, String> getPayOrderExtendParams(Activity activity, PayParams payParams, boolean isNewVersion) {
        // A fresh map on each call, so entries never carry over between orders. It is never null
        // and is empty when neither branch applies.
        HashMap<String, String> params = new HashMap<>();
        // 旧版本且渠道为 "12" 时附加角色等级与商品描述
        if (!isNewVersion && "12".equals(getParams().getPlatformId(activity))) {
            // Only on the old protocol with platform id "12". The values may be null, which
            // HashMap accepts.
            params.put("app_role_level", payParams.getRoleLevel());
            params.put("body", payParams.getProductDesc());
        }


        // 如果有额外的自定义派发此处自定义即可
        if (platformInterface instanceof PayOrderExtendParamsProvider) {
            // Provider entries are copied in, skipping empty keys and null values. They override
            // same-named keys set above: {"body":"x", "":"y", "k":null} replaces body and drops
            // the other two.
            Map<String, String> extendParams = ((PayOrderExtendParamsProvider) platformInterface).getPayOrderExtendParams(activity, payParams);
            if (extendParams != null) {
                for (Map.Entry<String, String> entry : extendParams.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return params;
    }


    /**
     * 创建基础的支付参数
     */
    private PlatformPayParams createBasePlatformPayParams(PayParams payParams) {
        // Copies every caller field first, so anything the order response leaves empty still has
        // the caller's value.
        PlatformPayParams baseParams = new PlatformPayParams();
        baseParams.setCpTradeNo(payParams.getCpTradeNo());
        baseParams.setServerId(payParams.getServerID());
        baseParams.setServerName(payParams.getServerName());
        baseParams.setAppRoleId(payParams.getRoleID());
        baseParams.setAppRoleLevel(payParams.getRoleLevel());
        baseParams.setAppRoleVipLevel(payParams.getRoleVipLevel());
        baseParams.setAppRoleName(payParams.getRoleName());
        baseParams.setTotalFee(payParams.getMoney());
        baseParams.setExchangeRate(payParams.getRate());
        baseParams.setBody(payParams.getProductDesc());
        baseParams.setProductId(payParams.getProductID());
        baseParams.setProduct(payParams.getProductName());
        baseParams.setProductNumber(payParams.getProductNumber());
        baseParams.setNotifyUrl(payParams.getNotifyUrl());
        //允许为空
        baseParams.setTp(TextUtils.isEmpty(payParams.getExtension()) ? "" : payParams.getExtension());
        baseParams.setExtInfo(!TextUtils.isEmpty(payParams.getExtension()) ? payParams.getExtension() : "");
        return baseParams;
    }

    /**
     * 按照老协议回包填充支付参数（无值不改动）
     */
    @SuppressWarnings("rawtypes")
    private static void fillPayParamsByOldOrderResp(PlatformPayParams baseParams, Map pay_obj) {
        // 回包无值时，不用空字符串覆盖下单前已经填好的基础值；
        // 仅当回包中返回了非空字符串时才覆盖。
        if (pay_obj == null) {
            // A null response map leaves the base params exactly as built.
            return;
        }
        try {
            // product_id, tp and app_order_id are read from the nested order_info map. notify_url,
            // nonce_str and sign come from the top level.
            Object orderInfo_obj = pay_obj.get("order_info");
            if (orderInfo_obj instanceof Map) {
                // 老平台的参数在order_info中单独存放
                Map orderInfo = (Map) orderInfo_obj;
                // Each field is overwritten only when the response value is non-empty. A missing
                // key gives "" and so leaves the caller's value.
                setIfNotEmpty(baseParams::getProductId, baseParams::setProductId, mapValueToString(orderInfo, "product_id"));
                setIfNotEmpty(baseParams::getTp, baseParams::setTp, mapValueToString(orderInfo, "tp"));
                setIfNotEmpty(baseParams::getCpTradeNo, baseParams::setCpTradeNo, mapValueToString(orderInfo, "app_order_id"));
            }
            setIfNotEmpty(baseParams::getNotifyUrl, baseParams::setNotifyUrl, mapValueToString(pay_obj, "notify_url"));
            setIfNotEmpty(baseParams::getNonceStr, baseParams::setNonceStr, mapValueToString(pay_obj, "nonce_str"));
            setIfNotEmpty(baseParams::getSign, baseParams::setSign, mapValueToString(pay_obj, "sign"));
            // extInfo takes the text form of the whole response map whenever that text is
            // non-empty.
            setIfNotEmpty(baseParams::getExtInfo, baseParams::setExtInfo, TextUtils.isEmpty(String.valueOf(pay_obj)) ? "" : String.valueOf(pay_obj));
        } catch (Exception e) {
            // 出现异常兜底处理，有值则填充，无则按照默认的
            Log.w(TAG, "老发行下单回包解析异常，使用基础支付参数兜底", e);
            // The same ext info fill as above, so a payload is still recorded when field parsing
            // fails part-way.
            setIfNotEmpty(baseParams::getExtInfo, baseParams::setExtInfo, !TextUtils.isEmpty(String.valueOf(pay_obj)) ? String.valueOf(pay_obj) : "");
        }
    }

    /**
     * 新版本发行协议回包按字段填充（无值不改动）
     */
    private void fillPayParamsByNewOrderResp(PlatformPayParams baseParams, Map data) {
        // A null content map leaves the base params as built.
        if (data == null) {
            return;
        }
        // The new protocol reads these four fields from the top level of content, not from
        // order_info. It sets no nonce_str or sign.
        setIfNotEmpty(baseParams::getProductId, baseParams::setProductId, mapValueToString(data, "product_id"));
        setIfNotEmpty(baseParams::getNotifyUrl, baseParams::setNotifyUrl, mapValueToString(data, "notify_url"));
        setIfNotEmpty(baseParams::getTp, baseParams::setTp, mapValueToString(data, "tp"));
        setIfNotEmpty(baseParams::getCpTradeNo, baseParams::setCpTradeNo, mapValueToString(data, "app_order_id"));
    }

    private static String mapValueToString(Map map, String key) {
        // A null map or a missing key both yield "", which the setIfNotEmpty callers treat as "no
        // value".
        if (map == null) return "";
        return objectToString(map.get(key));
    }

    private static String objectToString(Object obj) {
        // Maps null to "" so callers need no separate null check. Other values use their toString
        // form.
        return obj == null ? "" : String.valueOf(obj);
    }

    /**
     * 当新值非空时才覆盖；新值为空时保留原值不覆盖（null 安全）
     *
     * @param getter   当前参数值获取
     * @param setter   参数设置器
     * @param newValue 新值
     */
    private static void setIfNotEmpty(StringParamGetter getter, StringParamSetter setter, String newValue) {
        // Traced by case: getter "a" with new "" returns early; getter "" with new "" sets nothing
        // below; new "b" is always set. The setter therefore runs only for a non-empty newValue,
        // just as in the two-argument overload.
        if (TextUtils.isEmpty(newValue) && !TextUtils.isEmpty(getter.get())) {
            // 新值为空，且原值非空，直接略过（保持原值）
            return;
        }
        if (!TextUtils.isEmpty(newValue)) {
            setter.set(newValue);
        }
    }

    // 仅在新值非空时调用setter
    private static void setIfNotEmpty(StringParamSetter setter, String newValue) {
        if (!TextUtils.isEmpty(newValue)) {
            setter.set(newValue);
        }
    }

    /**
     * Functional interface, so getter method references such as baseParams::getTp can be passed.
     */
    private interface StringParamGetter {
        String get();
    }

    /**
     * Functional interface for setter method references such as baseParams::setTp.
     */
    private interface StringParamSetter {
        void set(String value);
    }

    @Deprecated
    @Override
    public void initUserInfo(Activity activity, String token, String userID, String userName) {
        // Old-protocol user init. FxUserBean keeps the full user id including any prefix, while
        // the platform later gets the stripped id.
        Log.i(TAG, "initUserInfo old userID:" + userID);
        FxUserBean.getInstance().setFxUserId(userID);

        //上报device_id
        String finalUserID = userID;
        // The device id arrives in a callback and the role upload is sent from there. The rest of
        // this method continues without waiting for it.
        AppUtil.getDeviceId(activity, deviceId -> {
            Log.d(TAG, "deviceId: " + deviceId);
            // The device id counts as an IMEI only if it is exactly 15 digits. Otherwise imei is
            // "" and is left out of the signature.
            String imei = deviceId.matches("^\\d{15}$") ? deviceId : "";

            String gameId = getParams().getGameId(activity);
            String gameSecret = getParams().getGameSecret(activity);
            String platformId = getParams().getPlatformId(activity);

            //拼接签名参数
            String signParams = "";
            // A non-empty literal "null", so the oaid pair is always part of the signature.
            String newOAID = "null";
            // Keys in alphabetical order, each pair followed by &, with the secret as a final
            // xx_game_secret pair. For channel C, a non-IMEI device D, user U, game G and secret S
            // the string is
            // "channel=C&device_id=D&oaid=null&user_id=U&xx_game_id=G&xx_game_secret=S".
            signParams += "channel=" + platformId + "&";
            signParams += "device_id=" + deviceId + "&";
            if (!TextUtils.isEmpty(imei)) {
                signParams += "imei=" + imei + "&";
            }

            if (!TextUtils.isEmpty(newOAID)) {
                signParams += "oaid=" + newOAID + "&";
            }
            if (!TextUtils.isEmpty(finalUserID)) {
                signParams += "user_id=" + finalUserID + "&";
            }
            signParams += "xx_game_id=" + gameId + "&";
            signParams += ("xx_game_secret=" + gameSecret);

            // Used as AppUtil.md5 returns it. Unlike the other signatures in this class, it is not
            // lowercased.
            String sign = AppUtil.md5(signParams);

            defaultApi.roleUpload(deviceId
                    , finalUserID
                    , platformId
                    , gameId
                    , imei
                    , newOAID
                    , sign
            ).enqueue(new EntityCallback<Resp<String>>() {
                @Override
                public void onResponse(Call<Resp<String>> call, Resp<String> response) throws Exception {
                    // The upload result is only logged, and nothing here depends on it.
                    Log.d(TAG, "onResponse: " + AppUtil.toJson(response));
                }
            });
        });

        //从得到的userID中截取下划线后面用户的部分
        if (userID != null && userID.contains("_")) {
            // Only the text after the first underscore is kept: "g_u_1" becomes "u_1". An id with
            // no underscore is passed through unchanged.
            int _index = userID.indexOf("_");
            userID = userID.substring(_index + 1);
        }

        // After this, pay's gates pass, apart from the enter-game warning, because the fx user id
        // was set above.
        FxUserBean.getInstance().setFxNewVersion(false).setQueryPayEnv(true).setInitUserInfo(true);

        // The platform receives the stripped user id, while FxUserBean keeps the full one.
        platformInterface.initUserInfo(activity, token, userID, userName);
    }

    @Override
    public void initUserInfo(Activity activity, String params) {
        // New entry point. It asks for the access version and then routes to the old four-argument
        // initUserInfo or to oauthAfter plus platform init.
        Log.i(TAG, "initUserInfo new ");

        //=============================请求发行平台检查发行版本================================
        //app_key： xx_game_id
        String app_key = getParams().getGameId(activity);
        // Signature string "ip=I&os=android&timestamp=T&xx_game_id=G&" followed by the secret,
        // hashed to lowercase MD5. Parameter names are all lowercase.
        String app_secret = getParams().getGameSecret(activity);
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String ip = AppUtil.getLocalIpAddress();

        //所有请求参数名小写
        String signParams = "ip=" + ip + "&";
        signParams += "os=android&";
        signParams += ("timestamp=" + timeStamp + "&");
        signParams += ("xx_game_id=" + app_key + "&");
        signParams += app_secret;

        String sign = AppUtil.md5(signParams).toLowerCase();
        try {
            // params must be JSON text. Missing keys become "" through optString, and malformed
            // text ends in the RuntimeException below.
            JSONObject jsonObject = new JSONObject(params);
            String userID = jsonObject.optString("user_id");
            String userName = jsonObject.optString("user_name");
            String token = jsonObject.optString("access_token");
            String fxUserId = jsonObject.optString("fx_user_id");
            String unique_flag = jsonObject.optString("unique_flag");
            Log.i(TAG, "uid:" + userID + " fxUserId:" + fxUserId + " uniqueFlag is empty:" + TextUtils.isEmpty(unique_flag));

            ApiManager.getInstance(activity, new RequestCallback<AccessVersionResp>() {
                @Override
                public void onResponse(Call<Resp<AccessVersionResp>> call, Resp<AccessVersionResp> response) {
                    // Any ret other than 1 does nothing, so the FxUserBean flags stay unset and
                    // pay is refused.
                    if (response.getRet() == 1) {
                        //走发行支付新版本
                        boolean isNewVersion = response.getContent() != null && response.getContent().getVersion() == 2;
                        // 发行动态host切换，新版本取新版动态地址，旧版本取旧版动态地址
                        String hostUrl = "";
                        // For version 2 the first entry of the new host list is used, otherwise
                        // the first of the old list. An absent or empty list leaves "", so
                        // setApiDefault falls back to HostConfig.
                        if (response != null && response.getContent() != null) {
                            AccessVersionResp data = response.getContent();
                            AccessVersionResp.HostList hostResp = isNewVersion ? data.getNewHostList() : data.getOldHostList();
                            if (hostResp != null && hostResp.getHostList() != null && !hostResp.getHostList().isEmpty()) {
                                hostUrl = hostResp.getHostList().get(0);
                            }

                            //更新新地址
                            if (response.getContent().getNewHostList() != null) {
                                // The first new host is handed to HostUtil.addNewHost whatever the
                                // version.
                                List<String> newHostList = response.getContent().getNewHostList().getHostList();
                                if (newHostList != null && !newHostList.isEmpty()) {
                                    HostUtil.addNewHost(activity, newHostList.get(0));
                                }
                            }
                        }
                        // 请求完成之后再设置api地址
                        setApiDefault(hostUrl, isNewVersion);


                        // The flags are set before branching. On the old path the four-argument
                        // initUserInfo sets them again with version false.
                        FxUserBean.getInstance().setFxNewVersion(isNewVersion).setQueryPayEnv(true).setInitUserInfo(true);
                        // Old version: falls back to the four-argument initUserInfo on the UI
                        // thread, with the user_id, access_token and user_name from the JSON.
                        if (!isNewVersion) {
                            // 老的请求发行初始化接口
                            activity.runOnUiThread(() -> {
                                initUserInfo(activity, token, userID, userName);
                            });
                        } else {
                            // 检查参数
                            if (TextUtils.isEmpty(fxUserId) || TextUtils.isEmpty(unique_flag)) {
                                // The new path needs both fx_user_id and unique_flag. If either is
                                // missing the flags are already set but no fx user id is, so pay
                                // stops at its "未初始化用户信息" toast.
                                Toast.makeText(activity, "新版发行接口切换错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // 新的请求发行登录接口
                            try {
                                // oauthAfter stores the fx user id before its request is sent. A
                                // thrown exception is printed, and platform init below still runs.
                                oauthAfter(activity, unique_flag, fxUserId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 从得到的userID中截取下划线后面用户的部分
                            String UserID = null;
                            if (fxUserId == null) {

                            } else if (fxUserId.contains("_")) {
                                // Keeps the text after the first underscore: "g_u" becomes "u".
                                int _index = fxUserId.indexOf("_");
                                UserID = fxUserId.substring(_index + 1);
                            } else {
                                UserID = fxUserId;
                            }

                            // The platform receives the access_token and the stripped fx user id.
                            platformInterface.initUserInfo(activity, token, UserID, userName);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Resp<AccessVersionResp>> call, Throwable t) {
                    // Failure only logs. No init flag is set, so pay is refused until a later
                    // initUserInfo succeeds.
                    Log.e(TAG, "发行版本切换失败: 走旧版本逻辑 不执行initUserInfo 直接限制下单");
                }
            }).compensateRequest(app_key, ip, timeStamp, sign);
        } catch (JSONException e) {
            // Malformed params JSON is rethrown unchecked to the caller, and no request is sent.
            throw new RuntimeException(e);
        }
    }

    /**
     * 发行登录接口-新版本
     */
    private void oauthAfter(Activity activity, String unique_flag, String fxUserId) throws JSONException {
        // Set first, so isLogin and pay see the user even if the login request fails.
        FxUserBean.getInstance().setFxUserId(fxUserId);
        String gameId = getParams().getGameId(activity);
        String gameSecret = getParams().getGameSecret(activity);
        String platformId = getParams().getPlatformId(activity);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String ip = AppUtil.getLocalIpAddress();
        // device_id is the literal "null". Unlike the order signature, the secret here follows an
        // "&": "...&xx_game_id=G&S" for game G and secret S.
        String signParams = "channel_id=" + platformId
                + "&device_id=" + "null"
                + "&ip=" + ip
                + "&timestamp=" + timestamp
                + "&unique_flag=" + unique_flag
                + "&user_id=" + fxUserId
                + "&xx_game_id=" + gameId
                + "&" + gameSecret;
        String sign = AppUtil.md5(signParams).toLowerCase();
        // The ext info saved earlier by the login callback, or whatever FxUserBean holds if login
        // has not run.
        String fx_ext_info = FxUserBean.getInstance().getExtInfo();
        JSONObject deviceJSON = new JSONObject();
        deviceJSON.put("oaid", "null");
        String oaidJson = deviceJSON.toString();
        defaultApi.oauthAfter(platformId
                , gameId
                , unique_flag
                , fxUserId
                , ip
                , "null"
                , oaidJson
                , fx_ext_info
                , timestamp
                , sign
        ).enqueue(new EntityCallback<Resp<Object>>() {
            @Override
            public void onResponse(Call<Resp<Object>> call, Resp<Object> response) throws Exception {
                // The login response is only logged, and no state changes on success or failure.
                Log.d(TAG, "onResponse: " + AppUtil.toJson(response));
            }

            @Override
            public void onFailure(Call<Resp<Object>> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    @Override
    public void dismissFloat() {
        platformInterface.onCloseFloatWidget();
    }


    @Override
    public void reportedData(Report type, RoleMessage roleMessage) {
        Log.d(TAG, "reportedData: " + type);
        if (type == Report.ENTER_GAME) {
            // The flag pay checks, although a missing report only produces a warning there.
            FxUserBean.getInstance().setEnterGame(true);
        }
        platformInterface.reportedData(type, roleMessage);
    }

    @Override
    public void reportGameBehaviorEvent(Map<String, Object> map) {
        platformInterface.reportGameBehaviorEvent(map);
    }

    @Override
    public void isVIP(CallbackListener<Boolean> booleanCallbackListener) {
        platformInterface.isVIP(booleanCallbackListener);
    }

    @Override
    public void showVIPCustomerWindow(Context context) {
        platformInterface.showVIPCustomerWindow(context);
    }


    @Override
    public void getDeviceId(Context context, RequestOAIDCallback requestOAIDCallback) {
        platformInterface.getDeviceId(context, requestOAIDCallback);
    }

    @Override
    public void logout(boolean isClearLogin) {
        // Clearing the id makes isLogin false and stops pay at its user-id gate until the user is
        // initialized again.
        FxUserBean.getInstance().setFxUserId(null);
        platformInterface.logout(isClearLogin);
    }

    @Override
    public void preloadStimulateAd(Activity activity, RequestParams requestParams) {
        platformInterface.preloadStimulateAd(activity, requestParams);
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams requestParams, OnInnerAdPlayFinishListener onInnerAdPlayListener) {
        platformInterface.showStimulateAd(activity, requestParams, onInnerAdPlayListener);
    }

    @Override
    public void exitApp(Activity activity) {
        platformInterface.exitApp(activity);
    }

    @Override
    public void ingotConsumption(IngotsParams ingotsParams) {
        platformInterface.ingotConsumption(ingotsParams);
    }

    @Override
    public void switchRole(Activity activity) {
        platformInterface.switchRole(activity);
    }

    @Override
    public void getSDkInfo(SdkInfoCallback sdkInfoCallback) {
        platformInterface.getSDkInfo(sdkInfoCallback);
    }

    @Override
    public void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback cancellationAccountCallback) {
        platformInterface.cancellationAccount(roleMessage, cancellationAccountCallback);
    }

    @Override
    public void setGameMenuShowCallback(String flag, CallbackStatusListener<HashMap<String, Object>> statusListener) {
        platformInterface.setGameMenuShowCallback(flag, statusListener);
    }

    @Override
    public void submitFeedback(FxFeedBackBean bean, CallbackStatusListener<String> statusListener) {
        platformInterface.submitFeedback(bean, statusListener);
    }

    @Override
    public void setGameIconShowCallback(String flag, CallbackStatusListener<HashMap<String, Object>> statusListener) {
        platformInterface.setGameIconShowCallback(flag, statusListener);
    }

    @Override
    public void dataReport(String eventName, String eventInfo, HashMap<String, Object> data, CallbackStatusListener<String> statusListener) {
        platformInterface.dataReport(eventName, eventInfo, data, statusListener);
    }

    @Override
    public void openLink(String url, HashMap<String, Object> map, CallbackStatusListener<String> callbackStatusListener) {
        platformInterface.openLink(url, map, callbackStatusListener);
    }

    @Override
    public void onPause(Activity activity) {
        platformInterface.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        platformInterface.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        platformInterface.onDestroy(activity);
    }

    @Override
    public void onStop(Activity activity) {
        platformInterface.onStop(activity);
    }

    @Override
    public void registerLifecycle(FragmentActivity activity) {
        // Routes the activity's architecture Lifecycle events into this controller's onCreate,
        // onStart and related methods.
        fxLifecycleObservable.register(activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        platformInterface.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        platformInterface.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        platformInterface.onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        platformInterface.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        platformInterface.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        platformInterface.onSaveInstanceState(activity, bundle);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        platformInterface.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onBackPressed(Activity activity) {
        platformInterface.onBackPressed(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        platformInterface.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        platformInterface.onWindowFocusChanged(activity, hasFocus);
    }

    protected abstract DebugConfig debugConfig(Context context);

    /**
     * Read by the constructor and by most requests to get game id, game secret and platform id, so
     * it must already work during construction.
     */
    protected abstract FxParamsKey getParams();

    /**
     * Read in the constructor for the first Api host, in initApplication for FxGlobalUtil, and by
     * setApiDefault as the fallback host.
     */
    protected abstract HostConfig host();

    protected abstract Map<String, Map<String, String>> debugConfigMap();

    /**
     * Lifecycle observer that turns architecture Lifecycle events into calls on an
     * ActivityLifecycle, passing the most recently registered activity.
     */
    public static class FxLifecycleObservable implements LifecycleObserver {

        /**
         * Weak, so it does not keep the activity alive. Once the activity is collected, callbacks
         * receive a null activity.
         */
        private WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(null);
        private final ActivityLifecycle lifecycle;

        public FxLifecycleObservable(ActivityLifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        public void register(FragmentActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
            //有可能同一个activity多次调用注册
            activity.getLifecycle().removeObserver(this);
            activity.getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            // The Lifecycle event carries no Bundle, so null is passed as the saved state.
            lifecycle.onCreate(activityWeakReference.get(), null);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            lifecycle.onStart(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            lifecycle.onResume(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            lifecycle.onPause(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            lifecycle.onStop(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            lifecycle.onDestroy(activityWeakReference.get());
        }

    }

}
