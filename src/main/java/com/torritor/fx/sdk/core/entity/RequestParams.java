/*
 * Gathers the ad code id and the role and server fields passed to
 * PlatformInterface.preloadStimulateAd and showStimulateAd; each setter overwrites one field and
 * nothing is validated.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * What an ad request is for.
 */
public class RequestParams {

    private String adCodeId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
