package com.torritor.sy.sdk.core;

import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitEventCallBack;
import com.torritor.sy.sdk.core.fun.report.DataReportEvent;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;

/**
 * The SDK's internal events. Each goes to the parts of the SDK that handle it; an event whose
 * handler is not part of this build reaches none.
 */
public interface SyEvent extends DataReportEvent, AppExitEventCallBack {
    /** Starts polling the server for unfinished payments. */
    void payStartPolling();

    /** Applies the box (launcher app) settings of the server's config. */
    void boxConfigInit(SdkConfig sdkConfig);

    /** Applies the login type of the server's config. */
    void setLoginType(SdkConfig sdkConfig);

    /** Checks the gift configuration for the role that entered the game. */
    void checkActiveConfig(RoleMessage roleMessage);

    /** Shows the WeCom page. */
    void showCorpWechat();

    /** Checks whether the float ball shows, when an SDK screen closes. */
    void notifyFloatStatusCheck();
}
