/*
 * Report body for an event on a page: the event name, device identity (id, name, OS, system
 * version), app key, user and two free-form extra strings. Setters return this so the report is
 * filled in one chain, and fields left unset stay null.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * A login-flow page shown or clicked.
 */
public class SyReportActivityShowReq {

    private String event;
    private String deviceId;
    private String appKey;
    private String deviceName;
    private String os;
    private String systemVersion;
    /**
     * userId is a String here, unlike the Integer userId of the exit and update requests.
     */
    private String userId;
    /**
     * extraData and clientExtraData are two separate opaque Strings; the class neither parses nor
     * merges them.
     */
    private String extraData;
    private String clientExtraData;

    public SyReportActivityShowReq setEvent(String event) {
        this.event = event;
        return this;
    }

    public SyReportActivityShowReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SyReportActivityShowReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyReportActivityShowReq setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public SyReportActivityShowReq setOs(String os) {
        this.os = os;
        return this;
    }

    public SyReportActivityShowReq setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
        return this;
    }

    public SyReportActivityShowReq setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SyReportActivityShowReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public SyReportActivityShowReq setClientExtraData(String clientExtraData) {
        this.clientExtraData = clientExtraData;
        return this;
    }
}
