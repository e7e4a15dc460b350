package com.torritor.sy.sdk.core.fun.exit.popup;

import android.app.Activity;

/**
 * The exit flow's events: the activities it follows and the notice it shows.
 */
public interface AppExitEventCallBack {
    /** Opens the exit screen from outside an activity. */
    void eventExitApp();

    /** Fetches and caches the exit screen's notice for the logged-in user. */
    void checkExitConfig();

    void exitEventRecordActivity(Activity activity);

    void exitEventRemoveActivity(Activity activity);

    /** Finishes every recorded activity. */
    void finishAllActivity();
}
