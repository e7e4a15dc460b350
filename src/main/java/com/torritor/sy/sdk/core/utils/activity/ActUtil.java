package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.torritor.sy.sdk.plugin.propocol.view.ResultFragment;

import java.io.Serializable;

public class ActUtil {

    private static final String EXTRA_DATA = "sy_act_result_data";
    private static final String RESULT_FRAGMENT_TAG = "sy-result-fragment";
    private static final int REQUEST_CODE = 0x5301;

    /**
     * An intent that carries the data as its result.
     */
    public static <T extends Serializable> Intent makeIntent(T data) {
        return new Intent().putExtra(EXTRA_DATA, data);
    }

    /**
     * The data an intent of makeIntent carries, or null when it carries none of that type.
     */
    public static <T> T getSerializable(Class<T> type, Intent intent) {
        Object data = intent == null ? null : intent.getSerializableExtra(EXTRA_DATA);
        return type.isInstance(data) ? type.cast(data) : null;
    }

    /**
     * Starts the activity and hands its result to the listener.
     */
    public static void startActivityForResult(Activity activity, Class<? extends Activity> target, ResultFragment.ResultListener listener) {
        ResultFragment fragment = (ResultFragment) activity.getFragmentManager().findFragmentByTag(RESULT_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            activity.getFragmentManager().beginTransaction().add(fragment, RESULT_FRAGMENT_TAG).commitAllowingStateLoss();
            activity.getFragmentManager().executePendingTransactions();
        }
        fragment.setResultListener(REQUEST_CODE, listener).startActivityForResult(new Intent(activity, target), REQUEST_CODE);
    }

    /**
     * Resumes the game's GL surface, which an SDK screen over it may have paused.
     */
    public static void onGLSurfaceViewResume(Activity activity) {
        GLSurfaceView surface = find(activity.getWindow().getDecorView());
        if (surface != null) {
            surface.onResume();
        }
    }

    private static GLSurfaceView find(View view) {
        if (view instanceof GLSurfaceView) {
            return (GLSurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GLSurfaceView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
