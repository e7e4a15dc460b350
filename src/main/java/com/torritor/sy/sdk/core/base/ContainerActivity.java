/*
 * Hosts SDK fragments in one FrameLayout container and acts as their FragmentActivityEvent, so
 * fragment add, replace and remove requests land here. Two flags track the lifecycle: alive is
 * true from onCreate to onDestroy, and stateSaved turns true after onSaveInstanceState or
 * destruction and back to false on onStart or a configuration change. Every transaction first
 * passes isFragmentTransactionSafe; a request that fails the check is dropped with a log entry.
 * The container can also shrink to a share of the screen, chosen by orientation and an aspect
 * rate.
 */
package com.torritor.sy.sdk.core.base;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.utils.fragment.FragmentTransactionUtil;
import com.torritor.sy.sdk.core.web.AndroidBug5497Workaround;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.wx.fx.sdk.R;

public abstract class ContainerActivity extends BaseActivity implements FragmentActivityEvent {

    private static final String TAG = "sy-ContainerActivity";
    
    /**
     * Share of the screen height given to the container in landscape; PORTRAIT_RATIO is the share
     * of the screen width in portrait.
     */
    public static final double LANDSCAPE_RATIO = 0.85;
    public static final double PORTRAIT_RATIO = 0.9;
    /**
     * Height-to-width ratio of the shrunken container: in portrait the height is width times this,
     * in landscape the width is height divided by it.
     */
    public static final double rate = 0.75;

    /**
     * Activity生命周期状态
     */
    private boolean alive = false;
    
    /**
     * onSaveInstanceState调用后stateSaved为true，阻止Fragment事务操作
     */
    private boolean stateSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alive = true;

        // contentViewRes and getContainerId are overridden as a pair: the container id must exist
        // in the inflated layout, or getContainer returns null and smallContainer fails.
        setContentView(contentViewRes());


        /**
         * activity 过度动画
         */
        overridePendingTransition(R.anim.sy_fade_in, R.anim.sy_fade_out);

        AndroidBug5497Workaround.assistActivity(this);


