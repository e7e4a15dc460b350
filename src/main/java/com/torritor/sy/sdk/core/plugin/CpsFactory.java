package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;

import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;

/**
 * A CPS (attribution) plugin: it follows the activities and the reports, and may supply the OAID.
 */
public interface CpsFactory extends ActivityLifecycle, DataReport {
    void initApplication(Application application);

    boolean oaidIntercept(RequestOAIDCallback callback);

    void init(Activity activity);

    void active(Activity activity, SdkFactory sdkFactory);
}
