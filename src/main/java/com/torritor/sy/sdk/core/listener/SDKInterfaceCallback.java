/*
 * Receives the single result of an SDK call through done.
 */
package com.torritor.sy.sdk.core.listener;

public interface SDKInterfaceCallback<T> {
    void done(T result);
}
