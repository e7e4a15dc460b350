/*
 * Flags an emulator from Build fields alone: any one of five string matches on the fingerprint,
 * model or product is enough, and the Context is not read.
 */
package com.torritor.sy.sdk.core.utils.emulator;

import android.content.Context;
import android.os.Build;

public class EmulatorUtils {

    /**
     * Whether the build tells of an emulator.
     */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk_gphone");
    }
}
