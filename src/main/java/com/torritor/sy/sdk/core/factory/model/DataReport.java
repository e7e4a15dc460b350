package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;
import android.os.Handler;

import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.util.HashMap;

/**
 * What is reported to the SDK's servers.
 */
public interface DataReport {
    /** Background handler for retries. */
    Handler HANDLER = SyHandler.get();

    /** Main-thread handler for retries. */
    Handler MAIN_HANDLER = SyHandler.getUi();

    void activeForPermCheck(Activity activity);

    void sdkActive(Activity activity);

    void reportedData(Report report, RoleMessage roleMessage);

    void reportGameBehaviorEvent(HashMap<String, Object> params);
}
