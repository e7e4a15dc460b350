/*
 * Request for a login through a third-party account: its unique id, an sdk id, a time, the app
 * key, a sign, the channel, the third app id and extra data. All are set by chained setters that
 * return this.
 */
package com.torritor.sy.sdk.core.http.entity;

public class SyThirdLoginReq {

    private String uniqueId;
    /**
     * sdkId and time are primitives, so when never set they hold 0 rather than null.
     */
    private int sdkId;
    private long time;
    private String appKey;
    private String sign;
    private String channel;
    private String thirdAppId;
    private String extraData;

    public SyThirdLoginReq setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    public SyThirdLoginReq setSdkId(int sdkId) {
        this.sdkId = sdkId;
        return this;
    }

    public SyThirdLoginReq setTime(long time) {
        this.time = time;
        return this;
    }

    public SyThirdLoginReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyThirdLoginReq setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public SyThirdLoginReq setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public SyThirdLoginReq setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
        return this;
    }

    public SyThirdLoginReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }
}
