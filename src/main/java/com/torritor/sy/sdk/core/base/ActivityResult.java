package com.torritor.sy.sdk.core.base;

/**
 * A result code that carries data of type T.
 */
public class ActivityResult<T> {

    private final int resultCode;

    public ActivityResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
