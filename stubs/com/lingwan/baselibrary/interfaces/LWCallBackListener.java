// Stand-in for the channel SDK that PoolProxyChannel drives: not the real SDK.
package com.lingwan.baselibrary.interfaces;

public interface LWCallBackListener {

    void onSuccess(Object o);

    void onFailure(int code, String msg);
}
