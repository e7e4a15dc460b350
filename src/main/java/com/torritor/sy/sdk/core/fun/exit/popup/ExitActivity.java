package com.torritor.sy.sdk.core.fun.exit.popup;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.ActivityResult;
import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.wx.fx.sdk.R;

import java.io.File;

/**
 * The SDK's own exit screen: the cached notice, and a choice to stay or to leave the game. Leaving
 * ends the game, unless the screen was started for a result, which then hands the choice back.
 */
public class ExitActivity extends ContainerActivity {

    private static final ActivityResult<ExitEvent> RESULT = new ActivityResult<>(RESULT_OK);

    @Override
    protected int contentViewRes() {
        return R.layout.sy_activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = SyGlobalUtils.syUtil().activity().globalSP();
        ((TextView) findViewById(R.id.sy_exit_account)).setText(sp.getString(AppExitImpl.SP_CACHE_ACCOUNT, ""));
        ((TextView) findViewById(R.id.sy_exit_explain)).setText(sp.getString(AppExitImpl.SP_CACHE_EXPLAIN, getString(R.string.sy_exit_explain)));
        String image = sp.getString(AppExitImpl.SP_CACHE_IMAGE, "");
        File cached = image.isEmpty() ? null : SyIMG.get().cacheFile(image);
        if (cached != null && cached.exists()) {
            ((ImageView) findViewById(R.id.sy_exit_image)).setImageBitmap(BitmapFactory.decodeFile(cached.getPath()));
        }
        findViewById(R.id.sy_exit_stay).setOnClickListener(v -> {
            SyGlobalUtils.event().gameEvent(this, ReportEnum.LOGIN_EXIT_THINK_CLICK, null);
            setResult(RESULT, ExitEvent.STAY);
            finish();
        });
        findViewById(R.id.sy_exit_leave).setOnClickListener(v -> {
            SyGlobalUtils.event().gameEvent(this, ReportEnum.LOGIN_EXIT_EXIT_CLICK, null);
            setResult(RESULT, ExitEvent.EXIT);
            if (getCallingActivity() != null) {
                // Started for a result: the game's callback decides what leaving means.
                finish();
                return;
            }
            SyGlobalUtils.event().finishAllActivity();
            finish();
            SyGlobalUtils.syUtil().exitApp(this);
        });
    }
}
