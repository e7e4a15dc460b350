/*
 * Declares no methods, so implementers need supply nothing.
 */
package com.torritor.sy.sdk.core.fun.inner.ad;

public interface OnInnerAdPlayFinishListener {}
