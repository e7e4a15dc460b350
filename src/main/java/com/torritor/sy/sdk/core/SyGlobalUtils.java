/*
 * Holds the SDK's process-wide state in one static instance: the factory, two proxies built over
 * it, the init activity, and the modules whose @SyLifecycle methods run at set moments.
 * register(factory) must run first. Until it does, config() and initEventRegister() throw
 * NullPointerException, and syUtil() and event() return null. Calls on the SyUtil proxy go to the
 * module that serves the called method's declaring interface. setActivity and onActivityCreated
 * walk the registered modules and invoke their matching lifecycle methods.
 */
package com.torritor.sy.sdk.core;

import android.app.Activity;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.listener.SyUtil;
import com.torritor.sy.sdk.core.utils.activity.SyActivityUtilFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactory;
import com.torritor.sy.sdk.core.utils.sys.SystemFactory;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the SDK's parts share: the factory and its modules, the init activity, and the lifecycle
 * methods of the modules.
 */
public class SyGlobalUtils {

    private static final String TAG = "sy-global";
    private static final SyGlobalUtils INSTANCE = new SyGlobalUtils();

    private AbstractSySDKFactory factory;
    private SyUtil syUtil;
    private SyEvent event;
    private Activity initMainActivity;
    /**
     * Copy-on-write, so a module registered while runLifecycle is looping joins the next run and
     * does not disturb the current one. A module added twice has its methods run twice.
     */
    private final List<Object> lifecycleModules = new CopyOnWriteArrayList<>();

    public static SyGlobalUtils instance() {
        return INSTANCE;
    }

    /**
     * All the SDK's modules behind one interface.
     */
    public static SyUtil syUtil() {
        return INSTANCE.syUtil;
    }

    public static ConfigFactory config() {
        return INSTANCE.factory.config();
    }

    public static SyEvent event() {
        return INSTANCE.event;
    }

    public static InitRegister.RegisterEventFinish initEventRegister(String name) {
        return INSTANCE.factory.initRegister.register(name);
    }

    public void register(AbstractSySDKFactory factory) {
        this.factory = factory;
        // Each call is routed by the interface that declares the called method, so a method
        // declared in GsonFactory runs on factory.gson().
        this.syUtil = Auto.proxy(SyUtil.class, (proxy, method, args) ->
                Auto.methodInvoke(module(method.getDeclaringClass()), method, args));
        this.event = Auto.proxy(SyEvent.class, factory);
    }

    /**
     * Checked one interface at a time. SyActivityUtilFactory, SystemFactory and PermissionFactory
     * all share the activity module, and any interface not listed falls through to the factory
     * itself.
     */
    private Object module(Class<?> type) {
        if (type == WebRequestFactory.class) {
            return factory.http();
        }
        if (type == BaseMessageFactory.class) {
            return factory.base();
        }
        if (type == GsonFactory.class) {
            return factory.gson();
        }
        if (type == AsyncFactory.class) {
            return factory.async();
        }
        if (type == SyActivityUtilFactory.class || type == SystemFactory.class || type == PermissionFactory.class) {
            return factory.activity();
        }
        return factory;
    }

    public UtilFactory getUtilFactory() {
        return factory;
    }

    public Map<WebUrlSuffix, String> webUrlMap() {
        return factory.makeWebUrlMap();
    }

    /**
     * The activity the SDK was initialised with; its initActivity methods run now.
     */
    public void setActivity(Activity activity) {
        initMainActivity = activity;
        // Only modules registered before this call get their initActivity methods run.
        runLifecycle(SyLifeType.initActivity, activity);
    }

    public Activity getInitMainActivity() {
        return initMainActivity;
    }

    /**
     * Keeps the module's @SyLifecycle methods, to run at their moments.
     */
    public void registerLifecycle(Object module) {
        lifecycleModules.add(module);
    }

    public void onActivityCreated(Activity activity) {
        runLifecycle(SyLifeType.onCreate, activity);
    }

    private void runLifecycle(SyLifeType type, Activity activity) {
        for (Object module : lifecycleModules) {
            // getMethods sees only public methods, inherited ones included, so a non-public
            // @SyLifecycle method is never found.
            for (Method method : module.getClass().getMethods()) {
                SyLifecycle lifecycle = method.getAnnotation(SyLifecycle.class);
                if (lifecycle == null || lifecycle.value() != type) {
                    continue;
                }
                try {
                    // A method with no parameters is called bare; any other gets the activity as
                    // its one argument.
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(module);
                    } else {
                        method.invoke(module, activity);
                    }
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "lifecycle " + type + " of " + method.getName() + " failed", e);
                }
            }
        }
    }
}
