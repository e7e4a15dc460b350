/*
 * Passed to init; initFinish() carries no result or error.
 */
package com.torritor.fx.sdk.core.listener;

public interface InitCallback {

    void initFinish();
}
