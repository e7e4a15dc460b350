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

import java.util.UUID;

/**
 * Sign-in. The login dialog asks for an account name: each name gets a user id the stand-in makes
 * and keeps, and a new token per login; an empty name fails and the cancel button cancels.
 */
public class User {

    private static final User INSTANCE = new User();
    private static final String USERS = "quicksdk_users";

    UserInfo current;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        if (!Sdk.getInstance().initialised) {
            QuickSDK.getInstance().loginNotifier.onFailed("-2", "not initialised");
            return;
        }
        EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("QuickSDK 登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> signIn(activity, account.getText().toString().trim()))
                .setNegativeButton("取消", (dialog, which) -> QuickSDK.getInstance().loginNotifier.onCancel())
                .show();
    }

    private void signIn(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            QuickSDK.getInstance().loginNotifier.onFailed("-1", "account is empty");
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
        QuickSDK.getInstance().loginNotifier.onSuccess(current);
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
