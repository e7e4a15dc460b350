/*
 * Marker interface for an inner ad plugin; it declares no methods.
 */
package com.torritor.sy.sdk.core.plugin.inner.ad;

public interface InnerAdPlugin {}
