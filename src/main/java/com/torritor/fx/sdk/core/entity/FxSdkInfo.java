/*
 * Holds the IMEI, OAID, channel and app key. Only imei has a getter, so toString is the one way to
 * see the other fields, and it prints unset ones as "null".
 */
package com.torritor.fx.sdk.core.entity;

/**
 * What the SDK knows of the device and the channel.
 */
public class FxSdkInfo {

    private String imei;
    private String oaid;
    private String channel;
    private String appKey;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "FxSdkInfo{" + "imei=" + imei + ", oaid=" + oaid + ", channel=" + channel + ", appKey=" + appKey + "}";
    }
}
