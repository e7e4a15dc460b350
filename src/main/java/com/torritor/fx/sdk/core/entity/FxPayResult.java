/*
 * The three outcomes a payment reports: success, cancel or failure.
 */
package com.torritor.fx.sdk.core.entity;

public enum FxPayResult {
    SUCCESS, CANCEL, FAILURE
}
