/*
 * Detects an emulator from two system properties read through reflection, with one shared instance
 * serving every caller.
 */
package com.torritor.sy.sdk.core.utils.emulator;

import android.content.Context;

import java.lang.reflect.Method;

public class EmulatorCheckUtil {

    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * Whether the system properties tell of an emulator; what was read goes to the callback.
     */
    public boolean readSysProperty(Context context, PropertyCallback callback) throws ReflectiveOperationException {
        // SystemProperties is a hidden platform class, so it is looked up by name, and any
        // reflection failure reaches the caller as a ReflectiveOperationException.
        Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        String qemu = String.valueOf(get.invoke(null, "ro.kernel.qemu"));
        // String.valueOf turns a null result into "null", so `contains` below never sees null.
        String hardware = String.valueOf(get.invoke(null, "ro.hardware"));
        callback.info("qemu=" + qemu + ", hardware=" + hardware);
        // Example: hardware "ranchu" gives true even when qemu reads "0".
        return "1".equals(qemu) || hardware.contains("goldfish") || hardware.contains("ranchu");
    }

    public interface PropertyCallback {
        void info(String info);
    }
}
