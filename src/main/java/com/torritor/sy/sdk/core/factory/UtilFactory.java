/*
 * Declares the accessors through which SDK code reaches the host Application and its shared
 * modules for messages, activities, HTTP, Gson, config, async work, permissions and metadata
 * names.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Application;

import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactory;

/**
 * The SDK's shared modules, one instance each.
 */
public interface UtilFactory {
    /**
     * SyWebRequest resolves system services and the SyHostUtil host through this Application.
     */
    Application application();

    BaseMessageFactory base();

    SyActivityFactory activity();

    WebRequestFactory http();

    GsonFactory gson();

    ConfigFactory config();

    AsyncFactory async();

    PermissionFactory perm();

    MetaDataName metaDataName();
}
