// Stand-in for the QuickSDK channel SDK (sign-in and billing service): not the real SDK.
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

/** Channel settings and the device's advertising id. */
public class Extend {

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    /** The channel setting of that name, taken from the app's meta-data; "" when absent. */
    public String getExtrasConfig(String key) {
        Context context = Sdk.getInstance().context;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return "";
        }
    }

    /** An id made once for this device and kept. */
    public String getOAID(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("quicksdk_device", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
