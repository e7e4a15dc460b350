/*
 * Locates an optional platform plugin by reflection and exposes it, wrapped in a logging proxy, as
 * the AppMarketFactory the rest of the SDK calls. singleInstance loads a fixed class name and
 * calls its static getInstance. On success it caches both the raw object and the proxy; on failure
 * it hands back a do-nothing proxy built by Auto. The other static helpers and the nested Config
 * go through singleInstance or SyGlobalUtils.syUtil(), reading the SDK status to decide whether a
 * third-party platform is in use. thirdLogin signs a request from app credentials and turns the
 * server's encrypted password into login fields.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SyThirdLoginReq;
import com.torritor.sy.sdk.core.http.entity.ThirdLoginMessage;
import com.torritor.sy.sdk.core.listener.SyUtil;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.utils.Safe;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.spec.IvParameterSpec;

import retrofit2.Call;

public class AppMarket {
    public final static String TAG = "sy-app-market";
    /**
     * Returned whenever the plugin class cannot be loaded, so callers of singleInstance always get
     * a non-null object.
     */
    private static final AppMarketFactory EMPTY_FACTORY = Auto.proxy(AppMarketFactory.class);

    public final static String SP_CACHE_IS_THIRD_SDK_STATUS = "third_sdk_status";

    /**
     * Raw plugin object, set only when the reflection lookup succeeds; otherwise it stays null.
     */
    private static AppMarketFactory appMarketInstance;

    private static AppMarketFactory appMarketLogProxy;

    /**
     * Failed lookups are not cached, so each later call repeats the reflection until the class is
     * found. After a success, appMarketLogProxy is returned directly on every later call.
     */
    public static AppMarketFactory singleInstance() {
        AppMarketFactory tempProxy = appMarketLogProxy;
        if (tempProxy != null) {
            return tempProxy;
        }
        // The second check inside the lock keeps two threads from both building the proxy.
        synchronized (AppMarketFactory.class) {
            AppMarketFactory currentProxy = appMarketLogProxy;
            if (currentProxy != null) {
                return currentProxy;
            }
            try {
                Class<?> forName = Class.forName("com.torritor.sy.am.AppMarketExpend");
                Method getInstanceMethod = forName.getMethod("getInstance");
                appMarketInstance = (AppMarketFactory) getInstanceMethod.invoke(null);
                // showLog is shared by both branches, so only whichever outcome comes first is
                // logged.
                if (showLog) {
                    Log.v(TAG, "getSDKInterface: 找到注册类：" + appMarketInstance.getClass().getSimpleName());
                    showLog = false;
                }
                appMarketLogProxy = Utils.logProxy(AppMarketFactory.class, appMarketInstance, "sy-app-market");
                return appMarketLogProxy;
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                     InvocationTargetException ignored) {
                if (showLog) {
                    Log.e(TAG, "getSDKInterface:没有找到注册的AppMarket类，使用默认");
                    showLog = false;
                }
                return EMPTY_FACTORY;
            }
        }
    }

    /**
     * Returns the unwrapped object, bypassing the logging proxy; the result is null when the
     * plugin class is absent.
     */
    public static AppMarketFactory getAppMarketInstance() {
        if (appMarketInstance == null) {
            singleInstance();
        }
        return appMarketInstance;
    }

    public static void invokeRegisterWebView(SyWebView webView) {
        // Registers the raw object as currently stored, which is set only once singleInstance has
        // found the plugin.
        webView.register(appMarketInstance);
    }

    /** 收运营平台的SDK是否存活 */
    public static boolean isLive() {
        // Repeats the whole lookup, including the plugin's getInstance, on every call and caches
        // nothing; only a lookup that throws none of the caught exceptions counts as live.
        try {
            Class<?> forName = Class.forName("com.torritor.sy.am.AppMarketExpend");
            Method getInstanceMethod = forName.getMethod("getInstance");
            AppMarketFactory appMarketFactory = (AppMarketFactory) getInstanceMethod.invoke(null);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            return false;
        }
    }

    @Deprecated
    public static void thirdLogin(Context context, AmLoginInfo amLoginInfo, SyThirdLoginCallback loginCallback) {
        SyUtil syUtil = SyGlobalUtils.syUtil();
        BaseMessageFactory baseMessageFactory = syUtil.base();
        int sdkStatus = baseMessageFactory.getSdkStatus();
        String thirdLoginUniqueId = amLoginInfo.getThirdLoginUniqueId();
        long time = System.currentTimeMillis();
        String appKey = baseMessageFactory.appKey();
        // Example: unique id u1, status 2, time 1000 and app key k give s = u121000k, and sign =
        // md5(s + md5(s + secret) + secret).
        String s = thirdLoginUniqueId + sdkStatus + time + appKey;
        String appSecret = baseMessageFactory.appSecret();
        String md5 = Utils.md5(s + appSecret);
        String sign = Utils.md5(s + md5 + appSecret);
        // Goes through singleInstance, so with no plugin present the empty proxy answers.
        String thirdAppId = singleInstance().thirdAppId(context);
        String channelId = Utils.notNull(baseMessageFactory.channelId(), "null");
        Map<String, String> extraData = SyGlobalUtils.syUtil().getExtraDataMap();
        syUtil.sy().thirdLogin(
                        new SyThirdLoginReq()
                                .setUniqueId(thirdLoginUniqueId)
                                .setSdkId(sdkStatus)
                                .setTime(time)
                                .setAppKey(appKey)
                                .setSign(sign)
                                .setChannel(channelId)
                                .setThirdAppId(thirdAppId)
                                .setExtraData(syUtil.toJson(extraData))
                )
                .enqueue(new EntityCallback<SyResp<ThirdLoginMessage>>() {
                    @Override
                    public void onResponse(SyResp<ThirdLoginMessage> body) throws Exception {
                        ThirdLoginMessage content = body.getContent();
                        String accountId = content.getAccountId();
                        String psw = content.getPassword();
                        String appSecret = syUtil.base().appSecret();
                        IvParameterSpec iv = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
                        // The key is the first 8 characters of the app secret; a secret shorter
                        // than that makes substring throw inside onResponse.
                        String key = appSecret.substring(0, 8);
                        byte[] s = Utils.Base64.decode(psw);
                        byte[] bytes = Safe.des().decrypt(s, key.getBytes(StandardCharsets.UTF_8));
                        String origncv = new String(bytes, StandardCharsets.UTF_8);
                        // The password handed on is md5(plain + md5(plain)); the decrypted plain
                        // text is also passed separately as origncv.
                        String pass = Utils.md5(origncv + Utils.md5(origncv));
                        loginCallback.loginSuccess(new SyWebThirdLoginMsg()
                                .setUserName(accountId)
                                .setPassword(pass)
                                .setOrigncv(origncv)
                        );
                    }

                    @Override
                    public void onFailure(Call<SyResp<ThirdLoginMessage>> call, Throwable e) {
                        super.onFailure(call, e);
                        // The failure is forwarded unchanged; no retry happens here.
                        loginCallback.loginFailure(e);
                    }
                });
    }

    /** ------------------------------------------------ 参数静态 start ------------------------------------------------- */

    public static Config config() {
        return SyGlobalUtils.syUtil().config().getAppMarketConfig();
    }

    /** 是否拦截读取额外系统字段 */
    public static boolean isReadSystemParamsIntercept() {
        String metaData = null;
        try {
            metaData = SyGlobalUtils.syUtil().getMetaData("SY_AM_SYSTEM_PARAMS_GET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Intercepts only when the plugin class loads and the meta-data value is exactly false. A
        // missing value, or an exception while reading it, yields false.
        boolean contains = isLive() && "false".equals(metaData);
        return contains;
    }

    public static void init(Activity activity) {
        try {
            // Each init call has its own try, so a failure in the first still lets the second run.
            singleInstance().init(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        InitRegister.RegisterEventFinish eventRegister = SyGlobalUtils.initEventRegister("硬核初始化");
        try {
            // eventRegister::finish is handed to the plugin to mark the registered event done; if
            // this call throws, the catch finishes the event directly instead.
            singleInstance().init(activity, eventRegister::finish);
        } catch (Exception e) {
            e.printStackTrace();
            eventRegister.finish();
        }
    }

    /**
     * Reads platform settings from the SDK status and shared preferences; the plugin is resolved
     * once, when the Config is constructed.
     */
    public static class Config {
        private final AppMarketFactory appMarketFactory;
        private final UtilFactory utilFactory;

        public Config(UtilFactory factory){
            appMarketFactory = AppMarket.singleInstance();
            this.utilFactory = factory;
        }

        public void setStatus(SdkConfig content) {
            // Computed and written on the UI thread, so a read made right after setStatus returns
            // may still see the previous value.
            SyHandler.getUi().post(()-> {
                boolean status;
                // Example: day flag on with day status 0 stores true; day flag off with status 3
                // stores false.
                if (content.getUseYSdkDayStatus()) {
                    status = content.getySdkDayStatus() == 0;
                } else {
                    status = content.getySdkStatus() == 0;
                }
                utilFactory.activity().putSp(SP_CACHE_IS_THIRD_SDK_STATUS, status);
            });
        }

        /**
         *  是否支持第三方平台，适用与控制显示微信登录图标
         * @return
         */
        public boolean isSupportThirdPlatform() {
            int status = utilFactory.base().getSdkStatus();
            // Status 1 always disables third-party login. Any other status uses the cached flag,
            // which reads true until setStatus has stored a value.
            if (1 == status) {
                // 状态校验 不为空默认为 非第三方登录  登录接口屏蔽, 渠道
                return false;
            } else {
                // 当前登录方式 这个值是判断是请求登录状态还是长期登录状态的返回 true or 0 走第三方
                return utilFactory.activity().globalSP().getBoolean(SP_CACHE_IS_THIRD_SDK_STATUS, true);
            }
        };

        /**
         * 区分SDK和第三方平台
         * @return
         */
        public boolean isThirdPlatform() {
            int status = utilFactory.base().getSdkStatus();
            // Any status other than 1, including 0, counts as a third-party platform.
            return 1 != status;
        }

        public String suffixParams() {
            String urlParam = appMarketFactory.getDefaultUrlParam();
            // TextUtils.isEmpty treats null and empty alike; either one falls back to the URL
            // parameter of the AppMarketType chosen by the status.
            if (TextUtils.isEmpty(urlParam)) {
                int status = utilFactory.base().getSdkStatus();
                AppMarketType type = AppMarketType.select(status);
                urlParam = type.getUrlParam();
            }
            return urlParam;
        }

        public AppMarketType getPlatform() {
            int sdkStatus = utilFactory.base().getSdkStatus();
            return AppMarketType.select(sdkStatus);
        }

    }

    /**
     * Set false after the first lookup outcome is logged. Without it, repeated failed lookups
     * would log on every singleInstance call.
     */
    private static volatile boolean showLog = true;
}
