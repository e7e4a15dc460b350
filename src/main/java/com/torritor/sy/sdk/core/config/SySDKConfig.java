/*
 * Fetches display rules from the server, stores them per user in SharedPreferences, and later
 * decides whether a prompt should show on login, level-up or payment. wechatEnterprise must run
 * first: it rewrites the stored login, level-up and pay rule JSON and the enter-game threshold,
 * and refills the in-memory raw rule strings that setCurrentShowActivityRuleJson picks from. The
 * check methods read the stored rules, apply status, threshold and target-user tests, and most
 * pass through showFrequency for the effective time window and the show frequency. When a show is
 * recorded, saveShowInfo2SP writes the day and rule update time under per-event keys, and
 * showFrequency reads them on the next check. All storage goes through getSp, whose file name
 * includes the current user id.
 */
package com.torritor.sy.sdk.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.SDKConfigType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SySDKConfigRule;
import com.torritor.sy.sdk.core.http.entity.WeChatEnterpriseConfigResp;
import com.torritor.sy.sdk.core.listener.SDKInterfaceCallback;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 获取配置属性
 */
public class SySDKConfig {
    public static final String TAG = "sy-sdk-SDKConfig";
    private final ConfigFactory configFactory;
    private final UtilFactory utilFactory;
    private final SyActivityFactory syActivityFactory;

    /**
     * Suffixes that spKey joins to an event type's key, giving per-event entries for the last show
     * day, a shown flag and the rule update time last shown.
     */
    private String sp_showDate = "show_date";
    /**
     * Used as the rule update time when the server sends none, and as the last show day in
     * showFrequency when none is stored.
     */
    private String defaultDate = "2024-06-15";
    private String sp_isShow = "is_show";

    private String sp_lastRuleUpdateTime = "last_rule_update_time";

    private ConfigParams configParams;

    public SySDKConfig(ConfigFactory configFactory, UtilFactory utilFactory, ConfigParams configParams) {
        this.configFactory = configFactory;
        this.utilFactory = utilFactory;
        this.configParams = configParams;
        this.syActivityFactory = utilFactory.activity();
    }

