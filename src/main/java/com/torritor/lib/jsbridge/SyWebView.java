package com.torritor.lib.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import com.torritor.lib.jsbridge.register.WebBridgeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's web view, which keeps the observers its pages may call into.
 */
public class SyWebView extends WebView {

    private final List<WebBridgeObserver> observers = new ArrayList<>();

    public SyWebView(Context context) {
        super(context);
    }

    /**
     * Adds an observer; a null one (a plugin the app lacks) is left out.
     */
    public void register(WebBridgeObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }
}
