/*
 * Resolves the optional other-login plugin by reflection and hands out a wrapper around it.
 * singleInstance uses double-checked locking on OtherLoginPlugin.class over two volatile fields,
 * caching the plugin and its wrapper on success; on failure it returns EMPTY_FACTORY without
 * caching, so the next call retries the lookup. otherLoginIsLive repeats the lookup without
 * touching the cache.
 */
package com.torritor.sy.sdk.core.plugin.othinLogin;

import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OtherLogin {

    public static final String TAG = "sy-other-login";
    public static final String INSTANCE_METHOD = "getInstance";
    private static final String ABSTRACT_CLASS_NAME = "com.torritor." + "sy.sdk.plugin.other.login.OtherLoginPluginSingle";

    public static final OtherLoginPlugin EMPTY_FACTORY = Auto.proxy(OtherLoginPlugin.class);

    private static volatile OtherLoginPlugin proxyInstance;
    private static volatile OtherLoginPlugin instance;
    /**
     * Only the first lookup outcome is logged.
     */
    private static volatile boolean showLog = true;

    public static OtherLoginPlugin singleInstance() {
        // Both fields must be set before the cached wrapper is reused; the second check under the
        // lock stops two threads from wrapping the plugin twice.
        if (instance != null && proxyInstance != null) {
            return proxyInstance;
        }
        synchronized (OtherLoginPlugin.class) {
            if (instance != null && proxyInstance != null) {
                return proxyInstance;
            }
            try {
                Class<?> clazz = Class.forName(ABSTRACT_CLASS_NAME);
                Method getInstance = clazz.getMethod(INSTANCE_METHOD);
                instance = (OtherLoginPlugin) getInstance.invoke(null);
                if (showLog) {
                    Log.v(TAG,
                        "getSDKInterface: " + "找到其它登录方式注册类：" + instance.getClass().getSimpleName());
                    showLog = false;
                }
                // Assigns and returns the wrapper in one step; instance is already set above, so
                // the fast path works from the next call on.
                return (proxyInstance = Utils.logProxy(OtherLoginPlugin.class, instance, TAG));
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                if (showLog) {
                    Log.e(TAG,
                        "getSDKInterface:" + "没有找到注册的 OtherLoginPlugin 类，使用默认");
                    showLog = false;
                }
            }
            return EMPTY_FACTORY;
        }
    }


    public static boolean otherLoginIsLive() {
        try {
            Class<?> clazz = Class.forName(ABSTRACT_CLASS_NAME);
            Method getInstance = clazz.getMethod(INSTANCE_METHOD);
            Object result = getInstance.invoke(null);
            // Only checks that getInstance returned a non-null object; any of the caught
            // reflection failures gives false.
            return result != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignore) {
        }
        return false;
    }

}
