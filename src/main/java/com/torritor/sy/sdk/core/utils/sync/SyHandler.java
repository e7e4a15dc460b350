/*
 * A Handler subclass with two lazily created shared instances, one on its own background thread
 * and one on the main looper, plus a formatter for stack traces.
 */
package com.torritor.sy.sdk.core.utils.sync;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class SyHandler extends Handler {

    /**
     * Both fields are volatile for the double-checked locking below, so a thread that sees a
     * non-null handler also sees it fully built.
     */
    private static volatile SyHandler defaultHandler;
    private static volatile SyHandler uiHandler;

    public SyHandler(Looper looper) {
        super(looper);
    }

    /**
     * The SDK's shared background handler.
     */
    public static SyHandler get() {
        if (defaultHandler == null) {
            synchronized (SyHandler.class) {
                if (defaultHandler == null) {
                    // Created only once, by the first caller. The "sy-handler" thread is never
                    // quit here and serves every later caller.
                    HandlerThread thread = new HandlerThread("sy-handler");
                    thread.start();
                    defaultHandler = new SyHandler(thread.getLooper());
                }
            }
        }
        return defaultHandler;
    }

    /**
     * The main thread's handler.
     */
    public static SyHandler getUi() {
        if (uiHandler == null) {
            synchronized (SyHandler.class) {
                if (uiHandler == null) {
                    // Needs no thread of its own, since the main looper always exists in an app
                    // process.
                    uiHandler = new SyHandler(Looper.getMainLooper());
                }
            }
        }
        return uiHandler;
    }

    /**
     * Puts each frame on its own line, prefixed with four spaces and "at" and ending in a newline.
     * Example: two frames give two lines; an empty array gives "".
     */
    public static String makeStackTraceMessage(StackTraceElement[] stackTrace) {
        StringBuilder message = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            message.append("    at ").append(element).append('\n');
        }
        return message.toString();
    }
}
