/*
 * Mutable holder for an integer status code and a message, as passed to TraceListener.onStatus;
 * the code starts at 0 and the message at null.
 */
package com.bytedance.bdlocation.traceroute;

/**
 * TraceStatus is status of trace process
 */
public class TraceStatus {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
