/*
 * Static helpers for reading the app's manifest, network and device, and for building Retrofit
 * clients. One Gson and one OkHttpClient are created when the class loads. They are shared by
 * toJson and by every Retrofit built here, so those Retrofits share the client's connection pool.
 */
package com.torritor.fx.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.Stack;
import com.google.gson.Gson;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.utils.Utils;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class AppUtil {

    private static final Gson GSON = new Gson();
    private static OkHttpClient client = new OkHttpClient();

    /**
     * The meta-data value as text, or the default when the key is missing.
     */
    public static String getMetaData(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values may be of any bundle type; String.valueOf turns an integer value
            // 123 into "123".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Also reached when the package lookup throws, so a failure looks the same as an absent
        // key.
        return defaultValue;
    }

    /**
     * Closes every activity of the task and ends the process.
     */
    public static void exitApp(Activity activity) {
        // finishAffinity must come first, since code in this process does not go on after
        // killProcess.
        activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The device's first IPv4 address that is not a loopback one, or "" when it has none.
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, so with
            // Wi-Fi and mobile both up, the result depends on that order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Returned both when no address matches and when the lookup throws, since every exception
        // is caught.
        return "";
    }

    public static String md5(String text) {
        return Utils.md5(text);
    }

    /**
     * The base URL must end in '/', or Retrofit's builder throws IllegalArgumentException.
     */
    public static Retrofit makeRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The Android id, or an id made once for this install when there is none.
     */
    public static void getDeviceId(Context context, RequestOAIDCallback callback) {
        String deviceId = Stack.systemGetString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both null and "" fall back to the stored id; on the first such run, a UUID's 36
        // characters lose their 4 dashes, leaving a 32-character hex id that is saved.
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences sp = context.getSharedPreferences("fx_device", Context.MODE_PRIVATE);
            deviceId = sp.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                // apply writes to disk asynchronously, but the preferences object holds the value
                // in memory, so a later call in the same run reads the same id.
                sp.edit().putString("device_id", deviceId).apply();
            }
        }
        // Called on the caller's thread before this method returns.
        callback.invoke(deviceId);
    }
}
