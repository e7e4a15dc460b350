package com.torritor.sy.sdk.core.http.entity;

/**
 * Asks for the current host of each server.
 */
public class SyHostsReq {

    private final String appkey;
    private final String sign;

    public SyHostsReq(String appkey, String sign) {
        this.appkey = appkey;
        this.sign = sign;
    }
}
