/*
 * Holds a role's reported state as mutable properties, passed with a Report value to reportedData
 * and to cancellationAccount. Numbers are boxed, so any of them may be null; amounts are
 * BigDecimal and times are Date or Long.
 */
package com.torritor.fx.sdk.core.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The game role as it is reported.
 */
public class RoleMessage {

    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String guild;
    /**
     * Boxed Integer: an unset level is null, and unboxing it to int throws NullPointerException.
     */
    private Integer level;
    /**
     * BigDecimal keeps amounts exact; compare with compareTo, because equals also compares scale,
     * so 1.0 and 1.00 are not equal.
     */
    private BigDecimal money;
    private Long battlePower;
    private BigDecimal totalRecharge;
    private Integer vipLevel;
    /**
     * A mutable Date kept by reference: the setter stores the caller's object and the getter
     * returns that same object, so changing it outside changes this role too.
     */
    private Date serverCreatedTime;
    private Integer turnLevel;
    private String professionId;
    private String professionName;
    private Long roleCreateTime;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGuild() {
        return guild;
    }

    public void setGuild(String guild) {
        this.guild = guild;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public Long getBattlePower() {
        return battlePower;
    }

    public void setBattlePower(Long battlePower) {
        this.battlePower = battlePower;
    }

    public void setTotalRecharge(BigDecimal totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public Date getServerCreatedTime() {
        return serverCreatedTime;
    }

    public void setServerCreatedTime(Date serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
    }

    public void setTurnLevel(Integer turnLevel) {
        this.turnLevel = turnLevel;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public Long getRoleCreateTime() {
        return roleCreateTime;
    }
}
