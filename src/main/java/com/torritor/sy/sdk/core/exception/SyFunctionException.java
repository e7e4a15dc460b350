package com.torritor.sy.sdk.core.exception;

/**
 * A call the SDK cannot serve in its present state.
 */
public class SyFunctionException extends RuntimeException {

    public SyFunctionException(String message) {
        super(message);
    }
}
