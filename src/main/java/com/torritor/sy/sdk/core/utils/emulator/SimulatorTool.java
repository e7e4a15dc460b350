/*
 * Flags an emulator when any of a fixed set of six file paths exists, through one shared instance.
 */
package com.torritor.sy.sdk.core.utils.emulator;

import android.content.Context;

import java.io.File;

public class SimulatorTool {

    private static final SimulatorTool INSTANCE = new SimulatorTool();
    private static final String[] FILES = {"/system/bin/nox-prop", "/system/bin/ldinit", "/system/bin/microvirtd",
            "/system/lib/libdroid4x.so", "/system/bin/windroyed", "/data/.bluestacks.prop"};

    public static SimulatorTool instance() {
        return INSTANCE;
    }

    /**
     * Whether files of a known emulator are on the device.
     */
    public boolean simulator(Context context, int type) {
        // Stops at the first path that exists. Neither the context nor the type is read, so the
        // answer depends only on the file system.
        for (String file : FILES) {
            if (new File(file).exists()) {
                return true;
            }
        }
        return false;
    }
}
