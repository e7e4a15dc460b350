package com.torritor.fx.sdk.core.listener;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity callbacks the SDK follows.
 */
public interface ActivityLifecycle {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
