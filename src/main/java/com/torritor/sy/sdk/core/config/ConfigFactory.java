/*
 * Central store of SDK configuration and login session state. constructorInit builds the URL, SDK,
 * app-market and user sub-configs, and it must run before init, which reads syUrlConfig. init then
 * caches the default hosts, sends a signature string of the package to the check-SDK endpoint and
 * applies the returned settings; on the first call per instance it also fetches a business host
 * list. Login flags set by other components live here in memory. The user profile and the
 * auto-login choice are kept in the global shared preferences, with the profile stored as JSON.
 */
package com.torritor.sy.sdk.core.config;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.exception.SyHttpIoException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SdkConfigReq;
import com.torritor.sy.sdk.core.http.host.SyApiManager;
import com.torritor.sy.sdk.core.http.host.SyRequestCallback;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.custom.oaid.CustomOaid;
import com.torritor.sy.sdk.core.plugin.othinLogin.OtherLogin;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.host.BusinessHostUtil;
import com.torritor.sy.sdk.core.utils.host.SyHostUtil;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

public class ConfigFactory implements UtilModule {
    public static final String TAG = "sy-config";
    public static final String SP_CACHE_USER_INFO_KEY = "config_user_info";
    public static final String SP_CACHE_SELECT_AUTO_LOGIN_KEY = "config_select_auto_login";
    public static final String SP_CACHE_SCREEN_BANGS = "screen_bangs";
    private final UtilFactory utilFactory;
    //是否验证签名
    private volatile boolean signVerify = true;
    private SyUrlConfig syUrlConfig;
    private SySDKConfig sySDKConfig;
    private AppMarket.Config appMarketConfig;
    private UserConfig userConfig;

    /**
     * Feeds the sub-configs built in constructorInit; init uses its own argument for URLs and
     * hosts.
     */
    private final ConfigParams configParams;
    private boolean isFullScreen = false;
    private boolean isAutoLogin = false;
    private Integer isFromBoxAuthPage = 0;
    private Integer isBoxAutoLogin = 0;
    private boolean isFromBoxExitPage = false;
    private boolean isChangeAccount = false;
    private String loginType = "默认云帆登录";

    private Long eventTime = 0L;
    private boolean isWechatLogin = false;
    private String weChatCode = "";
    /**
     * Kept only in memory; getUserId falls back to it, and clearUserInfo resets it.
     */
    private Integer registerCacheUserId; // 注册成功的用户id缓存

    private boolean isUserNewWechatType = false;

    /**
     * Replaced in init by the hosts from ConfigParams, then handed to BusinessHostUtil along with
     * the fetched host list.
     */
    private Map<ReqServer, String> defaultHostMap = new HashMap<>();
    /**
     * Guards queryHostList so that it runs once per instance even if init is called again.
     */
    private AtomicBoolean isQueryHostList = new AtomicBoolean(false);
    /**
     * Stays null until a server config carries behaviorEventType, so callers of
     * getIsGameBehaviorReport must handle null.
     */
    private AtomicBoolean isGameBehaviorReport = null;

    private boolean isPrivateAgree = false;

    public boolean isPrivateAgree() {
        return isPrivateAgree;
    }

    public ConfigFactory setPrivateAgree(boolean privateAgree) {
        isPrivateAgree = privateAgree;
        return this;
    }

    public static final String ALIPAY_PKG_NAME = "com.eg.android.AlipayGphone";

    public static final String WECHAT_PKG_NAME = "com.tencent.mm";

    public ConfigFactory(UtilFactory utilFactory, ConfigParams configParams) {
        this.utilFactory = utilFactory;
        this.configParams = configParams;
    }


    @Override
    public void constructorInit() {
        // A dedicated async handler is created here and passed only to UserConfig.
        SyHandler userConfigThird = utilFactory.async().newAsyncHandler("user_config_third");
        syUrlConfig = new SyUrlConfig(this, utilFactory, configParams);
        sySDKConfig = new SySDKConfig(this, utilFactory, configParams);
        appMarketConfig = new AppMarket.Config(utilFactory);
        userConfig = new UserConfig(utilFactory, this, userConfigThird);
    }

