package com.torritor.sy.sdk.core.config;

import android.util.Log;

import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.util.HashSet;
import java.util.Set;

/**
 * The named parts of the SDK's init, and the callback that waits for them.
 */
public class InitRegister {

    private static final String TAG = "sy-init-register";
    /** How long the init callback waits for events that never finish. */
    private static final long TIMEOUT_MS = 5000;

    private final Set<String> pending = new HashSet<>();
    private Runnable callback;
    private boolean called;

    /**
     * Registers a named init event; the init callback waits until it finishes.
     */
    public synchronized RegisterEventFinish register(String name) {
        pending.add(name);
        return new RegisterEventFinish(name);
    }

    /**
     * Runs the callback once every registered event has finished, or after the timeout, but once.
     */
    public void invokeCallback(Runnable callback) {
        synchronized (this) {
            this.callback = callback;
            this.called = false;
        }
        SyHandler.getUi().postDelayed(() -> {
            Log.w(TAG, "init events not finished in time: " + pending);
            call(callback);
        }, TIMEOUT_MS);
        if (isDone()) {
            call(callback);
        }
    }

    private synchronized boolean isDone() {
        return pending.isEmpty();
    }

    private void call(Runnable target) {
        synchronized (this) {
            if (called || target != callback) {
                return;
            }
            called = true;
        }
        SyHandler.getUi().post(target);
    }

    public class RegisterEventFinish {
        private final String name;

        RegisterEventFinish(String name) {
            this.name = name;
        }

        public void finish() {
            Runnable target;
            synchronized (InitRegister.this) {
                pending.remove(name);
                target = callback;
            }
            if (target != null && isDone()) {
                call(target);
            }
        }
    }
}
