package com.torritor.sy.sdk.core.factory;

/**
 * The names of the SDK's meta-data in the app's manifest.
 */
public class MetaDataName {

    public String appKeyName() {
        return "sy_app_key";
    }

    public String appKeyVersion() {
        return "sy_app_key_version";
    }

    public String appSecretName() {
        return "sy_app_secret";
    }

    public String sdkStatusName() {
        return "sy_sdk_status";
    }

    public String fxGameIdName() {
        return "WX_FX_GAME_ID";
    }
}
