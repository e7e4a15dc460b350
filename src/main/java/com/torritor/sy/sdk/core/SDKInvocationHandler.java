/*
 * Serves as the InvocationHandler behind an SDK proxy. A call first goes to the factory when the
 * factory implements the method's declaring type. The call is then fanned out to the SDK
 * implementations and to each delegate registered under an interface with a matching method. The
 * factory's non-null result wins; otherwise the first non-null answer from dispatch is returned.
 * get builds a proxy that only fans out, and registerLifecycle sends an activity's events to the
 * lifecycle object and then through the same dispatch.
 */
package com.torritor.sy.sdk.core;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.factory.SdkFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes the SDK's calls: to the factory, to the SDK's own implementations of the method's
 * interface, and to the delegates registered for it (the app-market and CPS plugins).
 */
public class SDKInvocationHandler implements InvocationHandler {

    private final SdkFactory sdkFactory;
    private final ActivityLifecycle activityLifecycle;
    /**
     * Visited in array order, before any delegate; a null element makes implementation.getClass()
     * throw NullPointerException in dispatch.
     */
    private final Object[] sdkImplementations;
    /**
     * A LinkedHashMap, so interfaces are visited in the order they were first registered, and each
     * interface's delegates in the order they were added.
     */
    private final Map<Class<?>, List<Object>> delegates;

    private SDKInvocationHandler(Builder builder) {
        this.sdkFactory = builder.sdkFactory;
        this.activityLifecycle = builder.activityLifecycle;
        this.sdkImplementations = builder.sdkImplementations;
        // The handler keeps the builder's map itself, not a copy, so register calls made on the
        // builder after build still change dispatch.
        this.delegates = builder.delegates;
    }

    /**
     * A call to the SDK: the factory answers, then the SDK's own implementations and the
     * delegates of the method's interface follow. The factory's answer wins, else the first one.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // toString, equals and hashCode go only to the factory and are never fanned out, so
            // the proxy's hashCode is the factory's.
            return method.invoke(sdkFactory, args);
        }
        Object result = null;
        // If the factory does not implement the declaring interface, result stays null and only
        // dispatch answers.
        if (method.getDeclaringClass().isInstance(sdkFactory)) {
            result = Auto.methodInvoke(sdkFactory, method, args);
        }
        // dispatch runs even when the factory answered, so every implementation and delegate still
        // sees the call. For example, if the factory returns null and two delegates return "a"
        // then "b", the proxy returns "a".
        Object others = dispatch(method, args);
        // If both are null and the method returns a primitive, the proxy throws
        // NullPointerException when it unboxes the result.
        return result != null ? result : others;
    }

    /**
     * The implementations of the interface, as one: a call reaches each of them.
     */
    public <T> T get(Class<T> type) {
        // The lambda skips the factory, so a call through this proxy reaches only the
        // implementations and delegates.
        return Auto.proxy(type, (proxy, method, args) -> dispatch(method, args));
    }

    private Object dispatch(Method method, Object[] args) throws Exception {
        Object result = null;
        for (Object implementation : sdkImplementations) {
            // Matches by name and parameter types through the implementation's interfaces, so a
            // class with a same-named public method but no interface declaring it is skipped.
            Method target = interfaceMethod(implementation.getClass(), method);
            if (target != null) {
                Object answer = Auto.methodInvoke(implementation, target, args);
                // Every implementation is still called after a non-null answer; only the first
                // non-null answer is kept.
                result = result != null ? result : answer;
            }
        }
        for (Map.Entry<Class<?>, List<Object>> entry : delegates.entrySet()) {
            // Searched on the registered interface key, not on the delegate's class, so each
            // delegate is called through the key's method.
            Method target = interfaceMethod(entry.getKey(), method);
            if (target == null) {
                continue;
            }
            for (Object delegate : entry.getValue()) {
                // Skips the factory if it was registered as a delegate: invoke already calls it
                // separately, and get never calls it.
                if (delegate != sdkFactory) {
                    Object answer = Auto.methodInvoke(delegate, target, args);
                    result = result != null ? result : answer;
                }
            }
        }
        return result;
    }

