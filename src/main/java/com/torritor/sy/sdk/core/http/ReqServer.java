package com.torritor.sy.sdk.core.http;

/**
 * The kinds of server the SDK talks to.
 */
public enum ReqServer {
    SY_HOST_URLS, SY_SERVER, SY_HOTFIX_SERVER, LOG_SERVER, SY_IPV6_SERVER, AD_SERVER, CLOUD_APP_SERVER, WEB_SERVER, AD_PATCH_SERVER, SY_BEHAVIOR_SERVER
}
