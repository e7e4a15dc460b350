/*
 * An empty type that FxSdkController.init takes as its config.
 */
package com.torritor.fx.sdk.core.entity;

public class FxInitConfig {
}
