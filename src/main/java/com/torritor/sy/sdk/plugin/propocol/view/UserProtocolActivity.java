/*
 * Shows a consent dialog for the user agreement and privacy policy and stores acceptance in shared
 * preferences. toSkip reads the stored flag and calls agree at once if it is set. Otherwise it
 * attaches a ResultFragment to the caller, added by tag with no container view, and launches this
 * activity through that fragment on the main looper. The launched activity hosts GuidanceFragment
 * in a container sized to the screen and ends through the OnActivityEventCallback methods.
 * RESULT_OK stores the flag and calls agree; any other result calls unAgree.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

public class UserProtocolActivity extends Activity implements OnActivityEventCallback {

    private static final String FRAGMENT_TAG = "result-fragment";
    private static final String TAG = "sy-UserProtocolActivity";
    public static final String USER_URL_TAG = "User_url_tag";
    public static final String PRIVATE_URL_TAG = "PRIVATE_URL_TAG";

    /**
     * Preference file and key shared by toSkip, agree and setAgree; renaming either makes every
     * earlier acceptance read as false.
     */
    public static final String USER_PROTOCOL_SP_NAME = "AgreementResult-key-name";
    public static final String USER_PROTOCOL_AGREE_KEY = "userAgreementResult";

    /**
     * Fraction of the screen's width (portrait) or height (landscape) that the dialog container
     * takes; rate is the container's height-to-width ratio.
     */
    public static final double PORTRAIT_RATIO = 0.9;
    public static final double LANDSCAPE_RATIO = 0.85;
    public static final double rate = 0.75;

    /**
     * 用户服务协议
     */
    public static final String WX_USER_SERVER_PROTOCOL = "https://static.sdk-main.example/protocol/service.html";
    /**
     * 隐私政策
     */
    public static final String WX_USER_PRIVATE_PROTOCOL = "https://h5.sdk-main.example/game/info/private";

    public static void toSkip(final Activity activity, final OnUserProtocolResponseListener responseListener) {
        toSkip(activity, null, null, responseListener);
    }

    /**
     * Either URL may be null; the null values are still put in the extras and reach
     * GuidanceFragment unchanged.
     */
    public static void toSkip(final Activity activity, String userUrl, String privateUrl, final OnUserProtocolResponseListener responseListener) {

        final SharedPreferences sp = activity.getSharedPreferences(USER_PROTOCOL_SP_NAME, Context.MODE_PRIVATE);
        boolean agree = sp.getBoolean(USER_PROTOCOL_AGREE_KEY, false);
        if (agree) {
            responseListener.agree();
            return;
        }

        // The fragment is looked up by tag first, so repeated calls on the same activity reuse one
        // fragment instead of adding another.
        ResultFragment resultFragment = (ResultFragment) activity.getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (resultFragment == null) {
            resultFragment = new ResultFragment();
            // The commit runs later on the main thread. The launch below is posted to the main
            // looper, so it runs after that commit; a caller gone by then hears unAgree.
            activity.getFragmentManager().beginTransaction().add(resultFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        Intent intent = new Intent(activity, UserProtocolActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(USER_URL_TAG, userUrl);
        bundle.putString(PRIVATE_URL_TAG, privateUrl);
        intent.putExtras(bundle);
        final ResultFragment finalResultFragment = resultFragment;

        new Handler(Looper.getMainLooper()).post(() -> {
            // isAdded stays false if the add transaction has not run or the caller's fragment
            // manager is gone; the caller then gets unAgree and no dialog.
            if (!finalResultFragment.isAdded() || finalResultFragment.isDetached()) {
                Log.w(TAG, "ResultFragment not in a valid state to start activity for result.");
                if (null != responseListener) {
                    responseListener.unAgree();
                }
            } else {
                Log.w(TAG, "finalResultFragment.setResultListener");
                // Request code 100 is given both to setResultListener and to
                // startActivityForResult; keep the two in step.
                finalResultFragment.setResultListener(100, (resultCode, data) -> {
                    Log.w(TAG, "finalResultFragment setResultListener resultCode:" + resultCode);
                    if (null != responseListener) {
                        if (resultCode == Activity.RESULT_OK) {
                            // The flag is written before agree is called, so any later toSkip
                            // returns immediately without showing the dialog; apply writes to disk
                            // asynchronously.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean(USER_PROTOCOL_AGREE_KEY, true);
                            editor.apply();
                            Log.w(TAG, "finalResultFragment setResultListener agree");
                            responseListener.agree();
                        } else {
                            Log.w(TAG, "finalResultFragment setResultListener unAgree");
                            responseListener.unAgree();
                        }
                    }
                }).startActivityForResult(intent, 100);
            }
        });

    }
    /**
     * Reads the same flag toSkip checks, false when it was never written.
     */
    public static boolean agree(Activity activity) {
        final SharedPreferences sp = activity.getSharedPreferences(USER_PROTOCOL_SP_NAME, Context.MODE_PRIVATE);
        return  sp.getBoolean(USER_PROTOCOL_AGREE_KEY, false);
    }

    /**
     * Passing false makes the next toSkip show the dialog again.
     */
    public static void setAgree(Activity activity, boolean agree) {
        final SharedPreferences sp = activity.getSharedPreferences(USER_PROTOCOL_SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(USER_PROTOCOL_AGREE_KEY, agree).apply();
    }

    /**
     * Only set on first creation; after the activity is recreated this stays null and the restored
     * fragment lives in the fragment manager.
     */
    private GuidanceFragment guidanceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            bundle = new Bundle();
        }

        setContentView(R.layout.wx_lib_protocol_container);
        smallContainer();
        // Both the content root and the top view are cleared so nothing outside the sized
        // container draws a background of its own.
        findViewById(android.R.id.content).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.wx_protocol_container_top_view).setBackgroundColor(Color.TRANSPARENT);

        // A saved state means the fragment manager already restored GuidanceFragment; adding it
        // again would stack a second copy in the container.
        if (null == savedInstanceState) {
            if (null == guidanceFragment) {
                guidanceFragment = new GuidanceFragment();
            }
            // Hands the launch extras, including the two URL keys, to the guidance fragment.
            guidanceFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().add(R.id.wx_protocol_container, guidanceFragment).commit();

        }

    }

    protected void smallContainer() {
        smallContainer(isLandscape() ? LANDSCAPE_RATIO : PORTRAIT_RATIO, rate);
    }

    protected boolean isLandscape() {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width > height;
    }

    /**
     * Portrait sizes from width, landscape from height. Portrait 1080x1920: width 1080*0.9=972,
     * height 972*0.75=729. Landscape 1920x1080: height 1080*0.85=918, width 918/0.75=1224.
     */
    protected void smallContainer(double sizeRatio, double ratio) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();

        int width;
        int height;
        if (!isLandscape()) {
            width = (int) (metrics.widthPixels * sizeRatio);
            height = (int) (width * ratio);
        } else {
            height = (int) (metrics.heightPixels * sizeRatio);
            width = (int) (height / ratio);
        }

        // Only the container's layout params change; the fragments inside fill whatever size this
        // sets.
        FrameLayout frameLayout = findViewById(R.id.wx_protocol_container);
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        frameLayout.setLayoutParams(params);
    }

    /**
     * Builds the dialog in code on a layout found by name instead of through fragments; its
     * default URLs apply when the extras lack the keys.
     */
    @Deprecated
    private void defaultOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            bundle = new Bundle();
        }

        String user_protocol_url =  bundle.getString(USER_URL_TAG, "https://static.sdk-main.example/protocol/user.html");
        String privateUrl =  bundle.getString(PRIVATE_URL_TAG, "https://static.sdk-main.example/protocol/privacy.html");

        // getIdentifier resolves resources by name at run time and returns 0 when a name is absent
        // from the host package.
        setContentView(this.getResources().getIdentifier("iyw_lib_view_user_protocol", "layout", getPackageName()));
        String textTitle = "用户协议和隐私政策说明";
        String privateProtocol = "《隐私政策》";
        String userProtocol = "《用户协议》";
        String text = "感谢使用本游戏，您使用本游戏前应当阅读并同意游戏用户协议和隐私保护指引，如您拒绝，将无法进入游戏。\n"
                + " 点击查看"
                + privateProtocol
                + "和"
                + userProtocol;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        ClickableSpan privateClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolWebActivity.skip(UserProtocolActivity.this, privateUrl);
            }
        };

        ClickableSpan userClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolWebActivity.skip(UserProtocolActivity.this, user_protocol_url);
            }
        };
        // indexOf returns the first match, and the bracketed titles occur once, so each span
        // covers exactly its bracketed title; the earlier unbracketed mention of the agreement is
        // not matched because it lacks the brackets.
        spannableStringBuilder.setSpan(
                privateClickableSpan,
                text.indexOf(privateProtocol),
                text.indexOf(privateProtocol) + privateProtocol.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(
                userClickableSpan,
                text.indexOf(userProtocol),
                text.indexOf(userProtocol) + userProtocol.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        TextView txTitle = findViewById(this.getResources().getIdentifier("tx_title", "id", getPackageName()));
        txTitle.setText(textTitle);

        TextView tv = findViewById(this.getResources().getIdentifier("tv_content", "id", getPackageName()));
        tv.setText(spannableStringBuilder);
        // LinkMovementMethod is what makes the ClickableSpans receive taps; without it the text is
        // inert.
        tv.setMovementMethod(LinkMovementMethod.getInstance());


        Button btnAgree = findViewById(this.getResources().getIdentifier("btn_agree", "id", getPackageName()));
        Button btnRefuse = findViewById(this.getResources().getIdentifier("btn_refuse", "id", getPackageName()));
        // The agree and refuse buttons set the same result codes that agreeProtocol and
        // disagreeProtocol use.
        btnAgree.setOnClickListener(v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
        btnRefuse.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

    }

    /**
     * super is not called, so the back key never finishes the activity; it ends only through
     * agreeProtocol or disagreeProtocol, each of which sets a result first.
     */
    @Override
    public void onBackPressed() {
        // 防御返回
    }

    /**
     * RESULT_OK reaches the listener registered in toSkip, which stores the flag and calls agree.
     */
    @Override
    public void agreeProtocol() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private GuidanceDisagreeTipFragment guidanceDisagreeTipFragment;

    /**
     * replace swaps the guidance fragment out of the container for the tip fragment; the cached
     * tip instance is reused on later calls.
     */
    @Override
    public void replaceToTip() {
        if (null == guidanceDisagreeTipFragment) {
            guidanceDisagreeTipFragment = new GuidanceDisagreeTipFragment();
        }
        getFragmentManager().beginTransaction().replace(R.id.wx_protocol_container, guidanceDisagreeTipFragment).commit();
    }

    /**
     * Any non-OK result makes the listener in toSkip call unAgree and leaves the stored flag
     * untouched.
     */
    @Override
    public void disagreeProtocol() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
