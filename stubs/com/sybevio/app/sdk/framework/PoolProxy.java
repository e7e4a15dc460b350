// Stand-in for the Pool aggregation framework (the host that loads PoolProxyChannel): not the real framework.
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The base of a channel plug-in. The host registers its listeners, then calls the hooks below;
 * a channel overrides those it needs.
 */
public abstract class PoolProxy {

    /** The framework's own servers: where orders are created and where payments are notified. */
    private static final String POOL_SERVER = "https://pool.framework.example/";

    protected PoolSDKCallBackListener callBackListener;
    protected PoolLogoutListener logoutListener;
    protected PoolLoginListener loginListener;
    /** The channel's user id, known after a login. */
    protected String sdkUserId;

    public void setCallBackListener(PoolSDKCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setLogoutListener(PoolLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setLoginListener(PoolLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    protected PoolLoginInfo createLoginInfo() {
        return new PoolLoginInfo();
    }

    protected String createPayCreateOrderUrl() {
        return POOL_SERVER + "pay/createOrder";
    }

    protected String createPayUrl() {
        return POOL_SERVER + "pay/notify";
    }

    public void onCreate(Activity activity) {
    }

    public void activityOnCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public abstract void login(Activity activity, String custom);

    public abstract void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo);

    public abstract void pay(Activity activity, PoolPayInfo poolPayInfo);

    public void switchAccount(Activity activity) {
    }

    /** Returns whether the key was handled; by default it is not. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onBackPressed() {
    }

    public boolean hasExitDialog() {
        return false;
    }

    public void showExitDialog(Activity activity) {
    }

    public boolean hasSwitchAccount() {
        return false;
    }

    public void getChannelParams() {
    }
}
