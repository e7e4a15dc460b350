package com.torritor.sy.sdk.plugin.propocol.view;

/**
 * Game skins of the protocol screens, matched by name against the GAME_NAME_UI meta-data.
 */
public enum GameUi {
    ysmdsl, dhcl, dhmx, ssxcz
}
