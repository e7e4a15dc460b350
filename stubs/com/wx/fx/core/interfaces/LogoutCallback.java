// Stand-in for the channel SDK that PoolProxyChannel drives: not the real SDK.
package com.wx.fx.core.interfaces;

public interface LogoutCallback {

    void logout();
}
