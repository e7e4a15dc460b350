package com.torritor.fx.sdk;

import com.torritor.auto.service.Auto;
import com.torritor.fx.sdk.core.FxSdkController;

/**
 * The FX SDK's entry point: one controller for the whole app.
 */
public class FWxSDK {

    private static volatile FxSdkController instance;

    public static FxSdkController getInstance() {
        if (instance == null) {
            synchronized (FWxSDK.class) {
                if (instance == null) {
                    instance = Auto.proxy(FxSdkController.class, new FxSdkControllerImpl());
                }
            }
        }
        return instance;
    }
}
