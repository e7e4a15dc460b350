/*
 * Declares no methods, so implementers need supply nothing.
 */
package com.torritor.sy.sdk.core.fun.pay;

public interface PayResultListener {}
