package com.torritor.sy.sdk.core.plugin.channel;

import android.text.TextUtils;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.utils.Utils;

/**
 * The channel built into the app, which wins over the one in the APK.
 */
public class ChannelMessage {

    private static final String META_DATA_CHANNEL = "sy_channel";
    private static final ChannelMessage INSTANCE = new ChannelMessage();

    /**
     * Whether the app names its channel in its meta-data.
     */
    public static boolean isIntercept() {
        return !TextUtils.isEmpty(INSTANCE.channel());
    }

    public static ChannelMessage instance() {
        return INSTANCE;
    }

    public String channel() {
        return Utils.notNull(SyGlobalUtils.syUtil().getMetaData(META_DATA_CHANNEL), "");
    }
}
