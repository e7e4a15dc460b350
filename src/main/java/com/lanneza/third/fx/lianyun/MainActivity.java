/*
 * A demo screen that drives one SDK controller, obtained from FWxSDK.getInstance(). onCreate
 * registers the lifecycle, initialises the SDK and wires the buttons to controller calls such as
 * login, pay, the float window and role-data reports. Login outcomes arrive in loginResult. On
 * success it signs the authorize code, posts it with Retrofit to a token endpoint and passes the
 * returned user data as JSON to initUserInfo. The pay and report payloads are rebuilt from fixed
 * test values plus the money and VIP-level fields on each click. Activity callbacks go to super
 * first and are then forwarded to the controller.
 */
package com.lanneza.third.fx.lianyun;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxGlobalUtil;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.UriTipDialog;
import com.torritor.fx.sdk.core.api.EntityCallback;
import com.torritor.fx.sdk.core.api.Resp;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.sdk.demo.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MainActivity extends FragmentActivity implements LoginCallback {
    public static final String TAG = "fx-wxfx-demo";
    /**
     * Every handler in this activity uses this one controller, fetched when the activity is
     * constructed.
     */
    private final FxSdkController instance = FWxSDK.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(TAG, "onCreate: ");
        setContentView(R.layout.activity_main);

        // Lifecycle registration and init are issued before the controller's onCreate and before
        // initFun wires the buttons. The SDK info is requested only from init's completion
        // callback, and it is only logged.
        instance.registerLifecycle(this);
        {
            instance.init(this, new FxInitConfig(), () -> {
                instance.getSDkInfo((fxResult, info, message) -> {
                    Log.d(TAG, "loadMsg: " + info.toString());
                });
            });
        }

        instance.onCreate(this, savedInstanceState);
        initFun();
    }

    @Override
    public void onBackPressed() {
        instance.exitApp(this);
    }

    private void initFun() {
        Log.i(TAG, "initFun: ");
        // Registering this activity as the login callback lets loginResult receive the outcome of
        // the login and switch-account buttons wired below.
        instance.setLoginCallback(this);
        {
            Button debugConfigBut = findViewById(R.id.config);
            // Both config buttons open the same switching dialog; they differ only in which
            // DebugConfig from FxGlobalUtil they pass.
            debugConfigBut.setOnClickListener(v -> onDebugConfigClick(FxGlobalUtil.instance().getDebugConfig(), v));
            debugConfigBut.setText(R.string.node_switched);

            Button platformDebugConfigBut = findViewById(R.id.platformConfig);
            platformDebugConfigBut.setOnClickListener(v -> onPlatformDebugConfigClick(FxGlobalUtil.instance().getPlatformDebugConfig(), v));
            platformDebugConfigBut.setText(R.string.sdk_state);
        }
        {
            findViewById(R.id.urlTip).setOnClickListener(v -> UriTipDialog.show(MainActivity.this));
        }
        findViewById(R.id.platformUrlTip).setOnClickListener(v -> FxGlobalUtil.instance().showPlatformTip(this));
        findViewById(R.id.exitLogin).setOnClickListener(v -> {
            instance.logout(false);
        });
        findViewById(R.id.login).setOnClickListener(v -> instance.login(this));
        // The VIP check is asynchronous, and the toast text is chosen in its callback from the
        // returned boolean.
        findViewById(R.id.checkIsVip).setOnClickListener(v -> instance.isVIP(vip -> {
            Toast.makeText(MainActivity.this, String.format("当前账号 %s VIP", vip ? "是" : "不是"), Toast.LENGTH_SHORT).show();
        }));

        findViewById(R.id.customer).setOnClickListener(v -> {
            instance.showVIPCustomerWindow(this);
        });
        findViewById(R.id.switchingAccount).setOnClickListener(v -> {
            instance.switchingAccount(this);
        });

        // makePayInfo runs at click time, so each payment reads the current text of the money
        // field. The result callback only toasts and logs the result and error code.
        findViewById(R.id.pay).setOnClickListener(v -> instance.pay(MainActivity.this, makePayInfo(), (result, errorCode) -> {
            Toast.makeText(MainActivity.this, "demo:" + errorCode, Toast.LENGTH_SHORT).show();
            Log.d(TAG, String.format("payResult: %s(%s)", result, errorCode));
        }));

        findViewById(R.id.openFloat).setOnClickListener(v -> instance.showFloat(this));
        findViewById(R.id.closeFloat).setOnClickListener(v -> instance.dismissFloat());

        // This button sends all five report stages and checks login first. The five buttons below
        // each send one stage, without a login check, and build a fresh RoleMessage per click.
        findViewById(R.id.report).setOnClickListener(v -> reportLong());
        findViewById(R.id.selectRole).setOnClickListener(v -> instance.reportedData(Report.SELECT_SERVER_PAGE, makeRoleMessage()));
        findViewById(R.id.createRolePage).setOnClickListener(v -> instance.reportedData(Report.CREATE_ROLE_PAGE, makeRoleMessage()));
        findViewById(R.id.createRole).setOnClickListener(v -> instance.reportedData(Report.CREATE_ROLE, makeRoleMessage()));
        findViewById(R.id.entryGame).setOnClickListener(v -> instance.reportedData(Report.ENTER_GAME, makeRoleMessage()));
        findViewById(R.id.upgradeLevel).setOnClickListener(v -> instance.reportedData(Report.UPGRADE_LEVEL, makeRoleMessage()));

        findViewById(R.id.simulateAd).setOnClickListener(v -> {
            instance.showStimulateAd(this, reqParams());
        });

    }

    /**
     * Both config handlers ignore the clicked view and hand the config straight to
     * switchSdkConfig.
     */
    private void onDebugConfigClick(DebugConfig debugConfig, View but) {
        switchSdkConfig(debugConfig);
    }

    private void onPlatformDebugConfigClick(DebugConfig debugConfig, View but) {
        switchSdkConfig(debugConfig);
    }

    /**
     * Builds the ad request. The ad code id is read from app meta-data under the named key and
     * logged; the role and server fields are fixed test values.
     */
    private RequestParams reqParams() {
        RequestParams para = new RequestParams();
        String codeId = AppUtil.getMetaData(MainActivity.this, "TT_PANGOLIN_AD_CODE", null);
        Log.d(TAG, "广告ID：" + codeId);
        para.setAdCodeId(codeId);
        para.setRoleId("1");
        para.setRoleName("test Role");
        para.setServerId("0");
        para.setServerName("test server");
        return para;
    }

    /**
     * Returns a new RoleMessage of fixed test values on each call, stamped with the current time
     * as the server-created time. Only the VIP level can be overridden, from the vipLevel field.
     */
    private RoleMessage makeRoleMessage() {
        final RoleMessage roleMessage = new RoleMessage();
        roleMessage.setRoleId("1");
        roleMessage.setRoleName("Role Test");
        roleMessage.setServerId("10086");
        roleMessage.setServerName("中国移动");
        roleMessage.setLevel(10);
        roleMessage.setGuild("斧头帮");
        roleMessage.setMoney(BigDecimal.valueOf(0));
        roleMessage.setBattlePower(0L);
        roleMessage.setTotalRecharge(BigDecimal.valueOf(0));
        roleMessage.setVipLevel(1);
        roleMessage.setServerCreatedTime(new Date(System.currentTimeMillis()));
        roleMessage.setTurnLevel(0);

        {
            // Empty text keeps the default VIP level 1. Otherwise the text is parsed as a decimal
            // integer, so "7" gives level 7.
            final String vipLevel = String.valueOf(((EditText) findViewById(R.id.vipLevel)).getText());
            if (vipLevel != null) {
                if (!TextUtils.isEmpty(vipLevel)) {
                    roleMessage.setVipLevel(Integer.parseInt(vipLevel));
                }
            }
        }

        return roleMessage;
    }


    private void reportLong() {
        // When the controller reports no login, nothing is sent and only a toast is shown.
        if (!instance.isLogin()) {
            Toast.makeText(MainActivity.this, "还未登录", Toast.LENGTH_SHORT).show();
            return;
        }

        // One RoleMessage is shared by all five stages, so every stage carries identical role
        // data. The stages go in a fixed order: select server page, create role page, create role,
        // enter game, upgrade level.
        final RoleMessage roleMessage = makeRoleMessage();

        instance.reportedData(Report.SELECT_SERVER_PAGE, roleMessage);
        instance.reportedData(Report.CREATE_ROLE_PAGE, roleMessage);
        instance.reportedData(Report.CREATE_ROLE, roleMessage);
        instance.reportedData(Report.ENTER_GAME, roleMessage);
        instance.reportedData(Report.UPGRADE_LEVEL, roleMessage);
    }


    /**
     * 切换环境
     */
    private void switchSdkConfig(final DebugConfig debugConfig) {
        // Lists every config in the set in a spinner dialog with the active one preselected.
        // Confirming a different entry saves it and then exits the app.
        final List<DebugConfig.Config> configSet = debugConfig.getDebugConfigSet();
        // Stays 0 when no entry's config equals the active one, so the first entry is preselected;
        // the loop stops at the first match.
        int selected = 0;
        ArrayAdapter<DebugConfig.Config> configAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, configSet.toArray(new DebugConfig.Config[0]));
        for (int i = 0; i < configAdapter.getCount(); i++) {
            DebugConfig.Config item = configAdapter.getItem(i);
            if (debugConfig.getConfig().getConfig().equals(item.getConfig())) {
                selected = i;
                break;
            }
        }
        configAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = new Spinner(this);
        spinner.setAdapter(configAdapter);
        spinner.setSelection(selected);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(spinner)
                .setTitle("环境切换（切换后需要重新启动）")
                .setPositiveButton("确认切换并退出应用", (dialog, which) -> {
                    DebugConfig.Config sel = configAdapter.getItem(spinner.getSelectedItemPosition());
                    // Entries are compared by their config value. Picking the already active one
                    // only shows a toast, and nothing is saved.
                    if (sel.getConfig().equals(debugConfig.getConfig().getConfig())) {
                        Toast.makeText(this, "配置没有变化", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The new config is saved before the exit is scheduled. The exit is posted
                    // 1000 ms later on a Handler bound to this thread, after the toast is shown;
                    // the title tells the user a restart is needed.
                    debugConfig.setConfig(sel.getConfig());
                    Toast.makeText(this, String.format("修改配置为(%s)，并已清除浏览器缓存， 稍后会退出游戏", sel), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(() -> AppUtil.exitApp(this), 1000);
                }).setNeutralButton("取消", (dialog, which) -> {
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private PayParams makePayInfo() {
        final PayParams payParams = new PayParams();
        // The trade number is the current time in milliseconds as text, so it changes between
        // clicks at least a millisecond apart.
        payParams.setCpTradeNo(String.valueOf(System.currentTimeMillis()));
        payParams.setServerID("10086"); // 服务器的id
        payParams.setServerName("中国移动"); // 服务器名称
        payParams.setRoleID("1"); // 游戏内角色的id
        payParams.setAccessToken("fd30163ckpr1echovbg");
        payParams.setRoleLevel("111"); // 角色等级
        payParams.setRoleVipLevel("1"); // vip等级
        payParams.setRoleName("Role Test"); // 游戏内角色的名字

        // The amount defaults to 100 and is replaced below when the money field has text.
        payParams.setMoney(100);
        payParams.setRate(100); // 充值比率
        payParams.setProductDesc("春节优惠包");//商品描述
        payParams.setProductID("6"); // 商品ID
        payParams.setProductName("test_月卡_2"); // 商品名称
        // 商品数量
        payParams.setProductNumber("1");
        payParams.setNotifyUrl("https://fxapi.sample.example/pay/demoNotify");
        {
            final Editable money = ((EditText) findViewById(R.id.money)).getText();
            if (money != null) {
                String string = money.toString();
                if (!TextUtils.isEmpty(string)) {
                    // The text is parsed as a double and cut toward zero by intValue, so "12.9"
                    // becomes 12 and "0.5" becomes 0.
                    payParams.setMoney(BigDecimal.valueOf(Double.parseDouble(string)).intValue());
                }
            }
        }
        return payParams;
    }


    @Override
    public void loginResult(FxResult fxResult, FxAuthInfo fxAuthInfo, String errMsg, boolean firstLogin) {
        Log.d(TAG, String.format("登录结果：[%s](%s)", fxResult, errMsg));
        // Only SUCCESS does network work. CANCEL and FAILURE only toast, and other results are
        // ignored.
        switch (fxResult) {
            case CANCEL:
                Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
                break;
            case FAILURE:
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                break;
            case SUCCESS:
                String authorize_code = fxAuthInfo.getAuthorizeCode();
                String xx_game_id = fxAuthInfo.getGameId();
                String xx_game_secret = fxAuthInfo.getGameSecret();
                String channel = fxAuthInfo.getChannel();
                String ext_info = fxAuthInfo.getExtInfo();
                String ip = AppUtil.getLocalIpAddress();
                // The device id is the literal text "null". It is used both in the signed string
                // and in the posted form, so both carry the same value.
                String device_id = "null";
                // Whole seconds, truncated: 12345678 ms gives "12345".
                String timestamp = String.valueOf((System.currentTimeMillis() / 1000));

                // 签名：按键名顺序拼接参数，末尾追加 game secret 后取 md5
                String sign = AppUtil.md5("authorize_code=" + authorize_code
                        + "&channel_id=" + channel
                        + "&device_id=" + device_id
                        + "&ip=" + ip
                        + "&timestamp=" + timestamp
                        + "&xx_game_id=" + xx_game_id
                        + xx_game_secret);
                // The game secret was appended straight after the game id value, with no key or
                // separator. The hex digest is lowercased before it is sent.
                sign = sign.toLowerCase();
                // This log labels the values channel and time, while the signed string and the
                // form use channel_id and timestamp.
                Log.d(TAG, String.format("sign :\n" +
                        "authorize_code=%s\n" +
                        "channel=%s\n" +
                        "ext_info=%s\n" +
                        "ip=%s\n" +
                        "time=%s\n" +
                        "xx_game_id=%s", authorize_code, channel, ext_info, ip, timestamp, xx_game_id));
                Log.i(TAG, "loginResult: " + sign);

                // Retrofit builds the AccessToken service against this base URL and runs
                // accessVerifyNew asynchronously. The arguments follow the method's parameter
                // order, so channel goes to channel_id and timestamp to timestamp.
                AppUtil.makeRetrofit("https://wxfxapi.sample.example/").create(AccessToken.class)
                        .accessVerifyNew(
                                xx_game_id, authorize_code, ip, ext_info, channel, timestamp, sign, device_id
                        ).enqueue(new EntityCallback<Resp<AccessToken.AccountTokenMessageNew>>() {
                            @Override
                            public void onResponse(Call<Resp<AccessToken.AccountTokenMessageNew>> call, Resp<AccessToken.AccountTokenMessageNew> message) throws Exception {
                                Log.w(TAG, "onResponse: " + AppUtil.toJson(message));
                                final Integer ret = message.getRet();
                                // Only ret equal to 1 counts as success. Any other value is logged
                                // and otherwise leaves the SDK without user info.
                                if (1 == ret) {
                                    //成功
                                    AccessToken.AccountTokenMessageNew data = message.getContent();
                                    String accessToken = data.getAccessToken();
                                    String userId = data.getUserId();
                                    String fxUserId = data.getFxUserId();
                                    String userName = data.getUserName();
                                    String uniqueFlag = data.getUniqueFlag();

                                    // The whole content is re-serialised with Gson, so the JSON
                                    // given to initUserInfo uses the SerializedName keys such as
                                    // user_id and access_token.
                                    String s = new Gson().toJson(data);
                                    instance.initUserInfo(MainActivity.this, s);
                                }
                            }

                            @Override
                            public void onFailure(Call<Resp<AccessToken.AccountTokenMessageNew>> call, Throwable throwable) {
                                super.onFailure(call, throwable);
                                // The toast goes through runOnUiThread because this callback may
                                // run off the main thread. The controller is then logged out after
                                // the failed request.
                                runOnUiThread(() -> Toast.makeText(MainActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show());
                                instance.logout(false);
                            }
                        });
                break;
            default:
                break;
        }
    }

    public interface AccessToken {

        @FormUrlEncoded
        @POST("oauth/token")
        Call<Resp<AccountTokenMessage>> accessVerify(
                @Field("xx_game_id") String xx_game_id,
                @Field("authorize_code") String authorize_code,
                @Field("ip") String ip,
                @Field("ext_info") String ext_info,
                @Field("channel") String channel,
                @Field("time") String time,
                @Field("sign") String sign
        );

        /**
         * Differs from accessVerify in its path, in sending channel_id and timestamp in place of
         * channel and time, and in adding a device_id field.
         */
        @FormUrlEncoded
        @POST("api/v1/user/login/oauth/c")
        Call<Resp<AccountTokenMessageNew>> accessVerifyNew(
                @Field("xx_game_id") String xx_game_id,
                @Field("authorize_code") String authorize_code,
                @Field("ip") String ip,
                @Field("ext_info") String ext_info,
                @Field("channel_id") String channel,
                @Field("timestamp") String time,
                @Field("sign") String sign,
                @Field("device_id") String device_id
        );

        class AccountTokenMessage implements Serializable {
            @SerializedName("user_id")
            private String userId;
            @SerializedName("user_name")
            private String userName;
            @SerializedName("access_token")
            private String accessToken;

            public String getUserId() {
                return userId;
            }

            public AccountTokenMessage setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public String getUserName() {
                return userName;
            }

            public AccountTokenMessage setUserName(String userName) {
                this.userName = userName;
                return this;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public AccountTokenMessage setAccessToken(String accessToken) {
                this.accessToken = accessToken;
                return this;
            }
        }

        /**
         * Response body for accessVerifyNew. It adds fx_user_id and unique_flag to the fields of
         * AccountTokenMessage, and its Gson form is what initUserInfo receives.
         */
        class AccountTokenMessageNew implements Serializable {

            //返回参数为：user_id,fx_user_id,user_name,access_token,unique_flag


            @SerializedName("user_id")
            private String userId;
            @SerializedName("fx_user_id")
            private String fxUserId;
            @SerializedName("unique_flag")
            private String uniqueFlag;

            @SerializedName("user_name")
            private String userName;
            @SerializedName("access_token")
            private String accessToken;

            public String getFxUserId() {
                return fxUserId;
            }

            public AccountTokenMessageNew setFxUserId(String fxUserId) {
                this.fxUserId = fxUserId;
                return this;
            }

            public String getUniqueFlag() {
                return uniqueFlag;
            }

            public AccountTokenMessageNew setUniqueFlag(String uniqueFlag) {
                this.uniqueFlag = uniqueFlag;
                return this;
            }

            public String getUserId() {
                return userId;
            }

            public AccountTokenMessageNew setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public String getUserName() {
                return userName;
            }

            public AccountTokenMessageNew setUserName(String userName) {
                this.userName = userName;
                return this;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public AccountTokenMessageNew setAccessToken(String accessToken) {
                this.accessToken = accessToken;
                return this;
            }
        }
    }

    /**
     * Each of the following callbacks calls super first, then forwards the same arguments to the
     * controller along with this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        instance.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        instance.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        instance.onNewIntent(this, intent);
    }
}
