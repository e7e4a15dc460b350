/*
 * Body of a report that a logged-in user's role changed. It covers who the user is (userId,
 * appKey, accessToken), where the role is (server and role ids and names), the role's state
 * (level, VIP level, guild, money) and the device and build the report came from. Each setter
 * stores one field and returns this, so the whole report is built in one chain, and boxed fields
 * left unset stay null.
 */
package com.torritor.sy.sdk.core.http.entity;

import java.math.BigDecimal;

/**
 * A role update of a logged-in user.
 */
public class SyUpdateReportReq {

    /**
     * userId is an Integer here but a String in the feedback and icon requests, so callers convert
     * between the two.
     */
    private Integer userId;
    private String appKey;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private Integer roleLevel;
    private String guild;
    /**
     * money is a BigDecimal, so amounts keep their exact decimal digits, where a double would
     * round them.
     */
    private BigDecimal money;
    private String accessToken;
    private String deviceId;
    /**
     * The two device ids are kept side by side; nothing here chooses between them.
     */
    private String deviceIdSecond;
    private String deviceType;
    private String network;
    /**
     * deviceTime is a primitive long, so an unset value is 0, not null. Its unit is whatever the
     * caller supplies.
     */
    private long deviceTime;
    private String gameVersion;
    private String appkeyVersionCode;
    private String extraData;
    private Integer vipLevel;

    public SyUpdateReportReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public SyUpdateReportReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyUpdateReportReq setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public SyUpdateReportReq setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public SyUpdateReportReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public SyUpdateReportReq setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public SyUpdateReportReq setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public SyUpdateReportReq setGuild(String guild) {
        this.guild = guild;
        return this;
    }

    public SyUpdateReportReq setMoney(BigDecimal money) {
        this.money = money;
        return this;
    }

    public SyUpdateReportReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public SyUpdateReportReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SyUpdateReportReq setDeviceIdSecond(String deviceIdSecond) {
        this.deviceIdSecond = deviceIdSecond;
        return this;
    }

    public SyUpdateReportReq setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public SyUpdateReportReq setNetwork(String network) {
        this.network = network;
        return this;
    }

    public SyUpdateReportReq setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
        return this;
    }

    public SyUpdateReportReq setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public SyUpdateReportReq setAppkeyVersionCode(String appkeyVersionCode) {
        this.appkeyVersionCode = appkeyVersionCode;
        return this;
    }

    public SyUpdateReportReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public SyUpdateReportReq setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }
}
