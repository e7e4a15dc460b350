/*
 * Detects whether the app runs on a cloud device, first by a marker file and then by a system
 * property.
 */
package com.torritor.sy.sdk.core.utils;

import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

public class AndroidInfoUtil {

    public static final String TAG = "sy-android-info";
    public static final String CODE_INVALID = "invalid";
    public static final String CLOUD_JSON_FILE_NAME = "base_params_config_sq.json";

    public static boolean isCloudDevice() {
        try {
            if (isYsCloudDevice()) {
                return true;
            }
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection; get is static, so the class object passed as receiver is ignored.
            Class<?> systemPropertyClazz = Class.forName("android.os.SystemProperties");
            Method getStringMet = systemPropertyClazz.getDeclaredMethod("get", String.class);
            Object envObj = getStringMet.invoke(systemPropertyClazz, "persist.sys.env.key");
            if (envObj == null) {
                return false;
            }
            if (envObj instanceof String) {
                String env = (String) envObj;
                // Only the exact lowercase value "cloud" counts; a missing property or any
                // exception yields false.
                if ("cloud".equals(env)) {
                    Log.i(TAG, env);
                    return true;
                }
            }
            return false;
        } catch (Exception ignore) {
            return false;
        }
    }

    public static boolean isYsCloudDevice() {
        try {
            File file = new File("/data/local/.instance.conf");
            return file.exists();
        } catch (Exception ignore) {
            return false;
        }
    }

}
