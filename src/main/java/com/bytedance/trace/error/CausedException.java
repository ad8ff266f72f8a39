/*
 * Unchecked exception that carries a message and the Throwable that caused it.
 */
package com.bytedance.trace.error;

/**
 * 由其原因引起的异常
 */
public class CausedException extends RuntimeException {

    public CausedException(String message, Throwable cause) {
        super(message, cause);
    }
}
