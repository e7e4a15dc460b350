// Stand-in for the Pool aggregation framework (the host that loads PoolProxyChannel): not the real framework.
package com.sybevio.app.sdk.framework;

/** The role the game reports through the framework; callType 1 enter game, 2 create, 3 level up. */
public class PoolRoleInfo {

    private String callType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String partyName;
    private String serverID;
    private String serverName;
    private String custom;
    private String roleCTime;
    private String vipLevel;
    private String roleChangeTime;
    private String professionName;
    private String professionId;

    public String getCallType() { return callType; }
    public void setCallType(String callType) { this.callType = callType; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getPartyName() { return partyName; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getCustom() { return custom; }
    public void setCustom(String custom) { this.custom = custom; }
    public String getRoleCTime() { return roleCTime; }
    public void setRoleCTime(String roleCTime) { this.roleCTime = roleCTime; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public String getRoleChangeTime() { return roleChangeTime; }
    public void setRoleChangeTime(String roleChangeTime) { this.roleChangeTime = roleChangeTime; }
    public String getProfessionName() { return professionName; }
    public void setProfessionName(String professionName) { this.professionName = professionName; }
    public String getProfessionId() { return professionId; }
    public void setProfessionId(String professionId) { this.professionId = professionId; }
}