    /**
     * 获取配置
     *
     * @param userId 用户id
     */
    public void wechatEnterprise(String userId, SDKInterfaceCallback<Boolean> sdkInterfaceCallback) {
        // Signs appkey and user_id, then requests the rules. Each shown path ends in one
        // sdkInterfaceCallback.done call: true only when ret is 1 and the configs list is
        // non-empty, false otherwise.
        HashMap<String, String> params = new HashMap<>();
        params.put("appkey", utilFactory.base().appKey());
        params.put("user_id", userId);
        String sign = Utils.wechatEnterPirseSign(params);

        Log.w(TAG, "wechatEnterprise:---> " + utilFactory.base().appKey() + "-->" + userId + "-->" + sign);
        SyGlobalUtils.syUtil().http().sy().wechatEnterpriseSDKConfig(
                utilFactory.base().appKey(),
                userId,
                sign).enqueue(new EntityCallback<SyResp<WeChatEnterpriseConfigResp>>() {
            @Override
            public void onResponse(SyResp<WeChatEnterpriseConfigResp> body) throws Exception {
                if (1 == body.getRet().intValue()) {
                    Log.w(TAG, "onResponse: " + new Gson().toJson(body.getContent()));
                    WeChatEnterpriseConfigResp weChatEnterpriseConfigResp = body.getContent();
                    //是否开启企业微信
                    boolean isOpen = false;
                    if (weChatEnterpriseConfigResp != null
                            && weChatEnterpriseConfigResp.getConfigs()!=null
                            && !weChatEnterpriseConfigResp.getConfigs().isEmpty()) {
                        isOpen = true;
                    }
                    //清空规则
                    loginRuleJson="";
                    enterRuleJson="";
                    levelUpRuleJson="";
                    payRuleJson="";
                    //配置信息
                    //用于记录本地配置规则 分别给他们赋值
                    String loginConfigJson = "";
                    // Defaults written when a type is absent or nothing is configured. Empty
                    // strings make the login, level-up and first pay checks return false, and
                    // enterScene 1 stores 1000.
                    int enterScene = 1;
                    String levelUpConfigJson = "";
                    String payConfigJson = "";

                    // One editor collects all four writes, and they are applied together after the
                    // loop.
                    SharedPreferences.Editor edit = getSp().edit();
                    //有数据则配置
                    if (isOpen) {
                        Log.w(TAG, "register_minutes: " + weChatEnterpriseConfigResp.getRegisterMinutes());
                        List<WeChatEnterpriseConfigResp.ConfigsBean> configs = weChatEnterpriseConfigResp.getConfigs();
                        int registerMinutes = weChatEnterpriseConfigResp.getRegisterMinutes();
                        //1.实例化规则配置实体类
                        SySDKConfigRule sySDKConfigRule = new SySDKConfigRule();
                        // Each config is routed by getConditionType. A value outside the four
                        // cases builds json that is not used, and when two configs share a type
                        // the later one overwrites the earlier.
                        for (int i = 0; i < configs.size(); i++) {
                            WeChatEnterpriseConfigResp.ConfigsBean configsBean = configs.get(i);
                            //1.给即本类赋值
                            sySDKConfigRule.setConditionType(configsBean.getConditionType())
                                    .setStatus(configsBean.getStatus())
                                    .setThreshold(configsBean.getThreshold())
                                    .setShowFrequency(configsBean.getShowFrequency())
                                    .setRegisterMinutes(registerMinutes)
                                    .setEffectiveTimeBegin(configsBean.getEffectiveTimeBegin())
                                    .setEffectiveTimeEnd(configsBean.getEffectiveTimeEnd())
                                    .setLastRuleUpdateTime(TextUtils.isEmpty(configsBean.getLastRuleUpdateTime()) ? defaultDate : configsBean.getLastRuleUpdateTime());
                            //1.1将转化成json
                            String json = SyGlobalUtils.syUtil().toJson(sySDKConfigRule);
                            //2.设置不通配置规则
                            switch (configsBean.getConditionType()) {
                                // Only the threshold is kept for entering the game, multiplied by
                                // 1000 when stored, so a threshold of 3 stores 3000. No rule
                                // object is stored for this type.
                                case 2://进游戏
                                    enterScene = configsBean.getThreshold();
                                    enterRuleJson = SyGlobalUtils.syUtil().toJson(configsBean);
                                    Log.w(TAG, "LOGIN_ENTER: " + json);
                                    break;
                                // Login re-serializes after adding the target-user,
                                // newly-registered and registered-day fields, so the stored login
                                // JSON carries everything checkLoginCorpWechat reads.
                                case 1://登录
                                    //还需要新增两个字段 如下
                                    loginRuleJson = SyGlobalUtils.syUtil().toJson(configsBean);
                                    sySDKConfigRule.setTargetUser(configsBean.getTargetUser());
                                    sySDKConfigRule.setNewlyRegistedDisplay(configsBean.getNewlyRegisteredDisplayed());

                                    // Days turned into minutes because checkLoginCorpWechat compares
                                    // these bounds directly with registerMinutes, e.g. 2 -> 2880.
                                    int registerDayBegin = configsBean.getRegisteredDayBegin() * 24 * 60;
                                    int registerDayEnd = configsBean.getRegisteredDayEnd() * 24 * 60;
                                    Log.e(TAG, "LOGIN_RULE: "+registerDayBegin+"--->"+registerDayEnd);
                                    sySDKConfigRule.setRegisterDayBegin(registerDayBegin);
                                    sySDKConfigRule.setRegisterDayEnd(registerDayEnd);

                                    String newJson = SyGlobalUtils.syUtil().toJson(sySDKConfigRule);
                                    loginConfigJson = newJson;
                                    Log.w(TAG, "LOGIN_RULE: " + newJson);
                                    break;
                                case 3://升级
                                    // Level-up and pay store the common-field json built above.
                                    // Their thresholds are later compared with the user level and
                                    // the charge sum.
                                    levelUpConfigJson = json;
                                    levelUpRuleJson = SyGlobalUtils.syUtil().toJson(configsBean);
                                    Log.w(TAG, "LOGIN_LEVLE: " + json);
                                    break;
                                case 4://充值
                                    payConfigJson = json;
                                    payRuleJson = SyGlobalUtils.syUtil().toJson(configsBean);
                                    Log.w(TAG, "LOGIN_PAY: " + json);
                                    break;
                            }
                        }
                    }
                    //2.将数据存储到sp中
                    edit.putString(SDKConfigType.LOGIN.toSpKey(), loginConfigJson);
                    // With no enter rule this writes 1000, so the 5000 default in getInt applies
                    // only until the first successful fetch for this user.
                    edit.putInt(SDKConfigType.ENTER_GAME.toSpKey(), enterScene * 1000);
                    edit.putString(SDKConfigType.LEVEL_UP.toSpKey(), levelUpConfigJson);
                    edit.putString(SDKConfigType.PAY_SUCCESS.toSpKey(), payConfigJson);
                    //提交
                    edit.apply();

                    // Reports whether any config was present; the writes have already been queued
                    // by apply.
                    sdkInterfaceCallback.done(isOpen);
                } else {
                    // Like a network failure: false, and stored rules stay as they were.
                    Log.e(TAG, "onResponse: 当前没规则");
                    sdkInterfaceCallback.done(false);
                }
            }

            @Override
            public void onFailure(Call<SyResp<WeChatEnterpriseConfigResp>> call, Throwable t) {
                super.onFailure(call, t);
                sdkInterfaceCallback.done(false);
            }
        });
    }


