/*
 * Maps each server kind to its host. The map passed in is kept as is, not copied, so later changes
 * to it show through getServerHost.
 */
package com.torritor.sy.sdk.core.entity;

import com.torritor.sy.sdk.core.http.ReqServer;

import java.util.Map;

/**
 * The SDK's servers, by kind.
 */
public class ConfigParams {

    private final Map<ReqServer, String> serverHost;

    public ConfigParams(Map<ReqServer, String> serverHost) {
        this.serverHost = serverHost;
    }

    public Map<ReqServer, String> getServerHost() {
        return serverHost;
    }
}
