package com.torritor.sy.sdk.core.http;

import java.io.IOException;

/**
 * A request refused because the same one was sent within its debounce window.
 */
public class RequestDebouncedException extends IOException {

    public RequestDebouncedException(String message) {
        super(message);
    }
}
