/*
 * The same three values as FxPayResult, but a separate type, so the two cannot be mixed.
 */
package com.torritor.fx.sdk.core.entity;

public enum FxResult {
    SUCCESS, CANCEL, FAILURE
}
