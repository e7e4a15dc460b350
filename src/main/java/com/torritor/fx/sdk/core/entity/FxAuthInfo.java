/*
 * Holds one channel login. The constructor fixes the authorize code, user id and user name.
 * Channel, game keys, device identifiers and extra info are filled in later through setters. Of
 * the fields, only authorizeCode, extInfo, channel, gameId and gameSecret have getters in this
 * class.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * A channel login handed to the game.
 */
public class FxAuthInfo {

    private String authorizeCode;
    private String uid;
    private String userName;
    private String appKey;
    private String extInfo;
    private String channel;
    private String gameId;
    private String gameSecret;
    private String imei;
    private String oaid;

    /**
     * Every field not set here starts as null until its setter runs.
     */
    public FxAuthInfo(String authorizeCode, String uid, String userName) {
        this.authorizeCode = authorizeCode;
        this.uid = uid;
        this.userName = userName;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameSecret() {
        return gameSecret;
    }

    public void setGameSecret(String gameSecret) {
        this.gameSecret = gameSecret;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