    /**
     * The method of the same signature that the type has from one of its interfaces, or null.
     */
    private static Method interfaceMethod(Class<?> type, Method method) {
        // Walks the type and its superclasses; for an interface key getSuperclass is null, so only
        // that interface and its superinterfaces are searched.
        for (Class<?> iface = type; iface != null; iface = iface.getSuperclass()) {
            for (Class<?> candidate : allInterfaces(iface)) {
                try {
                    // The first interface in the walk whose getMethod finds the signature wins,
                    // and getInterfaces lists them in declaration order.
                    return candidate.getMethod(method.getName(), method.getParameterTypes());
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
        return null;
    }

    private static List<Class<?>> allInterfaces(Class<?> type) {
        List<Class<?>> all = new ArrayList<>();
        // A class is not added itself, only its direct interfaces and, recursively, their
        // superinterfaces; a shared superinterface may appear twice, which only repeats a lookup.
        if (type.isInterface()) {
            all.add(type);
        }
        for (Class<?> iface : type.getInterfaces()) {
            all.addAll(allInterfaces(iface));
        }
        return all;
    }

    /**
     * Follows the activity's lifecycle and hands each event to the SDK and its lifecycle delegates.
     */
    public void registerLifecycle(FragmentActivity activity) {
        // LifecycleRegistry brings an observer added late up to the current state, so onCreate and
        // onStart still fire here for an activity that has already started.
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void onCreate() {
                // The lifecycle event carries no Bundle, so savedInstanceState is always passed as
                // null.
                forward("onCreate", new Class<?>[]{Activity.class, Bundle.class}, activity, null);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onStart() {
                forward("onStart", new Class<?>[]{Activity.class}, activity);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() {
                forward("onResume", new Class<?>[]{Activity.class}, activity);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause() {
                forward("onPause", new Class<?>[]{Activity.class}, activity);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onStop() {
                forward("onStop", new Class<?>[]{Activity.class}, activity);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                forward("onDestroy", new Class<?>[]{Activity.class}, activity);
            }
        });
    }

    private void forward(String name, Class<?>[] types, Object... args) {
        try {
            // The name strings above must match the SY lifecycle methods exactly; a mismatch
            // throws NoSuchMethodException, which is only logged.
            Method method = ActivityLifecycle.class.getMethod(name, types);
            // Runs before the implementations and delegates, so an exception here stops the rest
            // of this event.
            Auto.methodInvoke(activityLifecycle, method, args);
            dispatch(method, args);
        } catch (Exception e) {
            Log.e(AbstractSySDKFactory.TAG, "lifecycle " + name + " failed", e);
        }
    }

    public static class Builder {
        private final SdkFactory sdkFactory;
        private final ActivityLifecycle activityLifecycle;
        private final Object[] sdkImplementations;
        private final Map<Class<?>, List<Object>> delegates = new LinkedHashMap<>();

        public Builder(SdkFactory sdkFactory, ActivityLifecycle activityLifecycle, Object[] sdkImplementations) {
            this.sdkFactory = sdkFactory;
            this.activityLifecycle = activityLifecycle;
            this.sdkImplementations = sdkImplementations;
        }

        /**
         * Adds a delegate of the interface; a null one (a plugin the app lacks) is left out.
         */
        public Builder register(Class<?> type, Object delegate) {
            if (delegate != null) {
                // Duplicates are not filtered: the same delegate registered twice receives each
                // call twice.
                delegates.computeIfAbsent(type, key -> new ArrayList<>()).add(delegate);
            }
            return this;
        }

        /**
         * Sends the interface's events to the handler.
         */
        public Builder registerEvent(Class<?> type, Object handler) {
            // Same as register: events and delegates share one map and one dispatch path.
            return register(type, handler);
        }

        public SDKInvocationHandler build() {
            return new SDKInvocationHandler(this);
        }
    }
}
