/*
 * Everything here is printed rather than asserted, so the run passes unless a step throws or a
 * wait never ends. Hosts are redirected by registering a named host map under configLocal and
 * selecting it through the sy_debug_config preference before any SDK call. Every ReqServer entry
 * maps to the mock server root. Both waits poll a latch in 20 ms steps while advancing the main
 * looper by 50 ms, so callbacks posted to it can fire.
 */
package com.torritor.sy.sdk.yw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.fun.exit.popup.ExitActivity;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.listener.SyCallbackStatusListener;
import com.torritor.sy.sdk.plugin.propocol.view.OnUserProtocolResponseListener;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.torritor.wx.fx.sdk.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A game using the SY SDK: privacy consent, application and activity init, login, user info, a
 * role report, the game-icon query and the exit screen. A local server answers for the SY servers, reached through
 * an environment of its own; what it is asked is printed.
 * Run: mvn -B -q test -Dtest=SyGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class SyGameExample {

    @Test
    public void run() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                System.out.println("server: " + request.getMethod() + " " + request.getPath());
                // Icon queries get a list with one visible gift icon; every other path gets a
                // generic reply with ret 1.
                if (request.getPath().startsWith("/sdk/game/icon")) {
                    return new MockResponse().setBody("{\"ret\":1,\"content\":{\"iconData\":[{\"type\":\"gift\",\"show\":true}]}}");
                }
                return new MockResponse().setBody("{\"ret\":1,\"content\":{\"os\":\"android\"}}");
            }
        });
        server.start();
        Map<String, String> local = new HashMap<>();
        local.put("CONFIG_NAME", "local");
        // Every server kind the SDK defines gets the same local root URL, so all of its requests
        // reach the mock server.
        for (ReqServer reqServer : ReqServer.values()) {
            local.put(reqServer.name(), server.url("/").toString());
        }
        // The map is registered and selected before any SDK call below.
        BuildConfig.DEBUG_HOST_CONFIG_MAP.put("configLocal", local);
        RuntimeEnvironment.getApplication().getSharedPreferences("sy_debug_config", Context.MODE_PRIVATE)
                .edit().putString("config", "configLocal").commit();

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UserProtocolActivity.toSkip(game, new OnUserProtocolResponseListener() {
            @Override
            public void agree() {
                System.out.println("game: privacy protocol agreed");
            }

            @Override
            public void unAgree() {
                System.out.println("game: privacy protocol refused");
            }
        });
        // toSkip starts the consent screen for a result; idling lets that start run so its intent
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, asked.intent).setup().get();
        protocol.getFragmentManager().findFragmentById(R.id.wx_protocol_container).getView()
                .findViewById(R.id.btn_agree).performClick();
        // Passing the screen's result code back to the game is what triggers the listener's agree.
        shadowOf(game).receiveResult(asked.intent, shadowOf(protocol).getResultCode(), null);

        SdkFactory sdk = YwSDKFactory.getInstance();
        // Application-level init comes first, followed by the activity init with its finish
        // callback.
        sdk.init(RuntimeEnvironment.getApplication());
        CountDownLatch initialised = new CountDownLatch(1);
        sdk.init(game, new SyInitConfig(), () -> {
            System.out.println("game: SDK init finished");
            initialised.countDown();
        });
        // Waits for init to finish; each 20 ms wait that times out is followed by 50 ms of looper
        // time.
        while (!initialised.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // Login throws until consent is stored; here it runs after the agree above.
        sdk.login(game);
        System.out.println("game: login allowed after consent");
        sdk.initUserInfo("token-of-10001", "10001", "player");
        RoleMessage role = new RoleMessage();
        role.setRoleId("1");
        role.setRoleName("hero");
        role.setServerId("1");
        role.setServerName("server 1");
        role.setLevel(1);
        // The role report follows initUserInfo because role reports only go out once a user is
        // stored.
        sdk.reportedData(Report.ENTER_GAME, role);
        CountDownLatch icons = new CountDownLatch(1);
        sdk.setGameMenuShowCallback("menu", new SyCallbackStatusListener<HashMap<String, Object>>() {
            @Override
            public void success(HashMap<String, Object> result) {
                System.out.println("game: icons to show " + result);
                icons.countDown();
            }

            @Override
            public void fail(String code, String msg) {
                System.out.println("game: icon query failed " + code + " " + msg);
                icons.countDown();
            }
        });
        while (!icons.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // The exit screen is started for a result; it is built from the sent intent, its
        // explanation text is printed, and stay is clicked.
        sdk.exitAppForResult(game, event -> System.out.println("game: the player chose " + event));
        ShadowActivity.IntentForResult exitAsked = shadowOf(game).getNextStartedActivityForResult();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitAsked.intent).setup().get();
        System.out.println("exit screen: " + ((TextView) exit.findViewById(R.id.sy_exit_explain)).getText());
        exit.findViewById(R.id.sy_exit_stay).performClick();
        // The exit screen's result code and data go back to the game, which delivers the choice to
        // the callback.
        shadowOf(game).receiveResult(exitAsked.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        // The pause gives background requests time to finish before the host map is removed and
        // the server stopped.
        Thread.sleep(500);
        BuildConfig.DEBUG_HOST_CONFIG_MAP.remove("configLocal");
        server.shutdown();
    }
}
