package com.torritor.sy.sdk.core.utils.app.msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Caches what a BaseMessageFactory method returns in the SDK's preferences.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SpCache {

    /**
     * The preferences key of the cached value.
     */
    String value();

    CacheType type() default CacheType.FIRST_CACHE;

    /**
     * The value that counts as none.
     */
    String emptyDefault() default "";

    enum CacheType {
        /** The cached value when there is one, else the method's, which is then cached. */
        FIRST_CACHE,
        /** The method's value when it has one (and it is cached), else the cached one. */
        FIRST_INVOKE
    }
}
