/*
 * Base for the SDK's activities: each one is recorded with the global event hub on create and
 * removed on destroy, after a float-status check. The status bar is cleared, the font scale stays
 * fixed, and the host's GL surface is resumed whenever one of these activities resumes.
 */
package com.torritor.sy.sdk.core.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;

import java.io.Serializable;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * 传递返回
     *
     * @param result
     * @param data
     * @param <T>
     */
    public <T extends Serializable> void setResult(ActivityResult<T> result, T data) {
        // ActUtil.makeIntent packs the serializable payload into an Intent, which is returned with
        // the code held by the ActivityResult.
        Intent intent = ActUtil.makeIntent(data);
        setResult(result.getResultCode(), intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate; the matching removal is in onDestroy.
        SyGlobalUtils.event().exitEventRecordActivity(this);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration newConfig = new Configuration();
        // Pins fontScale to 1.0 on every resource lookup, so sp-sized text ignores the system font
        // size setting.
        newConfig.fontScale = 1.0f;
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Activity mainActivity = SyGlobalUtils.instance().getInitMainActivity();
        // The init main activity may be unset, so the GL resume is skipped when it is null.
        if (mainActivity != null) {
            ActUtil.onGLSurfaceViewResume(mainActivity);
        }
    }

    @Override
    protected void onDestroy() {
        SyGlobalUtils.event().notifyFloatStatusCheck();
        SyGlobalUtils.event().exitEventRemoveActivity(this);
        super.onDestroy();
    }

}
