// Stand-in for the performance monitor's launch trace (a = start, b = end); reports to the vendor's
// server, so nothing here.
package com.bytedance.apm.trace;

public class b_2 {
    public static void a() {
    }

    public static void b() {
    }
}
