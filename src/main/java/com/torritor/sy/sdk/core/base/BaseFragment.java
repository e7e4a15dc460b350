/*
 * Base for fragments hosted by an activity that implements FragmentActivityEvent. The host is
 * captured on attach, and finishing, fragment add, replace and remove, and result delivery are all
 * forwarded to it. Each forwarding call does nothing while no host is attached.
 */
package com.torritor.sy.sdk.core.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torritor.sy.sdk.core.utils.activity.ActUtil;

import java.io.Serializable;

/**
 * SDK专用
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until onAttach and not cleared anywhere in this class.
     */
    protected FragmentActivityEvent activityEvent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement
        // FragmentActivityEvent.
        activityEvent = (FragmentActivityEvent) context;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void finish() {
        if (activityEvent != null) {
            activityEvent.finish();
        }
    }

    protected void replace(BaseFragment fragment) {
        if (activityEvent != null) {
            activityEvent.replace(fragment);
        }
    }

    protected void add(BaseFragment fragment) {
        if (activityEvent != null) {
            activityEvent.add(fragment);
        }
    }

    protected void remove(BaseFragment fragment) {
        if (activityEvent != null) {
            activityEvent.remove(fragment);
        }
    }

    /**
     * 传递返回
     *
     * @param resultCode
     */
    public void setResult(int resultCode) {
        if (activityEvent != null) {
            activityEvent.setResult(resultCode);
        }
    }

    /**
     * 传递返回
     *
     * @param resultCode
     * @param data
     */
    public void setResult(int resultCode, Intent data) {
        if (activityEvent != null) {
            activityEvent.setResult(resultCode, data);
        }
    }

    /**
     * 传递返回
     *
     * @param result
     * @param data
     * @param <T>
     */
    public <T extends Serializable> void setResult(ActivityResult<T> result, T data) {
        if (activityEvent != null) {
            // The payload is wrapped into an Intent only when a host exists, and the code comes
            // from the ActivityResult.
            Intent intent = ActUtil.makeIntent(data);
            activityEvent.setResult(result.getResultCode(), intent);
        }
    }
}
