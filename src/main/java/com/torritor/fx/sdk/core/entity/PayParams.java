/*
 * A mutable holder for one order from the game: the trade, server and role ids, role levels,
 * product details, the notify URL, and money with a rate. Each field starts as null or 0 until its
 * setter runs. accessToken has a setter but no getter, and extension has a getter but no setter in
 * this class.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * The game's order. Money is in fen.
 */
public class PayParams {

    /**
     * Carries the same name as the cp_trade_no parameter of Api.pay.
     */
    private String cpTradeNo;
    private String serverID;
    private String serverName;
    private String roleID;
    private String accessToken;
    private String roleLevel;
    private String roleVipLevel;
    private String roleName;
    /**
     * In fen, so 6 yuan is 600. The order APIs take amounts as strings, so callers convert this
     * int, for example with String.valueOf(600), which gives "600".
     */
    private int money;
    private int rate;
    private String productDesc;
    private String productID;
    private String productName;
    private String productNumber;
    private String notifyUrl;
    private String extension;

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Lists every field in declaration order, prints unset strings as "null", and shows money and
     * rate as plain numbers.
     */
    @Override
    public String toString() {
        return "PayParams{" + "cpTradeNo=" + cpTradeNo + ", serverID=" + serverID + ", serverName=" + serverName + ", roleID=" + roleID + ", accessToken=" + accessToken + ", roleLevel=" + roleLevel + ", roleVipLevel=" + roleVipLevel + ", roleName=" + roleName + ", money=" + money + ", rate=" + rate + ", productDesc=" + productDesc + ", productID=" + productID + ", productName=" + productName + ", productNumber=" + productNumber + ", notifyUrl=" + notifyUrl + ", extension=" + extension + "}";
    }
}
