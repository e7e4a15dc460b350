/*
 * Settings passed to SdkFactory's activity init; holds no fields.
 */
package com.torritor.sy.sdk.core.entity;

public class SyInitConfig {
}
