package com.torritor.sy.sdk.core.utils.lifecycle;

/**
 * When an @SyLifecycle method runs: at the SDK's init with an activity, or when an activity is created.
 */
public enum SyLifeType {
    initActivity, onCreate
}
