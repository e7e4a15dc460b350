// Stand-in for the Pool aggregation framework (the host that loads PoolProxyChannel): not the real framework.
package com.sybevio.app.sdk.framework;

/** An order the framework created for a purchase. */
public class PoolPayOrderInfo {

    private final String queryId;
    private final String serverID;
    private final String roleID;
    private final String postAmount;
    private final String productId;

    PoolPayOrderInfo(String queryId, PoolPayInfo payInfo) {
        this.queryId = queryId;
        this.serverID = payInfo.getServerID();
        this.roleID = payInfo.getRoleID();
        this.postAmount = payInfo.getAmount();
        this.productId = payInfo.getProductId();
    }

    public String getQueryId() { return queryId; }
    public String getServerID() { return serverID; }
    public String getRoleID() { return roleID; }
    public String getPostAmount() { return postAmount; }
    public String getProductId() { return productId; }
}
