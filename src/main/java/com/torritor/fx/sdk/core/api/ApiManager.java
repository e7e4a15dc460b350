/*
 * Builds an ordered list of distinct base URLs: the configured new host first, then each host from
 * HostUtil with a trailing slash added. compensateRequest posts the version query to the first
 * host. On a network error, a non-2xx reply or an empty body, it retries the same arguments on the
 * next host. It reports the first success to the RequestCallback, or the last error once the list
 * runs out. getInstance builds a fresh manager on every call.
 */
package com.torritor.fx.sdk.core.api;

import android.content.Context;
import android.util.Log;

import com.torritor.fx.sdk.core.FxGlobalUtil;
import com.torritor.fx.sdk.core.utils.HostUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Requests that may go to any of the publishing hosts: the configured new host first, then the
 * hosts learnt at run time. A host that fails passes the request on to the next one.
 */
public class ApiManager {

    private static final String TAG = "fx-core-ApiManager";

    private final List<String> hosts;
    private final RequestCallback<AccessVersionResp> callback;

    private ApiManager(Context context, RequestCallback<AccessVersionResp> callback) {
        Set<String> all = new LinkedHashSet<>();
        // FxGlobalUtil's host must be set before construction; otherwise getHost() returns null
        // and this line throws.
        all.add(FxGlobalUtil.instance().getHost().getNewHost());
        for (String host : HostUtil.getAllHosts(context)) {
            // Normalising before insertion lets the set drop duplicates. For example, "a.example"
            // becomes "a.example/" and is skipped if the configured host is already "a.example/".
            all.add(host.endsWith("/") ? host : host + "/");
        }
        this.hosts = new ArrayList<>(all);
        this.callback = callback;
    }

    public static ApiManager getInstance(Context context, RequestCallback<AccessVersionResp> callback) {
        return new ApiManager(context, callback);
    }

    /**
     * Asks which API version and hosts the game is on.
     */
    public void compensateRequest(String xxGameId, String ip, String timestamp, String sign) {
        request(0, xxGameId, ip, timestamp, sign);
    }

    private void request(int index, String xxGameId, String ip, String timestamp, String sign) {
        Api.create(hosts.get(index)).accessVersion(xxGameId, ip, "android", timestamp, sign)
                .enqueue(new Callback<Resp<AccessVersionResp>>() {
                    @Override
                    public void onResponse(Call<Resp<AccessVersionResp>> call, Response<Resp<AccessVersionResp>> response) {
                        // A 2xx reply with a body counts as success even when Resp reports a
                        // failure; judging that is left to the callback.
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onResponse(call, response.body());
                        } else {
                            // HTTP errors go through the same fallback as network errors, so an
                            // error status from one host moves on to the next.
                            onFailure(call, new retrofit2.HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Resp<AccessVersionResp>> call, Throwable t) {
                        Log.w(TAG, "version check failed on " + hosts.get(index) + ": " + t);
                        // With three hosts, failures at 0 and 1 lead to a request at 2, and a
                        // failure at 2 reaches the callback. The same timestamp and sign are sent
                        // to every host.
                        if (index + 1 < hosts.size()) {
                            request(index + 1, xxGameId, ip, timestamp, sign);
                        } else {
                            callback.onFailure(call, t);
                        }
                    }
                });
    }
}
