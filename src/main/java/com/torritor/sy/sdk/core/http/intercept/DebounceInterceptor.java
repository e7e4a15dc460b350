/*
 * Rejects repeated Retrofit calls to the same endpoint that arrive within a per-method time window
 * set by the DebounceRequest annotation. intercept reads the Retrofit Invocation tag to reach the
 * interface method and builds a key from the HTTP verb and annotated path through
 * getInterfaceIdentifier. It then compares the current time with the last accepted time stored
 * under that key. One shared instance holds the timestamp map, so every client that installs it
 * shares the same windows.
 */
package com.torritor.sy.sdk.core.http.intercept;

import android.util.Log;

import com.torritor.sy.sdk.core.http.DebounceRequest;
import com.torritor.sy.sdk.core.http.RequestDebouncedException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.HTTP;
import retrofit2.http.OPTIONS;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public class DebounceInterceptor implements Interceptor {
    private final String TAG = "sy-DebounceInterceptor";
    /**
     * Maps each key to the time of the last request let through; an entry is added for each
     * distinct key and never removed.
     */
    private final ConcurrentHashMap<String, Long> lastRequestTimestamps = new ConcurrentHashMap<>();
    private static volatile DebounceInterceptor instance;


    private DebounceInterceptor() {
    }

    public static DebounceInterceptor getInstance() {
        if (instance == null) {
            synchronized (DebounceInterceptor.class) {
                if (instance == null) {
                    instance = new DebounceInterceptor();
                }
            }
        }
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Retrofit tags the requests it builds with an Invocation; requests created elsewhere
        // carry none.
        Invocation invocation = originalRequest.tag(Invocation.class);

        // 检查请求是否带有 Invocation tag
        // 没有 tag 无法获取注解或接口信息
        if (invocation == null) {
            Log.w(TAG, "Invocation tag is null. Request: " + originalRequest.url());
            return chain.proceed(originalRequest); // 直接放行，不进行防抖
        }

        // 获取方法上的 @DebounceRequest 注解, 如果没有, 直接放行
        Method method = invocation.method();
        DebounceRequest debounceAnnotation = method.getAnnotation(DebounceRequest.class);
        if (debounceAnnotation == null) {
            return chain.proceed(originalRequest);
        }

        // 执行防抖逻辑
        long debounceDuration = debounceAnnotation.durationMs();
        // The key uses the path template, so calls such as GET:user/{id} for ids 1 and 2 share one
        // window.
        String interfaceIdentifier = getInterfaceIdentifier(method, originalRequest);

        long currentTime = System.currentTimeMillis();
        Long lastCallTime = lastRequestTimestamps.get(interfaceIdentifier);

        // Example: durationMs 1000, last accepted at 5000, now 5600 gives a gap of 600 < 1000, so
        // the call is rejected; at 6200 the gap of 1200 passes. Rejected calls leave the timestamp
        // unchanged, so the window runs from the last accepted call.
        if (lastCallTime != null && (currentTime - lastCallTime) < debounceDuration) {
            // 判断时间窗口内是否已有请求, 如果有，直接抛出异常
            Log.w(TAG, interfaceIdentifier + " 请求频繁" + " Interval: " + (currentTime - lastCallTime) + "ms");
            // 抛出一个表示请求被阻止的异常
            throw new RequestDebouncedException("Request for " + originalRequest.url() + " was debounced. Please wait ");
        }

        // 如果没有重复，更新时间戳并继续正常请求; a call that another one updated first is debounced
        boolean updated = lastCallTime == null ? lastRequestTimestamps.putIfAbsent(interfaceIdentifier, currentTime) == null
                : lastRequestTimestamps.replace(interfaceIdentifier, lastCallTime, currentTime);
        // putIfAbsent and replace succeed only if the map still holds the value read above. When
        // two threads pass the time check together, only one wins and the other is rejected here.
        if (!updated) {
            throw new RequestDebouncedException("Request for " + originalRequest.url() + " was debounced. Please wait ");
        }
        // The timestamp is stored before the request runs, so a call that then fails on the
        // network still starts a new window.
        return chain.proceed(originalRequest);
    }

    /**
     * 获取接口的唯一标识符。
     * HTTP 方法 + 方法路径
     */
    private String getInterfaceIdentifier(Method method, Request request) {
        // The first HTTP-verb annotation with a non-empty path decides the key; an empty value, as
        // when the URL is passed as a parameter, is skipped.
        for (Annotation annotation : method.getAnnotations()) {
            String path = null;
            if (annotation instanceof GET) {
                path = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                path = ((POST) annotation).value();
            } else if (annotation instanceof PUT) {
                path = ((PUT) annotation).value();
            } else if (annotation instanceof DELETE) {
                path = ((DELETE) annotation).value();
            } else if (annotation instanceof PATCH) {
                path = ((PATCH) annotation).value();
            } else if (annotation instanceof HEAD) {
                path = ((HEAD) annotation).value();
            } else if (annotation instanceof OPTIONS) {
                path = ((OPTIONS) annotation).value();
            } else if (annotation instanceof HTTP) {
                HTTP httpAnnotation = (HTTP) annotation;
                path = httpAnnotation.path();
            }
            if (path != null && !path.isEmpty()) {
                // The verb comes from the request itself, upper-cased, not from the annotation
                // type.
                return request.method().toUpperCase() + ":" + path;
            }
        }

        // 如果无法从注解中获取路径，记录一个警告并使用备用方案
        Log.w(TAG, "无法从注解中获取路径: " + method.getName());
        // The fallback uses the concrete encoded path, so in this case each distinct path gets its
        // own window.
        return request.method().toUpperCase() + ":" + request.url().encodedPath();

    }
}
