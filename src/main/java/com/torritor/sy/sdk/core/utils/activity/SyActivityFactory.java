package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.content.SharedPreferences;

public interface SyActivityFactory extends SyActivityUtilFactory {
    /**
     * The SDK's own preferences file.
     */
    SharedPreferences globalSP();

    void putSp(String key, boolean value);

    void putSp(String key, int value);

    void putSp(String key, String value);

    SharedPreferences sp(String name);

    /**
     * The activity in front, or null when none is.
     */
    Activity getCurrentValidActivity();

    boolean isPad();
}
