/*
 * An unchecked SDK error that carries only a message, with no cause.
 */
package com.torritor.sy.sdk.core.exception;

public class SyException extends RuntimeException {

    public SyException(String message) {
        super(message);
    }
}
