package com.torritor.sy.sdk.core.plugin.am;

/**
 * The platforms a game runs on, by the SDK status in its meta-data (1 is the SDK's own).
 */
public enum AppMarketType {
    SY(1, "");

    private final int sdkStatus;
    private final String urlParam;

    AppMarketType(int sdkStatus, String urlParam) {
        this.sdkStatus = sdkStatus;
        this.urlParam = urlParam;
    }

    /**
     * The platform of that SDK status; the SDK's own when none matches.
     */
    public static AppMarketType select(int sdkStatus) {
        for (AppMarketType type : values()) {
            if (type.sdkStatus == sdkStatus) {
                return type;
            }
        }
        return SY;
    }

    public String getUrlParam() {
        return urlParam;
    }
}
