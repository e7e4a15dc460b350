/*
 * Told that a request has finished, without its result or its error.
 */
package com.torritor.sy.sdk.core.listener;

public interface RequestFinishListener {
    void finish();
}
