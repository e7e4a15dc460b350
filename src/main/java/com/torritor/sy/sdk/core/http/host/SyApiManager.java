/*
 * Queries a list of service hosts by trying each configured host in turn with a very short
 * timeout, then falling back to one slow request. compensateRequest reads the host list once and
 * hands it to attemptRequestWithHosts, which sends one request. On failure,
 * attemptRequestWithHosts passes control to handleShortTimeoutFailure, which either retries the
 * same host or reports it through SyHostUtil and moves to the next index. Each step starts from
 * the previous request's callback, so attempts run one after another, never in parallel. Only a
 * success or the final fallback's failure reaches the stored callback.
 */
package com.torritor.sy.sdk.core.http.host;

import android.content.Context;
import android.util.Log;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyHostsReq;
import com.torritor.sy.sdk.core.utils.host.SyHostUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public class SyApiManager {
    private static final String TAG = "sy-SyApiManager";
    /**
     * Process-wide instance; volatile so the double-checked creation in getInstance publishes a
     * fully built object.
     */
    private static volatile SyApiManager instance;

    /**
     * Read when each response arrives, not when the request starts, so a callback swapped in by a
     * later getInstance call receives the results of a flow already running.
     */
    private SyRequestCallback<SyResp> mCallback;
    private UtilFactory mUtilFactory;
    /**
     * Holds the application context so the singleton does not keep an Activity alive.
     */
    private final Context context;

    private SyApiManager(Context context, UtilFactory utilFactory, String host, SyRequestCallback<SyResp> callback) {
        this.context = context.getApplicationContext();
        this.mCallback = callback;
        this.mUtilFactory = utilFactory;
        SyHostUtil.initHosts(context, host);
    }

    /**
     * Only the first call constructs the object. Later calls keep the stored context but replace
     * the callback and factory and run host setup again with the new host, so the most recent
     * caller's values win.
     */
    public static SyApiManager getInstance(Context context, UtilFactory utilFactory, String host, SyRequestCallback<SyResp> callback) {
        if (instance == null) {
            synchronized (SyApiManager.class) {
                if (instance == null) {
                    instance = new SyApiManager(context, utilFactory, host, callback);
                }
            }
        } else {
            instance.mCallback = callback;
            instance.mUtilFactory = utilFactory;
            SyHostUtil.initHosts(context, host);
        }
        return instance;
    }

    /**
     * 启动补偿请求
     * 这是外部唯一的入口，调用后会启动智能重试流程
     */
    public void compensateRequest(String appkey, String sign) {
        List<String> hostList = SyHostUtil.getAllHosts(context);
        // The empty-list check here is what lets the fallback use hostList.get(0) without a bounds
        // check.
        if (hostList == null || hostList.isEmpty()) {
            Log.e(TAG, "compensateRequest: host list is empty");
            return;
        }
        // 从第一个主机开始尝试
        attemptRequestWithHosts(hostList, appkey, sign, 0, 0);
    }

    /**
     * 核心请求与重试逻辑
     *
     * @param hostList         主机列表
     * @param appkey           参数
     * @param sign             参数
     * @param currentHostIndex 当前尝试的主机索引
     * @param currentAttempt   当前是该主机的第几次尝试 (0代表第一次, 1代表第二次)
     */
    private void attemptRequestWithHosts(List<String> hostList,
                                         String appkey,
                                         String sign,
                                         int currentHostIndex,
                                         int currentAttempt) {
        // 1. 出口条件：所有主机都尝试失败，进入兜底流程
        if (currentHostIndex >= hostList.size()) {
            // Reached once the index walks past the end, for example with three hosts after six
            // failed short attempts. The fallback always targets the first host of the list read
            // at the start.
            attemptDefaultTimeoutRequest(hostList.get(0), appkey, sign);
            return;
        }

        final String currentHost = hostList.get(currentHostIndex);

        // 2. 每个主机都使用短超时，失败后重试和上报
        // 全部主机失败后，兜底流程使用长超时
        long timeout = 200L;
        // 200 ms per attempt with two attempts per host: a list of three hosts spends at most
        // about 1.2 s on short attempts before the 15 s fallback.
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        // 3. 发起请求
        mUtilFactory.http().sy(currentHost, timeout, timeUnit)
                .getSyHostList(new SyHostsReq(appkey, sign))
                .enqueue(new EntityCallback<SyResp>() {
                    @Override
                    public void onResponse(SyResp body) {
                        Log.d(TAG, "attemptRequestWithHosts onResponse: " + currentHost);
                        // A success from any host ends the flow; no further hosts are tried.
                        mCallback.onResponse(body);
                    }

                    @Override
                    public void onFailure(Call<SyResp> call, Throwable e) {
                        super.onFailure(call, e);
                        Log.e(TAG, "attemptRequestWithHosts onFailure: " + currentHost);
                        // Short-timeout failures are never forwarded to mCallback. This hands off
                        // to the retry logic with the index and attempt count captured for this
                        // particular request.
                        handleShortTimeoutFailure(hostList, appkey, sign, currentHostIndex, currentAttempt, currentHost);
                    }
                });
    }

    /**
     * 执行最终的15秒超时请求
     *
     * @param host 兜底请求使用的主机
     */
    private void attemptDefaultTimeoutRequest(String host, String appkey, String sign) {
        // A single last try with a 15 s timeout. Unlike the short attempts it has no retry, and
        // both of its outcomes go to mCallback.
        mUtilFactory.http().sy(host, 15L, TimeUnit.SECONDS)
                .getSyHostList(new SyHostsReq(appkey, sign))
                .enqueue(new EntityCallback<SyResp>() {
                    @Override
                    public void onResponse(SyResp body) {
                        Log.d(TAG, "attemptDefaultTimeoutRequest onResponse: " + host);
                        mCallback.onResponse(body);
                    }

                    @Override
                    public void onFailure(Call<SyResp> call, Throwable e) {
                        super.onFailure(call, e);
                        Log.e(TAG, "attemptDefaultTimeoutRequest onFailure: " + host);
                        // The only path by which the caller learns of failure, after every short
                        // attempt and this one have failed.
                        mCallback.onFailure(call, e);
                    }
                });
    }

    /**
     * 短超时请求失败结果的统一处理器
     *
     * @param hostList         主机列表
     * @param appkey           参数
     * @param sign             参数
     * @param currentHostIndex 当前主机索引
     * @param currentAttempt   当前尝试次数
     * @param failedHost       当前请求失败的主机
     */
    private void handleShortTimeoutFailure(List<String> hostList,
                                           String appkey,
                                           String sign,
                                           int currentHostIndex,
                                           int currentAttempt,
                                           String failedHost) {
        // 场景1：对当前主机的快速重试
        if (currentAttempt < 1) {
            // 快速重试
            attemptRequestWithHosts(hostList, appkey, sign, currentHostIndex, currentAttempt + 1);
        }
        // 场景2：快速重试失败，进入报错切换环节
        else {
            // 此时 currentAttempt == 1，意味着第二次短超时也失败了
            // 上报当前失败的 host
            SyHostUtil.reportFailedAndGetNext(context, failedHost);

            // 切换到列表中的下一个 host，并重置尝试次数为0，使其能获得2次重试机会。
            attemptRequestWithHosts(hostList, appkey, sign, currentHostIndex + 1, 0);
        }
    }
}
