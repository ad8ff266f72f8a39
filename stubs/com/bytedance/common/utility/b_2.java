// Stand-in for the common utility library's network exception (its message; nothing reads the
// status code).
package com.bytedance.common.utility;

public class b_2 extends Exception {
    public b_2(int statusCode, String message) {
        super(message);
    }
}
