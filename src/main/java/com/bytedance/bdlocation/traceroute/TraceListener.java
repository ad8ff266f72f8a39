package com.bytedance.bdlocation.traceroute;

/**
 * Trace process listener
 */

public interface TraceListener {
    /**
     * Trace process message
     *
     * @param message trace message
     */
    void onMessage(String message);

    /**
     * Trace status
     *
     * @param status trace status
     */
    void onStatus(TraceStatus status);


    /**
     * Trace error
     *
     * @param errorCode trace error code
     * @param message   trace error message
     */
    void onError(int errorCode, String message);
}
