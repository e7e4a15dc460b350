package com.torritor.sy.sdk.yw;

import android.text.TextUtils;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.AbstractSySDKFactory;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.wx.fx.sdk.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SY SDK as this build makes it: hosts and environments from {@link BuildConfig}.
 */
public class YwSDKFactory extends AbstractSySDKFactory {

    private static final long SPLASH_MILLIS = 2000;
    private static volatile SdkFactory instance;

    private LogoutCallback logoutCallback;

    /**
     * The SDK, as games call it.
     */
    public static SdkFactory getInstance() {
        if (instance == null) {
            synchronized (YwSDKFactory.class) {
                if (instance == null) {
                    instance = Auto.proxy(SdkFactory.class, new YwSDKFactory());
                }
            }
        }
        return instance;
    }

    @Override
    protected SplashConfig getSplashConfig() {
        return new SplashConfig(R.drawable.sy_splash, SPLASH_MILLIS);
    }

    /**
     * The release environment and the debug ones; the chosen one is kept in preferences.
     */
    @Override
    protected DebugConfig getDebugConfig(UtilFactory utilFactory) {
        Map<String, Map<String, String>> configs = new LinkedHashMap<>();
        configs.put(BuildConfig.DEFAULT_CONFIG, BuildConfig.HOST_CONFIG);
        configs.putAll(BuildConfig.DEBUG_HOST_CONFIG_MAP);
        return new DebugConfig(utilFactory.application(), configs, BuildConfig.DEFAULT_CONFIG);
    }

    /**
     * Each server's host in the chosen environment; the release host where it names none.
     */
    @Override
    protected ConfigParams configParams() {
        DebugConfig.Config config = getDebugConfig(this).getConfig();
        Map<ReqServer, String> hosts = new HashMap<>();
        for (ReqServer server : ReqServer.values()) {
            String host = config.getHost(server.name());
            hosts.put(server, TextUtils.isEmpty(host) ? BuildConfig.HOST_CONFIG.get(server.name()) : host);
        }
        return new ConfigParams(hosts);
    }

    @Override
    public void initUserInfo(String token, String userId, String userName) {
        Integer id = null;
        try {
            id = TextUtils.isDigitsOnly(userId) ? Integer.valueOf(userId) : null;
        } catch (NumberFormatException e) {
            // An empty id, or one beyond the int range, is stored as no id, as a non-numeric one is.
        }
        config().saveUserInfo(new SyUserInfo(id, token, userName));
    }

    @Override
    public void logout(boolean isShowLoginPage, boolean isLogoutCallback) {
        config().clearUserInfo();
        SyGlobalUtils.event().clearRoleMessage();
        if (isLogoutCallback && logoutCallback != null) {
            logoutCallback.logout();
        }
    }

    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }
}
