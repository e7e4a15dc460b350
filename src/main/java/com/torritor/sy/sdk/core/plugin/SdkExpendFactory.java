package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;

import com.torritor.sy.sdk.core.factory.ActivityLifecycle;

/**
 * The hooks of an SDK plugin: application and activity init (the second tells when it is done).
 */
public interface SdkExpendFactory extends ActivityLifecycle {
    void initApplication(Application application);

    void init(Activity activity);

    void init(Activity activity, Runnable finish);
}
