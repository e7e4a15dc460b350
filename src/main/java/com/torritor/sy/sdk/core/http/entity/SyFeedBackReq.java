/*
 * Holds one player feedback submission as a flat set of String fields: app key, user, server,
 * role, feedback type and content, access token, images and a contact way. Each setter stores its
 * value and returns this, so a request is filled in one chained expression. Fields left unset stay
 * null.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * A player's feedback as it is sent.
 */
public class SyFeedBackReq {

    private String appkey;
    /**
     * Ids are Strings here, unlike the Integer userId of the exit and update requests, so callers
     * convert before setting them.
     */
    private String user_id;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String feedback_type;
    private String feedback_content;
    private String access_token;
    /**
     * The images travel as one String, not a list, so any joining of several images is done by the
     * caller before this is set.
     */
    private String image_list;
    private String contact_way;

    public SyFeedBackReq setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }

    public SyFeedBackReq setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public SyFeedBackReq setServer_id(String server_id) {
        this.server_id = server_id;
        return this;
    }

    public SyFeedBackReq setServer_name(String server_name) {
        this.server_name = server_name;
        return this;
    }

    public SyFeedBackReq setRole_id(String role_id) {
        this.role_id = role_id;
        return this;
    }

    public SyFeedBackReq setRole_name(String role_name) {
        this.role_name = role_name;
        return this;
    }

    public SyFeedBackReq setFeedback_type(String feedback_type) {
        this.feedback_type = feedback_type;
        return this;
    }

    public SyFeedBackReq setFeedback_content(String feedback_content) {
        this.feedback_content = feedback_content;
        return this;
    }

    public SyFeedBackReq setAccess_token(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public SyFeedBackReq setImage_list(String image_list) {
        this.image_list = image_list;
        return this;
    }

    public SyFeedBackReq setContact_way(String contact_way) {
        this.contact_way = contact_way;
        return this;
    }
}
