/*
 * Sends two logged-in, role-bound requests for the game menu: one for which menu icons to show and
 * one to submit user feedback. Both methods check their inputs in the same order. A null listener
 * makes them return silently. Bad input, a missing factory or config, or a missing user or role
 * ends with fail("-1", reason). Otherwise they build a request from the app key, the current
 * user's id and access token, and the current role, and enqueue it. Results reach the caller only
 * through the listener's success or fail.
 */
package com.torritor.sy.sdk.core.fun.extra;

import android.text.TextUtils;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.extra.entity.SyFeedBackBean;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.entity.SyFeedBackReq;
import com.torritor.sy.sdk.core.http.entity.SyGameIconShowReq;
import com.torritor.sy.sdk.core.http.entity.SyGameIconShowResp;
import com.torritor.sy.sdk.core.listener.SyCallbackStatusListener;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.util.HashMap;

import retrofit2.Call;

public class ExtraFunctionModelImpl implements ExtraFunctionModel {

    private static final String TAG = "sy-ExtraFunctionModelImpl";
    private final UtilFactory utilFactory;

    public ExtraFunctionModelImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void setGameMenuShowCallback(String type, SyCallbackStatusListener<HashMap<String, Object>> callbackListener) {
        Log.d(TAG, "setGameMenuShowCallback");
        // With no listener there is nowhere to report, so this case only logs and returns.
        if (null == callbackListener) {
            Log.e(TAG, "setGameMenuShowCallback: callbackListener is null");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            Log.e(TAG, "setGameMenuShowCallback: type is empty");
            callbackListener.fail("-1", "type is empty");
            return;
        }
        if (null == utilFactory || null == utilFactory.config()) {
            Log.e(TAG, "setGameMenuShowCallback: utilFactory or config is null");
            callbackListener.fail("-1", "utilFactory or config is null");
            return;
        }
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        RoleMessage roleMessage = SyGlobalUtils.event().getRoleMessage();
        // Both are required because the request carries the user id, the access token and the role
        // id.
        if (null == userInfo || null == roleMessage) {
            Log.e(TAG, "setGameMenuShowCallback userInfo:" + userInfo + " roleMessage:" + roleMessage);
            callbackListener.fail("-1", "userInfo or roleMessage is null");
            return;
        }
        String appkey = utilFactory.base().appKey();
        WebRequestFactory http = utilFactory.http();
        Call<SyResp<SyGameIconShowResp>> call = http.sy().getGameIconShow(
                new SyGameIconShowReq()
                        .setAppkey(appkey)
                        .setUserId(String.valueOf(userInfo.getUserId()))
                        .setRoleId(roleMessage.getRoleId())
                        .setType(type)
                        .setAccessToken(userInfo.getAccessToken())
        );
        call.enqueue(new EntityCallback<SyResp<SyGameIconShowResp>>() {
            @Override
            public void onResponse(SyResp<SyGameIconShowResp> body) throws Exception {
                Log.i(TAG, "getGameIconShow onResponse: " + utilFactory.gson().toJson(body));
                // Unlike submitFeedback, ret is not checked here; only the presence of content and
                // an icon list decides between success and fail.
                SyGameIconShowResp resp = body.getContent();
                if (null == resp || null == resp.getIconData()) {
                    callbackListener.fail("-1", "data is null");
                    return;
                }
                HashMap<String, Object> iconMap = new HashMap<>();

                // Items (type "gift", show true) and (type "notice", show false) become {"gift":
                // true, "notice": false}. For a repeated type, the last item wins. An empty list
                // still succeeds with an empty map.
                for (SyGameIconShowResp.IconData item : resp.getIconData()) {
                    iconMap.put(item.getType(), item.isShow());
                }
                callbackListener.success(iconMap);
            }

            @Override
            public void onFailure(Call<SyResp<SyGameIconShowResp>> call, Throwable t) {
                // The base EntityCallback handling runs first, then the listener receives a
                // generic failure.
                super.onFailure(call, t);
                Log.e(TAG, "getGameIconShow onFailure: " + t.getMessage());
                callbackListener.fail("-1", "onFailure");
            }
        });
    }

    @Override
    public void submitFeedback(SyFeedBackBean bean, SyCallbackStatusListener<String> callbackListener) {
        Log.d(TAG, "submitFeedback: " + bean);
        if (null == callbackListener) {
            Log.e(TAG, "submitFeedback: callbackListener is null");
            return;
        }
        if (null == bean) {
            Log.e(TAG, "submitFeedback: bean is null");
            callbackListener.fail("-1", "bean is null");
            return;
        }
        // The call is rejected only when both content and type are empty; either one alone is
        // enough to submit.
        if (TextUtils.isEmpty(bean.getContent()) && TextUtils.isEmpty(bean.getType())) {
            Log.e(TAG, "submitFeedback: content is empty");
            callbackListener.fail("-1", "type and content is empty");
            return;
        }
        if (null == utilFactory || null == utilFactory.config()) {
            Log.e(TAG, "submitFeedback: utilFactory is null");
            callbackListener.fail("-1", "sdk error");
            return;
        }
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        RoleMessage roleMessage = SyGlobalUtils.event().getRoleMessage();
        if (null == userInfo || null == roleMessage) {
            Log.e(TAG, "setGameMenuShowCallback userInfo:" + userInfo + " roleMessage:" + roleMessage);
            callbackListener.fail("-1", "userInfo or roleMessage is null");
            return;
        }
        String appkey = utilFactory.base().appKey();
        // The image list is sent as a JSON string built by gson, while the contact is passed
        // unchanged.
        Call<SyResp> call = utilFactory.http().sy().submitFeedBack(
                new SyFeedBackReq()
                        .setAppkey(appkey)
                        .setUser_id(String.valueOf(userInfo.getUserId()))
                        .setServer_id(roleMessage.getServerId())
                        .setServer_name(roleMessage.getServerName())
                        .setRole_id(roleMessage.getRoleId())
                        .setRole_name(roleMessage.getRoleName())
                        .setFeedback_type(bean.getType())
                        .setFeedback_content(bean.getContent())
                        .setAccess_token(userInfo.getAccessToken())
                        .setImage_list(utilFactory.gson().toJson(bean.getImages()))
                        .setContact_way(bean.getContact())
        );
        call.enqueue(new EntityCallback<SyResp>() {

            @Override
            public void onResponse(SyResp body) throws Exception {
                Log.i(TAG, "submitFeedback onResponse: " + utilFactory.gson().toJson(body));
                // Only ret 1 is a submitted feedback; any other ret reaches fail with its code.
                if (!Integer.valueOf(1).equals(body.getRet())) {
                    // A null ret fails the equals check without unboxing and reaches fail with the
                    // code "null"; ret 0 with msg "busy" gives fail("0", "busy").
                    callbackListener.fail(String.valueOf(body.getRet()), body.getMsg());
                    return;
                }
                callbackListener.success("success");
            }

            @Override
            public void onFailure(Call<SyResp> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, "submitFeedback onFailure: " + t.getMessage());
                // A network or transport failure always reports code "-1", separate from the ret
                // codes the server returns.
                callbackListener.fail("-1", "fail");
            }
        });

    }
}
