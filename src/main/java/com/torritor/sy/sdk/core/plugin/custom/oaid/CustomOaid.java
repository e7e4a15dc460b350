/*
 * Resolves an optional OAID plugin by reflection and guards every call into it. singleInstance
 * calls a static getInstance on a fixed class name, wraps the result with Utils.logProxy and
 * caches both objects; when the lookup fails it returns EMPTY_FACTORY without caching, so later
 * calls try again. safeOaidIntercept checks isLive, then singleInstance, then availability, and
 * only then asks the plugin to intercept, turning any exception into false. isOAIDValid separately
 * filters out placeholder OAID strings.
 */
package com.torritor.sy.sdk.core.plugin.custom.oaid;

import android.text.TextUtils;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class CustomOaid {

    public static final String TAG = "sy-custom-oaid";

    public static final String INSTANCE_METHOD = "getInstance";

    // 缓存键名
    public static final String SP_CACHE_TT_OAID_KEY = "cache_tt_oaid";
    public static final String SP_CACHE_PT_OAID_KEY = "cache_pt_oaid";
    public static final String SP_CACHE_KS_OAID_KEY = "cache_ks_oaid";

    private static final String ABSTRACT_CLASS_NAME = "com.torritor.sy.sdk.plugin.custom.oaid.CustomOaidPluginSingle";

    /**
     * Fallback returned when no plugin class resolves; safeOaidIntercept recognises it by
     * reference identity, so it must stay one shared object.
     */
    public static final CustomOaidPlugin EMPTY_FACTORY = Auto.proxy(CustomOaidPlugin.class);

    private static CustomOaidPlugin instance;
    private static CustomOaidPlugin proxyInstance;
    /**
     * Lets only the first lookup outcome, found or not found, be logged.
     */
    private static volatile boolean showLog = true;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    // OAID验证相关常量
    private static final Pattern OAID_PATTERN = Pattern.compile("[0\\-_]+");
    /**
     * Placeholder values that make isOAIDValid return false, compared ignoring case.
     */
    private static final String[] validOaidList = {"null", "unknown", "nooaid"};

    /**
     * 获取自定义OAID插件实例
     *
     * @return 自定义OAID插件实例或空实现
     */
    public static CustomOaidPlugin singleInstance() {
        // Fast path without the lock once both the plugin and its wrapper are cached.
        if (instance != null && proxyInstance != null) {
            return proxyInstance;
        }

        // Second check under the lock keeps two threads from resolving and wrapping the plugin
        // twice.
        synchronized (CustomOaidPlugin.class) {
            // 双重检查锁定
            if (instance != null && proxyInstance != null) {
                return proxyInstance;
            }

            try {
                Class<?> clazz = Class.forName(ABSTRACT_CLASS_NAME);
                Method getInstance = clazz.getMethod(INSTANCE_METHOD);
                instance = (CustomOaidPlugin) getInstance.invoke(null);

                if (showLog) {
                    Log.v(TAG, "找到自定义OAID插件: " + instance.getClass().getSimpleName());
                    showLog = false;
                }

                // 创建日志代理
                proxyInstance = Utils.logProxy(CustomOaidPlugin.class, instance, TAG);
                initialized.set(true);
                // Callers get the wrapper, not the raw plugin.
                return proxyInstance;

            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                if (showLog) {
                    Log.d(TAG, "未找到自定义OAID插件实现，使用默认空实现");
                    showLog = false;
                }
                initialized.set(true);
                return EMPTY_FACTORY;
            }
        }
    }

    /**
     * 检查自定义插件是否存活
     *
     * @return 如果自定义插件可用返回true
     */
    public static boolean isLive() {
        // Runs the reflective lookup afresh on every call instead of using the cache, and returns
        // the raw plugin's own isAvailable; any of the caught reflection failures gives false.
        try {
            Class<?> clazz = Class.forName(ABSTRACT_CLASS_NAME);
            Method getInstance = clazz.getMethod(INSTANCE_METHOD);
            Object result = getInstance.invoke(null);
            if ((result != null) && (result instanceof CustomOaidPlugin)) {
                CustomOaidPlugin plugin = (CustomOaidPlugin) result;
                return plugin.isAvailable(); // 使用插件自己的可用性检查
            }
            return false;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    /**
     * 安全的自定义OAID拦截方法
     * 即使自定义插件不存在也不会崩溃
     *
     * @param callback OAID请求回调
     * @return 如果被拦截返回true
     */
    public static boolean safeOaidIntercept(RequestOAIDCallback callback) {
        if (!isLive()) {
            return false;
        }

        try {
            CustomOaidPlugin plugin = singleInstance();
            // Identity check, so the fallback is never asked to intercept.
            if (plugin == EMPTY_FACTORY) {
                return false;
            }

            // 只有插件明确声明可用时才执行
            if (!plugin.isAvailable()) {
                Log.w(TAG, "插件不可用: " + plugin.getPluginName());
                return false;
            }

            boolean result = plugin.oaidIntercept(callback);
            if (result) {
                Log.i(TAG, "OAID由自定义插件处理: " + plugin.getPluginName());
            }
            return result;
        } catch (Exception e) {
            // 捕获所有异常，避免影响主流程
            Log.e(TAG, "自定义OAID插件执行异常", e);
            return false;
        }
    }

    /**
     * 安全的OAID验证方法
     *
     * @param oaid 待验证的OAID
     * @return 如果OAID有效返回true
     */
    public static boolean isOAIDValid(String oaid) {
        // Worked cases: null, "" and "abcd" fail the length test; "Unknown" fails the list test;
        // "0000-0000" fails the pattern; "a1b2-c3d4" passes all three and returns true.
        if (TextUtils.isEmpty(oaid) || oaid.length() < 5) {
            return false;
        }
        for (String validStr : validOaidList) {
            if (validStr.equalsIgnoreCase(oaid)) {
                return false;
            }
        }
        // OAID_PATTERN matches strings made wholly of '0', '-' and '_'; matches() needs the whole
        // string to match, so any other character makes the OAID count as valid.
        return !OAID_PATTERN.matcher(oaid).matches();
    }


}
