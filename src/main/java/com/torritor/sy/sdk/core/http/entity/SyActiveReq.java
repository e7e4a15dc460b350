/*
 * Request body for LogService.active and reportTutorialFinsih, assembled by chaining setters that
 * each store their argument and return this, so a whole report fits in one expression. No value is
 * checked, trimmed or defaulted, and there are no getters. The fields are read only when the Gson
 * converter serializes the object.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * An activation or tutorial report of the device.
 */
public class SyActiveReq {

    /**
     * Any string is stored as given, with no limit on which values are allowed.
     */
    private String what;
    private String appId;
    private String deviceId;
    private String bundleId;
    private String channelId;
    private String uuid;
    private String deviceType;
    private String inIp;
    /**
     * tablet and intervalTime are primitives, so they default to false and 0 and appear in every
     * body even when never set, unlike the String fields, which stay null.
     */
    private boolean tablet;
    private String network;
    private String op;
    private String osVersion;
    private String wifiName;
    private String androidId;
    private String idfv;
    private String mac;
    private String os;
    private String oaid;
    private String androidUuid;
    private String imei;
    private String jhChannel;
    private String androidId2;
    private String appKey;
    private String intervalEvent;
    private int intervalTime;
    private String extraData;
    private String appkeyVersionCode;
    private String userId;
    private String userName;

    /**
     * Example: new SyActiveReq().setWhat(w).setAppId(a) sets two fields in one chain; calling a
     * setter twice keeps the last value.
     */
    public SyActiveReq setWhat(String what) {
        this.what = what;
        return this;
    }

    /**
     * Passing null clears an earlier value, since every setter assigns unconditionally.
     */
    public SyActiveReq setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public SyActiveReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SyActiveReq setBundleId(String bundleId) {
        this.bundleId = bundleId;
        return this;
    }

    public SyActiveReq setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public SyActiveReq setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public SyActiveReq setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public SyActiveReq setInIp(String inIp) {
        this.inIp = inIp;
        return this;
    }

    /**
     * Setting false cannot be told apart in the body from never calling this.
     */
    public SyActiveReq setTablet(boolean tablet) {
        this.tablet = tablet;
        return this;
    }

    public SyActiveReq setNetwork(String network) {
        this.network = network;
        return this;
    }

    public SyActiveReq setOp(String op) {
        this.op = op;
        return this;
    }

    public SyActiveReq setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public SyActiveReq setWifiName(String wifiName) {
        this.wifiName = wifiName;
        return this;
    }

    public SyActiveReq setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public SyActiveReq setIdfv(String idfv) {
        this.idfv = idfv;
        return this;
    }

    public SyActiveReq setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public SyActiveReq setOs(String os) {
        this.os = os;
        return this;
    }

    public SyActiveReq setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public SyActiveReq setAndroidUuid(String androidUuid) {
        this.androidUuid = androidUuid;
        return this;
    }

    public SyActiveReq setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public SyActiveReq setJhChannel(String jhChannel) {
        this.jhChannel = jhChannel;
        return this;
    }

    public SyActiveReq setAndroidId2(String androidId2) {
        this.androidId2 = androidId2;
        return this;
    }

    public SyActiveReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyActiveReq setIntervalEvent(String intervalEvent) {
        this.intervalEvent = intervalEvent;
        return this;
    }

    /**
     * Setting 0 cannot be told apart in the body from never calling this.
     */
    public SyActiveReq setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
        return this;
    }

    public SyActiveReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    /**
     * The version code is held as a String, so any text is accepted.
     */
    public SyActiveReq setAppkeyVersionCode(String appkeyVersionCode) {
        this.appkeyVersionCode = appkeyVersionCode;
        return this;
    }

    public SyActiveReq setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SyActiveReq setUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
