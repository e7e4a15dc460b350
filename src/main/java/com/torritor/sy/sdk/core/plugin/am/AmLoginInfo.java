/*
 * Carries the unique id of a third-party login and is read-only.
 */
package com.torritor.sy.sdk.core.plugin.am;

public class AmLoginInfo {

    private String thirdLoginUniqueId;

    public String getThirdLoginUniqueId() {
        return thirdLoginUniqueId;
    }
}
