/*
 * Activity that shows one protocol page in a WebView and closes on a button. skip() puts the URL
 * into the "url" extra. onCreate looks up the layout and view ids by name at runtime, keeps link
 * navigation inside the WebView, and loads the URL. If the extras are missing, the activity
 * finishes right away.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class ProtocolWebActivity extends Activity {



    /**
     * Callers in this package pass the hosting activity as context.
     */
    public static void skip(Context context, String url) {
        Intent intent = new Intent(context, ProtocolWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier resolves the resource by name in the app's own package and returns 0 if no
        // such resource exists.
        setContentView(getResources().getIdentifier("iyw_lib_view_protocol_web", "layout", getPackageName()));
        WebView webView = findViewById(getResources().getIdentifier("yw_mi_web_view", "id", getPackageName()));
        ImageButton btn = findViewById(getResources().getIdentifier("mi_btn_close", "id", getPackageName()));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.w("sy-ProtocolWebActivity","wxProtocolPrivate1: \n" + url);
                // Links are loaded in this same WebView.
                view.loadUrl(url);
                // Returning true tells the WebView that the navigation was handled here, so it is
                // not passed to an outside browser.
                return true;
            }


        });
        try {
            Intent intent = getIntent();
            // Missing extras make getExtras() return null, and the NullPointerException that
            // follows is caught below.
            String wxProtocolPrivate = intent.getExtras().getString("url");
            Log.w("sy-ProtocolWebActivity", "wxProtocolPrivate:\n" + wxProtocolPrivate);
            webView.loadUrl(wxProtocolPrivate);

        } catch (Exception e) {
            e.printStackTrace();
            // When no page can be loaded, the activity closes instead of showing an empty WebView.
            finish();
        }

        // Closing the page finishes the activity and returns to the screen that opened it.
        btn.setOnClickListener(view -> finish());


    }


}
