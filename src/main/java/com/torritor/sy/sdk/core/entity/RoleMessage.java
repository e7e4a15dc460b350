/*
 * A plain bean for one game role's details. A game hands it to SdkFactory.reportedData together
 * with a Report kind, or to cancellationAccount, and SyEvent.checkActiveConfig receives it for the
 * role entering the game. Every field starts null and stays null until its setter runs, so readers
 * must allow for missing values. The getters and setters do no checking or copying.
 */
package com.torritor.sy.sdk.core.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The game role as it is reported.
 */
public class RoleMessage {

    /**
     * These two have setters but no getters, so none of this class's own methods read them back.
     */
    private String appKey;
    private Integer userId;
    private String accessToken;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * The numbers use boxed types, so null can mean "not reported". Unboxing a null one into an
     * int throws NullPointerException.
     */
    private Integer level;
    private Integer vipLevel;
    private String guild;
    /**
     * BigDecimal keeps amounts exact in decimal, without the binary rounding of a double. Compare
     * values with compareTo, since equals also compares scale: 1.0 and 1.00 are not equal.
     */
    private BigDecimal money;
    /**
     * A Long, so values beyond Integer's limit of 2147483647 still fit.
     */
    private Long battlePower;
    private BigDecimal totalRecharge;
    /**
     * The Date is stored as given, not copied. A caller that later changes the object it passed,
     * or the one the getter returns, changes this role's value.
     */
    private Date serverCreatedTime;
    private Integer turnLevel;
    private String professionId;
    private String professionName;
    private Integer gameRoleSum;
    /**
     * The section details are strings, except mainSectionNo and sectionSum, which are held as
     * Integers.
     */
    private String sectionType;
    private String sectionValue;
    private String sectionName;
    private String sectionId;
    private Integer mainSectionNo;
    private Integer sectionSum;
    /**
     * The quest details are strings, except questValue, which is an Integer.
     */
    private String questType;
    private String questName;
    private String questId;
    private Integer questValue;
    private String shopId;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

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

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGuild() {
        return guild;
    }

    public void setGuild(String guild) {
        this.guild = guild;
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

    public BigDecimal getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(BigDecimal totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public Date getServerCreatedTime() {
        return serverCreatedTime;
    }

    public void setServerCreatedTime(Date serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
    }

    public Integer getTurnLevel() {
        return turnLevel;
    }

    public void setTurnLevel(Integer turnLevel) {
        this.turnLevel = turnLevel;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public Integer getGameRoleSum() {
        return gameRoleSum;
    }

    public void setGameRoleSum(Integer gameRoleSum) {
        this.gameRoleSum = gameRoleSum;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public String getSectionValue() {
        return sectionValue;
    }

    public void setSectionValue(String sectionValue) {
        this.sectionValue = sectionValue;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public Integer getMainSectionNo() {
        return mainSectionNo;
    }

    public void setMainSectionNo(Integer mainSectionNo) {
        this.mainSectionNo = mainSectionNo;
    }

    public Integer getSectionSum() {
        return sectionSum;
    }

    public void setSectionSum(Integer sectionSum) {
        this.sectionSum = sectionSum;
    }

    public String getQuestType() {
        return questType;
    }

    public void setQuestType(String questType) {
        this.questType = questType;
    }

    public String getQuestName() {
        return questName;
    }

    public void setQuestName(String questName) {
        this.questName = questName;
    }

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public Integer getQuestValue() {
        return questValue;
    }

    public void setQuestValue(Integer questValue) {
        this.questValue = questValue;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
