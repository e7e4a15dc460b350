/*
 * Signals that initialisation has finished; no result is passed.
 */
package com.torritor.sy.sdk.core.listener;

public interface InitCallback {
    void initFinish();
}
