/*
 * Carries one order's fields to PlatformInterface.pay as plain mutable properties with no checks
 * or defaults. Every field starts as null and each setter simply overwrites it, so a reader must
 * treat any field that was never set as null.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * The order handed to the channel plugin once the publishing platform created it. Fees are in fen.
 */
public class PlatformPayParams {

    private String cpTradeNo;
    private String serverId;
    private String serverName;
    private String appRoleId;
    /**
     * Role levels are strings here, while RoleMessage holds level and vipLevel as Integer, so a
     * caller copying between the two must convert, for example 30 to "30".
     */
    private String appRoleLevel;
    private String appRoleVipLevel;
    private String appRoleName;
    /**
     * Boxed, so it stays null until set; unboxing an unset fee, as in int fee = getTotalFee(),
     * throws NullPointerException.
     */
    private Integer totalFee;
    private Integer exchangeRate;
    private String body;
    private String productId;
    private String product;
    private String productNumber;
    /**
     * Kept as a plain string; nothing here checks that it is a well-formed address.
     */
    private String notifyUrl;
    private String tp;
    private String extInfo;
    private String nonceStr;
    private String sign;
    /**
     * Typed as Object, so it takes any value; this class does no check or conversion on it.
     */
    private Object contentObj;

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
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

    public String getAppRoleId() {
        return appRoleId;
    }

    public void setAppRoleId(String appRoleId) {
        this.appRoleId = appRoleId;
    }

    public String getAppRoleLevel() {
        return appRoleLevel;
    }

    public void setAppRoleLevel(String appRoleLevel) {
        this.appRoleLevel = appRoleLevel;
    }

    public String getAppRoleVipLevel() {
        return appRoleVipLevel;
    }

    public void setAppRoleVipLevel(String appRoleVipLevel) {
        this.appRoleVipLevel = appRoleVipLevel;
    }

    public String getAppRoleName() {
        return appRoleName;
    }

    public void setAppRoleName(String appRoleName) {
        this.appRoleName = appRoleName;
    }

    /**
     * Returns the stored value as is, which is null when setTotalFee was never called or was given
     * null.
     */
    public Integer getTotalFee() {
        return totalFee;
    }

    /**
     * No range check: zero or a negative value is stored as given.
     */
    public void setTotalFee(Integer totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * Replaces any earlier rate; passing null clears it.
     */
    public void setExchangeRate(Integer exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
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

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setContentObj(Object contentObj) {
        this.contentObj = contentObj;
    }
}
