/*
 * Contract that an optional platform plugin fulfils, combining web bridge observation, data
 * reporting and the SdkExpendFactory members with login, payment, splash, exit, logout and account
 * cancellation hooks. AppMarket obtains an implementation by reflection and normally calls it
 * through a logging proxy, or through an empty proxy when no plugin is present. Web activity
 * results and permission results are forwarded here so the plugin can react to them.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.fun.auth.CancellationAccountCallback;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.plugin.am.AmExitAppCallback;
import com.torritor.sy.sdk.core.plugin.am.AppMarketLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.LoginType;
import com.torritor.sy.sdk.core.plugin.am.NoContainerLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.SyAmProtocol;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayInfo;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;

/**
 * AppMarket Factory、
 * 注：添加数据
 * AppMarket = 套壳
 */
public interface AppMarketFactory extends
        WebBridgeObserver,
        DataReport,
        SdkExpendFactory {

    /**
     * 登录 - 登录,新增loginType支持按钮登录
     *
     * @param activity
     * @param loginType
     * @param callback
     */
    boolean login(
            Activity activity,
            LoginType loginType,
            AppMarketLoginCallback callback
    );

    /**
     * 登录 - 静默登录
     *
     * @param callback
     */
    void preloadAppMarketLoginCallback(AppMarketLoginCallback callback);

    /**
     * 登录后提交登录方式为无界面登录
     *
     * @param callback
     */
    void setNoContainerLoginCallback(NoContainerLoginCallback callback);

    /**
     * 切换账号
     */
    void switchAccountYes();


    /**
     * 支付
     *
     * @param activity
     * @param payInfo
     * @param listener
     */
    void pay(Activity activity, ThirdPayInfo payInfo, ThirdPayResultListener listener);

    /**
     * 预加载启动页
     *
     * @param activity
     * @return
     */
    boolean showSplashView(Activity activity, SplashFinish finish);

    /**
     * 浏览器配置读取 - 注销 是否提交返回
     */
    boolean isInvisible();

    /**
     * 第三方注销
     *
     * @param entity
     * @param callback
     */
    void cancellationAccount(RoleMessage entity, CancellationAccountCallback callback);

    /**
     * 第三方退出框
     *
     * @param activity
     * @param callback
     * @return
     */
    boolean exitApp(Activity activity, AmExitAppCallback callback);

    /**
     * 设置登出回调
     *
     * @param logoutCallback
     */
    void setLogoutCallback(LogoutCallback logoutCallback);

    /**
     * 运营平台登出 - 是否关闭界面
     */
    void logout(boolean isCloseWebPage);

    /**
     * 设置配置链接的后缀参数
     *
     * @return
     */
    String getDefaultUrlParam();

    // 默认登录配置
    String channelIntercept();

    /**
     * 默认登录配置植入
     *
     * @return
     */
    SyAmProtocol getProtocol();

    /** 预留 */
    void onWebActivityResult(FragmentActivity fragmentActivity, int requestCode, int resultCode, Intent data);

    /**
     * Takes the same parameters as the platform's permission-result callback, with the
     * FragmentActivity that received it passed first.
     */
    void onWebRequestPermissionsResult(FragmentActivity fragmentActivity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * AppMarket.thirdLogin puts the returned value into the request's third app id field, calling
     * it through singleInstance, so with no plugin present the value comes from the empty proxy.
     */
    String thirdAppId(Context context);
}
