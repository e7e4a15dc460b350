/*
 * Retrofit interface for the SY server, which SyWebRequest.sy binds either to the SyHostUtil host,
 * falling back to SY_SERVER, or to a given host with one timeout. Bodies and replies go through
 * the Gson converter. Most replies arrive wrapped in SyResp with ret and msg beside a typed
 * content, while reportActivityShow returns the raw body.
 */
package com.torritor.sy.sdk.core.http;

import com.torritor.sy.sdk.core.http.entity.ExitNoticeMessage;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SdkConfigReq;
import com.torritor.sy.sdk.core.http.entity.SyExitNoticeReq;
import com.torritor.sy.sdk.core.http.entity.SyFeedBackReq;
import com.torritor.sy.sdk.core.http.entity.SyGameIconShowReq;
import com.torritor.sy.sdk.core.http.entity.SyGameIconShowResp;
import com.torritor.sy.sdk.core.http.entity.SyHostsReq;
import com.torritor.sy.sdk.core.http.entity.SyReportActivityShowReq;
import com.torritor.sy.sdk.core.http.entity.SyThirdLoginReq;
import com.torritor.sy.sdk.core.http.entity.SyUpdateReportReq;
import com.torritor.sy.sdk.core.http.entity.ThirdLoginMessage;
import com.torritor.sy.sdk.core.http.entity.WeChatEnterpriseConfigResp;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/**
 * The SY server's API.
 */
public interface SyService {
    /**
     * The app key travels as a query parameter while the signature digest goes in the JSON body.
     */
    @POST("sdk/config")
    Call<SyResp<SdkConfig>> checkThirdSDK(@Query("appkey") String appKey, @Body SdkConfigReq req);

    @FormUrlEncoded
    @POST("sdk/wechat/enterprise/config")
    Call<SyResp<WeChatEnterpriseConfigResp>> wechatEnterpriseSDKConfig(@Field("appkey") String appKey, @Field("user_id") String userId, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("sdk/wechat/enterprise/charge")
    Call<SyResp<Double>> wechatEnterpriseChargeSum(@Field("user_id") String userId, @Field("sign") String sign);

    /**
     * The reply's content is parsed as a list of strings.
     */
    @POST("sdk/role/report")
    Call<SyResp<List<String>>> roleMessageReport(@Body SyUpdateReportReq req);

    @POST("sdk/activity/show")
    Call<ResponseBody> reportActivityShow(@Body SyReportActivityShowReq req);

    @POST("sdk/exit/notice")
    Call<SyResp<ExitNoticeMessage>> exitNotice(@Body SyExitNoticeReq req);

    @POST("sdk/game/icon")
    Call<SyResp<SyGameIconShowResp>> getGameIconShow(@Body SyGameIconShowReq req);

    /**
     * Declared with SyResp and no type argument, so Gson reads content as a plain Object such as a
     * map, list, number or string.
     */
    @POST("sdk/feedback")
    Call<SyResp> submitFeedBack(@Body SyFeedBackReq req);

    @POST("sdk/third/login")
    Call<SyResp<ThirdLoginMessage>> thirdLogin(@Body SyThirdLoginReq req);

    /**
     * Same untyped SyResp as submitFeedBack, so the host list arrives as generic JSON structures.
     */
    @POST("sdk/host/list")
    Call<SyResp> getSyHostList(@Body SyHostsReq req);
}
