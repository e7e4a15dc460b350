package com.torritor.sy.sdk.core.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method whose repeated calls within durationMs are refused by
 * {@link com.torritor.sy.sdk.core.http.intercept.DebounceInterceptor}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DebounceRequest {

    long durationMs();
}
