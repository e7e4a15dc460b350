/*
 * Checks what PoolProxyChannel passes to WXinSDK and what it reports back to the host. Each test
 * builds a fresh channel whose listeners record events as strings in the host list. The SDK calls
 * are read back from Robolectric's log under the WXinSDK tag. setUp clears that log and resets the
 * paid flag on the SDK singleton, because both outlive a single test.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.wx.fx.core.WXinSDK;
import com.wx.fx.core.interfaces.CallBackListener;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoolProxyChannelTest {

    /**
     * Events are kept in arrival order, so tests check them by index; index 0 is usually the init
     * report.
     */
    private final List<String> host = new ArrayList<>();
    private PoolProxyChannel channel;
    private Activity activity;
    /**
     * The info from the last successful login, compared against what the SDK was given.
     */
    private PoolLoginInfo loggedIn;

    @Before
    public void setUp() {
        ShadowLog.clear();
        WXinSDK.getInstance().setPaid(false);
        // A new instance rather than getInstance(), so listeners and kept state from earlier tests
        // don't carry over.
        channel = new PoolProxyChannel();
        channel.setCallBackListener((code, msg) -> host.add(code + " " + msg));
        channel.setLogoutListener(() -> host.add("logout"));
        channel.setLoginListener(new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                loggedIn = info;
                host.add("login " + info.getOpenId());
            }

            @Override
            public void onLoginFailed(String reason) {
                host.add("failed " + reason);
            }
        });
        // setup() runs the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the channel SDK was last told for a call, as the stand-in logs it. */
    private static String sdkLog(String call) {
        // Scans every entry and keeps the last one whose message starts with the call name plus a
        // space. It returns the text after that prefix, or null if none matched. For example, for
        // call "pay", the entry "pay {..}" gives "{..}". The trailing space keeps "pay" from
        // matching a longer call name.
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXinSDK")) {
            if (item.msg.startsWith(call + " ")) {
                last = item.msg.substring(call.length() + 1);
            }
        }
        return last;
    }

    private PoolRoleInfo role(String callType) {
        PoolRoleInfo role = new PoolRoleInfo();
        role.setCallType(callType);
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setRoleLevel("12");
        role.setPartyName("guild");
        role.setServerID("s1");
        role.setServerName("server one");
        // Custom carries the server creation time; it comes out as serverCreatedTime.
        role.setCustom("1700000000");
        role.setRoleCTime("1700000100");
        role.setVipLevel("3");
        role.setRoleChangeTime("1700000200");
        role.setProfessionName("mage");
        role.setProfessionId("p2");
        return role;
    }

    @Test
    public void initIsReportedAndTheSdkLogoutReachesTheHost() {
        // A null activity is reported through the callback listener with code -11.
        channel.onCreate(null);
        assertEquals("[-11 fail:code-1init needs an activity]", host.toString());
        host.clear();

        channel.onCreate(activity);
        // hasInit is static on the helper, so it shows init ran on the helper for the whole
        // process.
        assertTrue(PoolSdkHelper.hasInit);
        assertEquals("[11 success]", host.toString());
        // The logout comes back from the SDK into the logout listener at index 1, after "11
        // success".
        channel.switchAccount(activity);
        assertEquals("logout", host.get(1));
    }

    @Test
    public void loginIsCheckedThenKeptAndHandedToTheHost() throws Exception {
        channel.onCreate(activity);
        channel.login(activity, "");
        // Login registers the real-name callback with the activity, which is logged by its
        // toString.
        assertEquals(String.valueOf(activity), sdkLog("setRealNameCallbackListener"));
        // The user_id given to initUserInfo becomes the open id handed to the host.
        JSONObject other = new JSONObject(sdkLog("initUserInfo"));
        assertEquals(other.getString("user_id"), loggedIn.getOpenId());
        assertTrue(other.getString("ext_info").contains("login_time"));
        assertEquals("login " + other.getString("user_id"), host.get(1));

        // The SDK's account listener is fetched by reflection so a result can be pushed into the
        // channel directly. A payload with no token makes the channel report a failed login at
        // index 2.
        Field field = WXinSDK.class.getDeclaredField("accountListener");
        field.setAccessible(true);
        ((CallBackListener) field.get(WXinSDK.getInstance())).onSuccess("{\"is_bind_ID_card\":\"1\"}");
        assertEquals("failed login check failed: empty token", host.get(2));
    }

    @Test
    public void roleReportsMapCallTypes() throws Exception {
        // Pairs of Pool call type and SDK reportType: 2 to 3, 3 to 5, 1 to 4.
        String[][] types = {{"2", "3"}, {"3", "5"}, {"1", "4"}};
        for (String[] type : types) {
            channel.submitRoleData(activity, role(type[0]));
            JSONObject sent = new JSONObject(sdkLog("submitRoleInfo"));
            assertEquals(Integer.parseInt(type[1]), sent.getInt("reportType"));
            assertEquals("r1|hero|12|guild|s1|server one|1700000000|1700000100|3|1700000200|mage|p2",
                    String.join("|", sent.getString("roleId"), sent.getString("roleName"), sent.getString("roleLevel"),
                            sent.getString("roleUnionName"), sent.getString("serverId"), sent.getString("serverName"),
                            sent.getString("serverCreatedTime"), sent.getString("roleCreateTime"),
                            sent.getString("roleVipLevel"), sent.getString("roleUpLevelTime"),
                            sent.getString("professionName"), sent.getString("professionId")));
        }
        // The log is cleared so an earlier report can't satisfy the null check. Call type "4" has
        // no mapping, so nothing is sent.
        ShadowLog.clear();
        channel.submitRoleData(activity, role("4"));
        assertNull(sdkLog("submitRoleInfo"));
    }

    @Test
    public void payCreatesTheOrderThenPaysInFen() throws Exception {
        channel.onCreate(activity);
        PoolPayInfo pay = new PoolPayInfo();
        pay.setAmount("4.99");
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        pay.setProductDesc("a bag of gems");
        pay.setServerID("s1");
        pay.setServerName("server one");
        pay.setRoleID("r1");
        pay.setRoleName("hero");
        pay.setRoleLevel("12");
        channel.pay(activity, pay);
        // Without a login the channel sends no pay call at all.
        assertNull("no order before login", sdkLog("pay"));

        channel.login(activity, "");
        // The role report must come first: the vip level "3" from this role is what the pay call
        // later sends as roleVipLevel.
        channel.submitRoleData(activity, role("1"));
        channel.pay(activity, pay);
        JSONObject sent = new JSONObject(sdkLog("pay"));
        // The game order id starts with "Q" and is sent again as the extension.
        assertTrue(sent.getString("gorder").startsWith("Q"));
        assertEquals(sent.getString("gorder"), sent.getString("extension"));
        // 4.99 yuan is sent as 499 fen; the rate is always 10 here.
        assertEquals(499, sent.getInt("money"));
        assertEquals(10, sent.getInt("rate"));
        assertEquals(new JSONObject(sdkLog("initUserInfo")).getString("access_token"), sent.getString("accessToken"));
        assertEquals("3|gem60|60 gems|a bag of gems|1|s1|server one|r1|hero|12",
                String.join("|", sent.getString("roleVipLevel"), sent.getString("productId"),
                        sent.getString("productName"), sent.getString("productDesc"), sent.getString("productNumber"),
                        sent.getString("serverID"), sent.getString("serverName"), sent.getString("roleID"),
                        sent.getString("roleName"), sent.getString("roleLevel")));

        // A second amount checks the conversion again: 2.10 gives 210.
        pay.setAmount("2.10");
        channel.pay(activity, pay);
        assertEquals(210, new JSONObject(sdkLog("pay")).getInt("money"));
    }

    @Test
    public void backExitAndLifecycleUseTheKeptActivity() {
        channel.onCreate(activity);
        // The channel keeps the activity last passed to onResume and uses it for focus, back, exit
        // and finishing.
        Activity resumed = Robolectric.buildActivity(Activity.class).setup().get();
        channel.onResume(resumed);
        channel.onWindowFocusChanged(true);
        assertEquals(String.valueOf(resumed), sdkLog("onWindowFocusChanged"));
        channel.onBackPressed();
        assertEquals(String.valueOf(resumed), sdkLog("onBackPressed"));
        assertTrue(channel.hasExitDialog());
        assertTrue(channel.hasSwitchAccount());

        // A back key with repeat count 1 returns false and triggers no exit.
        assertFalse(channel.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1)));
        assertNull(sdkLog("exit"));
        // A first press (repeat 0) returns true and finishes the kept activity, not the one from
        // onCreate.
        assertTrue(channel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(resumed.isFinishing());

        ShadowLog.clear();
        // Although the first activity is passed here, the SDK exit is given the kept resumed
        // activity.
        channel.showExitDialog(activity);
        assertEquals(String.valueOf(resumed), sdkLog("exit"));
    }
}
