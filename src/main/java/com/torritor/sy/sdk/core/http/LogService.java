/*
 * Retrofit interface for the log server, which SyWebRequest.log binds to the LOG_SERVER host with
 * each path resolved against that base URL. SyActiveReq and SyExceptionReq go as JSON through the
 * Gson converter, while the role, page and game-event reports send string maps as form fields.
 * Each call returns the unparsed ResponseBody.
 */
package com.torritor.sy.sdk.core.http;

import com.torritor.sy.sdk.core.http.entity.SyActiveReq;
import com.torritor.sy.sdk.core.http.entity.SyExceptionReq;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/**
 * The log server's API: activation, role events and errors.
 */
public interface LogService {
    /**
     * A second activation within 1000 ms is refused by the shared client's interceptor.
     */
    @DebounceRequest(durationMs = 1000)
    @POST("log/active")
    Call<ResponseBody> active(@Body SyActiveReq req);

    @FormUrlEncoded
    @POST("log/role/create")
    Call<ResponseBody> reportRoleCreateSuccess(@FieldMap Map<String, String> params);

    @POST("log/tutorial/finish")
    Call<ResponseBody> reportTutorialFinsih(@Body SyActiveReq req);

    @FormUrlEncoded
    @POST("log/game/event")
    Call<ResponseBody> reportDataGameEvent(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("log/server/page")
    Call<ResponseBody> reportServerPage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("log/enter/game")
    Call<ResponseBody> reportEnterGame(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("log/role/create/page")
    Call<ResponseBody> reportRoleCreatePage(@FieldMap Map<String, String> params);

    @POST("log/error")
    Call<ResponseBody> throwErr(@Body SyExceptionReq req);
}
