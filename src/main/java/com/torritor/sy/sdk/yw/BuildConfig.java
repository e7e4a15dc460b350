package com.torritor.sy.sdk.yw;

import java.util.HashMap;
import java.util.Map;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.torritor.sy.sdk.yw";
  public static final String MAVEN_AAR_VERSION = "3.3.20";
  public static final Map<String, Map<String, String>> DEBUG_HOST_CONFIG_MAP = new HashMap();
    
  public static final Map<String, String> DEFAULT_URL_SUFFIX = new HashMap<String, String>() {{
    put("NEW_GAME", "/h5sdk/apiYellowLogin/newgames");
    put("ANTI_ADDICTION", "/h5sdk/client/antiIndulged");
    put("FLOAT_BALL_FUN", "/h5sdk/floatWindow");
    put("SILENT_LOGIN", "/h5sdk/client/silent/login");
    put("GIFT", "/h5sdk/apiYellowLogin/arrived");
    put("PAY", "/h5sdk/charge");
    put("PERSONAL", "/h5sdk/apiYellowLogin/personal");
    put("VIP_WINDOW", "/h5sdk/apiYellowLogin/vip-customer?type=snmj");
    put("LOGIN", "/h5sdk/client/v2/login");
    put("CUSTOMER", "/h5sdk/suspend");
}};

  public static final Map<String, String> HOST_CONFIG = new HashMap<String, String>() {{
    put("SY_HOST_URLS", "https://h5.sdk-main.example/,https://h5.sdk-mirror-a.example/,https://h5.sdk-mirror-b.example/");
    put("CONFIG_NAME", "演示线上");
    put("SY_HOTFIX_SERVER", "https://platform-cloud.sdk-aux.example/");
    put("LOG_SERVER", "https://h5.sdk-main.example/");
    put("sort", "3");
    put("SY_IPV6_SERVER", "https://h5-v6.sdk-aux.example/");
    put("AD_SERVER", "https://apithird.sdk-main.example/");
    put("SY_SERVER", "https://h5.sdk-main.example/");
    put("CLOUD_APP_SERVER", "https://platform-cloud.sdk-aux.example/");
    put("WEB_SERVER", "https://hs.sdk-main.example/");
    put("AD_PATCH_SERVER", "https://ad.sdk-aux.example/");
    put("SY_BEHAVIOR_SERVER", "https://behavior.sdk-main.example/");
}};

  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION = "4.6.35";
  public static final String DEFAULT_CONFIG = "configRelease";
}
