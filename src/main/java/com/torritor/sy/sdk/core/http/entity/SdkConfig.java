/*
 * Gson fills this from the checkThirdSDK reply. Omitted primitive fields read 0 or false, while
 * the Integer and String fields read null, so getScreenBangs and getBehaviorEventType need a null
 * check before unboxing.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * The SDK settings the server sends at init.
 */
public class SdkConfig {

    private String os;
    private int loginType;
    private int fullScreen;
    private int autoLogin;
    private Integer screenBangs;
    private Integer behaviorEventType;
    private String ttID;
    private String ttChannelID;
    private String ksOaidEnable;
    private boolean useYSdkDayStatus;
    private int ySdkDayStatus;
    private int ySdkStatus;

    public String getOs() {
        return os;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * The only setter, so loginType is the one value code can replace after parsing.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public int getAutoLogin() {
        return autoLogin;
    }

    public Integer getScreenBangs() {
        return screenBangs;
    }

    public Integer getBehaviorEventType() {
        return behaviorEventType;
    }

    public String getTtID() {
        return ttID;
    }

    public String getTtChannelID() {
        return ttChannelID;
    }

    public String getKsOaidEnable() {
        return ksOaidEnable;
    }

    public boolean getUseYSdkDayStatus() {
        return useYSdkDayStatus;
    }

    public int getySdkDayStatus() {
        return ySdkDayStatus;
    }

    public int getySdkStatus() {
        return ySdkStatus;
    }
}
