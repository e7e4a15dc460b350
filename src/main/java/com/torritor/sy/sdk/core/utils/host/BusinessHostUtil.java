/*
 * Merges build-time and default business host entries into one string map and stores it in
 * SharedPreferences as a single JSON string, then reads it back. saveBusinessHost writes through
 * the UtilFactory's activity preferences. The two getBusinessHost overloads read the same file
 * name and key, one through UtilFactory and one directly from a Context. Both return an empty map
 * when nothing is stored or the JSON fails to parse. Stored keys are always lower-cased, so
 * readers must look entries up by lower-case key.
 */
package com.torritor.sy.sdk.core.utils.host;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.ReqServer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务域名工具类 - 负责管理业务相关的服务器域名
 */
public class BusinessHostUtil {
    private static final String TAG = "sy-BusinessHostUtil";
    private static final String PREF_BUSINESS_NAME = "sy_business_cache_sp";
    private static final String KEY_BUSINESS_LIST = "sy_business_list";

    /**
     * 将业务域名数据保存到缓存中
     *
     * @param buildBusinessMap 业务域名映射关系
     * @param defaultBusiness  默认业务域名映射关系
     * @param utilFactory      工具类工厂（用于获取SharedPreferences）
     */
    public static void saveBusinessHost(Map<String, String> buildBusinessMap, Map<ReqServer, String> defaultBusiness, UtilFactory utilFactory) {
        // 如果两个参数都为空，则不执行保存操作
        if ((buildBusinessMap == null) && (defaultBusiness == null)) {
            // Only the case where both maps are null stops here; two empty maps fall through and
            // reach the empty-map log below.
            Log.e(TAG, "saveBusinessHost: Both newMap and defaultMap are null or empty");
            return;
        }

        // 创建一个HashMap来合并数据
        Map<String, String> mergedMap = new HashMap<>();

        // 先添加默认值
        if (defaultBusiness != null) {
            for (Map.Entry<ReqServer, String> entry : defaultBusiness.entrySet()) {
                // Enum names are lower-cased so they match the same name given as a string key
                // below; default values are stored even when empty.
                String key = entry.getKey().name().toLowerCase();
                String value = entry.getValue();
                mergedMap.put(key, value);
            }
        }

        // 然后用新值覆盖（如果有的话）
        if (buildBusinessMap != null) {
            // Build entries override defaults on equal lower-cased keys, but an empty value is
            // skipped so the default stays; e.g. default {api->x} plus build {"API"->""} keeps x,
            // while build {"Api"->"y"} gives y.
            for (Map.Entry<String, String> entry : buildBusinessMap.entrySet()) {
                String key = entry.getKey().toLowerCase();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    mergedMap.put(key, value);
                }
            }
        }

        // 如果合并后的Map不为空，则保存到SharedPreferences
        if (!mergedMap.isEmpty()) {
            // HashMap keeps no order, so the entry order in the stored JSON carries no meaning.
            String businessStr = new Gson().toJson(mergedMap); // 使用Gson进行序列化
            // apply commits to the in-memory preferences at once and writes to disk in the
            // background, and it replaces any previously saved map in full.
            utilFactory.activity().sp(PREF_BUSINESS_NAME).edit().putString(KEY_BUSINESS_LIST, businessStr).apply(); // 保存到SharedPreferences
        } else {
            Log.e(TAG, "saveBusinessHost: Merged map is empty");
        }
    }


    /**
     * 从缓存中获取业务域名数据
     *
     * @param utilFactory 工具类工厂（用于获取SharedPreferences）
     * @return 业务域名映射关系
     */
    public static Map<String, String> getBusinessHost(UtilFactory utilFactory) {
        // A missing key gives "", which falls through to the empty-map return.
        String businessStr = utilFactory.activity().sp(PREF_BUSINESS_NAME).getString(KEY_BUSINESS_LIST, "");
        if (!TextUtils.isEmpty(businessStr)) {
            try {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                // A stored literal null parses to null and is returned as is; any exception
                // instead falls through to the empty map.
                return new Gson().fromJson(businessStr, type); // 使用Gson反序列化
            } catch (Exception e) {
                Log.e(TAG, "getBusinessHost: Error " + e.getMessage());
            }
        }
        // Also reached after a parse error, so this log does not tell missing data apart from bad
        // data.
        Log.e(TAG, "getBusinessHost: Empty");
        return new HashMap<>();
    }

    /**
     * 从缓存中获取业务域名数据
     *
     * @param context          上下文
     * @return 业务域名映射关系
     */
    public static Map<String, String> getBusinessHost(Context context) {
        // Reads the same file name and key with MODE_PRIVATE, for callers that have only a
        // Context.
        String businessStr = context.getSharedPreferences(PREF_BUSINESS_NAME, Context.MODE_PRIVATE).getString(KEY_BUSINESS_LIST, "");
        if (!TextUtils.isEmpty(businessStr)) {
            try {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                return new Gson().fromJson(businessStr, type); // 使用Gson反序列化
            } catch (Exception e) {
                Log.e(TAG, "getBusinessHost: Error " + e.getMessage());
            }
        }
        Log.e(TAG, "getBusinessHost: Empty");
        return new HashMap<>();
    }


    /**
     * String转ReqServer
     *
     * @param key String值
     * @return 对应的ReqServer，找不到则返回null
     */
    private static ReqServer stringToReqServer(String key) {
        try {
            // valueOf needs the exact constant name, so a key in any other case, such as the
            // lower-cased keys saveBusinessHost stores, gives null unless the constant itself has
            // that case.
            return ReqServer.valueOf(key);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Invalid ReqServer key: " + key);
            return null;
        }
    }

    /**
     * 将Map<ReqServer, String>转换为Map<String, String>
     *
     * @param reqServerMap 输入的ReqServer映射
     * @return 转换后的字符串映射
     */
    private static Map<String, String> convertReqServerMapToStringMap(Map<ReqServer, String> reqServerMap) {
        Map<String, String> stringMap = new HashMap<>();
        for (Map.Entry<ReqServer, String> entry : reqServerMap.entrySet()) {
            // Keys keep the exact enum name, without the lower-casing that saveBusinessHost
            // applies.
            stringMap.put(entry.getKey().name(), entry.getValue());
        }
        return stringMap;
    }
}
