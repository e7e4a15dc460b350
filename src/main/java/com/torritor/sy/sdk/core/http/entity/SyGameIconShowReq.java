/*
 * Request asking which game icons to show for a user's role: app key, user, role, an icon type and
 * an access token. All are Strings set through chained setters that return this.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * Asks which game icons to show to a role.
 */
public class SyGameIconShowReq {

    private String appkey;
    private String userId;
    private String roleId;
    /**
     * A single type is sent, while the response answers with a list of types, each with its own
     * show flag.
     */
    private String type;
    private String accessToken;

    public SyGameIconShowReq setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }

    public SyGameIconShowReq setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SyGameIconShowReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public SyGameIconShowReq setType(String type) {
        this.type = type;
        return this;
    }

    public SyGameIconShowReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }
}
