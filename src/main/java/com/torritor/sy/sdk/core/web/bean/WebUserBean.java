package com.torritor.sy.sdk.core.web.bean;

/**
 * A web login kept on the device (Gson list element).
 */
public class WebUserBean {

    private String user_name;

    public String getUser_name() {
        return user_name;
    }
}
