// Stand-in for the QuickSDK channel SDK (sign-in and billing service): not the real SDK.
package com.quicksdk;

public interface BaseCallBack {

    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
