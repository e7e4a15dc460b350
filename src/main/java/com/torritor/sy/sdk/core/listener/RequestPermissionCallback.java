/*
 * Receives whether the user agreed to the permission request.
 */
package com.torritor.sy.sdk.core.listener;

public interface RequestPermissionCallback {
    void callback(boolean isAgree);
}
