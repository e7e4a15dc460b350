/*
 * Looks up the CPS plugin class by name on first use, through its static getInstance, and caches
 * the result for the process. singleInstance, init and active use EMPTY_FACTORY when no plugin was
 * found, and isLive tells whether one was.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.factory.SdkFactory;

/**
 * Finds the CPS plugin built into the app; without one, an empty plugin answers.
 */
public class Cps {

    public static final String TAG = "sy-cps";
    private static final String CLASS_NAME = "com.torritor." + "sy.sdk.plugin.cps.CpsExpend";
    private static final CpsFactory EMPTY_FACTORY = Auto.proxy(CpsFactory.class);

    private static volatile CpsFactory instance;
    private static volatile boolean loaded;

    /**
     * The CPS plugin built into the app, or null without one.
     */
    public static CpsFactory getBaseCpsInvoke() {
        // Double-checked lock: loaded is volatile and is written after instance, so a thread that
        // sees loaded as true also sees the instance. The lookup therefore runs at most once.
        if (!loaded) {
            synchronized (Cps.class) {
                if (!loaded) {
                    try {
                        // The invoke target is null because getInstance is static. A plugin class
                        // that is missing, or has no such method, lands in the catch below.
                        instance = (CpsFactory) Class.forName(CLASS_NAME).getMethod("getInstance").invoke(null);
                        Log.v(TAG, "getBaseCpsInvoke: found " + instance.getClass().getSimpleName());
                    } catch (ReflectiveOperationException e) {
                        Log.e(TAG, "getBaseCpsInvoke: no CPS plugin, using the empty one");
                    }
                    // Set whether or not the lookup succeeded, so a missing plugin is not searched
                    // for again and instance stays null.
                    loaded = true;
                }
            }
        }
        return instance;
    }

    public static CpsFactory singleInstance() {
        CpsFactory cps = getBaseCpsInvoke();
        return cps == null ? EMPTY_FACTORY : cps;
    }

    public static boolean isLive() {
        return getBaseCpsInvoke() != null;
    }

    public static void init(Activity activity) {
        singleInstance().init(activity);
    }

    public static void active(Activity activity, SdkFactory sdkFactory) {
        singleInstance().active(activity, sdkFactory);
    }
}
