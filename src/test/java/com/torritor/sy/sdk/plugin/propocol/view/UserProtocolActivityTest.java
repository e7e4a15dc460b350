/*
 * Drives the consent screen the way a game does. toSkip starts the screen for a result with
 * request code 100 from a helper fragment tagged "result-fragment"; the test builds the started
 * screen, clicks its buttons and hands the result back to the game activity. The listener records
 * agree or unAgree. Once agreement is stored, later calls answer at once without a screen. Other
 * tests cover the refusal tip, the policy page links, a recreated or destroyed game, and skinning
 * through the GAME_NAME_UI meta-data.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserProtocolActivityTest {

    private Activity game;
    private Intent startedIntent;
    /**
     * Each listener answer is appended in order, so the assertions compare the whole sequence as
     * one string.
     */
    private final List<String> answers = new ArrayList<>();
    private final OnUserProtocolResponseListener listener = new OnUserProtocolResponseListener() {
        @Override
        public void agree() {
            answers.add("agree");
        }

        @Override
        public void unAgree() {
            answers.add("unAgree");
        }
    };

    @Before
    public void setUp() {
        // The game side is a bare started activity; only its start-for-result and result delivery
        // are used.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs toSkip and opens the protocol screen it asks for. */
    private UserProtocolActivity open(String userUrl, String privateUrl) {
        UserProtocolActivity.toSkip(game, userUrl, privateUrl, listener);
        // Idling the main looper lets any posted start run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        startedIntent = started.intent;
        // The screen is built from the exact intent toSkip sent, so extras such as the page URLs
        // reach it.
        return Robolectric.buildActivity(UserProtocolActivity.class, started.intent).setup().get();
    }

    /** Hands the screen's result back to the game, as Android does when it closes. */
    private void close(UserProtocolActivity screen) {
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        // Only the result code goes back and the data is null, so the answer has to be carried by
        // the code alone.
        shadowOf(game).receiveResult(startedIntent, shadow.getResultCode(), null);
    }

    private View fragmentView(UserProtocolActivity screen) {
        // The container shows one fragment at a time; this returns the view of whichever one is
        // current.
        Fragment fragment = screen.getFragmentManager().findFragmentById(R.id.wx_protocol_container);
        return fragment.getView();
    }

    private void setMetaData(String name, String value) {
        // Edits the application's meta-data in place, so the next screen created reads the new
        // value.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }

    @Test
    public void agreeingIsStoredAndLaterCallsAnswerAtOnce() {
        UserProtocolActivity screen = open(null, null);
        View container = screen.findViewById(R.id.wx_protocol_container);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // The container is 90% of the screen width, and its height is 75% of that truncated width;
        // for a 1000 px screen that gives 900 by 675.
        assertEquals((int) (width * 0.9), container.getLayoutParams().width);
        assertEquals((int) ((int) (width * 0.9) * 0.75), container.getLayoutParams().height);

        fragmentView(screen).findViewById(R.id.btn_agree).performClick();
        close(screen);
        assertEquals("[agree]", answers.toString());
        // Agreeing is persisted, so agree reads true for the game afterwards.
        assertTrue(UserProtocolActivity.agree(game));

        UserProtocolActivity.toSkip(game, listener);
        // With consent stored, toSkip calls agree straight away, before any looper idling, and
        // starts no screen.
        assertEquals("[agree, agree]", answers.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // setAgree writes the stored flag directly, without any screen.
        UserProtocolActivity.setAgree(game, false);
        assertFalse(UserProtocolActivity.agree(game));
    }

    @Test
    public void refusingShowsTheTipWhereRefusingAgainIsFinal() {
        UserProtocolActivity screen = open(null, null);
        // A first refusal swaps the tip fragment into the container instead of closing the screen.
        fragmentView(screen).findViewById(R.id.btn_refuse).performClick();
        screen.getFragmentManager().executePendingTransactions();
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.wx_protocol_container)
                instanceof GuidanceDisagreeTipFragment);
        assertFalse(screen.isFinishing());

        // Refusing again on the tip closes the screen, and the game hears unAgree.
        fragmentView(screen).findViewById(R.id.btn_refuse).performClick();
        close(screen);
        assertEquals("[unAgree]", answers.toString());
        assertFalse(UserProtocolActivity.agree(game));

        UserProtocolActivity again = open(null, null);
        // Even after one refusal, agreeing on the tip ends in agree and stores consent.
        fragmentView(again).findViewById(R.id.btn_refuse).performClick();
        again.getFragmentManager().executePendingTransactions();
        fragmentView(again).findViewById(R.id.btn_agree).performClick();
        close(again);
        assertEquals("[unAgree, agree]", answers.toString());
        assertTrue(UserProtocolActivity.agree(game));
    }

    @Test
    public void theAnswerOutlivesARecreatedGameAndAGoneGameHearsUnAgree() {
        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        UserProtocolActivity.toSkip(controller.get(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the game replaces its activity. The result fragment is found again by its tag
        // and still reaches the original listener when a result is delivered to it.
        controller.recreate();
        ResultFragment restored = (ResultFragment) controller.get().getFragmentManager().findFragmentByTag("result-fragment");
        // The test delivers request code 100 with RESULT_OK and expects agree.
        restored.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals("[agree]", answers.toString());

        UserProtocolActivity.setAgree(game, false);
        org.robolectric.android.controller.ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        UserProtocolActivity.toSkip(gone.get(), listener);
        // The game is destroyed before its consent screen returns, and the listener is then
        // expected to hear unAgree.
        gone.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[agree, unAgree]", answers.toString());
    }

    /**
     * Finds the clickable span whose text equals the title, clicks it, checks that the web
     * activity was started, and returns that activity's url extra; throws AssertionError if no
     * span has that text.
     */
    private String clickLink(UserProtocolActivity screen, String title) {
        TextView content = fragmentView(screen).findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(title)) {
                span.onClick(content);
                Intent started = shadowOf(screen).getNextStartedActivity();
                assertEquals(ProtocolWebActivity.class.getName(), started.getComponent().getClassName());
                return started.getStringExtra("url");
            }
        }
        throw new AssertionError("no link " + title);
    }

    @Test
    public void linksOpenTheProtocolPages() {
        UserProtocolActivity defaults = open(null, null);
        // Null URLs fall back to built-in pages; the privacy page URL carries an appkey query
        // value.
        assertEquals("https://h5.sdk-host.example/game/info/private?appkey=demo_app_key",
                clickLink(defaults, "《用户隐私保护协议》"));
        assertEquals("https://static.sdk-host.example/Lianyun/yinsi/fuwu-wx.html",
                clickLink(defaults, "《用户服务协议》"));

        // URLs that are passed in are used exactly as given, trailing slash included.
        UserProtocolActivity given = open("https://user.test/", "https://private.test/");
        String privateUrl = clickLink(given, "《用户隐私保护协议》");
        assertEquals("https://private.test/", privateUrl);
        assertEquals("https://user.test/", clickLink(given, "《用户服务协议》"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtocolWebActivity.class)
                .putExtra("url", privateUrl);
        ProtocolWebActivity web = Robolectric.buildActivity(ProtocolWebActivity.class, intent).setup().get();
        android.webkit.WebView webView = web.findViewById(web.getResources()
                .getIdentifier("yw_mi_web_view", "id", web.getPackageName()));
        // The web screen loads exactly the url extra it was started with.
        assertEquals(privateUrl, shadowOf(webView).getLastLoadedUrl());
        // The close button finishes the web screen.
        web.findViewById(web.getResources().getIdentifier("mi_btn_close", "id", web.getPackageName())).performClick();
        assertTrue(web.isFinishing());
    }

    private static int background(View view) {
        // Reads a solid background color; this throws ClassCastException if the background is not
        // a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void gameNameUiPicksTheSkin() {
        // The skin value "dhcl" gives both the protocol fragment and the tip fragment the same
        // solid background color.
        setMetaData("GAME_NAME_UI", "dhcl");
        UserProtocolActivity screen = open(null, null);
        assertEquals(0xFFFFF3E0, background(fragmentView(screen)));
        fragmentView(screen).findViewById(R.id.btn_refuse).performClick();
        screen.getFragmentManager().executePendingTransactions();
        assertEquals(0xFFFFF3E0, background(fragmentView(screen)));

        setMetaData("GAME_NAME_UI", "tgfml2");
        // The skin value "tgfml2" gives a background that is not a plain color, a title tinted
        // with default_background_color and 80 px of top padding.
        UserProtocolActivity restyled = open(null, null);
        View guidance = fragmentView(restyled);
        assertFalse(guidance.getBackground() instanceof ColorDrawable);
        TextView title = guidance.findViewById(R.id.tx_title);
        assertEquals(restyled.getResources().getColor(R.color.default_background_color), title.getCurrentTextColor());
        assertEquals(80, title.getPaddingTop());
    }
}
