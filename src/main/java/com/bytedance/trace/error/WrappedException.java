/*
 * Unchecked exception that carries a message and wraps an underlying cause.
 */
package com.bytedance.trace.error;

/**
 * 包装有其原因的异常
 */
public class WrappedException extends RuntimeException {

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
