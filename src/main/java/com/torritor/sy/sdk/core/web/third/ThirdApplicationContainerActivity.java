/*
 * Opens a URL in a WebView inside a ContainerActivity and reports whether it loaded. `load` keeps
 * the callback in a static field and starts the activity with the LoadConfig as a serializable
 * extra. `onCreate` sizes the container, adds the WebView and loads the URL, and the
 * WebViewClient's finish or error event passes the result to `loaded`.
 */
package com.torritor.sy.sdk.core.web.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.torritor.sy.sdk.core.base.ContainerActivity;

/**
 * A web page of the SDK, in a container sized to it.
 */
public class ThirdApplicationContainerActivity extends ContainerActivity {

    private static final String EXTRA_CONFIG = "sy_load_config";
    /**
     * One pending callback for the whole process; a second `load` before the first result replaces
     * it, so the first caller never hears back.
     */
    private static LoadCallback pending;

    /**
     * Opens the page; the callback learns whether it loaded.
     */
    public static void load(Activity activity, LoadConfig config, LoadCallback callback) {
        // The callback is stored before the activity starts, so it is in place before any page
        // event can fire.
        pending = callback;
        activity.startActivity(new Intent(activity, ThirdApplicationContainerActivity.class).putExtra(EXTRA_CONFIG, config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the extra that `load` puts in the intent.
        LoadConfig config = (LoadConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // Sizes the container from the config's size type before the WebView is added to it.
        smallContainer(config.getSizeType());
        WebView webView = new WebView(this);
        getContainer().addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loaded(false);
            }
        });
        webView.loadUrl(config.getUrl());
    }

    private static void loaded(boolean success) {
        // The callback is read and cleared before it runs, so it fires at most once. If an error
        // is followed by the page finishing, only false is reported.
        LoadCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.result(success);
        }
    }

    public interface LoadCallback {
        void result(Boolean loaded);
    }
}
