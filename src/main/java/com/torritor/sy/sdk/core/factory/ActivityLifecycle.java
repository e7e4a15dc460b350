/*
 * Lists the activity callbacks the SDK follows. Each takes the activity concerned, followed by the
 * arguments Android passes to the Activity method of the same name.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The activity callbacks the SDK and its plugins follow.
 */
public interface ActivityLifecycle {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * requestCode is the code used when the activity was started for a result; data may be null.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * permissions and grantResults are parallel arrays: grantResults[i] is the outcome for
     * permissions[i].
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onBackPressed(Activity activity);
}
