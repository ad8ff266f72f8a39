/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package com.bytedance.trace.error;

/**
 * 携带消息的异常
 */
public class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }
}
