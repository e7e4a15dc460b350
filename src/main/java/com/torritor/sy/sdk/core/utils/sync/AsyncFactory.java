package com.torritor.sy.sdk.core.utils.sync;

import java.util.concurrent.Future;

public interface AsyncFactory {
    SyHandler newAsyncHandler(String threadName);

    void uiThread(Runnable runnable);

    /**
     * Runs the work on a background thread, never on the main one.
     */
    Future<?> submit(Runnable runnable);
}
