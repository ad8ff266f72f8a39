package com.bytedance.trace.error;

/**
 * 携带code的Exception
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public class CodedException extends RuntimeException {
    private int code;

    /**
     * 创建带code的exception
     *
     * @param code    异常的原因
     * @param message 用户可读的解释
     * @param cause   真实的异常原因
     */
    public CodedException(int code, String message, Throwable cause) {
        // The code is appended to the message, e.g. code 3 with "timeout" gives
        // "timeout:[code:3]"; a null message gives "null:[code:3]".
        super(message + ":[code:" + code + "]", cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