    /**
     * Sentinel -1 passed to the callback whenever no positive sum is available.
     */
    private Integer defaultSumMoney = -1;

    /**
     * 获取用户充值总金额
     * @param userId 用户ID
     */
    public void getUserChargeSumMoney(String userId, SDKInterfaceCallback callback) {
        // Only userId is signed here, with no appkey. The raw callback receives a Double when the
        // sum is above 0 and otherwise the Integer -1, so callers must handle both number types.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String sign = Utils.wechatEnterPirseSign(params);

        SyGlobalUtils.syUtil().http().sy().wechatEnterpriseChargeSum(userId,sign).enqueue(new EntityCallback<SyResp<Double>>() {
            @Override
            public void onResponse(SyResp<Double> body) throws Exception {
                Log.w(TAG, "getUserChargeSumMoney: "+utilFactory.gson().toJson(body));
                if (body.getRet() == 1) {
                    // A sum of exactly 0 is handled like a failure and reported as -1.
                    double sumMoney = body.getContent().doubleValue();
                    if (sumMoney > 0) {
                        callback.done(sumMoney);
                    }else {
                        callback.done(defaultSumMoney);
                    }
                }else {
                    callback.done(defaultSumMoney);
                }
            }

            @Override
            public void onFailure(Call<SyResp<Double>> call, Throwable t) {
                super.onFailure(call, t);
                callback.done(defaultSumMoney);
            }
        });
    }

    /**
     * Raw server JSON for each condition type, filled only by wechatEnterprise and kept in memory,
     * so a new instance has empty strings until a fetch succeeds.
     */
    private String loginRuleJson = "";
    private String enterRuleJson = "";
    private String levelUpRuleJson = "";
    private String payRuleJson = "";
    /**
     * Snapshot chosen by setCurrentShowActivityRuleJson. Because wechatEnterprise reassigns the
     * source fields, later fetches do not change it until the setter runs again.
     */
    private String currentRuleJson = "";

    public void setCurrentShowActivityRuleJson(SDKConfigType ruleJsonType) {
        switch (ruleJsonType) {
            case LOGIN:
                currentRuleJson = loginRuleJson;
                break;
            case ENTER_GAME:
                currentRuleJson = enterRuleJson;
                break;
            case LEVEL_UP:
                currentRuleJson = levelUpRuleJson;
                break;
            case PAY_SUCCESS:
                currentRuleJson = payRuleJson;
                break;
        }
    }

    public String getCurrentShowActivityRuleJson(){
        return currentRuleJson ;
    }

    /**
     * The file name is built from the user id on every call, so each user has separate rules and
     * show history, and reads after a user switch go to a different file.
     */
    public SharedPreferences getSp() {
        return utilFactory.activity().sp("sy-sdk-config-" + SyGlobalUtils.config().getUserId());
    }

    /**
     * Null or empty values are ignored, because TextUtils.isEmpty is true for both, so put cannot
     * clear a key.
     */
    public void put(String key, String value) {

        if (TextUtils.isEmpty(value))
            return;
        getSp().edit().putString(key, value).apply();
    }

    /**
     * 根据传入的类型获取字符串值,默认为空字符串
     */
    public String getStr(SDKConfigType key) {
        String spKey = key.toSpKey();
        return getSp().getString(spKey, "");
    }

    /**
     * Enter-game falls back to 5000 when nothing is stored; other types fall back to 0.
     */
    public int getInt(SDKConfigType key) {
        String spKey = key.toSpKey();
        if (key == SDKConfigType.ENTER_GAME) {
            return getSp().getInt(spKey, 5000);
        }
        return getSp().getInt(spKey, 0);
    }


    /**
     * For example, the login key joined with show_date gives the login key followed by _show_date.
     */
    private String spKey(SDKConfigType eventShowType, String publicK) {
        return eventShowType.toSpKey() + "_" + publicK;
    }

