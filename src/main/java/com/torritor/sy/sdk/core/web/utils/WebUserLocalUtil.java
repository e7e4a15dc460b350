/*
 * Keeps two short, most-recent-first lists of login records as JSON in one private
 * SharedPreferences file: web users keyed by user name, and phone logins keyed by phone number.
 * Each list has its own public save, get and clear methods, and all of them delegate to generic
 * helpers that take the preference key and element class. A save reads the stored list, drops any
 * entry matching the new record, puts the new record first, caps the list at five, and writes the
 * whole list back. Reads return the list re-serialized as a JSON string, or an empty string when
 * nothing is stored. Unparseable stored JSON is deleted and treated as an empty list.
 */
package com.torritor.sy.sdk.core.web.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torritor.sy.sdk.core.web.bean.WebUserBean;
import com.torritor.sy.sdk.core.web.bean.WebUserTelBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Web用户登录本地存储工具类
 */
public class WebUserLocalUtil {

    /**
     * Log tag shared by every error log in this class.
     */
    private static final String TAG = "sy-WebUserLocalUtil";

    /**
     * 默认存储用户数量
     */
    private static final int MAX_USERS = 5;

    /**
     * SharedPreferences 文件名及键名
     */
    private static final String PREF_NAME = "sy_Web_UserPrefs";
    /**
     * Each list lives under its own key in the same file, so clearing one list leaves the other
     * intact, while clearAllUsers wipes both.
     */
    private static final String KEY_WEB_USER_BEAN = "sy_web_user_bean";
    private static final String KEY_WEB_USER_TEL_BEAN = "sy_web_user_tel_bean";

    /**
     * One Gson instance serves both element types; the concrete list type is supplied on each read
     * through TypeToken.
     */
    private static final Gson gson = new Gson();

    /**
     * Static-only utility; it is never instantiated.
     */
    private WebUserLocalUtil() {
    }

    /**
     * 获取应用上下文的SharedPreferences
     */
    private static SharedPreferences getPrefs(Context context) {
        // Going through the application context makes any Context passed in, including an
        // activity, resolve to the same preference file.
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // ==================== WebUserBean 相关操作 ====================
    /**
     * 保存Web用户信息（存入最前面，去重）
     */
    public static void saveWebUser(Context context, WebUserBean webUserBean) {
        // A record with a null or empty user name is silently not saved, which also keeps the
        // duplicate check below from seeing a null new name.
        if (TextUtils.isEmpty(webUserBean.getUser_name())) {
            return;
        }
        // A stored entry counts as a duplicate when its user name equals the new record's user
        // name.
        saveUser(context, webUserBean, KEY_WEB_USER_BEAN, WebUserBean.class,
                user -> user.getUser_name().equals(webUserBean.getUser_name()));
    }

    /**
     * 获取本地保存的Web用户列表信息（JSON字符串）
     */
    public static String getWebUsers(Context context) {
        // Returns a JSON array of the stored web users, or "" when none are stored or reading
        // fails.
        return getUsers(context, KEY_WEB_USER_BEAN, WebUserBean.class);
    }

    /**
     * 清除所有本地保存的Web用户
     */
    public static void clearWebUsers(Context context) {
        clearUsers(context, KEY_WEB_USER_BEAN);
    }

    // ==================== WebUserTelBean 相关操作 ====================
    /**
     * 保存Web用户手机登录信息（存入最前面，去重）
     */
    public static void saveWebUserTel(Context context, WebUserTelBean webUserTelBean) {
        // A phone record with a null or empty number is silently not saved.
        if (TextUtils.isEmpty(webUserTelBean.getTel())) {
            return;
        }
        // A stored phone entry is a duplicate when its number equals the new record's number.
        saveUser(context, webUserTelBean, KEY_WEB_USER_TEL_BEAN, WebUserTelBean.class,
                user -> user.getTel().equals(webUserTelBean.getTel()));
    }

    /**
     * 获取本地保存的Web用户手机登录列表信息（JSON字符串）
     */
    public static String getWebUserTels(Context context) {
        return getUsers(context, KEY_WEB_USER_TEL_BEAN, WebUserTelBean.class);
    }

    /**
     * 清除所有本地保存的Web用户手机登录信息
     */
    public static void clearWebUserTels(Context context) {
        clearUsers(context, KEY_WEB_USER_TEL_BEAN);
    }

    // ==================== 通用辅助方法 ====================
    /**
     * 通用保存方法，处理去重和数量限制
     */
    private static <T> void saveUser(Context context, T newUser, String key,
                                     Class<T> clazz, DuplicateChecker<T> duplicateChecker) {
        try {
            // This is the current list, or a new empty list when the key is missing or its JSON
            // was corrupt.
            List<T> users = getUsersList(context, key, clazz);

            // Every matching entry is removed, so saving a known user moves it to the front
            // instead of storing a second copy.
            users.removeIf(duplicateChecker::isDuplicate);

            // 添加到列表最前面
            users.add(0, newUser);

            // 限制列表大小，避免数据过大
            if (users.size() > MAX_USERS) {
                // For example, with five stored users a new distinct one makes six; indices 0 to 4
                // are kept, so the oldest entry at the end is dropped.
                users = users.subList(0, MAX_USERS);
            }

            // The whole capped list is rewritten under the key on every save.
            String json = gson.toJson(users);
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so a following getUsers call already sees the new list.
            getPrefs(context).edit().putString(key, json).apply();
        } catch (Exception e) {
            // 捕获并记录异常
            Log.e(TAG, "Error saving user data: " + e.getMessage(), e);
        }
    }

    /**
     * 通用获取方法
     */
    private static <T> String getUsers(Context context, String key, Class<T> clazz) {
        try {
            List<T> users = getUsersList(context, key, clazz);
            // An empty list yields "" rather than "[]", so callers can test for emptiness on the
            // string.
            return !users.isEmpty() ? gson.toJson(users) : "";
        } catch (Exception e) {
            Log.e(TAG, "Error getting user data: " + e.getMessage(), e);
            // Any failure while reading is logged and reported as an empty result.
            return "";
        }
    }

    /**
     * 获取用户列表
     */
    private static <T> List<T> getUsersList(Context context, String key, Class<T> clazz) {
        // A null default lets a missing key be told apart from a stored value.
        String json = getPrefs(context).getString(key, null);

        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            // Building List<clazz> at runtime makes Gson create instances of the bean class rather
            // than generic maps.
            Type listType = TypeToken.getParameterized(List.class, clazz).getType();
            return gson.fromJson(json, listType);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Error parsing user data JSON: " + e.getMessage(), e);
            // 如果解析失败，清除损坏的数据
            getPrefs(context).edit().remove(key).apply();
            return new ArrayList<>();
        }
    }

    /**
     * 通用清除方法
     */
    private static void clearUsers(Context context, String key) {
        try {
            // Removes only this one key; the other list is untouched.
            getPrefs(context).edit().remove(key).apply();
        } catch (Exception e) {
            Log.e(TAG, "Error clearing user data: " + e.getMessage(), e);
        }
    }

    /**
     * 清除所有用户数据
     */
    public static void clearAllUsers(Context context) {
        try {
            // clear() removes every key in this preference file, so both lists are erased.
            getPrefs(context).edit().clear().apply();
        } catch (Exception e) {
            Log.e(TAG, "Error clearing all user data: " + e.getMessage(), e);
        }
    }

    /**
     * 重复检查器接口
     */
    private interface DuplicateChecker<T> {
        /**
         * Returns true for a stored entry that the new record should replace.
         */
        boolean isDuplicate(T user);
    }


}
