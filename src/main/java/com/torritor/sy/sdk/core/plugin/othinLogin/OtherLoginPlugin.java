/*
 * A login plugin that is set up with the Application, reports through InitResult whether setup
 * succeeded, and names its login type.
 */
package com.torritor.sy.sdk.core.plugin.othinLogin;

import android.app.Application;

public interface OtherLoginPlugin {
    void init(Application application, InitResult result);

    String otherLoginType();

    interface InitResult {
        void done(boolean success);
    }
}
