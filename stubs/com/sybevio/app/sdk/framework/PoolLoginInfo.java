// Stand-in for the Pool aggregation framework (the host that loads PoolProxyChannel): not the real framework.
package com.sybevio.app.sdk.framework;

/** A login on its way through the framework's login check. */
public class PoolLoginInfo {

    private String token;
    private String timestamp;
    private String other;
    private String openId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
