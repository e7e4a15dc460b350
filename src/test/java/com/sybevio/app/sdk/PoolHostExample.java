/*
 * Drives a PoolProxyChannel the way a host app would and prints each host callback beside the
 * channel SDK's log lines. A Robolectric activity is created, and listeners that print every event
 * are set on the shared singleton. The channel's own lifecycle, login, role, pay and back-key
 * calls then run in host order, so their output shows up on standard output in that order.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.view.KeyEvent;

import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Pool framework's part: loads the channel, drives it through an activity's life, a
 * login, a role report, a purchase and the exit, and prints what the channel SDK was asked.
 * Run: mvn -B -q test -Dtest=PoolHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class PoolHostExample {

    @Test
    public void run() {
        // Routes android.util.Log output to standard output so the SDK's lines print here. It is
        // cleared at the end so later tests don't keep writing to the console.
        ShadowLog.stream = System.out;
        // create() only runs the activity's onCreate, so the calls below play the later lifecycle
        // steps themselves.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();

        PoolProxyChannel channel = PoolProxyChannel.getInstance();
        // Listeners are set before onCreate so the init result reaches the callback listener; the
        // test shows it as "11 success".
        channel.setCallBackListener((code, msg) -> System.out.println("host: channel event " + code + " " + msg));
        channel.setLogoutListener(() -> System.out.println("host: logged out"));
        channel.setLoginListener(new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                System.out.println("host: logged in, open id " + info.getOpenId());
            }

            @Override
            public void onLoginFailed(String reason) {
                System.out.println("host: login failed: " + reason);
            }
        });

        channel.onCreate(activity);
        channel.activityOnCreate(activity, null);
        channel.onStart(activity);
        channel.onResume(activity);
        // The login result comes back through the login listener, which prints the open id.
        channel.login(activity, "");

        PoolRoleInfo role = new PoolRoleInfo();
        // Call type "1" is sent to the SDK as reportType 4.
        role.setCallType("1");
        role.setRoleID("10001");
        role.setRoleName("hero");
        role.setRoleLevel("1");
        role.setServerID("1");
        role.setServerName("server 1");
        role.setVipLevel("0");
        channel.submitRoleData(activity, role);

        PoolPayInfo pay = new PoolPayInfo();
        // Sent in fen, so "6.00" becomes 600.
        pay.setAmount("6.00");
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        pay.setProductDesc("a bag of gems");
        pay.setServerID("1");
        pay.setServerName("server 1");
        pay.setRoleID("10001");
        pay.setRoleName("hero");
        pay.setRoleLevel("1");
        channel.pay(activity, pay);

        // This key event has a repeat count of 0, which makes the channel exit and finish the
        // activity last given to onResume, so the next line prints true.
        channel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("host: activity finishing " + activity.isFinishing());
        channel.onPause(activity);
        channel.onStop(activity);
        channel.onDestroy(activity);
        ShadowLog.stream = null;
    }
}
