package com.torritor.sy.sdk.core.http;

import java.util.concurrent.TimeUnit;

/**
 * The SDK's servers and what it knows of the network.
 */
public interface WebRequestFactory {
    SyService sy();

    SyService sy(String host, long timeout, TimeUnit unit);

    LogService log();

    ReportService report();

    String ip();

    String netWorkType();

    String getOperator();

    String outerNetIp();

    void outerNetIp(OuterNetIpCallback callback);

    String getWifiName();
}
