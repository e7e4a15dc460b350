/*
 * Read-only account id and password pair for a third-party login; it has no setters.
 */
package com.torritor.sy.sdk.core.http.entity;

public class ThirdLoginMessage {

    private String accountId;
    private String password;

    public String getAccountId() {
        return accountId;
    }

    public String getPassword() {
        return password;
    }
}
