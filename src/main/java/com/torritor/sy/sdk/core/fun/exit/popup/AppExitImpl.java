/*
 * Runs the exit flow and caches the content for the exit dialog. exitApp and exitAppForResult
 * first record the activity and let AppMarket take over the exit. If AppMarket returns true,
 * nothing else happens. Otherwise they show either a web logout page or ExitActivity.
 * checkExitConfig runs on the onCreate lifecycle hook and, for a logged-in user, stores the
 * server's exit-dialog account, text and image URL in global shared preferences, then downloads
 * the image. activityMap holds weak references filled by the initActivity hook and by the exit
 * calls, so finishAllActivity can close every activity that is still alive.
 */
package com.torritor.sy.sdk.core.fun.exit.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.ExitNoticeMessage;
import com.torritor.sy.sdk.core.http.entity.SyExitNoticeReq;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppExitImpl implements AppExit, AppExitEventCallBack {

    public static final String TAG = "sy-exit";

    /**
     * 记录退出事件关联的所有 activity
     */
    private final Map<Integer, WeakReference<Activity>> activityMap = new HashMap<>();

    /**
     * These are the preference keys under which checkExitConfig stores the exit account,
     * explanation and image URL.
     */
    public static final String SP_CACHE_ACCOUNT = "sy-sp-exit-cache-account";
    public static final String SP_CACHE_EXPLAIN = "sy-sp-exit-cache-explain";
    public static final String SP_CACHE_IMAGE = "sy-sp-exit-cache-image";

    private final UtilFactory utilFactory;

    public AppExitImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void exitApp(Activity activity) {
        exitEventRecordActivity(activity);
        // AppMarket gets a fallback that exits the app; a true result means it handled the exit,
        // so the SDK's own dialog is skipped.
        boolean exit = AppMarket.singleInstance().exitApp(activity, () -> SyGlobalUtils.syUtil().exitApp(activity));
        if (exit) return;

        // 全屏模式且有网络时，使用 webview 加载退出界面
        if (SyGlobalUtils.config().isFullScreen() && NetworkUtils.isConnected()
                && SyGlobalUtils.syUtil().config().webUrl().get(URLType.LOGOUT_URL).startsWith("http")) {
            // The web logout page is used only when the game is full-screen, the network is
            // connected, and the configured logout URL starts with "http"; in any other case
            // ExitActivity opens directly.
            String logoutUrl = SyGlobalUtils.syUtil().config().webUrl().get(URLType.LOGOUT_URL);
            ThirdApplicationContainerActivity.load(activity, new LoadConfig(logoutUrl)
                    .setSizeType(LoadConfig.SizeType.NORMAL), aBoolean -> {
                // A false result falls back to the native dialog: the current valid activity is
                // finished and ExitActivity is started from the original activity. A true result
                // does nothing more here.
                if (!aBoolean) {
                    Activity currentActivity = SyGlobalUtils.syUtil().activity().getCurrentValidActivity();
                    if (currentActivity != null) {
                        currentActivity.finish(); // 结束掉当前界面
                        activity.startActivity(new Intent(activity, ExitActivity.class));
                    } else {
                        Log.e(TAG, "exitApp currentActivity is null");
                    }
                }
            });
        } else {
            // 弹出退出界面
            activity.startActivity(new Intent(activity, ExitActivity.class));
        }
        // The exit-shown event is reported for both the web and the native path, but not when
        // AppMarket handled the exit.
        SyGlobalUtils.event().gameEvent(activity, ReportEnum.LOGIN_EXIT_SHOW, null);
    }

    @Override
    public void exitAppForResult(Activity activity, ExitCallback callback) {
        exitEventRecordActivity(activity);
        boolean exit = AppMarket.singleInstance().exitApp(activity, () -> SyGlobalUtils.syUtil().exitApp(activity));
        if (exit) return;
        // A result with no ExitEvent extra is passed on as ExitEvent.NONE, so the callback never
        // receives null.
        ActUtil.startActivityForResult(activity, ExitActivity.class, (resultCode, data) -> {
            ExitEvent event = ActUtil.getSerializable(ExitEvent.class, data);
            if (event != null) {
                callback.result(event);
            } else {
                callback.result(ExitEvent.NONE);
            }
        });
    }

    @Override
    public void eventExitApp() {
        // The application context is used, so this can open the dialog without an activity.
        Application app = this.utilFactory.application();
        Intent intent = new Intent(app, ExitActivity.class);
        app.startActivity(intent);
    }

    @SyLifecycle(value = SyLifeType.onCreate)
    @Override
    public void checkExitConfig() {
        // Without a login there is no user id to send, so the config request is skipped and
        // earlier cached values stay as they are.
        if (!utilFactory.config().isLogin()) {
            return;
        }
        Integer userId = utilFactory.config().getUserId();
        Log.d(TAG, "checkExitConfig: 获取退出框配置");
        utilFactory.http().sy().exitNotice(new SyExitNoticeReq()
                .setAppKey(utilFactory.base().appKey()).setUserId(userId))
                .enqueue(new EntityCallback<SyResp<ExitNoticeMessage>>() {
                    @Override
                    public void onResponse(SyResp<ExitNoticeMessage> body) throws Exception {
                        ExitNoticeMessage content = body.getContent();
                        // Only ret 1 with content overwrites the cache; any other ret or a null
                        // content keeps the previously stored values.
                        if ((1 != body.getRet()) || content == null) {
                            Log.d(TAG, "onResponse: exitNotice " + body.getMsg());
                            return;
                        }
                        SharedPreferences.Editor globalSP = utilFactory.activity().globalSP().edit();
                        globalSP.putString(SP_CACHE_ACCOUNT, content.getExitAccount());
                        globalSP.putString(SP_CACHE_EXPLAIN, content.getExitExplain());
                        globalSP.putString(SP_CACHE_IMAGE, content.getExitImage());
                        // apply writes asynchronously, so a read just after this may still see the
                        // old values.
                        globalSP.apply();
                        // The image is cached ahead of time so it is ready before the exit dialog
                        // needs it.
                        downloadImage(content.getExitImage());
                        Log.d(TAG, "onResponse: " + utilFactory.gson().toJson(content));
                    }
                });
    }

    /**
     * 缓存/下载图片
     */
    private void downloadImage(String imgUrl) {
        SyIMG.get().downloadCache(imgUrl);
    }

    @SyLifecycle(value = SyLifeType.initActivity)
    @Override
    public void exitEventRecordActivity(Activity activity) {
        // Entries are keyed by identity hash, so recording the same activity again replaces its
        // entry. The weak reference keeps the map from holding destroyed activities alive, but
        // their entries remain until exitEventRemoveActivity removes them.
        activityMap.put(activity.hashCode(), new WeakReference<>(activity));
    }

    @Override
    public void exitEventRemoveActivity(Activity activity) {
        activityMap.remove(activity.hashCode());
    }

    @Override
    public void finishAllActivity() {
        // References already cleared by garbage collection are skipped, and the map is not emptied
        // after the activities are finished.
        for (WeakReference<Activity> value : activityMap.values()) {
            Activity activity = value.get();
            if (null != activity) {
                activity.finish();
            }
        }
    }

}