    /**
     * 升级 true  进去显示，false 不显示
     */
    public boolean checkLevleUpCorpWechat(Integer userLevle) {
        // Checks run in this order: empty rule, level below threshold, disabled status, then time
        // window and frequency; only a true result records the show. With threshold 10, level 9
        // returns false at once and level 10 goes on to showFrequency.
        String levelUpRuleJson = getRuleJson(SDKConfigType.LEVEL_UP);
        if (TextUtils.isEmpty(levelUpRuleJson)) {
            return false;
        }
        SySDKConfigRule levelUpRule = SyGlobalUtils.syUtil().gson().from(levelUpRuleJson, SySDKConfigRule.class);
        if (userLevle < levelUpRule.getThreshold()) {
            return false;
        }
        if(levelUpRule.getStatus() == 0){
            return false;
        }
        // This false is the result whenever showFrequency is anything other than 1, 2 or 3.
        boolean isShow = false;
        isShow = showFrequency(levelUpRule,SDKConfigType.LEVEL_UP, isShow, "checkLevleUpCorpWechat: the today pase isError-->");
        if (isShow) {
            saveShowInfo2SP(SDKConfigType.LEVEL_UP, levelUpRule.getLastRuleUpdateTime());
        }
        return isShow;
    }


    /**
     * 登录 true  进去显示，false 不显示
     */
    public boolean checkLoginCorpWechat(boolean isRegister) {
        String loginRuleJson = getRuleJson(SDKConfigType.LOGIN);
        if (TextUtils.isEmpty(loginRuleJson)) {
            return false;
        }
        boolean isShow = false;
        SySDKConfigRule loginRule = SyGlobalUtils.syUtil().gson().from(loginRuleJson, SySDKConfigRule.class);
        if(loginRule.getStatus() == 0){
            return false;
        }
        // registerMinutes is the value stored at fetch time, compared with bounds already in
        // minutes. Registered days 1 to 3 become 1440 to 4320, so 2000 minutes passes. A target
        // other than 1 or 2 leaves isShow false going into showFrequency.
        Integer targetUser = loginRule.getTargetUser();
        if (targetUser == 2) {
            //判断用户的注册时长是否在规则的注册时间范围内
            Integer registerMinutes = loginRule.getRegisterMinutes();
            if (registerMinutes >= loginRule.getRegisterDayBegin() && registerMinutes <= loginRule.getRegisterDayEnd()) {
                   isShow = true;
            }else {
                return false;
            }
        } else if (targetUser == 1) {//新用户
            // A newly registered user sees the prompt only when newly-registered display is 1; a
            // returning user passes this step.
            if (isRegister) {
                //是否启用
                isShow = loginRule.getNewlyRegistedDisplay() == 1;
                if(!isShow){
                    return false;
                }
            }else {
                isShow = true;
            }
        }

        // For frequencies 1 to 3 showFrequency replaces isShow, so a target-user pass can still
        // become false and the reverse.
        isShow = showFrequency(loginRule,SDKConfigType.LOGIN, isShow, "checkLoginCorpWechat: the day pase isError-->");

        if (isShow) {
            //存储标记
            saveShowInfo2SP(SDKConfigType.LOGIN, loginRule.getLastRuleUpdateTime());
        }
        return isShow;
    }

    /**
     * 直接显示，提前拉去数据 充值一次显示
     */
    public boolean checkPaySuccessCorpWechatFirst() {
        // Tests status, time window and frequency without the charge sum, and records nothing, so
        // calling it does not use up a once-per-update or once-per-day show.
        String payRuleJson = getRuleJson(SDKConfigType.PAY_SUCCESS);
        if (TextUtils.isEmpty(payRuleJson)) {
            return false;
        }
        // True is passed in here, so an unknown frequency value shows, unlike in the login and
        // level-up checks.
        boolean isShow = true;
        SySDKConfigRule payRule = SyGlobalUtils.syUtil().gson().from(payRuleJson, SySDKConfigRule.class);
        if(payRule.getStatus() == 0){
            return false;
        }

        isShow = showFrequency(payRule, SDKConfigType.PAY_SUCCESS, isShow, "checkLoginCorpWechat: the day pase isError-->");
        return isShow;
    }

    /**
     * true  进去显示，false 不显示
     */
    public boolean checkPaySuccessCorpWechatSecond(double sumMoney) {
        // Compares only the threshold with sumMoney and records the show; the status and frequency
        // tests are in checkPaySuccessCorpWechatFirst. With threshold 100, a sum of 100 passes and
        // 99.5 fails, and the -1 sentinel fails for any threshold of 0 or more.
        String payRuleJson = getRuleJson(SDKConfigType.PAY_SUCCESS);

        SySDKConfigRule payRule = SyGlobalUtils.syUtil().gson().from(payRuleJson, SySDKConfigRule.class);
        boolean payIsShow = true;

        if (payRule.getThreshold() > sumMoney) {
            payIsShow = false;
        }else {
            payIsShow = true;
        }

        if (payIsShow) {
            //存储标记
            saveShowInfo2SP(SDKConfigType.PAY_SUCCESS, payRule.getLastRuleUpdateTime());
        }
        return payIsShow;
    }


