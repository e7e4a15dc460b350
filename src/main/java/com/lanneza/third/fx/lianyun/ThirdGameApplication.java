/*
 * Hooks the application lifecycle so that the QuickSdk base class runs first and the FWxSDK
 * singleton is then initialised twice: with the base context in attachBaseContext and with the
 * application itself in onCreate. Configuration changes are also passed to the Sdk singleton, and
 * every callback logs under one tag.
 */
package com.lanneza.third.fx.lianyun;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.quicksdk.QuickSdkApplication;
import com.quicksdk.Sdk;
import com.torritor.fx.sdk.FWxSDK;

public class ThirdGameApplication extends QuickSdkApplication {
    private static final String TAG = "fx-third-quicksdk";

    @Override
    protected void attachBaseContext(Context base) {
        // Calling super first attaches the base context before FWxSDK is handed it.
        super.attachBaseContext(base);
        FWxSDK.getInstance().initApplicationAttach(base, this);
        Log.w(TAG, "Application attachBaseContext");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FWxSDK.getInstance().initApplication(this);
        Log.i(TAG, "Application onCreate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Sdk.getInstance().onConfigurationChanged(newConfig);
        Log.i(TAG, "Application onConfigurationChanged");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.w(TAG, "Application onTerminate");
    }
}
