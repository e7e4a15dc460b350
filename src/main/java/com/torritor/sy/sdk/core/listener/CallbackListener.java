/*
 * Generic marker type for callbacks; it declares no methods.
 */
package com.torritor.sy.sdk.core.listener;

public interface CallbackListener<T> {}
