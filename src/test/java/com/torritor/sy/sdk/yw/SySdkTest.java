/*
 * Integration tests for the SDK factory against a mock server. setUp routes every ReqServer to
 * that server through a debug host map, records each request body by path, answers from a per-path
 * table, and resets the host-list client singleton. Each test calls the SDK as a game would, then
 * polls while advancing the main looper until the expected requests or state appear. The tests
 * cover server config and crash handling, host failover, activation and init events, role reports,
 * per-user rule config, device info, consent, icons and feedback, the splash screen, error
 * reports, the exit flow and the web container.
 */
package com.torritor.sy.sdk.yw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.AbstractSySDKFactory;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitImpl;
import com.torritor.sy.sdk.core.fun.exit.popup.ExitActivity;
import com.torritor.sy.sdk.core.fun.exit.popup.ExitEvent;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.exception.SyFunctionException;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorImpl;
import com.torritor.sy.sdk.core.fun.extra.entity.SyFeedBackBean;
import com.torritor.sy.sdk.core.fun.splash.impl.SplashScreenActivity;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.host.SyApiManager;
import com.torritor.sy.sdk.core.listener.SyCallbackStatusListener;
import com.torritor.sy.sdk.core.utils.Safe;
import com.torritor.sy.sdk.core.utils.host.BusinessHostUtil;
import com.torritor.sy.sdk.core.utils.host.SyHostUtil;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SySdkTest {

    /**
     * A successful config reply that turns on full screen, auto login, the screen-bangs flag and
     * behavior event reporting; the first test checks each of these after init.
     */
    private static final String CONFIG_OK = "{\"ret\":1,\"content\":{\"os\":\"android\",\"fullScreen\":1,\"autoLogin\":1,"
            + "\"screenBangs\":1,\"behaviorEventType\":1}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /** The bodies the SY servers got, by path, in order. */
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    /** Answers by path; a path without one gets {"ret":1}. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private SdkFactory sdk;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().split("\\?")[0];
                // The query string is cut off, so records and answers are keyed by path alone;
                // bodies are kept in arrival order for each path.
                received.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(request.getBody().readUtf8());
                String answer = answers.getOrDefault(path, "{\"ret\":1}");
                // An answer written as "HTTP " plus a number becomes that status code with no
                // body; any other answer is sent as the body of a 200 reply.
                return answer.startsWith("HTTP ") ? new MockResponse().setResponseCode(Integer.parseInt(answer.substring(5)))
                        : new MockResponse().setBody(answer);
            }
        });
        server.start();
        Map<String, String> hosts = new HashMap<>();
        hosts.put("CONFIG_NAME", "本机");
        for (ReqServer reqServer : ReqServer.values()) {
            hosts.put(reqServer.name(), server.url("/").toString());
        }
        BuildConfig.DEBUG_HOST_CONFIG_MAP.put("configMock", hosts);
        app.getSharedPreferences("sy_debug_config", Context.MODE_PRIVATE).edit().putString("config", "configMock").commit();
        // Every test starts with the successful config reply unless it replaces it.
        answers.put("/sdk/config", CONFIG_OK);
        // The host-list client keeps the first application it saw; each test has a new one.
        java.lang.reflect.Field apiManager = SyApiManager.class.getDeclaredField("instance");
        apiManager.setAccessible(true);
        // Setting the static field to null makes the next access create a new instance.
        apiManager.set(null, null);
        // getInstance returns a proxy; tests reach the factory behind it with
        // Proxy.getInvocationHandler.
        sdk = YwSDKFactory.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        // Removing the map stops later tests from selecting this test's stopped server.
        BuildConfig.DEBUG_HOST_CONFIG_MAP.remove("configMock");
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 400 times, each round advancing the main looper 25 ms and sleeping 25 ms, so a
     * condition gets about 10 seconds of both wall time and looper time. The failure message lists
     * every path the server saw, to help spot a missing request.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        idle();
        assertTrue("timed out; the servers got " + received.keySet(), condition.getAsBoolean());
    }

    private List<String> bodies(String path) {
        // A path that was never hit gives a new empty list, which is not stored in the map.
        return received.getOrDefault(path, new ArrayList<>());
    }

    private void awaitRequests(String path, int count) throws InterruptedException {
        await(() -> bodies(path).size() >= count);
    }

    /**
     * Parses a URL-encoded form body into fields in their original order. Only the first "="
     * splits a pair, so values may contain "=", and a pair without "=" gets an empty value.
     */
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    /** Starts the SDK as a game does and waits for the server config. */
    private void initApplication() throws InterruptedException {
        // The wait is for the config request to reach the server, not for the reply to be applied,
        // so tests that need the applied config wait again on its effects.
        sdk.init(app);
        awaitRequests("/sdk/config", 1);
        idle();
    }

    private RoleMessage role(int level) {
        RoleMessage role = new RoleMessage();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setServerId("s1");
        role.setServerName("server one");
        role.setLevel(level);
        role.setVipLevel(2);
        role.setGuild("guild");
        role.setMoney(BigDecimal.TEN);
        return role;
    }

    private Activity startedActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initApplicationInstallsTheCrashHandlerAndAppliesTheServerConfig() throws Exception {
        // Gives the package a known two-byte signature; the config request must carry that
        // signature's SHA-256 as signSha256.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
        List<String> chained = new CopyOnWriteArrayList<>();
        // This handler is installed before init, and the crash test later expects it still to
        // receive the exception after the SDK's own handling.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> chained.add(e.getMessage()));
        // The host-list reply points sy_server and log_server at new paths, /v2/ and /log2/, on
        // the same server.
        answers.put("/sdk/host/list", "{\"ret\":1,\"content\":{\"sy_server\":\"" + server.url("/v2/") + "\",\"log_server\":\""
                + server.url("/log2/") + "\"}}");

        initApplication();
        assertEquals(Safe.calculate(new java.io.ByteArrayInputStream(new byte[]{1, 2}), Safe.Type.SHA_256),
                new JSONObject(bodies("/sdk/config").get(0)).getString("signSha256"));
        // The config is applied only after its reply, so the test waits for the behavior-report
        // flag to be set before checking the other settings.
        await(() -> SyGlobalUtils.config().getIsGameBehaviorReport() != null);
        assertTrue(SyGlobalUtils.config().isFullScreen());
        assertTrue(SyGlobalUtils.config().isAutoLogin());
        assertEquals(1, SyGlobalUtils.syUtil().activity().globalSP().getInt("screen_bangs", -1));
        assertTrue(SyGlobalUtils.config().getIsGameBehaviorReport().get());

        awaitRequests("/sdk/host/list", 1);
        // The new sy_server is stored without its trailing slash and placed second in the host
        // list.
        await(() -> SyHostUtil.getAllHosts(app).contains(server.url("/v2").toString()));
        assertEquals(server.url("/v2").toString(), SyHostUtil.getAllHosts(app).get(1));
        assertEquals(server.url("/log2/").toString(), BusinessHostUtil.getBusinessHost(app).get("log_server"));
        // The host list is fetched only once during init.
        assertEquals(1, bodies("/sdk/host/list").size());

        // Raising an uncaught exception through the default handler shows a toast and posts the
        // trace to the new log_server path. The earlier handler is then still called, and the
        // process is killed.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        idle();
        assertEquals("很抱歉,程序出现异常,即将退出.", ShadowToast.getTextOfLatestToast());
        awaitRequests("/log2/log/error", 1);
        assertTrue(new JSONObject(bodies("/log2/log/error").get(0)).getString("trace").contains("boom"));
        await(() -> !chained.isEmpty());
        assertEquals("boom", chained.get(0));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aFailedSignatureCheckExitsAndOtherFailuresApplyNothing() throws Exception {
        // With ret 0 nothing is applied, so full screen stays off, and isSignVerify still reports
        // true.
        answers.put("/sdk/config", "{\"ret\":0}");
        initApplication();
        assertFalse(SyGlobalUtils.config().isFullScreen());
        assertTrue(SyGlobalUtils.config().isSignVerify());

        // ret 4001 marks the signature check as failed: a toast appears, and the process is killed
        // only after 3 seconds of looper time.
        answers.put("/sdk/config", "{\"ret\":4001}");
        initApplication();
        await(() -> "检查到包体已损坏，3秒后退出游戏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SyGlobalUtils.config().isSignVerify());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void theHostListFailsOverThenFallsBackToTheLongTimeout() throws Exception {
        // Starting and stopping a server yields a URL where nothing listens; putting it first
        // makes the first host-list attempt fail.
        MockWebServer dead = new MockWebServer();
        dead.start();
        String deadUrl = dead.url("/").toString();
        dead.shutdown();
        // The host setting is a comma-separated list: the dead URL first, then the live one.
        BuildConfig.DEBUG_HOST_CONFIG_MAP.get("configMock").put(ReqServer.SY_HOST_URLS.name(), deadUrl + "," + server.url("/"));
        answers.put("/sdk/host/list", "{\"ret\":1,\"content\":{\"sy_server\":\"" + server.url("/") + "\"}}");
        initApplication();
        awaitRequests("/sdk/host/list", 1);
        // Once the live host answers, it becomes the current host with its trailing slash removed.
        await(() -> SyHostUtil.getHost(app).equals(server.url("/").toString().replaceAll("/$", "")));

        // From here every host-list reply is a 500.
        answers.put("/sdk/host/list", "HTTP 500");
        // Stored hosts are cleared so that the new single-host setting is used, since seeding
        // leaves an existing list alone.
        SyHostUtil.clearHosts(app);
        BuildConfig.DEBUG_HOST_CONFIG_MAP.get("configMock").put(ReqServer.SY_HOST_URLS.name(), server.url("/").toString());
        initApplication();
        // The first run already made one request, so at least three more have to come from
        // repeated attempts against the failing host.
        awaitRequests("/sdk/host/list", 4);
    }

    @Test
    public void initWithAnActivityActivatesOnceAndReportsTheInitEvent() throws Exception {
        initApplication();
        // Pre-caches an OAID, which getOAID returns at once.
        SyGlobalUtils.syUtil().activity().putSp("cache_oaid", "a5f0c1d2-oaid");
        Activity activity = startedActivity();
        List<String> finished = new CopyOnWriteArrayList<>();
        // Activation first gets 500 replies. The test expects at least two attempts, a third once
        // the answer turns to success, and then the stored sy-active-report-state flag.
        answers.put("/log/active", "HTTP 500");
        sdk.init(activity, new SyInitConfig(), () -> finished.add("init"));
        await(() -> finished.size() == 1);
        awaitRequests("/log/active", 2);
        answers.put("/log/active", "{}");
        awaitRequests("/log/active", 3);
        await(() -> SyGlobalUtils.syUtil().activity().globalSP().getBoolean("sy-active-report-state", false));
        // The activation body is JSON carrying the app key and what set to attribute.
        Map<String, String> sent = new Gson().fromJson(bodies("/log/active").get(0), Map.class);
        assertEquals("demo_sy_app_key", sent.get("appKey"));
        assertEquals("attribute", sent.get("what"));

        awaitRequests("/behavior/event", 1);
        Map<String, String> event = form(bodies("/behavior/event").get(0));
        assertEquals("demo_sy_app_key", event.get("appid"));
        // The behavior event is a form whose data field is non-empty and does not contain the
        // plain event name.
        assertFalse("the event is sent encrypted", event.get("data").isEmpty() || event.get("data").contains("login_flow"));

        // Once the device is active, no more activation requests go out, even after two seconds of
        // looper time and 1.5 s of sleep.
        int reports = bodies("/log/active").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1500);
        assertEquals("no report once the device is active", reports, bodies("/log/active").size());
    }

    @Test
    public void roleReportsGoOutOnlyOnceAUserIsStored() throws Exception {
        initApplication();
        startedActivity();
        // No user is stored before initUserInfo, so this enter-game report is not sent.
        sdk.reportedData(Report.ENTER_GAME, role(5));
        Thread.sleep(300);
        idle();
        assertTrue(bodies("/log/enter/game").isEmpty());

        sdk.initUserInfo("tok", "42", "alice");
        RoleMessage role = role(5);
        role.setProfessionName("mage");
        role.setSectionName("1-3");
        role.setQuestName("q1");
        role.setShopId("shop7");
        // Each report type goes to its own path, and every path listed below must get a request.
        // Three more requests go to /log/game/event, and their event_data carries the section,
        // quest and shop fields set on the role.
        sdk.reportedData(Report.SELECT_SERVER_PAGE, role);
        sdk.reportedData(Report.CREATE_ROLE_PAGE, role);
        sdk.reportedData(Report.CREATE_ROLE, role);
        sdk.reportedData(Report.ENTER_GAME, role);
        sdk.reportedData(Report.UPGRADE_LEVEL, role);
        sdk.reportedData(Report.TUTORIAL_FINISH, role);
        sdk.reportedData(Report.LEVEL_FINISH, role);
        sdk.reportedData(Report.QUEST_FINISH, role);
        sdk.reportedData(Report.OPEN_MALL, role);
        String[] paths = {"/log/server/page", "/log/role/create/page", "/log/role/create", "/log/enter/game",
                "/sdk/role/report", "/log/tutorial/finish"};
        for (String path : paths) {
            awaitRequests(path, 1);
        }
        awaitRequests("/log/game/event", 3);
        // The SDK writes the stored user's access token into the role object that was passed in.
        assertEquals("tok", role.getAccessToken());
        Map<String, String> created = form(bodies("/log/role/create").get(0));
        assertEquals("42", created.get("user_id"));
        assertEquals("s1", created.get("server_id"));
        assertEquals("mage", created.get("professionname"));
        StringBuilder events = new StringBuilder();
        for (String body : bodies("/log/game/event")) {
            events.append(form(body).get("event_data"));
        }
        assertTrue(events.toString(), events.toString().contains("\"section_name\":\"1-3\"")
                && events.toString().contains("\"quest_name\":\"q1\"") && events.toString().contains("\"shop_id\":\"shop7\""));
        JSONObject update = new JSONObject(bodies("/sdk/role/report").get(0));
        // The role update is JSON with a numeric userId and roleLevel, joined here into one string
        // for a single comparison.
        assertEquals("42|r1|5|tok", update.getInt("userId") + "|" + update.getString("roleId") + "|"
                + update.getInt("roleLevel") + "|" + update.getString("accessToken"));

        // Logging out clears both the stored user and the last reported role.
        sdk.logout(false, false);
        assertNull(SyGlobalUtils.config().getUserInfo());
        assertNull(SyGlobalUtils.event().getRoleMessage());
    }

    @Test
    public void anEmptyUserIdAndUnsetRoleFieldsAreLeftOutWithoutThrowing() throws Exception {
        initApplication();
        startedActivity();
        // An empty user id is stored as null instead of causing a failure.
        sdk.initUserInfo("tok", "", "alice");
        assertNull(SyGlobalUtils.config().getUserInfo().getUserId());

        sdk.initUserInfo("tok", "42", "alice");
        RoleMessage bare = new RoleMessage();
        sdk.reportedData(Report.SELECT_SERVER_PAGE, bare);
        sdk.reportedData(Report.CREATE_ROLE, bare);
        awaitRequests("/log/server/page", 1);
        awaitRequests("/log/role/create", 1);
        // Role fields that were never set are left out of the form rather than sent empty.
        assertFalse(form(bodies("/log/role/create").get(0)).containsKey("guild"));
    }

    @Test
    public void weComRulesAreStoredPerUserAndAnswerByTheirSettings() throws Exception {
        initApplication();
        sdk.initUserInfo("tok", "42", "alice");
        answers.put("/sdk/wechat/enterprise/config", "{\"ret\":1,\"content\":{\"registerMinutes\":2000,\"configs\":["
                + "{\"conditionType\":3,\"status\":1,\"threshold\":10,\"showFrequency\":3,\"effectiveTimeBegin\":\"2024-07-01 00:00:00\","
                + "\"effectiveTimeEnd\":\"2024-07-01 00:00:00\"},"
                + "{\"conditionType\":1,\"status\":1,\"showFrequency\":2,\"targetUser\":2,\"registeredDayBegin\":1,\"registeredDayEnd\":2,"
                + "\"effectiveTimeBegin\":\"2024-07-01 00:00:00\",\"effectiveTimeEnd\":\"2024-07-01 00:00:00\"}]}}");
        AtomicReference<Object> open = new AtomicReference<>();
        // The callback receives whether the entry is open; the rules fetched here are kept under
        // user id 42.
        SyGlobalUtils.config().sdkConfig().wechatEnterprise("42", open::set);
        await(() -> open.get() != null);
        assertEquals(true, open.get());
        assertEquals("demo_sy_app_key", form(bodies("/sdk/wechat/enterprise/config").get(0)).get("appkey"));

        // The level check does not pass below the threshold of 10 and passes at 10.
        assertFalse(SyGlobalUtils.config().sdkConfig().checkLevleUpCorpWechat(9));
        assertTrue(SyGlobalUtils.config().sdkConfig().checkLevleUpCorpWechat(10));
        assertFalse("daily rule shown once a day", SyGlobalUtils.config().sdkConfig().checkLevleUpCorpWechat(11));
        // The login check passes twice in a row, while the first-payment check does not pass with
        // these rules.
        assertTrue(SyGlobalUtils.config().sdkConfig().checkLoginCorpWechat(false));
        assertTrue(SyGlobalUtils.config().sdkConfig().checkLoginCorpWechat(false));
        assertFalse(SyGlobalUtils.config().sdkConfig().checkPaySuccessCorpWechatFirst());

        sdk.initUserInfo("tok", "43", "bob");
        // Rules are kept per user id, so user 43 has none to match.
        assertFalse("another user has no rules", SyGlobalUtils.config().sdkConfig().checkLevleUpCorpWechat(10));

        answers.put("/sdk/wechat/enterprise/charge", "{\"ret\":1,\"content\":12.5}");
        AtomicReference<Object> sum = new AtomicReference<>();
        // The charge sum is the reply content as a number; a zero sum and a failed request both
        // give -1.
        SyGlobalUtils.config().sdkConfig().getUserChargeSumMoney("43", sum::set);
        await(() -> sum.get() != null);
        assertEquals(12.5, sum.get());
        answers.put("/sdk/wechat/enterprise/charge", "{\"ret\":1,\"content\":0}");
        sum.set(null);
        SyGlobalUtils.config().sdkConfig().getUserChargeSumMoney("43", sum::set);
        await(() -> sum.get() != null);
        assertEquals(-1, sum.get());
        answers.put("/sdk/wechat/enterprise/charge", "HTTP 500");
        sum.set(null);
        SyGlobalUtils.config().sdkConfig().getUserChargeSumMoney("43", sum::set);
        await(() -> sum.get() != null);
        assertEquals(-1, sum.get());
    }

    @Test
    public void deviceInfoComesFromMetaDataAndCaches() throws Exception {
        // Sets ANDROID_ID before init. The SDK keeps the first value it read, so the later change
        // is not seen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        initApplication();
        assertEquals("demo_sy_app_key", SyGlobalUtils.syUtil().base().appKey());
        assertEquals("demo_sy_app_key_version_1", SyGlobalUtils.syUtil().base().appKeyVersion());
        assertEquals("demo_sy_app_secret", SyGlobalUtils.syUtil().base().appSecret());
        assertEquals(1, SyGlobalUtils.syUtil().base().getSdkStatus());
        String uuid = SyGlobalUtils.syUtil().base().localUUID();
        assertEquals(uuid, SyGlobalUtils.syUtil().base().localUUID());
        assertEquals("a1b2", SyGlobalUtils.syUtil().base().androidId());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "changed");
        assertEquals("a1b2", SyGlobalUtils.syUtil().base().androidId());
        // The test expects the text "null" for the channel and "unknown" for the device id in this
        // environment.
        assertEquals("null", SyGlobalUtils.syUtil().base().channelId());
        assertEquals("unknown", SyGlobalUtils.syUtil().base().deviceId());
        Map<String, String> extra = SyGlobalUtils.syUtil().base().getExtraDataMap();
        assertEquals("a1b2", extra.get("device_id_second"));
        assertEquals("demo_sy_app_key", extra.get("appkey"));
        // An emulator flag of 0 is cached in the global preferences after init.
        assertEquals(0, SyGlobalUtils.syUtil().activity().globalSP().getInt("cache_emulator", -1));
    }

    @Test
    public void sdkInfoOaidAndLoginFollowInitAndConsent() throws Exception {
        // Clears the factory's isInit field on the proxy's handler, so this test starts
        // uninitialised whatever earlier tests did.
        java.lang.reflect.Field isInit = com.torritor.sy.sdk.core.AbstractSySDKFactory.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(java.lang.reflect.Proxy.getInvocationHandler(sdk), false);
        initApplication();
        AtomicReference<String> timedOut = new AtomicReference<>();
        sdk.getOAID(timedOut::set);
        await(() -> timedOut.get() != null);
        assertEquals("no OAID provider: the sync times out empty", "null", timedOut.get());
        List<String> info = new ArrayList<>();
        try {
            // Before the activity init, getSDkInfo reports failure to its callback and then
            // throws.
            sdk.getSDkInfo((success, sdkInfo, msg) -> info.add(success + " " + msg));
            fail("getSDkInfo before init");
        } catch (SyFunctionException expected) {
            assertEquals("[false 还未初始化]", info.toString());
        }

        SyGlobalUtils.syUtil().activity().putSp("cache_oaid", "a5f0c1d2-oaid");
        AtomicReference<String> oaid = new AtomicReference<>();
        sdk.getOAID(oaid::set);
        assertEquals("a5f0c1d2-oaid", oaid.get());

        Activity activity = startedActivity();
        try {
            // Without stored consent, login throws SyFunctionException.
            sdk.login(activity);
            fail("login before consent");
        } catch (SyFunctionException expected) {
            assertEquals("还未同意隐私协议", expected.getMessage());
        }
        // setAgree stores consent directly, after which login no longer throws.
        UserProtocolActivity.setAgree(activity, true);
        sdk.login(activity);

        List<String> finished = new CopyOnWriteArrayList<>();
        // After the activity init finishes, getSDkInfo is called again without throwing.
        sdk.init(activity, new SyInitConfig(), () -> finished.add("init"));
        await(() -> finished.size() == 1);
        sdk.getSDkInfo((success, sdkInfo, msg) -> info.add(success + " " + msg));
    }

    @Test
    public void gameIconsAndFeedbackNeedAUserAndARole() throws Exception {
        initApplication();
        List<String> results = new CopyOnWriteArrayList<>();
        SyCallbackStatusListener<HashMap<String, Object>> icons = new SyCallbackStatusListener<HashMap<String, Object>>() {
            @Override
            public void success(HashMap<String, Object> result) {
                results.add("icons " + result);
            }

            @Override
            public void fail(String code, String msg) {
                results.add("icons " + code);
            }
        };
        SyCallbackStatusListener<String> feedback = new SyCallbackStatusListener<String>() {
            @Override
            public void success(String result) {
                results.add("feedback ok");
            }

            @Override
            public void fail(String code, String msg) {
                results.add("feedback " + code);
            }
        };
        SyFeedBackBean bean = new SyFeedBackBean();
        bean.setType("bug");
        bean.setContent("it broke");
        sdk.setGameMenuShowCallback("menu", icons);
        sdk.submitFeedback(bean, feedback);
        // With no user and no role, both calls fail synchronously with code -1.
        assertEquals("[icons -1, feedback -1]", results.toString());

        startedActivity();
        sdk.initUserInfo("tok", "42", "alice");
        // A stored user plus a reported role are what both calls need.
        sdk.reportedData(Report.SELECT_SERVER_PAGE, role(3));
        answers.put("/sdk/game/icon", "{\"ret\":1,\"content\":{\"iconData\":[{\"type\":\"gift\",\"show\":true}]}}");
        results.clear();
        sdk.setGameMenuShowCallback("menu", icons);
        sdk.submitFeedback(bean, feedback);
        await(() -> results.size() == 2);
        // The icon list comes back as a map from icon type to its show flag.
        assertTrue(results.toString(), results.contains("icons {gift=true}") && results.contains("feedback ok"));
        JSONObject sent = new JSONObject(bodies("/sdk/feedback").get(0));
        assertEquals("bug|it broke|42|tok", sent.getString("feedback_type") + "|" + sent.getString("feedback_content") + "|"
                + sent.getString("user_id") + "|" + sent.getString("access_token"));

        // A reply with ret 0 makes feedback fail with code 0.
        answers.put("/sdk/feedback", "{\"ret\":0,\"msg\":\"token invalid\"}");
        results.clear();
        sdk.submitFeedback(bean, feedback);
        await(() -> results.size() == 1);
        assertEquals("[feedback 0]", results.toString());
    }

    @Test
    public void theBuiltInSplashShowsOnceThenFinishes() throws Exception {
        initApplication();
        Activity activity = startedActivity();
        List<String> done = new ArrayList<>();
        // The built-in splash is a separate activity; the finish callback runs only after it
        // closes, which happens within two seconds of looper time.
        sdk.showSplashView(activity, () -> done.add("finish"));
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, started).setup().get();
        assertTrue(done.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertEquals("[finish]", done.toString());
    }

    @Test
    public void throwErrPostsTheTraceAndFinishesEitherWay() throws Exception {
        initApplication();
        List<String> finished = new CopyOnWriteArrayList<>();
        // Built directly over the global util factory so that error posting can be tested on its
        // own.
        SyErrorImpl errors = new SyErrorImpl(SyGlobalUtils.instance().getUtilFactory());
        errors.throwErr("login", new IllegalStateException("bad"), () -> finished.add("ok"));
        awaitRequests("/log/error", 1);
        await(() -> finished.size() == 1);
        JSONObject sent = new JSONObject(bodies("/log/error").get(0));
        // The trace starts with the tag, then a newline, then the exception's string form.
        assertTrue(sent.getString("trace").startsWith("login\njava.lang.IllegalStateException: bad"));
        assertEquals("bad|demo_sy_app_key|android", sent.getString("msg") + "|" + sent.getString("appKey") + "|" + sent.getString("os"));

        answers.put("/log/error", "HTTP 500");
        // A null tag and a failing server still lead to the finish callback running.
        errors.throwErr(null, new IllegalStateException("worse"), () -> finished.add("failed"));
        await(() -> finished.size() == 2);
    }

    /**
     * Relative logout page path; the web container is expected to load it on the mock server's
     * root.
     */
    private static final String LOGOUT_PATH = "/h5sdk/logout";

    /**
     * An empty fragment, used only to test adding, replacing and removing fragments.
     */
    public static class PlainFragment extends BaseFragment {
    }

    @Test
    public void exitAppOpensTheNativeScreenUnlessTheWebPageLoads() throws Exception {
        initApplication();
        // Waits for the config to be applied so that exitApp runs with it in place.
        await(() -> SyGlobalUtils.config().isFullScreen());
        Activity game = startedActivity();
        // Without a logout page, exitApp opens the native exit screen and logs a show event.
        sdk.exitApp(game);
        assertEquals(ExitActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        awaitRequests("/sdk/activity/show", 1);
        assertEquals("LOGIN_EXIT_SHOW", new JSONObject(bodies("/sdk/activity/show").get(0)).getString("event"));

        // The current factory is kept so the finally block can register it back as the global one.
        AbstractSySDKFactory original = (AbstractSySDKFactory) java.lang.reflect.Proxy.getInvocationHandler(sdk);
        // A factory whose web URL map also holds the logout page, wrapped in a proxy with
        // Auto.proxy.
        AbstractSySDKFactory withLogoutPage = new YwSDKFactory() {
            @Override
            protected Map<WebUrlSuffix, String> makeWebUrlMap() {
                Map<WebUrlSuffix, String> map = super.makeWebUrlMap();
                map.put(WebUrlSuffix.LOGOUT_URL, LOGOUT_PATH);
                return map;
            }
        };
        try {
            SdkFactory web = Auto.proxy(SdkFactory.class, withLogoutPage);
            web.init(app);
            await(() -> SyGlobalUtils.config().isFullScreen());
            Activity other = startedActivity();
            web.exitApp(other);
            android.content.Intent page = shadowOf(other).getNextStartedActivity();
            assertEquals(ThirdApplicationContainerActivity.class.getName(), page.getComponent().getClassName());
            ThirdApplicationContainerActivity container = Robolectric.buildActivity(ThirdApplicationContainerActivity.class, page).setup().get();
            android.webkit.WebView webView = (android.webkit.WebView) ((android.view.ViewGroup) container.findViewById(
                    com.torritor.wx.fx.sdk.R.id.sy_fl_web_container)).getChildAt(0);
            // The logout page URL is the mock server root joined with the path.
            assertEquals(server.url(LOGOUT_PATH).toString(), shadowOf(webView).getLastLoadedUrl());
            // A load error reported for the page's URL closes the container and falls back to the
            // native exit screen.
            shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", shadowOf(webView).getLastLoadedUrl());
            assertTrue(container.isFinishing());
            assertEquals(ExitActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Registers the original factory again so later tests use it.
            SyGlobalUtils.instance().register(original);
        }
    }

    @Test
    public void exitForResultHandsOnTheChoice() throws Exception {
        initApplication();
        Activity game = startedActivity();
        List<ExitEvent> chosen = new ArrayList<>();
        // The chosen event arrives through the activity result, not when the button is clicked.
        sdk.exitAppForResult(game, chosen::add);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), asked.intent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, asked.intent).setup().get();
        exit.findViewById(com.torritor.wx.fx.sdk.R.id.sy_exit_stay).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(game).receiveResult(asked.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertEquals("[STAY]", chosen.toString());
        awaitRequests("/sdk/activity/show", 1);
        assertEquals("LOGIN_EXIT_THINK_CLICK", new JSONObject(bodies("/sdk/activity/show").get(0)).getString("event"));

        sdk.exitAppForResult(game, chosen::add);
        asked = shadowOf(game).getNextStartedActivityForResult();
        // A cancelled result with no data gives NONE.
        shadowOf(game).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("[STAY, NONE]", chosen.toString());

        sdk.exitAppForResult(game, chosen::add);
        asked = shadowOf(game).getNextStartedActivityForResult();
        exit = Robolectric.buildActivity(ExitActivity.class, asked.intent).setup().get();
        // Sets a caller, as happens when the screen is started for a result.
        shadowOf(exit).setCallingActivity(game.getComponentName());
        exit.findViewById(com.torritor.wx.fx.sdk.R.id.sy_exit_leave).performClick();
        assertTrue(exit.isFinishing());
        // With a caller, leaving only returns EXIT. When the screen has no caller, leaving
        // finishes the recorded activities and kills the process instead.
        assertFalse("the game decides", game.isFinishing() || ShadowProcess.wasKilled(android.os.Process.myPid()));
        shadowOf(game).receiveResult(asked.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertEquals("[STAY, NONE, EXIT]", chosen.toString());
        awaitRequests("/sdk/activity/show", 2);
        assertEquals("LOGIN_EXIT_EXIT_CLICK", new JSONObject(bodies("/sdk/activity/show").get(1)).getString("event"));
    }

    @Test
    public void theExitNoticeIsCachedForALoggedInPlayerAndShown() throws Exception {
        initApplication();
        // Starting an activity is what leads to the exit-notice request, and none is sent before a
        // login.
        Robolectric.buildActivity(Activity.class).setup();
        Thread.sleep(200);
        idle();
        assertTrue("nothing asked before login", bodies("/sdk/exit/notice").isEmpty());

        sdk.initUserInfo("tok", "42", "alice");
        answers.put("/sdk/exit/notice", "{\"ret\":1,\"content\":{\"exitAccount\":\"account 42\",\"exitExplain\":\"see you\","
                + "\"exitImage\":\"" + server.url("/exit.png") + "\"}}");
        Robolectric.buildActivity(Activity.class).setup();
        // The notice image is fetched from exitImage, and the explanation is cached in the global
        // preferences.
        awaitRequests("/exit.png", 1);
        await(() -> "see you".equals(SyGlobalUtils.syUtil().activity().globalSP().getString(AppExitImpl.SP_CACHE_EXPLAIN, null)));
        assertEquals(42, new JSONObject(bodies("/sdk/exit/notice").get(0)).getInt("userId"));

        // A later failing notice reply leaves the cached notice in place, and a new exit screen
        // shows it.
        answers.put("/sdk/exit/notice", "{\"ret\":0,\"msg\":\"none\"}");
        Robolectric.buildActivity(Activity.class).setup();
        awaitRequests("/sdk/exit/notice", 2);
        Thread.sleep(200);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals("account 42", ((android.widget.TextView) exit.findViewById(com.torritor.wx.fx.sdk.R.id.sy_exit_account)).getText().toString());
        assertEquals("see you", ((android.widget.TextView) exit.findViewById(com.torritor.wx.fx.sdk.R.id.sy_exit_explain)).getText().toString());
        assertTrue(exit.findViewById(com.torritor.wx.fx.sdk.R.id.sy_fl_web_container) instanceof android.widget.FrameLayout);
    }

    @Test
    public void leavingFinishesEveryRecordedActivityAndEndsTheApp() throws Exception {
        initApplication();
        Activity game = startedActivity();
        sdk.init(game, new SyInitConfig(), () -> {
        });
        org.robolectric.android.controller.ActivityController<ExitActivity> closed = Robolectric.buildActivity(ExitActivity.class).setup();
        closed.pause().stop().destroy();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertFalse(game.isFinishing());
        // Without a caller, leaving finishes every recorded activity, including the game passed to
        // init. It also sets EXIT as the result and kills the process.
        exit.findViewById(com.torritor.wx.fx.sdk.R.id.sy_exit_leave).performClick();
        assertTrue("the init activity was recorded", game.isFinishing());
        assertTrue(exit.isFinishing());
        assertEquals(ExitEvent.EXIT, ActUtil.getSerializable(ExitEvent.class, shadowOf(exit).getResultIntent()));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void theContainerSizesItselfAndChangesFragmentsOnlyWhileSafe() throws Exception {
        initApplication();
        Activity game = startedActivity();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // NORMAL fills the width. Every other size uses 90% of the width, with a height of 0.75 of
        // that for SMALL and 0.7 otherwise; a 1000 px wide screen gives 900 by 675 or 900 by 630.
        for (LoadConfig.SizeType size : LoadConfig.SizeType.values()) {
            ThirdApplicationContainerActivity.load(game, new LoadConfig("about:blank").setSizeType(size), loaded -> {
            });
            org.robolectric.android.controller.ActivityController<ThirdApplicationContainerActivity> controller =
                    Robolectric.buildActivity(ThirdApplicationContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
            ThirdApplicationContainerActivity container = controller.get();
            android.view.ViewGroup.LayoutParams params = container.findViewById(com.torritor.wx.fx.sdk.R.id.sy_fl_web_container).getLayoutParams();
            if (size == LoadConfig.SizeType.NORMAL) {
                assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, params.width);
                continue;
            }
            double ratio = size == LoadConfig.SizeType.SMALL ? 0.75 : 0.7;
            assertEquals((int) (width * 0.9), params.width);
            assertEquals((int) ((int) (width * 0.9) * ratio), params.height);

            BaseFragment first = new PlainFragment();
            BaseFragment second = new PlainFragment();
            container.add(first);
            container.getSupportFragmentManager().executePendingTransactions();
            assertTrue(first.isAdded());
            container.replace(second);
            container.getSupportFragmentManager().executePendingTransactions();
            assertTrue(second.isAdded());
            assertFalse(first.isAdded());
            // After the state is saved, remove is ignored rather than throwing; once the screen is
            // restarted and resumed, remove takes effect.
            controller.pause().stop().saveInstanceState(new android.os.Bundle());
            container.remove(second);
            container.getSupportFragmentManager().executePendingTransactions();
            assertTrue("no change after the state is saved", second.isAdded());
            controller.restart().resume();
            container.remove(second);
            container.getSupportFragmentManager().executePendingTransactions();
            assertFalse("changes again once the screen is back", second.isAdded());
        }

        // In landscape the height is the reference: MEDIUM_SMALL keeps the full height and sets
        // the width to height / 0.7, so 700 px tall gives 1000 px wide.
        RuntimeEnvironment.setQualifiers("+land");
        int height = app.getResources().getDisplayMetrics().heightPixels;
        ThirdApplicationContainerActivity.load(game, new LoadConfig("about:blank").setSizeType(LoadConfig.SizeType.MEDIUM_SMALL), loaded -> {
        });
        ThirdApplicationContainerActivity landscape = Robolectric.buildActivity(ThirdApplicationContainerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        android.view.ViewGroup.LayoutParams params = landscape.findViewById(com.torritor.wx.fx.sdk.R.id.sy_fl_web_container).getLayoutParams();
        assertEquals(height, params.height);
        assertEquals((int) (height / 0.7), params.width);
    }
}