    /**
     * Empty when the type was never stored or the last fetch had no rule for it.
     */
    private String getRuleJson(SDKConfigType eventShowType) {
        return getSp().getString(eventShowType.toSpKey(), "");
    }

    /**
     * The window test runs first and can block every frequency, including 2. Then frequency 1
     * shows when the rule update time differs from the recorded one, 2 always shows, and 3 shows
     * when the last show day is not today.
     */
    private boolean showFrequency(SySDKConfigRule sySDKConfigRule, SDKConfigType eventShowType, boolean isShow, String message) {


        //有效时间设置 具体时间段
        long effectiveTimeBeginStamp = Utils.SyDate.time2Stamp(sySDKConfigRule.getEffectiveTimeBegin());
        long effectiveTimeEndStamp = Utils.SyDate.time2Stamp(sySDKConfigRule.getEffectiveTimeEnd());
        //当前时间戳
        long currentStamp = System.currentTimeMillis() / 1000;

        // Stamps are compared in seconds, which is why the current time is divided by 1000. The
        // window is skipped when either bound converts to defTime.
        long defTime = 1719763200;

        // The bounds are inclusive: with begin 100 and end 200, a current time of 150 passes and
        // 250 returns false.
        if(effectiveTimeBeginStamp != defTime){
            if(effectiveTimeEndStamp != defTime){
                //在进行时间段判断 当前时间戳在开始时间戳和结束时间戳之间
                if(currentStamp<effectiveTimeBeginStamp||currentStamp>effectiveTimeEndStamp){
                    //不操作
                    return false;
                }
            }
        }

        //当前时间在显示时间范围内
        if (sySDKConfigRule.getShowFrequency() == 1) {
            // A missing entry reads as empty, so the first check after a new or changed update
            // time shows. The old marks are then cleared before the caller records new ones.
            String last_rule_update_time = getSp().getString(spKey(eventShowType, sp_lastRuleUpdateTime), "");
            String lastRuleUpdateTime = sySDKConfigRule.getLastRuleUpdateTime();
            //规则更新时间变化则显示一次
            if (!last_rule_update_time.equals(lastRuleUpdateTime)) {
                isShow = true;
                clearShowInfo2SP(eventShowType);//清理前缓存
            } else {
                isShow = false;
            }
        } else if (2 == sySDKConfigRule.getShowFrequency()) {
            isShow = true;
        } else if (3 == sySDKConfigRule.getShowFrequency()) {
            //每日一次
            String last_show_date = getSp().getString(spKey(eventShowType, sp_showDate), defaultDate);
            try {
                //判断上次显示日期是不是今天
                if (!Utils.SyDate.isToday(last_show_date)) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            } catch (Exception e) {
                isShow = true;
                Log.e(TAG, message+e);
            }
        }
        return isShow;
    }

    /**
     * 保存显示数据
     */
    private void saveShowInfo2SP(SDKConfigType eventShowType, String lastRuleUpdateTime) {
        // Writes the shown flag, today's day and the rule update time in one apply. The daily
        // frequency depends on formatDay producing a day that isToday can read.
        String currentYMD = Utils.date().formatDay();
        SharedPreferences.Editor edit = getSp().edit();
        edit.putBoolean(spKey(eventShowType, sp_isShow), true);
        edit.putString(spKey(eventShowType, sp_showDate), currentYMD);
        //补充过期时间戳
        edit.putString(spKey(eventShowType, sp_lastRuleUpdateTime), TextUtils.isEmpty(lastRuleUpdateTime) ? "" : lastRuleUpdateTime);
        edit.apply();
    }


    /**
     * Resets the same three entries that saveShowInfo2SP writes. showFrequency calls it when a
     * frequency-1 rule's update time has changed.
     */
    private void clearShowInfo2SP(SDKConfigType eventShowType) {
        SharedPreferences.Editor edit = getSp().edit();
        edit.putBoolean(spKey(eventShowType, sp_isShow), false);
        edit.putString(spKey(eventShowType, sp_showDate), "");
        //补充过期时间戳
        edit.putString(spKey(eventShowType, sp_lastRuleUpdateTime), "");
        edit.apply();
    }
}