        // By default the content root, the panel and the status bar are all made transparent; a
        // subclass returns false from transparentBackground to keep its own backgrounds.
        if (transparentBackground()) {
            findViewById(android.R.id.content).setBackgroundColor(Color.TRANSPARENT);
            setPanelColor(Color.TRANSPARENT);
        }

    }

    @LayoutRes
    protected int contentViewRes() {
        return R.layout.sy_activity_web_container;
    }

    @IdRes
    protected int getContainerId() {
        return R.id.sy_fl_web_container;
    }

    protected boolean transparentBackground() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // 明确调用父类方法，确保状态保存正确
        super.onSaveInstanceState(outState);
        // 仅设置状态标志，不添加额外逻辑
        this.stateSaved = true;

        Log.d(TAG, "onSaveInstanceState called - Fragment transactions will be blocked");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 回到前台后状态不再是已保存，恢复Fragment事务操作
        this.stateSaved = false;
    }

    @Override
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        // Besides onStart, stateSaved also goes back to false on a configuration change.
        super.onConfigurationChanged(newConfig);
        // 配置变更时Activity可能重建，重置状态标志
        this.stateSaved = false;

        Log.d(TAG, "onConfigurationChanged called - resetting stateSaved flag");

        // 记录配置变更信息
        Log.d(TAG, "Configuration changed - orientation: " + 
                  (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait") +
                  ", fontScale: " + newConfig.fontScale +
                  ", screenSize: " + newConfig.screenLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 更新生命周期状态
        this.alive = false;
        // 销毁后阻止Fragment事务操作
        this.stateSaved = true;
    }

    protected void setPanelColor(int color) {
        View sy_fl_panel = findViewById(R.id.sy_fl_panel);
        // The panel view is optional in the layout; without it, neither the panel color nor the
        // status bar color changes.
        if (sy_fl_panel != null) {
            sy_fl_panel.setBackgroundColor(color);
            getWindow().setStatusBarColor(color);
        }
    }

    protected FrameLayout getContainer() {
        return findViewById(getContainerId());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void replace(BaseFragment fragment) {
        // 使用工具类进行安全的fragment替换操作
        if (!isFragmentTransactionSafe()) {
            Log.w(TAG, "Fragment replace blocked due to unsafe state");
            return;
        }
        
        // Reached only after the state check passes; a false result from the util is only logged.
        boolean success = com.torritor.sy.sdk.core.utils.fragment.FragmentTransactionUtil.safeReplace(
            this, getContainerId(), fragment, null);
            
        if (!success) {
            Log.e(TAG, "Failed to replace fragment: " + fragment.getClass().getSimpleName());
        }
    }

    @Override
    public void add(BaseFragment fragment) {
        // 使用工具类进行安全的fragment添加操作
        if (!isFragmentTransactionSafe()) {
            Log.w(TAG, "Fragment add blocked due to unsafe state");
            return;
        }
        
        boolean success = com.torritor.sy.sdk.core.utils.fragment.FragmentTransactionUtil.safeAdd(
            this, getContainerId(), fragment, null);
            
        if (!success) {
            Log.e(TAG, "Failed to add fragment: " + fragment.getClass().getSimpleName());
        }
    }

    @Override
    public void remove(BaseFragment fragment) {
        // 统一状态检查 - 优雅处理无效状态，避免异常
        if (!isFragmentTransactionSafe()) {
            // All four flags are logged so a dropped removal can be traced to the state that
            // blocked it.
            Log.w(TAG, "Fragment remove blocked due to unsafe state - " +
                      "alive: " + alive + ", stateSaved: " + stateSaved +
                      ", isFinishing: " + isFinishing() + ", isDestroyed: " + isDestroyed());
            // 状态不安全时直接返回，不抛异常
            return;
        }
        
        // 统一使用工具类进行安全操作
        boolean success = FragmentTransactionUtil.safeRemove(this, fragment);
        if (!success) {
            Log.e(TAG, "Failed to remove fragment: " + fragment.getClass().getSimpleName());
        }
    }

    /**
     * 根据横竖屏比例来设置容器大小
     *
     * @param isFullScreen 是否是全面容器，若不是则进行缩放
     */
    protected void smallContainer(boolean isFullScreen) {
        if (!isFullScreen) {
            // Full-screen containers keep their layout size; otherwise the SMALL ratios apply, the
            // same as smallContainer(SizeType.SMALL).
            smallContainer(isLandscape() ? LANDSCAPE_RATIO : PORTRAIT_RATIO, rate);
        }
    }

    protected void smallContainer(LoadConfig.SizeType size) {
        // Switching on a null size throws NullPointerException; any size other than SMALL and
        // MEDIUM_SMALL leaves the container unchanged.
        switch (size) {
            case SMALL:
                smallContainer(isLandscape() ? LANDSCAPE_RATIO : PORTRAIT_RATIO, rate);
                break;
            case MEDIUM_SMALL:
                // MEDIUM_SMALL uses the full screen height in landscape and a flatter 0.7 rate in
                // both orientations.
                smallContainer(isLandscape() ? 1 : PORTRAIT_RATIO, 0.7);
                break;
        }
    }

    protected boolean isLandscape() {
        return SyGlobalUtils.syUtil().isLandscape(this);
    }

    /**
     * 检查Fragment事务是否安全执行
     * @return true表示可以执行事务，false表示状态不安全
     */
    private boolean isFragmentTransactionSafe() {
        // Activity已销毁或已保存状态，不安全
        if (!alive || stateSaved) {
            // The local flags are checked first, so a destroyed or saved activity never reaches
            // the FragmentManager query.
            return false;
        }
        
        // Activity正在完成流程或已完成，不安全
        if (isFinishing() || isDestroyed()) {
            return false;
        }
        
        // 检查FragmentManager状态
        try {
            // The FragmentManager's own saved-state flag is also consulted; any exception while
            // reading it counts as unsafe.
            return !getSupportFragmentManager().isStateSaved();
        } catch (Exception e) {
            Log.e(TAG, "Exception checking FragmentManager state", e);
            return false;
        }
    }
    
    protected void smallContainer(double ratio, double rate) {
        // These metrics come through BaseActivity.getResources, which resets the font scale first.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width;
        int height;
        // Portrait example: widthPixels 1080 and ratio 0.9 give width 972 and height (int)(972 ×
        // 0.75) = 729. Landscape example: heightPixels 1080 and ratio 0.85 give height 918 and
        // width (int)(918 / 0.75) = 1224.
        if (!isLandscape()) {
            width = (int) (displayMetrics.widthPixels * ratio);
            height = (int) (width * rate);
        } else {
            height = (int) (displayMetrics.heightPixels * ratio);
            width = (int) (height / rate);
        }
        // The same LayoutParams object is edited and then set again, so that the view requests a
        // new layout with the new size.
        ViewGroup.LayoutParams layoutParams = getContainer().getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        getContainer().setLayoutParams(layoutParams);
    }
}
