package com.torritor.sy.sdk.core.utils.sys;

import android.content.Context;

public interface SystemFactory {
    /**
     * Closes the app's activities and ends the process.
     */
    void exitApp(Context context);
}
