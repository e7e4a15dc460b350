// Stand-in for the channel SDK that PoolProxyChannel drives: not the real SDK.
package com.wx.fx.core.interfaces;

public interface CallBackListener {

    void onSuccess(Object o);

    void onFailure(int code, String msg);
}
