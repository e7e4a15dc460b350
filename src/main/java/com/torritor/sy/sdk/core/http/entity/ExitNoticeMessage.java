/*
 * Gson fills these three fields from the exitNotice reply; with no setters, a parsed instance
 * stays unchanged.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * What the exit screen shows.
 */
public class ExitNoticeMessage {

    private String exitAccount;
    private String exitExplain;
    private String exitImage;

    public String getExitAccount() {
        return exitAccount;
    }

    public String getExitExplain() {
        return exitExplain;
    }

    public String getExitImage() {
        return exitImage;
    }
}
