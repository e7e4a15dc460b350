/*
 * Receives one result of type T; isVIP answers through it.
 */
package com.torritor.fx.sdk.core.listener;

public interface CallbackListener<T> {

    void callback(T result);
}
