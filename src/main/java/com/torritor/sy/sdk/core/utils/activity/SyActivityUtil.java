/*
 * Gives the SDK one place for the app's activities, preferences, meta-data and permissions, all
 * built on the Application passed to the constructor. The constructor registers lifecycle
 * callbacks that keep `resumed`, the activities in order of their latest resume.
 * `getCurrentValidActivity` and `exitApp` read that list, and activity creation is passed on to
 * SyGlobalUtils. Every preference call goes through `sp`, and `globalSP` and the `putSp` overloads
 * write to the one "sy_global_sp" file with `apply`.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.torritor.fx.sdk.core.utils.AppUtil;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.listener.RequestPermissionCallback;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;
import com.torritor.sy.sdk.core.utils.sys.SystemFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's activities, preferences, meta-data and permissions as the SDK uses them.
 */
public class SyActivityUtil implements SyActivityFactory, SystemFactory, PermissionFactory {

    private static final String GLOBAL_SP = "sy_global_sp";

    private final Application application;
    /**
     * A CopyOnWriteArrayList, so the main-thread lifecycle callbacks can change the list while
     * another thread walks it in `getCurrentValidActivity` or `exitApp` without a
     * ConcurrentModificationException. An activity stays listed from its first resume until it is
     * destroyed, including while paused or stopped.
     */
    private final List<Activity> resumed = new CopyOnWriteArrayList<>();

    public SyActivityUtil(Application application) {
        this.application = application;
        // Each SyActivityUtil built on the same Application registers its own set of callbacks.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SyGlobalUtils.instance().onActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing and then adding moves a re-resumed activity to the end, so the end is
                // always the latest resumed and no activity is listed twice. Example: resuming A,
                // then B, then A again gives [B, A].
                resumed.remove(activity);
                resumed.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destruction is the only event that drops an activity; pausing and stopping leave
                // it in the list.
                resumed.remove(activity);
            }
        });
    }

    @Override
    public SharedPreferences globalSP() {
        return sp(GLOBAL_SP);
    }

    @Override
    public void putSp(String key, boolean value) {
        // `apply` updates the in-memory preferences at once and writes to disk in the background,
        // so a read through `globalSP` right after sees the new value.
        globalSP().edit().putBoolean(key, value).apply();
    }

    @Override
    public void putSp(String key, int value) {
        globalSP().edit().putInt(key, value).apply();
    }

    @Override
    public void putSp(String key, String value) {
        globalSP().edit().putString(key, value).apply();
    }

    @Override
    public SharedPreferences sp(String name) {
        // MODE_PRIVATE keeps the file to this app, and Android returns the same SharedPreferences
        // instance for the same name within the process.
        return application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public Activity getCurrentValidActivity() {
        // Walks back from the latest resumed activity and skips any that are finishing. Example:
        // with [A, B] where B is finishing, the result is A; an empty list gives null.
        for (int i = resumed.size() - 1; i >= 0; i--) {
            Activity activity = resumed.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public boolean isPad() {
        // Keeps only the size bits of screenLayout, so LARGE and XLARGE screens count as a pad and
        // SMALL, NORMAL or UNDEFINED do not; the answer comes from the configuration, not from a
        // measured size.
        int size = application.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public String getMetaData(String key) {
        // With a null default, a missing key gives null.
        return getMetaData(key, null);
    }

    /**
     * The meta-data value as text, or def when the key is missing.
     */
    @Override
    public String getMetaData(String key, String def) {
        return AppUtil.getMetaData(application, key, def);
    }

    @Override
    public boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void exitApp(Context context) {
        // `finishAffinity` applies only when the caller is an Activity; other contexts go straight
        // to finishing the listed activities.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        // Iterating a CopyOnWriteArrayList works on a snapshot, so the lifecycle callbacks that
        // remove finished activities do not disturb this loop.
        for (Activity activity : resumed) {
            activity.finish();
        }
        // The process is ended right after, on the same thread, so the `finish` calls above only
        // mark the activities.
        Process.killProcess(Process.myPid());
    }

    /**
     * Answers true when every permission is granted; otherwise asks for the missing ones and
     * answers false.
     */
    @Override
    public void reqPerm(Activity activity, String[] permissions, RequestPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked on its own, and only those not yet granted go into the
            // request.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The request code is always 0, and the request is made only when something is
            // missing.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        }
        // The callback runs synchronously with the state at the time of the call; the user's
        // answer to the request dialog is not waited for here.
        callback.callback(missing.isEmpty());
    }
}
