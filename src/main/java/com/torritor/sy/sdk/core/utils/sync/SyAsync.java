/*
 * Runs work in one of three ways: on a cached thread pool, on a new HandlerThread of its own, or
 * posted to the main thread through SyHandler's UI handler.
 */
package com.torritor.sy.sdk.core.utils.sync;

import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Threads for the SDK's work.
 */
public class SyAsync implements AsyncFactory {

    /**
     * A cached pool creates threads as they are needed and reuses idle ones; it is never shut down
     * here.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public SyHandler newAsyncHandler(String threadName) {
        // Each call starts another thread, which is not quit here. `getLooper` waits until that
        // thread's looper is ready, so the handler is usable at once.
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new SyHandler(thread.getLooper());
    }

    @Override
    public void uiThread(Runnable runnable) {
        // The runnable is always posted, so it runs later even when the caller is already on the
        // main thread.
        SyHandler.getUi().post(runnable);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }
}
