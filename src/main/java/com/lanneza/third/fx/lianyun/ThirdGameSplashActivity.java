/*
 * Ends the QuickSdk splash by starting the game's main activity and then finishing itself. The
 * target class comes from the application's MAIN_ACT meta-data, where a leading '.' is resolved
 * against the package name. It falls back to MainActivity when the meta-data bundle, the key or
 * the package info is missing.
 */
package com.lanneza.third.fx.lianyun;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quicksdk.QuickSdkSplashActivity;

public class ThirdGameSplashActivity extends QuickSdkSplashActivity {

    /**
     * Meta-data key naming the activity to start once the splash ends;
     * a value starting with '.' is relative to the package name.
     */
    private static final String META_DATA_MAIN_ACT = "MAIN_ACT";

    @Override
    public void onSplashStop() {
        // 闪屏结束时调用此方法
        String mainActCls = getMainActivityClassName();
        // Because of those fallbacks the name is never empty here.
        if (mainActCls != null && !mainActCls.isEmpty()) {
            Intent intent = new Intent();
            intent.setClassName(this, mainActCls);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public int getBackgroundColor() {
        return -1;
    }

    private String getMainActivityClassName() {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                return MainActivity.class.getName();
            }

            String value = bundle.getString(META_DATA_MAIN_ACT);
            String mainActCls = buildMainActivityClassName(getPackageName(), value);
            return mainActCls == null ? MainActivity.class.getName() : mainActCls;
        } catch (PackageManager.NameNotFoundException e) {
            return MainActivity.class.getName();
        }
    }

    /**
     * Example: package com.a with ".Main" gives com.a.Main, and "com.b.Main" is returned
     * unchanged. Null or empty gives null, which the caller replaces with MainActivity.
     */
    static String buildMainActivityClassName(String packageName, String activity) {
        if (activity == null || activity.isEmpty()) {
            return null;
        }

        if (activity.charAt(0) == '.') {
            return packageName + activity;
        }

        return activity;
    }
}
