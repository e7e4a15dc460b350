/*
 * Retrofit interface with one form-encoded POST, bound by SyWebRequest.report to the
 * SY_BEHAVIOR_SERVER host; the reply stays unparsed.
 */
package com.torritor.sy.sdk.core.http;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/**
 * The behaviour server's API.
 */
public interface ReportService {
    @FormUrlEncoded
    @POST("behavior/event")
    Call<ResponseBody> reportBehaviorEvent(@FieldMap Map<String, String> params);
}
