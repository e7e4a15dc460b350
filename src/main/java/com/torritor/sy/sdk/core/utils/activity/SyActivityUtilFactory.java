/*
 * Meta-data lookups and the orientation check that SyActivityUtil implements.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;

public interface SyActivityUtilFactory {
    String getMetaData(String key);

    String getMetaData(String key, String def);

    boolean isLandscape(Activity activity);
}
