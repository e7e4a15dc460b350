package com.torritor.fx.sdk.core.listener;

/**
 * The activity callbacks the SDK follows, as the SY SDK's.
 */
public interface ActivityLifecycle extends com.torritor.sy.sdk.core.factory.ActivityLifecycle {
}
