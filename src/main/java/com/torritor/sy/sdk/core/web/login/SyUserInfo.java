/*
 * Holds a user id, an access token and a user name, set only by the constructor with no setters;
 * the id is an Integer and may be null.
 */
package com.torritor.sy.sdk.core.web.login;

/**
 * The logged-in user.
 */
public class SyUserInfo {

    private Integer userId;
    private String accessToken;
    private String userName;

    public SyUserInfo(Integer userId, String accessToken, String userName) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.userName = userName;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }
}
