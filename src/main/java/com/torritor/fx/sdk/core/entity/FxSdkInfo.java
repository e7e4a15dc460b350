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

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "FxSdkInfo{" + "imei=" + imei + ", oaid=" + oaid + ", channel=" + channel + ", appKey=" + appKey + "}";
    }
}
