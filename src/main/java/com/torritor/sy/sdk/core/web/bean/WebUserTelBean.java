package com.torritor.sy.sdk.core.web.bean;

/**
 * A phone-number web login kept on the device (Gson list element).
 */
public class WebUserTelBean {

    private String tel;

    public String getTel() {
        return tel;
    }
}
