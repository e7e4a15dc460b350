/*
 * JSON body for checkThirdSDK carrying only signSha256, with no getter.
 */
package com.torritor.sy.sdk.core.http.entity;

public class SdkConfigReq {

    private String signSha256;

    public void setSignSha256(String signSha256) {
        this.signSha256 = signSha256;
    }
}
