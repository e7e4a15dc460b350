package com.torritor.sy.sdk.core.fun.error.exce;

import android.app.Application;

import com.torritor.sy.sdk.core.listener.RequestFinishListener;

public interface SyErrorEvent {
    void syErrorInitApplication(Application application);

    void throwErr(String msg, Throwable t, RequestFinishListener listener);

    /**
     * Reports the error with no message of its own and nothing to follow it.
     */
    default void throwErr(Throwable t) {
        throwErr(null, t, () -> {
        });

    };
}
