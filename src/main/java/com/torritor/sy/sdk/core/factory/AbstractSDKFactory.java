/*
 * Builds the SDK's shared modules and serves them through the UtilFactory accessors. Field
 * initialisers run in textual order: the init register, then the four built-in implementations,
 * each given this factory, then gson, async and the meta-data names. init(Application) then builds
 * the rest in a fixed order; until it runs, base(), activity(), perm(), http() and config() return
 * null. A subclass supplies the server hosts through configParams().
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorImpl;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitImpl;
import com.torritor.sy.sdk.core.fun.extra.ExtraFunctionModelImpl;
import com.torritor.sy.sdk.core.fun.report.DataReportImpl;
import com.torritor.sy.sdk.core.http.SyWebRequest;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityUtil;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactoryImpl;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactoryImpl;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactory;
import com.torritor.sy.sdk.core.utils.sync.SyAsync;

/**
 * The SDK's shared modules, built when the application starts.
 */
public abstract class AbstractSDKFactory implements UtilFactory {

    /** The named parts of init that the init callback waits for. */
    public final InitRegister initRegister = new InitRegister();

    /** The SDK's own implementations, which calls are routed to. */
    protected final Object[] syAutoInstance = {
            new SyErrorImpl(this), new DataReportImpl(this), new ExtraFunctionModelImpl(this), new AppExitImpl(this)};

    {
        // Runs after syAutoInstance is built but before gson, async and metaDataName are assigned,
        // so the implementations' constructors get this factory before those fields are set.
        // Registering them lets SyGlobalUtils run their @SyLifecycle methods.
        for (Object implementation : syAutoInstance) {
            SyGlobalUtils.instance().registerLifecycle(implementation);
        }
    }

    private final GsonFactory gson = new GsonFactoryImpl();
    private final AsyncFactory async = new SyAsync();
    private final MetaDataName metaDataName = new MetaDataName();
    private SyActivityUtil activity;
    private WebRequestFactory http;
    private BaseMessageFactory base;
    private ConfigFactory config;

    /**
     * Builds the modules; base() and config() serve from here on.
     */
    public void init(Application application) {
        Utils.init(application);
        gson.constructorInit();
        activity = new SyActivityUtil(application);
        // Read once, so the web request module and the config factory share the same host map.
        ConfigParams configParams = configParams();
        http = new SyWebRequest(this, configParams);
        // base is created and set up before config is built, so config() is built only after
        // http() and base() already return their modules.
        base = BaseMessageFactoryImpl.make(this);
        base.constructorInit();
        base.init(application);
        config = new ConfigFactory(this, configParams);
        config.constructorInit();
        config.init(application, configParams);
    }

    /**
     * The hosts of the SDK's servers.
     */
    protected abstract ConfigParams configParams();

    @Override
    public BaseMessageFactory base() {
        return base;
    }

    @Override
    public SyActivityFactory activity() {
        return activity;
    }

    @Override
    public WebRequestFactory http() {
        return http;
    }

    @Override
    public GsonFactory gson() {
        return gson;
    }

    @Override
    public ConfigFactory config() {
        return config;
    }

    @Override
    public AsyncFactory async() {
        return async;
    }

    /**
     * The activity module also serves as the permission module, so perm() and activity() return
     * the same object.
     */
    @Override
    public PermissionFactory perm() {
        return activity;
    }

    @Override
    public MetaDataName metaDataName() {
        return metaDataName;
    }
}
