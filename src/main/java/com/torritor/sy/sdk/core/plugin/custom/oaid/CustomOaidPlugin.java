package com.torritor.sy.sdk.core.plugin.custom.oaid;

import com.torritor.sy.sdk.core.listener.LoadUtilFactory;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;

/**
 * 自定义OAID插件接口
 */
public interface CustomOaidPlugin extends LoadUtilFactory {

    /**
     * 设置TT参数
     *
     * @param tt_app_id
     * @param tt_app_name
     * @param advertiser_id
     */
    void setTTParams(String tt_app_id, String tt_app_name, String advertiser_id);

    /**
     * 尝试使用 oaid 拦截
     *
     * @param callback 回调
     * @return 如果返回true, 则表示拦截成功
     */
    boolean oaidIntercept(RequestOAIDCallback callback);

    /**
     * 获取插件名称
     *
     * @return 插件名称
     */
    String getPluginName();

    /**
     * 获取插件优先级
     *
     * @return 优先级
     */
    int getPriority();

    /**
     * 检查插件是否可用
     *
     * @return 如果可用返回true
     */
    default boolean isAvailable() {
        return true;
    }
}
