/*
 * Reads the channel id, game id and game secret from the app's meta-data through AppUtil, passing
 * an empty string as the default for each key.
 */
package com.torritor.fx.sdk.core;

import android.content.Context;

import com.torritor.fx.sdk.core.utils.AppUtil;

/**
 * The game's publishing keys, read from the app's meta-data.
 */
public class FxParamsKey {

    public String getPlatformId(Context context) {
        return AppUtil.getMetaData(context, "WX_FX_CHANNEL_ID", "");
    }

    public String getGameId(Context context) {
        return AppUtil.getMetaData(context, "WX_FX_GAME_ID", "");
    }

    public String getGameSecret(Context context) {
        return AppUtil.getMetaData(context, "WX_FX_GAME_SECRET", "");
    }
}
