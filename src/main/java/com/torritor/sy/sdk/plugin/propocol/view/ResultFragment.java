/*
 * Fragment without its own view that delivers onActivityResult callbacks to listeners registered
 * by request code. Each listener fires at most once and is removed after its result arrives.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Fragment;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面结果处理Fragment
 */
public class ResultFragment extends Fragment {
    /**
     * Maps each request code to its waiting listener; registering the same code again replaces the
     * earlier listener.
     */
    private final Map<Integer, ResultListener> resultListenerMap = new HashMap<>();

    public ResultFragment() {
        // Kept when the calling activity is recreated, so the waiting listeners get the result.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for codes that have no listener are ignored.
        ResultListener resultListener = resultListenerMap.get(requestCode);
        if (resultListener != null) {
            resultListener.result(resultCode, data);
            // Removing the entry after delivery makes each registration one-shot.
            resultListenerMap.remove(requestCode);
        }
    }

    public interface ResultListener {
        void result(int resultCode, Intent data);
    }


    /**
     * Returns this so that registration can be chained; the listener must be registered before the
     * result arrives, or that result is dropped.
     */
    public ResultFragment setResultListener(int code, ResultListener resultListener) {
        this.resultListenerMap.put(code, resultListener);
        return this;
    }
}
