package com.torritor.fx.sdk.core.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Which publishing API version the game is on (2 is the new one) and the hosts of each version.
 */
public class AccessVersionResp {

    private Integer version;
    @SerializedName("new_host_list")
    private HostList newHostList;
    @SerializedName("old_host_list")
    private HostList oldHostList;

    public Integer getVersion() {
        return version;
    }

    public HostList getNewHostList() {
        return newHostList;
    }

    public HostList getOldHostList() {
        return oldHostList;
    }

    public static class HostList {
        @SerializedName("host_list")
        private List<String> hostList;

        public List<String> getHostList() {
            return hostList;
        }
    }
}
