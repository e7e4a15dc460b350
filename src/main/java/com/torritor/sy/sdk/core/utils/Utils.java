/*
 * Shared helpers: an md5 wrapper, SHA-256 digests of the app's signing certificates, a
 * sorted-parameter md5 sign, a logging proxy, and date handling fixed to GMT+08:00. SyDate builds
 * a fresh SimpleDateFormat on every call, so no formatter is shared between threads.
 */
package com.torritor.sy.sdk.core.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.auto.service.Auto;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class Utils {

    private static final String TAG = "sy-utils";
    /**
     * A fixed zone, so dates read and written here do not follow the device's own zone.
     */
    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("GMT+08:00");

    public static String md5(String text) {
        try {
            return Safe.calculate(text, Safe.Type.MD5);
        } catch (CalculateException e) {
            // Rethrown unchecked so callers need no catch; a failure surfaces as an
            // IllegalStateException that keeps the cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The SHA-256 digests of the app's signing certificates, comma-joined; "" when none can be read.
     */
    @SuppressWarnings("deprecation")
    public static String getSignListToStr(Application application) {
        List<String> digests = new ArrayList<>();
        try {
            Signature[] signatures = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    // A new MessageDigest is made for each certificate, so no digest state carries
                    // over between them.
                    digests.add(Safe.bytesToHexString(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())));
                }
            }
        } catch (Exception e) {
            // A failure is only logged. Digests gathered before it are still joined, and an empty
            // list joins to "".
            Log.w(TAG, "getSignListToStr: " + e);
        }
        return TextUtils.join(",", digests);
    }

    /**
     * The md5 of the parameters as key=value pairs in key order, joined with "&".
     */
    public static String wechatEnterPirseSign(HashMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts by key, so the sign does not depend on HashMap order: {b=2, a=1} signs
        // "a=1&b=2". A null value is appended as the text null, and a null key makes the TreeMap
        // throw NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(text.toString());
    }

    public static <T> T notNull(T value, T def) {
        return value == null ? def : value;
    }

    /**
     * A proxy that logs each call, then makes it on the target.
     */
    public static <T> T logProxy(Class<T> iface, T target, String tag) {
        // Each call is logged by method name only, without its arguments, then forwarded to the
        // target through Auto.methodInvoke.
        return Auto.proxy(iface, (proxy, method, args) -> {
            Log.v(tag, "invoke: " + method.getName());
            return Auto.methodInvoke(target, method, args);
        });
    }

    public static SyDate date() {
        return new SyDate(System.currentTimeMillis());
    }

    /**
     * Dates as the SDK's servers write them (China time).
     */
    public static class SyDate {
        private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
        private static final String DAY_PATTERN = "yyyy-MM-dd";

        private final long millis;

        SyDate(long millis) {
            this.millis = millis;
        }

        private static SimpleDateFormat format(String pattern) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setTimeZone(SERVER_ZONE);
            return format;
        }

        /**
         * "yyyy-MM-dd HH:mm:ss" as epoch seconds; 0 when the text does not parse.
         */
        public static long time2Stamp(String time) {
            try {
                // Dividing by 1000 drops the milliseconds, so the result is in whole seconds.
                return format(TIME_PATTERN).parse(time).getTime() / 1000;
            } catch (ParseException | NullPointerException e) {
                return 0;
            }
        }

        public static boolean isToday(String day) throws ParseException {
            // The day is parsed and then reformatted, so text the parser accepts loosely, such as
            // a month without its leading zero, still matches today's "yyyy-MM-dd" form. Both
            // sides use GMT+08:00, and unparseable text throws ParseException.
            return format(DAY_PATTERN).format(format(DAY_PATTERN).parse(day)).equals(date().formatDay());
        }

        public String formatDay() {
            return format(DAY_PATTERN).format(new Date(millis));
        }
    }

    public static class Base64 {
        public static byte[] decode(String text) {
            // Uses the DEFAULT flag; invalid input makes android.util.Base64 throw
            // IllegalArgumentException.
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        }
    }
}
