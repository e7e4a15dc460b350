package com.torritor.sy.sdk.core.web.login;

/**
 * A login from another platform, as the web login page takes it.
 */
public class SyWebThirdLoginMsg {

    private String userName;
    private String password;
    private String origncv;

    public SyWebThirdLoginMsg setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public SyWebThirdLoginMsg setPassword(String password) {
        this.password = password;
        return this;
    }

    public SyWebThirdLoginMsg setOrigncv(String origncv) {
        this.origncv = origncv;
        return this;
    }
}
