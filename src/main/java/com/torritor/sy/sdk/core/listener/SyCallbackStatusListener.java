/*
 * Reports either a typed success result or a failure code and message.
 */
package com.torritor.sy.sdk.core.listener;

public interface SyCallbackStatusListener<T> {
    void success(T result);

    void fail(String code, String msg);
}
