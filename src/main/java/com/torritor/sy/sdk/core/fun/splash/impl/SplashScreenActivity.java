/*
 * Shows a full-screen image for a set time, then runs the caller's SplashFinish. show keeps the
 * callback in a static field and passes the image and duration as intent extras; onCreate reads
 * them back and schedules finish on the main looper. finish clears the field before calling back,
 * so the callback runs at most once.
 */
package com.torritor.sy.sdk.core.fun.splash.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;

/**
 * The SDK's built-in splash screen.
 */
public class SplashScreenActivity extends Activity {

    private static final String EXTRA_IMAGE = "splash_image";
    private static final String EXTRA_DURATION = "splash_duration";
    /**
     * Only one callback is held, so a second show before the first splash ends replaces it.
     */
    private static SplashFinish pending;

    /**
     * Shows the splash, then calls finish.
     */
    public static void show(Activity activity, SplashConfig config, SplashFinish finish) {
        pending = finish;
        activity.startActivity(new Intent(activity, SplashScreenActivity.class)
                .putExtra(EXTRA_IMAGE, config.getImageRes())
                .putExtra(EXTRA_DURATION, config.getDurationMs()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(getIntent().getIntExtra(EXTRA_IMAGE, 0));
        setContentView(image);
        // A missing duration extra reads as 0, so the splash closes on the next main-loop turn.
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, getIntent().getLongExtra(EXTRA_DURATION, 0));
    }

    @Override
    public void finish() {
        super.finish();
        SplashFinish finish = pending;
        pending = null;
        // Null after the first finish, so a back press followed by the delayed finish calls back
        // only once.
        if (finish != null) {
            finish.finish();
        }
    }
}
