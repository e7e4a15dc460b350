/*
 * Wraps a thread's uncaught throwable with a message naming the thread and the app package.
 */
package com.torritor.sy.sdk.core.exception;

import android.app.Application;

/**
 * A crash of the game, as the SDK reports it.
 */
public class SySystemUncaughtException extends RuntimeException {

    private SySystemUncaughtException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Keeps the throwable as the cause. A null thread or application throws NullPointerException.
     */
    public static SySystemUncaughtException make(Thread thread, Throwable throwable, Application application) {
        return new SySystemUncaughtException("uncaught in thread " + thread.getName() + " of "
                + application.getPackageName() + ": " + throwable, throwable);
    }
}
