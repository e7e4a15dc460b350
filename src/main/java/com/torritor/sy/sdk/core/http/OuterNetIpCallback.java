package com.torritor.sy.sdk.core.http;

/**
 * Receives the device's public IP address.
 */
public interface OuterNetIpCallback {
    void onIp(String ip);
}
