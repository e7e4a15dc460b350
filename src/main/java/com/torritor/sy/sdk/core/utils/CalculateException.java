package com.torritor.sy.sdk.core.utils;

/**
 * A digest that could not be calculated with the given algorithm.
 */
public class CalculateException extends Exception {

    public CalculateException(Safe.Type algorithm, Exception cause) {
        super(algorithm.getTag(), cause);
    }
}
