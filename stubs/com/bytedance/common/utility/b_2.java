// Stand-in for the common utility library's network exception (status code and message).
package com.bytedance.common.utility;

public class b_2 extends Exception {
    private final int statusCode;

    public b_2(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
