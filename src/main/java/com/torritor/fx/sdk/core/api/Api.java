/*
 * Retrofit interface for the publishing backend. The old endpoints, pay/order and role/upload,
 * send a "channel" field. The new ones under api/v1 send "channel_id", plus a timestamp and a
 * sign, with device details as a JSON string. accessVersion reports which API version and hosts
 * apply. Each method posts a form-encoded body and returns a Call whose reply is wrapped in Resp.
 * Retrofit drops @Field parameters that are null and rejects a @FieldMap that is null or holds
 * null keys or values, so callers pass an empty map when they have no extras.
 */
package com.torritor.fx.sdk.core.api;

import com.torritor.fx.sdk.core.utils.AppUtil;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/**
 * The publishing platform's API.
 */
public interface Api {

    /**
     * Paths on the methods have no leading slash, so Retrofit resolves them beneath the base URL's
     * path. ApiManager calls this once for each host it tries.
     */
    static Api create(String baseUrl) {
        return AppUtil.makeRetrofit(baseUrl).create(Api.class);
    }

    /** Old order API. */
    @FormUrlEncoded
    @POST("pay/order")
    Call<Resp<Map>> pay(@Field("user_id") String userId,
                        @Field("channel") String channel,
                        @Field("xx_game_id") String xxGameId,
                        @Field("notify_url") String notifyUrl,
                        @Field("product_id") String productId,
                        @Field("money") String money,
                        @Field("role_id") String roleId,
                        @Field("cp_trade_no") String cpTradeNo,
                        @Field("server_id") String serverId,
                        @Field("server_name") String serverName,
                        @Field("role_name") String roleName,
                        @Field("tp") String tp,
                        @FieldMap Map<String, String> extend);

    /** New order API. */
    @FormUrlEncoded
    @POST("api/v1/pay/order")
    Call<Resp<Map>> payNew(@Field("channel_id") String channelId,
                           @Field("xx_game_id") String xxGameId,
                           @Field("user_id") String userId,
                           @Field("server_id") String serverId,
                           @Field("server_name") String serverName,
                           @Field("app_order_id") String appOrderId,
                           @Field("app_role_id") String appRoleId,
                           @Field("role_name") String roleName,
                           @Field("total_fee") String totalFee,
                           @Field("notify_url") String notifyUrl,
                           @Field("device") String deviceJson,
                           @Field("product_id") String productId,
                           @Field("tp") String tp,
                           @Field("ext_info") String extInfo,
                           @Field("timestamp") String timestamp,
                           @Field("sign") String sign,
                           @FieldMap Map<String, String> extend);

    /** Old API: reports the device of a logged-in user. */
    @FormUrlEncoded
    @POST("role/upload")
    Call<Resp<String>> roleUpload(@Field("device_id") String deviceId,
                                  @Field("user_id") String userId,
                                  @Field("channel") String channel,
                                  @Field("xx_game_id") String xxGameId,
                                  @Field("imei") String imei,
                                  @Field("oaid") String oaid,
                                  @Field("sign") String sign);

    /** New API: completes a login. */
    @FormUrlEncoded
    @POST("api/v1/user/login/oauth/after")
    Call<Resp<Object>> oauthAfter(@Field("channel_id") String channelId,
                                  @Field("xx_game_id") String xxGameId,
                                  @Field("unique_flag") String uniqueFlag,
                                  @Field("user_id") String userId,
                                  @Field("ip") String ip,
                                  @Field("device_id") String deviceId,
                                  @Field("device") String deviceJson,
                                  @Field("ext_info") String extInfo,
                                  @Field("timestamp") String timestamp,
                                  @Field("sign") String sign);

    /** Which API version and hosts the game is on. */
    @FormUrlEncoded
    @POST("api/v1/access/version")
    Call<Resp<AccessVersionResp>> accessVersion(@Field("xx_game_id") String xxGameId,
                                                @Field("ip") String ip,
                                                @Field("os") String os,
                                                @Field("timestamp") String timestamp,
                                                @Field("sign") String sign);
}
