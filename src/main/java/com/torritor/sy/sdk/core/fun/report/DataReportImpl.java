/*
 * Sends the SDK's analytics reports: a one-time device activation, role lifecycle reports (server
 * select, role-create page, role created, enter game, level up, tutorial done, in-game events), UI
 * event reports, and AES-encrypted game behavior events. reportedData is the main entry; it stores
 * the role message and then dispatches on the Report value to private reporters. Most of these
 * reporters build a form map through getCommonInfo and enqueue an asynchronous Retrofit call, and
 * some of them retry one second after a failure. Several values are shared between calls: the
 * global event time, which most reporters reset and later ones subtract to get interval_time; the
 * in-memory isAttribute and isFromRoleCreate flags; and the serverId and roleId fields, which
 * enterGame sets and gameEvent's exit events read. Behavior events run on one scheduled worker
 * thread and get at most three attempts.
 */
package com.torritor.sy.sdk.core.fun.report;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SDKConfigType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.RequestDebouncedException;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.entity.SyActiveReq;
import com.torritor.sy.sdk.core.http.entity.SyReportActivityShowReq;
import com.torritor.sy.sdk.core.http.entity.SyUpdateReportReq;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.SyWebInit;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements two reporting interfaces on one object, so both interfaces see the same role state,
 * flags and counters.
 */
public class DataReportImpl implements DataReport, DataReportEvent {

    //sy 激活上报
    public static final String SY_SP_KEY_IS_ACTIVE = "sy-active-report-state";
    /**
     * sy  statLog tag
     */
    public static final String TAG = "sy-data-report";

    /**
     * Appended with no separator to the string that getCommonInfoForGameEvent hashes for the
     * behavior event "sign" field.
     */
    private static final String KYE_BEHAVIOR_SIGN = "BEHAVIOR_SIGN_SALT";

    /**
     * Passed to encrypt as the AES key for behavior event payloads. encrypt returns null unless
     * this string's UTF-8 form is 16, 24 or 32 bytes long.
     */
    private static final String KEY_BEHAVIOR_SECRET = "BEHAVIOR_SECRET_KEY_HERE";

    private final UtilFactory utilFactory;
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Limit for activation retries, checked against the times counter that requestActive raises
     * once per request it builds. A retry is scheduled while times is at most 10. After the 10th
     * failed request, times is 10 and one more retry runs; that request makes times 11, so its
     * failure stops the loop. This allows up to 11 requests, and times is never reset.
     */
    public final static int MAX_REPORT_TIMES = 10;
    /**
     * <b>数据上报重试次数</b>
     */
    private int times = 0;
    /**
     * <b>是否属于来源</b>
     */
    private boolean isAttribute = false;

    /**
     * Set when a role-create-success report is sent and never cleared, so every later enterGame in
     * this process reports ROLE_CREATE_SUCCEED as its interval_event.
     */
    private boolean isFromRoleCreate = false;

    /**
     * Guards sdkActive so that only one activation run is in flight. Only the request callbacks
     * set it back to false.
     */
    private final AtomicBoolean isActiveReporting = new AtomicBoolean(false);

    /**
     * Total attempts per behavior event, the first one included.
     */
    public final static int MAX_BEHAVIOR_REPORT_TIMES = 3;

    /**
     * Single worker thread, so submitted behavior reports and their scheduled retries never run at
     * the same time.
     */
    private final ScheduledExecutorService behaviorReportExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * The factory is stored and queried on every call, so each report reads current device,
     * network and config values.
     */
    public DataReportImpl(UtilFactory factory) {
        this.utilFactory = factory;
    }

    /**
     * <b>激活上报</b>
     */
    @Override
    public void activeForPermCheck(Activity activity) {
        // The flag is persisted, so after one successful activation this call does nothing, even
        // in later app launches.
        if (isActive()) {
            Log.d(TAG, "activeForPermCheck: sy 已经激活");
            return;
        }
        // Activation has not been recorded yet, so the full flow runs: fetch the IP and OAID
        // first, then send the request.
        sdkActive(activity);
    }

