/*
 * Loads the plugin class by name through its no-argument constructor and returns a new instance on
 * each call. If that throws a ReflectiveOperationException, it logs and returns
 * Auto.proxy(PlatformInterface.class) instead.
 */
package com.torritor.fx.sdk.core.plugin;

import android.util.Log;

import com.torritor.auto.service.Auto;

/**
 * Finds the channel plugin built into the app; without one, an empty platform answers.
 */
public class ThirdPlatform {

    private static final String TAG = "fx-core-ThirdPlatform";
    private static final String PLATFORM_CLASS_NAME = "com.lanneza.third.fx.lianyun.ThirdGamePlugins";

    public static PlatformInterface instance() {
        try {
            // A class that exists but does not implement PlatformInterface throws
            // ClassCastException here, and the catch below does not take it.
            PlatformInterface platform = (PlatformInterface) Class.forName(PLATFORM_CLASS_NAME)
                    .getDeclaredConstructor().newInstance();
            Log.v(TAG, "instance: found platform " + platform.getClass().getSimpleName());
            return platform;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "instance: no platform registered, using the empty one");
            return Auto.proxy(PlatformInterface.class);
        }
    }
}
