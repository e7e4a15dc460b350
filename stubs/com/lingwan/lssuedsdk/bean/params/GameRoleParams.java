// Stand-in for the channel SDK that PoolProxyChannel drives: not the real SDK.
package com.lingwan.lssuedsdk.bean.params;

/** A role report: reportType 3 create role, 4 enter game, 5 level up. */
public class GameRoleParams {

    private int reportType;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleUnionName;
    private String serverId;
    private String serverName;
    private String serverCreatedTime;
    private String roleCreateTime;
    private String roleVipLevel;
    private String roleUpLevelTime;
    private float roleBalance;
    private long total_recharge;
    private String professionName;
    private String professionId;

    public void setReportType(int reportType) { this.reportType = reportType; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleUnionName(String roleUnionName) { this.roleUnionName = roleUnionName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setServerCreatedTime(String serverCreatedTime) { this.serverCreatedTime = serverCreatedTime; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setRoleVipLevel(String roleVipLevel) { this.roleVipLevel = roleVipLevel; }
    public void setRoleUpLevelTime(String roleUpLevelTime) { this.roleUpLevelTime = roleUpLevelTime; }
    public void setRoleBalance(float roleBalance) { this.roleBalance = roleBalance; }
    public void setTotal_recharge(long total_recharge) { this.total_recharge = total_recharge; }
    public void setProfessionName(String professionName) { this.professionName = professionName; }
    public void setProfessionId(String professionId) { this.professionId = professionId; }
}
