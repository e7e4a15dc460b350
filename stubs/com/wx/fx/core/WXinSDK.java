// Stand-in for the channel SDK that PoolProxyChannel drives: not the real SDK.
package com.wx.fx.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.lingwan.baselibrary.interfaces.LWCallBackListener;
import com.lingwan.lssuedsdk.bean.params.GameRoleParams;
import com.lingwan.lssuedsdk.bean.params.PayParams;
import com.wx.fx.core.interfaces.CallBackListener;
import com.wx.fx.core.interfaces.LogoutCallback;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The channel SDK. This stand-in signs a user in with an authorize code it makes (no ID card bound
 * yet), answers every payment unpaid unless a test has called {@link #setPaid(boolean)}, and logs
 * each call it receives under the tag "WXinSDK".
 */
public class WXinSDK {

    private static final String TAG = "WXinSDK";
    private static final WXinSDK INSTANCE = new WXinSDK();

    private CallBackListener accountListener;
    private LogoutCallback logoutCallback;
    private boolean initialised;
    private boolean paid;
    private String userInfo;

    public static WXinSDK getInstance() {
        return INSTANCE;
    }

    /** Only a test's own call switches payments to paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setAccountCallBackLister(Activity activity, CallBackListener listener) {
        accountListener = listener;
    }

    public void setRealNameCallbackListener(Activity activity, LWCallBackListener listener) {
        Log.d(TAG, "setRealNameCallbackListener " + activity);
    }

    public void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    public void init(Activity activity, CallBackListener listener) {
        if (activity == null) {
            listener.onFailure(-1, "init needs an activity");
            return;
        }
        initialised = true;
        listener.onSuccess("init");
    }

    public void login(Activity activity, CallBackListener listener) {
        CallBackListener target = listener != null ? listener : accountListener;
        if (!initialised || activity == null) {
            if (target != null) {
                target.onFailure(-1, "login before init");
            }
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("authorize_code", UUID.randomUUID().toString().replace("-", ""));
            result.put("is_bind_ID_card", "0");
            result.put("is_adult", "0");
            result.put("ext_info", new JSONObject().put("login_time", System.currentTimeMillis() / 1000).toString());
            if (target != null) {
                target.onSuccess(result.toString());
            }
        } catch (JSONException e) {
            if (target != null) {
                target.onFailure(-1, e.getMessage());
            }
        }
    }

    public void initUserInfo(Activity activity, String userInfo) {
        this.userInfo = userInfo;
        Log.d(TAG, "initUserInfo " + userInfo);
    }

    public void submitRoleInfo(Activity activity, GameRoleParams params) {
        Log.d(TAG, "submitRoleInfo " + new Gson().toJson(params));
    }

    public void pay(Activity activity, PayParams params, LWCallBackListener listener) {
        String order = new Gson().toJson(params);
        Log.d(TAG, "pay " + order);
        if (userInfo == null) {
            listener.onFailure(-1, "pay before login");
        } else if (paid) {
            listener.onSuccess(order);
        } else {
            listener.onFailure(-2, "pay cancelled");
        }
    }

    /** Signs the current user out, then asks for a new login. */
    public void switchAccount(Activity activity) {
        Log.d(TAG, "switchAccount " + activity);
        userInfo = null;
        if (logoutCallback != null) {
            logoutCallback.logout();
        }
        login(activity, null);
    }

    /** Leaves the game: the stand-in confirms at once and closes the activity. */
    public void exit(Activity activity) {
        Log.d(TAG, "exit " + activity);
        if (activity != null) {
            activity.finish();
        }
    }

    public void onBackPressed(Activity activity) {
        Log.d(TAG, "onBackPressed " + activity);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate " + activity);
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart " + activity);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged " + activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + activity);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, "onSaveInstanceState " + activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + activity);
    }
}
