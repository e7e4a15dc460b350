package com.torritor.sy.sdk.core.entity;

/**
 * The SDK's web pages, each at its own path suffix.
 */
public enum WebUrlSuffix {
    LOGIN, PAY, VIP_WINDOW, CUSTOMER, GIFT, NEW_GAME, PERSONAL, FLOAT_BALL_FUN, ANTI_ADDICTION, SILENT_LOGIN, BOX_ONE_KEY_LOGIN, BOX_AUTHORIZATION_URL, PERSONAL_INFORMATION_PROTECTION, LOGOUT_URL, WELFARE_DRAW
}
