package com;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The one place that reads privacy-sensitive device identifiers, so those reads can be found and
 * checked.
 */
public class Stack {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(TelephonyManager telephonyManager) {
        return telephonyManager.getDeviceId();
    }

    public static String systemGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
