/*
 * Listener type passed with a RoleMessage to cancellationAccount.
 */
package com.torritor.fx.sdk.core.listener;

public interface CancellationAccountCallback {
}
