/*
 * Declares access to the held RoleMessage and its clearing, plus two reports taking a context,
 * ReportEnum and parameter map.
 */
package com.torritor.sy.sdk.core.fun.report;

import android.content.Context;

import com.torritor.sy.sdk.core.entity.RoleMessage;

import java.util.Map;

public interface DataReportEvent {
    RoleMessage getRoleMessage();

    void clearRoleMessage();

    void floatBallReport(Context context, ReportEnum reportEnum, Map<String, Object> params);

    void gameEvent(Context context, ReportEnum reportEnum, Map<String, Object> params);
}
