package com.torritor.fx.sdk.core.entity;

/**
 * The publishing API's base URLs: the old API and the new one.
 */
public class HostConfig {

    private final String host;
    private final String newHost;

    public HostConfig(String host, String newHost) {
        this.host = host;
        this.newHost = newHost;
    }

    public String getHost() {
        return host;
    }

    public String getNewHost() {
        return newHost;
    }
}