    public void init(final Application application, final ConfigParams configParams) {
        // Requires constructorInit to have run first; otherwise syUrlConfig is still null here.
        this.syUrlConfig.initConfig(configParams);
        /**
         * 缓存默认host配置
         */
        this.defaultHostMap = configParams.getServerHost();

        /**
         * 请求初始化接口
         */
        String appKey = this.utilFactory.base().appKey();
        // The request carries the package signature string from Utils.getSignListToStr as its
        // signSha256 field, and the app key goes with the call.
        SdkConfigReq sdkConfigReq = new SdkConfigReq();
        String signStr = Utils.getSignListToStr(application);
        sdkConfigReq.setSignSha256(signStr);
        utilFactory.http()
                .sy()
                .checkThirdSDK(appKey, sdkConfigReq)
                .enqueue(new EntityCallback<SyResp<SdkConfig>>() {
                    @Override
                    public void onResponse(SyResp<SdkConfig> data) throws Exception {
                        // ret 1 applies the config, and 4001 clears signVerify; any other code
                        // becomes an exception that carries the whole response.
                        switch (data.getRet()) {
                            case 1:
                                success(data);
                                break;
                            case 4001:
                                // 签名校验失败
                                signVerify = false;
                                // The toast and the exit must run on the UI thread; the exit is
                                // posted 3000 ms after the toast so the message can be seen.
                                SyHandler.getUi().post(() -> {
                                    Toast.makeText(application, "检查到包体已损坏，3秒后退出游戏", Toast.LENGTH_SHORT).show();
                                    SyHandler.getUi().postDelayed(() -> SyGlobalUtils
                                                    .syUtil()
                                                    .exitApp(application),
                                            3000);
                                });
                                // Thrown only after the exit has been scheduled, so the exit goes
                                // ahead however the exception is handled.
                                throw new SyHttpIoException("签名异常、包体被修改");
                            default:
                                throw new SyHttpIoException("请求异常：" + data);
                        }
                    }

                    void success(SyResp<SdkConfig> data) {
                        Log.d(TAG, "success: otherLogin init");
                        // When another login module is live, applying the config waits for its
                        // asynchronous init; setLoginConfig runs whether that init succeeds or
                        // not.
                        if (OtherLogin.otherLoginIsLive()) {
                            OtherLogin.singleInstance().init(application, success -> {
                                if (success) {
                                    String otherType = OtherLogin.singleInstance().otherLoginType();
                                    SdkConfig config = data.getContent();
                                    // Example: when the other-login type matches the string
                                    // checked here and the server sends loginType 1, it becomes 5;
                                    // loginType 2 or 3 is kept as sent.
                                    if ("wechat_login".equals(otherType) && config.getLoginType() != 2 && config.getLoginType() != 3) {
                                        config.setLoginType(5);
                                    }
                                    data.setContent(config);
                                }
                                setLoginConfig(data);
                            });
                        } else {
                            setLoginConfig(data);
                        }
                    }
                    private void setLoginConfig(SyResp<SdkConfig> data) {
                        SdkConfig sdkConfig = data.getContent();
                        Log.i(TAG, "checkThirdSDK: " + utilFactory.gson().toJson(data));
                        // A missing body or a non-android os (compared case-insensitively) leaves
                        // every flag at its previous value.
                        if (sdkConfig == null || !"android".equalsIgnoreCase(sdkConfig.getOs())) {
                            return;
                        }
                        if ("android".equalsIgnoreCase(sdkConfig.getOs())) {
                            appMarketConfig.setStatus(sdkConfig);
                        }
                        // Box and login-type settings go to the global event hub before the local
                        // flags are set.
                        SyGlobalUtils.event().boxConfigInit(sdkConfig);
                        // Only the exact value 1 turns on full screen or auto login; 0, 2 or any
                        // other value turns them off.
                        isFullScreen = sdkConfig.getFullScreen() == 1;
                        isAutoLogin = sdkConfig.getAutoLogin() == 1;

                        Integer screenBangs = sdkConfig.getScreenBangs();
                        // A null or non-1 screenBangs value is stored as 0, so this preference
                        // only ever holds 0 or 1.
                        utilFactory.activity().putSp(SP_CACHE_SCREEN_BANGS, screenBangs != null && screenBangs == 1 ? 1 : 0);
                        SyGlobalUtils.event().setLoginType(sdkConfig);
                        if (sdkConfig.getBehaviorEventType() != null) {
                            // A fresh AtomicBoolean is created on each config response that
                            // carries the field, and it is true only when the value equals 1.
                            isGameBehaviorReport = new AtomicBoolean(sdkConfig.getBehaviorEventType() == 1);
                        }

                        CustomOaid.singleInstance().setTTParams(sdkConfig.getTtID(), sdkConfig.getTtChannelID(), sdkConfig.getKsOaidEnable());
                    }
                });

        // compareAndSet flips the flag on the first call, so repeated init calls resend the SDK
        // check but not the host query.
        if (isQueryHostList.compareAndSet(false, true)) {
            queryHostList(application, configParams);
        }
    }

