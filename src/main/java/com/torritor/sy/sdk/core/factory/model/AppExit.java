/*
 * Declares how an activity exits, either outright or for a result delivered as an ExitEvent.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.fun.exit.popup.ExitEvent;

public interface AppExit {
    void exitApp(Activity activity);

    void exitAppForResult(Activity activity, ExitCallback exitCallback);

    interface ExitCallback {
        void result(ExitEvent event);
    }
}
