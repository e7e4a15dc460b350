/*
 * SplashScreenActivity calls this from finish, at most once per show.
 */
package com.torritor.sy.sdk.core.fun.splash;

public interface SplashFinish {
    void finish();
}