    /**
     * 查询并缓存业务host列表
     */
    private void queryHostList(final Context context, final ConfigParams configParams) {
        String sy_host_urls = configParams.getServerHost().get(ReqServer.SY_HOST_URLS);
        String appKey = utilFactory.base().appKey();
        // The sign is the MD5 of a query-style string that joins the app key and a fixed type
        // value.
        String sign = Utils.md5("appkey=" + appKey + "&type=" + "AndroidYW_VERIFY_SIGN");
        SyApiManager.getInstance(context, utilFactory, sy_host_urls, new SyRequestCallback<SyResp>() {
            @Override
            public void onResponse(SyResp data) {
                try {
                    // The unchecked cast assumes a string-to-string map body; a body of any other
                    // shape ends in the catch below and is only logged.
                    Map<String, String> content = (Map<String, String>) data.getContent();
                    if (content != null && !content.isEmpty()) {
                        // The key is the lowercase name of ReqServer.SY_SERVER; that host is
                        // cached first, and then all returned hosts are saved against the
                        // defaults.
                        String syServerHost = content.get(ReqServer.SY_SERVER.name().toLowerCase());
                        // 通过业务接口，获取到sy-service的接口，进行缓存
                        SyHostUtil.addNewHost(context, syServerHost);
                        // 保存所有新的host列表
                        BusinessHostUtil.saveBusinessHost(content, defaultHostMap, utilFactory);
                    } else {
                        Log.e(TAG, "queryHostList Empty");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "queryHostList Error: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            // A network failure is only logged; the guard flag stays set, so a later init does not
            // retry the query.
            @Override
            public void onFailure(Call<SyResp> call, Throwable t) {
                Log.e(TAG, "queryHostList onFailure: " + t.getMessage());
                t.printStackTrace();
            }
        }).compensateRequest(appKey, sign);
    }

    public boolean isSignVerify() {
        return signVerify;
    }

    public SyUrlConfig webUrl() {
        return syUrlConfig;
    }

    public SySDKConfig sdkConfig() {
        return sySDKConfig;
    }

    public AppMarket.Config getAppMarketConfig() {
        return appMarketConfig;
    }

    /**
     * 是否选择自动登录
     *
     * @return
     */
    public boolean isSelectAutoLogin() {
        // Defaults to false when no choice has been saved.
        return utilFactory.activity().globalSP().getBoolean(SP_CACHE_SELECT_AUTO_LOGIN_KEY, false);
    }

    public void setSelectAutoLogin(boolean autoLogin) {
        utilFactory.activity().putSp(SP_CACHE_SELECT_AUTO_LOGIN_KEY, autoLogin);
    }

    public void saveUserInfo(SyUserInfo info) {
        // Serialized with the shared Gson wrapper; getUserInfo reads the same key back.
        utilFactory.activity().putSp(SP_CACHE_USER_INFO_KEY, utilFactory.gson().toJson(info));
    }

    public SyUserInfo getUserInfo() {
        String json = utilFactory.activity().globalSP().getString(SP_CACHE_USER_INFO_KEY, null);
        // Both a missing profile and malformed JSON yield null, which makes isLogin report false.
        if (json == null) {
            return null;
        }
        try {
            return utilFactory.gson().from(json, SyUserInfo.class);
        } catch (JsonSyntaxException exception) {
            return null;
        }
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public boolean isLogin() {
        SyUserInfo userInfo = getUserInfo();
        return userInfo != null;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public boolean isUseNewWechatType() {
        return isUserNewWechatType;
    }

    public void setIsUseNewWechatType(boolean isUserNewWechatType) {
        this.isUserNewWechatType = isUserNewWechatType;
    }

    public Integer getIsFromBoxAuthPage() {
        return isFromBoxAuthPage;
    }

    public void setIsFromBoxAuthPage(Integer isFromBoxAuthPage) {
        this.isFromBoxAuthPage = isFromBoxAuthPage;
    }

    public Integer getIsBoxAutoLogin() {
        return isBoxAutoLogin;
    }

    public void setIsBoxAutoLogin(Integer isBoxAutoLogin) {
        this.isBoxAutoLogin = isBoxAutoLogin;
    }

    public boolean getIsFromBoxExitPage() {
        return isFromBoxExitPage;
    }

    public void setIsFromBoxExitPage(boolean isFromBoxExitPage) {
        this.isFromBoxExitPage = isFromBoxExitPage;
    }

    public boolean isChangeAccount() {
        return isChangeAccount;
    }

    public void setChangeAccount(boolean isChangeAccount) {
        this.isChangeAccount = isChangeAccount;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public boolean isWechatLogin() { return isWechatLogin; }

    public void setWechatLogin(boolean isWechatLogin) { this.isWechatLogin = isWechatLogin; }

    public String getWeChatCode() { return weChatCode; }

    public void setWeChatCode(String weChatCode) { this.weChatCode = weChatCode; }

    public AtomicBoolean getIsGameBehaviorReport() { return isGameBehaviorReport;  }

    public void clearUserInfo(){
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // isLogin turns false immediately.
        utilFactory.activity().globalSP()
            .edit()
            .remove(SP_CACHE_USER_INFO_KEY)
            .apply();
        // 清空注册缓存的用户id
        registerCacheUserId = null;
    }
    
    /**
     * 获取用户ID的统一方法
     * 优先从用户信息获取，如果为null则从注册缓存获取
     * 
     * @return 用户ID，可能为null
     */
    public Integer getUserId() {
        SyUserInfo userInfo = getUserInfo();
        Integer userId = null;
        
        // 优先从用户信息获取
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        
        // 如果用户信息中的ID为null，则从注册缓存获取
        if (userId == null && registerCacheUserId != null) {
            // Example: right after registration and before saveUserInfo there is no stored
            // profile, so a cached id such as 1001 is returned; once a profile with its own id is
            // saved, that id wins.
            userId = registerCacheUserId;
        }
        
        return userId;
    }
    
    /**
     * 设置注册成功的用户id缓存
     * @param userId 用户id
     */
    public void setRegisterCacheUserId(Integer userId) {
        // Passing null clears the fallback without touching the stored profile.
        this.registerCacheUserId = userId;
    }
}
