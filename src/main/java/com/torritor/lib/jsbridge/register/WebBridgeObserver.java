package com.torritor.lib.jsbridge.register;

/**
 * A part of the app that the SDK's web pages may call into.
 */
public interface WebBridgeObserver {
}
