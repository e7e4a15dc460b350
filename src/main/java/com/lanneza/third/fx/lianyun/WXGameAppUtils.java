package com.lanneza.third.fx.lianyun;

import android.os.Handler;
import android.os.Looper;

final class WXGameAppUtils {

    private WXGameAppUtils() {
    }

    /**
     * Posts the work to the main thread, to run after what the caller is doing now.
     */
    static void runInUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
