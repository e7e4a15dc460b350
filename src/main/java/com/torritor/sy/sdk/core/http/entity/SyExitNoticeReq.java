/*
 * Request body for an exit notice, holding the app key and the user id; each setter returns this
 * so the two calls chain.
 */
package com.torritor.sy.sdk.core.http.entity;

public class SyExitNoticeReq {

    private String appKey;
    private Integer userId;

    public SyExitNoticeReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyExitNoticeReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }
}
