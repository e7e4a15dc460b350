// Stand-in for the QuickSDK channel SDK (sign-in and billing service): not the real SDK.
package com.quicksdk;

import android.app.Application;

/** The application base the SDK asks games to extend. */
public class QuickSdkApplication extends Application {
}
