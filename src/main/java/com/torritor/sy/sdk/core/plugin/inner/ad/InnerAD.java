/*
 * Looks up the built-in ad plugin by reflection, calling a static getInstance on a fixed class
 * name, and falls back to EMPTY_FACTORY when the class or method cannot be reached. Nothing is
 * cached, so each singleInstance and isInstance call repeats the reflective lookup.
 */
package com.torritor.sy.sdk.core.plugin.inner.ad;

import android.util.Log;

import com.torritor.auto.service.Auto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InnerAD {

    public static final String TAG = "sy-inner-ad-ins";
    private static final String ABSTRACT_CLASS_NAME = "com.torritor." + "sy.sdk.plugin.inner.ad.InnerAdPluginSingle";
    public static final InnerAdPlugin EMPTY_FACTORY = Auto.proxy(InnerAdPlugin.class);
    /**
     * Lets only the first lookup outcome be logged, whether the plugin was found or missing.
     */
    private static volatile boolean showLog = true;

    public static InnerAdPlugin singleInstance() {
        try {
            Class<?> clazz = Class.forName(ABSTRACT_CLASS_NAME);
            Method getInstance = clazz.getMethod("getInstance");

            InnerAdPlugin instance = (InnerAdPlugin) getInstance.invoke(null);
            if (showLog) {
                Log.v(TAG,
                    "内置广告: " + "找到注册类：" + instance.getClass().getSimpleName());
                showLog = false;
            }
            return instance;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            if (showLog) {
                Log.e(TAG,
                    "getSDKInterface:" + "没有找到注册的广告插件类，使用默认YW " + "：" +
                        e.getMessage());
                showLog = false;
            }
        }
        // Reached only after one of the four caught reflection exceptions.
        return EMPTY_FACTORY;
    }


    /**
     * 检查是否为实例
     *
     * @return 如果是实例返回true，否则false
     */
    public static boolean isInstance() {
        try {
            Class<?> clazz = Class.forName(ABSTRACT_CLASS_NAME);
            Method getInstance = clazz.getMethod("getInstance");
            InnerAdPlugin instance = (InnerAdPlugin) getInstance.invoke(null);
            // True whenever the reflective call completes, even if getInstance returned null; the
            // returned object itself is not used.
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

}
