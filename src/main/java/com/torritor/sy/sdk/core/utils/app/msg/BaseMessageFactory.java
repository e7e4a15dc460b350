/*
 * Declares the app and device facts the SDK reads as a UtilModule: the app key, its version and
 * secret, device identifiers such as the OAID, IMEI, Android ID, WLAN MAC and a local UUID, the
 * channel, app and SDK version data, and screen data. `init` takes the Application, and `syncOAID`
 * hands the OAID to a callback instead of returning it.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;

import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.listener.UtilModule;

import java.util.Map;

/**
 * What the SDK knows of the app and the device.
 */
public interface BaseMessageFactory extends UtilModule {
    void init(Application application);

    String appKey();

    String appKeyVersion();

    String appSecret();

    String oaid();

    void syncOAID(RequestOAIDCallback callback);

    String imei();

    String deviceId();

    String localUUID();

    String androidId();

    String wlanMac();

    String deviceName();

    String channelId();

    String appName();

    int getSdkStatus();

    String getSdkVersion();

    String getAppVersionName();

    String getPackageName();

    int getAppVersionCode();

    boolean isPad();

    Point ResolutionRatio(Activity activity);

    String oaIdForUUID();

    String getDeviceName();

    String getExtraData();

    Map<String, String> getExtraDataMap();
}