    /**
     * <b>激活上报</b>
     */
    @Override
    public void sdkActive(Activity activity) {
        //确保一次只运行一次
        if (!isActiveReporting.compareAndSet(false, true)) {
            // Another activation run is already waiting or in flight, so this call is dropped
            // rather than queued.
            return;
        }
        // Runs on the SDK's async executor because this runnable blocks for up to 10 seconds on
        // the semaphore.
        SyGlobalUtils.syUtil().async().submit(new Runnable() {
            // Ensures only one of the two paths sends the request: the OAID callback on the UI
            // thread or the timeout path on this worker. It is volatile because both threads read
            // and write it.
            private volatile boolean isReq = false;
            @Override
            public void run() {
                // Starts with zero permits. It is released only when the OAID callback fires, and
                // the worker waits on it below.
                Semaphore s = new Semaphore(0);
                BaseMessageFactory base = utilFactory.base();
                long curTime = System.currentTimeMillis();
                Log.i(TAG, "outerNetIp active");
                // Order of steps: look up the outer IP, then switch to the UI thread to sync the
                // OAID, then request activation. The logged durations are in seconds measured from
                // curTime, so an OAID that arrives 2500 ms after start logs 2.5.
                SyGlobalUtils.syUtil().outerNetIp((ip)-> {
                    long ovTime = System.currentTimeMillis();
                    Log.i(TAG, "outerNetIp time: "+ (ovTime - curTime)/1000.0f);
                    utilFactory.async().uiThread(new Runnable() {
                        @Override
                        public void run() {
                            base.syncOAID((oaid)-> {
                                Log.i(TAG, "outerNetIp syncOAID time: "+ (System.currentTimeMillis() - curTime)/1000.0f);
                                // The release happens before the isReq check so that the waiting
                                // worker wakes as soon as the OAID is known, whichever path ends
                                // up sending.
                                s.release();
                                if (isReq) {
                                    return;
                                }
                                isReq = true;
                                requestActive(activity);
                            });
                        }
                    });
                });
                try {
                    // If the permit arrives within 10 seconds, the callback path has already sent
                    // or will send the request, so the worker returns. On timeout, the worker
                    // sends the request itself with whatever IDs are available at that moment.
                    if (s.tryAcquire(10, TimeUnit.SECONDS) || isReq) {
                        return;
                    }
                    isReq = true;
                    requestActive(activity);
                } catch (InterruptedException e) {
                    // If the wait is interrupted, neither this path nor a late callback with isReq
                    // still false is blocked, but nothing is sent from here.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * <b>激活上报</b>
     */
    private void requestActive(Activity activity) {
        // Checked again because this can run seconds after sdkActive started, or from a delayed
        // retry after another run has already succeeded.
        if (isActive()) {
            Log.d(TAG, "sdkActive: sy 已经激活");
            return;
        }
        Log.d(TAG, "sdkActive: 去激活");
        // Cps.init, the isAttribute flag and the event-time reset all happen before the UI post.
        // gameEvent therefore sees isAttribute as true from this point on, and intervalTime
        // measures only the delay until the post runs. For example, a post that runs 30 ms later
        // sends 30.
        Cps.init(activity);
        isAttribute = true;
        SyGlobalUtils.config().setEventTime(System.currentTimeMillis());
        // The request is built and enqueued on the UI thread through SyHandler, not on the async
        // worker that called this method.
        SyHandler.getUi().post(() -> {
            BaseMessageFactory base = utilFactory.base();
            WebRequestFactory http = utilFactory.http();
            SyActivityFactory act = utilFactory.activity();
            // Counts every activation request built in this process, and the retry limit in
            // onFailure reads it.
            times++;
            SyActiveReq req = new SyActiveReq()
                    .setWhat("attribute")
                    .setAppId(base.appKey())
                    .setDeviceId(this.getDeviceId())
                    .setBundleId(activity.getPackageName())
                    .setChannelId(base.channelId())
                    .setUuid(base.oaIdForUUID())
                    .setDeviceType(android.os.Build.MODEL)
                    .setInIp(http.ip())
                    .setTablet(act.isPad())
                    .setNetwork(http.netWorkType())
                    .setOp(http.getOperator())
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setWifiName("default")
                    .setAndroidId(base.androidId())
                    .setIdfv("null")
                    .setMac("null")
                    .setOs("android")
                    .setOaid(base.oaid())
                    .setAndroidUuid(base.localUUID())
                    .setImei(base.imei())
                    .setJhChannel(base.channelId())
                    .setAndroidId2(base.androidId())
                    .setAppKey(base.appKey())
                    .setIntervalEvent(String.valueOf(ReportEnum.LOGIN_PERSON_INFO_PROTECT))
                    .setIntervalTime((int) (System.currentTimeMillis() - SyGlobalUtils.config().getEventTime()))
                    .setExtraData(base.getExtraData())
                    .setAppkeyVersionCode(base.appKeyVersion());
            // Logs the full request, device identifiers included, at warn level.
            Log.w(TAG, "requestActive: " + GsonUtils.toJson(req));

            http.log().active(req).enqueue(new EntityCallback<ResponseBody>() {
                @Override
                public void onResponse(ResponseBody body) throws Exception {
                    // The in-flight flag is cleared and the persisted flag is set together, so
                    // later activeForPermCheck and requestActive calls return early.
                    isActiveReporting.set(false);
                    Log.d(TAG, "onResponse: 激活成功" + GsonUtils.toJson(body));
                    setActive(true);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                    // A debounced failure means an identical request was rejected as a duplicate.
                    // It returns with no retry and leaves isActiveReporting unchanged.
                    if (t instanceof RequestDebouncedException || (t.getCause() != null && t.getCause() instanceof RequestDebouncedException)) {
                        Log.e(TAG, "激活重复上报");
                        return;
                    }
                    // Cleared before the retry, which would otherwise find the report still running.
                    isActiveReporting.set(false);
                    // The constant comes first in this comparison. With times at 3 it retries, and
                    // with times at 11 it does not; see MAX_REPORT_TIMES.
                    if (MAX_REPORT_TIMES >= times) {
                        // The retry goes through sdkActive, so it waits for the IP and OAID again
                        // and must win the compareAndSet on the cleared flag.
                        HANDLER.postDelayed(() -> sdkActive(activity), 1000);
                    }
                }
            });
        });
    }

    /**
     * Read from global SharedPreferences with a default of false, so the flag survives restarts
     * and is false on a fresh install.
     */
    public boolean isActive() {
        return utilFactory.activity().globalSP().getBoolean(SY_SP_KEY_IS_ACTIVE, false);
    }

    private void setActive(boolean status) {
        utilFactory.activity().putSp(SY_SP_KEY_IS_ACTIVE, status);
    }

    private boolean isAttribute() {
        return isAttribute;
    }

    private String getDeviceId() {
        return utilFactory.base().deviceId();
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        this.roleMessage = roleMessage;
        // Before login, every Report type is dropped here. None is queued for later.
        if (!utilFactory.config().isLogin()) {
            //没有登录不上报任何数据
            Log.w(TAG, "roleChange: 还未登录");
            return;
        }
        Log.i(TAG, "上报: " + report.name() + "\n roleMsg:" + utilFactory.gson().toJson(roleMessage));
        // Report values with no case fall through to default and send nothing.
        switch (report) {
            case SELECT_SERVER_PAGE:
                selectServerPage(roleMessage);
                break;
            case CREATE_ROLE_PAGE:
                roleCreatePage(roleMessage);
                break;
            case CREATE_ROLE:
                roleCreateSuccess(roleMessage);
                break;
            case ENTER_GAME:
                // The enter-game report is only enqueued at this point. The gift configuration
                // check runs right after it, whether or not the report succeeds.
                enterGame(roleMessage);
                //触发领取礼包配置
                SyGlobalUtils.event().checkActiveConfig(roleMessage);
                break;
            case UPGRADE_LEVEL:
                //角色升级
                roleChange(roleMessage);

                // The level-up report is sent first. If the config says the corporate-chat prompt
                // applies at this level, the LEVEL_UP rule JSON is selected before showCorpWechat,
                // so the prompt uses that rule.
                boolean isShow = SyGlobalUtils.config().sdkConfig().checkLevleUpCorpWechat(roleMessage.getLevel());
                Log.w(TAG, "reportedData---->"+isShow);
                if (isShow) {
                    SyGlobalUtils.syUtil().config().sdkConfig().setCurrentShowActivityRuleJson(SDKConfigType.LEVEL_UP);
                    SyGlobalUtils.event().showCorpWechat();
                }
                break;
            case TUTORIAL_FINISH:
                //新手任务完成
                tutorialFinish(roleMessage);
                break;
            case LEVEL_FINISH:
                // Section fields become a string map. Numeric fields go through String.valueOf,
                // and the map is serialized to one JSON string that roleGameEvent sends as
                // event_data.
                MapUtil.Builder<String, String> levelFinshBuilder = MapUtil.builder();
                Map<String, String> levelFinshMap = levelFinshBuilder.put("section_type", roleMessage.getSectionType())
                        .put("main_section_no", String.valueOf(roleMessage.getMainSectionNo()))
                        .put("section_value", roleMessage.getSectionValue())
                        .put("section_name", roleMessage.getSectionName())
                        .put("section_id", roleMessage.getSectionId())
                        .put("section_sum", String.valueOf(roleMessage.getSectionSum()))
                        .build();
                String levelFinishEventData = utilFactory.gson().toJson(levelFinshMap);
                //关卡通关上报
                roleGameEvent("complete_section", levelFinishEventData);
                break;
            case QUEST_FINISH:
                MapUtil.Builder<String, String> taskFinishBuilder = MapUtil.builder();
                // Same pattern as the section case: quest fields become a string map, then a JSON
                // string sent under the event name "quest".
                Map<String, String> taskFinshMap = taskFinishBuilder.put("quest_type", roleMessage.getQuestType())
                        .put("quest_value", String.valueOf(roleMessage.getQuestValue()))
                        .put("quest_name", roleMessage.getQuestName())
                        .put("quest_id", roleMessage.getQuestId())
                        .build();
                String questFinishEventData = utilFactory.gson().toJson(taskFinshMap);
                //任务完成上报
                roleGameEvent("quest", questFinishEventData);
                break;
            case OPEN_MALL:
                try {
                    JSONObject jsonObject = new JSONObject();
                    // org.json's put throws JSONException for some values. That exception is
                    // rethrown unchecked to reportedData's caller, so the shop event is not sent.
                    jsonObject.put("shop_id", roleMessage.getShopId());
                    //商品id上报
                    roleGameEvent("open_shop", jsonObject.toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Last role message given to reportedData. roleGameEvent reads this field rather than taking a
     * parameter, and clearRoleMessage sets it to null.
     */
    private RoleMessage roleMessage;

    /**
     * 日志输出用，去掉 access_token
     */
    private static Map<String, String> withoutToken(Map<String, String> map) {
        // Works on a copy so that removing the token for the log line leaves the map that is
        // actually sent untouched.
        Map<String, String> copy = new HashMap<>(map);
        copy.remove("access_token");
        return copy;
    }

    /**
     * 自定义上报：角色创建成功 完成创建角色上报
     */
    private void roleCreateSuccess(RoleMessage roleMessage) {
        // Starts from the common map and overwrites or adds the create-specific keys. A missing
        // profession becomes the literal string "null", and other missing strings become empty.
        HashMap<String, String> map = this.getCommonInfo(roleMessage);
        map.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        map.put("server_id", Utils.notNull(roleMessage.getServerId(), ""));
        map.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        map.put("professionid",  Utils.notNull(roleMessage.getProfessionId(), "null"));
        map.put("professionname", Utils.notNull(roleMessage.getProfessionName(), "null"));
        map.put("channel", Utils.notNull(utilFactory.base().channelId(), ""));
        map.put("appkey_version_code", utilFactory.base().appKeyVersion());
        map.put("interval_event", String.valueOf(ReportEnum.LOGIN_SUCCESS));
        // Milliseconds since the last event-time reset, which is then reset again just below for
        // the next report.
        map.put("interval_time", String.valueOf(System.currentTimeMillis() - SyGlobalUtils.config().getEventTime()));
        map.put("gamerole_sum", String.valueOf(roleMessage.getGameRoleSum()));
        Log.i(TAG, "roleCreateSuccess: " + withoutToken(map));
        // Read by enterGame to choose its interval_event.
        isFromRoleCreate = true;
        SyGlobalUtils.config().setEventTime(System.currentTimeMillis());
        utilFactory.http().log().reportRoleCreateSuccess(map).enqueue(new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, "req：创角上报成功");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, "req：创角上报异常", t);
                //上报失败后延迟上报进入游戏
                MAIN_HANDLER.postDelayed(() -> {
                    enterGame(roleMessage);
                }, 1000);
            }
        });
    }

    /**
     * 自定义上报：完成新手任务
     */
    private void tutorialFinish(RoleMessage roleMessage) {
        this.getCommonInfo(roleMessage);
        BaseMessageFactory base = utilFactory.base();
        SyActivityFactory act = utilFactory.activity();
        WebRequestFactory http = utilFactory.http();

        // Reuses the activation request type and adds the user ID and name. The bundle ID comes
        // from the current valid activity, and getUserInfo must be non-null here, because
        // getUserName is called on it.
        SyActiveReq newReportReq = new SyActiveReq()
                .setWhat("attribute")
                .setAppId(base.appKey())
                .setDeviceId(getDeviceId())
                .setBundleId(act.getCurrentValidActivity().getPackageName())
                .setChannelId(base.channelId())
                .setUuid(base.oaIdForUUID())
                .setDeviceType(android.os.Build.MODEL)
                .setInIp(http.ip())
                .setTablet(act.isPad())
                .setNetwork(http.netWorkType())
                .setOp(http.getOperator())
                .setOsVersion(Build.VERSION.RELEASE)
                .setWifiName("default")
                .setAndroidId(base.androidId())
                .setIdfv("null")
                .setMac("null")
                .setOs("android")
                .setOaid(base.oaid())
                .setAndroidUuid(base.localUUID())
                .setImei(base.imei())
                .setJhChannel(base.channelId())
                .setAndroidId2(base.androidId())
                .setAppKey(base.appKey())
                .setExtraData(base.getExtraData())
                .setAppkeyVersionCode(base.appKeyVersion())
                .setUserId(String.valueOf(utilFactory.config().getUserId()))
                .setUserName(utilFactory.config().getUserInfo().getUserName());
        Log.i(TAG, "完成新手教程: " + utilFactory.gson().toJson(newReportReq));
        // Resets the event time before sending. A failure is only logged and never retried.
        SyGlobalUtils.config().setEventTime(System.currentTimeMillis());
        utilFactory.http().log().reportTutorialFinsih(newReportReq).enqueue(new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, "完成新手教程上报成功:" + utilFactory.gson().toJson(body));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, "req：新手任务完成上报异常", t);
            }
        });
    }


    /**
     * 游戏内角色相关行为事件
     *
     * @param eventName 事件类型
     * @param eventData 事件数据
     */
    private void roleGameEvent(String eventName, String eventData) {
        // Uses the roleMessage field that reportedData set just before dispatching here, not a
        // parameter.
        HashMap<String, String> map = this.getCommonInfo(roleMessage);
        String extraData = map.get("extra_data");
        map.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        map.put("appkey", utilFactory.base().appKey());
        // The event name tells the events apart: complete_section, quest or open_shop. Each one's
        // JSON details go in event_data.
        map.put("event", eventName);
        map.put("extra_data", extraData);
        map.put("event_data", eventData);
        // Requires logged-in user info; a null getUserInfo would throw here before anything is
        // sent.
        map.put("user_name", utilFactory.config().getUserInfo().getUserName());
        Log.i(TAG, "游戏内角色事件完成: " + withoutToken(map));
        SyGlobalUtils.config().setEventTime(System.currentTimeMillis());
        utilFactory.http().log().reportDataGameEvent(map).enqueue(new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, "游戏内角色事件完成上报成功:" + eventName);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, "游戏内角色事件完成上报异常", t);
            }
        });
    }

    @Override
    public RoleMessage getRoleMessage() {
        return roleMessage;
    }

    @Override
    public void clearRoleMessage() {
        // After this, getRoleMessage returns null until the next reportedData call.
        roleMessage = null;
    }

    @Override
    public void floatBallReport(Context context, ReportEnum event, Map<String, Object> map) {
        // Unlike gameEvent, this always attaches client extra data and the real device ID and
        // name.
        SyWebInit.ExtraDataBean extra_data = SyWebInit.ExtraDataBean.make(context);
        String client_extra = utilFactory.gson().toJson(extra_data);
        // The caller's map is serialized as extra_data, and the event's enum name becomes the
        // event field.
        String extraData = utilFactory.gson().toJson(map);
        SyReportActivityShowReq reportActivityShowReq = new SyReportActivityShowReq()
                .setEvent(event.name())
                .setDeviceId(utilFactory.base().deviceId())
                .setAppKey(utilFactory.base().appKey())
                .setDeviceName(utilFactory.base().getDeviceName())
                .setOs("android")
                .setSystemVersion(Build.VERSION.RELEASE)
                .setUserId(String.valueOf(utilFactory.config().getUserId()))
                .setExtraData(extraData)
                .setClientExtraData(client_extra);
        Log.w(TAG, "floatBallReport: " + utilFactory.gson().toJson(reportActivityShowReq));
        utilFactory.http().sy().reportActivityShow(reportActivityShowReq).enqueue(new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, event.name() + " report success");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, event.name() + "report onFailure: \n" + t);
            }
        });
    }

    @Override
    public void gameEvent(Context context, ReportEnum event, Map<String, Object> map) {
        // A null map is replaced so that the puts below work. A non-null map is changed in place
        // and stays changed for the caller.
        if (map == null) {
            map = new HashMap<>();
        }
        String emptyValue = "";
        switch (event) {
            case LOGIN_MAIN_BEGIN:
                // isAttribute is true only after requestActive ran in this process while
                // activation was not yet persisted. In later launches where activation is already
                // stored, it stays false and this sends 0.
                map.put("is_attribute", isAttribute() ? 1 : 0);
                // Puts an enum or a string into an Object map; the JSON serializer below writes
                // enums by name.
                map.put("interval_event", isAttribute() ? "attribute" : ReportEnum.LOGIN_OPEN_APP);
                break;
            case LOGIN_SUCCESS:
                map.put("is_attribute", isAttribute() ? 1 : 0);
                map.put("interval_event", ReportEnum.LOGIN_MAIN_BEGIN);
                break;
            case LOGIN_EXIT_SHOW:
            case LOGIN_EXIT_THINK_CLICK:
            case LOGIN_EXIT_EXIT_CLICK:
                // serverId and roleId come from the last enterGame. They are null before any
                // enterGame, and those nulls become empty strings here.
                map.put("user_id", (TextUtils.isEmpty(String.valueOf(SyGlobalUtils.config().getUserId()))) ? "" : SyGlobalUtils.config().getUserId());
                map.put("server_id", (TextUtils.isEmpty(serverId)) ? "" : serverId);
                map.put("role_id", (TextUtils.isEmpty(roleId)) ? "" : roleId);
                break;
            case LOGIN_MAIN_BOX_AUTHORIZE_SHOW:
            case LOGIN_MAIN_BOX_AUTHORIZE_CLICK:
            case LOGIN_MAIN_BOX_AUTHORIZE_OHTER_CLICK:
                Log.w(TAG, "LOGIN_MAIN_BOX_AUTHORIZE");
                break;
            default:
                break;
        }
        // Resets the event time before sending, so the next role report measures its interval from
        // this event.
        SyGlobalUtils.config().setEventTime(System.currentTimeMillis());
        SyWebInit.ExtraDataBean extra_data = null;
        // Device extra data is attached only for a process that requested activation; otherwise a
        // null bean is serialized.
        if (isAttribute()) {
            extra_data = SyWebInit.ExtraDataBean.make(context);
        }
        String client_extra = utilFactory.gson().toJson(extra_data);
        String extraData = utilFactory.gson().toJson(map);
        SyReportActivityShowReq reportActivityShowReq = new SyReportActivityShowReq()
                .setEvent(event.name())
                .setDeviceId(isAttribute() ? utilFactory.base().deviceId() : "unknown")
                .setAppKey(utilFactory.base().appKey())
                .setDeviceName(isAttribute() ? utilFactory.base().getDeviceName() : emptyValue)
                .setOs("android")
                .setSystemVersion(Build.VERSION.RELEASE)
                .setUserId(String.valueOf(utilFactory.config().getUserId()))
                .setExtraData(extraData)
                .setClientExtraData(client_extra);
        Log.w(TAG, "gameEvent: " + utilFactory.gson().toJson(reportActivityShowReq));
        utilFactory.http().sy().reportActivityShow(reportActivityShowReq).enqueue(new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, event.name() + " report success");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, event.name() + "report onFailure: \n" + t);
            }
        });
    }

    private void reportRuleGet(RoleMessage roleMessage) {
    }


    /**
     * Written by enterGame and read only by gameEvent's exit-dialog events.
     */
    private String serverId;//角色所在服id
    private String roleId;//角色id
    /**
     * 自定义上报：选择服务器场景
     */
    private void selectServerPage(RoleMessage roleMessage) {
        // Sends only the common fields. Each failure schedules the same call again one second
        // later, and no attempt count is kept here.
        HashMap<String, String> map = getCommonInfo(roleMessage);
        utilFactory.http().log().reportServerPage(map).enqueue(new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, "req:进入服务器选择界面上报成功");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, "req:进入服务器选择界面上报失败", t);
                //上报失败后延迟重试
                MAIN_HANDLER.postDelayed(() -> {
                    selectServerPage(roleMessage);
                }, 1000);
            }
        });
    }


    /**
     * 自定义上报：进入服务器登场景
     */
    private void enterGame(RoleMessage roleMessage) {
        // The serverId and roleId fields are updated before the send, so exit-dialog events use
        // this role even if the report fails.
        HashMap<String, String> map = getCommonInfo(roleMessage);
        serverId = Utils.notNull(roleMessage.getServerId(), "");
        roleId = Utils.notNull(roleMessage.getRoleId(), "");
        map.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        map.put("server_id", serverId);
        map.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        map.put("role_id", roleId);
        map.put("role_name", Utils.notNull(roleMessage.getRoleName(), ""));
        // Adds camelCase keys next to the snake_case ones from getCommonInfo, such as battlePower
        // and battle_power, so both forms are sent.
        map.put("level", String.valueOf(Utils.notNull(roleMessage.getLevel(), 0)));
        map.put("guild", Utils.notNull(roleMessage.getGuild(), ""));
        map.put("money", String.valueOf(Utils.notNull(roleMessage.getMoney(), BigDecimal.ZERO)));
        map.put("battlePower", String.valueOf(Utils.notNull(roleMessage.getBattlePower(), "")));
        map.put("totalRecharge", String.valueOf(Utils.notNull(roleMessage.getTotalRecharge(), "")));
        map.put("vipLevel", String.valueOf(Utils.notNull(roleMessage.getVipLevel(), "")));
        if (roleMessage.getServerCreatedTime() != null) {
            // Converts milliseconds to whole seconds by integer division, so 90500 ms becomes 90.
            map.put("serverCreatedTime", String.valueOf(roleMessage.getServerCreatedTime().getTime() / 1000));
        }
        map.put("turnLevel", String.valueOf(Utils.notNull(roleMessage.getTurnLevel(), 0)));
        map.put("appkey_version_code", utilFactory.base().appKeyVersion());
        // This method does not reset the event time, so interval_time counts from the last report
        // that did, such as role creation.
        map.put("interval_event", (isFromRoleCreate) ? "ROLE_CREATE_SUCCEED" : String.valueOf(ReportEnum.LOGIN_SUCCESS));
        map.put("interval_time", String.valueOf(System.currentTimeMillis() - SyGlobalUtils.config().getEventTime()));
        Log.w(TAG, "enterGame: " + withoutToken(map));
        utilFactory.http().log().reportEnterGame(map).enqueue(new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, "req：进入游戏上报成功");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, "req：进入游戏上报异常 ", t);
                //上报失败后延迟重试
                MAIN_HANDLER.postDelayed(() -> {
                    enterGame(roleMessage);
                }, 1000);
            }
        });

    }


    /**
     * 自定义上报：进入创角界面场景
     */
    private void roleCreatePage(RoleMessage roleMessage) {
        // Sends the common fields plus server and channel. Each failure retries one second later,
        // with no attempt count.
        HashMap<String, String> map = getCommonInfo(roleMessage);
        map.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        map.put("server_id", Utils.notNull(roleMessage.getServerId(), ""));
        map.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        map.put("channel", Utils.notNull(utilFactory.base().channelId(), ""));
        utilFactory.http().log().reportRoleCreatePage(map).enqueue(new EntityCallback<ResponseBody>() {

            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.i(TAG, "req：进入创角界面上报成功");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, "req：进入创角界面上报异常 ", t);
                //上报失败后延迟重试
                MAIN_HANDLER.postDelayed(() -> {
                    roleCreatePage(roleMessage);
                }, 1000);
            }
        });
    }

    /**
     * 获取公共持久拓展字段信息
     *
     * @return 公共拓展字段信息
     */
    private HashMap<String, String> getCommonInfo(RoleMessage roleMessage) {
        // Builds the flat form map most role reports start from; callers then overwrite or add
        // keys.
        BaseMessageFactory base = utilFactory.base();
        WebRequestFactory http = utilFactory.http();
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        HashMap<String, String> map = new HashMap();
        map.put("device_id", base.deviceId());
        map.put("device_id_second", base.androidId());
        map.put("device_type", Build.MODEL);
        map.put("network", http.netWorkType());
        map.put("op", http.getOperator());
        map.put("os", "android");
        map.put("osversion", Build.VERSION.RELEASE);
        // Device time in whole seconds, unlike interval_time, which is in milliseconds.
        map.put("device_time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("appkey", base.appKey());
        map.put("game_version", base.getAppVersionName());
        map.put("sdk_version", base.getSdkVersion());
        map.put("appkey_version_code", utilFactory.base().appKeyVersion());

        //登录后才有
        if (userInfo != null) {
            map.put("user_id", String.valueOf(userInfo.getUserId()));
        }
        String channel = base.channelId();
        String androidId = base.androidId();
        //游戏自定义的需要单独上报的信息
        Map<String, String> extMap = utilFactory.base().getExtraDataMap();
        //添加用户的设备标示
        String uuId = base.localUUID();
        extMap.put("android_uuid", uuId);
        String oaid = base.oaid();
        extMap.put("oaid", oaid);
        String imei = base.imei();
        extMap.put("imei", imei);
        extMap.put("jh_channel", (TextUtils.isEmpty(channel)) ? "" : channel);
        extMap.put("android_id", (TextUtils.isEmpty(androidId)) ? "" : androidId);
        extMap.put("appkey", base.appKey());
        String ip = http.outerNetIp();
        extMap.put("client_ip", ip);
        extMap.put("device_brand", DeviceUtils.getManufacturer());
        // extra_data is serialized before the putAll below. The JSON therefore holds only the ext
        // entries, and those entries are also copied as top-level keys, replacing same-named ones
        // such as appkey.
        map.put("extra_data", utilFactory.gson().toJson(extMap));
        //////////////////////变更数据/////////////////////
        map.putAll(extMap);
        //角色信息必要数据
        try {
            map.put("role_id", roleMessage.getRoleId());
            map.put("role_name", roleMessage.getRoleName());
            map.put("level", String.valueOf(roleMessage.getLevel()));
            map.put("guild", roleMessage.getGuild());
            map.put("battle_power", String.valueOf(roleMessage.getBattlePower()));
            map.put("total_recharge", String.valueOf(roleMessage.getTotalRecharge()));
            map.put("access_token", roleMessage.getAccessToken());
            map.put("vip_level", String.valueOf(roleMessage.getVipLevel()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A role field the game left unset is not sent: a form's field map takes no null value.
        map.values().removeIf(Objects::isNull);
        return map;
    }


    /**
     * 升级 角色变化上报数据
     */
    private void roleChange(RoleMessage roleMessage) {
        // Sent as a typed request to the sy endpoint, not as a form map. getUserInfo must be
        // non-null, and a failure is only logged, with no retry.
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        String extraData = utilFactory.base().getExtraData();
        Log.d(TAG, "roleChange: " + extraData);

        SyUpdateReportReq data = new SyUpdateReportReq()
                .setUserId(userInfo.getUserId())
                .setAppKey(utilFactory.base().appKey())
                .setServerId(roleMessage.getServerId())
                .setServerName(roleMessage.getServerName())
                .setRoleId(roleMessage.getRoleId())
                .setRoleName(roleMessage.getRoleName())
                .setRoleLevel(roleMessage.getLevel())
                .setGuild(roleMessage.getGuild())
                .setMoney(roleMessage.getMoney())
                .setAccessToken(userInfo.getAccessToken())
                .setDeviceId(utilFactory.base().deviceId())
                .setDeviceIdSecond(utilFactory.base().androidId())
                .setDeviceType(Build.MODEL)
                .setNetwork(utilFactory.http().netWorkType())
                .setDeviceTime(System.currentTimeMillis())
                .setGameVersion(utilFactory.base().getAppVersionName())
                .setAppkeyVersionCode(utilFactory.base().appKeyVersion())
                .setExtraData(extraData)
                .setVipLevel(roleMessage.getVipLevel());
        utilFactory.http().sy().roleMessageReport(data).enqueue(new EntityCallback<SyResp<List<String>>>() {
            @Override
            public void onResponse(SyResp<List<String>> body) throws Exception {
                Log.i(TAG, "req：角色升级（信息变化）上报成功");
            }

            @Override
            public void onFailure(Call<SyResp<List<String>>> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, "req：角色升级（信息变化）上报失败", t);
            }
        });


    }


    /**
     * Adds the device and sign fields to the caller's map in place, replacing keys of the same
     * name. ext_json gets a default only when the caller left it out, so a caller's own ext_json
     * is kept.
     */
    private void getCommonInfoForGameEvent(HashMap<String, Object> map) {
        BaseMessageFactory base = utilFactory.base();
        SyActivityFactory act = utilFactory.activity();
        WebRequestFactory http = utilFactory.http();
        SyUserInfo userInfo = utilFactory.config().getUserInfo();

        // Falls back to the string "null" when the metadata entry is absent, and that value also
        // feeds the signature.
        String fxGameId = act.getMetaData(utilFactory.metaDataName().fxGameIdName(), "null");
        map.put("platform", "wanxin");
        map.put("appid", base.appKey());
        map.put("xx_game_id", fxGameId);
        map.put("unique_id", base.localUUID());
        map.put("user_id", (userInfo != null) ? String.valueOf(userInfo.getUserId()) : "null");
        map.put("os", "android");  //String
        map.put("device_type", android.os.Build.MODEL);//String
        map.put("onip", http.outerNetIp());//String
        map.put("sdkversion", base.getSdkVersion());//String
        map.put("oaid", base.oaid());//String
        map.put("androidid", base.androidId());//String
        map.put("imei", base.imei()); //String
        map.put("idfa", "null"); //String
        map.put("idfv", "null"); //String
        if (!map.containsKey("ext_json")) {
            HashMap<String, Object> ext_attribute = new HashMap<>();
            ext_attribute.put("null", "null");
            HashMap<String, Object> extJson = new HashMap<>();
            extJson.put("ext_attribute", ext_attribute);
            // ext_json is stored as a JSON string, not a nested object.
            map.put("ext_json", utilFactory.gson().toJson(extJson));//String {“ext_attribute”:{“key1”: “value1”}}
        }
        String event = "null";
        Object eventObj = map.get("event");
        // Only a String event is signed by its value. For example, an Integer event 5 is signed as
        // "null", while the map still carries 5.
        if (eventObj != null && eventObj instanceof String) {
            event = String.valueOf(eventObj);
        }
        // The MD5 input joins the platform, event, appid, game ID and unique ID in this fixed
        // order, then the salt constant. Changing the order or the separators changes every sign.
        String waitMd5Str = "platform=wanxin&event=" + event + "&appid=" + base.appKey() + "&xx_game_id=" + fxGameId + "&unique_id=" + base.localUUID() + KYE_BEHAVIOR_SIGN;
        map.put("sign", Utils.md5(waitMd5Str));//String
    }

    @Override
    public void reportGameBehaviorEvent(HashMap<String, Object> map) {
        // 将上报任务提交到单线程执行器中，保证任务按顺序执行
        behaviorReportExecutor.submit(() -> {
            _reportGameBehaviorEvent(map, 0);
        });
    }

    private void _reportGameBehaviorEvent(HashMap<String, Object> map, int retryCount) {
        // Checked on every attempt, retries included, so turning reporting off also stops retries
        // that are already scheduled.
        AtomicBoolean isGameBehaviorReport = SyGlobalUtils.config().getIsGameBehaviorReport();
        if (isGameBehaviorReport == null || !isGameBehaviorReport.get()) {
             Log.w(TAG, "reportGameBehaviorEvent: 游戏行为事件上报未开启");
            return;
        }
        final Object event = map.get("event");
        Log.d(TAG, "reportGameBehaviorEvent " + event + ", attempt: " + (retryCount + 1));
        try {
            BaseMessageFactory base = utilFactory.base();
            HashMap<String, String> hashMap = new HashMap<>();
            // Fills the common fields into the caller's map on each attempt. A retry rebuilds
            // them, and the ext_json from the first attempt stays.
            this.getCommonInfoForGameEvent(map);
            String signData = utilFactory.gson().toJson(map);
            hashMap.put("appid", base.appKey());
            // The whole map is serialized to JSON, then encrypted. encrypt returns null for any
            // failure, and that null is put as data.
            hashMap.put("data", encrypt(signData, KEY_BEHAVIOR_SECRET));
            utilFactory.http().report().reportBehaviorEvent(hashMap).enqueue(new EntityCallback<ResponseBody>() {
                @Override
                public void onResponse(ResponseBody body) throws Exception {
                     Log.d(TAG, "reportGameBehaviorEvent 上报游戏行为事件成功：" + String.valueOf(event));
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                     Log.e(TAG, "reportGameBehaviorEvent onFailure: " + String.valueOf(event) + ", attempt: " + (retryCount + 1));
                    
                    // With a maximum of 3, retries happen after attempts 0 and 1, and attempt 2
                    // gives up. Each retry is scheduled one second later on the same single
                    // thread.
                    if (retryCount < MAX_BEHAVIOR_REPORT_TIMES - 1) {
                        behaviorReportExecutor.schedule(() -> {
                            _reportGameBehaviorEvent(map, retryCount + 1);
                        }, 1, java.util.concurrent.TimeUnit.SECONDS);
                    } else {
                         Log.e(TAG, "reportGameBehaviorEvent failed after " + MAX_BEHAVIOR_REPORT_TIMES + " attempts for event: " + String.valueOf(event));
                    }
                }
            });
        } catch (Exception e) {
             // An exception while building the request is logged, and no retry is scheduled.
             Log.e(TAG, "reportGameBehaviorEvent: 上报游戏行为事件异常");
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing for null input, a bad key length or any cipher error. PKCS5
     * padding always adds 1 to 16 bytes: a 20-byte text becomes 32 bytes, which is 44 Base64
     * characters, and a 16-byte text also becomes 32 bytes.
     */
    public static String encrypt(String content, String keyString) {
        if (content == null || keyString == null) {
            Log.e(TAG, "Content or keyString cannot be null.");
            return null;
        }

        try {
            byte[] keyBytes = keyString.getBytes(StandardCharsets.UTF_8);

            // 确保密钥长度正确 (16, 24, or 32 bytes for AES)
            if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
                Log.e(TAG, "Error: Key length after UTF-8 encoding is " + keyBytes.length + " bytes. It must be 16 (AES-128), 24 (AES-192), or 32 (AES-256) bytes.");
                Log.e(TAG, "If server pads/truncates the key, mimic that behavior here.");
                return null;
            }

            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, AES_ALGORITHM);

            byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);

            // Pad the plaintext using PKCS5Padding
            // The block size for AES is 128 bits (16 bytes)
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] encryptedBytes = cipher.doFinal(contentBytes);

            // API 26 and later use java.util.Base64, and older versions use android.util.Base64
            // with NO_WRAP. Both give the same single-line standard Base64.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                return Base64.getEncoder().encodeToString(encryptedBytes);
            }

            return android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
