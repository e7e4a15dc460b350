/*
 * Base for OAID plugins: it stores the factory handed in through setUtilFactory, supplies a
 * default priority of 1 and a default availability check, and prefixes log lines with the plugin's
 * name. Subclasses still provide the intercept, the parameters and the name.
 */
package com.torritor.sy.sdk.core.plugin.custom.oaid;

import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;

/**
 * 自定义OAID插件抽象实现
 * 提供通用功能实现
 */
public abstract class AbstractCustomOaidPlugin implements CustomOaidPlugin {

    protected static final String TAG = "sy-custom-oaid";
    /**
     * Set only through setUtilFactory and null until then; isAvailable checks the global factory
     * in SyGlobalUtils, not this field.
     */
    protected UtilFactory utilFactory;

    @Override
    public void setUtilFactory(UtilFactory utilFactory) {
        Log.d(TAG, "setUtilFactory for plugin: " + getPluginName());
        this.utilFactory = utilFactory;
    }

    /**
     * 默认优先级 - 子类可以重写
     */
    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * 默认可用性检查 - 子类可以重写此方法
     */
    @Override
    public boolean isAvailable() {
        // 默认检查：确保基础依赖可用
        return SyGlobalUtils.instance().getUtilFactory() != null;
    }

    /**
     * 通用日志方法
     */
    protected void logInfo(String message) {
        Log.i(TAG, "[" + getPluginName() + "] " + message);
    }
}
