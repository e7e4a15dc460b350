package com.torritor.sy.sdk.core.fun.exit.popup;

/**
 * What the player chose on the exit screen; NONE when the screen gave no answer.
 */
public enum ExitEvent {
    NONE, STAY, EXIT
}
