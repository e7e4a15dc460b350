/*
 * Declares no methods, so implementers need supply nothing.
 */
package com.torritor.sy.sdk.core.fun.auth;

public interface CancellationAccountCallback {}
