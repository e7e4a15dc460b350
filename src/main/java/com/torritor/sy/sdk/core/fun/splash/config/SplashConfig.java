package com.torritor.sy.sdk.core.fun.splash.config;

/**
 * The built-in splash: the image it shows and for how long.
 */
public class SplashConfig {

    private final int imageRes;
    private final long durationMs;

    public SplashConfig(int imageRes, long durationMs) {
        this.imageRes = imageRes;
        this.durationMs = durationMs;
    }

    public int getImageRes() {
        return imageRes;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
