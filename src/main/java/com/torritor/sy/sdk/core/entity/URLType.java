package com.torritor.sy.sdk.core.entity;

/**
 * Web pages whose full URL the SDK builds.
 */
public enum URLType {
    LOGOUT_URL
}
