/*
 * Robolectric tests that drive the demo's MainActivity through the SDK: consent, login with its
 * token exchange, the version check with host failover, pay, role reports, logout, platform
 * features, host tips and the environment switch. `setUp` installs a "configMock" debug config
 * whose old and new hosts point at a MockWebServer. It also swaps AppUtil's static OkHttp client
 * for one whose interceptor answers game-server requests with `gameServerAnswer` and records their
 * forms in `exchanges`. SDK work runs off the main thread and posts back, so the helpers idle the
 * main looper while they wait for requests, toasts, dialogs and QuickSDK log lines.
 */
package com.lanneza.third.fx.lianyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.quicksdk.Payment;
import com.sdk.demo.R;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.FxSdkControllerImpl;
import com.torritor.fx.sdk.core.FxGlobalUtil;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.torritor.fx.sdk.core.utils.HostUtil;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FxDemoTest {

    /**
     * Requests to this host are the demo's token exchange, which the interceptor answers itself
     * whenever `gameServerAnswer` is set.
     */
    private static final String GAME_SERVER = "wxfxapi.sample.example";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Serves the SDK's hosts, answering from its queue in enqueue order, so each test enqueues
     * responses in the order the app sends its requests.
     */
    private final MockWebServer server = new MockWebServer();
    /** The demo's token exchange as it leaves the app, and the game server's answer to it. */
    private final List<Map<String, String>> exchanges = new CopyOnWriteArrayList<>();
    /**
     * The body returned to the game-server request; when null, the request goes on to the network,
     * which the login test uses to make the exchange fail.
     */
    private String gameServerAnswer;
    /**
     * The client AppUtil held before `setUp`; it is put back in `tearDown` because the field is
     * static and outlives the test.
     */
    private OkHttpClient appClient;

    @Before
    public void setUp() throws Exception {
        ShadowLog.clear();
        // FxUserBean is one shared instance whose flags the login and pay checks read. Each test
        // therefore starts with no new version, no pay environment, no user info, no user id and
        // not in the game.
        FxUserBean.getInstance().setFxNewVersion(false).setQueryPayEnv(false).setInitUserInfo(false);
        FxUserBean.getInstance().setFxUserId(null);
        FxUserBean.getInstance().setEnterGame(false);
        allowNextPay();
        // While Payment is unpaid, the QuickSDK pay ends as cancelled, which is what the pay test
        // expects first.
        Payment.getInstance().setPaid(false);

        // Started here and shut down in `tearDown`; the mock config below builds its hosts from
        // this server's URL.
        server.start();
        Map<String, String> mock = new HashMap<>();
        // CONFIG_NAME is the label `tipsShowTheHostsInUse` looks for. The old and new hosts get
        // different path prefixes, so a test can tell from a request's path which host was used,
        // as in /old/role/upload versus /api/role/upload.
        mock.put(DebugConfig.CONFIG_NAME, "本机");
        mock.put(FxSdkControllerImpl.FX_HOST, server.url("/old/").toString());
        mock.put(FxSdkControllerImpl.FX_NEW_HOST, server.url("/new/").toString());
        FxSdkControllerImpl.DEBUG_CONFIG_MAP.put("configMock", mock);
        // The config is chosen before `initApplication`, so the SDK starts on the mock hosts.
        FxGlobalUtil.instance().getDebugConfig().setConfig("configMock");
        FWxSDK.getInstance().initApplication(app);

        Field client = AppUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        appClient = (OkHttpClient) client.get(null);
        // Builds on the original client, keeping its settings, and adds one interceptor.
        client.set(null, appClient.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            // Requests for other hosts, and game-server requests while no answer is set, proceed
            // unchanged, so MockWebServer traffic is left alone.
            if (!GAME_SERVER.equals(request.url().host()) || gameServerAnswer == null) {
                return chain.proceed(request);
            }
            exchanges.add(form(request));
            // A 200 JSON response built on the spot; no connection to the game server is opened.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), gameServerAnswer)).build();
        }).build());
    }

    @After
    public void tearDown() throws Exception {
        Field client = AppUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        // Restores the original client for whatever runs next.
        client.set(null, appClient);
        // Removing the entry leaves DEBUG_CONFIG_MAP, a static map, as it was before `setUp`.
        FxSdkControllerImpl.DEBUG_CONFIG_MAP.remove("configMock");
        server.shutdown();
    }

    /**
     * Copies a request's whole body into an okio Buffer; the body must not be null, so this is
     * only for requests that carry a form.
     */
    private static Map<String, String> form(Request request) throws java.io.IOException {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return form(buffer.readUtf8());
    }

    /**
     * Pairs are split at the first "=" only, and a missing "=" gives "". Both sides are
     * URL-decoded as UTF-8, and order is kept. Example: "a=1&b=x%3Dy&c" gives {a=1, b=x=y, c=""},
     * and an empty body gives one entry with an empty key.
     */
    private static Map<String, String> form(String body) throws java.io.UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    /** Ends the pay debounce window, as a second passing would. */
    private static void allowNextPay() throws Exception {
        // The debounce time is a field of FxSdkControllerImpl's superclass, held by the invocation
        // handler behind the FWxSDK proxy. Setting it to 0 makes the last tap look long past, so
        // the next pay tap is accepted.
        Field lastClick = FxSdkControllerImpl.class.getSuperclass().getDeclaredField("mLastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(Proxy.getInvocationHandler(FWxSDK.getInstance()), 0L);
    }

    private static void idle() {
        // Runs every task already due on the main looper; delayed tasks keep waiting, which is why
        // some tests use `idleFor` instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, with an idle each round so results
        // posted back to the main thread get delivered. The final idle and assert fail the test
        // with "timed out" if the condition still does not hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void click(AlertDialog dialog, int which) {
        // Idles after the click so the work the button's listener posted, such as the next dialog
        // or a toast, has run before the test looks.
        dialog.getButton(which).performClick();
        idle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Searches depth first: the root itself when it matches, otherwise the first match in
        // child order, or null when there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String quickLog(String call) {
        String last = null;
        // Keeps the last matching line, so the newest call counts; the trailing space stops "pay"
        // from matching a longer call name. Example: "pay {order} role {role}" gives "{order} role
        // {role}".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            if (item.msg.startsWith(call + " ")) {
                last = item.msg.substring(call.length() + 1);
            }
        }
        return last;
    }

    private MainActivity startAndAgree() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Agrees to the consent dialog MainActivity shows on start, so the SDK initialises.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    private void login(MainActivity activity, String account) {
        activity.findViewById(R.id.login).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The login dialog's first EditText takes the account; an empty one makes the login fail.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(account);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private RecordedRequest take(String path) throws InterruptedException {
        RecordedRequest request = null;
        // Polls 20 ms at a time for about five seconds, idling between polls so work posted to the
        // main thread can send the next request. Requests come back in arrival order, so `take`
        // calls must follow the app's order.
        for (int i = 0; i < 250 && request == null; i++) {
            idle();
            request = server.takeRequest(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertNotNull("no request for " + path, request);
        assertEquals(path, request.getPath());
        return request;
    }

    private static String version(int version, String host) {
        String list = "{\"host_list\":[\"" + host + "\"]}";
        return "{\"ret\":1,\"content\":{\"version\":" + version + ",\"new_host_list\":" + list + ",\"old_host_list\":" + list + "}}";
    }

    /** Logs in through the demo, whose game server answers with this user. */
    private MainActivity loggedIn(int apiVersion) throws Exception {
        MainActivity activity = startAndAgree();
        // The game-server answer carries the unique flag and the fx user id that a new-version
        // login needs.
        gameServerAnswer = "{\"ret\":1,\"content\":{\"user_id\":\"u1\",\"fx_user_id\":\"fx_77\",\"unique_flag\":\"uf\","
                + "\"user_name\":\"alice\",\"access_token\":\"tok\"}}";
        // The version check's answer comes first, and its host list points later calls at /api/;
        // then a plain success answers the call after login.
        server.enqueue(new MockResponse().setBody(version(apiVersion, server.url("/api/").toString())));
        server.enqueue(new MockResponse().setBody("{\"ret\":1}"));
        login(activity, "alice");
        // Both flags set means the whole login chain has finished.
        await(() -> FxUserBean.getInstance().isQueryPayEnv() && FxUserBean.getInstance().getFxUserId() != null);
        take("/new/api/v1/access/version");
        // Version 2 completes the login on the new API path and version 1 uploads the role on the
        // old one, both under the /api/ host from the version answer.
        take(apiVersion == 2 ? "/api/api/v1/user/login/oauth/after" : "/api/role/upload");
        return activity;
    }

    @Test
    public void theAppStartsFromItsLauncherAndShowsEveryControl() {
        // Each case pairs the MAIN_ACT meta-data with the activity the splash must open. No value
        // opens MainActivity, a leading dot is joined to the demo's package, and a full name is
        // used as given.
        String[][] cases = {{null, MainActivity.class.getName()}, {".MainActivity", "com.sdk.demo.MainActivity"},
                {"com.other.Main", "com.other.Main"}};
        for (String[] c : cases) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("MAIN_ACT", c[0]);
            ThirdGameSplashActivity splash = Robolectric.buildActivity(ThirdGameSplashActivity.class).setup().get();
            // Nothing has started yet; the start waits on a delay that `idleFor` then moves the
            // clock past.
            assertNull(shadowOf(splash).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(c[1], shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
        assertTrue(app instanceof ThirdGameApplication);
        assertNotNull(FxGlobalUtil.instance().getApplication());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every control the demo offers must be shown and labelled.
        int[] ids = {R.id.config, R.id.platformConfig, R.id.urlTip, R.id.platformUrlTip, R.id.exitLogin, R.id.login,
                R.id.checkIsVip, R.id.customer, R.id.switchingAccount, R.id.pay, R.id.openFloat, R.id.closeFloat,
                R.id.report, R.id.selectRole, R.id.createRolePage, R.id.createRole, R.id.entryGame, R.id.upgradeLevel,
                R.id.simulateAd};
        for (int id : ids) {
            Button button = activity.findViewById(id);
            assertTrue(button.isShown());
            assertFalse(button.getText().toString().isEmpty());
        }
        assertEquals("节点切换", ((Button) activity.findViewById(R.id.config)).getText().toString());
        assertTrue(activity.findViewById(R.id.vipLevel).isShown());
        assertTrue(activity.findViewById(R.id.money).isShown());
    }

    @Test
    public void initAsksConsentOnceThenInitialises() {
        MainActivity activity = startAndAgree();
        assertTrue(FxUserBean.getInstance().isInit());
        // The last line logged under MainActivity.TAG is the SDK info the demo prints after init;
        // an empty OAID would show as "oaid=,".
        String info = ShadowLog.getLogsForTag(MainActivity.TAG).get(ShadowLog.getLogsForTag(MainActivity.TAG).size() - 1).msg;
        assertTrue(info, info.startsWith("loadMsg: FxSdkInfo{imei="));
        assertTrue(info, info.contains("channel=demo_channel") && info.contains("appKey=demo_yw_appkey"));
        assertFalse(info.contains("oaid=,"));

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        // A second MainActivity must not bring a new consent dialog, so the latest dialog stays
        // the same object.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(consent, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void refusingConsentEndsTheApp() {
        // Clearing the stored consent makes the dialog appear again for this test.
        app.getSharedPreferences(ThirdGamePlugins.USER_PROTOCOL_SP_NAME, 0).edit().clear().commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        SecurityManager previous = System.getSecurityManager();
        // Turns `System.exit` into a SecurityException so the test survives it; `checkPermission`
        // is left empty so installing this manager and every other action are allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
            throw new AssertionError("the process was not ended");
        } catch (SecurityException expected) {
            // Refusing consent must end the process with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restores the previous manager even when the assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginHandsTheAuthInfoToTheDemoWhichExchangesIt() throws Exception {
        MainActivity early = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With init cleared, login must be refused with a toast before any dialog opens.
        FxUserBean.getInstance().setIsInit(false);
        early.findViewById(R.id.login).performClick();
        assertEquals("请先完成初始化再调用登录", ShadowToast.getTextOfLatestToast());

        MainActivity activity = startAndAgree();
        login(activity, "");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.login).performClick();
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());

        // The interceptor records the exchange first; the version check that follows gets this
        // 500.
        gameServerAnswer = "{\"ret\":1,\"content\":{\"user_id\":\"u1\",\"fx_user_id\":\"fx_77\",\"unique_flag\":\"uf\"}}";
        server.enqueue(new MockResponse().setResponseCode(500));
        login(activity, "bob");
        await(() -> !exchanges.isEmpty());
        Map<String, String> sent = exchanges.get(0);
        assertEquals("demo_game", sent.get("xx_game_id"));
        assertEquals("demo_channel", sent.get("channel_id"));
        assertTrue(sent.get("ext_info").contains("login_time"));
        // `authorize_code` has three parts joined by "__sr__", the last being the QuickSDK
        // channel.
        String[] code = sent.get("authorize_code").split("__sr__");
        assertEquals(3, code.length);
        assertEquals("demo_quick_channel", code[2]);
        // The sign is the MD5 of the fields sorted by name as key=value pairs joined by &, with
        // the secret appended; the device id appears as the text null.
        assertEquals(AppUtil.md5("authorize_code=" + sent.get("authorize_code") + "&channel_id=demo_channel&device_id=null&ip="
                + sent.get("ip") + "&timestamp=" + sent.get("timestamp") + "&xx_game_id=demo_game" + "demo_secret"), sent.get("sign"));
        RecordedRequest check = take("/new/api/v1/access/version");
        assertEquals("demo_game", form(check.getBody().readUtf8()).get("xx_game_id"));

        // With no answer set, the exchange goes to the real host and fails. The toast names that
        // host, and the user id set just before is cleared.
        gameServerAnswer = null;
        FxUserBean.getInstance().setFxUserId("someone");
        login(activity, "carol");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(GAME_SERVER));
        assertNull(FxUserBean.getInstance().getFxUserId());
    }

    @Test
    public void userInfoChecksTheVersionWithFailoverThenCompletesTheLogin() throws Exception {
        // Started and shut down at once to get a URL where nothing listens, so the first version
        // check cannot connect.
        MockWebServer dead = new MockWebServer();
        dead.start();
        String deadUrl = dead.url("/").toString();
        dead.shutdown();
        FxSdkControllerImpl.DEBUG_CONFIG_MAP.get("configMock").put(FxSdkControllerImpl.FX_NEW_HOST, deadUrl);
        // Re-init takes up the dead new host; the live /new/ host is then added as a known host
        // for the failover to try.
        FWxSDK.getInstance().initApplication(app);
        HostUtil.addNewHost(app, server.url("/new/").toString());

        MainActivity activity = loggedIn(2);
        assertTrue(FxUserBean.getInstance().isFxNewVersion());
        assertTrue(FxUserBean.getInstance().isInitUserInfo());
        assertEquals("fx_77", FxUserBean.getInstance().getFxUserId());
        // The /api host from the version answer's host list is now among the known hosts.
        assertTrue(HostUtil.getAllHosts(app).contains(server.url("/api").toString()));

        // Resets the flags so the next `initUserInfo` is judged on its own.
        FxUserBean.getInstance().setFxNewVersion(false).setQueryPayEnv(false).setInitUserInfo(false);
        server.enqueue(new MockResponse().setBody(version(1, server.url("/api/").toString())));
        server.enqueue(new MockResponse().setBody("{\"ret\":1}"));
        // With a version-1 answer, the old API takes "user_id" as the user id and uploads the
        // role.
        FWxSDK.getInstance().initUserInfo(activity, "{\"user_id\":\"old_5\",\"user_name\":\"alice\",\"access_token\":\"tok\"}");
        await(() -> FxUserBean.getInstance().isQueryPayEnv() && "old_5".equals(FxUserBean.getInstance().getFxUserId()));
        take("/new/api/v1/access/version");
        Map<String, String> upload = form(take("/api/role/upload").getBody().readUtf8());
        assertEquals("old_5", upload.get("user_id"));
        assertEquals("demo_channel", upload.get("channel"));
        assertFalse(upload.get("device_id").isEmpty());
        assertFalse(FxUserBean.getInstance().isFxNewVersion());

        server.enqueue(new MockResponse().setBody("{\"ret\":1}"));
        server.enqueue(new MockResponse().setBody("{\"ret\":1}"));
        // A version answer of just {"ret":1} has no content, and the role upload then goes to the
        // old host, /old/.
        FWxSDK.getInstance().initUserInfo(activity, "{\"user_id\":\"old_6\"}");
        take("/new/api/v1/access/version");
        take("/old/role/upload");
        assertEquals("an answer without content takes the old API", "old_6", FxUserBean.getInstance().getFxUserId());

        FxUserBean.getInstance().setQueryPayEnv(false).setInitUserInfo(false);
        // A failing version check leaves the pay environment unset, so pay is refused with the
        // user-info toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        FWxSDK.getInstance().initUserInfo(activity, "{\"user_id\":\"old_5\"}");
        take("/new/api/v1/access/version");
        idle();
        // Gives background work time to finish before checking that the flag stayed false.
        Thread.sleep(200);
        idle();
        assertFalse(FxUserBean.getInstance().isQueryPayEnv());
        activity.findViewById(R.id.pay).performClick();
        assertEquals("请先完成初始化用户信息再调用支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewVersionAnswerWithoutUniqueFlagWarnsAndDoesNotLogIn() throws Exception {
        MainActivity activity = startAndAgree();
        // The answer lacks "unique_flag" but the version answer selects the new API.
        gameServerAnswer = "{\"ret\":1,\"content\":{\"user_id\":\"u1\",\"fx_user_id\":\"fx_77\",\"access_token\":\"tok\"}}";
        server.enqueue(new MockResponse().setBody(version(2, server.url("/api/").toString())));
        login(activity, "alice");
        take("/new/api/v1/access/version");
        await(() -> "新版发行接口切换错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull("no sign-in without the unique flag", FxUserBean.getInstance().getFxUserId());
    }

    @Test
    public void payCreatesTheOrderThenPaysThroughQuickSdk() throws Exception {
        MainActivity activity = loggedIn(1);
        // Entering the game sets the role data that the order carries.
        activity.findViewById(R.id.entryGame).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.money)).setText("650");
        // The money typed is 650; the order sends it as "650", and QuickSDK receives it as 6.5, so
        // the amount is divided by 100.
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"content\":{\"order_info\":{\"product_id\":\"p9\","
                + "\"app_order_id\":\"A1\"},\"notify_url\":\"https://notify.test/\",\"sign\":\"s\"}}"));
        activity.findViewById(R.id.pay).performClick();
        // A second tap inside the debounce window; the count of 3 requests below (version check,
        // role upload, order) shows it sent nothing.
        activity.findViewById(R.id.pay).performClick();
        Map<String, String> order = form(take("/api/pay/order").getBody().readUtf8());
        assertEquals("650", order.get("money"));
        assertEquals("u1", order.get("user_id"));
        assertEquals("demo_channel|demo_game|6|1|10086|中国移动|Role Test", String.join("|", order.get("channel"),
                order.get("xx_game_id"), order.get("product_id"), order.get("role_id"), order.get("server_id"),
                order.get("server_name"), order.get("role_name")));
        await(() -> "demo:pay cancel".equals(ShadowToast.getTextOfLatestToast()));
        // The QuickSDK pay log line is the order JSON, the word "role", then the role JSON.
        JSONObject quickOrder = new JSONObject(quickLog("pay").split(" role ")[0]);
        assertEquals("A1|p9|https://notify.test/|6.5|6.5|1", String.join("|", quickOrder.getString("cpOrderID"),
                quickOrder.getString("goodsID"), quickOrder.getString("callbackUrl"), quickOrder.getString("amount"),
                quickOrder.getString("price"), quickOrder.getString("count")));
        JSONObject role = new JSONObject(quickLog("pay").split(" role ")[1]);
        assertEquals("斧头帮", role.getString("partyName"));
        assertEquals("the second tap inside the debounce window sent nothing", 3, server.getRequestCount());

        allowNextPay();
        // From here the payment succeeds and the new API's order path is used.
        Payment.getInstance().setPaid(true);
        FxUserBean.getInstance().setFxNewVersion(true);
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"content\":{\"app_order_id\":\"B2\"}}"));
        activity.findViewById(R.id.pay).performClick();
        Map<String, String> newOrder = form(take("/api/api/v1/pay/order").getBody().readUtf8());
        // The same signing rule as the login exchange, over the new order's fields.
        assertEquals(AppUtil.md5("app_order_id=" + newOrder.get("app_order_id") + "&app_role_id=1&channel_id=demo_channel"
                + "&product_id=6&server_id=10086&timestamp=" + newOrder.get("timestamp") + "&total_fee=650&user_id="
                + newOrder.get("user_id") + "&xx_game_id=demo_game" + "demo_secret"), newOrder.get("sign"));
        assertEquals("个", newOrder.get("quantifier"));
        await(() -> "demo:pay success".equals(ShadowToast.getTextOfLatestToast()));

        allowNextPay();
        // A ret of 0 is a refusal, and its msg reaches the demo as the toast text.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"msg\":\"refused\"}"));
        activity.findViewById(R.id.pay).performClick();
        take("/api/api/v1/pay/order");
        await(() -> "demo:refused".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payChecksComeInOrder() throws Exception {
        MainActivity activity = startAndAgree();
        // The pay checks pass one at a time: user info, then the user id, then the pay
        // environment. `allowNextPay` clears the debounce between taps, and no request is ever
        // sent.
        activity.findViewById(R.id.pay).performClick();
        assertEquals("请先完成初始化用户信息再调用支付", ShadowToast.getTextOfLatestToast());
        FxUserBean.getInstance().setInitUserInfo(true);
        allowNextPay();
        activity.findViewById(R.id.pay).performClick();
        assertEquals("未初始化用户信息", ShadowToast.getTextOfLatestToast());
        FxUserBean.getInstance().setFxUserId("fx_1");
        allowNextPay();
        activity.findViewById(R.id.pay).performClick();
        assertEquals("支付环境异常，请重启再试！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void roleReportsReachQuickSdkOnlyForTheirTypes() throws Exception {
        MainActivity activity = startAndAgree();
        // Reporting before login is refused with a toast.
        activity.findViewById(R.id.report).performClick();
        assertEquals("还未登录", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.selectRole).performClick();
        activity.findViewById(R.id.createRolePage).performClick();
        idle();
        // Choosing a role and opening the create-role page report nothing to QuickSDK.
        assertNull(quickLog("setGameRoleInfo"));
        ((EditText) activity.findViewById(R.id.vipLevel)).setText("7");
        // `createRole` reports "create=true" with the role JSON, which carries the VIP level typed
        // here.
        activity.findViewById(R.id.createRole).performClick();
        idle();
        assertTrue(quickLog("setGameRoleInfo").startsWith("create=true "));
        JSONObject role = new JSONObject(quickLog("setGameRoleInfo").substring("create=true ".length()));
        assertEquals("7|10|Role Test|10086", String.join("|", role.getString("vipLevel"), role.getString("gameRoleLevel"),
                role.getString("gameRoleName"), role.getString("serverID")));
        assertFalse(FxUserBean.getInstance().isEnterGame());
        // Entering the game sets `isEnterGame` and reports the role with "create=false".
        activity.findViewById(R.id.entryGame).performClick();
        idle();
        assertTrue(FxUserBean.getInstance().isEnterGame());
        assertTrue(quickLog("setGameRoleInfo").startsWith("create=false "));

        ShadowLog.clear();
        FxUserBean.getInstance().setFxUserId("fx_1");
        // Once there is a user id, one report sends setGameRoleInfo three times.
        activity.findViewById(R.id.report).performClick();
        idle();
        long roles = ShadowLog.getLogsForTag("QuickSDK").stream().filter(i -> i.msg.startsWith("setGameRoleInfo")).count();
        assertEquals(3, roles);
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        MainActivity activity = loggedIn(2);
        assertTrue(FWxSDK.getInstance().isLogin());
        activity.findViewById(R.id.switchingAccount).performClick();
        idle();
        // Cancelling the switch dialog is logged by the demo as a CANCEL result.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(i -> i.msg.equals("登录结果：[CANCEL](switch account cancel)")));
        activity.findViewById(R.id.exitLogin).performClick();
        idle();
        assertFalse(FWxSDK.getInstance().isLogin());
        assertTrue(ShadowLog.getLogsForTag("fx-third-quicksdk").stream().anyMatch(i -> i.msg.equals("QuickSDK logout success")));

        // Even a ret of 0 from the game server ends with the demo logging SUCCESS, and the
        // exchange count reaching 2 shows the switch made its own exchange after `loggedIn`'s.
        gameServerAnswer = "{\"ret\":0}";
        activity.findViewById(R.id.switchingAccount).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("dave");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        await(() -> exchanges.size() == 2);
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(i -> i.msg.startsWith("登录结果：[SUCCESS]")));
    }

    @Test
    public void platformFeaturesTheChannelLacksAnswerFromTheBase() {
        MainActivity activity = startAndAgree();
        activity.findViewById(R.id.checkIsVip).performClick();
        assertEquals("当前账号 不是 VIP", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.customer).performClick();
        activity.findViewById(R.id.openFloat).performClick();
        activity.findViewById(R.id.closeFloat).performClick();
        activity.findViewById(R.id.simulateAd).performClick();
        StringBuilder calls = new StringBuilder();
        // Each fx-core-platform log line starts with the method name before a colon, so joining
        // them in order shows which base methods ran.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fx-core-platform")) {
            calls.append(item.msg.split(":")[0]).append(' ');
        }
        assertEquals("showVIPCustomerWindow onShowFloatWidget onCloseFloatWidget showStimulateAd ", calls.toString());
    }

    @Test
    public void tipsShowTheHostsInUse() {
        MainActivity activity = startAndAgree();
        activity.findViewById(R.id.urlTip).performClick();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The host tip lists both mock hosts and the config's label.
        assertTrue(message, message.contains(server.url("/old/").toString()) && message.contains(server.url("/new/").toString()));
        assertTrue(message.contains("本机"));
        activity.findViewById(R.id.platformUrlTip).performClick();
        assertEquals("渠道没有提示信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEnvironmentSwitchKeepsOrStoresTheChoice() {
        MainActivity activity = startAndAgree();
        // A known host that switching environments must clear.
        HostUtil.addNewHost(app, "https://learnt.example/");
        activity.findViewById(R.id.config).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner spinner = find(dialog.getWindow().getDecorView(), Spinner.class);
        // Three environments are offered with configMock selected; confirming the same choice
        // changes nothing.
        assertEquals(3, spinner.getCount());
        assertEquals("configMock", ((DebugConfig.Config) spinner.getSelectedItem()).getConfig());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("配置没有变化", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.platformConfig).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        spinner = find(dialog.getWindow().getDecorView(), Spinner.class);
        // Choosing the first entry, the release config, stores it and drops the known hosts.
        // Within 1000 ms it also finishes the activity and kills the process.
        spinner.setSelection(0);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(FxSdkControllerImpl.RELEASE_CONFIG, FxGlobalUtil.instance().getDebugConfig().getConfig().getConfig());
        assertTrue("the hosts learnt in the old environment are gone", HostUtil.getAllHosts(app).isEmpty());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backExitsThroughQuickSdkAndLifecycleReachesIt() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        // The demo passes lifecycle calls on to QuickSDK, which logs them with the activity's
        // string form.
        assertEquals(String.valueOf(activity), quickLog("onResume"));
        controller.pause().stop();
        assertEquals(String.valueOf(activity), quickLog("onStop"));
        // Back goes through QuickSDK's exit, which finishes the activity.
        activity.onBackPressed();
        idle();
        assertEquals(String.valueOf(activity), quickLog("exit"));
        assertTrue(activity.isFinishing());
    }
}
