/*
 * Connects the pool SDK's proxy interface to the WXinSDK channel. onCreate registers the account,
 * init and logout callbacks. The Activity lifecycle methods are forwarded to WXinSDK, using
 * mContext wherever no Activity is passed in. login only opens the channel login: the account
 * callback parses the result and sends it to the pool backend through PoolLoginChecker, which
 * stores the access token and user id. pay creates a backend order first and then starts the
 * channel payment, reading the stored token and the VIP level kept by submitRoleData, so onCreate,
 * a successful login and a role submission should all come before pay.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.lingwan.baselibrary.interfaces.LWCallBackListener;
import com.lingwan.lssuedsdk.bean.params.GameRoleParams;
import com.lingwan.lssuedsdk.bean.params.PayParams;
import com.wx.fx.core.WXinSDK;
import com.wx.fx.core.interfaces.CallBackListener;
import com.wx.fx.core.interfaces.LogoutCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolProxyChannel extends PoolProxy {
    private static PoolProxyChannel instance;
    /**
     * Set in onCreate and again in every onResume, so it holds the Activity most recently seen. It
     * is null until onCreate runs, and the forwarders below that take no Activity argument pass it
     * to WXinSDK.
     */
    private Activity mContext;
    /**
     * Written only after the backend login check succeeds, and read by pay. It stays null until
     * then.
     */
    private String accessToken;
    /**
     * Overwritten by getRoleInfo on each submitted role report, and read by pay. It is null if no
     * role has been submitted.
     */
    private String vipLevel;

    /**
     * Creates the single instance lazily. The second null check inside the lock stops a thread
     * that waited on the lock from creating another one.
     */
    public static PoolProxyChannel getInstance() {
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if (instance == null) {
                    instance = new PoolProxyChannel();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private, so code outside this package goes through getInstance.
     */
    PoolProxyChannel() {

    }

    @Override
    public void onCreate(Activity activity) {
        mContext = activity;
        // The flag is set here before WXinSDK reports whether init worked. The init result only
        // reaches callBackListener.
        PoolSdkHelper.hasInit = true;

        // Registered before init. On success the result object's string form is parsed as JSON. A
        // JSONException is only printed, so the game's login listener gets neither a success nor a
        // failure.
        WXinSDK.getInstance().setAccountCallBackLister(activity, new CallBackListener(){

            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String is_bind_id = jsonObject.optString("is_bind_ID_card");
                    String is_adult = jsonObject.optString("is_adult");
                    // Only when is_bind_ID_card is exactly "0" is a real-name listener registered,
                    // and that listener just logs. loginCheck below runs whatever the binding
                    // state is.
                    if ("0".equals(is_bind_id)) {
                        LWCallBackListener realNameCallback = new LWCallBackListener() {
                            @Override
                            public void onSuccess(Object o) {
                                PoolSdkLog.logInfo("real name info:" + o.toString());
                            }

                            @Override
                            public void onFailure(int code, String errMsg) {

                            }
                        };
                        WXinSDK.getInstance().setRealNameCallbackListener(activity, realNameCallback);
                    }
                    loginCheck(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if (loginListener != null) {
                    loginListener.onLoginFailed(errMsg);
                }
            }

        });
        WXinSDK.getInstance().init(activity, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // The init outcome is reported as code 11 on success or -11 with the channel's
                // error code and message on failure.
                if (callBackListener != null) {
                    callBackListener.poolSdkCallBack(11, "success");
                }
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callBackListener != null) {
                    callBackListener.poolSdkCallBack(-11, "fail:code" + errCode + errMsg);
                }
            }
        });

        // A channel-side logout reaches the game only through logoutListener, if one is set.
        LogoutCallback logoutCallback = new LogoutCallback() {
            @Override
            public void logout() {
                if(logoutListener != null) {
                    logoutListener.onLogoutSuccess();
                }
            }
        };

        WXinSDK.getInstance().setLogoutCallback(logoutCallback);
    }


    @Override
    public void activityOnCreate(Activity activity, Bundle savedInstanceState) {
        WXinSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        WXinSDK.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mContext = activity;
        WXinSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        WXinSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        WXinSDK.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        WXinSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        WXinSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Uses mContext because no Activity is passed in, so it depends on onCreate having run.
        WXinSDK.getInstance().onWindowFocusChanged(mContext, hasFocus);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        WXinSDK.getInstance().onNewIntent(activity,intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WXinSDK.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        WXinSDK.getInstance().onRequestPermissionsResult(mContext, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        WXinSDK.getInstance().onSaveInstanceState(mContext,outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WXinSDK.getInstance().onConfigurationChanged(mContext,newConfig);
    }

    @Override
    public void login(Activity activity, String custom){
        // The custom argument is ignored. The result comes back through the account callback
        // registered in onCreate, not through this call.
        WXinSDK.getInstance().login(activity, null);
    }

    private void loginCheck(JSONObject resultJson) {
        PoolSdkLog.logInfo("loginResult received");
        //获取并拼接参数
        String authroizeCode = resultJson.optString("authorize_code");
        PoolLoginInfo info = createLoginInfo();
        PoolSdkLog.logInfo("token length:" + authroizeCode.length());
        info.setToken(authroizeCode);
        // Converts milliseconds to whole seconds, for example 1700000000123 becomes 1700000000,
        // sent as a decimal string.
        int time = (int) (System.currentTimeMillis()/1000);
        info.setTimestamp(time + "");
        String extInfo = resultJson.optString("ext_info");
        JSONObject otherJson = new JSONObject();
        try {
            // device_id and device_info are always sent empty. Only ext_info is copied from the
            // channel result.
            otherJson.put("device_id", "");
            otherJson.put("device_info","");
            otherJson.put("ext_info", extInfo);
            info.setOther(otherJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //开始调用后台登录验证
        PoolLoginChecker loginCheck = new PoolLoginChecker(info, new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
                //类回调返回结果
                if (loginListener != null) {
                    String loginOther = poolLoginInfo.getOther();
                    WXinSDK.getInstance().initUserInfo(mContext, loginOther);

                    try {
                        JSONObject jsonObject = new JSONObject(loginOther);
                        String userId = jsonObject.optString("user_id");
                        String accessToken = jsonObject.optString("access_token");
                        // Kept for pay. sdkUserId is the inherited field that pay passes to
                        // PoolPayCreateOrder.
                        PoolProxyChannel.this.accessToken = accessToken;
                        PoolProxyChannel.this.sdkUserId = userId;
                        // If the backend JSON does not parse, the listener still gets success, but
                        // without openId and without the stored token.
                        poolLoginInfo.setOpenId(userId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loginListener.onLoginSuccess(poolLoginInfo);
                }
            }

            @Override
            public void onLoginFailed(String reason) {
                if (loginListener != null) {
                    loginListener.onLoginFailed(reason);
                }
            }
        });

        loginCheck.startCheck();
    }

    /**
     * Copies PoolRoleInfo into the channel's role structure. The server open time comes from
     * getCustom, while balance and total recharge are always 0. It also records the VIP level for
     * later payments.
     */
    private GameRoleParams getRoleInfo(int type, PoolRoleInfo gameRoleInfo) {

        Log.d("PoolSDK", "sdk type:" + type);
        GameRoleParams gameRoleParams = new GameRoleParams();
        gameRoleParams.setReportType(type);//角色数据上报类型
        gameRoleParams.setRoleId(gameRoleInfo.getRoleID());//角色id
        gameRoleParams.setRoleName(gameRoleInfo.getRoleName());//角色昵称
        gameRoleParams.setRoleLevel(gameRoleInfo.getRoleLevel());//角色等级
        gameRoleParams.setRoleUnionName(gameRoleInfo.getPartyName());//角色的工会/帮派名
        gameRoleParams.setServerId(gameRoleInfo.getServerID());//游戏的区服id
        gameRoleParams.setServerName(gameRoleInfo.getServerName());//游戏的区服名
        gameRoleParams.setServerCreatedTime(gameRoleInfo.getCustom());//游戏的区服开服时间
        gameRoleParams.setRoleCreateTime(gameRoleInfo.getRoleCTime());  //角色创建时间
        gameRoleParams.setRoleVipLevel(gameRoleInfo.getVipLevel());//角色VIP等级
        vipLevel = gameRoleInfo.getVipLevel();
        gameRoleParams.setRoleUpLevelTime(gameRoleInfo.getRoleChangeTime());//角色等级变化时间
        gameRoleParams.setRoleBalance(0.0F);//角色游戏内货币
        gameRoleParams.setTotal_recharge(0); //角色充值总额
        gameRoleParams.setProfessionName(gameRoleInfo.getProfessionName());
        gameRoleParams.setProfessionId(gameRoleInfo.getProfessionId());

        return gameRoleParams;
    }

    @Override
    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {
        // Pool call types map to channel report types as "2" to 3, "3" to 5 and "1" to 4. Any
        // other value, including null, submits nothing.
        String type = poolRoleInfo.getCallType();
        Log.d("PoolSDK", "Pool Type:" + type);

        if ("2".equals(type)) {
            WXinSDK.getInstance().submitRoleInfo(activity, getRoleInfo(3, poolRoleInfo));
        } else if ("3".equals(type)) {
            WXinSDK.getInstance().submitRoleInfo(activity, getRoleInfo(5, poolRoleInfo));
        } else if ("1".equals(type)) {
            WXinSDK.getInstance().submitRoleInfo(activity, getRoleInfo(4, poolRoleInfo));
        }
    }

    //支付
    @Override
    public void pay(final Activity activity, final PoolPayInfo poolPayInfo) {
        // The order is first created on the pool backend under sdkUserId. The channel payment
        // starts only inside the success callback.
        String payCreateOrderUrl = createPayCreateOrderUrl();
        PoolPayCreateOrder createOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, payCreateOrderUrl);
        createOrder.createOrder(activity, new PoolPayOrderListener() {

            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolPayOrderInfo) {

                PayParams payParams = new PayParams();
                // The backend query id is sent both as the channel order number and as the
                // extension, which links the channel's notification back to the order.
                payParams.setGorder(poolPayOrderInfo.getQueryId());
                payParams.setServerID(poolPayOrderInfo.getServerID());
                payParams.setServerName(poolPayInfo.getServerName());
                payParams.setRoleID(poolPayOrderInfo.getRoleID());
                payParams.setAccessToken(accessToken);
                payParams.setRoleLevel(poolPayInfo.getRoleLevel());
                payParams.setRoleVipLevel(vipLevel);
                payParams.setRoleName(poolPayInfo.getRoleName());

                // The posted amount is scaled by 100 and rounded to the nearest fen, so "6" or
                // "6.00" becomes 600 and "4.99" becomes 499. A non-numeric amount throws
                // NumberFormatException inside this callback.
                float amount = Float.parseFloat(poolPayOrderInfo.getPostAmount());
                int postAmount = Math.round(amount * 100);

                payParams.setMoney(postAmount);

                // The rate is always 10 and the product number always "1", whatever the amount.
                payParams.setRate(10);
                payParams.setProductDesc(poolPayInfo.getProductDesc());
                payParams.setProductId(poolPayOrderInfo.getProductId());
                payParams.setProductName(poolPayInfo.getProductName());
                payParams.setProductNumber("1");//自定义 游戏内商品数量
                payParams.setExtension(poolPayOrderInfo.getQueryId());
                // The channel's payment notification goes to the pool-built pay URL.
                payParams.setNotifyUrl(createPayUrl());
                WXinSDK.getInstance().pay(activity, payParams, new LWCallBackListener() {

                    @Override
                    public void onSuccess(Object paramObject) {
                        //支付成功回调
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        //支付失败回调
                    }
                });

            }

            @Override
            public void onCreateOrderFailed(String reason) {

            }
        });
    }

    //切换帐号
    @Override
    public void switchAccount(Activity activity) {
        WXinSDK.getInstance().switchAccount(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) opens the channel exit and consumes the
        // key. Repeats and other keys go to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            WXinSDK.getInstance().exit(mContext);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed(){
        WXinSDK.getInstance().onBackPressed(mContext);
    }

    /**
     * Returning true tells the caller that the channel supplies its own exit dialog, which is
     * shown through showExitDialog.
     */
    @Override
    public boolean hasExitDialog() {
        return true;
    }

    @Override
    public void showExitDialog(Activity activity) {
        // Uses mContext rather than the activity argument.
        WXinSDK.getInstance().exit(mContext);
    }

    @Override
    public boolean hasSwitchAccount() {
        // Declares that switchAccount is supported. That call goes straight to WXinSDK, and the
        // new login comes back through the account callback.
        return true;
    }

    @Override
    public void getChannelParams() {
    }

}
