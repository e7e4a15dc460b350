/*
 * Declares two features, a game-menu callback registered per type and feedback submission, each
 * answering through a SyCallbackStatusListener.
 */
package com.torritor.sy.sdk.core.fun.extra;

import com.torritor.sy.sdk.core.fun.extra.entity.SyFeedBackBean;
import com.torritor.sy.sdk.core.listener.SyCallbackStatusListener;

import java.util.HashMap;

public interface ExtraFunctionModel {
    void setGameMenuShowCallback(String type, SyCallbackStatusListener<HashMap<String, Object>> callbackListener);

    void submitFeedback(SyFeedBackBean feedBackBean, SyCallbackStatusListener<String> callbackListener);
}
