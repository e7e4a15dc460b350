/*
 * Builds Retrofit services for the SDK's servers and answers questions about the device's network.
 * Every service uses one OkHttpClient carrying DebounceInterceptor, and sy with a timeout derives
 * a copy of it. Hosts are looked up on each call, from the business host map by lowercase server
 * name, then from the configured map. The public IP is fetched asynchronously and held in a
 * volatile field.
 */
package com.torritor.sy.sdk.core.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torritor.fx.sdk.core.utils.AppUtil;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.intercept.DebounceInterceptor;
import com.torritor.sy.sdk.core.utils.host.BusinessHostUtil;
import com.torritor.sy.sdk.core.utils.host.SyHostUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's servers, reached through one client that refuses debounced repeats, and what it
 * knows of the network.
 */
public class SyWebRequest implements WebRequestFactory {

    private final UtilFactory utilFactory;
    private final ConfigParams configParams;
    /**
     * Derived clients from newBuilder share its pool and dispatcher and keep its interceptors, so
     * debouncing covers them too.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(DebounceInterceptor.getInstance())
            .build();
    /**
     * Volatile because OkHttp's callback thread writes it while other threads read it.
     */
    private volatile String outerNetIp = "";

    public SyWebRequest(UtilFactory utilFactory, ConfigParams configParams) {
        this.utilFactory = utilFactory;
        this.configParams = configParams;
    }

    /**
     * The server's host: the one learnt from the host list, else the configured one.
     */
    private String host(ReqServer server) {
        // Example: LOG_SERVER is looked up as log_server; an empty or missing entry falls through.
        String host = BusinessHostUtil.getBusinessHost(utilFactory).get(server.name().toLowerCase());
        if (TextUtils.isEmpty(host)) {
            // If this map lacks the server too, null is returned and the following baseUrl call
            // throws NullPointerException.
            host = configParams.getServerHost().get(server);
        }
        return host;
    }

    /**
     * A new Retrofit and service proxy are built on each call, with a converter over whatever
     * gson().make() returns then.
     */
    private <T> T service(String host, OkHttpClient okHttpClient, Class<T> type) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl(host))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(utilFactory.gson().make()))
                .build()
                .create(type);
    }

    /**
     * The SY server at the head of the host list.
     */
    @Override
    public SyService sy() {
        String host = SyHostUtil.getHost(utilFactory.application());
        // The business-map or configured SY_SERVER host applies only when SyHostUtil has none.
        return service(TextUtils.isEmpty(host) ? host(ReqServer.SY_SERVER) : host, client, SyService.class);
    }

    @Override
    public SyService sy(String host, long timeout, TimeUnit unit) {
        // The one value bounds connecting, each read and the whole call, while writes keep the
        // shared setting.
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(timeout, unit)
                .readTimeout(timeout, unit)
                .callTimeout(timeout, unit)
                .build();
        return service(host, timed, SyService.class);
    }

    @Override
    public LogService log() {
        return service(host(ReqServer.LOG_SERVER), client, LogService.class);
    }

    @Override
    public ReportService report() {
        return service(host(ReqServer.SY_BEHAVIOR_SERVER), client, ReportService.class);
    }

    /**
     * The device's first IPv4 address that is not a loopback one, or "" when it has none.
     */
    @Override
    public String ip() {
        return AppUtil.getLocalIpAddress();
    }

    @Override
    public String netWorkType() {
        // No service, no active network or one not connected gives none; Wi-Fi gives wifi and
        // every other type gives mobile.
        ConnectivityManager manager = (ConnectivityManager) utilFactory.application().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    @Override
    public String getOperator() {
        TelephonyManager manager = (TelephonyManager) utilFactory.application().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperatorName();
        return TextUtils.isEmpty(operator) ? "unknown" : operator;
    }

    /**
     * The public IP learnt last; "" before it is known.
     */
    @Override
    public String outerNetIp() {
        return outerNetIp;
    }

    /**
     * Learns the public IP as the SY server sees it, then calls back ("" when it cannot).
     */
    @Override
    public void outerNetIp(OuterNetIpCallback callback) {
        // baseUrl supplies the slash, so ip is the last path segment under SY_SERVER, not the
        // SyHostUtil host.
        Request request = new Request.Builder().url(baseUrl(host(ReqServer.SY_SERVER)) + "ip").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the last learnt value, or "" before any, goes to the callback.
                callback.onIp(outerNetIp);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed even if reading fails; an IOException from string() leaves
                // before callback.onIp runs.
                try (ResponseBody body = response.body()) {
                    // A non-2xx reply or absent body keeps the previous value; trim drops
                    // whitespace such as a trailing newline.
                    if (response.isSuccessful() && body != null) {
                        outerNetIp = body.string().trim();
                    }
                }
                callback.onIp(outerNetIp);
            }
        });
    }

    /**
     * Retrofit rejects a base URL without a trailing slash; example: host h becomes h/, while h/
     * stays unchanged.
     */
    private static String baseUrl(String host) {
        return host.endsWith("/") ? host : host + "/";
    }

    @Override
    @SuppressWarnings("deprecation")
    public String getWifiName() {
        try {
            // Any exception, for instance a SecurityException from the system service, yields an
            // empty name.
            WifiManager manager = (WifiManager) utilFactory.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            // Android wraps a known SSID in double quotes, which are removed; no connection info
            // gives "".
            return info == null ? "" : info.getSSID().replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }
}
