// Stand-in for the QuickSDK channel SDK (sign-in and billing service): not the real SDK.
package com.quicksdk.entity;

/** The game role as the channel keeps it. */
public class GameRoleInfo {
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    private String gameRoleGender;
    private String gameRolePower;
    private String gameBalance;
    private String vipLevel;
    private String partyId;
    private String partyName;
    private String serverID;
    private String roleCreateTime;
    private String professionId;
    private String profession;
    private String partyRoleId;
    private String partyRoleName;
    private String friendlist;
    private String gameRoleLevel;

    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getGameRoleName() { return gameRoleName; }
    public void setGameRoleName(String gameRoleName) { this.gameRoleName = gameRoleName; }
    public String getGameRoleID() { return gameRoleID; }
    public void setGameRoleID(String gameRoleID) { this.gameRoleID = gameRoleID; }
    public String getGameRoleGender() { return gameRoleGender; }
    public void setGameRoleGender(String gameRoleGender) { this.gameRoleGender = gameRoleGender; }
    public String getGameRolePower() { return gameRolePower; }
    public void setGameRolePower(String gameRolePower) { this.gameRolePower = gameRolePower; }
    public String getGameBalance() { return gameBalance; }
    public void setGameBalance(String gameBalance) { this.gameBalance = gameBalance; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public String getPartyId() { return partyId; }
    public void setPartyId(String partyId) { this.partyId = partyId; }
    public String getPartyName() { return partyName; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public String getProfessionId() { return professionId; }
    public void setProfessionId(String professionId) { this.professionId = professionId; }
    public String getProfession() { return profession; }
    public void setProfession(String profession) { this.profession = profession; }
    public String getPartyRoleId() { return partyRoleId; }
    public void setPartyRoleId(String partyRoleId) { this.partyRoleId = partyRoleId; }
    public String getPartyRoleName() { return partyRoleName; }
    public void setPartyRoleName(String partyRoleName) { this.partyRoleName = partyRoleName; }
    public String getFriendlist() { return friendlist; }
    public void setFriendlist(String friendlist) { this.friendlist = friendlist; }
    public String getGameRoleLevel() { return gameRoleLevel; }
    public void setGameUserLevel(String gameRoleLevel) { this.gameRoleLevel = gameRoleLevel; }
}
