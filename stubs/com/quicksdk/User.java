// Stand-in for the QuickSDK channel SDK (sign-in and billing service): not the real SDK.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.UUID;

/**
 * Sign-in. The login dialog asks for an account name: each name gets a user id the stand-in makes
 * and keeps, and a new token per login; an empty name fails and the cancel button cancels. A login
 * made while a user is signed in is a switch of account, answered through the switch notifier.
 */
public class User {

    private static final User INSTANCE = new User();
    private static final String USERS = "quicksdk_users";

    UserInfo current;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        LoginNotifier notifier = notifier();
        if (!Sdk.getInstance().initialised) {
            notifier.onFailed("-2", "not initialised");
            return;
        }
        EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("QuickSDK 登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> signIn(activity, account.getText().toString().trim(), notifier))
                .setNegativeButton("取消", (dialog, which) -> notifier.onCancel())
                .show();
    }

    /** The login notifier, or the switch notifier seen as one while a user is signed in. */
    private LoginNotifier notifier() {
        SwitchAccountNotifier switcher = QuickSDK.getInstance().switchAccountNotifier;
        if (current == null || switcher == null) {
            return QuickSDK.getInstance().loginNotifier;
        }
        return new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                switcher.onSuccess(userInfo);
            }

            @Override
            public void onCancel() {
                switcher.onCancel();
            }

            @Override
            public void onFailed(String code, String message) {
                switcher.onFailed(code, message);
            }
        };
    }

    private void signIn(Context context, String name, LoginNotifier notifier) {
        if (TextUtils.isEmpty(name)) {
            notifier.onFailed("-1", "account is empty");
            return;
        }
        SharedPreferences users = context.getSharedPreferences(USERS, Context.MODE_PRIVATE);
        String uid = users.getString(name, null);
        if (uid == null) {
            uid = String.valueOf(10000 + users.getAll().size() + 1);
            users.edit().putString(name, uid).apply();
        }
        String extra = "{\"login_time\":" + System.currentTimeMillis() / 1000 + "}";
        current = new UserInfo(uid, name, UUID.randomUUID().toString().replace("-", ""), extra);
        notifier.onSuccess(current);
    }

    public void logout(Activity activity) {
        if (current == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("-1", "not logged in");
            return;
        }
        current = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.d(Sdk.TAG, "setGameRoleInfo create=" + isCreate + " " + new Gson().toJson(roleInfo));
    }
}
