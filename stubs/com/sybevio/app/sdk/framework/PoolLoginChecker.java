// Stand-in for the Pool aggregation framework (the host that loads PoolProxyChannel): not the real framework.
package com.sybevio.app.sdk.framework;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The framework's server-side login check. This stand-in passes any non-empty token: the same
 * token always maps to the same user id it made, and each check issues a new access token.
 */
public class PoolLoginChecker {

    private static final Map<String, String> USERS = new HashMap<>();

    private final PoolLoginInfo info;
    private final PoolLoginListener listener;

    public PoolLoginChecker(PoolLoginInfo info, PoolLoginListener listener) {
        this.info = info;
        this.listener = listener;
    }

    public void startCheck() {
        if (TextUtils.isEmpty(info.getToken())) {
            listener.onLoginFailed("login check failed: empty token");
            return;
        }
        String userId;
        synchronized (USERS) {
            userId = USERS.get(info.getToken());
            if (userId == null) {
                userId = String.valueOf(100000 + USERS.size() + 1);
                USERS.put(info.getToken(), userId);
            }
        }
        try {
            JSONObject other = TextUtils.isEmpty(info.getOther()) ? new JSONObject() : new JSONObject(info.getOther());
            other.put("user_id", userId);
            other.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            info.setOther(other.toString());
        } catch (JSONException e) {
            listener.onLoginFailed("login check failed: " + e.getMessage());
            return;
        }
        listener.onLoginSuccess(info);
    }
}
