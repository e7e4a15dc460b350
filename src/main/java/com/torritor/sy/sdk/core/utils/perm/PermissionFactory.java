/*
 * Runtime permission requests; SyActivityUtil implements this and reports the answer through
 * RequestPermissionCallback.
 */
package com.torritor.sy.sdk.core.utils.perm;

import android.app.Activity;

import com.torritor.sy.sdk.core.listener.RequestPermissionCallback;

public interface PermissionFactory {
    void reqPerm(Activity activity, String[] permissions, RequestPermissionCallback callback);
}
