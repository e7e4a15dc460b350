/*
 * Holds ExtraDataBean, built from a Context with the package name, the app's version name, the
 * device model, the OS release and the screen size in pixels.
 */
package com.torritor.sy.sdk.core.web;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

public class SyWebInit {

    /**
     * The client's extras that go with a page report.
     */
    public static class ExtraDataBean {
        private String packageName;
        private String appVersion;
        private String deviceModel;
        private String osVersion;
        private String screen;

        public static ExtraDataBean make(Context context) {
            ExtraDataBean bean = new ExtraDataBean();
            bean.packageName = context.getPackageName();
            try {
                // When the package lookup throws NameNotFoundException, `appVersion` stays null
                // and the other fields are still filled.
                bean.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            bean.deviceModel = Build.MODEL;
            bean.osVersion = Build.VERSION.RELEASE;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Width, then height, as the display metrics report them. Example: "1080x2340".
            bean.screen = metrics.widthPixels + "x" + metrics.heightPixels;
            return bean;
        }
    }
}
