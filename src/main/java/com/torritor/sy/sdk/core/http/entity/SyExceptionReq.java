/*
 * Request body for LogService.throwErr, assembled by chained setters that each store their
 * argument and return this. All eleven fields are Strings, so any left unset stay null. Nothing is
 * validated and there are no getters, so the values are read only when the Gson converter
 * serializes the object.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * An error trace with the device and SDK it came from.
 */
public class SyExceptionReq {

    private String appKey;
    private String gameVersion;
    private String sdkVersion;
    private String mavenVersion;
    private String deviceType;
    private String network;
    private String op;
    private String os;
    private String osVersion;
    private String trace;
    private String msg;

    /**
     * Example: new SyExceptionReq().setAppKey(k).setMsg(m) leaves the other nine fields null.
     */
    public SyExceptionReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyExceptionReq setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public SyExceptionReq setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public SyExceptionReq setMavenVersion(String mavenVersion) {
        this.mavenVersion = mavenVersion;
        return this;
    }

    public SyExceptionReq setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public SyExceptionReq setNetwork(String network) {
        this.network = network;
        return this;
    }

    public SyExceptionReq setOp(String op) {
        this.op = op;
        return this;
    }

    public SyExceptionReq setOs(String os) {
        this.os = os;
        return this;
    }

    public SyExceptionReq setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    /**
     * The text is kept whole, with no length cap or truncation before sending.
     */
    public SyExceptionReq setTrace(String trace) {
        this.trace = trace;
        return this;
    }

    public SyExceptionReq setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
