package com.torritor.sy.sdk.core.exception;

import java.io.IOException;

/**
 * A server answer the SDK cannot use.
 */
public class SyHttpIoException extends IOException {

    public SyHttpIoException(String message) {
        super(message);
    }
}
