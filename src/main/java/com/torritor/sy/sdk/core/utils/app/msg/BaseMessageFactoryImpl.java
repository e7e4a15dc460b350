/*
 * Supplies app and device identity values for the SDK: keys and status from manifest metadata,
 * OAID, IMEI, Android ID, Wi-Fi MAC, channel, app version and name, an emulator flag, and a
 * combined extra-data map and JSON. make() returns a proxy of BaseMessageFactory that runs each
 * call on this instance and, for methods marked @SpCache, reads or writes the shared-preferences
 * cache according to the annotation's strategy. The OAID starts at the non-blocking oaid(), which
 * returns the SP value and starts syncOAID when none is cached. From there it moves through a
 * callback queue guarded by callbackLock to performOAIDRequest's sources and a 10000 ms timeout
 * task. handleOAIDResult caches a valid value, and notifyCallback delivers it and resets the
 * shared request state.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.Stack;
import com.blankj.utilcode.util.DeviceUtils;
import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.listener.RequestPermissionCallback;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.channel.ChannelMessage;
import com.torritor.sy.sdk.core.plugin.custom.oaid.CustomOaid;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorCheckUtil;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorUtils;
import com.torritor.sy.sdk.core.utils.emulator.SimulatorTool;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.meituan.android.walle.WalleChannelReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import site.leojay.yw.utils.mdid2.Device2;
import site.leojay.yw.utils.mdid2.DeviceException;

/**
 * 基础实现
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class BaseMessageFactoryImpl implements BaseMessageFactory {

    public static final String TAG = "sy-base";
    public static final String SDK_VERSION = "4.6.19";
    public static final String META_DATA_KEY_YW_APP_KEY = "sy_app_key";
    public static final String META_DATA_KEY_APP_SECRET = "sy_app_secret";
    public static final String CHANNEL_ID_CACHE_KEY = "channel_id";
    public static final String APP_NAME = "app_name";
    public static final String ANDROID_ID = "android_id";
    public static final String LOCAL_UUID = "local_uuid";
    public static final String SP_CACHE_OAID_KEY = "cache_oaid";
    public static final String SP_CACHE_IMEI_KEY = "cache_imei";
    // Placeholder for an absent value, stored and returned as the text "null" rather than Java
    // null. SP reads default to it and checks compare with equals, so Java null and this string
    // are handled as separate cases.
    public static final String DEFAULT_EMPTY = "null";
    // Stored as an int, not a string: 1 means emulator and 0 means not. A missing key, read as -1,
    // means detection has not run yet.
    public static final String SP_EMULATOR_KEY = "cache_emulator";

    // OAID请求超时时间（毫秒）
    private static final long OAID_TIMEOUT_MS = 10000;

    private final UtilFactory utilFactory;
    private final Device2 device2;
    // Not final because syncOAID recreates it when it is null. startTimeoutMonitor posts
    // timeoutRunnable on it, and notifyCallback removes that task.
    private SyHandler timeoutHandler;
    private Runnable timeoutRunnable;

    // 请求状态管理
    private final List<RequestOAIDCallback> callbackList = new ArrayList<>();
    // Guards callbackList and the request bookkeeping below. Java monitors are reentrant, so
    // handleOAIDResult and the timeout task can call notifyCallback while already holding this
    // lock.
    private final Object callbackLock = new Object();
    // Set when a fetch starts and cleared only by notifyCallback. While it is set, a syncOAID call
    // within the 8000 ms window only queues its callback.
    private volatile boolean isOAIDRequesting = false;
    // The last value passed to notifyCallback, which after a timeout is the "null" placeholder. A
    // value that passes isOAIDValid lets later syncOAID calls answer at once without starting a
    // fetch.
    private volatile String currentOAID = null;
    // Wall-clock millis of the latest request start. It drives the 8000 ms join window and also
    // identifies which request the pending timeout task belongs to.
    private volatile long currentRequestStartTime = 0;

    private boolean isCertInit = false;
    private boolean isSDKLogOn = true;

    // Gives device2 a DeviceCertContent built from the same UtilFactory, plus a listener that only
    // logs its throwables. The timeout handler comes from the global util, and syncOAID replaces
    // it if it is null.
    public BaseMessageFactoryImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
        this.device2 = new Device2();
        DeviceCertContent deviceCertContent = new DeviceCertContent(utilFactory);
        this.device2.setCertContentInvoke(deviceCertContent);
        this.device2.setThrowableListener(t -> {
            Log.w(TAG, "device2(OAID) throw: " + t.getMessage(), t);
        });
        this.timeoutHandler = SyGlobalUtils.syUtil().newAsyncHandler("oaid-timeout");
    }

    // Convenience overload that builds a new instance and passes it to the proxying overload, so
    // callers receive the proxied interface rather than the raw class.
    public static BaseMessageFactory make(UtilFactory utilFactory) {
        BaseMessageFactoryImpl baseMessageFactory = new BaseMessageFactoryImpl(utilFactory);
        return make(baseMessageFactory);
    }

    public static BaseMessageFactory make(BaseMessageFactoryImpl baseMessageFactory) {
        // The raw instance, not the proxy, is registered for lifecycle dispatch, so annotated
        // methods such as initForActivity are not wrapped by the proxy's caching or error
        // handling.
        SyGlobalUtils.instance().registerLifecycle(baseMessageFactory);
        // 代理接口调用，按 SpCache 注解处理缓存
        Class<?> factoryType = BaseMessageFactory.class;
        Thread thisThread = Thread.currentThread();
        // Captured once when make() runs, not per call, so an error log shows the com.torritor frames
        // that created the factory rather than the failing caller.
        StackTraceElement[] stackTraceElements = thisThread.getStackTrace();
        // For each interface call, the handler looks up the same-signature public method on
        // BaseMessageFactoryImpl, not on the interface. An @SpCache annotation therefore only
        // takes effect when it sits on the implementation method.
        return (BaseMessageFactory) Auto.proxy(factoryType, (proxy, method, args) -> {
            Object result = null;
            String line = "err_line:";
            try {
                Method methodInvoke;
                // The two lookups differ only in passing parameter types. A name missing from this
                // class throws NoSuchMethodException, which falls to the catch below and yields
                // null.
                if (method.getParameterTypes().length > 0) {
                    methodInvoke = BaseMessageFactoryImpl.class.getMethod(method.getName(), method.getParameterTypes());
                } else {
                    methodInvoke = BaseMessageFactoryImpl.class.getMethod(method.getName());
                }
                if (methodInvoke.isAnnotationPresent(SpCache.class)) {
                    SpCache annotation = methodInvoke.getAnnotation(SpCache.class);
                    String emptyDefault = annotation.emptyDefault();
                    // The cached value is read before the switch so both strategies can compare
                    // against it. A missing key yields emptyDefault.
                    String nowValue = SyGlobalUtils.syUtil().activity().globalSP().getString(annotation.value(), emptyDefault);
                    switch (annotation.type()) {
                        case FIRST_CACHE:
                            // 初始值为空则更新缓存
                            if (!TextUtils.isEmpty(nowValue) && !emptyDefault.equals(nowValue)) {
                                result = nowValue;
                            } else {
                                // Example: with emptyDefault "null" and SP holding "null", the
                                // method runs and its result is stored via String.valueOf. A null
                                // result is therefore written as the text "null", and the next
                                // call runs the method again.
                                result = Auto.methodInvoke(baseMessageFactory, method, args);
                                SyGlobalUtils.syUtil().activity().globalSP().edit()
                                        .putString(annotation.value(), String.valueOf(result))
                                        .apply();
                            }
                            break;
                        case FIRST_INVOKE:
                            // 优先动态获取，更新缓存，当获取失败则采用缓存
                            result = Auto.methodInvoke(baseMessageFactory, method, args);
                            // Example for channelId: a live value "ch2" with cache "ch1" returns
                            // "ch2" and rewrites the cache. A live value of "null" or empty
                            // returns the cached "ch1". On a first run with nothing cached,
                            // nowValue is "null" and that is returned.
                            if (result == null) {
                                // 使用缓存
                                result = nowValue;
                            } else {
                                String valueStr = result.toString();
                                if (TextUtils.isEmpty(valueStr) || emptyDefault.equals(valueStr)) {
                                    // 无效值
                                    result = nowValue;
                                } else {
                                    // 新值并不等于当前缓存，则直接更新缓存
                                    if (nowValue != null && !nowValue.equals(String.valueOf(result))) {
                                        SyGlobalUtils.syUtil().activity().putSp(annotation.value(), String.valueOf(result));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    result = Auto.methodInvoke(baseMessageFactory, method, args);
                }
            } catch (Exception e) {
                // Formatting problems while collecting frames are swallowed, so the error log
                // below is still written.
                try {
                    for (StackTraceElement sm : stackTraceElements) {
                        if (sm.getClassName().startsWith("com.torritor")) {
                            line += String.format(Locale.CHINA, "\n%s.%s(%s:%d)", sm.getClassName(), sm.getMethodName(), sm.getFileName(), sm.getLineNumber());
                        }
                    }
                } catch (Exception ending) {
                }
                // result stays null after any failure, so a caller of the proxy gets null instead
                // of the exception.
                Log.e(TAG, "base factory invoke error is " + method.getName() + " for " + line, e);
            }
            return result;
        });
    }

    @Override
    public void constructorInit() {
        // 不添加任何逻辑
    }

    @Override
    public void init(Application application) {
        // Going through utilFactory.base() instead of calling this.localUUID() lets a proxied
        // factory apply its @SpCache rule; a direct this-call would skip the proxy.
        utilFactory.base().localUUID();

        // 集成MDID获取OAID
        try {
            // A Throwable from device2 initialisation is logged and not propagated, so application
            // start continues and later OAID fetches fall back to the timeout path.
            device2.init(application);
            Log.d(TAG, "init: 设备ID获取初始化");
        } catch (Throwable t) {
            Log.e(TAG, "init: MDID 初始化异常", t);
        }
    }

    // Calling oaid() here only reads SP and, when nothing valid is cached, starts the asynchronous
    // fetch early so a value may already be stored when later callers ask.
    @SyLifecycle(SyLifeType.initActivity)
    public void initForActivity(Activity activity) {
        Log.d(TAG, "base-initForActivity: ");
        // 提前同步一次OAID
        oaid();
    }

    /**
     * appKey
     */
    @Override
    public String appKey() {
        // The manifest metadata key name comes from metaDataName(); the result is an empty string
        // when the entry is absent.
        String appKey = utilFactory.activity().getMetaData(utilFactory.metaDataName().appKeyName(), "");
        return appKey;
    }

    /**
     * appKey + 版本
     */
    @Override
    public String appKeyVersion() {
        // Example: app key "k1" with no version metadata gives "k1_version_1".
        String appVersion = utilFactory.activity().getMetaData(utilFactory.metaDataName().appKeyVersion(), "1");
        return appKey() + "_version_" + appVersion;
    }

    @Override
    public String appSecret() {
        String appScr = utilFactory.activity().getMetaData(utilFactory.metaDataName().appSecretName(), "");
        return appScr;
    }

    /**
     * OAID 总接口（同步接口）
     */
    @Override
    public String oaid() {
        // Does not wait for the fetch: it returns whatever SP holds, which stays the "null"
        // placeholder until handleOAIDResult stores a valid OAID.
        String oaid = utilFactory.activity().globalSP().getString(SP_CACHE_OAID_KEY, DEFAULT_EMPTY);
        // An empty or placeholder cache starts syncOAID with a callback that does nothing. This
        // call still returns the old cached value.
        if (TextUtils.isEmpty(oaid) || DEFAULT_EMPTY.equals(oaid)) {
            // 触发异步同步OAID
            syncOAID(oaidResult -> {
                // 空方法，不处理
            });
        }

        Log.d(TAG, "oaid: " + oaid);
        // Setting the metadata SY_HANDLER_PRINT_STACK to "true" logs the caller stack of every
        // oaid() call, which shows what triggers OAID reads.
        String s = SyGlobalUtils.syUtil().getMetaData("SY_HANDLER_PRINT_STACK", "false");
        if ("true".equals(s)) {
            Log.d(TAG, "获取oaid请求路径: \n" + SyHandler.makeStackTraceMessage(Thread.currentThread().getStackTrace()));
        }

        return oaid;
    }

    /**
     * 主动获取OAID接口（异步）
     */
    @Override
    public void syncOAID(RequestOAIDCallback callback) {
        // Delivers an OAID through callback immediately from SP or currentOAID when valid.
        // Otherwise it queues the callback and starts or joins a fetch, whose result reaches the
        // callback through handleOAIDResult or the timeout task.
        Log.d(TAG, "syncOAID: 开始处理OAID请求");

        // 确保timeoutHandler已初始化
        if (timeoutHandler == null) {
            // Falls back to the factory's async helper when the handler from the constructor is
            // missing.
            timeoutHandler = utilFactory.async().newAsyncHandler("oaid-timeout");
        }

        // 快速路径: 检查缓存中的OAID
        String cachedOaid = utilFactory.activity().globalSP().getString(SP_CACHE_OAID_KEY, DEFAULT_EMPTY);
        // A valid SP value answers without taking the lock or starting any request.
        if (CustomOaid.isOAIDValid(cachedOaid)) {
            Log.i(TAG, "get oaid from sp: " + cachedOaid);
            if (callback != null) {
                callback.invoke(cachedOaid);
            }
            return;
        }

        // 快速路径: 检查成员变量中的OAID
        synchronized (callbackLock) {
            // Checked under the lock so a concurrent notifyCallback cannot change currentOAID
            // between the check and the callback.
            if (currentOAID != null && CustomOaid.isOAIDValid(currentOAID)) {
                Log.i(TAG, "currentOAID: " + currentOAID);
                if (callback != null) {
                    callback.invoke(currentOAID);
                }
                return;
            }

            // 添加回调到队列
            boolean isAddCallbackSuccess = addCallback(callback);

            // 如果已经在请求中，只添加回调
            if (isOAIDRequesting) {
                // Example: a request started 3000 ms ago is within the 8000 ms window, so this
                // caller only waits and the log shows 7000 ms left. At 9000 ms the request is
                // treated as stale and restarted, and the log shows 1000 ms.
                long requestDuration = System.currentTimeMillis() - currentRequestStartTime;
                if (requestDuration <= 8000) {
                    Log.d(TAG, "isOAIDRequesting: " + (OAID_TIMEOUT_MS - requestDuration) + "ms");
                    return;
                } else {
                    Log.w(TAG, "isOAIDRequesting: " + (OAID_TIMEOUT_MS - requestDuration) + "ms  restart timeout monitor");
                }

            }

            // 开始新的请求
            isOAIDRequesting = true;
            // The new start time also makes any pending timeout task from the earlier request skip
            // its work, because that task compares its captured start time with this field.
            currentRequestStartTime = System.currentTimeMillis();

            // 有等待通知的回调时启动超时监控
            if (isAddCallbackSuccess || !callbackList.isEmpty()) {
                startTimeoutMonitor();
            }
        }

        // 耗时操作在锁外执行
        performOAIDRequest();
    }

    /**
     * 通知所有等待的回调
     */
    private void notifyCallback(String oaid) {
        // Delivers one value to every queued callback, then empties the queue, clears
        // isOAIDRequesting and records the value as currentOAID. Callbacks run while the lock is
        // held, so a syncOAID call from another thread waits until they return.
        synchronized (callbackLock) {
            // 取消超时监控
            if (timeoutHandler != null && timeoutRunnable != null) {
                // Cancelling the pending timeout first keeps it from firing a second notification
                // for the same request.
                timeoutHandler.removeCallbacks(timeoutRunnable);
            }

            Log.d(TAG, "notifyCallback: 通知 " + callbackList.size() + " 个回调，OAID: " + oaid);

            // 通知所有回调
            for (RequestOAIDCallback cb : callbackList) {
                if (cb != null) {
                    // A throwing callback is logged and skipped, so the remaining callbacks still
                    // receive the value.
                    try {
                        cb.invoke(oaid);
                    } catch (Exception e) {
                        Log.e(TAG, "notifyCallback error", e);
                    }
                }
            }

            // 清空回调列表
            callbackList.clear();
            isOAIDRequesting = false;
            currentOAID = oaid;
        }
    }

    /**
     * 添加回调
     *
     * @param callback 回调接口
     * @return 是否添加成功（空回调或重复回调返回 false）
     */
    private boolean addCallback(RequestOAIDCallback callback) {
        // Null callbacks are never queued. Duplicates are detected by reference, not equals, so
        // two separate lambda instances with the same body are both kept.
        if (callback == null) {
            return false;
        }

        synchronized (callbackLock) {
            // 避免重复添加相同的回调
            for (RequestOAIDCallback cb : callbackList) {
                if (cb == callback) {
                    Log.d(TAG, "addCallback repeated callback: " + callback);
                    return false;
                }
            }
            callbackList.add(callback);
            Log.d(TAG, "addCallback size: " + callbackList.size());
            return true;
        }
    }

    /**
     * 启动超时监控
     */
    private void startTimeoutMonitor() {
        // Without a handler no timeout is scheduled, and queued callbacks wait until a valid
        // result arrives.
        if (timeoutHandler == null) {
            Log.w(TAG, "startTimeoutMonitor timeoutHandler is null");
            return;
        }

        // 移除旧的超时监控（如果有）
        if (timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }

        // 记录请求开始时间，用于超时检查
        final long requestStartTime = currentRequestStartTime;

        // 设置新的超时runnable
        timeoutRunnable = () -> {
            // After OAID_TIMEOUT_MS the task runs on the handler thread under the lock. It acts
            // only if it still belongs to the current request, callbacks are waiting, and
            // currentOAID is not valid.
            synchronized (callbackLock) {
                // 检查是否是当前请求（避免旧请求的超时影响新请求）
                if (requestStartTime != currentRequestStartTime) {
                    Log.d(TAG, "超时任务已过时，跳过处理");
                    return;
                }

                // 如果请求还在进行中且没有返回结果，则超时
                if (callbackList == null || callbackList.isEmpty()) {
                    return;
                }

                if (!CustomOaid.isOAIDValid(currentOAID)) {
                    Log.w(TAG, "OAID timeout notifyCallback: " + callbackList.size());
                    // 只通知当前等待的回调
                    notifyCallback(DEFAULT_EMPTY);
                }
            }
        };

        timeoutHandler.postDelayed(timeoutRunnable, OAID_TIMEOUT_MS);
        Log.d(TAG, "startTimeoutMonitor: " + OAID_TIMEOUT_MS + "ms");
    }

    /**
     * 执行实际的OAID请求
     */
    private void performOAIDRequest() {
        Log.d(TAG, "performOAIDRequest");
        // Sources all report to handleOAIDResult. When the Cps plugin is live and its intercept
        // returns true, Cps is the only source. Otherwise the CustomOaid intercept is started and
        // device2 is queried as well, whatever customIntercept returned.
        if (Cps.isLive()) {
            if (Cps.singleInstance().oaidIntercept(oaid -> {
                Log.i(TAG, "cps Oaid ： " + oaid);
                handleOAIDResult(oaid);
            })) {
                Log.i(TAG, "Use cps get Oaid");
                return;
            }
        }

        try {
            boolean customIntercept = CustomOaid.safeOaidIntercept(oaid -> {
                Log.i(TAG, "CustomOaid safeOaidIntercept: " + oaid);
                handleOAIDResult(oaid);
            });
            Log.i(TAG, "customIntercept: " + customIntercept);

            device2.getOaid(utilFactory.application(),
                    oaid -> {
                        Log.d(TAG, "通信院oaid: " + oaid);
                        // The raw device2 value is stored under its own key, cache_pt_oaid, before
                        // validation and separately from SP_CACHE_OAID_KEY.
                        utilFactory.activity().putSp("cache_pt_oaid", oaid);
                        handleOAIDResult(oaid);
                    },
                    t -> {
                        // Only DeviceException has its error type logged. Every failure then
                        // reports the placeholder, so it takes the same result path as an invalid
                        // OAID.
                        if (t instanceof DeviceException) {
                            DeviceException deviceException = (DeviceException) t;
                            Log.w("sy-base", String.format("syncOAID:（%s） %s", deviceException.getErrorType().name(),
                                    deviceException.getMessage()));
                        }
                        handleOAIDResult(DEFAULT_EMPTY);
                    }
            );
        } catch (Throwable e) {
            // A synchronous throw while setting up either source is reported the same way as an
            // asynchronous failure.
            Log.e("sy-base", String.format("syncOAID 获取异常: %s", e.getMessage()));
            handleOAIDResult(DEFAULT_EMPTY);
        }
    }

    /**
     * 处理OAID结果
     */
    private void handleOAIDResult(String oaid) {
        Log.d(TAG, "handleOAIDResult: " + oaid);
        synchronized (callbackLock) {
            // Several sources may report, each possibly more than once. The first valid value is
            // cached and delivered. A later valid one overwrites SP and notifies a queue that is
            // already empty.
            if (CustomOaid.isOAIDValid(oaid)) {
                // 有效OAID
                utilFactory.activity().putSp(SP_CACHE_OAID_KEY, oaid);
                notifyCallback(oaid);
            } else {
                // 无效OAID，等待超时处理或其他有效结果
                Log.w(TAG, "无效OAID: " + oaid + "，等待超时处理或其他有效结果");
                // 注意：这里不清空回调列表，等待超时或其他有效结果
            }
        }
    }

    @Override
    public String imei() {
        // Reads the cached IMEI. Only when isEmulator() is true and the SDK is below Q does it
        // compute and store a value via getIMEIImpl; every other case returns the placeholder.
        String imei = utilFactory.activity().globalSP().getString(SP_CACHE_IMEI_KEY, DEFAULT_EMPTY);
        if (isEmulator()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (TextUtils.isEmpty(imei) || DEFAULT_EMPTY.equals(imei)) {
                    imei = getIMEIImpl();
                    // The computed value is cached even when it is the placeholder, and a
                    // placeholder cache is retried on the next call.
                    utilFactory.activity().putSp(SP_CACHE_IMEI_KEY, imei);
                    Log.d(TAG, "getIMEI: 初始化 imei ：" + imei);
                }
                return imei;
            } else {
                return DEFAULT_EMPTY;
            }
        } else {
            return DEFAULT_EMPTY;
        }
    }

    @Override
    public String deviceId() {
        // Example: on SDK 28, a non-emulator without READ_PHONE_STATE gets oaid(). With the
        // permission it reaches oaid through imei(), which returns the placeholder off emulators.
        // From Q onward oaid is always used. An empty or placeholder result finally becomes
        // "unknown".
        String deviceId;
        Application context = utilFactory.application();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (isEmulator()) {
                deviceId = imei();
            } else {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    deviceId = oaid();
                } else {
                    deviceId = imei();
                    if (TextUtils.isEmpty(deviceId) || "unknown".equals(deviceId) || DEFAULT_EMPTY.equals(deviceId)) {
                        deviceId = utilFactory.base().oaid();
                    }
                }
            }
        } else {
            deviceId = utilFactory.base().oaid();
        }
        if (TextUtils.isEmpty(deviceId) || DEFAULT_EMPTY.equals(deviceId)) {
            deviceId = "unknown";
        }
        return deviceId;
    }

    /**
     * 获取IMEI，Android 9 及以下读取，更高版本仅请求权限
     *
     * @return IMEI，获取失败返回 "null"
     */
    private String getIMEIImpl() {
        // When AppMarket blocks system-parameter reads, the placeholder is returned before any
        // system call.
        if (AppMarket.isReadSystemParamsIntercept()) {
            return DEFAULT_EMPTY;
        }

        String imei = DEFAULT_EMPTY;
        Application context = utilFactory.application();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                // Example: a property value "A,B,C" with num 1 gives "B". With a single value "A",
                // length 1 is not greater than 1, so "A" is kept whole.
                int num = getPhoneType(context);
                Class<?> selClazz = Class.forName("android.os.SystemProperties");
                Method selMethod = selClazz.getMethod("get", String.class, String.class);
                // SystemProperties is a hidden platform class, so it is reached by reflection. Any
                // reflection failure is logged and leaves the placeholder.
                imei = (String) selMethod.invoke(null, "ril.gsm.imei", "");
                if (!TextUtils.isEmpty(imei)) {
                    String[] arr = imei.split(",");
                    if (arr.length > num) {
                        imei = arr[num];
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException |
                     ClassNotFoundException e) {
                e.printStackTrace();
                Log.w(TAG, "getIMEI error : " + e.getMessage());
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Between M and P, a runtime READ_PHONE_STATE grant is needed. Without it, on an
            // exception, or when getEmulturImei returns null, the placeholder is kept.
            if (context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    String u = getEmulturImei(context);
                    if (u != null) return u;

                } catch (Exception e) {
                    Log.e(TAG, "getIMEIImpl: 获取异常", e);
                }
            } else {
                Log.d(TAG, "getIMEIImpl: 无权限");
            }
        } else {
            // From Q onward the IMEI is not read here. The permission request only logs the user's
            // answer, and the method returns the placeholder.
            utilFactory.perm().reqPerm(utilFactory.activity().getCurrentValidActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, new RequestPermissionCallback() {
                @Override
                public void callback(boolean isAgree) {
                    // 请求结果回调
                    if (isAgree) {
                        Log.i(TAG, "reqPerm: 获取IMEI权限");
                    } else {
                        Log.i(TAG, "reqPerm: 无法获取IMEI");
                    }
                }
            });
        }
        return imei;
    }

    /**
     * 通过 TelephonyManager 获取imei，获取不到返回 null
     */
    private String getEmulturImei(Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = Stack.getDeviceId(tm);
        // A null or 14-character value from Stack.getDeviceId falls back to
        // TelephonyManager.getDeviceId(1), the device id for slot index 1.
        if (imei == null || imei.length() == 14) {
            imei = tm.getDeviceId(1);
        }
        // An empty result becomes null so the caller keeps its placeholder.
        if (imei == null || imei.isEmpty()) {
            return null;
        }
        Log.d(TAG, "getIMEIImpl: 获取到的imei" + imei);
        return imei;
    }

    private int getPhoneType(Context context) {
        // Returns the index used to pick from the comma-separated IMEI property: 1 by default, and
        // 2 when the SIM operator code is one of those listed below.
        int num = 1;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mcc = tm.getSimOperator();
        if ("46003".equals(mcc) || "46005".equals(mcc) || "46011".equals(mcc) || "45502".equals(mcc) || "45507".equals(mcc)) {
            // 电信卡
            num = 2;
        }
        return num;
    }

    /**
     * localUUID
     */
    @Override
    @SpCache(LOCAL_UUID)
    public String localUUID() {
        // Returns a new random UUID on every direct call. Whether the value stays the same across
        // calls depends on the @SpCache rule that the proxy applies.
        return UUID.randomUUID().toString();
    }

    /**
     * androidId
     */
    @SuppressLint("HardwareIds")
    @Override
    @SpCache(ANDROID_ID)
    public String androidId() {
        // Returns the placeholder when AppMarket blocks system-parameter reads. Otherwise it
        // returns the Settings.Secure ANDROID_ID value read through Stack.systemGetString.
        if (AppMarket.isReadSystemParamsIntercept()) {
            return DEFAULT_EMPTY;
        }
        String systemGetString = Stack.systemGetString(utilFactory.application().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d(TAG, "androidId: "+systemGetString);
        return systemGetString;
    }

    /**
     * 获取Wifi的mac地址
     */
    @Override
    public String wlanMac() {
        if (AppMarket.isReadSystemParamsIntercept()) {
            return DEFAULT_EMPTY;
        }
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is used, compared ignoring case; the first match
                // ends the scan.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 without a hardware address yields an empty string. The all-zero string
                // is used instead when wlan0 is absent or enumeration throws.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte as two uppercase hex digits, treating it as unsigned,
                    // and the trailing colon is removed afterwards. Example: bytes 0x0a, 0x1b and
                    // -1 give "0A:1B:FF".
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "00:00:00:00:00:00";
    }

    @Override
    public String deviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Example: manufacturer "acme" with model "acme X1" gives "Acme X1", and model "X1" also
        // gives "Acme X1". startsWith is case-sensitive, so model "Acme X1" with manufacturer
        // "acme" gives "Acme Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private String capitalize(String s) {
        // Only the first character is upper-cased; null or empty input gives an empty string.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    // Precedence: a live third-party AppMarket's channel first, then ChannelMessage's channel,
    // then the channel Walle stores in the APK. Each path trims its value. Empty values become the
    // placeholder on every path except ChannelMessage, whose trimmed value is returned as is.
    @SpCache(value = CHANNEL_ID_CACHE_KEY, type = SpCache.CacheType.FIRST_INVOKE, emptyDefault = DEFAULT_EMPTY)
    @Override
    public String channelId() {
        // 如果支持第三方平台，则提前判断渠道拦截是否支持处理
        if (AppMarket.isLive() && AppMarket.config().isThirdPlatform()) {
            String channel = AppMarket.singleInstance().channelIntercept();
            if (TextUtils.isEmpty(channel)) {
                return DEFAULT_EMPTY;
            }
            return channel.trim();
        } else if (ChannelMessage.isIntercept()) {
            // 如果自带支持则提前判断是否支持处理
            return ChannelMessage.instance().channel().trim();
        }

        String channelByApk = DEFAULT_EMPTY;
        try {
            // A read failure is printed and keeps the placeholder.
            channelByApk = WalleChannelReader.getChannel(utilFactory.application(), DEFAULT_EMPTY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(channelByApk)) {
            channelByApk = DEFAULT_EMPTY;
        }
        return channelByApk.trim();
    }

    @Override
    @SpCache(APP_NAME)
    public String appName() {
        String appName;
        Application context = utilFactory.application();
        try {
            // Uses the localized label resource. If that resource cannot be found,
            // nonLocalizedLabel is used instead, and a null label becomes the text "null" via
            // String.valueOf.
            appName = context.getResources().getString(context.getApplicationInfo().labelRes);
        } catch (Resources.NotFoundException e) {
            appName = String.valueOf(context.getApplicationInfo().nonLocalizedLabel);
        }
        return appName;
    }

    @Override
    public int getSdkStatus() {
        // The metadata defaults to "1", and a non-numeric value is logged and also yields 1, so
        // only a parsable value changes the status.
        String token = utilFactory.activity().getMetaData(utilFactory.metaDataName().sdkStatusName(), "1");
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            Log.e(TAG, "getSdkStatus: 异常渠道参数 >>" + token, e);
            return 1;
        }

    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getAppVersionName() {
        // Looks up this app's own package; a lookup failure returns "0.0.0".
        try {
            Application context = utilFactory.application();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersion: 获取App版本异常", e);
            return "0.0.0";
        }
    }

    @Override
    public String getPackageName() {
        try {
            Application context = utilFactory.application();
            return context.getPackageName();
        } catch (Exception e) {
            Log.e(TAG, "getPackageName: 获取包名异常", e);
            return DEFAULT_EMPTY;
        }
    }

    @Override
    public int getAppVersionCode() {
        // Reads the int versionCode field of this app's package info; a lookup failure returns 0.
        try {
            Application context = utilFactory.application();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersion: 获取App版本异常", e);
            return 0;
        }
    }

    @Override
    public boolean isPad() {
        Application context = utilFactory.application();
        // Masks the size bits of screenLayout: large or xlarge counts as a tablet, while small and
        // normal do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public Point ResolutionRatio(Activity mActivity) {
        Point point = new Point();
        // getRealSize reports the full display size, including the areas covered by system bars.
        mActivity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    @Override
    public String oaIdForUUID() {
        // Derives a repeatable UUID from the cached OAID by putting its int hashCode,
        // sign-extended to long, into both halves. Example: a hash of -1 gives
        // ffffffff-ffff-ffff-ffff-ffffffffffff. An empty or placeholder OAID returns the
        // placeholder.
        String oaId = oaid();
        if (TextUtils.isEmpty(oaId) || DEFAULT_EMPTY.equals(oaId)) {
            return DEFAULT_EMPTY;
        }
        long hashCode = oaId.hashCode();
        UUID uuid = new UUID(hashCode, hashCode);
        return uuid.toString();
    }

    /**
     * 手机厂商 + 手机型号
     */
    @Override
    public String getDeviceName() {
        // Uses the same derivation and capitalisation as deviceName.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * 安卓系统 - 模拟器检测，结果缓存到 SP
     */
    public boolean isEmulator() {
        // Any cached value other than 1 or 0, including the -1 default, re-runs detection.
        int cache = utilFactory.activity().globalSP().getInt(SP_EMULATOR_KEY, -1);
        if (cache == 1 || cache == 0) {
            return cache == 1;
        }

        boolean tag = false;

        // Checks run in order until one reports an emulator: system properties, then
        // EmulatorUtils, then SimulatorTool. If the first check throws, EmulatorUtils runs in the
        // catch, and runs again below if it returned false.
        try {
            // 读取系统属性判断
            tag = EmulatorCheckUtil.getSingleInstance().readSysProperty(utilFactory.application(), info -> {});
        } catch (Exception e) {
            e.printStackTrace();
            tag = EmulatorUtils.isEmulator(utilFactory.application());
        }

        if (!tag) {
            tag = EmulatorUtils.isEmulator(utilFactory.application());
        }

        // 当前未发现模拟器，则校验当前是否为指定模拟器
        if (!tag) {
            tag = SimulatorTool.instance().simulator(utilFactory.application(), -1);
        }

        // The result is stored with no expiry, so detection only runs again if this SP key is
        // removed or holds another value.
        utilFactory.activity().putSp(SP_EMULATOR_KEY, tag ? 1 : 0);
        return tag;
    }

    /**
     * getExtraDataMap 的 JSON 形式
     */
    @Override
    public String getExtraData() {
        // Serialises getExtraDataMap with the factory's Gson instance.
        return utilFactory.gson().toJson(getExtraDataMap());
    }

    /**
     * getExtraData的 Map方式内容获取
     */
    @Override
    public Map<String, String> getExtraDataMap() {
        // channelId, oaid and imei below are called on this instance directly, so channelId's
        // @SpCache FIRST_INVOKE rule is not applied in this map; androidId goes through
        // utilFactory.base().
        String androidIdStr = utilFactory.base().androidId();
        boolean isEmulator = isEmulator();

        MapUtil.Builder<String, String> builder = MapUtil.builder();
        RoleMessage roleMessage = SyGlobalUtils.event().getRoleMessage();
        // Role fields are added only when the event role message exists; numeric fields are stored
        // as their string forms.
        if (null != roleMessage) {
            builder.put("role_id", roleMessage.getRoleId());
            builder.put("role_name", roleMessage.getRoleName());
            builder.put("level", String.valueOf(roleMessage.getLevel()));
            builder.put("guild", roleMessage.getGuild());
            builder.put("battle_power", String.valueOf(roleMessage.getBattlePower()));
            builder.put("total_recharge", String.valueOf(roleMessage.getTotalRecharge()));
            builder.put("access_token", roleMessage.getAccessToken());
            builder.put("vip_level", String.valueOf(roleMessage.getVipLevel()));
        }

        // Both system property keys carry 2 for an emulator and 0 otherwise. device_time and time
        // each read the clock separately. jh_channel and channel_id each call channelId once.
        return builder//
                .put("android_sdk_level", getSdkVersion())
                .put("android_version", Build.VERSION.RELEASE)
                .put("device_name", Build.MODEL)
                .put("wifiname",utilFactory.http().getWifiName())
                .put("system_proprety", String.valueOf(isEmulator ? 2 : 0))
                .put("system_property", String.valueOf(isEmulator ? 2 : 0))
                .put("device_id", deviceId())
                .put("device_brand", DeviceUtils.getManufacturer())
                .put("device_id_second", androidIdStr)
                .put("device_type", Build.MODEL)
                .put("network", utilFactory.http().netWorkType())
                .put("op", utilFactory.http().getOperator())
                .put("os", "android")
                .put("os_version", Build.VERSION.RELEASE)
                .put("device_time", String.valueOf(System.currentTimeMillis()))
                .put("time", String.valueOf(System.currentTimeMillis()))
                .put("app_id", appKey())
                .put("game_version", getAppVersionName())
                .put("sdk_version", getSdkVersion())
                .put("apk_maven_version", "3.3.09")
                .put("android_uuid", SyGlobalUtils.syUtil().base().localUUID())
                .put("oaid", oaid())
                .put("imei", imei())
                .put("jh_channel", channelId())
                .put("channel_id", channelId())
                .put("android_id", TextUtils.isEmpty(androidIdStr) ? "" : androidIdStr)
                .put("appkey", appKey())
                .put("ip_addr", utilFactory.http().ip())
                .put("client_ip", utilFactory.http().outerNetIp())
                .build();
    }

    // 从 assets 读取 pem 文件内容
    public String loadPemFromAssetFile(Context mContext, String fileName) {
        // Each line is re-terminated with '\n' whatever its original ending, and
        // try-with-resources closes both streams. On IOException only a message is logged and an
        // empty string is returned.
        try (InputStream is = mContext.getAssets().open(fileName);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return "";
    }

    /**
     * 获取OAID的证书文件名称（包名+.cert.pem）
     */
    private String getOaidPem() {
        // Builds the asset name from the package name plus ".cert.pem". The PackageInfo lookup and
        // the fallback both use this app's own package name, so both normally give the same
        // result.
        PackageManager packageManager = utilFactory.application().getPackageManager();
        String packageName;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(utilFactory.application().getPackageName(), 0);
            packageName = packageInfo.packageName;
            Log.d(TAG, "PackageInfo返回包名" + packageName);
            return packageName + ".cert.pem";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "mContext.getPackageName返回包名");
            return utilFactory.application().getPackageName() + ".cert.pem";
        }
    }
}
